/*
 * Binds paper rows for a list view. getView builds a one-line summary and picks one state label
 * per paper by a fixed priority. The permission flag and box id given at construction decide the
 * lock and resume labels, and the box id together with the paper type selects the stored
 * last-paper id.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a paper list: title, year, count and time; a locked paper the user may not open says
 * so, an unopened one too, and the paper last worked on in the box shows "继续".
 */
public class HistoryRealAdapter extends BaseAdapter {
    private final Context context;
    private boolean hasPermission;
    private final long boxId;
    private List<PaperInfo> papers = new ArrayList<>();

    public HistoryRealAdapter(Context context, boolean hasPermission, long boxId) {
        this.context = context;
        this.hasPermission = hasPermission;
        this.boxId = boxId;
    }

    /**
     * A null list becomes an empty one so getCount never fails. Neither setter refreshes the list;
     * rows change on the next getView, such as after notifyDataSetChanged.
     */
    public void setData(List<PaperInfo> papers) {
        this.papers = papers == null ? new ArrayList<PaperInfo>() : papers;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public PaperInfo getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_history_real, parent, false);
        PaperInfo paper = getItem(position);
        ((TextView) view.findViewById(R.id.tv_paper_name)).setText(paper.title);
        StringBuilder info = new StringBuilder();
        if (paper.year > 0) info.append(paper.year).append("年  ");
        // With year 0, 50 questions, 90 minutes and no one done, the line is "50题  90分钟". A
        // positive year adds a "年" prefix, and a positive done count adds a "人做过" suffix.
        info.append(paper.question_count).append("题  ").append(paper.duration).append("分钟");
        if (paper.done_count > 0) info.append("  ").append(paper.done_count).append("人做过");
        ((TextView) view.findViewById(R.id.tv_paper_info)).setText(info);
        TextView state = view.findViewById(R.id.tv_paper_state);
        // The checks run in order: unopened wins over locked, and locked without permission wins
        // over the resume mark. So "继续" shows only on a paper that is open and either unlocked or
        // covered by permission.
        if (paper.isUnOpen()) {
            state.setText("未开放");
        } else if (paper.is_lock == 1 && !hasPermission) {
            state.setText("未激活");
        } else if (String.valueOf(EduPrefStore.getLastPaperId(context, boxId, paper.type)).equals(paper.id)) {
            state.setText("继续");
        } else {
            state.setText("");
        }
        return view;
    }
}
