package unnamed;

/**
 * One video of the device: its file path and its length as text, such as "00:12".
 */
public class VideoItem {
    public String path;
    public String duration;

    public VideoItem(String path, String duration) {
        this.path = path;
        this.duration = duration;
    }
}
