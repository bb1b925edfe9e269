/*
 * Serves as both the comment-list reply and a single comment, because data holds rows of this same
 * class. The same type also stores the logged-in user, so only some fields are meaningful in each
 * use.
 */
package Bean;

import java.util.List;

/**
 * 评论列表（getpl.php）的返回，每条评论也是 pl_Res；
 * 同时作为当前登录用户保存在 App.user 中（userid、username、tel、type 登录方式 1/2/3）。
 */
public class pl_Res extends BaseBean<List<pl_Res>> {

    private int id;
    /**
     * An int here, while User.row keeps userid as text. App and CommentActivity build request
     * strings from it with "" + getUserid().
     */
    private int userid;
    private String username;
    private String tel;
    private int type;//登录方式
    private String content;//评论内容

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
