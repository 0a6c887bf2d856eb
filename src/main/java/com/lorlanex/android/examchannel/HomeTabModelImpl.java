/*
 * Assembles the home tab page for one channel as an ordered list of typed sections built from
 * eight server responses and a gift model. loadHomeCourse starts every request, substitutes an
 * empty response when one fails, zips the eight results, and passes them to buildHomeCourse.
 * buildHomeCourse turns each usable response into one or more sections and, when asked, also fills
 * a cache bean. That cache bean is stored as JSON in the disk cache under a per-channel key. On a
 * non-refresh load, a page rebuilt from that stored JSON is emitted before the fresh page.
 */
package com.lorlanex.android.examchannel;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.impl.IOtherjApi;
import com.velrono.data.server.mall.response.CategoryAndIconListRes;
import com.velrono.data.server.response.ActivityRes;
import com.velrono.data.server.response.GoodsGroupRes;
import com.velrono.data.server.response.HomeAdRes;
import com.velrono.data.server.response.HomeLiveListRes;
import com.velrono.data.server.response.NewBannerRes;
import com.velrono.data.server.wechatsale.entity.WechatSaleModule;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;
import com.google.gson.Gson;
import com.lorlanex.android.examchannel.model.ChannelIconModel;
import com.lorlanex.android.examchannel.model.GiftModel;
import com.lorlanex.android.examchannel.model.GiftModelManager;
import com.lorlanex.android.platform.cache.SimpleDiskLruCache;
import com.lorlanex.android.platform.exception.ErrorReport;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds the two API clients and the disk cache it was given and shares them across every load; it
 * keeps no other state between calls.
 */
public class HomeTabModelImpl implements IHomeTabModel {
    private final static String TAG = "HomeTabModelImpl";

    private final IServerApi serverApi;
    /**
     * Shared by the cache reader and cache writer in loadHomeCourse, which both use the key
     * "key_home_course_" plus the channel id.
     */
    private final SimpleDiskLruCache diskCache;
    private final IOtherjApi otherApi;

    public HomeTabModelImpl(IServerApi serverApi, SimpleDiskLruCache diskCache,
                            IOtherjApi otherApi) {
        this.serverApi = serverApi;
        this.diskCache = diskCache;
        this.otherApi = otherApi;
    }

    public IOtherjApi getOtherApi() {
        return otherApi;
    }

    public IServerApi getServerApi() {
        return serverApi;
    }

    public SimpleDiskLruCache getDiskCache() {
        return diskCache;
    }

    /**
     * Serialises only the cache bean, never the whole HomeCourseBean, so what is stored is the raw
     * responses and not the built sections; a new Gson is created on each call.
     */
    private String toCacheJson(HomeCourseCacheBean cacheBean) {
        return new Gson().toJson(cacheBean);
    }

    /**
     * Builds sections in a fixed order: banner, holiday ads, category icons, live, wechat sale,
     * hot goods, gift, recommend goods, and a title followed by new goods. Each input is used only
     * when it passes its null, success and non-empty checks; otherwise its section is left out and
     * the others still appear. With saveCache true, the banner, ad, category, hot, recommend and
     * new goods responses are recorded in a fresh cache bean. The live list and wechat sale
     * responses are not recorded here.
     */
    @NotNull
    private HomeCourseBean buildHomeCourse(NewBannerRes newBannerRes,
                                           CategoryAndIconListRes categoryAndIconListRes,
                                           BindWechatSaleRes wechatSaleRes,
                                           HomeAdRes homeAdRes,
                                           HomeLiveListRes homeLiveListRes,
                                           GoodsGroupRes recommendGoods,
                                           GoodsGroupRes hotGoods,
                                           GoodsGroupRes newGoods,
                                           GiftModel giftModel,
                                           boolean saveCache) {
        HomeCourseBean homeCourseBean = new HomeCourseBean();

        // The cache bean exists only when saveCache is true, and every getCacheBean() call below
        // sits inside a saveCache check.
        if (saveCache) {
            homeCourseBean.setCacheBean(new HomeCourseCacheBean());
        }

        // banner
        if (newBannerRes != null && newBannerRes.isSuccessful()
                && newBannerRes.data != null && newBannerRes.data.size() > 0) {
            // The copy has to be taken before the wrapping below, because the wrap changes
            // newBannerRes.data in place; the cache then keeps the plain list rather than the
            // padded one.
            if (saveCache) {
                NewBannerRes copy = new NewBannerRes();
                copy.mStatus = newBannerRes.mStatus;
                List<NewBanner> dataCopy = new ArrayList<>(newBannerRes.data.size());
                dataCopy.addAll(newBannerRes.data);
                copy.data = dataCopy;
                homeCourseBean.getCacheBean().setBannerRes(copy);
            }

            List<Object> bannerList = new ArrayList<>(1);
            int size = newBannerRes.data.size();
            // wrap the list with the last and the first banner for circular paging
            if (size > 1) {
                NewBanner firstBanner = newBannerRes.data.get(0);
                NewBanner lastBanner = newBannerRes.data.get(size - 1);
                newBannerRes.data.add(firstBanner);
                newBannerRes.data.add(0, lastBanner);
            }
            // The whole banner list goes into the section as its single item.
            bannerList.add(newBannerRes.data);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_BANNER, bannerList));
        }

        //广告图片
        if (homeAdRes != null && homeAdRes.isSuccessful()
                && homeAdRes.data != null && homeAdRes.data.size() > 0) {
            // Each ad whose adBannerType is 1 becomes its own section, so three such ads give
            // three consecutive TYPE_HOLIDAY_AD sections; ads of any other type are skipped.
            for (NewBanner homeAdBanner: homeAdRes.data) {
                if (homeAdBanner.adBannerType == 1) {
                    List<Object> singleAdList = new ArrayList<>(1);
                    singleAdList.add(homeAdBanner);
                    homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_HOLIDAY_AD, singleAdList));
                }
            }
            // The full ad response is cached even when none of its ads had type 1.
            if (saveCache) {
                homeCourseBean.getCacheBean().setHomeAdRes(homeAdRes);
            }
        }

        // icon
        if (categoryAndIconListRes != null && categoryAndIconListRes.isSuccessful()
                && categoryAndIconListRes.getData() != null
                && ((categoryAndIconListRes.getData().getIconList() != null
                    && categoryAndIconListRes.getData().getIconList().size() > 0)
                    || (categoryAndIconListRes.getData().getCateList() != null
                    && categoryAndIconListRes.getData().getCateList().size() > 0))) {
            // The section holds one item, the combined icon list; category entries (TYPE_FIRST)
            // come before icon entries (TYPE_SECOND). Either list alone is enough to build the
            // section.
            List<Object> channelIconList = new ArrayList<>(1);
            List<ChannelIconModel> list = new ArrayList<>();

            List<CategoryAndIconListRes.DataBean.CateListBean> cateList =
                    categoryAndIconListRes.getData().getCateList();
            if (cateList != null && cateList.size() > 0) {
                for (CategoryAndIconListRes.DataBean.CateListBean categoryBean :
                        cateList) {
                    // The isAll flag is true only when getIsAll() returns exactly 1.
                    ChannelIconModel model = new ChannelIconModel(
                            ChannelIconModel.TYPE_FIRST, categoryBean.getSecondCategory(), categoryBean.getIsAll() == 1,
                            categoryBean.getTitle(), categoryBean.getBigImage(), categoryBean.getTag());
                    list.add(model);
                }
            }

            List<CategoryAndIconListRes.DataBean.IconListBean> iconList
                    = categoryAndIconListRes.getData().getIconList();
            if (iconList != null && iconList.size() > 0) {
                for (CategoryAndIconListRes.DataBean.IconListBean iconBean : iconList) {
                    ChannelIconModel model = new ChannelIconModel(
                            ChannelIconModel.TYPE_SECOND, iconBean.getUrl(), iconBean.getTitle(), iconBean.getPic(),
                            iconBean.getTag());
                    list.add(model);
                }
            }
            channelIconList.add(list);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_CATEGORY, channelIconList));

            if (saveCache) {
                homeCourseBean.getCacheBean().setCategoryAndIconRes(categoryAndIconListRes);
            }
        }

        // live
        boolean hasLive = homeLiveListRes != null && homeLiveListRes.isSuccessful()
                && homeLiveListRes.data != null
                && homeLiveListRes.data.size() > 0;

        // Live data is shown but never written to the cache bean.
        if (hasLive) {
            List<Object> liveList = new ArrayList<>(1);
            liveList.add(homeLiveListRes.data);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_LIVE_GROUP, liveList));
        }

        // wechat-sale
        if (wechatSaleRes != null && wechatSaleRes.isSuccessful() && wechatSaleRes.getData()
                != null && wechatSaleRes.getData().getWechatSaleBean() != null) {
            List<Object> wechatSaleList = new ArrayList<>();
            wechatSaleList.add(wechatSaleRes.getData().getWechatSaleBean());
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_WECHAT_SALE, wechatSaleList));
            // Besides adding its section, the wechat sale data is also kept on the bean itself so
            // callers can reach it directly.
            homeCourseBean.setWechatSaleBean(wechatSaleRes.getData());
        }

        // hot goods
        if (hotGoods != null && hotGoods.isSuccessful()
                && hotGoods.data != null && hotGoods.data.size() > 0) {
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_EXCELLENT_COURSE, hotGoods.data));

            if (saveCache) {
                homeCourseBean.getCacheBean().setHotGoodsRes(hotGoods);
            }
        }

        // Gift
        if (giftModel != null && giftModel.getGifts() != null && giftModel.getGifts().size() >= 2) {
            List<Object> giftList = new ArrayList<>();
            giftList.add(giftModel);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_GIFT, giftList));
        }

        // recommend goods
        if (recommendGoods != null && recommendGoods.isSuccessful()
                && recommendGoods.data != null && recommendGoods.data.size() > 0) {
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_TRIAL_COURSE, recommendGoods.data));

            if (saveCache) {
                homeCourseBean.getCacheBean().setRecommendGoodsRes(recommendGoods);
            }
        }

        // new goods
        if (newGoods != null && newGoods.isSuccessful()
                && newGoods.data != null && newGoods.data.size() > 0) {
            // The title section carries a placeholder value of 1 and is added only together with
            // the new goods section that follows it.
            List<Object> hotHeadList = new ArrayList<>();
            hotHeadList.add(1);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_RECOMMEND_TITLE, hotHeadList));

            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_RECOMMEND_COURSE, newGoods.data));

            if (saveCache) {
                homeCourseBean.getCacheBean().setNewGoodsRes(newGoods);
            }
        }

        return homeCourseBean;
    }

    /**
     * For a non-refresh load, the cached page (if any) is emitted first and the fresh page second.
     * With isRefresh true, only the network result is returned. Every one of the eight requests
     * has its own error fallback, so a single failing request removes only its section instead of
     * failing the whole zip.
     */
    @Override
    public Observable<HomeCourseBean> loadHomeCourse(final String userId,
                                                     final int channelId,
                                                     final boolean isRefresh) {

        // On failure the banner request is reported and logged, and an empty NewBannerRes built
        // with the default constructor takes its place; buildHomeCourse's checks then decide
        // whether it yields a section.
        Observable<NewBannerRes> bannerApi = serverApi.getNewBanner("7", 1, channelId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NewBannerRes>>() {
                    @Override
                    public Observable<? extends NewBannerRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get banner error", throwable));
                        YLog.error(this, "get banner error!", throwable);
                        return Observable.just(new NewBannerRes());
                    }
                });

        Observable<CategoryAndIconListRes> categoryApi = otherApi.getAppIconList(channelId, null, 1)
            .onErrorResumeNext(new Func1<Throwable, Observable<CategoryAndIconListRes>>() {
                @Override
                public Observable<CategoryAndIconListRes> call(Throwable throwable) {
                    YLog.error(this, "get app category error!", throwable);
                    ErrorReport.report(new Exception("get app category error!", throwable));
                    return Observable.just(new CategoryAndIconListRes());
                }
            });

        // getWechatSale already supplies its own error fallback, so nothing is added here.
        Observable<BindWechatSaleRes> wechatSaleApi = getWechatSale(channelId);

        Observable<HomeAdRes> homeAdApi = serverApi.getHomeAd(2, 1, 0, 0, 0,
                        4, channelId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeAdRes>>() {
                    @Override
                    public Observable<? extends HomeAdRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get home ad error!", throwable));
                        YLog.error(this, "get home ad error!", throwable);
                        return Observable.just(new HomeAdRes());
                    }
                });

        Observable<HomeLiveListRes> liveListApi = serverApi.getHomeLiveList(userId, channelId,
                0, 6)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeLiveListRes>>() {
                    @Override
                    public Observable<? extends HomeLiveListRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get home live list error!", throwable));
                        YLog.error(this, "get home live list error!", throwable);
                        return Observable.just(new HomeLiveListRes());
                    }
                });

        // The three goods requests differ only in their last argument: 1 feeds the recommend
        // section, 2 the hot goods section and 3 the new goods section.
        Observable<GoodsGroupRes> recommendGoodsApi = otherApi.getRecommendListBySecondCategory(userId, channelId, 1)
                .map(res -> {
                    // fill in the second category name of each goods group
                    if (res.isSuccessful() && res.data != null) {
                        for (GoodsGroupListBean bean : res.data) {
                            bean.setSecondCategoryName(ServiceFactory.getCategoryService()
                                    .getCategoryName(bean.getSecondCategory()));
                        }
                    }
                    return res;
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsGroupRes>>() {
                    @Override
                    public Observable<? extends GoodsGroupRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get intention goods error!", throwable));
                        YLog.error(this, "get intention goods error!", throwable);
                        return Observable.just(new GoodsGroupRes());
                    }
                });

        Observable<GoodsGroupRes> hotGoodsApi = otherApi.getRecommendListBySecondCategory(userId, channelId, 2)
                .map(res -> {
                    // fill in the second category name of each goods group
                    if (res.isSuccessful() && res.data != null) {
                        for (GoodsGroupListBean bean : res.data) {
                            bean.setSecondCategoryName(ServiceFactory.getCategoryService()
                                    .getCategoryName(bean.getSecondCategory()));
                        }
                    }
                    return res;
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsGroupRes>>() {
                    @Override
                    public Observable<? extends GoodsGroupRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get home hot goods error!", throwable));
                        YLog.error(this, "get home hot goods error!", throwable);
                        return Observable.just(new GoodsGroupRes());
                    }
                });

        Observable<GoodsGroupRes> newGoodsApi = otherApi.getRecommendListBySecondCategory(userId, channelId, 3)
                .map(res -> {
                    // fill in the second category name of each goods group
                    if (res.isSuccessful() && res.data != null) {
                        for (GoodsGroupListBean bean : res.data) {
                            bean.setSecondCategoryName(ServiceFactory.getCategoryService()
                                    .getCategoryName(bean.getSecondCategory()));
                        }
                    }
                    return res;
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsGroupRes>>() {
                    @Override
                    public Observable<? extends GoodsGroupRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get home hot goods error!", throwable));
                        YLog.error(this, "get home hot goods error!", throwable);
                        return Observable.just(new GoodsGroupRes());
                    }
                });


        // Emits nothing and just completes when the channel has no cache entry, so concat moves
        // straight on to the network.
        Observable<HomeCourseBean> localObs =
                Observable.create(new Observable.OnSubscribe<HomeCourseBean>() {
                    @Override
                    public void call(Subscriber<? super HomeCourseBean> subscriber) {
                        try {
                            // The key is per channel, so each channel keeps its own cached home page.
                            if (diskCache.contains("key_home_course_" + channelId)) {
                                Gson gson = new Gson();
                                HomeCourseCacheBean cacheBean = gson.fromJson(
                                        diskCache.getString("key_home_course_" + channelId)
                                        , HomeCourseCacheBean.class);
                                HomeCourseBean data = null;
                                // If the stored JSON parses to null, an empty bean marked ready is
                                // emitted instead of nothing, and that still counts as an item for
                                // switchIfEmpty.
                                if (cacheBean != null) {
                                    Log.d(TAG, "load: from cache");

                                    // saveCache is false here, so loading from cache never
                                    // rewrites the cache or creates a cache bean.
                                    data = buildHomeCourse(cacheBean.getBannerRes(),
                                            cacheBean.getCategoryAndIconRes(), // Category Icon
                                            cacheBean.getWechatSaleRes(), // 微信班级
                                            cacheBean.getHomeAdRes(), // 广告
                                            cacheBean.getHomeLiveListRes(), // 直播
                                            cacheBean.getRecommendGoodsRes(),
                                            cacheBean.getHotGoodsRes(),
                                            cacheBean.getNewGoodsRes(),
                                            null, false);
                                    data.setReady(true);
                                } else {
                                    data = new HomeCourseBean();
                                    data.setReady(true);
                                }
                                subscriber.onNext(data);
                            }
                            // onCompleted is reached whether or not a bean was emitted; only an
                            // exception takes the onError path.
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeCourseBean>>() {
                    @Override
                    public Observable<? extends HomeCourseBean> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get mode from cache error!", throwable));
                        YLog.error(this, "get mode from cache error!", throwable);
                        // A cache read or parse failure becomes an empty stream, so the network
                        // result can still follow in concat.
                        return Observable.empty();
                    }
                });

        // zip emits only after all eight requests have produced a value, and the gift model is
        // read from GiftModelManager at that moment rather than when the requests start.
        Observable<HomeCourseBean> remoteObs =
                Observable.zip(bannerApi, categoryApi, wechatSaleApi,
                        homeAdApi, liveListApi, recommendGoodsApi, hotGoodsApi, newGoodsApi,
                        (newBannerRes, categoryAndIconListRes, wechatSaleRes,
                         homeAdRes, homeLiveListRes, recommendGoodsRes, hotGoodsRes, newGoodsRes)
                        -> buildHomeCourse(newBannerRes, categoryAndIconListRes,
                                wechatSaleRes, homeAdRes, homeLiveListRes, recommendGoodsRes, hotGoodsRes,
                                newGoodsRes, GiftModelManager.getInstance().getGiftModel(), true))
                        .doOnNext(new Action1<HomeCourseBean>() {
                            @Override
                            public void call(HomeCourseBean homeCourseBean) {
                                Log.d(TAG, "load: save cache");

                                // The cache is written only when hasData() holds on the cache
                                // bean, so a load with nothing usable does not overwrite an
                                // earlier stored page.
                                if (homeCourseBean.getCacheBean().hasData()) {
                                    diskCache.put("key_home_course_" + channelId, toCacheJson(homeCourseBean.getCacheBean()));
                                }
                                // The cache bean is cleared after writing so subscribers receive
                                // the bean without the raw responses attached.
                                homeCourseBean.setCacheBean(null);
                            }
                        })
                        .onErrorResumeNext(e -> Observable.empty());

        if (!isRefresh) {
            // concat subscribes to the network only after the cache stream completes. If neither
            // stream emits, meaning no cache entry and a failed network load, subscribers get a
            // NoSuchElementException instead of a silent completion.
            return Observable.concat(localObs, remoteObs).switchIfEmpty(Observable.create(subscriber -> subscriber.onError(new NoSuchElementException())));
        } else {
            // A refresh that fails completes without emitting, because remoteObs swallows errors.
            return remoteObs;
        }
    }

    @Override
    public void updateLiveSubscribe(long lessonID, int status) {
    }

    @Override
    public Observable<GoodsGroupRes> fetchGoodsGroups(int goodsGroupType, final int pageIndex, final int pageSize) {
        return serverApi.getGoodsGroupList(goodsGroupType, pageIndex, pageSize, "terminal_app_android")
                .map(res -> {
                    // fill in the second category name of each goods group
                    if (res.isSuccessful() && res.data != null) {
                        for (GoodsGroupListBean bean : res.data) {
                            bean.setSecondCategoryName(ServiceFactory.getCategoryService()
                                    .getCategoryName(bean.getSecondCategory()));
                        }
                    }
                    return res;
                });
    }

    @Override
    public Observable<ActivityRes> fetchActivities(){
        return  serverApi.getActivity();
    }

    /**
     * The same as a refresh load: no cache read and no NoSuchElementException, though the fresh
     * result is still written to the cache.
     */
    @WorkerThread
    @Override
    public Observable<HomeCourseBean> fetchHomeCourse(final String userId, final int channelId) {
        return loadHomeCourse(userId, channelId, true);
    }

    /**
     * Returns an empty BindWechatSaleRes when there is no otherApi, so loadHomeCourse's zip still
     * gets a value for this slot.
     */
    @NotNull
    protected Observable<BindWechatSaleRes> getWechatSale(int channelId) {
        if (otherApi == null) {
            return Observable.just(new BindWechatSaleRes());
        }

        // The account id is turned into a string, and an empty string is sent as null.
        String userId = String.valueOf(ServiceFactory.getAccountService().getUserId());
        return otherApi.bindModuleCourseAssist(TextUtils.isEmpty(userId) ? null : userId,
                channelId, WechatSaleModule.MODULE_HQ_SY.getWechatModule())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BindWechatSaleRes>>() {
                    @Override
                    public Observable<? extends BindWechatSaleRes> call(Throwable throwable) {
                        // Failures here are only logged, not passed to ErrorReport as the other
                        // home requests are, and an empty response takes their place.
                        YLog.error(this, "get app home wechatsale error!", throwable);
                        return Observable.just(new BindWechatSaleRes());
                    }
                });
    }
}
