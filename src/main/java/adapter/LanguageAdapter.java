/*
 * Shows each ConcurrentBean as a row with its recognized text and its translation, and routes a
 * tap on the row's remove control to onRemoveListener with the row's index. BaseAdapter gets no
 * context at construction; onCreateViewHolder fills it in from the parent before delegating. The
 * listener can be set or replaced at any time, and a tap before one is set does nothing.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.zenletec.wd.common.base.BaseAdapter;
import com.zenletec.wd.common.bean.ConcurrentBean;
import com.zenletec.wd.voice.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The sentence pairs of the simultaneous translation: each row shows the recognized text above its
 * translation, and its remove control hands the row's position to the remove listener.
 */
public final class LanguageAdapter extends BaseAdapter<ConcurrentBean, LanguageAdapter.ViewHolder> {
	public Function1<Integer, Unit> onRemoveListener;

	public LanguageAdapter() {
		// The context is the list's, taken when the rows are made.
		super(null);
	}

	public void setOnRemoveListener(Function1<Integer, Unit> listener) {
		this.onRemoveListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Assigned before delegating, so the base class already has a context when it builds the
		// holder.
		this.context = viewGroup.getContext();
		return super.onCreateViewHolder(viewGroup, i);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_concurrent_language;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public void bindData(ViewHolder holder, ConcurrentBean bean, int i) {
		holder.tvSource.setText(bean.getContext());
		holder.tvTranslation.setText(bean.getTranContent());
		// The click listener is replaced on every bind, so a recycled row's control reports the
		// index i it was last bound at, not the one it was first made for.
		holder.tvRemove.setOnClickListener(
			view -> {
				Tracker.onClick(view);
				if (onRemoveListener != null) {
					onRemoveListener.invoke(i);
				}
			});
	}

	/**
	 * Looks up the three text views by id once per row, so bindData only sets text and does no
	 * view search.
	 */
	public static final class ViewHolder extends RecyclerView.ViewHolder {
		public final TextView tvSource;
		public final TextView tvTranslation;
		public final TextView tvRemove;

		public ViewHolder(View view) {
			super(view);
			tvSource = view.findViewById(R.id.tv_source);
			tvTranslation = view.findViewById(R.id.tv_translation);
			tvRemove = view.findViewById(R.id.tv_remove);
		}
	}
}
