package com.zaltenex.newclass.mall.liveinfo.presenter;

import com.velrono.data.server.entity.SecondCategoryWindowBean;

import java.util.List;

/**
 * Loads the second categories that make the tabs of the live lecture hall.
 */
public interface ILiveAuditoriumGroupActPresenter {

    /**
     * @param showLoading            true for the page's own load (loading view, errors shown);
     *                               false when the category window asks for data
     * @param targetSecondCategoryId the category the page was opened for, may be empty
     */
    void getSecondCategoryList(boolean showLoading, String targetSecondCategoryId);

    interface ILiveAuditoriumGroupActView {
        void showError(Throwable e);

        void setupPager();

        void setSecondCategoryList(List<SecondCategoryWindowBean> secondCategoryWindowBeans);

        void showLoadingView();

        void hideLoading();

        /**
         * Called only when the category window asked for data (showLoading false), and after
         * setupPager.
         */
        void updateSecondCategoryWindow(List<SecondCategoryWindowBean> secondCategoryWindowBeans);
    }
}
