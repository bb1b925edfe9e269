/*
 * Wraps a favorites-list reply: a status code plus the rows, each reduced to its title by
 * ResponseData.
 */
package Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表（getsc.php）：{"code": int, "data": [ResponseData, ...]}
 */
public class Response_Favorite implements Serializable {

    private int code;
    private List<ResponseData> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResponseData> getData() {
        return data;
    }

    public void setData(List<ResponseData> data) {
        this.data = data;
    }
}
