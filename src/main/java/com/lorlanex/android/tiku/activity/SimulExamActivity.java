/*
 * Lists mock exam papers by giving the base class a HistoryRealAdapter, the title 模拟考试 and the
 * paper type "3".
 */
package com.lorlanex.android.tiku.activity;

import androidx.annotation.NonNull;
import android.widget.BaseAdapter;

import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.List;

public class SimulExamActivity extends BaseHisRealActivity {
    private HistoryRealAdapter historyAdapter;

    @NonNull
    @Override
    protected BaseAdapter createAdapter(boolean hasPermission) {
        // The adapter is created once and reused on later calls, so the first hasPermission value
        // is the one kept.
        if (historyAdapter != null) {
            return historyAdapter;
        }
        historyAdapter = new HistoryRealAdapter(this, hasPermission,getBoxId());
        return historyAdapter;
    }

    @Override
    protected void setPaperList(List<PaperInfo> paperList) {
        // Relies on createAdapter having run first; notifyDataSetChanged redraws the list with the
        // new papers.
        historyAdapter.setData(paperList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getDetailTitle() {
        return "模拟考试";
    }

    @NonNull
    @Override
    protected String getPaperType() {
        return "3";
    }
}
