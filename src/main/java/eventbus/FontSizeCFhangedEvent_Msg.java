package eventbus;

/**
 * 字体大小设置改变
 */
public class FontSizeCFhangedEvent_Msg extends Event {

    public FontSizeCFhangedEvent_Msg(String key, int type) {
        super(key, type);
    }
}
