/*
 * Shows the live hall's second categories as a three-column grid of text cells in a full-width
 * popup, coloring the cell whose id matches the chosen id. The expected sequence is prepareShow,
 * which clears the tap flag and asks the listener for data; the listener answers through
 * setSecondCategoryList and setSelectedSecondCategoryId; then the popup is shown. A tap reports
 * the item's current adapter position and id and marks the showing as selected, while a dismissal
 * without such a tap reports onCancel. The window does not dismiss itself when an item is tapped.
 */
package com.zaltenex.newclass.mall.liveinfo.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.data.server.entity.SecondCategoryWindowBean;
import com.lorlanex.android.platform.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing every second category of the live hall in a grid; tapping one reports its
 * position and id. Before each show it asks its listener for the list and the current choice.
 */
public class SelectSecondCategoryWindow extends PopupWindow {

    public interface OnSelectSecondCategoryWindowListener {
        void onSelectSecondCategory(int position, int secondCategoryId);

        /** The window wants its data: answer with setSecondCategoryList/setSelectedSecondCategoryId. */
        void onRequestData();

        void onCancel();
    }

    /**
     * Holds its own copy of the list, which setSecondCategoryList refills.
     */
    private final CategoryAdapter adapter = new CategoryAdapter();
    private OnSelectSecondCategoryWindowListener listener;
    /**
     * Stays -1 until set, so no cell is highlighted until the listener sends a choice.
     */
    private int selectedSecondCategoryId = -1;
    /**
     * True once an item has been tapped in the current showing; prepareShow resets it and the
     * dismiss listener reads it.
     */
    private boolean selected;

    public SelectSecondCategoryWindow(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.dip2px(activity, 16);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(activity);
        titleView.setText("全部分类");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#FF222222"));
        root.addView(titleView);

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable and outside-touchable with a background set, so pressing back or touching
        // outside dismisses the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only a dismissal with no tap since prepareShow counts as a cancel; after a tap,
                // dismissing reports nothing more.
                if (!selected && listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setOnSelectSecondCategoryWindowListener(OnSelectSecondCategoryWindowListener listener) {
        this.listener = listener;
    }

    /** Asks the listener for fresh data; call before showing. */
    public void prepareShow() {
        // Cleared before the data request, so a tap from an earlier showing does not hide a later
        // cancel.
        selected = false;
        if (listener != null) {
            listener.onRequestData();
        }
    }

    public void setSelectedSecondCategoryId(int secondCategoryId) {
        selectedSecondCategoryId = secondCategoryId;
        // Every cell is rebound, so the old highlight is cleared and the new one is drawn.
        adapter.notifyDataSetChanged();
    }

    public void setSecondCategoryList(List<SecondCategoryWindowBean> list) {
        // A null list leaves the grid empty.
        adapter.items.clear();
        if (list != null) {
            adapter.items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<SecondCategoryWindowBean> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            int padding = DisplayUtils.dip2px(parent.getContext(), 8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final SecondCategoryWindowBean bean = items.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(bean.secondCategoryName);
            // Matched by id, not by position, so the highlight follows the category even if the
            // list order changes.
            boolean isSelected = bean.secondCategoryId == selectedSecondCategoryId;
            textView.setTextColor(Color.parseColor(isSelected ? "#FF2F7CF6" : "#FF444444"));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than at bind time, so it matches the
                    // current items; NO_POSITION, seen while the cell is being removed or rebound,
                    // is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && listener != null) {
                        selected = true;
                        listener.onSelectSecondCategory(pos, items.get(pos).secondCategoryId);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
