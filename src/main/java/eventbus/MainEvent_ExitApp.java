package eventbus;

/**
 * 退出 app，收到的页面都关闭
 */
public class MainEvent_ExitApp extends Event {
}
