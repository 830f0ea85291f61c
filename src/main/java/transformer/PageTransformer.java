/*
 * ViewPager calls transformPage for each page with its offset from the centre.
 */
package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the banner pages beside the current one.
 */
public final class PageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Example: position 0 gives scale 1 and alpha 1, and 0.5 gives 0.95 and 0.75; from 1
        // outward the scale stays at 0.9 and the alpha at 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + (scale - MIN_SCALE) * 5);
    }
}
