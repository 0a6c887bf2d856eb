/*
 * Turns paper layouts, question bodies and graded answers into numbered SolutionWrapper pages for
 * showing solutions. For a paper, convertGroupList flattens the group question ids.
 * buildSolutionData then makes empty pages in that order plus an id-keyed map holding the same
 * objects, and fillSolutions later writes loaded bodies and answers into those pages through the
 * map. For homework, convert builds and fills each page in one pass and adds statistics.
 * filterQuestions and filterWrong renumber the kept pages in place, so index and total also change
 * on the objects still held by the original list and map.
 */
package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.model.HomeworkAnswerDetail;
import com.lorlanex.android.tiku.model.PaperAnswerDetail;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the solution pages (SolutionWrapper) from questions and graded answers.
 */
public class SolutionDataConverter {

    /** Question ids of a paper's groups, in paper order. */
    public static List<Long> convertGroupList(List groups) {
        // Null groups give an empty list, and a group whose id list is null adds nothing, so
        // groups of 3 ids, null and 2 ids yield 5 ids in paper order.
        List<Long> ids = new ArrayList<>();
        if (groups == null) return ids;
        for (Object item : groups) {
            PaperContent.Group group = (PaperContent.Group) item;
            if (group.question_id_list != null) {
                ids.addAll(group.question_id_list);
            }
        }
        return ids;
    }

    /**
     * One page per paper question, without bodies yet. Returns {List<SolutionWrapper>,
     * Map<Long, SolutionWrapper>} sharing the same wrappers.
     */
    public static Object[] buildSolutionData(List ids, PaperUserAnswer userAnswer, String title) {
        List<SolutionWrapper> list = new ArrayList<>();
        Map<Long, SolutionWrapper> map = new HashMap<>();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                SolutionWrapper wrapper = new SolutionWrapper();
                // Each id is read through Number, so Integer or Long elements both work.
                wrapper.qId = ((Number) ids.get(i)).longValue();
                wrapper.title = title;
                // index is 1-based and total is the same on every page, so 4 ids give pages 1/4
                // through 4/4.
                wrapper.index = i + 1;
                wrapper.total = ids.size();
                list.add(wrapper);
                // A repeated id adds two pages to the list, but the map keeps only the later one,
                // so fillSolutions reaches only that page.
                map.put(wrapper.qId, wrapper);
            }
        }
        return new Object[]{list, map};
    }

    /** The pages whose question id is in ids, renumbered. */
    public static List<SolutionWrapper> filterQuestions(List solutions, List ids) {
        // solutions and ids must not be null, or the loops throw NullPointerException; the result
        // keeps the order of solutions, not of ids.
        Set<Long> keep = new HashSet<>();
        for (Object id : ids) {
            keep.add(((Number) id).longValue());
        }
        List<SolutionWrapper> result = new ArrayList<>();
        for (Object item : solutions) {
            SolutionWrapper wrapper = (SolutionWrapper) item;
            if (keep.contains(wrapper.qId)) {
                result.add(wrapper);
            }
        }
        // Renumbering writes into the same wrapper objects the caller passed in; keeping the 2nd
        // and 5th of 5 pages makes them 1/2 and 2/2.
        for (int i = 0; i < result.size(); i++) {
            result.get(i).index = i + 1;
            result.get(i).total = result.size();
        }
        return result;
    }

    /** Puts loaded question bodies and the user's paper answers into the waiting pages. */
    public static void fillSolutions(Map<Long, SolutionWrapper> solutions, List questions,
                                     PaperUserAnswer userAnswer) {
        for (Object item : questions) {
            Question question = ExerciseDataConverter.convert((Question) item);
            // Questions that have no waiting page in the map are skipped.
            SolutionWrapper wrapper = solutions.get(question.id);
            if (wrapper == null) continue;
            // Answer details are keyed by the string form of the question id; with no detail,
            // userAnswer and isRight keep the values they already had.
            PaperAnswerDetail detail = userAnswer == null || userAnswer.userAnswerDetailList == null
                    ? null : userAnswer.userAnswerDetailList.get(String.valueOf(question.id));
            // fill must run before the loop, because it replaces the topics list the loop reads.
            fill(wrapper, question);
            for (int i = 0; i < wrapper.topics.size(); i++) {
                SolutionWrapper.TopicSolution topic = wrapper.topics.get(i);
                PaperAnswerDetail.AnswerDetail answer = detail == null ? null
                        : findPaperAnswer(detail.answer_detail, topic.topic.id, i);
                if (answer != null) {
                    topic.userAnswer = answer.answer;
                    topic.isRight = answer.is_right;
                }
            }
        }
    }

    /**
     * Matches by topic id first and otherwise falls back to the entry at the same position; with
     * details for topics 7 and 8, topic 9 at index 1 gets the entry for 8, and at index 2 gets
     * null.
     */
    private static PaperAnswerDetail.AnswerDetail findPaperAnswer(List<PaperAnswerDetail.AnswerDetail> details,
                                                                 long topicId, int index) {
        if (details == null) return null;
        for (PaperAnswerDetail.AnswerDetail detail : details) {
            if (detail.topic_id == topicId) return detail;
        }
        return index < details.size() ? details.get(index) : null;
    }

    /** One page per homework question with the user's graded answers and the statistics. */
    public static List<SolutionWrapper> convert(List<Question> questions,
                                                List<HomeworkAnswerDetail> answerDetails,
                                                HashMap<Long, QuestionStatistic> statistics,
                                                String title) {
        List<SolutionWrapper> list = new ArrayList<>();
        // A null question list gives an empty page list.
        if (questions == null) return list;
        for (int i = 0; i < questions.size(); i++) {
            Question question = ExerciseDataConverter.convert(questions.get(i));
            SolutionWrapper wrapper = new SolutionWrapper();
            wrapper.qId = question.id;
            wrapper.title = title;
            wrapper.index = i + 1;
            wrapper.total = questions.size();
            fill(wrapper, question);
            // Uses the first detail whose question_id matches, or null when none does.
            HomeworkAnswerDetail detail = findHomeworkAnswer(answerDetails, question.id);
            for (int t = 0; t < wrapper.topics.size(); t++) {
                SolutionWrapper.TopicSolution topic = wrapper.topics.get(t);
                HomeworkAnswerDetail.AnswerDetail answer = detail == null ? null
                        : findHomeworkTopicAnswer(detail.answer_detail, topic.topic.id, t);
                if (answer != null) {
                    topic.userAnswer = answer.answer;
                    topic.isRight = answer.is_right;
                }
            }
            // A question missing from statistics leaves statistic null.
            if (statistics != null) {
                wrapper.statistic = statistics.get(question.id);
            }
            list.add(wrapper);
        }
        return list;
    }

    private static HomeworkAnswerDetail findHomeworkAnswer(List<HomeworkAnswerDetail> details, long questionId) {
        if (details == null) return null;
        for (HomeworkAnswerDetail detail : details) {
            if (detail.question_id == questionId) return detail;
        }
        return null;
    }

    /**
     * Applies the same topic-id-then-position rule as findPaperAnswer, over the homework answer
     * types.
     */
    private static HomeworkAnswerDetail.AnswerDetail findHomeworkTopicAnswer(
            List<HomeworkAnswerDetail.AnswerDetail> details, long topicId, int index) {
        if (details == null) return null;
        for (HomeworkAnswerDetail.AnswerDetail detail : details) {
            if (detail.topic_id == topicId) return detail;
        }
        return index < details.size() ? details.get(index) : null;
    }

    /**
     * Builds a fresh TopicSolution per topic and replaces any earlier topics list, so answers set
     * before are dropped; a null topic_list gives an empty list, and the answer loops then run
     * zero times.
     */
    private static void fill(SolutionWrapper wrapper, Question question) {
        wrapper.qtype = question.qtype;
        wrapper.is_multi = question.is_multi;
        wrapper.content = question.content;
        List<SolutionWrapper.TopicSolution> topics = new ArrayList<>();
        if (question.topic_list != null) {
            for (Question.Topic topic : question.topic_list) {
                SolutionWrapper.TopicSolution solution = new SolutionWrapper.TopicSolution();
                solution.topic = topic;
                topics.add(solution);
            }
        }
        wrapper.topics = topics;
    }

    /** The pages whose question is among the wrong ones, renumbered. */
    public static List<SolutionWrapper> filterWrong(List<SolutionWrapper> solutions, ArrayList<Long> wrongIds) {
        // Either null returns the input unchanged, which may be null; an empty wrongIds list gives
        // an empty result.
        if (solutions == null || wrongIds == null) return solutions;
        return filterQuestions(solutions, wrongIds);
    }

    public static long[] getQuestionIds(List<Question> questions) {
        // questions must not be null; the ids follow the list order.
        long[] ids = new long[questions.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = questions.get(i).id;
        }
        return ids;
    }
}
