/*
 * Pages a list of image urls. setData replaces the list and tells the pager, each page is a new
 * ImageView filled by GlideEngine and added to the container, and destroyItem takes it out again.
 * The page view itself is the key object for its position, which is why isViewFromObject compares
 * by identity.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenletec.wd.common.util.GlideEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge screen's banner pages: one image per banner url.
 */
public final class BannerAdapter extends PagerAdapter {
    /**
     * The adapter's own list; setData copies the given items into it, so later changes to the
     * caller's list only show after another setData.
     */
    private final List<String> banners = new ArrayList<>();

    public void setData(List<String> data) {
        banners.clear();
        banners.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position indexes banners, so the pager must only ask for 0 through getCount() - 1.
        GlideEngine.createGlideEngine().loadImage(container.getContext(), banners.get(position), image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
