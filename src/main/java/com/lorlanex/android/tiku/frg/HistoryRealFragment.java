/*
 * Past-paper variant of BaseHisRealFragment: it requests paper type "2", labels the brief page
 * "历年真题" and shows the papers through one cached HistoryRealAdapter.
 */
package com.lorlanex.android.tiku.frg;

import androidx.annotation.NonNull;
import android.widget.BaseAdapter;

import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.List;

public class HistoryRealFragment extends BaseHisRealFragment {
    private HistoryRealAdapter adapter;

    public static HistoryRealFragment newInstance() {
        return new HistoryRealFragment();
    }

    @NonNull
    @Override
    protected BaseAdapter createAdapter(boolean hasPermission) {
        // Returns the same adapter on every call, so the list view and the update broadcast share
        // it; the permission and box id passed on the first call are the ones it starts with.
        if (adapter != null) {
            return adapter;
        }

        adapter = new HistoryRealAdapter(getContext(), hasPermission, getBoxId());
        return adapter;
    }

    @Override
    protected void showPapers(List<PaperInfo> papers) {
        // Relies on createAdapter having run in initListView; the permission is pushed on each
        // call because a payment update can change it after the adapter was built.
        adapter.setHasPermission(hasPermission);
        adapter.setData(papers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getTypeName() {
        return "历年真题";
    }

    @NonNull
    @Override
    protected String getPaperType() {
        return "2";
    }

}
