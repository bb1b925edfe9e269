/*
 * Serializable description of one module tile, holding a background, an icon, a name, a type code
 * and a URL. Every setter returns this, so a tile is built in one chained expression such as new
 * AK_GlzcModels().setName(n).setModelType(MODULE_TYPE_2).setUrl(u).
 */
package Bean;

import cn.misaza.sxgd.R;

import java.io.Serializable;

public class AK_GlzcModels implements Serializable {

    /**
     * These name the values -1 and 0 through 5, but modelType is a plain int, so setModelType
     * stores any int it is given.
     */
    public static int MODULE_TYPE_UNKNOWN = -1;
    public static int MODULE_TYPE_0 = 0;
    public static int MODULE_TYPE_1 = 1;
    public static int MODULE_TYPE_2 = 2;
    public static int MODULE_TYPE_3 = 3;
    public static int MODULE_TYPE_4 = 4;
    public static int MODULE_TYPE_5 = 5;


    /**
     * backBg and icon start with defaults taken from R, so a tile that never calls setBackBg or
     * setIcon still carries values; name and url start null.
     */
    private int backBg = R.drawable.black_corners_bg;
    private int icon = R.mipmap.ic_launcher;
    private String name;
    /**
     * A new tile has type MODULE_TYPE_0, not MODULE_TYPE_UNKNOWN.
     */
    private int modelType = MODULE_TYPE_0;
    private String url;

    public int getBackBg() {
        return backBg;
    }

    public AK_GlzcModels setBackBg(int backBg) {
        this.backBg = backBg;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public AK_GlzcModels setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public String getName() {
        return name;
    }

    public AK_GlzcModels setName(String name) {
        this.name = name;
        return this;
    }

    public int getModelType() {
        return modelType;
    }

    public String getUrl() {
        return url;
    }

    public AK_GlzcModels setUrl(String url) {
        this.url = url;
        return this;
    }

    public AK_GlzcModels setModelType(int modelType) {
        this.modelType = modelType;
        return this;
    }
}
