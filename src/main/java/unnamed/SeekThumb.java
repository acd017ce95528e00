package unnamed;

public class SeekThumb {
    public int getThumbWidth() {
        return 0;
    }
}
