package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the item views.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * The adapter owns this list; callers replace its contents only through setData.
     */
    protected final List<T> data = new ArrayList<>();

    public AbstractBaseAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the items and redraws; null clears them. */
    public void setData(List<T> items) {
        // Items are copied, so later changes to the caller's list show only after another setData.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item's id is its position, so it changes when items before it are added or removed.
        return position;
    }
}
