package com.lorlanex.android.tiku.model.view;

import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.storage.bean.Chapter;

/**
 * One node of the report's chapter / knowledge tree; pid 0 marks a top-level node.
 */
public class ReportTreeModel {
    public int id;
    public int pid;
    public ChapterOrKnowledge data;

    public ReportTreeModel(int id, int pid, ChapterOrKnowledge data) {
        this.id = id;
        this.pid = pid;
        this.data = data;
    }

    /**
     * Counts of a chapter or of a knowledge point: total questions and how many were right.
     */
    public static class ChapterOrKnowledge {
        public String name;
        public boolean isKnowledge;
        public int question_id;
        /**
         * Both counts start at 0 and are filled in afterwards; neither constructor sets them.
         */
        public int total;
        public int correct;

        public ChapterOrKnowledge(Chapter chapter) {
            this.name = chapter.getName();
            this.isKnowledge = false;
        }

        /**
         * Only knowledge nodes keep question_id; a chapter node leaves it at 0.
         */
        public ChapterOrKnowledge(KnowledgePoint point) {
            this.name = point.name;
            this.isKnowledge = true;
            this.question_id = point.question_id;
        }
    }
}
