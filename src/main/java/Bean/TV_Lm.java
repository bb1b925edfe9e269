/*
 * Channel payload: an int code plus a list of LanMu entries. Each entry holds a channel id, a
 * channel name and four string fields (pic, bcdz, bfpic, bpic) that are only stored and returned.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电视列表
 */
public class TV_Lm implements Serializable {

    private int code;
    /**
     * Stays null until setData is called, so a caller reading getData must handle null.
     */
    private List<LanMu> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<LanMu> getData() {
        return data;
    }

    public void setData(List<LanMu> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so Java code creating one needs an existing TV_Lm, written as
     * outer.new LanMu(). It shares its simple name with TV_Channel.LanMu, so an import must pick
     * one of the two.
     */
    public class LanMu {

        private int channelid;
        private String channelname;
        private String pic;
        private String bcdz;
        private String bfpic;
        private String bpic;

        public int getChannelid() {
            return channelid;
        }

        public void setChannelid(int channelid) {
            this.channelid = channelid;
        }

        public String getChannelname() {
            return channelname;
        }

        public void setChannelname(String channelname) {
            this.channelname = channelname;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBcdz() {
            return bcdz;
        }

        public void setBcdz(String bcdz) {
            this.bcdz = bcdz;
        }

        public String getBfpic() {
            return bfpic;
        }

        public void setBfpic(String bfpic) {
            this.bfpic = bfpic;
        }

        public String getBpic() {
            return bpic;
        }

        public void setBpic(String bpic) {
            this.bpic = bpic;
        }
    }
}
