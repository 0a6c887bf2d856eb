/*
 * MVP contract for the home course tab. The view receives sections through showCourses, a floating
 * banner through showBanner and load errors through onLoadFailure. The presenter takes load
 * requests keyed by user and second-category id.
 */
package com.lorlanex.android.examchannel;

import com.velrono.data.server.study.entity.NewBannerBean;
import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;

public interface HomeCourseContract {
    interface HomeTabMvpView extends MvpView {
        void showCourses(HomeCourseBean homeCourseBean);

        void showBanner(NewBannerBean newBannerBean);

        void onLoadFailure(Throwable throwable);

    }

    interface HomeTabMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
        /**
         * isRefresh is passed on unchanged to the model's load call.
         */
        void loadCourses(String userID, int secondCategoryId, boolean isRefresh);

        void loadGoodsGroup(int secondCategoryId, int last_timestamp, int pageSize);

        void loadFloatWindow(int secondCategoryId);

        void loadStrategy(String user_id, int categoryId);

        /**
         * Stores the given subscribe state of the live in the model's cache.
         */
        void markLiveSubscribe(long liveId, int state);

        void release();

    }
}
