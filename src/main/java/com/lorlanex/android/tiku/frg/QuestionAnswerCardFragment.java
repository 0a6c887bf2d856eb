/*
 * Shows a grid over the screen's question wrappers through QuestionAnswerCardAdapter and a title.
 * It tells the screen what happened only by posting CommonMessage events on the default EventBus:
 * a cell tap posts a jump with the grid position, and the submit button posts SUBMIT_HOMEWORK with
 * whether every question is answered. The screen can lock the button during a submit with
 * setSubmitEnabled, which works before or after the view exists.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.adapter.QuestionAnswerCardAdapter;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Last page of the answering screen: one cell per question (tap to go there) and the submit
 * button. Recite mode (mode 3) has nothing to submit.
 */
public class QuestionAnswerCardFragment extends BaseFragment {
    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    public QuestionAnswerCardAdapter adapter;

    private List<QuestionWrapper> questions;
    private String title;
    private int type;
    private boolean showSubmit;
    private int mode;
    private TextView submitView;
    /**
     * Remembered so a call to setSubmitEnabled made before onCreateView still applies when the
     * button is created.
     */
    private boolean submitEnabled = true;

    /**
     * The values are kept in fields, not in arguments, so they are lost if the system recreates
     * the fragment.
     */
    public static QuestionAnswerCardFragment newInstance(List<QuestionWrapper> questions, String title,
                                                         int type, boolean showSubmit, int mode) {
        QuestionAnswerCardFragment fragment = new QuestionAnswerCardFragment();
        fragment.questions = questions;
        fragment.title = title;
        fragment.type = type;
        fragment.showSubmit = showSubmit;
        fragment.mode = mode;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question_answer_card, container, false);
        ((TextView) view.findViewById(R.id.tv_answer_card_title)).setText(title == null ? "" : title);
        GridView gridView = view.findViewById(R.id.gv_answer_card);
        adapter = new QuestionAnswerCardAdapter(getContext(), questions);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position is posted as-is, so the grid's order must match the screen's
                // page order for the jump to land on the right question.
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP)
                        .put("position", position));
            }
        });
        submitView = view.findViewById(R.id.tv_answer_card_submit);
        // Mode 3 hides the button even when showSubmit is true.
        submitView.setVisibility(showSubmit && mode != 3 ? View.VISIBLE : View.GONE);
        submitView.setEnabled(submitEnabled);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done means the adapter's answered count equals its cell count, e.g. 18 of 20
                // gives false; the screen decides what to do with that flag.
                boolean allDone = adapter.getAnsweredCount() == adapter.getCount();
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK)
                        .put("isAllDone", allDone));
            }
        });
        return view;
    }

    /** false while a submit is running. */
    public void setSubmitEnabled(boolean enabled) {
        submitEnabled = enabled;
        // Before the view exists only the flag is stored; onCreateView applies it.
        if (submitView != null) {
            submitView.setEnabled(enabled);
        }
    }

    public int getType() {
        return type;
    }
}
