/*
 * Tests the simultaneous translation screen and the voice screen. Each test sets up a user with
 * user() and opens a screen through open(), which keeps the controller for tearDown. For
 * recording, the AudioRecord shadow reads frames from the voice queue, so speak() can script loud
 * and silent stretches. Recording starts when the test grants the permissions and calls
 * onRequestPermissionsResult. Free seconds are then checked both on screen and against the backend
 * through fetchRemainTimes(4).
 */
package com.zenletec.wd.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.voice.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import analytics.Analytics;
import api.ApiClient;
import backend.StandInBackend;
import language.Language;

@RunWith(RobolectricTestRunner.class)
public class VoiceScreensTest {
    /**
     * Granted and passed back together in recordingScreen, with one 0 result per entry.
     */
    private final String[] permissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /** The amplitudes of the microphone's next 20 ms frames; silence when empty. */
    private final BlockingQueue<Integer> voice = new LinkedBlockingQueue<>();
    /**
     * Set by open(); tearDown calls get() on it, so every test must open a screen.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        // stops the recorder and the recognition session
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /** A user of a fresh stand-in backend (free: 10 voice translations, 30 simultaneous seconds), no VIP. */
    private static void user(boolean bound) throws IOException {
        StandInBackend.start();
        StandInBackend.reset();
        UserData user = ApiClient.Companion.getInstance().register().execute().body();
        // Binding is set locally on the registered user, 1 for bound and 0 for unbound; buying as
        // an unbound user leads to login.
        user.setBinding(bound ? 1 : 0);
        Analytics.getInstance().setUserData(user);
    }

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> started = Robolectric.buildActivity(screen).setup();
        controller = started;
        return started.get();
    }

    private static String nextScreen() {
        // Consumes the next start recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The simultaneous screen once its free seconds are shown; it has asked for the microphone. */
    private ConcurrentTranslateActivity concurrentScreen() {
        ConcurrentTranslateActivity activity = open(ConcurrentTranslateActivity.class);
        // The tip becomes visible once the free seconds have loaded; by then the screen has asked
        // for RECORD_AUDIO.
        Wait.until(() -> activity.findViewById(R.id.rl_vip_tip).getVisibility() == View.VISIBLE);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        return activity;
    }

    /** The microphone is granted: the screen records voice, 20 ms a read as a microphone gives it. */
    private ConcurrentTranslateActivity recordingScreen() {
        // Each read sleeps 20 ms and fills 320 16-bit samples, 640 bytes; 320 samples per 20 ms is
        // 16000 per second.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 bytes.
                    return 0;
                }
                Integer amplitude = voice.poll();
                for (int i = 0; i < 320; i++) {
                    // Square wave whose sign flips every 10 samples: amplitude 8000 gives +8000
                    // for samples 0–9, -8000 for 10–19, and so on; an empty queue polls null and
                    // gives silence.
                    int sample = amplitude == null ? 0 : i / 10 % 2 == 0 ? amplitude : -amplitude;
                    // Little-endian, low byte first: -8000 is 0xE0C0 as 16 bits, stored as 0xC0
                    // then 0xE0.
                    audio[offset + 2 * i] = (byte) sample;
                    audio[offset + 2 * i + 1] = (byte) (sample >> 8);
                }
                return 640;
            }
        });
        ConcurrentTranslateActivity activity = concurrentScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Request code 22 with three zero results, matching the permissions just granted on the
        // shadow.
        activity.onRequestPermissionsResult(22, permissions, new int[] {0, 0, 0});
        Wait.until(() -> activity.isRecording);
        return activity;
    }

    private void speak(int frames, int amplitude) {
        // Each queued value is one 20 ms frame, so 50 frames make one second.
        for (int i = 0; i < frames; i++) {
            voice.add(amplitude);
        }
    }

    private static int freeSeconds() {
        try {
            // IOException is rethrown unchecked so that the call can sit inside wait lambdas.
            return ApiClient.Companion.getInstance().fetchRemainTimes(4).execute().body().getFreeTimes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void grantedMicrophoneListsEachSentenceWithItsTranslationAndARowIsRemoved() throws Exception {
        user(false);
        ConcurrentTranslateActivity activity = recordingScreen();
        // audio goes out once the recognition server is connected, its first frame with a WAV header kept here
        Wait.until(() -> new File(Environment.getExternalStorageDirectory(), "ydasr/first.wav").exists());
        // One second at 8000, 600 ms of silence, then 500 ms at 800; the silence ends the first
        // sentence, and the silent reads after the queue empties end the second.
        speak(50, 8000);
        speak(30, 0);
        speak(25, 800);
        Wait.until(() -> activity.concurrentBeans.size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_languages);
        // The lengths follow the frame counts, 50 × 20 = 1000 ms and 25 × 20 = 500 ms; the tenfold
        // amplitude gap shows as 20 dB, 78 against 58.
        assertEquals("声音1000毫秒，音量78分贝", text(list.getChildAt(0).findViewById(R.id.tv_source)));
        assertEquals("sound 1000 milliseconds, volume 78 decibels", text(list.getChildAt(0).findViewById(R.id.tv_translation)));
        assertEquals("声音500毫秒，音量58分贝", text(list.getChildAt(1).findViewById(R.id.tv_source)));

        // Removing row 0 leaves the second sentence first in both the adapter and concurrentBeans.
        list.getChildAt(0).findViewById(R.id.tv_remove).performClick();
        assertEquals(1, activity.languageAdapter.getItemCount());
        assertEquals("声音500毫秒，音量58分贝", activity.concurrentBeans.get(0).getContext());
    }

    @Test
    public void freeSecondsCountDownWithPickersBlockedThenAreReportedAndTheSessionEnds() throws Exception {
        user(false);
        ConcurrentTranslateActivity activity = recordingScreen();
        // While seconds count down, swapping and the target picker are blocked: fromLanguage stays
        // Chinese and no picker fragment appears.
        activity.findViewById(R.id.rl_exchange).performClick();
        activity.findViewById(R.id.rl_to).performClick();
        TextView tip = activity.findViewById(R.id.tv_free);
        // The tip shows a number followed by S; removing the S leaves the count.
        int left = Integer.parseInt(text(tip).replace("S", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Language.CHINESE, activity.fromLanguage);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("language_text"));
        assertEquals(left - 10 + "S", text(tip));

        // Twenty more seconds use up the 30 free ones; recording stops and the backend then
        // reports 0 left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Wait.until(() -> !activity.isRecording && freeSeconds() == 0);
        assertEquals("30S已结束", text(tip));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_voice).getVisibility());
        // Once the countdown has ended, the pickers work again: a swap makes English the source
        // and the picker opens.
        activity.findViewById(R.id.rl_exchange).performClick();
        activity.findViewById(R.id.rl_to).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Language.ENGLISH, activity.fromLanguage);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("language_text"));
    }

    @Test
    public void leavingWhileTheFreeSecondsRunReportsThemAtOnceAndEndsTheCountdown() throws Exception {
        user(false);
        ConcurrentTranslateActivity activity = recordingScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int left = Integer.parseInt(text(activity.findViewById(R.id.tv_free)).replace("S", ""));
        // Destroying mid-countdown must report the remaining seconds at once; the later 30 s idle
        // shows that no countdown keeps subtracting.
        controller.destroy();
        Wait.until(() -> freeSeconds() == left);
        // A short real pause lets any late report reach the backend before the final check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(left, freeSeconds());
        assertFalse(activity.isRecording);
    }

    @Test
    public void tipOpensRechargeAndThePackSendsAnUnboundUserToLoginOrAddsSeconds() throws Exception {
        user(false);
        ConcurrentTranslateActivity activity = concurrentScreen();
        activity.findViewById(R.id.rl_vip_tip).performClick();
        assertEquals("com.zenletec.wd.recharge.activity.RechargeActivity", nextScreen());
        activity.findViewById(R.id.ll_voice).performClick();
        assertEquals("com.zenletec.wd.login.activity.LoginActivity", nextScreen());

        // Binding the singleton user and marking the backend paid let the pack go through: 30 free
        // seconds plus 1800 show as 1830S.
        UserData.Companion.getInstance().setBinding(1);
        StandInBackend.setPaid(true);
        activity.findViewById(R.id.ll_voice).performClick();
        Wait.until(() -> text(activity.findViewById(R.id.tv_free)).equals("1830S"));
    }

    @Test
    public void voiceScreenShowsItsFreeTimesAndBuysItsPack() throws Exception {
        user(false);
        VoiceTranslateActivity activity = open(VoiceTranslateActivity.class);
        TextView times = activity.findViewById(R.id.tv_voice_times);
        // A new user has 10 free voice translations; the pack adds 100, giving 110.
        Wait.until(() -> text(times).equals("剩余免费次数：10"));
        activity.findViewById(R.id.tv_voice_buy).performClick();
        assertEquals("com.zenletec.wd.login.activity.LoginActivity", nextScreen());

        UserData.Companion.getInstance().setBinding(1);
        StandInBackend.setPaid(true);
        activity.findViewById(R.id.tv_voice_buy).performClick();
        Wait.until(() -> text(times).equals("剩余免费次数：110"));
    }
}
