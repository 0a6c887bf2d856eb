/*
 * The presenter submits feedback text with a type and a source code, and the view is then told of
 * success or handed the error.
 */
package com.zaltenex.newclass.ui.feedback

import android.content.Context
import com.lorlanex.android.platform.mvp.MvpPresenter
import com.lorlanex.android.platform.mvp.MvpView

interface IFeedbackContract {

    interface IFeedbackMvpView : MvpView {

        fun onFeedbackSuccess()

        fun showError(throwable: Throwable)
    }

    interface IFeedbackMvpPresenter<V : MvpView> : MvpPresenter<V> {

        fun submitFeedback(context: Context, content: String, type: Int, source: Int)
    }
}
