package eventbus;

/**
 * 切换登录
 */
public class MainEvent_SwitchLogin extends Event {
}
