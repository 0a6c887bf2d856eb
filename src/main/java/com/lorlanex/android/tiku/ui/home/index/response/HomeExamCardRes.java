package com.lorlanex.android.tiku.ui.home.index.response;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam groups (weekly, monthly and mock exams) offered on a category's home page.
 */
public class HomeExamCardRes extends BaseRes {
    /**
     * May be null. Unlike imgList, a null here is returned as it is.
     */
    public List<ExamCardBean> data;

    public List<ExamCardBean> getData() {
        return data;
    }

    public static class ExamCardBean {
        private long id;
        /** The paper kind: its local practice record is kept as kind 8 (type 1) or 10 (type 2). */
        private int type;
        private String name;
        /** How many users have taken part. */
        private int num;
        /** Avatars of some of those users, made on the device. */
        private List<String> imgList = new ArrayList<>();
        /** True when a practice record of this paper is kept on the device. */
        private boolean hasRecordLocal;
        /** For a mock exam: the subject to sign up for. */
        private MockSubjectBean mockSubject;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        /**
         * Never returns null. A null list is replaced once by an empty one, which is kept, so
         * items added to it are still there on later calls.
         */
        public List<String> getImgList() {
            if (imgList == null) {
                imgList = new ArrayList<>();
            }
            return imgList;
        }

        public boolean isHasRecordLocal() {
            return hasRecordLocal;
        }

        public void setHasRecordLocal(boolean hasRecordLocal) {
            this.hasRecordLocal = hasRecordLocal;
        }

        /**
         * Null when the card carries no mock subject.
         */
        public MockSubjectBean getMockSubject() {
            return mockSubject;
        }
    }
}
