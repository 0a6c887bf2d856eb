package com.zaltenex.newclass.mall.liveinfo.presenter;

import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.liveinfo.entity.TotalAuditoriumTypeLiveList;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The "all" tab of the live hall: pages of categories with their lives, and banners.
 */
public interface ILiveTotalAuditoriumFrgPresenter {

    /** Starts paging again from the first page. */
    void reset();

    /**
     * The category is kept for getBanners. The request starts at the current offset, so call reset
     * first to get a first page.
     */
    void getLiveList(boolean showLoading, boolean isRefresh, String secondCategoryId);

    void getMoreLiveList(String secondCategoryId);

    /**
     * Uses the category of the last getLiveList; before any such call it asks with 0.
     */
    void getBanners();

    interface ILiveTotalAuditoriumFrgView {
        /** Called after a page that reached the end of the list. */
        void onRefreshFinished(boolean noMore);

        /** The first page, replacing what was shown. */
        void replaceData(List<TotalAuditoriumTypeLiveList> data);

        /** A further page, appended. */
        void appendData(List<TotalAuditoriumTypeLiveList> data);

        /** Called when a page came back empty (noMore) or failed. */
        void onLoadMoreFinished(boolean noMore);

        void onNoData();

        CompositeSubscription getSubscriptions();

        void showLoadingView();

        /**
         * Comes before every other callback of a page, on success and on failure.
         */
        void onRequestComplete();

        void showBanners(List<NewBanner> data);
    }
}
