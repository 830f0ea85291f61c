/*
 * Shows privileges in a four-column RecyclerView grid. The adapter is made with the fragment, not
 * the view, so setPrivileges can be called before onCreateView and the data is there once the grid
 * is attached.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletec.wd.common.bean.PrivilegeBean;

import java.util.List;

import adapter.PrivilegeAdapter;

/**
 * The privileges tab of the Java recharge screen: a four-column grid.
 */
public final class PrivilegeFragment extends Fragment {
    /**
     * One adapter for the fragment's whole life; each new view reattaches it.
     */
    private final PrivilegeAdapter adapter = new PrivilegeAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        list.setAdapter(adapter);
        return list;
    }

    public void setPrivileges(List<PrivilegeBean> data) {
        // Passes the list straight to the adapter, whether or not the grid exists yet.
        adapter.setData(data);
    }
}
