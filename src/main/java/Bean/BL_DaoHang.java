/*
 * Holds the top channel bar as parsed from JSON: a version number plus an ordered list of channel
 * entries, each with a display name, a page type and its addresses. Both classes are Serializable,
 * so the whole object can be stored and read back as one value, and App keeps one through
 * setTopItems.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 顶部导航（频道）：{"update": int, "data": [DaoHang, ...]}，保存在 SharedPreferenceUtil 里
 */
public class BL_DaoHang implements Serializable {

    private int update;//导航版本号，变大时替换本地保存的导航
    /**
     * Null when the reply has no data key, so check it before building the channel tabs.
     */
    private List<DaoHang> data;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public List<DaoHang> getData() {
        return data;
    }

    public void setData(List<DaoHang> data) {
        this.data = data;
    }

    public static class DaoHang implements Serializable {
        private int index;
        private int type;//页面类型 1/3/4/5/6/7/10
        private String name;
        private String url;//type 6 使用
        private String server_addr;//栏目列表地址

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getServer_addr() {
            return server_addr;
        }

        public void setServer_addr(String server_addr) {
            this.server_addr = server_addr;
        }
    }
}
