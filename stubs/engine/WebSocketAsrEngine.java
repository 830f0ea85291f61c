// Stand-in for the Youdao ASR SDK's WebSocketAsrEngine: streams audio to the recognition server
// (the session's parameters in the URL's query) and turns its JSON messages into AsrResults.
package engine;

import android.content.Context;

import com.google.gson.Gson;
import com.youdao.ydasr.AsrParams;
import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;

import java.util.Map;

import okhttp3.HttpUrl;
import okio.ByteString;
import websocket.WebSocketClient;
import websocket.WebSocketListener;

public final class WebSocketAsrEngine implements AsrEngine {
    public final Context context;
    public final AsrParams asrParams;
    public String mUrl;
    public WebSocketClient webSocketClient;
    private final AsrEngineListener listener;

    public final WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen() {
            listener.onConnect();
        }

        @Override
        public void onMessage(String text) {
            AsrResult result = new Gson().fromJson(text, AsrResult.class);
            if (!"0".equals(result.getErrorCode())) {
                listener.onError(new AsrResultCode(result.getErrorCode(), "server error " + result.getErrorCode()));
            } else if (result.getResult() != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onClosed(int code, String reason) {
            listener.onDisconnect();
        }

        @Override
        public void onFailure(Throwable t) {
            listener.onError(AsrResultCode.CONNECT_FAILED);
        }

        @Override
        public void onReconnecting() {
            listener.onReconnecting();
        }
    };

    public WebSocketAsrEngine(Context context, AsrEngineListener listener, AsrParams asrParams) {
        this.context = context;
        this.listener = listener;
        this.asrParams = asrParams;
    }

    /** The server's address with every other parameter (language, app key, pattern...) as query. */
    public void initUrl() {
        HttpUrl.Builder url = HttpUrl.get(asrParams.getUrl().replaceFirst("^ws", "http")).newBuilder();
        for (Map.Entry<String, Object> e : asrParams.getParams().entrySet()) {
            if (!e.getKey().equals("url")) {
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        mUrl = url.build().toString().replaceFirst("^http", "ws");
    }

    @Override
    public void sendAudio(byte[] audio) {
        if (webSocketClient != null) {
            webSocketClient.send(ByteString.of(audio));
        }
    }
}
