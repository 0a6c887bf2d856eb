package com.lorlanex.android.tiku.ui.home.index

import com.lorlanex.android.platform.mvp.MvpPresenter
import com.lorlanex.android.platform.mvp.MvpView
import com.lorlanex.android.tiku.ui.home.index.model.HomeChapterRecordModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeClassifyExamModel
import com.lorlanex.android.tiku.ui.home.index.model.HomePageModel
import com.lorlanex.android.tiku.ui.home.index.response.MockSubjectBean

/**
 * A question box's home page (HomeFragmentV1) and its presenter.
 */
interface HomeFragmentContract {

    /**
     * HomeFragmentV1 leaves the countdown, openId and refresh-failure callbacks empty.
     */
    interface IHomeFragmentMvpView : MvpView {
        fun onGetPageModelSuccess(pageModel: HomePageModel, isRefresh: Boolean)

        fun onGetPageModelFailed(throwable: Throwable)

        /**
         * The view replaces section 3 with this model, and does nothing when its page has no
         * section 3.
         */
        fun onRefreshChapterRecordSuccess(model: HomeChapterRecordModel)

        /**
         * The view keeps the cards already shown when this model has none.
         */
        fun onRefreshExamGroupSuccess(model: HomeClassifyExamModel)

        fun onRefreshFailed(throwable: Throwable)

        /** Days left until the exam. */
        fun onGetCountDownSuccess(countDown: Int)

        fun onGetCountDownUrl(url: String?)

        fun onGetCountDownFailed(throwable: Throwable)

        /** Called off the main thread. */
        fun onGetWxOpenId(openId: String?)

        fun onExamGroupSignUpSuccess(mockSubject: MockSubjectBean)

        fun onExamGroupSignUpFailed(throwable: Throwable)
    }

    interface IHomeFragmentMvpPresenter<V : IHomeFragmentMvpView> : MvpPresenter<V> {
        /**
         * Loads the whole page; unless refreshing, the cached page comes first.
         *
         * @param categoryId not used; categoryIdInt is the box's category
         */
        fun getPageModel(passport: String, categoryId: Long, secondCategoryId: Int, categoryIdInt: Int,
                         time: Long, appId: String, isRefresh: Boolean)

        /**
         * categoryId is the box's category, the same Int as categoryIdInt in getPageModel.
         */
        fun refreshChapterRecord(passport: String, categoryId: Int)

        fun refreshExamGroup(passport: String, categoryId: Int, secondCategoryId: Int)

        fun getCountDown(categoryId: Int)

        /**
         * token is the user's authorization. HomeFragmentV1 passes an empty string when there is
         * none.
         */
        fun examGroupSignUp(token: String, mockSubject: MockSubjectBean)
    }
}
