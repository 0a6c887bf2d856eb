/*
 * Fills a grid of numbered answer-card cells from a list of question wrappers and counts how many
 * are answered. Both read isAnswered from the same list the caller passed in, which is held by
 * reference.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.util.List;

/**
 * Answer-card cells of the answering screen: the question number, filled once answered.
 */
public class QuestionAnswerCardAdapter extends BaseAdapter {
    private final Context context;
    private final List<QuestionWrapper> questions;

    public QuestionAnswerCardAdapter(Context context, List<QuestionWrapper> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuestionWrapper getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, since both recycled and new views are cast to
        // it.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_answer_card, parent, false));
        boolean answered = getItem(position).isAnswered();
        // Cells are numbered from one, so position 0 shows "1".
        cell.setText(String.valueOf(position + 1));
        // Selection state, text colour and background are all set on every bind, so a recycled
        // cell never keeps the previous question's look.
        cell.setSelected(answered);
        cell.setTextColor(context.getResources().getColor(answered ? R.color.common_white : R.color.common_text_color_444444));
        cell.setBackgroundResource(answered ? R.drawable.shape_request_bum_button : R.drawable.shape_request_bum_button_unchecked);
        return cell;
    }

    /**
     * Walks every item on each call. With no list, getCount is 0 and the result is 0.
     */
    public int getAnsweredCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isAnswered()) count++;
        }
        return count;
    }
}
