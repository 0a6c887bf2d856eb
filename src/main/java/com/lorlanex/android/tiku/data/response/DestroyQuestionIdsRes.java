package com.lorlanex.android.tiku.data.response;

/** The ids of wrong questions the user has since answered right. */
public class DestroyQuestionIdsRes extends QuestionIdsRes {
}
