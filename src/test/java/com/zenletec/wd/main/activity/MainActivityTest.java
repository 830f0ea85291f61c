/*
 * Drives the app's real launch path under Robolectric and checks what a new user sees. The
 * launcher activity is resolved from the package manager and started against a reset
 * StandInBackend. The test then waits for registration, the new-user offer dialog and the user id
 * line. It checks the entry list against its string array, prints the screen, saves a PNG of the
 * decor view and opens the first entry. Finally it relaunches with fresh in-memory user data to
 * show that the stored user is loaded without a second registration.
 */
package com.zenletec.wd.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.main.R;
import com.zenletec.wd.text.TextTranslateActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.recharge.dialog.NewlywedsOnlyDialog;
import backend.StandInBackend;

/** The app's start as Android does it; also the README's start command (prints the screen, writes a screenshot). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * Runs before each test, so every launch meets a freshly reset backend and has to take the
     * register path.
     */
    @Before
    public void backend() {
        StandInBackend.start();
        StandInBackend.reset();
    }

    @Test
    public void startsOnTheLauncherRegistersLoadsAndOpensAnEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the test follows whatever
        // activity is declared there; the cast below requires that activity to be MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // the user is unknown to the backend: the load fails, the app registers and loads again,
        // then loads the config and the offer for a new user
        // (an offer that an earlier test's launcher asked for may come first: the user must show too)
        TextView user = activity.findViewById(R.id.tv_user);
        // Both conditions are needed together: the dialog check alone can pass early, while the
        // text check ties the wait to the id that registration stored in the UserData singleton.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof NewlywedsOnlyDialog && user.getText().toString()
                .equals(activity.getString(R.string.main_user_id, UserData.Companion.getInstance().getUserId())));
        long userId = UserData.Companion.getInstance().getUserId();
        assertTrue(userId > 0);
        // Registration is proven through the recorded analytics events: at least one must start
        // with reg_success.
        assertTrue(MobclickAgent.events().stream().anyMatch(e -> e.startsWith("reg_success")));
        assertEquals(activity.getString(R.string.main_user_id, userId), user.getText().toString());
        // The latest dialog is the offer that the wait matched.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.dismiss();

        ListView entries = activity.findViewById(R.id.lv_entries);
        String[] labels = activity.getResources().getStringArray(R.array.main_entries);
        // The adapter holds one row per label in main_entries; for example, a five-label array
        // must give five rows.
        assertEquals(labels.length, entries.getAdapter().getCount());
        System.out.println("screen: " + user.getText() + " | " + String.join(" | ", labels));
        screenshot(activity.getWindow().getDecorView(), new File("target/screenshots/main.png"));

        // Clicking position 0 must start TextTranslateActivity; the intent is read from the
        // activity's shadow and is not launched.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextTranslateActivity.class.getName(), started.getComponent().getClassName());

        // a second start on the same device (its preferences kept, its memory new) loads the same
        // user without registering
        long registrations = MobclickAgent.events().stream().filter(e -> e.startsWith("reg_success")).count();
        // Replacing the singleton drops the in-memory user while the preferences persist, so only
        // a load from stored data can restore the same id.
        UserData.Companion.setInstance(new UserData());
        Robolectric.buildActivity(launcher, launch).setup();
        Wait.until(() -> UserData.Companion.getInstance().getUserId() == userId);
        assertEquals(registrations, MobclickAgent.events().stream().filter(e -> e.startsWith("reg_success")).count());
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of its laid-out size and writes it as a lossless
     * PNG; the view must already be laid out, because createBitmap throws on a zero width or
     * height.
     */
    private static void screenshot(View root, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent directories when they are absent; the boolean result is ignored,
        // because an existing directory is also fine.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
