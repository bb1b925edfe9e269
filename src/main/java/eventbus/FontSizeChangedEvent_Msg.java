/*
 * Bus message; Event stores its key and type, and subscribers tell it apart with instanceof.
 */
package eventbus;

/**
 * 字体大小设置改变
 */
public class FontSizeChangedEvent_Msg extends Event {

    public FontSizeChangedEvent_Msg(String key, int type) {
        super(key, type);
    }
}
