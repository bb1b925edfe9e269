/*
 * Record for one entry of a list. It holds ids, a title, content, media, a type id and type name,
 * add and reply times, a location, reply text, a url, two picture fields, a name, a user id, a hit
 * count, and the fields zt, dz and zhuangtai. It extends BaseBean parameterised with
 * List<getbl_Result>, and every value sits in a plain field with a void setter.
 */
package Bean;

import java.util.List;

/**
 * 附近的评论
 */
public class getbl_Result extends BaseBean<List<getbl_Result>> {

    /**
     * Every field of wdbl_Result appears here with the same name and type. dz and zhuangtai are
     * the only additions, so code copying between the two classes must handle those two
     * separately.
     */
    private int id;
    private String title;
    private String content;
    private String media;
    private int typeid;
    /**
     * addtime and replytime are Strings kept exactly as set, with no parsing or formatting.
     */
    private String addtime;
    private String url;
    private String location;
    private String reply;
    private String replytime;
    /**
     * zt is an int and zhuangtai a String. They are separate fields, and setting one leaves the
     * other unchanged.
     */
    private int zt;
    /**
     * hits, userid and dz read 0 until set, so 0 cannot be told apart from a value that was never
     * supplied.
     */
    private int hits;
    private int userid;
    /**
     * pic1 and pic are independent, and neither falls back to the other when null.
     */
    private String pic1;
    private String pic;
    private String bltypename;
    private String name;
    private int dz;
    private String zhuangtai;

    public int getDz() {
        return dz;
    }

    public void setDz(int dz) {
        this.dz = dz;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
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

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMedia() {
        return media;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply() {
        return reply;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public int getZt() {
        return zt;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getHits() {
        return hits;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getUserid() {
        return userid;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setBltypename(String bltypename) {
        this.bltypename = bltypename;
    }

    public String getBltypename() {
        return bltypename;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
