// Stand-in for the Youdao ASR SDK's AsrListener: what AsrManager reports to the app.
package com.youdao.ydasr;

import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;

public interface AsrListener {
    void onBluetoothAudioDisconnected();

    void onBluetoothAudioConnected();

    void onAsrStart();

    void onAsrError(AsrResultCode error);

    /** isFinal: the sentence is complete (the result is not partial). */
    void onAsrNext(AsrResult result, boolean isFinal);

    void onAsrSilentStart();

    void onAsrSilentEnd();

    void onAsrStop();

    void onAsrReconnecting();

    void onAsrRestart();

    void onAsrVolumeChange(float volume);
}
