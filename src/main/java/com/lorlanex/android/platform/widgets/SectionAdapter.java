package com.lorlanex.android.platform.widgets;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over sections: each section is a (view type, items) pair and every item
 * is one row of that view type.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<SectionViewHolder> {

    /**
     * Subclasses edit this in place and then notify the adapter themselves; counts are recomputed
     * on every call.
     */
    private final List<Pair<Integer, List<?>>> mPairs = new ArrayList<>();

    /** The sections, changed in place by subclasses. */
    public List<Pair<Integer, List<?>>> getMPairs() {
        return mPairs;
    }

    private static int sizeOf(Pair<Integer, List<?>> pair) {
        // A null item list counts as an empty section that takes no rows.
        return pair.second == null ? 0 : pair.second.size();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Pair<Integer, List<?>> pair : mPairs) {
            count += sizeOf(pair);
        }
        return count;
    }

    /** The section of a row, or -1 past the last row. */
    public int getSectionForPosition(int position) {
        // Sections sized 2, 0, 3: positions 0–1 give section 0 and 2–4 give section 2; empty
        // section 1 is never returned.
        int start = 0;
        for (int i = 0; i < mPairs.size(); i++) {
            int end = start + sizeOf(mPairs.get(i));
            if (position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /** The first row of a section. */
    public int getPositionForSection(int section) {
        int position = 0;
        // With sizes 2, 0, 3, section 1 and section 2 both start at row 2; a section past the end
        // gives the total, 5.
        for (int i = 0; i < section && i < mPairs.size(); i++) {
            position += sizeOf(mPairs.get(i));
        }
        return position;
    }

    /** True for the first row of a section. */
    public boolean isSectionFirst(int position) {
        int section = getSectionForPosition(position);
        return section >= 0 && getPositionForSection(section) == position;
    }

    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        if (section < 0) {
            return null;
        }
        // second is never null here, since a section with a null list holds no rows.
        return mPairs.get(section).second.get(position - getPositionForSection(section));
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        // A null view type, or a position past the end, gives type 0.
        Integer type = section < 0 ? null : mPairs.get(section).first;
        return type == null ? 0 : type;
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        int section = getSectionForPosition(position);
        int first = getPositionForSection(section);
        // Sizes 2, 0, 3 at position 4: first is 2, positionInSection 2, and isLast is true.
        holder.bind(getItem(position), position, position - first, position == first,
                position == first + sizeOf(mPairs.get(section)) - 1);
    }
}
