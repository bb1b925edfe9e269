/*
 * Parses a report list reply: a data list whose rows each carry a title, a publish time and the
 * reporter's name.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 爆料列表
 */
public class BL_Lists implements Serializable {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String title;
        /**
         * Kept as the server's text and never parsed into a date here.
         */
        private String addtime;//发布时间
        private String name;//爆料人

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
