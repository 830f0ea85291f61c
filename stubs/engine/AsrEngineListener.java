// Stand-in for the Youdao ASR SDK's AsrEngineListener: the engine's events, on the main thread.
package engine;

import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;

public interface AsrEngineListener {
    void onResult(AsrResult result);

    void onError(AsrResultCode code);

    void onDisconnect();

    void onReconnecting();

    void onConnect();
}
