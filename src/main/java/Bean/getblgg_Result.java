/*
 * Parses the top-of-page ads reply the same way as other BaseBean lists: the outer object's data
 * holds rows of this same class, each with a slot, a title, a link and a picture.
 */
package Bean;

import java.util.List;

/**
 * 爆料页顶部广告（getblgg.php）
 */
public class getblgg_Result extends BaseBean<List<getblgg_Result>> {

    /**
     * A value n means slot n, so px 0 is the first slot. It also defaults to 0 when the key is
     * absent, so such an ad lands in the first slot.
     */
    private int px;//位置，从 0 开始
    private String title;
    private String url;//点击打开的链接
    private String pic;

    public int getPx() {
        return px;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
