package unnamed;

/**
 * One image of the device and whether it is in the slideshow.
 */
public class ImageItem {
    public String path;
    public boolean selected;

    public ImageItem(String path) {
        this.path = path;
    }
}
