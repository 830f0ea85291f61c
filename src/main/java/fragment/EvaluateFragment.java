/*
 * Lists reviews as one text row each, "nickname：content", inside a vertical layout in a scroll
 * view. Reviews can arrive before or after the view exists: setReviews keeps its own copy and
 * onCreateView draws whatever copy it has. Both go through showReviews, which rebuilds every row
 * each time.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenletec.wd.common.bean.EvaluateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews tab of the Java recharge screen: one line per review.
 */
public final class EvaluateFragment extends Fragment {
    /**
     * Filled only by setReviews; it outlives the view, so a recreated view shows the same reviews.
     */
    private final List<EvaluateBean> reviews = new ArrayList<>();
    /**
     * Null until onCreateView runs; showReviews takes null to mean there is nothing to draw on
     * yet.
     */
    private LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        showReviews();
        return scroll;
    }

    /**
     * Copies the items, so later changes to the caller's list are not shown; a null list throws
     * from addAll.
     */
    public void setReviews(List<EvaluateBean> data) {
        reviews.clear();
        reviews.addAll(data);
        showReviews();
    }

    private void showReviews() {
        // Before onCreateView the reviews are only stored, and onCreateView draws them later.
        if (rows == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate rows.
        rows.removeAllViews();
        for (EvaluateBean review : reviews) {
            TextView row = new TextView(rows.getContext());
            // Padding values are raw pixels.
            row.setPadding(16, 8, 16, 8);
            row.setText(review.getNickName() + "：" + review.getContent());
            rows.addView(row);
        }
    }
}
