/*
 * Tests the text translation screen and its presenter against StandInBackend. Before each test a
 * user is registered, and the media player shadow records every data source it prepares, with a
 * 1000 ms duration. Then the screen is built, and tests reach views through the view, text and
 * click helpers. Coverage includes a translation with its saved record, copy, speech and clear,
 * and language swapping and picking. It also covers empty, blank and over-long input, the
 * presenter's record, pack and times calls, and the preview screen.
 */
package com.zenletec.wd.text;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youdao.sdk.ydtranslate.Translate;
import com.zenletec.wd.Wait;
import com.zenletec.wd.common.bean.RecordBean;
import com.zenletec.wd.text.activity.PreViewTextActivity;
import com.zenletec.wd.text.presenter.TextTranslatePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import api.ApiClient;
import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class TextTranslateActivityTest {
    /**
     * Filled by the media info provider in open(), so a test can check which url was prepared; it
     * is a per-instance field, new for each test.
     */
    private final List<DataSource> played = new ArrayList<>();
    private TextTranslateActivity activity;

    @Before
    public void open() throws Exception {
        StandInBackend.start();
        StandInBackend.reset();
        Analytics.getInstance().setUserData(ApiClient.Companion.getInstance().register().execute().body());
        // Robolectric needs media info for every source it prepares; each source gets a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        activity = Robolectric.buildActivity(TextTranslateActivity.class).setup().get();
    }

    @Test
    public void translatesTypedTextKeepsTheRecordThenCopiesPlaysAndClears() throws Exception {
        EditText input = view(R.id.et_from);
        input.setText("你好世界");
        click(R.id.tv_translate);
        // Input stays locked while the request runs, and the record id leaves -1 once the result
        // has been saved.
        assertFalse(input.isEnabled());
        Wait.until(() -> activity.getPresenter().getRecordId() != -1);
        assertEquals("hello world", text(R.id.et_to));
        assertEquals("中文", text(R.id.tv_channel_from));
        assertEquals("英文", text(R.id.tv_channel_to));
        // Page 0, entry 0 is this translation, because the backend was reset before the test.
        RecordBean record = ApiClient.Companion.getInstance().getRecordList(0).execute().body().getContent().get(0);
        assertEquals(activity.getPresenter().getRecordId(), record.getId());
        assertEquals("hello world", record.getTranslatedText());

        click(R.id.iv_copy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Playback prepares the record's content url; the icon stays selected while it plays and
        // clears once the 1000 ms duration passes in looper time.
        click(R.id.svga_volume);
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(record.getContentUrl()), played.get(0));
        assertTrue(view(R.id.svga_volume).isSelected());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(view(R.id.svga_volume).isSelected());

        // Clearing resets the whole screen to its empty state: input emptied and editable, result
        // hidden, translate button back.
        click(R.id.tv_clear_to);
        assertEquals("", input.getText().toString());
        assertTrue(input.isEnabled());
        assertEquals(View.GONE, view(R.id.rl_translate_to).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_translate).getVisibility());
    }

    @Test
    public void swapsAndPicksLanguagesAndRefusesTheSameOnBothSides() {
        // The default pair is Chinese to English, so a swap gives English to Chinese.
        click(R.id.rl_exchange);
        assertEquals("英文", text(R.id.tv_from));
        assertEquals("中文", text(R.id.tv_to));
        click(R.id.rl_to);
        shadowOf(getMainLooper()).idle();
        // the target list leaves out automatic detection: 中文, 英文, ...
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("language_text").getView();
        // Index 1 is 英文, which puts English on both sides, so translating is refused and the input
        // stays editable.
        shadowOf(list).performItemClick(1);
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("language_text"));
        assertEquals("英文", text(R.id.tv_to));

        ((EditText) view(R.id.et_from)).setText("hello");
        click(R.id.tv_translate);
        assertEquals("源语言和目标语言不能相同", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.et_from).isEnabled());
    }

    @Test
    public void opensWithNothingLookedUpAndAFailedLookupLeavesTheInputToEdit() throws Exception {
        // A real pause followed by an idle lets any start-up work finish; no toast means nothing
        // was looked up on open.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, view(R.id.tv_translate).getVisibility());
        // blanks are text to the screen, but the translator refuses them
        EditText input = view(R.id.et_from);
        // Three spaces pass the screen's empty check, so the request goes out; it fails with a
        // toast and the input stays editable.
        input.setText("   ");
        click(R.id.tv_translate);
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue(input.isEnabled());
    }

    @Test
    public void refusesEmptyInputAndCapsItsLength() {
        click(R.id.tv_translate);
        assertEquals("请输入要翻译的内容", ShadowToast.getTextOfLatestToast());
        EditText input = view(R.id.et_from);
        // 2001 copies of 'a': the input keeps 2000 and toasts the limit.
        input.setText(new String(new char[2001]).replace('\0', 'a'));
        assertEquals(2000, input.length());
        assertEquals("最多输入2000字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presenterCollectsDeletesBuysThePackAndLoadsTheTimes() throws Exception {
        TextTranslatePresenter presenter = activity.getPresenter();
        // With no record id yet, collecting fails with the system-error toast.
        presenter.collectRecord();
        assertEquals("系统错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A translation is submitted directly through the API; its content is the new record id.
        presenter.setRecordId(ApiClient.Companion.getInstance().submitTranslation(
                new Translate("你好", Collections.singletonList("hello"), null)).execute().body().getContent());
        presenter.collectRecord();
        waitForToast("收藏成功");
        presenter.deleteRecord();
        waitForToast("删除成功");
        // The second delete finds no record left.
        presenter.deleteRecord();
        waitForToast("记录不存在");
        StandInBackend.setPaid(true);
        // The purchase succeeds only because the backend was set paid first.
        presenter.buyTextPack();
        waitForToast("购买成功");
        presenter.fetchRemainTimes();
        // 10 free times and the pack's 100
        waitForToast("剩余免费次数：110");
    }

    @Test
    public void previewShowsTheTranslationAndPlaysItsSpeech() {
        String url = StandInBackend.URL + "speech?text=hello";
        RecordBean record = new Gson().fromJson("{translatedText: 'hello', contentUrl: '" + url + "'}", RecordBean.class);
        PreViewTextActivity.Companion.start(activity, record);
        PreViewTextActivity preview = Robolectric.buildActivity(PreViewTextActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("hello", ((TextView) preview.findViewById(R.id.tv_content)).getText().toString());
        preview.findViewById(R.id.iv_sound).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(url), played.get(0));
        assertTrue(preview.findViewById(R.id.iv_sound).isSelected());
        preview.findViewById(R.id.iv_close).performClick();
        assertTrue(preview.isFinishing());
    }

    /**
     * Polls until the latest toast has exactly this text; a toast with the same text left from an
     * earlier step would satisfy it at once.
     */
    private void waitForToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Unchecked cast: the caller's target type must match the view, or assignment throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * performClick returns true only when a click listener ran, so a view with no listener fails
     * the test.
     */
    private void click(int id) {
        assertTrue(view(id).performClick());
    }
}
