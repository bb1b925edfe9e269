/*
 * Parses the report-category reply. Extending BaseBean<List<getblfl_Result>> lets one class be
 * both the outer object, whose data holds the rows, and each row.
 */
package Bean;

import java.util.List;

/**
 * 爆料分类（getblfl.php），每个分类一个标签页，id 是取该分类爆料列表用的栏目 id
 */
public class getblfl_Result extends BaseBean<List<getblfl_Result>> {

    private int id;
    private String bltype;//分类名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBltype() {
        return bltype;
    }

    public void setBltype(String bltype) {
        this.bltype = bltype;
    }
}
