/*
 * Bus message; per the class note, the channel index travels as the String key.
 */
package eventbus;

/**
 * 切换首页频道，key 是频道序号
 */
public class MainEvent_MsgEX extends Event {

    public MainEvent_MsgEX(String key, int type) {
        super(key, type);
    }
}
