/*
 * Program-list payload: an int code and a list of ZhiBo entries, each holding a program name and a
 * Bcsj string.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

public class Video_Zb implements Serializable {

    private int code;
    private List<ZhiBo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ZhiBo> getData() {
        return data;
    }

    public void setData(List<ZhiBo> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so Java code must create it through an existing Video_Zb, as
     * outer.new ZhiBo(). Its capitalised fields share the exact names of the setter parameters, so
     * the setters need the this qualifier.
     */
    public class ZhiBo {

        private String ProgramName;
        private String Bcsj;

        public String getProgramName() {
            return ProgramName;
        }

        public void setProgramName(String ProgramName) {
            this.ProgramName = ProgramName;
        }

        public String getBcsj() {
            return Bcsj;
        }

        public void setBcsj(String Bcsj) {
            this.Bcsj = Bcsj;
        }
    }
}
