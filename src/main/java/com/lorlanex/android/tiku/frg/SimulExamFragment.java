/*
 * Mock-exam variant of BaseHisRealFragment: it requests paper type "3", labels the brief page
 * "模拟考试" and shows the papers through one cached HistoryRealAdapter.
 */
package com.lorlanex.android.tiku.frg;

import androidx.annotation.NonNull;
import android.widget.BaseAdapter;

import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.List;

public class SimulExamFragment extends BaseHisRealFragment {
    private HistoryRealAdapter adapter;

    public static SimulExamFragment newInstance() {
        return new SimulExamFragment();
    }

    @NonNull
    @Override
    protected BaseAdapter createAdapter(boolean hasPermission) {
        // The first call creates the adapter with the current permission and box id; later calls,
        // from initListView or the update broadcast, get that same instance back.
        if (adapter != null) {
            return adapter;
        }

        adapter = new HistoryRealAdapter(getContext(), hasPermission, getBoxId());
        return adapter;
    }

    @Override
    protected void showPapers(List<PaperInfo> papers) {
        // Assumes initListView already created the adapter; hasPermission is passed again because
        // refreshPermission may have changed it since then.
        adapter.setHasPermission(hasPermission);
        adapter.setData(papers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getTypeName() {
        return "模拟考试";
    }

    @NonNull
    @Override
    protected String getPaperType() {
        return "3";
    }

}
