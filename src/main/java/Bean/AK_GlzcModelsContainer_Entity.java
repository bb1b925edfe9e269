/*
 * Holds up to four AK_GlzcModels tiles in slots named left, middle, middle2 and right. A slot that
 * is never set stays null, so readers must check each getter. Setters return this, so new
 * AK_GlzcModelsContainer_Entity().setLeft(a).setRight(b) yields a container whose two middle slots
 * are null.
 */
package Bean;

public class AK_GlzcModelsContainer_Entity {
    /**
     * 组建容器实体类
     */
    private AK_GlzcModels left;
    private AK_GlzcModels middle;
    private AK_GlzcModels middle2;
    private AK_GlzcModels right;

    public AK_GlzcModels getLeft() {
        return left;
    }

    public AK_GlzcModelsContainer_Entity setLeft(AK_GlzcModels left) {
        this.left = left;
        return this;
    }

    public AK_GlzcModels getMiddle() {
        return middle;
    }

    public AK_GlzcModelsContainer_Entity setMiddle(AK_GlzcModels middle) {
        this.middle = middle;
        return this;
    }

    public AK_GlzcModels getMiddle2() {
        return middle2;
    }

    public AK_GlzcModelsContainer_Entity setMiddle2(AK_GlzcModels middle2) {
        this.middle2 = middle2;
        return this;
    }

    public AK_GlzcModels getRight() {
        return right;
    }

    public AK_GlzcModelsContainer_Entity setRight(AK_GlzcModels right) {
        this.right = right;
        return this;
    }
}
