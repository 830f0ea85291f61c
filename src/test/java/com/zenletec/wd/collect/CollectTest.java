/*
 * Exercises the paged record lists of CollectActivity and TranslateRecordActivity against a fresh
 * backend holding twelve records, ten to a page. The tests cover loading the second page on scroll
 * and the last-page notice. They also cover removing records by long press, even when two removals
 * overlap, and clearing the list. Further cases are retrying a failed page, loading without a
 * scroll on a tall screen, and opening a record's details.
 */
package com.zenletec.wd.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youdao.sdk.ydtranslate.Translate;
import com.zenletec.wd.Wait;
import com.zenletec.wd.collect.activity.CollectActivity;
import com.zenletec.wd.home.activity.RecordInfoActivity;
import com.zenletec.wd.home.activity.TranslateRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import analytics.Analytics;
import api.ApiClient;
import api.ApiService;
import backend.StandInBackend;
import fragment.CollectFragment;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    /**
     * Calls made through this run synchronously with execute, outside the screens.
     */
    private final ApiService api = ApiClient.Companion.getInstance();

    /** A new user with twelve submitted translations: two pages of records. */
    @Before
    public void submitRecords() throws Exception {
        StandInBackend.start();
        StandInBackend.reset();
        Analytics.getInstance().setUserData(api.register().execute().body());
        for (int i = 1; i <= 12; i++) {
            // Submitted in order, so "word 12" is the newest and is listed first.
            api.submitTranslation(new Translate("word " + i, Collections.singletonList("词 " + i), null)).execute();
        }
    }

    private static RecyclerView rows(Activity screen) {
        // Moves the main looper on by 100 ms before each lookup, so pending layout and posted work
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.findViewById(R.id.rv_record);
    }

    @Test
    public void collectListLoadsPageByPageSaysTheLastPageRemovesAndClears() throws Exception {
        CollectActivity screen = Robolectric.setupActivity(CollectActivity.class);
        // The first page holds ten rows.
        Wait.until(() -> rows(screen).getAdapter().getItemCount() == 10);
        rows(screen).scrollBy(0, 10_000);
        // Scrolling to the end asks for the second page, which holds the other two.
        Wait.until(() -> rows(screen).getAdapter().getItemCount() == 12);
        rows(screen).scrollBy(0, 10_000);
        // A scroll past the last page shows this notice.
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        // a second long press while the first one's answer waits: each removes its own record
        RecyclerView list = rows(screen);
        // Row 10 is "word 2".
        list.findViewHolderForAdapterPosition(10).itemView.performLongClick();
        // The backend's second page (index 1) drops from two records to one once the first removal
        // reaches it; the main looper is not run here, so the app has not yet handled the reply.
        while (api.getRecordList(1).execute().body().getContent().size() != 1) {
            Thread.sleep(20);
        }
        // Row 11 is "word 1", removed while the first reply is still waiting.
        list.findViewHolderForAdapterPosition(11).itemView.performLongClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        CollectFragment fragment = (CollectFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // Ten remain, "word 12" down to "word 3", so index 9 is "word 3" only if each press
        // removed its own record.
        assertEquals("word 3", fragment.presenter.getRecords().get(9).getSourceText());

        screen.findViewById(R.id.tv_record_clear).performClick();
        // Clearing everything shows the empty view.
        Wait.until(() -> screen.findViewById(R.id.tv_record_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() {
        CollectActivity screen = Robolectric.setupActivity(CollectActivity.class);
        Wait.until(() -> rows(screen).getAdapter().getItemCount() == 10);
        // With the backend down, loading the next page fails with a toast.
        StandInBackend.shutdown();
        rows(screen).scrollBy(0, 10_000);
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        StandInBackend.start();
        // Scrolling up and back down makes the list ask for the page again, now that the backend
        // is back.
        rows(screen).scrollBy(0, -100);
        rows(screen).scrollBy(0, 10_000);
        Wait.until(() -> rows(screen).getAdapter().getItemCount() == 12);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void onAPhoneSizedScreenTheNextPagesLoadWithoutAScroll() {
        // On a 411 by 891 dp screen the list asks for the next page without a scroll, so all
        // twelve load.
        CollectActivity screen = Robolectric.setupActivity(CollectActivity.class);
        Wait.until(() -> rows(screen).getAdapter().getItemCount() == 12);
        // All twelve fit, so there is nothing left to scroll.
        assertFalse(rows(screen).canScrollVertically(1));
        // No toast means neither a last-page notice nor a failure.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsListOpensARecordsDetails() {
        TranslateRecordActivity records = Robolectric.setupActivity(TranslateRecordActivity.class);
        Wait.until(() -> rows(records).getAdapter().getItemCount() == 10);
        // Row 0 is the newest record.
        rows(records).findViewHolderForAdapterPosition(0).itemView.performClick();

        // The click starts RecordInfoActivity, and the record reaches it through this intent.
        Intent details = shadowOf(records).getNextStartedActivity();
        assertEquals(RecordInfoActivity.class.getName(), details.getComponent().getClassName());
        RecordInfoActivity info = Robolectric.buildActivity(RecordInfoActivity.class, details).setup().get();
        // The details show the record from row 0.
        assertEquals("word 12", ((TextView) info.findViewById(R.id.tv_info_source)).getText().toString());
        assertEquals("词 12", ((TextView) info.findViewById(R.id.tv_info_translated)).getText().toString());
    }
}
