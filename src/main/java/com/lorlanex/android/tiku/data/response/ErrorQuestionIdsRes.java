package com.lorlanex.android.tiku.data.response;

/** The ids of wrongly answered questions. */
public class ErrorQuestionIdsRes extends QuestionIdsRes {
}
