/*
 * Holds one favorited news item: its id, its title and a client-only selection flag.
 */
package Bean;

import java.io.Serializable;

/**
 * 收藏的一条新闻。delFlag 是编辑模式下“选中待删除”的标记，只在客户端使用。
 */
public class CollectionsBean implements Serializable {

    private String id;
    private String newsBt;//新闻标题
    /**
     * Starts false for every parsed or newly built item, so nothing is selected until the user
     * marks it.
     */
    private boolean delFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsBt() {
        return newsBt;
    }

    public void setNewsBt(String newsBt) {
        this.newsBt = newsBt;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }
}
