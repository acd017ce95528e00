package unnamed;

/**
 * One thumb of a RangeSeekBarView, drawn as a bar of this width beside the point it marks.
 */
public class SeekThumb {
    private final int width;

    public SeekThumb(int width) {
        this.width = width;
    }

    public int getThumbWidth() {
        return width;
    }
}
