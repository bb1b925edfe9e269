/*
 * Holds the points-rules reply as a list of rules, each with an id, a name and its points as text.
 * App keeps one instance in App.jf, starts it with an empty list and replaces it when a parsed
 * reply has data.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分规则（jfgz.php）：{"data": [{"id", "name", "jf"}]}
 */
public class JiFen implements Serializable {

    private List<jf> data;

    public List<jf> getData() {
        return data;
    }

    public void setData(List<jf> data) {
        this.data = data;
    }

    public static class jf implements Serializable {
        private int id;
        private String name;//规则名称，如“观看视频”“观看直播”
        /**
         * Text, so it must be parsed before it is added to a total. For example,
         * Integer.parseInt("5") gives 5, while a non-numeric value throws NumberFormatException.
         */
        private String jf;//积分值（数字文本）

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJf() {
            return jf;
        }

        public void setJf(String jf) {
            this.jf = jf;
        }
    }
}
