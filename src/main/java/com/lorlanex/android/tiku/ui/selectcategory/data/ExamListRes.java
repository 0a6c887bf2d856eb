package com.lorlanex.android.tiku.ui.selectcategory.data;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.List;

/**
 * The exams the user can choose, each with its question boxes.
 */
public class ExamListRes extends BaseRes {
    /**
     * May be null; the screens shown treat that as no exams.
     */
    public List<ExamBean> data;

    public static class ExamBean {
        public int id;
        public String name;
        /** The exam's second category (goods, countdown, course assistant). */
        public int secondCategoryId;
        /**
         * May be null; both screens treat that as no boxes.
         */
        public List<QuestionBox> boxes;
    }
}
