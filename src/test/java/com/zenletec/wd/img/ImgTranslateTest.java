/*
 * Drives the picture-translation screens end to end against the backend started through
 * StandInBackend. PhotoActivity takes image bytes and two languages, gets the text recognised and
 * translated, draws the translations over the picture and offers copy and save.
 * ImgTranslateActivity counts down free uses and then routes to payment. The two edit screens
 * return edited or retranslated text through their result intents. Each test first clears the
 * backend and registers a fresh user for the screens to read. Replies arrive asynchronously, so
 * every step that depends on one polls with Wait.until.
 */
package com.zenletec.wd.img;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.StandInBackend;

import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.img.activity.EditTextActivity;
import com.zenletec.wd.img.activity.ImgTranslateActivity;
import com.zenletec.wd.img.activity.PhotoActivity;
import com.zenletec.wd.img.activity.TextEditTranslateActivity;

import api.ApiClient;
import language.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ImgTranslateTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. reset drops state left by earlier tests, and the body of the register
     * response becomes the current user. execute() is synchronous, so the user exists before any
     * screen opens.
     */
    @Before
    public void signIn() throws Exception {
        StandInBackend.start();
        StandInBackend.reset();
        UserData.Companion.setInstance(ApiClient.Companion.getInstance().register().execute().body());
    }

    /** A picture of a red band over a blue one. */
    private static byte[] picture() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] red = new int[40 * 20];
        Arrays.fill(red, Color.RED);
        bitmap.eraseColor(Color.BLUE);
        // Rows 0 to 19 are overwritten with red, so pixel (0, 0) is red and (0, 39) stays blue.
        // Lossless PNG keeps those colours exact.
        bitmap.setPixels(red, 0, 40, 0, 0, 40, 20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private PhotoActivity photo(Intent intent) {
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    @Test
    public void photoIsTranslatedCopiedAndSaved() {
        PhotoActivity activity = photo(new Intent(app, PhotoActivity.class)
                .putExtra(PhotoActivity.Companion.imageKey(), picture())
                .putExtra(PhotoActivity.Companion.fromLanguageKey(), Language.ENGLISH)
                .putExtra(PhotoActivity.Companion.toLanguageKey(), Language.CHINESE));
        // The loading dialog closing marks that the recognition and translation replies have been
        // handled and the picture redrawn.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView image = activity.findViewById(R.id.iv_photo);
        Bitmap rendered = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Color.RED, rendered.getPixel(0, 0));
        assertEquals(Color.BLUE, rendered.getPixel(0, 39));
        // the translation is drawn over each band: pixels of the red band are no longer red
        int[] redBand = new int[40 * 20];
        rendered.getPixels(redBand, 0, 40, 0, 0, 40, 20);
        assertTrue(Arrays.stream(redBand).anyMatch(pixel -> pixel != Color.RED));

        activity.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text lists each recognised paragraph, then its translation, in band order
        // from top to bottom. Each block ends with a blank line.
        assertEquals("段落1：\nred\n翻译：红色\n\n段落2：\nblue\n翻译：蓝色\n\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ll_save).performClick();
        // Exactly one non-empty file in the public DCIM directory shows that one tap saved one
        // picture.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(app.getString(R.string.string_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoStillTooLargeAtTheLowestQualityIsSentAtHalfItsSize() {
        // Seeded random noise barely compresses, so even JPEG quality 10 leaves the 4000 by 4000
        // image over the limit. Seed 1 gives the same bytes, and so the same size, on every run.
        Bitmap noise = Bitmap.createBitmap(4000, 4000, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] row = new int[4000];
        for (int y = 0; y < 4000; y++) {
            Arrays.setAll(row, x -> 0xFF000000 | random.nextInt(0x1000000));
            noise.setPixels(row, 0, 4000, 0, y, 4000, 1);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 10, out);
        // over the 1.4680064E6 characters of Base64 the OCR takes
        assertTrue(out.size() * 4 / 3 > 1_468_006);
        PhotoActivity activity = photo(new Intent(app, PhotoActivity.class)
                .putExtra(PhotoActivity.Companion.imageKey(), out.toByteArray())
                .putExtra(PhotoActivity.Companion.fromLanguageKey(), Language.ENGLISH)
                .putExtra(PhotoActivity.Companion.toLanguageKey(), Language.CHINESE));
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView image = activity.findViewById(R.id.iv_photo);
        // The image is still too large at the lowest quality, so it is halved: 4000 pixels wide
        // becomes 2000.
        assertEquals(2000, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void noImageIsRefusedAndTheScreenCloses() {
        // With no image extra at all, the screen shows a system-error toast and finishes at once.
        PhotoActivity activity = photo(new Intent(app, PhotoActivity.class));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.string_system_error)));
        assertTrue(activity.isFinishing());
        // the OCR request still goes out empty and is refused
        Wait.until(() -> ShadowToast.getTextOfLatestToast().endsWith("empty image"));
    }

    @Test
    public void entryPicksImagesWhileFreeTimesLastThenAsksToPay() throws Exception {
        // The screen is opened from the menu, and that "from" value must reappear as the
        // fromContent extra on every PhotoActivity intent it starts.
        ImgTranslateActivity activity = Robolectric.buildActivity(ImgTranslateActivity.class,
                new Intent(app, ImgTranslateActivity.class).putExtra("from", "menu")).setup().get();
        TextView free = activity.findViewById(R.id.tv_img_free);
        // The free-use count comes from the server, so the loop can start only once the presenter
        // holds it.
        Wait.until(() -> activity.getPresenter().getRemainTimesBean() != null);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture());
        }
        // Each pass checks the counter label, taps pick, answers the picker with the saved PNG and
        // expects PhotoActivity to receive exactly those bytes. Because the label is checked
        // against left, it must drop by one per pick and end at zero.
        for (int left = activity.getPresenter().getRemainTimesBean().getFreeTimes(); left > 0; left--) {
            assertEquals(app.getString(R.string.string_remain_times, left), free.getText().toString());
            activity.findViewById(R.id.tv_img_pick).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
            assertArrayEquals(picture(), opened.getByteArrayExtra(PhotoActivity.Companion.imageKey()));
            assertEquals("menu", opened.getStringExtra(PhotoActivity.Companion.fromContentKey()));
        }
        assertEquals(app.getString(R.string.string_remain_times, 0), free.getText().toString());
        // the picker's intents are still listed as started: only what the last tap starts counts
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.tv_img_pick).performClick();
        // The recharge screen is started asynchronously after the tap, so the started activities
        // are polled until it appears.
        Wait.until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals("com.zenletec.wd.recharge.activity.RechargeActivity");
        });
    }

    @Test
    public void editScreensReturnAndTranslateAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start opens the editor for a result with the text and paragraph position 2. The captured
        // intent then launches the real EditTextActivity.
        EditTextActivity.Companion.start(host, "hello", 2);
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        EditText text = edit.findViewById(R.id.et_edit_text);
        assertEquals("hello", text.getText().toString());
        text.setText("hello world");
        // Done finishes the screen and returns the edited text together with the same position, so
        // the caller knows which paragraph to replace.
        edit.findViewById(R.id.tv_edit_done).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("hello world", shadowOf(edit).getResultIntent().getStringExtra(EditTextActivity.TEXT));
        assertEquals(2, shadowOf(edit).getResultIntent().getIntExtra(EditTextActivity.POSITION, 0));

        // The leading 1 comes back as PEOPLE, along with the source text, its translation and the
        // source and target languages.
        TextEditTranslateActivity.Companion.start(host, 1, "你好", "hello", Language.CHINESE, Language.ENGLISH);
        TextEditTranslateActivity retranslate = Robolectric.buildActivity(TextEditTranslateActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) retranslate.findViewById(R.id.et_edit_source)).setText("你好世界");
        // Translate sends the edited source to the backend. The result intent is set only once the
        // reply arrives, hence the wait.
        retranslate.findViewById(R.id.tv_edit_translate).performClick();
        Wait.until(() -> shadowOf(retranslate).getResultIntent() != null);
        Intent result = shadowOf(retranslate).getResultIntent();
        assertEquals("hello world", ((TextView) retranslate.findViewById(R.id.tv_edit_target)).getText().toString());
        assertEquals(1, result.getIntExtra(TextEditTranslateActivity.PEOPLE, 0));
        assertEquals("你好世界", result.getStringExtra(TextEditTranslateActivity.SOURCE));
        assertEquals("hello world", result.getStringExtra(TextEditTranslateActivity.TARGET));
    }
}
