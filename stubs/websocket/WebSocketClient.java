// Stand-in for the Youdao ASR SDK's WebSocketClient: an OkHttp WebSocket that hands its events to
// its listeners on the main thread and, when asked, reconnects after a failure (three tries).
package websocket;

import android.content.Context;

import com.youdao.ydasr.AsrParams;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;
import thread.MainThreadHandler;

public final class WebSocketClient {
    public ArrayList<WebSocketListener> listeners;
    public volatile boolean manualClose;
    /** 0 new, 1 connecting, 2 open, -1 closed. */
    public volatile int state;
    public final AsrParams params;
    public OkHttpClient httpClient;
    public WebSocket connection;
    public final Runnable delayedRunnable = this::connect;
    private final String url;
    private final boolean reconnect;
    private int retries;

    public WebSocketClient(Context context, String url, boolean reconnect, AsrParams params) {
        this.url = url;
        this.reconnect = reconnect;
        this.params = params;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(params == null ? 10000L : params.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    public void connect() {
        state = 1;
        // MockWebServer hands its WebSocket listeners the headers but not the path: the query goes
        // in a header too.
        Request request = new Request.Builder().url(url)
                .header("X-Asr-Query", String.valueOf(HttpUrl.get(url.replaceFirst("^ws", "http")).encodedQuery()))
                .build();
        connection = httpClient.newWebSocket(request, new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                state = 2;
                retries = 0;
                dispatch(WebSocketListener::onOpen);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                dispatch(l -> l.onMessage(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                state = -1;
                dispatch(l -> l.onClosed(code, reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                state = -1;
                if (manualClose) {
                    dispatch(l -> l.onClosed(1001, String.valueOf(t)));
                } else if (reconnect && retries++ < 3) {
                    dispatch(WebSocketListener::onReconnecting);
                    MainThreadHandler.postDelayed(delayedRunnable, 1000L);
                } else {
                    dispatch(l -> l.onFailure(t));
                }
            }
        });
    }

    public boolean send(ByteString bytes) {
        return connection != null && connection.send(bytes);
    }

    /** Forgets the failed tries. */
    public void reset() {
        retries = 0;
    }

    private void dispatch(Consumer<WebSocketListener> event) {
        MainThreadHandler.post(() -> {
            if (listeners != null) {
                for (WebSocketListener listener : new ArrayList<>(listeners)) {
                    event.accept(listener);
                }
            }
        });
    }
}
