/*
 * Lists PaymentChannel items, one TextView per row coloured by the channel's isSelect flag, and
 * forwards taps through BaseAdapter's item click listener as bare positions. The constructor
 * passes no context; it is taken from the RecyclerView on attachment. This adapter only reads
 * isSelect and never changes it, so whoever receives the position must update the flags and
 * refresh the list.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.common.base.BaseAdapter;
import com.zenletec.wd.common.bean.PaymentChannel;
import com.zenletec.wd.recharge.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The payment channels of the newlyweds offer; a tap hands the channel's position to the select
 * listener, and the selected channel is drawn in another colour.
 */
public final class PayChannelAdapter extends BaseAdapter<PaymentChannel, PayChannelAdapter.Holder> {

    public PayChannelAdapter() {
        super(null);
    }

    public void setOnSelectListener(Function1<? super Integer, Unit> listener) {
        // Each call replaces the item click listener; the channel object is dropped and only its
        // position reaches listener.
        setOnItemClickListener((channel, position) -> listener.invoke(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @Override
    public void bindData(Holder holder, PaymentChannel channel, int position) {
        holder.name.setText(channel.getName());
        // Both colours are opaque ARGB values, so a selected row and an unselected one differ only
        // in shade.
        holder.name.setBackgroundColor(channel.isSelect() ? 0xFFFFE0B2 : 0xFFEEEEEE);
    }

    @Override
    public Holder createViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pay_channel;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // The row layout's root must itself be a TextView, or this cast throws
            // ClassCastException.
            name = (TextView) view;
        }
    }
}
