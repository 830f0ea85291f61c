/*
 * Binds each PrivilegeBean to a row with its name and an icon that GlideEngine loads from the
 * bean's icon value. The constructor passes no context; onAttachedToRecyclerView supplies the
 * RecyclerView's, and bindData uses that context for loading, so rows are bound only after
 * attachment. No click handling is set here.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.common.base.BaseAdapter;
import com.zenletec.wd.common.bean.PrivilegeBean;
import com.zenletec.wd.common.util.GlideEngine;
import com.zenletec.wd.recharge.R;

/**
 * The VIP privileges grid: an icon and a name per privilege.
 */
public final class PrivilegeAdapter extends BaseAdapter<PrivilegeBean, PrivilegeAdapter.Holder> {

    public PrivilegeAdapter() {
        super(null);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @Override
    public void bindData(Holder holder, PrivilegeBean bean, int position) {
        holder.name.setText(bean.getName());
        // Loads into the holder's ImageView, which a recycled row reuses, so every bind sets the
        // icon for the bean now shown.
        GlideEngine.createGlideEngine().loadImage(context, bean.getIcon(), holder.icon);
    }

    @Override
    public Holder createViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_privilege;
    }

    /**
     * Finds the icon and name views once per row by id.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
