// Stand-in for the Youdao audio recorder's AudioDefaultWavFileRecorder: records with
// android.media.AudioRecord into a WAV file and hands each frame on.
package com.youdao.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.SilenceMode;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import wav.WavWriter;

public final class AudioDefaultWavFileRecorder {
    /** onError codes. */
    public static final int ERROR_INIT = 1;
    public static final int ERROR_IO = 2;

    private final AudioRecordConfig config;
    private final File file;
    private final OnAudioRecordListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The AudioRecord of the running session; its thread ends once this is another. */
    private volatile AudioRecord current;

    /** No silence detection is asked for (the only config there is), so silenceConfig, mode and cacheDir change nothing. */
    public AudioDefaultWavFileRecorder(AudioRecordConfig config, File file, SilenceDetectorConfig silenceConfig,
                                       SilenceMode mode, File cacheDir, OnAudioRecordListener listener) {
        this.config = config;
        this.file = file;
        this.listener = listener;
    }

    public synchronized void start() {
        if (current != null) {
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
        AudioRecord record = new AudioRecord(config.audioSource, config.sampleRate, config.channelConfig,
                config.audioFormat, Math.max(minSize, config.frameSize * 2));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            main.post(() -> listener.onError(ERROR_INIT));
            return;
        }
        main.post(listener::onReady);
        WavWriter wav = new WavWriter();
        try {
            wav.open(file.getAbsolutePath(), config.sampleRate,
                    config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1,
                    config.audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16);
        } catch (IOException e) {
            record.release();
            main.post(() -> listener.onError(ERROR_IO));
            return;
        }
        current = record;
        record.startRecording();
        main.post(listener::onStart);
        new Thread(() -> record(record, wav), "wav-recorder").start();
    }

    private void record(AudioRecord record, WavWriter wav) {
        byte[] frame = new byte[config.frameSize];
        boolean failed = false;
        try {
            while (current == record) {
                int n = record.read(frame, 0, frame.length);
                if (n < 0) {
                    failed = true;
                    break;
                }
                if (n > 0) {
                    wav.write(frame, 0, n);
                    listener.onAudioFrameRecorded(new AudioChunkWrapper(Arrays.copyOf(frame, n)));
                }
            }
            wav.close();
        } catch (IOException e) {
            failed = true;
        }
        record.stop();
        record.release();
        synchronized (this) {
            if (current == record) {
                current = null;
            }
        }
        boolean error = failed;
        main.post(() -> {
            if (error) {
                listener.onError(ERROR_IO);
            }
            listener.onStop();
        });
    }

    /** The recording thread ends after the frame it is reading. */
    public synchronized void stop() {
        current = null;
    }

    public void release() {
        stop();
        main.post(listener::onRelease);
    }
}
