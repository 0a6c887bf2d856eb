/*
 * Builds one scrollable page of BasePanel views for a QuestionWrapper: a single panel for a plain
 * question, or a header panel followed by one panel per topic for a multi-part or case question.
 * Panels report answer changes through a listener that forwards to the QuestionDelegate set by the
 * screen. Two EventBus handlers react only to messages whose "qId" equals this page's question id:
 * one reveals answers on every panel, the other scrolls to or clears the focused input when the
 * keyboard shows or hides.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.question.BasePanel;
import com.lorlanex.android.tiku.model.QType;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * One question page of the answering screen. Answers are written straight into the wrapper the
 * screen holds. A case question shows its material, then one panel per sub-question.
 */
public class QuestionFragment extends BaseFragment {

    /** What the page tells its screen. */
    public interface QuestionDelegate {
        void onAnswerChanged(QuestionWrapper wrapper, QuestionWrapper.Answer answer);
    }

    /**
     * Set only by newInstance and not restored from arguments, so a page recreated by the system
     * has no wrapper and its event handlers return early.
     */
    private QuestionWrapper wrapper;
    private QuestionDelegate questionDelegate;
    private ScrollView scrollView;
    /**
     * Panels of the current view, in display order; used to reveal answers and re-theme them.
     */
    private final List<BasePanel> panels = new ArrayList<>();

    public static QuestionFragment newInstance(QuestionWrapper wrapper) {
        QuestionFragment fragment = new QuestionFragment();
        fragment.wrapper = wrapper;
        Bundle args = new Bundle();
        // The question id is also stored in arguments as "qId", though this class reads it only
        // from the wrapper.
        args.putLong("qId", wrapper.questionId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setQuestionDelegate(QuestionDelegate delegate) {
        this.questionDelegate = delegate;
    }

    public QuestionWrapper getQuestionWrapper() {
        return wrapper;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question, container, false);
        scrollView = view.findViewById(R.id.sv_question);
        LinearLayout content = view.findViewById(R.id.llyt_question_content);
        // onCreateView can run again for the same fragment, e.g. when a pager rebuilds the page,
        // so the panels of the old view are dropped first.
        panels.clear();
        if (wrapper != null && wrapper.question != null && wrapper.question.topic_list != null) {
            // The delegate is looked up when an answer changes, not when the view is built, so
            // setting it after creation still works.
            BasePanel.OnAnswerChangeListener listener = new BasePanel.OnAnswerChangeListener() {
                @Override
                public void onAnswerChanged(QuestionWrapper w, QuestionWrapper.Answer answer) {
                    if (questionDelegate != null) {
                        questionDelegate.onAnswerChanged(w, answer);
                    }
                }
            };
            int topics = wrapper.question.topic_list.size();
            // More than one topic, is_multi equal to 1, or a case qtype all give the multi layout.
            boolean multi = topics > 1 || wrapper.question.is_multi == 1 || wrapper.question.qtype == QType.CASE;
            if (multi) {
                // In the multi layout the first panel gets topic -1 and the header flag, and the
                // per-topic panels after it get no header: 3 topics make 4 panels. Otherwise a
                // single topic gets one panel that shows the header itself.
                panels.add(addPanel(inflater, content, -1, true, listener));
            }
            for (int i = 0; i < topics; i++) {
                panels.add(addPanel(inflater, content, i, !multi, listener));
            }
        }
        // Applied after the panels exist so the override below reaches them too.
        applyTheme();
        return view;
    }

    private BasePanel addPanel(LayoutInflater inflater, LinearLayout content, int topic, boolean header,
                               BasePanel.OnAnswerChangeListener listener) {
        // Inflated without attaching and then added, so the layout params come from content; the
        // layout's root must be a BasePanel or the cast fails.
        BasePanel panel = (BasePanel) inflater.inflate(R.layout.view_question_panel, content, false);
        content.addView(panel);
        panel.showQuestion(wrapper, topic, header, listener);
        return panel;
    }

    /** "See answer" from the bottom bar, for this page's question. */
    public void onEventMainThread(QuestionMessage message) {
        if (wrapper == null || message.type != QuestionMessage.Type.bottom_show_answer) return;
        Object qId = message.get("qId");
        // The boxed Long is unboxed for the comparison, so ids match by value; messages for other
        // pages are ignored.
        if (qId instanceof Long && (Long) qId == wrapper.questionId) {
            for (BasePanel panel : panels) {
                panel.showAnswer(true);
            }
        }
    }

    /** Keeps the focused input visible while the keyboard is up. */
    public void onEventMainThread(CommonMessage message) {
        if (wrapper == null || scrollView == null) return;
        Object qId = message.get("qId");
        // Only messages carrying this page's id as a Long are handled.
        if (!(qId instanceof Long) || (Long) qId != wrapper.questionId) return;
        if (message.type == CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT) {
            final View focused = scrollView.findFocus();
            if (focused != null) {
                // Posting defers the scroll until the layout has settled after the keyboard
                // appears, so the focused view is scrolled into the final visible area.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.requestChildFocus(focused, focused);
                    }
                });
            }
        } else if (message.type == CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT) {
            View focused = scrollView.findFocus();
            if (focused != null) {
                // Clearing focus when the keyboard goes keeps a hidden input from staying focused.
                focused.clearFocus();
            }
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        for (BasePanel panel : panels) {
            panel.applyTheme();
        }
    }
}
