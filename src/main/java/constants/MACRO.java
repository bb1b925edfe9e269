package constants;

/**
 * 常量
 */
public class MACRO {

    /**
     * Intent 里传递对象用的 key
     */
    public static final String NORMAL_OBJ = "normal_obj";
}
