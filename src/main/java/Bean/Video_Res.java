/*
 * Record for one short-video or news item. It holds ids, a title, content, a list picture, three
 * video addresses, a category, a time, a source, flags, keywords, a caption, an editor, a count
 * and a column name, each in a plain field with a void setter and a getter. It extends BaseBean
 * parameterised with List<Video_Res>.
 */
package Bean;

import java.util.List;

/**
 * 用于短视频和新闻的展示，详情页面的跳转
 */
public class Video_Res extends BaseBean<List<Video_Res>> {
    /**
     * vid and cid are ints that read 0 when never set, so 0 cannot be told apart from a missing
     * id.
     */
    private int vid;
    private String title;//标题
    private String content;
    private String pic;//列表图片
    /**
     * Three video addresses (stdvideo, hdvideo, gqvideo) sit side by side. None falls back to
     * another, so a caller choosing one must handle null itself.
     */
    private String stdvideo;
    private String hdvideo;
    private int cid;//分类id
    private String catname;
    /**
     * time is kept as the String it was given, with no parsing, so any date handling is left to
     * callers.
     */
    private String time;
    private String source;
    /**
     * is_comment is a String, unlike the int switch ispl in PingLun, so any check on it works on
     * text.
     */
    private String is_comment;
    private String skey;
    /**
     * type is a String here, while User_Entity and TV_Channel.LanMu use int types, so a value from
     * one cannot be assigned to another without conversion.
     */
    private String type;
    private String sytitle;//新闻热词关键词
    private String caption;
    private String editor;
    /**
     * count is an int that reads 0 until setCount is called.
     */
    private int count;
    private String gqvideo;//高清视频地址
    private String lmmc;//视频分栏名称

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getVid() {
        return vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setStdvideo(String stdvideo) {
        this.stdvideo = stdvideo;
    }

    public String getStdvideo() {
        return stdvideo;
    }

    public void setHdvideo(String hdvideo) {
        this.hdvideo = hdvideo;
    }

    public String getHdvideo() {
        return hdvideo;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCid() {
        return cid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCatname() {
        return catname;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkey() {
        return skey;
    }

    public void setSytitle(String sytitle) {
        this.sytitle = sytitle;
    }

    public String getSytitle() {
        return sytitle;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getEditor() {
        return editor;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setGqvideo(String gqvideo) {
        this.gqvideo = gqvideo;
    }

    public String getGqvideo() {
        return gqvideo;
    }

    public String getLmmc() {
        return lmmc;
    }

    public void setLmmc(String lmmc) {
        this.lmmc = lmmc;
    }
}
