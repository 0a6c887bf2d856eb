/*
 * Renders one topic of a question wrapper into bound child views and writes the user's input
 * straight back into that topic's QuestionWrapper.Answer. showQuestion picks the input by qtype
 * (options for choice, blanks for BLANK, free text otherwise) and wires a callback that updates
 * the Answer and then notifies the caller; it ends by calling showAnswer with whether isShowAnswer
 * is 1. showAnswer grades the stored answer with ExerciseDataConverter and fills the solution
 * block through showSolution. It reads the wrapper and topic position stored by showQuestion, so
 * showQuestion must run first.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.QType;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic of a question: the index line, the statement, the answer input (options, blanks or
 * free text) and, once revealed, the answer, the statistics and the analysis. A panel may also
 * show only the material of a case question.
 */
public class BasePanel extends LinearLayout {
    QuestionIndex headerQuestionIndex;
    ImageTextView itvStatement;
    OptionPanel llytOptionPanel;
    BlankPanel llytBlankPanel;
    CaseView llytCaseView;
    View indexDivider;
    SolutionChoiceAnswerView llytSolutionChoiceAnswer;
    SolutionShortAnswerTextView llytShortRightAnswer;
    SolutionShortAnswerTextView llytShortUserAnswer;
    SolutionParagraphTextView llytStatistic;
    SolutionAnalysisLayout llytAnalysis;
    LinearLayout rlytAnswerAnalysisLayout;
    TextView tvRectify;
    TextView tvShareToFriend;
    View divider_statistic;
    View divider_answer;

    /** Told when the user changes the answer of the topic shown. */
    public interface OnAnswerChangeListener {
        void onAnswerChanged(QuestionWrapper wrapper, QuestionWrapper.Answer answer);
    }

    /**
     * Set by showQuestion; while null, showAnswer does nothing.
     */
    private QuestionWrapper wrapper;
    /**
     * -1 in material mode, which also makes showAnswer return at once.
     */
    private int topicPosition;

    public BasePanel(Context context) {
        super(context);
    }

    public BasePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before any bound field is touched, such as tvShareToFriend below.
        ButterKnife.bind(this);
        tvShareToFriend.setVisibility(GONE);
    }

    /**
     * Answer mode. topicIndex -1 shows the header and the material of a case question; otherwise
     * the topic at that position with its input, and its answer once the wrapper says so.
     */
    public void showQuestion(final QuestionWrapper wrapper, int topicIndex, boolean showHeader,
                             final OnAnswerChangeListener listener) {
        // Stored first because showAnswer, called at the end, reads both.
        this.wrapper = wrapper;
        this.topicPosition = topicIndex;
        Question question = wrapper.question;
        setHeader(showHeader, question.title, wrapper.startTopicIndex, wrapper.topicTotalCount);
        tvRectify.setVisibility(GONE);
        // Material mode stops here: inputs and the solution block are hidden and no answer is
        // shown.
        if (topicIndex < 0) {
            showMaterial(question.content, question.qtype);
            return;
        }
        // topicIndex must be valid for both topic_list and answers, which are read at the same
        // position.
        final Question.Topic topic = question.topic_list.get(topicIndex);
        final QuestionWrapper.Answer answer = wrapper.answers.get(topicIndex);
        setStatement(topic.content, tagFor(question, topic, topicIndex));
        // All inputs are hidden first so only the one chosen below shows.
        hideInputs();
        if (QType.isChoice(topic.qtype)) {
            llytOptionPanel.setVisibility(VISIBLE);
            llytOptionPanel.setOptions(topic.option_list, QType.isMultiSelect(topic.qtype), answer.optionAnswers,
                    topic.answer, new OptionPanel.OnOptionChangeListener() {
                        @Override
                        public void onOptionChanged(List<String> selectedKeys) {
                            // The Answer object is changed in place, so the wrapper already holds
                            // the new value when the listener runs.
                            answer.optionAnswers = selectedKeys;
                            if (listener != null) listener.onAnswerChanged(wrapper, answer);
                        }
                    });
        } else if (topic.qtype == QType.BLANK) {
            llytBlankPanel.setVisibility(VISIBLE);
            // Each blank edit writes its own element of answer.blankAnswers.
            llytBlankPanel.setBlanks(answer.blankAnswers, true, new BlankPanel.OnBlankChangeListener() {
                @Override
                public void onBlankChanged(int index, String text) {
                    answer.blankAnswers[index] = text;
                    if (listener != null) listener.onAnswerChanged(wrapper, answer);
                }
            });
        } else {
            llytCaseView.setVisibility(VISIBLE);
            // Any type that is neither choice nor BLANK keeps its text in the first element of
            // blankAnswers, so that array needs at least one slot.
            llytCaseView.setAnswer(answer.blankAnswers[0], new CaseView.OnTextChangeListener() {
                @Override
                public void onTextChanged(String text) {
                    answer.blankAnswers[0] = text;
                    if (listener != null) listener.onAnswerChanged(wrapper, answer);
                }
            });
        }
        showAnswer(wrapper.isShowAnswer == 1);
    }

    /** Reveals (or hides) the answer and the analysis of the topic shown in answer mode. */
    public void showAnswer(boolean show) {
        // No wrapper, or a material panel: nothing to reveal.
        if (wrapper == null || topicPosition < 0) return;
        Question.Topic topic = wrapper.question.topic_list.get(topicPosition);
        QuestionWrapper.Answer answer = wrapper.answers.get(topicPosition);
        llytOptionPanel.setShowAnswer(show);
        // Revealing the answer makes the blank and text inputs read-only; hiding it makes them
        // editable again.
        llytBlankPanel.setEditable(!show);
        llytCaseView.setEditable(!show);
        if (!show) {
            rlytAnswerAnalysisLayout.setVisibility(GONE);
            return;
        }
        List<String> values = ExerciseDataConverter.answerValues(answer);
        // No statistic is passed in answer mode, so the statistics line and its divider stay
        // hidden.
        showSolution(topic, values, ExerciseDataConverter.gradeTopic(topic, values), null);
    }

    /**
     * The index line and its divider are shown or hidden together; setIndex runs only when shown.
     */
    protected void setHeader(boolean show, String title, int index, int count) {
        headerQuestionIndex.setVisibility(show ? VISIBLE : GONE);
        indexDivider.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            headerQuestionIndex.setIndex(title, index, count);
        }
    }

    protected void showMaterial(String content, int qtype) {
        setStatement(content, QType.getName(qtype));
        hideInputs();
        rlytAnswerAnalysisLayout.setVisibility(GONE);
    }

    protected void setStatement(String html, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // An empty tag leaves the statement's previous view tag unchanged.
            itvStatement.setTag(tag);
        }
        itvStatement.setModel(ExerciseDataConverter.toElements(html));
        // The content description is the tag, a space and the plain text, or only the plain text
        // when there is no tag.
        itvStatement.setContentDescription((TextUtils.isEmpty(tag) ? "" : tag + " ")
                + ExerciseDataConverter.toPlainText(html));
    }

    protected String tagFor(Question question, Question.Topic topic, int position) {
        // Example: with three topics, position 1 and a type name N, the tag is (2)N; with one
        // topic it is just N.
        boolean multi = question.topic_list != null && question.topic_list.size() > 1;
        return multi ? "(" + (position + 1) + ")" + QType.getName(topic.qtype) : QType.getName(topic.qtype);
    }

    protected void hideInputs() {
        llytOptionPanel.setVisibility(GONE);
        llytBlankPanel.setVisibility(GONE);
        llytCaseView.setVisibility(GONE);
    }

    /**
     * Shows the answer block: for a choice the right and given keys with the verdict, otherwise
     * the reference and the given text; then the statistics line (when given) and the analysis.
     */
    protected void showSolution(Question.Topic topic, List<String> userAnswer, int isRight, CharSequence statistic) {
        rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
        // A missing right answer becomes an empty list, so joinAnswer always gets a list.
        List<String> right = topic.answer == null ? new ArrayList<String>() : topic.answer;
        if (QType.isChoice(topic.qtype)) {
            llytSolutionChoiceAnswer.setVisibility(VISIBLE);
            llytShortRightAnswer.setVisibility(GONE);
            llytShortUserAnswer.setVisibility(GONE);
            llytSolutionChoiceAnswer.setAnswer(ExerciseDataConverter.joinAnswer(topic.qtype, right),
                    ExerciseDataConverter.joinAnswer(topic.qtype, userAnswer), isRight);
        } else {
            llytSolutionChoiceAnswer.setVisibility(GONE);
            llytShortRightAnswer.setVisibility(VISIBLE);
            llytShortUserAnswer.setVisibility(VISIBLE);
            llytShortRightAnswer.setContent("参考答案", ExerciseDataConverter.joinAnswer(topic.qtype, right));
            String given = ExerciseDataConverter.joinAnswer(topic.qtype, userAnswer);
            // An empty given answer is replaced by a fixed not-answered label.
            llytShortUserAnswer.setContent("你的答案", given.isEmpty() ? "未作答" : given);
        }
        divider_answer.setVisibility(VISIBLE);
        // TextUtils.isEmpty treats null and empty text alike, so either hides the statistics line
        // and its divider.
        boolean hasStatistic = !TextUtils.isEmpty(statistic);
        llytStatistic.setVisibility(hasStatistic ? VISIBLE : GONE);
        divider_statistic.setVisibility(hasStatistic ? VISIBLE : GONE);
        if (hasStatistic) {
            llytStatistic.setContent("统计", statistic);
        }
        llytAnalysis.setAnalysis(topic.analysis, null);
    }

    /**
     * Re-themes the panel background and four child views; the other children keep their current
     * look.
     */
    public void applyTheme() {
        ThemePlugin.getInstance().setBackground(this, R.color.bg_question_panel);
        headerQuestionIndex.applyTheme();
        itvStatement.applyTheme();
        llytStatistic.applyTheme();
        llytAnalysis.applyTheme();
    }
}
