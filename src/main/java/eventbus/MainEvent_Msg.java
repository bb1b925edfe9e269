package eventbus;

/**
 * 发给主页面的普通消息
 */
public class MainEvent_Msg extends Event {
}
