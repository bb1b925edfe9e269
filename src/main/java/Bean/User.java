/*
 * Parses a login reply: a status code plus a list of user rows. Each row keeps every value as
 * text, including the id and the points balance, and both classes are Serializable so a row can be
 * passed between screens.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回（log.php、dsflog.php、bdtel.php）：{"code": int, "data": [row]}
 * code: 200 成功 300 用户不存在 500 密码错误
 */
public class User implements Serializable {

    private int code;
    /**
     * This is a list even though a login gives one row. Read getData().get(0) only after checking
     * that code is 200 and the list is non-null and non-empty, because an empty list throws
     * IndexOutOfBoundsException.
     */
    private List<row> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<row> getData() {
        return data;
    }

    public void setData(List<row> data) {
        this.data = data;
    }

    public static class row implements Serializable {
        /**
         * A String here but an int in pl_Res, so copying it across needs Integer.parseInt, which
         * throws on non-digits.
         */
        private String userid;
        private String username;
        private String qqname;//第三方昵称
        private String tel;
        private String jf;//积分
        private String pic;//头像
        private String bir;//生日

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getQqname() {
            return qqname;
        }

        public void setQqname(String qqname) {
            this.qqname = qqname;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getJf() {
            return jf;
        }

        public void setJf(String jf) {
            this.jf = jf;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBir() {
            return bir;
        }

        public void setBir(String bir) {
            this.bir = bir;
        }
    }
}
