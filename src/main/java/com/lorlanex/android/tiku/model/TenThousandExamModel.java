package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * The big mock exam ("ten thousand" candidates) a paper report can sign the user up for.
 */
public class TenThousandExamModel {

    /**
     * Serializable so it can travel in an intent or in saved state.
     */
    public static class MockExam implements Serializable {
        public long id;
        public long mock_exam_id;
        public int second_category;
        public int category_id;
    }
}
