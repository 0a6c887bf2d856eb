package com.lorlanex.android.tiku.common.base.delegate;

/**
 * What a question or solution page asks of its host screen.
 */
public interface IQuestionEventListener {

    void onRectifyClick(long questionId);

    void onShowQuestionPopup(long questionId);
}
