package eventbus;

/**
 * 账户在别处登录，被迫下线
 */
public class MainEvent_ExceptionLogin extends Event {
}
