/*
 * Flattens the report's question list into typed cells (header, filler, question) that the grid
 * binds one to one. buildCells recomputes the cells from items and the homework flag, and
 * setHomework rebuilds them and refreshes. getView, getItemViewType, isEnabled and getQuestionItem
 * all index into that same cell list, while getSectionItemCounts reads items directly.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cells of a report grid with COLUMNS columns. A paper report starts each group with a header
 * row (the header cell, then empty cells) and pads its last row; a homework report has one
 * group and no header. Cells are coloured by result.
 */
public class ReportGridViewAdapter extends BaseAdapter {
    public static final int COLUMNS = 6;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILLER = 1;
    private static final int TYPE_ITEM = 2;

    private final Context context;
    private final ArrayList<ReportQuestionItem> items;
    private final int headerLayout;
    private final int itemLayout;
    /**
     * Only stored and returned; nothing in this adapter reads it.
     */
    private boolean randomExercise;
    private boolean homework;
    private final List<Cell> cells = new ArrayList<>();

    private static class Cell {
        final int type;
        final ReportQuestionItem item;
        final String label;

        Cell(int type, ReportQuestionItem item, String label) {
            this.type = type;
            this.item = item;
            this.label = label;
        }
    }

    public ReportGridViewAdapter(Context context, ArrayList<ReportQuestionItem> items, int headerLayout, int itemLayout) {
        this.context = context;
        // The list is held as given, so later changes to it show up only after setHomework
        // rebuilds the cells.
        this.items = items == null ? new ArrayList<ReportQuestionItem>() : items;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
        buildCells();
    }

    public void setRandomExercise(boolean randomExercise) {
        this.randomExercise = randomExercise;
    }

    public boolean isRandomExercise() {
        return randomExercise;
    }

    /** Homework grids have no header rows. */
    public void setHomework(boolean homework) {
        this.homework = homework;
        buildCells();
        notifyDataSetChanged();
    }

    private void buildCells() {
        cells.clear();
        int inRow = 0;
        // Starting at Integer.MIN_VALUE makes the first item open a header, unless its groupIndex
        // is itself Integer.MIN_VALUE.
        int group = Integer.MIN_VALUE;
        for (ReportQuestionItem item : items) {
            // Only a change from the previous item's group opens a new section, so a group index
            // that returns after another group gets a second header. Before each header, the
            // unfinished row is padded so the header starts at column 0 and fills its whole row.
            if (!homework && item.groupIndex != group) {
                for (; inRow % COLUMNS != 0; inRow++) {
                    cells.add(new Cell(TYPE_FILLER, null, null));
                }
                cells.add(new Cell(TYPE_HEADER, null, item.groupName));
                for (int i = 1; i < COLUMNS; i++) {
                    cells.add(new Cell(TYPE_FILLER, null, null));
                }
                inRow = 0;
                group = item.groupIndex;
            }
            cells.add(new Cell(TYPE_ITEM, item, null));
            inRow++;
        }
        // With 6 columns, 8 items of one group and 3 of the next, the cells are: a header and 5
        // fillers, 8 items, 4 fillers to close the row, a header and 5 fillers, 3 items, then 3
        // fillers here. That is 30 cells, or 5 full rows.
        if (!homework) {
            for (; inRow % COLUMNS != 0; inRow++) {
                cells.add(new Cell(TYPE_FILLER, null, null));
            }
        }
    }

    /** The question of a grid position, null for header and empty cells. */
    public ReportQuestionItem getQuestionItem(int position) {
        return position >= 0 && position < cells.size() ? cells.get(position).item : null;
    }

    /** Number of questions per group, in group order. */
    public Map<Integer, Integer> getSectionItemCounts() {
        // A LinkedHashMap keeps keys in order of first appearance. Homework counts all items under
        // key 0, and a group split into separate runs is still counted under one key.
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (ReportQuestionItem item : items) {
            int group = homework ? 0 : item.groupIndex;
            Integer count = counts.get(group);
            counts.put(group, count == null ? 1 : count + 1);
        }
        return counts;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position).item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This count must stay above the three type constants 0, 1 and 2, since view types have to be
     * below it.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return cells.get(position).type;
    }

    /**
     * Header and filler cells cannot be tapped, so clicks only reach question cells.
     */
    @Override
    public boolean isEnabled(int position) {
        return cells.get(position).type == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cell cell = cells.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (cell.type != TYPE_ITEM) {
            // Fillers reuse the header layout; clearing the label keeps them blank.
            View view = convertView != null ? convertView : inflater.inflate(headerLayout, parent, false);
            TextView label = view.findViewById(R.id.tv_grid_header);
            label.setText(cell.type == TYPE_HEADER ? cell.label : null);
            return view;
        }
        View view = convertView != null ? convertView : inflater.inflate(itemLayout, parent, false);
        TextView number = view.findViewById(R.id.tv_grid_item);
        // childIndex is zero-based, so the first question of a group shows "1".
        number.setText(String.valueOf(cell.item.childIndex + 1));
        number.setTextColor(Color.WHITE);
        number.setBackgroundColor(colorOf(cell.item.isCorrect));
        return view;
    }

    private static int colorOf(int isCorrect) {
        // Each of the values 2, 1 and -1 has its own colour; any other value, 0 included, gets the
        // last one.
        switch (isCorrect) {
            case 2: return Color.parseColor("#22AA55");
            case 1: return Color.parseColor("#F5A623");
            case -1: return Color.parseColor("#C8CCD2");
            default: return Color.parseColor("#E5413B");
        }
    }
}
