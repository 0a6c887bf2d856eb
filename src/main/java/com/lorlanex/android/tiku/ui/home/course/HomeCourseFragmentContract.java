package com.lorlanex.android.tiku.ui.home.course;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;

/**
 * The exam countdown shown on the home and course tabs.
 */
public interface HomeCourseFragmentContract {

    /**
     * HomeCourseFragmentPresenter calls these on the main thread, and only while it is active.
     */
    interface IHomeCourseFragmentMvpView extends MvpView {
        /** Days left until the exam. */
        void showCountDownDays(int day);

        /** The page about the exam date; only called when there is one. */
        void showCountDownLink(String url);

        /**
         * Also called when the server answers without success or without data.
         */
        void onGetCountDownFailure(Throwable throwable);
    }

    interface IHomeCourseFragmentMvpPresenter<V extends IHomeCourseFragmentMvpView> extends MvpPresenter<V> {
        /** Loads this year's countdown of the second category. */
        void loadCountDown(int secondCategoryId);
    }
}
