/*
 * Checks that AsrManager refuses to start without recording permission: with storage granted and
 * audio recording denied, startConnect must report one INTERNAL_PERMISSION_ERROR through
 * onAsrError and never call onAsrStart. The listener records errors and starts as strings in
 * events, so comparing the final list checks both what was reported and what was not.
 */
package com.youdao.ydasr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recognition itself is tested through the simultaneous translation screen (VoiceScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class AsrManagerTest {
    @Test
    public void reportsMissingPermission() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // Storage is granted so that audio recording is the only missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Only the error and start callbacks are recorded; the rest are left empty.
        AsrManager manager = AsrManager.getInstance(app, "app-key", new ASRParams.Builder().build(), new AsrListener() {
            public void onAsrError(AsrResultCode error) { events.add("error " + error.getCode()); }
            public void onAsrStart() { events.add("start"); }
            public void onAsrNext(AsrResult r, boolean isFinal) { }
            public void onAsrStop() { }
            public void onBluetoothAudioDisconnected() { }
            public void onBluetoothAudioConnected() { }
            public void onAsrSilentStart() { }
            public void onAsrSilentEnd() { }
            public void onAsrReconnecting() { }
            public void onAsrRestart() { }
            public void onAsrVolumeChange(float volume) { }
        });
        manager.startConnect();
        manager.destroy();
        // Exactly one entry: a start event or a second error would break the equality.
        assertEquals(Arrays.asList("error " + AsrResultCode.INTERNAL_PERMISSION_ERROR.getCode()), events);
    }
}
