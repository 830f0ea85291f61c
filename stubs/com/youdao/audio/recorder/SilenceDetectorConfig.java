// Stand-in for the Youdao audio recorder's SilenceDetectorConfig: the app uses only "no silence
// detection", so the recorder never reports silence.
package com.youdao.audio.recorder;

public final class SilenceDetectorConfig {
    public static final SilenceDetectorConfig NO_SILENCE_CONFIG = new SilenceDetectorConfig();

    private SilenceDetectorConfig() {
    }
}
