package com.zaltenex.newclass.mall.liveinfo.presenter;

import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * One category tab of the live hall: its lives page by page, and its banners.
 */
public interface ILiveCommonCategoryFrgPresenter {

    /** Starts paging again from the first page. */
    void reset();

    /**
     * Always requests the first page from offset 0, whatever reset did. isRefresh picks
     * showLatestLives over showLiveList.
     */
    void getLiveList(boolean showLoading, boolean isRefresh, int secondCategoryId);

    /**
     * Continues from where the last page ended, so getLiveList must have loaded a first page.
     */
    void getMoreLiveList(int secondCategoryId);

    void getBanners(int secondCategoryId);

    interface ILiveCommonCategoryFrgView {
        /** A further page, appended. */
        void showLiveList(List<GoodsLiveDetailBean> goodsLiveDetailBeans);

        /** The first page, replacing what was shown. */
        void showLatestLives(List<GoodsLiveDetailBean> goodsLiveDetailBeans);

        void showBanners(List<NewBanner> banners);

        /** The first page came back empty or failed. */
        void onNoData();

        void showLoading();

        void hideLoading();

        /** Called after a further page; hasMore is false when it was the last one. */
        void finishRefresh(boolean hasMore);

        /** Called when a further page came back empty (hasMore false) or failed. */
        void finishLoadMore(boolean hasMore);

        /**
         * The presenter adds every request here, so the requests live as long as this
         * subscription.
         */
        CompositeSubscription getSubscriptions();
    }
}
