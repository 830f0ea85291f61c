// Stand-in for the Youdao ASR SDK's WebSocketListener: WebSocketClient's events, on the main thread.
package websocket;

public interface WebSocketListener {
    void onOpen();

    void onMessage(String text);

    void onClosed(int code, String reason);

    void onFailure(Throwable t);

    void onReconnecting();
}
