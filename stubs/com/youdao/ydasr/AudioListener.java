// Stand-in for the Youdao ASR SDK's AudioListener: the callbacks of the SDK's own recorder.
package com.youdao.ydasr;

public interface AudioListener {
    void onDataBack(byte[] buffer);

    void onStart();

    void onStartError();

    void onStatusUpdate(int status, double db);

    void onStop();

    void onStopError();
}
