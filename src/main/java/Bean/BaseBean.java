package Bean;

import java.io.Serializable;

/**
 * 列表类接口的公共外层：{"data": ...}。子类按 X extends BaseBean<List<X>> 的方式使用，
 * data 里的每一项就是子类本身。
 */
public class BaseBean<T> implements Serializable {

    private T data;

    /**
     * The no-argument constructor lets reflection-based JSON parsers create instances.
     */
    public BaseBean() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
