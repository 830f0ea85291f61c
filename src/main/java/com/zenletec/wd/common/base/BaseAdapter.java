package com.zenletec.wd.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic RecyclerView adapter over a list of items: subclasses give the row layout, build a
 * holder from the inflated view and fill it in bindData. The base inflates rows, counts items and,
 * on each bind, wires click and long-click listeners to the row before calling bindData. setData
 * swaps the whole list and redraws.
 */
public abstract class BaseAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    /**
     * setData stores the given list itself, not a copy, so outside edits to it show only after a
     * notify call.
     */
    public List<E> items;
    public OnItemClickListener<E> itemClickListener;
    /**
     * Public and set only by direct assignment; while null, rows get no long-click handler.
     */
    public OnItemLongClickListener<E> itemLongClickListener;

    public interface OnItemClickListener<E> {
        void onItemClick(E e, int i);
    }

    public interface OnItemLongClickListener<E> {
        boolean onItemLongClick(E e, int i);
    }

    public abstract void bindData(VH vh, E e, int i);

    public abstract VH createViewHolder(View view);

    public abstract int getLayoutRes();

    public BaseAdapter(Context mContext) {
        this.context = mContext;
        this.items = new ArrayList();
    }

    /**
     * Replaces the rows with the given list (null clears them) and redraws.
     */
    public void setData(List<E> data) {
        this.items = data == null ? new ArrayList<E>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<E> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(this.context).inflate(getLayoutRes(), viewGroup, false);
        return createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VH vh, int position) {
        final E item = this.items.get(position);

        // Listeners are set only when present, so a recycled holder keeps one from an earlier
        // bind, and a listener assigned later reaches a row only when it is bound again.
        if (this.itemClickListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Reports the item and the position captured at bind time, after passing the
                    // click to the applog tracker.
                    BaseAdapter.this.itemClickListener.onItemClick(item, position);
                }
            });
        }
        

        if (this.itemLongClickListener != null) {
            vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {


                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    return BaseAdapter.this.itemLongClickListener.onItemLongClick(item, position);
                }
            });
        }
        // bindData runs after the listeners are set, so a subclass can still replace them on
        // itemView.
        bindData(vh, item, position);
    }
}
