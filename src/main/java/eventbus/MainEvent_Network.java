package eventbus;

/**
 * 网络状态改变，主页面检查网络
 */
public class MainEvent_Network extends Event {
}
