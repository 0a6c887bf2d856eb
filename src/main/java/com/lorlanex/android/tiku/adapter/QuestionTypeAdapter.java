/*
 * Binds selectable question-type labels for a list or grid view. Selection lives in each
 * QuestionType's isSelected flag. setSelectedType rewrites those flags across the whole list and
 * refreshes it. A tap goes through the same method before telling the listener which position was
 * hit.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.model.QuestionType;

import java.util.List;

/**
 * Question-type choices of the chapter practice setup; a tap selects one (none is selected
 * until then, meaning any type).
 */
public class QuestionTypeAdapter extends BaseAdapter {
    private final List<QuestionType> types;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Receives the tapped position after the selection flags have been updated.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public QuestionTypeAdapter(List<QuestionType> types, Context context) {
        this.types = types;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Selects the entry of the type code; -1 (or an unknown code) selects none. */
    public void setSelectedType(int type) {
        for (QuestionType questionType : types) {
            // Every entry whose code equals the argument is selected and all others are cleared.
            // With codes 1, 2 and 3, setSelectedType(2) leaves only the second entry set;
            // duplicate codes would all be selected.
            questionType.isSelected = questionType.type == type;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_question_type, parent, false));
        final QuestionType type = types.get(position);
        view.setText(type.label);
        view.setSelected(type.isSelected);
        view.setTextColor(context.getResources().getColor(type.isSelected ? R.color.common_white : R.color.common_text_color_444444));
        view.setBackgroundResource(type.isSelected ? R.drawable.shape_request_bum_button
                : R.drawable.shape_request_bum_button_unchecked);
        // A fresh listener is attached on each bind so it captures this row's position and type,
        // not those of the row the view was recycled from.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedType(type.type);
                if (onItemClickListener != null) {
                    // The listener is optional; without one, a tap only changes the selection.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
