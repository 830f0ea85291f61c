/*
 * Shows each RefundBean as a row with its name, out trade number and cash fee, and sends a tapped
 * row's bean to the router's gotoRefund. The context arrives when the adapter is attached to its
 * RecyclerView. The router comes from the Analytics runtime, so Analytics.init must have run
 * before the first tap.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.common.base.BaseAdapter;
import com.zenletec.wd.common.bean.RefundBean;
import com.zenletec.wd.me.R;

import analytics.Analytics;

/**
 * The refund list's rows: product, order number and amount. A tap opens the refund form for the row.
 */
public final class RefundAdapter extends BaseAdapter<RefundBean, RefundAdapter.ViewHolder> {

    /**
     * Finds the three text views once per row by id, so bindData only sets text.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final TextView tvOrder;
        public final TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_refund_name);
            tvOrder = itemView.findViewById(R.id.tv_refund_order);
            tvMoney = itemView.findViewById(R.id.tv_refund_money);
        }
    }

    public RefundAdapter() {
        // The list screen makes the adapter before it has a parent; the context comes with it.
        super(null);
        // The router is looked up at tap time, not at construction, so the tap uses whatever
        // router Analytics holds then.
        setOnItemClickListener((bean, position) -> Analytics.getInstance().getRouter().gotoRefund(bean));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_refund;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData(ViewHolder holder, RefundBean bean, int position) {
        holder.tvName.setText(bean.getName());
        holder.tvOrder.setText(bean.getOutTradeNo());
        holder.tvMoney.setText(bean.getCashFee());
    }
}
