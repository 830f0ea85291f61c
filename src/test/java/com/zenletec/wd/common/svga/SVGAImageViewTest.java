/*
 * Checks SVGAImageView.loadUrl with a show delay and a hide delay on a local SVGA file. Parsing
 * finishes asynchronously, so the test polls with Wait.until. The view must stay hidden until the
 * show delay passes on the paused main looper, then play, then hide and stop after the hide delay.
 * A second part checks that a newer load with no hide delay keeps the view visible, even though an
 * earlier load had scheduled a hide. The file is a zip holding only a movie.spec JSON entry: a 100
 * by 50 view box, 20 fps and 10 frames.
 */
package com.zenletec.wd.common.svga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.zenletec.wd.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SVGAImageViewTest {
    @Test
    public void loadsAFileThenShowsAndHidesAfterItsDelays() throws Exception {
        File file = File.createTempFile("movie", ".svga");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write("{\"movie\":{\"viewBox\":{\"width\":100,\"height\":50},\"fps\":20,\"frames\":10}}".getBytes("UTF-8"));
        }
        Application app = RuntimeEnvironment.getApplication();
        SVGAImageView view = new SVGAImageView(app);
        view.setVisibility(View.GONE);
        // The two numbers are the delays in milliseconds. The checks below advance the main looper
        // by 100 and then 300 ms to cross each one.
        view.loadUrl(file.getPath(), 100, 300);
        Wait.until(() -> view.getVideoEntity() != null);
        // The drawable's intrinsic width matches the spec's view box width of 100.
        assertEquals(100, view.getDrawable().getIntrinsicWidth());
        assertTrue(view.getDrawable() instanceof SVGADrawable);
        assertEquals(View.GONE, view.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.isAnimating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.isAnimating());

        // a load that stays shown, over one whose hide is still pending: the view stays
        view.loadUrl(file.getPath(), 0, 300);
        Wait.until(() -> view.getVisibility() == View.VISIBLE);
        Object first = view.getVideoEntity();
        view.loadUrl(file.getPath(), 0, 0);
        Wait.until(() -> view.getVideoEntity() != first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
