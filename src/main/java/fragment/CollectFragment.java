/*
 * Shows the records in a RecyclerView through CollectPresenter, which owns the records and the
 * paging state. onViewCreated builds the presenter, attaches the fragment, sets up the adapter and
 * the list, and calls reload. The presenter answers through onLoadFinished or onActionSuccess, and
 * both redraw from presenter.getRecords. A long press and the clear control send an action code to
 * performAction, and the scroll listener calls loadNextPage. onDestroyView detaches the fragment
 * from the presenter when its view goes away.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.collect.R;
import com.zenletec.wd.collect.presenter.CollectPresenter;
import com.zenletec.wd.common.base.BaseAdapter;
import com.zenletec.wd.common.bean.RecordBean;
import com.zenletec.wd.common.bean.RecordListP;
import com.zenletec.wd.home.activity.TranslateRecordActivity;

import analytics.Analytics;
import contract.CollectView;

/**
 * The server's translation records, page by page: the first page loads when the screen opens,
 * the next when the list is scrolled to its end, or at once while it is too short to scroll. A tap
 * previews a record (on the records screen: opens its details), a long press removes it, the clear
 * control empties the list and reloads.
 */
public final class CollectFragment extends Fragment implements CollectView {
    public CollectPresenter presenter;
    public RecordAdapter adapter;
    public TextView tvEmpty;

    /**
     * Binds each record's source text and translation into one item_record row.
     */
    public static final class RecordAdapter extends BaseAdapter<RecordBean, RecordAdapter.ViewHolder> {
        public static final class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tvSource;
            public final TextView tvTranslated;

            public ViewHolder(View itemView) {
                super(itemView);
                tvSource = itemView.findViewById(R.id.tv_record_source);
                tvTranslated = itemView.findViewById(R.id.tv_record_translated);
            }
        }

        public RecordAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_record;
        }

        @Override
        public ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public void bindData(ViewHolder holder, RecordBean record, int position) {
            holder.tvSource.setText(record.getSourceText());
            holder.tvTranslated.setText(record.getTranslatedText());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new CollectPresenter(requireContext());
        // Attached before any load starts, since the presenter answers through this view.
        presenter.attachView(this);
        tvEmpty = view.findViewById(R.id.tv_record_empty);
        adapter = new RecordAdapter(requireContext());
        adapter.setOnItemClickListener((record, position) -> {
            if (getActivity() instanceof TranslateRecordActivity) {
                Analytics.getInstance().getRouter().gotoTranslateInfo(record);
            } else {
                Analytics.getInstance().getRouter().gotoPreviewText(record);
            }
        });
        adapter.itemLongClickListener = (record, position) -> {
            // Code 2 goes with the pressed row's position, and the redraw comes back through
            // onActionSuccess.
            presenter.performAction(2, position);
            return true;
        };
        RecyclerView recyclerView = view.findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A scroll the user makes (dy > 0) to the end asks for more; so does a layout
                // (dy == 0) that leaves the list unable to scroll while more pages remain.
                RecordListP pages = presenter.getRecordListInfo();
                // canScrollVertically(1) is false once the list sits at its bottom. Take
                // pageNumber 0 of totalPages 3: 0 + 1 < 3 holds, so a list too short to scroll
                // asks for the next page without any user scroll. On pageNumber 2, 3 < 3 fails,
                // and only a downward user scroll (dy > 0) still calls loadNextPage.
                if (!rv.canScrollVertically(1) && (dy > 0 || pages.getPageNumber() + 1 < pages.getTotalPages())) {
                    presenter.loadNextPage();
                }
            }
        });
        // Code 1 goes with position 0, and the emptied list comes back through onActionSuccess.
        view.findViewById(R.id.tv_record_clear).setOnClickListener(v -> presenter.performAction(1, 0));
        presenter.reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached together with the view, because the callbacks touch adapter and tvEmpty, which
        // belong to that view.
        presenter.detachView();
    }

    @Override
    public void onLoadFinished() {
        showRecords();
    }

    @Override
    public void onActionSuccess() {
        showRecords();
    }

    public void showRecords() {
        // The adapter and the empty label take the same records, so the label shows exactly when
        // there are zero records.
        adapter.setData(presenter.getRecords());
        tvEmpty.setVisibility(presenter.getRecords().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
