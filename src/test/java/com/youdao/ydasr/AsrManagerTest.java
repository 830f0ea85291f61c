package com.youdao.ydasr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import backend.AsrSocketListener;

import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;
import com.zenletec.wd.Wait;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsrManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private AsrManager manager;

    private final AsrListener listener = new AsrListener() {
        public void onAsrStart() { events.add("start"); }
        public void onAsrError(AsrResultCode error) { events.add("error " + error.getCode()); }
        public void onAsrNext(AsrResult r, boolean isFinal) {
            events.add(r.getResult().getContext() + " | " + r.getResult().getTranContent() + " | " + isFinal);
        }
        public void onAsrStop() { events.add("stop"); }
        public void onBluetoothAudioDisconnected() { }
        public void onBluetoothAudioConnected() { }
        public void onAsrSilentStart() { }
        public void onAsrSilentEnd() { }
        public void onAsrReconnecting() { }
        public void onAsrRestart() { }
        public void onAsrVolumeChange(float volume) { }
    };

    @After
    public void tearDown() throws Exception {
        manager.destroy();
        server.shutdown();
    }

    private AsrManager manager() {
        ASRParams params = new ASRParams.Builder()
                .url(server.url("/asr").toString().replaceFirst("^http", "ws"))
                .isWaitServerDisconnect(true).build();
        manager = AsrManager.getInstance(app, "app-key", params, listener);
        return manager;
    }

    /** 16 kHz 16-bit PCM: a square wave of the given amplitude (0: silence). */
    private static byte[] pcm(int millis, int amplitude) {
        byte[] bytes = new byte[millis * 32];
        for (int i = 0; i < bytes.length / 2; i++) {
            int sample = (i / 10) % 2 == 0 ? amplitude : -amplitude;
            bytes[2 * i] = (byte) sample;
            bytes[2 * i + 1] = (byte) (sample >> 8);
        }
        return bytes;
    }

    @Test
    public void reportsStartSentencesAndStop() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.enqueue(new MockResponse().withWebSocketUpgrade(new AsrSocketListener()));
        AsrManager asr = manager();
        asr.addWavHead = true;
        asr.setASRLanguage("zh-CHS", "en");
        asr.startConnect();
        Wait.until(() -> events.contains("start"));

        asr.insertAudioBytes(pcm(1000, 8000));
        asr.insertAudioBytes(pcm(600, 0));
        asr.insertAudioBytes(pcm(500, 800));
        Wait.until(() -> events.size() == 2);
        asr.stop();
        Wait.until(() -> events.contains("stop"));

        assertEquals(Arrays.asList("start",
                "声音1000毫秒，音量78分贝 | 声音 1000 毫秒, 音量 78 分贝 | true",
                "声音500毫秒，音量58分贝 | 声音 500 毫秒, 音量 58 分贝 | true",
                "stop"), events);
    }

    @Test
    public void reportsMissingPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        manager().startConnect();
        assertEquals(Arrays.asList("error " + AsrResultCode.INTERNAL_PERMISSION_ERROR.getCode()), events);
    }
}
