// Stand-in for the Youdao audio recorder's OnAudioRecordListener. Frames come on the recording
// thread, the other events on the main thread.
package com.youdao.audio.recorder;

import com.youdao.audio.common.AudioChunkWrapper;

public interface OnAudioRecordListener {
    void onStart();

    void onStop();

    void onError(int code);

    void onReady();

    void onSilence(long millis);

    void onRelease();

    void onAudioFrameRecorded(AudioChunkWrapper chunk);
}
