package app.core.common.data;

/**
 * A saved channel: its title, image URL and stream URL.
 */
public class Channel {
    private final String title, image, url;

    public Channel(String title, String image, String url) {
        this.title = title;
        this.image = image;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
