/*
 * Pairs an integer code with a payload of any type. Both are set once in the constructor and only
 * read afterwards, and the constructor accepts a null payload.
 */
package event;

/**
 * A message posted on EventBus. Codes: 100 Alipay auth result, 101 Alipay pay result, 102 WeChat
 * login, 103 WeChat pay success, 104 WeChat pay failure.
 */
public final class EventMessage<T> {
    private final int code;
    private final T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
