/*
 * Bus message; Event stores its key and type, and subscribers tell it apart with instanceof.
 */
package eventbus;

/**
 * 新闻列表下拉刷新时通知广告头一起刷新
 */
public class ADHeadPullUpEvent_Msg extends Event {

    public ADHeadPullUpEvent_Msg(String key, int type) {
        super(key, type);
    }
}
