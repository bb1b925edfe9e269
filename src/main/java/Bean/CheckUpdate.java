/*
 * Read-only version record. No setter or constructor writes its fields, so they hold 0 or null
 * unless filled reflectively, for instance by deserialization.
 */
package Bean;

import java.io.Serializable;

public class CheckUpdate implements Serializable {
    private int versioncode;
    private String name;
    private String downloadULR;
    private String text;

    public int getUserversioncode() {
        return versioncode;
    }

    public String getUserversionname() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getDownloadULR() {
        return downloadULR;
    }

}
