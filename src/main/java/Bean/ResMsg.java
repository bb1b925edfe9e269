/*
 * Holds the reply to one action request. One class covers several endpoints, so each caller reads
 * only the fields its own request fills.
 */
package Bean;

import java.io.Serializable;

/**
 * 操作类接口的返回（收藏、点赞、积分、直播地址）。message 为 null 表示成功。
 */
public class ResMsg implements Serializable {

    private int code;
    /**
     * Test success with getMessage(), not getMsg(); the two are filled from different JSON keys.
     */
    private String message;
    private String msg;
    private int isdz;//是否已点赞
    private String url;//直播页地址

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsdz() {
        return isdz;
    }

    public void setIsdz(int isdz) {
        this.isdz = isdz;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
