/*
 * Turns either a homework answer sheet or a paper answer sheet into the data an exercise report
 * shows. That data is per-question result items, counts of correct, wrong and unanswered
 * questions, a comma-joined id string, a summed score and a chapter/knowledge tree. Each
 * constructor does all the work up front: the homework one runs initFromHomework, the paper one
 * runs buildQuestionItems, and the getters return the stored results. Result codes are 2 for
 * correct and -1 for unanswered, and any other value counts as wrong. Unanswered details are
 * rewritten to -1 inside the caller's answer objects. Whether homeInfo is null records which
 * source was used, and countKnowledgeAnswer checks this when the tree is built.
 */
package com.lorlanex.android.tiku.dataconverter;

import android.text.TextUtils;

import com.lorlanex.android.tiku.model.HomeworkAnswerDetail;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.PaperAnswerDetail;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.view.ReportArc;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.view.ReportTreeModel;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * read homework or paper answers to support the exercise report
 */
public class ExerciseReportDataConverter {

    private PaperContent paperContent;
    private PaperUserAnswer userAnswer;

    private Homeinfo homeInfo;
    /**
     * Ids whose result is neither 2 nor -1, in question order, filled by whichever constructor
     * ran.
     */
    private ArrayList<Long> wrongQuestionIds = new ArrayList<>();
    /*item数据*/
    private ArrayList<ReportQuestionItem> questionItems;

    private int unAnswerCount;/*未作答数量*/
    private int correctCount;/*回答正确数*/
    private int totalCount;/*总数*/
    private String questionIds;/*all ids of question, split with ','*/
    private String reportTitle;
    private HomeworkAnswer homeworkAnswer;
    /**
     * Only buildQuestionItems adds to this, so it stays 0 for a homework report.
     */
    private float score;
    /**
     * Keys are question ids as decimal strings, e.g. "1024", which is why lookups pass the Long id
     * through String.valueOf.
     */
    private Map<String, PaperAnswerDetail> answerDetailMap;

    public ExerciseReportDataConverter(HomeworkAnswer homeworkAnswer, Homeinfo homeinfo, String paperTitle) {
        homeInfo = homeinfo;
        // homeInfo and homeworkAnswer must be assigned before initFromHomework, which reads both;
        // both must be non-null.
        this.homeworkAnswer = homeworkAnswer;
        unAnswerCount = 0;
        correctCount = 0;
        totalCount = 0;
        questionIds = "";
        initFromHomework(paperTitle);
    }

    public ExerciseReportDataConverter(PaperContent content, PaperUserAnswer userAnswer) {
        paperContent = content;
        // userAnswer must be non-null, and the map must be assigned before buildQuestionItems
        // because checkQuestionCorrect reads it; reportTitle stays null on this path.
        answerDetailMap = userAnswer.userAnswerDetailList;
        this.userAnswer = userAnswer;
        unAnswerCount = 0;
        correctCount = 0;
        totalCount = 0;
        questionIds = "";

        buildQuestionItems();
    }

    private void buildQuestionItems() {
        // Visits groups in order and the questions within each group, so childIndex runs across
        // all groups without resetting while groupIndex is the group's position; e.g. groups of 2
        // and 3 questions give childIndex 0 to 4 and groupIndex 0,0,1,1,1.
        questionItems = new ArrayList<>();
        StringBuilder sBuilder = new StringBuilder();
        int childIndex = 0;
        for (int g = 0; g < paperContent.question_list.group_list.size(); ++g) {
            PaperContent.Group group = paperContent.question_list.group_list.get(g);
            for (int i = 0; i < group.question_id_list.size(); ++i) {
                ReportQuestionItem item = new ReportQuestionItem();
                item.groupName = group.group_name;
                item.groupIndex = g;
                // totalCount counts every question visited, answered or not, so correct +
                // unanswered + wrong always equals it.
                totalCount++;
                Long questionId = group.question_id_list.get(i);
                item.isCorrect = checkQuestionCorrect(questionId);
                if (item.isCorrect == 2) {
                    correctCount++;
                } else if (item.isCorrect == -1) {
                    unAnswerCount++;
                } else {
                    wrongQuestionIds.add(questionId);
                }
                if (answerDetailMap != null) {
                    PaperAnswerDetail paperAnswerDetail = answerDetailMap.get(String
                            .valueOf(questionId));
                    if (paperAnswerDetail == null) {
                        LocalLog.e(this, "Report find paperAnswerDetail null when qId=" + questionId
                                + ", mPaperContent.title=" + paperContent.paper_info.title);
                    } else {
                        List<PaperAnswerDetail.AnswerDetail> answerDetails = paperAnswerDetail
                                .answer_detail;
                        // This is the same entry as paperAnswerDetail, since answerDetailMap was
                        // taken from userAnswer.userAnswerDetailList in the constructor.
                        float score = userAnswer.userAnswerDetailList.get(questionId.toString()).score;
                        // the score counts for results 2 and 1, and for answers with several parts
                        if (item.isCorrect == 2
                                || item.isCorrect == 1) {
                            this.score += score;
                        } else if(answerDetails !=null && answerDetails.size() >1 ){
                            LogUtils.d(this, "answerDetails size>1, score=" + score);
                            this.score += score;
                        }
                    }
                } else {
                    LocalLog.e(this, "Report find mQuestionToAnsDetailMap null when qId=" + questionId
                            + ", mPaperContent.title=" + paperContent.paper_info.title);
                }
                item.childIndex = childIndex++;
                questionItems.add(item);
                // put questionId to the end.
                sBuilder.append(questionId.intValue());
                sBuilder.append(",");
            }
        }
        // get questionIds
        String ids = sBuilder.toString();
        if (ids.length() > 0) {
            // Drops the trailing comma, e.g. "11,12,13," becomes "11,12,13"; with no questions
            // questionIds keeps its initial "".
            questionIds = ids.substring(0, ids.length() - 1);
            LogUtils.d(this, "String builder get questionIds=" + questionIds);
        }
    }

    private int checkQuestionCorrect(Long questionId) {
        PaperAnswerDetail paperAnswerDetail = answerDetailMap == null ? null : answerDetailMap.get(String
                .valueOf(questionId));
        // Stays -1 when there is no map, no entry for this id, or no non-empty answer text.
        int isCorrect = -1;
        if (paperAnswerDetail != null) {
            // a single answer part carries its own result, several parts use the overall result
            boolean answered = hasPaperAnswer(paperAnswerDetail.answer_detail);
            if (answered) {
                if (paperAnswerDetail.answer_detail.size() == 1) {
                    isCorrect = paperAnswerDetail.answer_detail.get(0).is_right;
                } else {
                    isCorrect = paperAnswerDetail.is_right;
                }
            } else {
                isCorrect = -1;
                // Overwrites the flags in the caller's objects so any later reader of the same
                // PaperAnswerDetail also sees it as unanswered.
                paperAnswerDetail.is_right = -1;
                if (paperAnswerDetail.answer_detail != null) {
                    for (PaperAnswerDetail.AnswerDetail detail : paperAnswerDetail.answer_detail) {
                        detail.is_right = -1;
                    }
                }
            }
        }
        return isCorrect;
    }

    /**
     * Builds the id string without a converter; null content or missing lists give null, and a
     * paper with no questions gives "".
     */
    public static String joinQuestionIds(PaperContent content) {
        if (content == null || content.question_list == null
                || content.question_list.group_list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < content.question_list.group_list.size(); ++g) {
            PaperContent.Group group = content.question_list.group_list.get(g);
            for (int i = 0; i < group.question_id_list.size(); ++i) {
                sb.append(group.question_id_list.get(i).intValue());
                sb.append(",");
            }
        }
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * Shares this instance's lock with getQuestionItems; every homework question goes into group
     * 0, and homeworkAnswer.homeworkAnswerDetail must be non-null because checkHomeworkCorrect
     * reads its size.
     */
    private synchronized void initFromHomework(String paperTitle) {
        questionItems = new ArrayList<ReportQuestionItem>();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < homeInfo.questionList.size(); ++i) {
            ids.append(homeInfo.questionList.get(i).id);
            ids.append(",");

            ReportQuestionItem item = new ReportQuestionItem();
            item.groupIndex = 0;
            item.isCorrect = checkHomeworkCorrect(homeworkAnswer.homeworkAnswerDetail,
                    homeInfo.questionList.get(i).id);
            // childIndex takes totalCount before the increment, so the first item gets 0 and
            // totalCount ends equal to the question list size.
            item.childIndex = totalCount++;
            questionItems.add(item);
            if (item.isCorrect == 2) {
                correctCount++;
            } else if (item.isCorrect == -1) {
                unAnswerCount++;
            } else {
                wrongQuestionIds.add(homeInfo.questionList.get(i).id);
            }
        }
        String idStr = ids.toString();
        if (idStr.length() > 0) {
            questionIds = idStr.substring(0, idStr.length() - 1);
        }
        // E.g. paperTitle "Unit 3" and exercise name "Quiz" give "Unit 3·Quiz"; a null paperTitle
        // appears as the text "null".
        this.reportTitle = paperTitle + "·" + homeInfo.exerciseInfo.name;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public ReportArc buildReportArc(boolean isOnline) {
        ReportArc arc = new ReportArc();
        arc.total = totalCount;
        arc.correct = correctCount;
        // Wrong is derived, not counted: 10 total, 6 correct and 1 unanswered give 3, which
        // matches the size of wrongQuestionIds.
        arc.wrong = totalCount - unAnswerCount - correctCount;
        arc.score = this.score;
        LogUtils.d(this, "total=" + totalCount + ", right=" + correctCount
                + ", wrong=" + arc.wrong + ", mUnAnswer=" + unAnswerCount);
        return arc;
    }

    public synchronized ArrayList<ReportQuestionItem> getQuestionItems() {
        // Returns the stored list itself, so changes made by the caller are visible to later
        // calls.
        return questionItems;
    }


    public List<ReportTreeModel> buildChapterTree(List<KnowledgePoint> knowledgePoints, Map<String, List<Chapter>> knowledgeToChaptersMap) {

        // Builds a flat list in which each node names its parent by id: top-level chapters have
        // parent 0, lower chapters keep their own parent id, and each knowledge point hangs under
        // the chapter it was matched to; a null map gives an empty list, and knowledgePoints must
        // be non-null.
        List<ReportTreeModel> treeList = new ArrayList<>();

        if (knowledgeToChaptersMap == null) {
            LogUtils.w(this, "knowledgeToChaptersMap==null");
            return treeList;
        }

        for (KnowledgePoint point : knowledgePoints) {
            if (point == null) {
                continue;
            }
            List<Chapter> chapters = knowledgeToChaptersMap.get(String
                    .valueOf(point.knowledge_id));
            if (chapters == null) {
                continue;
            }

            for (Chapter chapter : chapters) {
                // For a top-level chapter, the knowledge node goes directly under it; a lower
                // chapter gets its own node here, but its parent chapter is added only if that
                // chapter appears in some list itself.
                if (chapter.getParent_id().intValue() == 0) {
                    ReportTreeModel chapterTree = findTreeModel(treeList, chapter.getId().intValue());
                    if (chapterTree == null) {
                        treeList.add(new ReportTreeModel(chapter.getId().intValue(), 0, new ReportTreeModel.ChapterOrKnowledge(chapter)));
                    }
                    ReportTreeModel knowledge = findTreeModel(treeList, (int) point.getUniKnowledgeId());
                    if (knowledge == null) {
                        knowledge = new ReportTreeModel((int) point.getUniKnowledgeId(), chapter.getId().intValue(), new ReportTreeModel.ChapterOrKnowledge(point));
                        treeList.add(knowledge);
                    } else {
                        // An existing knowledge node takes this point's question_id, so the count
                        // that follows checks the current point's question.
                        knowledge.data.question_id = point.question_id;
                    }
                    countKnowledgeAnswer(knowledge.data);

                    continue;
                }

                ReportTreeModel chapterModel = findTreeModel(treeList, chapter.getId().intValue());
                if (chapterModel == null) {
                    chapterModel = new ReportTreeModel(chapter.getId().intValue(), chapter.getParent_id().intValue(), new ReportTreeModel.ChapterOrKnowledge(chapter));
                    treeList.add(chapterModel);
                }
                //knowledge in chapter
                ReportTreeModel knowledgeModel = findTreeModel(treeList, (int) point.getUniKnowledgeId());
                if (knowledgeModel == null) {
                    ReportTreeModel.ChapterOrKnowledge knowledge = new ReportTreeModel.ChapterOrKnowledge(point);
                    // New nodes are counted before being added and existing ones after their
                    // question_id is updated, so each chapter match adds exactly one to total.
                    knowledgeModel = new ReportTreeModel((int) point.getUniKnowledgeId(), chapter.getId().intValue(), countKnowledgeAnswer(knowledge));
                    treeList.add(knowledgeModel);
                } else {
                    knowledgeModel.data.question_id = point.question_id;
                    countKnowledgeAnswer(knowledgeModel.data);
                }
            }
        }
        return treeList;
    }

    private ReportTreeModel.ChapterOrKnowledge countKnowledgeAnswer(ReportTreeModel.ChapterOrKnowledge knowledge) {
        // total rises once per call; e.g. a knowledge point reached through two chapters ends with
        // total 2, and correct rises only when the question's result is 2.
        knowledge.total++;
        // A non-null homeInfo means the homework constructor ran, so the homework answers are
        // consulted; otherwise the paper path is used, which can also reset unanswered flags to
        // -1.
        if (homeInfo != null) {
            int isCorrect = checkHomeworkCorrect(homeworkAnswer.homeworkAnswerDetail, knowledge.question_id);
            if (isCorrect == 2) {
                knowledge.correct++;
            }
        } else {
            int isCorrect = checkQuestionCorrect((long) knowledge.question_id);
            if (isCorrect == 2) {
                knowledge.correct++;
            }
        }
        return knowledge;
    }

    private ReportTreeModel findTreeModel(List<ReportTreeModel> nodes, int id) {
        // Linear search where the first match wins, so building the tree takes time quadratic in
        // the number of nodes.
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).id == id) {
                return nodes.get(i);
            }
        }
        return null;
    }

    /*检测作业回答结果*/
    private int checkHomeworkCorrect(List<HomeworkAnswerDetail> homeworkAnswerDetail,
                                       long questionId) {
        // The first detail whose question_id matches decides the result; no match gives -1, and a
        // match without non-empty answer text also gives -1 and sets that detail and its parts to
        // -1.
        int isCorrect;
        int i = 0;
        for (int total = homeworkAnswerDetail.size(); i < total; i++) {
            HomeworkAnswerDetail answerDetail = homeworkAnswerDetail.get(i);
            if (answerDetail.question_id == questionId) {
                boolean answered = hasHomeworkAnswer(
                        homeworkAnswerDetail.get(i).answer_detail);
                if (answered) {
                    isCorrect = homeworkAnswerDetail.get(i).is_right;
                } else {
                    isCorrect = -1;
                    homeworkAnswerDetail.get(i).is_right = -1;
                    if (homeworkAnswerDetail.get(i).answer_detail != null) {
                        for (HomeworkAnswerDetail.AnswerDetail detail : homeworkAnswerDetail.get(i).answer_detail) {
                            detail.is_right = -1;
                        }
                    }
                }
                return isCorrect;
            }
        }
        return -1;
    }

    private boolean hasHomeworkAnswer(List<HomeworkAnswerDetail.AnswerDetail> answerDetails) {
        // Returns true as soon as any part holds any non-empty string; a null list, null or empty
        // answer lists, or only null and "" strings count as unanswered, since TextUtils.isEmpty
        // treats both as empty.
        if (answerDetails != null) {
            for (HomeworkAnswerDetail.AnswerDetail detail : answerDetails) {
                if (detail.answer != null && detail.answer.size() != 0) {
                    for (String answer : detail.answer) {
                        if (!TextUtils.isEmpty(answer)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    private boolean hasPaperAnswer(List<PaperAnswerDetail.AnswerDetail> answerDetails) {
        // Applies the same test as hasHomeworkAnswer to paper answer parts.
        if (answerDetails != null) {
            for (PaperAnswerDetail.AnswerDetail detail : answerDetails) {
                if (detail.answer != null && detail.answer.size() != 0) {
                    for (String answer : detail.answer) {
                        if (!TextUtils.isEmpty(answer)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public int getItemChildIndex(ReportQuestionItem item) {
        if (paperContent == null) {
            return item.childIndex;
        }
        return item.childIndex;
    }

    public HomeworkAnswer getHomeworkAnswer() {
        return homeworkAnswer;
    }

    public Homeinfo getHomeInfo() {
        return homeInfo;
    }

    public PaperContent getPaperContent() {
        return paperContent;
    }

    public ArrayList<Long> getWrongQuestionIds() {
        // Returns the live list that the constructor filled, in question order.
        return wrongQuestionIds;
    }

    public PaperUserAnswer getUserAnswer() {
        return userAnswer;
    }
}
