// Stand-in for the Youdao audio recorder's AudioRecordConfig: android.media.AudioRecord's settings
// (source, channel mask, rate in Hz, encoding) and the bytes of one frame handed on.
package com.youdao.audio.recorder;

public final class AudioRecordConfig {
    public final int audioSource;
    public final int channelConfig;
    public final int sampleRate;
    public final int audioFormat;
    public final int frameSize;

    public AudioRecordConfig(int audioSource, int channelConfig, int sampleRate, int audioFormat, int frameSize) {
        this.audioSource = audioSource;
        this.channelConfig = channelConfig;
        this.sampleRate = sampleRate;
        this.audioFormat = audioFormat;
        this.frameSize = frameSize;
    }
}
