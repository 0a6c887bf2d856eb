/*
 * Shows goods groups as plain text rows: setData copies the given groups into the adapter's own
 * list, each bound row shows its group name, and a tap passes that group to the listener set
 * through setOnGoodsClickListener.
 */
package com.zaltenex.newclass.mall.goodslist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.data.server.entity.GoodsGroupListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of goods groups, one row per group showing its name; a tap reports the group.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the bound group of a tapped row.
     */
    public interface OnBaseGoodsListAdapterClickListener {
        void onGoodsClick(GoodsGroupListBean item);
    }

    /**
     * The adapter's own copy, so later changes to a list passed to setData do not change the rows.
     */
    private final List<GoodsGroupListBean> data = new ArrayList<>();
    private OnBaseGoodsListAdapterClickListener onGoodsClickListener;

    public GoodsListAdapter(Context context) {
    }

    public void setOnGoodsClickListener(OnBaseGoodsListAdapterClickListener listener) {
        onGoodsClickListener = listener;
    }

    /**
     * A null list leaves the adapter empty; any earlier rows are always cleared first.
     */
    public void setData(List<GoodsGroupListBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code, so every view type gets the same TextView.
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#FF222222"));
        // 12dp is turned into pixels for the current screen, e.g. a density of 2 gives 24px of top
        // and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        // RecyclerView layout params give the row the full width and a height that wraps its text.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is captured per bind, so a tap reports the group bound at that moment; the
        // listener field is read on each tap, so setting it later still takes effect.
        final GoodsGroupListBean bean = data.get(position);
        ((TextView) holder.itemView).setText(bean.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsClickListener != null) {
                    onGoodsClickListener.onGoodsClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the copied list, so it is 0 before setData or after a null list.
        return data.size();
    }
}
