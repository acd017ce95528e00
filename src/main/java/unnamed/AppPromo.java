/*
 * A plain holder for one promoted app's fields, filled through the setters and read by
 * SplashAdapter, which shows the name and icon and opens the link on a tap.
 */
package unnamed;

/**
 * One promoted app of the config server's "data" list.
 */
public class AppPromo {
    private String appName;
    private String text;
    private String link;
    /**
     * SplashAdapter hands this address to Glide to load the row's icon.
     */
    private String iconLink;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
