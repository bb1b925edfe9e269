/*
 * Holds just the title of one favorites-list row; any other keys in that row are dropped when it
 * is parsed.
 */
package Bean;

import java.io.Serializable;

/**
 * 收藏列表中的一条
 */
public class ResponseData implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
