/*
 * Fills the views inherited from BasePanel with one solution. setModel chooses what to show. With
 * no topics, or as the top panel of a multi-topic question, it shows the material alone. Otherwise
 * it shows one topic's statement, its options with answers marked, and its solution with site
 * statistics. The stored model supplies the question id for the rectify click and the statement
 * long-press, so both do nothing until setModel and setQuestionEventListener have run.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.model.QType;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

/**
 * Solution of one topic (or, as the top panel of a case question, its material). Root view of
 * view_solution.
 */
public class SolutionPanel extends BasePanel {
    /**
     * Receives rectify and long-press events; null disables both.
     */
    private IQuestionEventListener questionEventListener;
    /**
     * Only stored here; nothing in this class reads it.
     */
    private IEnvironment iEnvironment;
    private SolutionWrapper model;

    public SolutionPanel(Context context) {
        super(context);
    }

    public SolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both handlers read model and listener at event time, so those may be set after
        // inflation.
        tvRectify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionEventListener != null && model != null) {
                    questionEventListener.onRectifyClick(model.qId);
                }
            }
        });
        itvStatement.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (questionEventListener != null && model != null) {
                    questionEventListener.onShowQuestionPopup(model.qId);
                    // The long press is consumed only when it was handled; otherwise it returns
                    // false and the event is not consumed.
                    return true;
                }
                return false;
            }
        });
    }

    public void setiEnvironment(IEnvironment iEnvironment) {
        this.iEnvironment = iEnvironment;
    }

    /**
     * panelType 0 is the top panel: the index line, then the material of a multi-topic question
     * or the whole solution of a single one. panelType 1 shows topic topicIndex without header.
     * isShowOrigin adds origin (where the question comes from) to the index line.
     */
    public void setModel(SolutionWrapper model, int topicIndex, int panelType, boolean isShowOrigin, String origin) {
        this.model = model;
        boolean top = panelType == 0;
        // Origin replaces the title only when requested and non-null; isShowOrigin true with a
        // null origin keeps model.title.
        String title = isShowOrigin && origin != null ? origin : model.title;
        setHeader(top, title, model.index, model.total);
        // Without topics only the material is shown, and rectify visibility is left as it was.
        if (model.topics == null || model.topics.isEmpty()) {
            showMaterial(model.content, model.qtype);
            return;
        }
        // A case question counts as multi-topic even when is_multi is not 1.
        boolean multi = model.is_multi == 1 || model.qtype == QType.CASE;
        if (top && multi) {
            showMaterial(model.content, model.qtype);
            // The top panel of a multi-topic question hides rectify, since it shows no single
            // topic.
            tvRectify.setVisibility(GONE);
            return;
        }
        // Clamps topicIndex into the list: with 3 topics, -1 gives 0 and 5 gives 2.
        int position = Math.max(0, Math.min(topicIndex, model.topics.size() - 1));
        SolutionWrapper.TopicSolution topic = model.topics.get(position);
        hideInputs();
        // Multi-topic statements are numbered from 1, so position 1 gets "(2)" before the type
        // name.
        setStatement(topic.topic.content, multi ? "(" + (position + 1) + ")" + QType.getName(topic.topic.qtype)
                : QType.getName(topic.topic.qtype));
        if (QType.isChoice(topic.topic.qtype)) {
            llytOptionPanel.setVisibility(VISIBLE);
            // The null listener makes the options read-only; setShowAnswer then colours right and
            // wrongly chosen options.
            llytOptionPanel.setOptions(topic.topic.option_list, QType.isMultiSelect(topic.topic.qtype),
                    topic.userAnswer, topic.topic.answer, null);
            llytOptionPanel.setShowAnswer(true);
        }
        showSolution(topic.topic, topic.userAnswer, topic.isRight, statisticText(model.statistic));
        tvRectify.setVisibility(VISIBLE);
    }

    private static String statisticText(QuestionStatistic statistic) {
        // No statistic, or zero answers recorded, gives null text.
        if (statistic == null || statistic.total_count == 0) return null;
        // A rate of 65 with 1200 answers gives "全站正确率65%，共1200人作答"; the easy-wrong option is
        // appended when known.
        String text = "全站正确率" + statistic.getRightRate() + "%，共" + statistic.total_count + "人作答";
        if (statistic.wrong_answer != null && !statistic.wrong_answer.isEmpty()) {
            text += "，易错项" + statistic.wrong_answer;
        }
        return text;
    }

    public void setQuestionEventListener(IQuestionEventListener listener) {
        this.questionEventListener = listener;
    }

    public SolutionWrapper getModel() {
        return model;
    }
}
