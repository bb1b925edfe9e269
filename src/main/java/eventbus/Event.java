package eventbus;

/**
 * EventBus 消息的基类。订阅者都接收 Event，再用 instanceof 区分具体的消息。
 * key 是消息的内容或名称，type 是消息的类别。
 */
public class Event {

    private String key;
    private int type;

    /**
     * Leaves key null and type 0; the subclasses that declare no constructor go through this one.
     */
    public Event() {
    }

    public Event(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }
}
