/*
 * Channel list payload: an int code plus a list of LanMu columns. Each LanMu carries six plain
 * fields with void setters, plus three numbered groups of URL, name, image and id whose setters
 * return this, so up to three entries can be filled in one chain. The numbered fields start null
 * or 0, so an unset group reads as empty values.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电视列表
 */
public class TV_Channel implements Serializable {

    /**
     * Neither field is checked, and data stays null until setData is called, so callers iterating
     * getData must check for null.
     */
    private int code;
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
     * Static nested, so a LanMu can be created without a TV_Channel, unlike TV_Lm.LanMu, which is
     * an inner class and needs an enclosing instance.
     */
    public static class LanMu {

        /**
         * The first six fields use void setters and cannot be chained, unlike the numbered fields
         * below.
         */
        private int lmid;
        private String lmmc;
        private String pic;
        private int type;
        private int cataid1;
        private int cataid2;


        /**
         * lmid is separate from lmid1 to lmid3, so setting one leaves the others unchanged.
         */
        public int getLmid() {
            return lmid;
        }

        public void setLmid(int lmid) {
            this.lmid = lmid;
        }

        public String getLmmc() {
            return lmmc;
        }

        public void setLmmc(String lmmc) {
            this.lmmc = lmmc;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCataid1() {
            return cataid1;
        }

        public void setCataid1(int cataid1) {
            this.cataid1 = cataid1;
        }

        public int getCataid2() {
            return cataid2;
        }

        public void setCataid2(int cataid2) {
            this.cataid2 = cataid2;
        }

        /**
         * Slots 1 to 3 form parallel groups in which strURLn, namen, Imagen and lmidn share a
         * suffix. Nothing ties them together, so calling setName2 without setStrURL2 leaves URL 2
         * null.
         */
        private String strURL1 = null;
        private String strURL2 = null;
        private String strURL3 = null;

        private String name1 = null;
        private String name2 = null;
        private String name3 = null;

        private String Image1 = null;
        private String Image2 = null;
        private String Image3 = null;

        /**
         * These default to 0, which cannot be told apart from an explicit id of 0.
         */
        private int lmid1 = 0;
        private int lmid2 = 0;
        private int lmid3 = 0;

        public String getStrURL1() {
            return strURL1;
        }

        /**
         * Returning this allows new LanMu().setStrURL1(u).setName1(n).setImage1(i).setLmid1(7),
         * which leaves groups 2 and 3 at null and 0.
         */
        public LanMu setStrURL1(String strURL1) {
            this.strURL1 = strURL1;
            return this;
        }

        public String getStrURL2() {
            return strURL2;
        }

        public LanMu setStrURL2(String strURL2) {
            this.strURL2 = strURL2;
            return this;
        }

        public String getStrURL3() {
            return strURL3;
        }

        public LanMu setStrURL3(String strURL3) {
            this.strURL3 = strURL3;
            return this;
        }

        public String getName1() {
            return name1;
        }

        public LanMu setName1(String name1) {
            this.name1 = name1;
            return this;
        }

        public String getName2() {
            return name2;
        }

        public LanMu setName2(String name2) {
            this.name2 = name2;
            return this;
        }

        public String getName3() {
            return name3;
        }

        public LanMu setName3(String name3) {
            this.name3 = name3;
            return this;
        }

        public String getImage1() {
            return Image1;
        }

        /**
         * The image fields are capitalised, so the parameter image1 differs from the field Image1
         * by case and the assignment needs no this qualifier.
         */
        public LanMu setImage1(String image1) {
            Image1 = image1;
            return this;
        }

        public String getImage2() {
            return Image2;
        }

        public LanMu setImage2(String image2) {
            Image2 = image2;
            return this;
        }

        public String getImage3() {
            return Image3;
        }

        public LanMu setImage3(String image3) {
            Image3 = image3;
            return this;
        }

        public int getLmid1() {
            return lmid1;
        }

        public LanMu setLmid1(int lmid1) {
            this.lmid1 = lmid1;
            return this;
        }

        public int getLmid2() {
            return lmid2;
        }

        public LanMu setLmid2(int lmid2) {
            this.lmid2 = lmid2;
            return this;
        }

        public int getLmid3() {
            return lmid3;
        }

        public LanMu setLmid3(int lmid3) {
            this.lmid3 = lmid3;
            return this;
        }
    }


}
