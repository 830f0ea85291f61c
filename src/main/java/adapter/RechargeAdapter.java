/*
 * A grid of RechargeBean products with one selected at a time. Each constructor hooks the item
 * click to select, which flags the tapped bean and unflags all others before redrawing, then hands
 * the position to the presenter it was given. getSelectedBean reads the choice back from the same
 * is_selected flags that bindData colours, so flags, colours and the presenter stay in step.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.common.base.BaseAdapter;
import com.zenletec.wd.common.bean.RechargeBean;
import com.zenletec.wd.recharge.R;

/**
 * The product grid of both recharge screens. A tap marks the tapped product as the only selected
 * one and tells the screen's presenter (J selectItem, K selectTab).
 */
public final class RechargeAdapter extends BaseAdapter<RechargeBean, RechargeAdapter.Holder> {

    public RechargeAdapter(final com.zenletec.wd.presenter.RechargePresenter presenter) {
        super(null);
        // select runs before the presenter call, so a presenter that calls getSelectedBean already
        // sees the tapped bean.
        setOnItemClickListener((bean, position) -> {
            select(bean);
            presenter.selectItem(position);
        });
    }

    public RechargeAdapter(final com.zenletec.wd.recharge.presenter.RechargePresenter presenter) {
        super(null);
        setOnItemClickListener((bean, position) -> {
            select(bean);
            presenter.selectTab(position);
        });
    }

    /**
     * Compares by identity, not equals, so only the tapped instance stays selected; e.g. with
     * three beans and the second tapped, the flags end false, true, false. Every row's flag may
     * change, hence the full redraw.
     */
    private void select(RechargeBean selected) {
        for (RechargeBean bean : items) {
            bean.set_selected(bean == selected);
        }
        notifyDataSetChanged();
    }

    /**
     * The product marked selected, or null when none is.
     */
    public RechargeBean getSelectedBean() {
        // Scans in list order and returns the first flagged bean; if several are flagged, the
        // earliest wins, and an empty list gives null.
        for (RechargeBean bean : items) {
            if (bean.is_selected()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @Override
    public void bindData(Holder holder, RechargeBean bean, int position) {
        holder.name.setText(bean.getName());
        // The price is joined to the ¥ sign by string concatenation, e.g. a discount price of 9.9
        // shows as ¥9.9.
        holder.price.setText("¥" + bean.getDiscountPrice());
        // Selected and unselected products differ in background colour.
        holder.itemView.setBackgroundColor(bean.is_selected() ? 0xFFFFE0B2 : 0xFFEEEEEE);
    }

    @Override
    public Holder createViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recharge;
    }

    /**
     * Finds the name and price views once per row by id.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            price = view.findViewById(R.id.tv_price);
        }
    }
}
