/*
 * Models the news and column list reply: an outer object whose data list holds one Assistance per
 * item, filled from JSON by matching field names. Assistance mixes keys the server sends, such as
 * type, titles, image and video addresses, with nine client-side slots that let one list row show
 * three icon entries. Both classes are Serializable. Java serialization of the outer object also
 * needs its list elements to be serializable, which the nested class provides. The slot setters
 * return the item itself, while the setters for server keys return nothing.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻、栏目列表接口的返回：{"data": [Assistance, ...]}
 */
public class AK_AssistanceBean implements Serializable {

    /**
     * 列表 item 的类型数（getViewTypeCount）
     */
    public static final int ITEM_SYSTEM_TOTAL_COUNT = 1;

    /**
     * Stays null when a reply has no data key, because Gson and fastjson leave absent fields at
     * their defaults. Check it before iterating or counting rows.
     */
    private List<Assistance> data;

    public List<Assistance> getData() {
        return data;
    }

    public void setData(List<Assistance> data) {
        this.data = data;
    }

    /**
     * 一条新闻。name1..3、strURL1..3、image1..3 不来自接口，是客户端把三个图标入口（xsq）拼成一行时填的。
     */
    public static class Assistance implements Serializable {
        /**
         * Numeric keys absent from the JSON are left at 0, so an id of 0 cannot be told apart from
         * a missing one.
         */
        private int id;
        private int vid;
        private int cid;
        /**
         * A missing type also reads as 0, so it falls under the "other" case.
         */
        private int type;//3 图集 4/5/11 网页 其他 文章
        private int lx;//广告 1 打开 url
        private int ishow;//浮动广告 1 显示
        private String title;
        private String sytitle;//首页标题
        private String description;
        private String url;
        private String time;
        private String image;
        /**
         * Split it with split("\\|"), since String.split takes a regex and a bare | matches the
         * empty string. For example, "a.jpg|b.jpg|c.jpg" gives three entries, and a single picture
         * with no bar gives one.
         */
        private String pic;//列表图片，多图用|分隔
        private String source;
        private String stdvideo;
        private String gqvideo;//高清视频地址
        private String content;
        private String video;
        /**
         * When three entries are joined into one row, entry n's xsq, xsqurl and xsqpic go to
         * nameN, strURLN and imageN.
         */
        private String xsq;//图标入口名称
        private String xsqurl;//图标入口链接
        private String xsqpic;//图标入口图片

        // 一行三个图标入口
        private String name1;
        /**
         * These slots stay null after parsing until the client sets them, so read them only on a
         * row that was built that way.
         */
        private String strURL1;
        private String image1;
        private String name2;
        private String strURL2;
        private String image2;
        private String name3;
        private String strURL3;
        private String image3;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLx() {
            return lx;
        }

        public void setLx(int lx) {
            this.lx = lx;
        }

        public int getIshow() {
            return ishow;
        }

        public void setIshow(int ishow) {
            this.ishow = ishow;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSytitle() {
            return sytitle;
        }

        public void setSytitle(String sytitle) {
            this.sytitle = sytitle;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getStdvideo() {
            return stdvideo;
        }

        public void setStdvideo(String stdvideo) {
            this.stdvideo = stdvideo;
        }

        public String getGqvideo() {
            return gqvideo;
        }

        public void setGqvideo(String gqvideo) {
            this.gqvideo = gqvideo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getXsq() {
            return xsq;
        }

        public void setXsq(String xsq) {
            this.xsq = xsq;
        }

        public String getXsqurl() {
            return xsqurl;
        }

        public void setXsqurl(String xsqurl) {
            this.xsqurl = xsqurl;
        }

        public String getXsqpic() {
            return xsqpic;
        }

        public void setXsqpic(String xsqpic) {
            this.xsqpic = xsqpic;
        }

        public String getName1() {
            return name1;
        }

        /**
         * Returns this so one slot can be filled in a single chain, e.g.
         * item.setName1(n).setStrURL1(u).setImage1(p).
         */
        public Assistance setName1(String name1) {
            this.name1 = name1;
            return this;
        }

        public String getStrURL1() {
            return strURL1;
        }

        public Assistance setStrURL1(String strURL1) {
            this.strURL1 = strURL1;
            return this;
        }

        public String getImage1() {
            return image1;
        }

        public Assistance setImage1(String image1) {
            this.image1 = image1;
            return this;
        }

        public String getName2() {
            return name2;
        }

        public Assistance setName2(String name2) {
            this.name2 = name2;
            return this;
        }

        public String getStrURL2() {
            return strURL2;
        }

        public Assistance setStrURL2(String strURL2) {
            this.strURL2 = strURL2;
            return this;
        }

        public String getImage2() {
            return image2;
        }

        public Assistance setImage2(String image2) {
            this.image2 = image2;
            return this;
        }

        public String getName3() {
            return name3;
        }

        public Assistance setName3(String name3) {
            this.name3 = name3;
            return this;
        }

        public String getStrURL3() {
            return strURL3;
        }

        public Assistance setStrURL3(String strURL3) {
            this.strURL3 = strURL3;
            return this;
        }

        public String getImage3() {
            return image3;
        }

        public Assistance setImage3(String image3) {
            this.image3 = image3;
            return this;
        }
    }
}
