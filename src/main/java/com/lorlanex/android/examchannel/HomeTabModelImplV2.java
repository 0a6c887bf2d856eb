/*
 * Builds one channel's home page as an Observable of HomeCourseBean. loadHomeCourse first fetches
 * placement strategies and stores them in StrategyManager. It then runs seven page requests, each
 * configured by a stored strategy, and zips their results through buildHomeCourse. The usable
 * responses are written to the disk cache under per-channel keys. Unless refreshing, a bean
 * rebuilt from that cache is emitted before the network one, and updateLiveSubscribe rewrites the
 * cached live list so later cache loads show the new state.
 */
package com.lorlanex.android.examchannel;

import android.util.Log;

import androidx.core.util.Pair;

import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.impl.IOtherjApi;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.velrono.data.server.mall.bean.StrategyBean;
import com.velrono.data.server.mall.response.CategoryAndIconListRes;
import com.velrono.data.server.mall.response.GoodsGroupIdListRes;
import com.velrono.data.server.mall.response.RecommendListRes;
import com.velrono.data.server.mall.response.StrategyRes;
import com.velrono.data.server.response.HomeAdRes;
import com.velrono.data.server.response.HomeLiveListRes;
import com.velrono.data.server.response.NewBannerRes;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;
import com.google.gson.Gson;
import com.lorlanex.android.examchannel.model.ChannelIconModel;
import com.lorlanex.android.examchannel.model.GiftModel;
import com.lorlanex.android.examchannel.model.StrategyManager;
import com.lorlanex.android.platform.cache.SimpleDiskLruCache;
import com.lorlanex.android.platform.exception.ErrorReport;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func7;

@SuppressWarnings("unchecked")
public class HomeTabModelImplV2 extends HomeTabModelImpl {
    private static final String TAG = "HomeTabModelImplV2";
    /**
     * Key of the JSON cache bean for a channel. For channel 12 it is key_home_course_12, and the
     * live list sits apart under key_home_course_live_12. The keys cannot clash, because after the
     * shared prefix comes either the int's digits or live_.
     */
    private static final String KEY_HOME_COURSE_PREFIX = "key_home_course_";
    private static final String KEY_HOME_COURSE_LIVE_PREFIX = "key_home_course_live_";

    private List<CategoryAndIconListRes.DataBean.CateListBean> cateList;
    /**
     * This is the channel whose live cache updateLiveSubscribe edits. loadHomeCourse keys the
     * cache by its own channelId parameter, so both touch the same entries only when the two
     * values match.
     */
    private final int channelId;

    public HomeTabModelImplV2(IServerApi serverApi, SimpleDiskLruCache diskCache,
                              IOtherjApi otherApi, int channelId) {
        super(serverApi, diskCache, otherApi);
        this.channelId = channelId;
    }

    /**
     * With isRefresh, only network beans are emitted, and the stream may complete with none.
     * Otherwise a cached bean can come first, followed by the network bean; if neither yields
     * anything, the stream errors with NoSuchElementException.
     */
    @Override
    public Observable<HomeCourseBean> loadHomeCourse(String cardCode,
                                                     final int channelId,
                                                     final boolean isRefresh) {
        return getOtherApi().getStrategyList(cardCode, channelId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends StrategyRes>>() {
                    @Override
                    public Observable<? extends StrategyRes> call(Throwable throwable) {
                        return Observable.just(new StrategyRes());
                    }
                }).flatMap(new Func1<StrategyRes, Observable<HomeCourseBean>>() {
                    @Override
                    public Observable<HomeCourseBean> call(StrategyRes strategyRes) {

                        if (strategyRes.isSuccessful() && strategyRes.getData() != null) {
                            // Strategies are indexed by strategy type. When two beans share a
                            // type, the later one in the list replaces the earlier.
                            Map<Integer, StrategyBean> transfer = new HashMap<>();
                            for (StrategyBean bean : strategyRes.getData()) {
                                transfer.put(bean.getStrategyType(), bean);
                            }

                            // An empty or failed response leaves previously stored strategies in
                            // place instead of clearing them.
                            if (!transfer.isEmpty()) {
                                StrategyManager.getInstance().putStrategies(channelId, transfer);
                            }
                        }

                        // Each request below reads the strategy stored under a fixed type (4 here)
                        // for its id and top value. If none is stored, it sends a null id and a
                        // top of 1.
                        StrategyBean bannerStrategy =
                                StrategyManager.getInstance().getStrategy(channelId, 4);

                        Observable<NewBannerRes> banner = getOtherApi().getBannerList("7", 1,
                                channelId,
                                bannerStrategy == null ? null : bannerStrategy.getId(),
                                bannerStrategy == null ? 1 : bannerStrategy.getStrategyTop())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NewBannerRes>>() {
                                    @Override
                                    public Observable<? extends NewBannerRes> call(Throwable throwable) {
                                        // Every request built in this method reports its error and
                                        // substitutes an empty response, so one failing request
                                        // cannot fail the zip below.
                                        ErrorReport.report(new Exception("get banner error", throwable));
                                        YLog.error(this, "get banner error!", throwable);
                                        return Observable.just(new NewBannerRes());
                                    }
                                });

                        StrategyBean appCategoryStrategy =
                                StrategyManager.getInstance().getStrategy(channelId, 5);
                        Observable<CategoryAndIconListRes> categoryObservable = getOtherApi()
                                .getAppIconList(channelId,
                                        appCategoryStrategy == null ? null
                                        : appCategoryStrategy.getId(),
                                        appCategoryStrategy == null ? 1
                                        : appCategoryStrategy.getStrategyTop())
                                .onErrorResumeNext(new Func1<Throwable, Observable<CategoryAndIconListRes>>() {
                                    @Override
                                    public Observable<CategoryAndIconListRes> call(Throwable throwable) {
                                        YLog.error(this, "get app category error!", throwable);
                                        ErrorReport.report(new Exception("get app category error!", throwable));
                                        return Observable.just(new CategoryAndIconListRes());
                                    }
                                });

                        // This source comes from the inherited getWechatSale with no fallback
                        // added here. Any error it emits reaches the network chain's own
                        // onErrorResumeNext, which ends that chain with no bean.
                        Observable<BindWechatSaleRes> wechatSale = getWechatSale(channelId);

                        // This is the only page request sent through getServerApi rather than
                        // getOtherApi, and it is not configured by a stored strategy.
                        Observable<HomeAdRes> ad = getServerApi().getHomeAd(2, 1, 0, 0, 0, 4, channelId)
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeAdRes>>() {
                                    @Override
                                    public Observable<? extends HomeAdRes> call(Throwable throwable) {
                                        ErrorReport.report(new Exception("get home ad error!", throwable));
                                        YLog.error(this, "get home ad error!", throwable);
                                        return Observable.just(new HomeAdRes());
                                    }
                                });

                        StrategyBean liveStrategy = StrategyManager.getInstance().getStrategy(channelId, 2);
                        Observable<HomeLiveListRes> live = getOtherApi().getLiveCourseList(cardCode, channelId, 0, 6,
                                liveStrategy == null ? null : liveStrategy.getId(),
                                liveStrategy == null ? 1 : liveStrategy.getStrategyTop())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeLiveListRes>>() {
                                    @Override
                                    public Observable<? extends HomeLiveListRes> call(Throwable throwable) {
                                        ErrorReport.report(new Exception("get home live list error!", throwable));
                                        YLog.error(this, "get home live list error!", throwable);
                                        return Observable.just(new HomeLiveListRes());
                                    }
                                });

                        StrategyBean recommendStrategy =
                                StrategyManager.getInstance().getStrategy(channelId, 1);
                        // buildHomeCourse reads this one response for two sections: the high
                        // course list and the experience course list.
                        Observable<GoodsGroupIdListRes> goodsGroupIDs =
                                getOtherApi().getGoodsGroupIdList(cardCode, channelId, 1,
                                        recommendStrategy == null ? null : recommendStrategy.getId(),
                                        recommendStrategy == null ? 1 : recommendStrategy.getStrategyTop())
                                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends GoodsGroupIdListRes>>() {
                                            @Override
                                            public Observable<? extends GoodsGroupIdListRes> call(Throwable throwable) {
                                                ErrorReport.report(new Exception("get intention goods error!", throwable));
                                                YLog.error(this, "get intention goods error!", throwable);
                                                return Observable.just(new GoodsGroupIdListRes());
                                            }
                                        });
                        StrategyBean hotStrategy = StrategyManager.getInstance().getStrategy(channelId, 3);

                        Observable<RecommendListRes> recommendRes = getOtherApi().getMoreRecommendList(cardCode, channelId,
                                hotStrategy == null ? null : hotStrategy.getId(),
                                hotStrategy == null ? 1 : hotStrategy.getStrategyTop())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends RecommendListRes>>() {
                                    @Override
                                    public Observable<? extends RecommendListRes> call(Throwable throwable) {
                                        ErrorReport.report(new Exception("get home hot goods error!", throwable));
                                        YLog.error(this, "get home hot goods error!", throwable);
                                        return Observable.just(new RecommendListRes());
                                    }
                                });

                        // 读取缓存数据
                        Observable<HomeCourseBean> cacheSub = Observable.create(new Observable.OnSubscribe<HomeCourseBean>() {
                            // Emits at most one bean and then completes. If the course key is
                            // absent it emits nothing; otherwise it rebuilds the page from the
                            // cached responses with cache false and marks it ready. Any exception,
                            // such as unparsable JSON, goes to onError and is turned into an empty
                            // stream below, so a broken cache never blocks the network load.
                            @Override
                            public void call(Subscriber<? super HomeCourseBean> subscriber) {
                                try {
                                    if (getDiskCache().contains(KEY_HOME_COURSE_PREFIX + channelId)) {
                                        Gson gson = new Gson();
                                        HomeCourseBean homeCourseBean;
                                        HomeCourseCacheBean cacheBean = gson.fromJson(getDiskCache().getString(KEY_HOME_COURSE_PREFIX + channelId),
                                                HomeCourseCacheBean.class);
                                        // The live list is read from its own key and attached to
                                        // the cache bean before building, because buildHomeCourse
                                        // takes it from cacheBean.getLiveList().
                                        HomeLiveListRes liveListRes = gson.fromJson(getDiskCache().getString(KEY_HOME_COURSE_LIVE_PREFIX + channelId),
                                                HomeLiveListRes.class);
                                        cacheBean.setLiveList(liveListRes);
                                        if (cacheBean != null) {
                                            Log.d(TAG, "load: from cache");
                                            // Passing false means no new cache bean is made. The
                                            // banner padding inside still mutates a list, but that
                                            // list was freshly parsed here and is not written
                                            // back.
                                            homeCourseBean = buildHomeCourse(cacheBean.getBanner(),
                                                    cacheBean.getCategoryAndIconList(),
                                                    cacheBean.getWechatSale(), cacheBean.getHomeAd(), cacheBean.getLiveList(),
                                                    cacheBean.getGoodsGroupIdList(), cacheBean.getRecommendList(), null, false);
                                            // 标识是缓存数据
                                            homeCourseBean.setReady(true);
                                        } else {
                                            homeCourseBean = new HomeCourseBean();
                                            homeCourseBean.setReady(true);
                                        }
                                        subscriber.onNext(homeCourseBean);
                                    }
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
                                // An empty result lets concat move straight on to the network
                                // source.
                                return Observable.empty();
                            }
                        });

                        // zip combines one result from each source per bean. It builds with cache
                        // true so the raw responses are collected into a cache bean for the
                        // doOnNext that follows.
                        Observable<HomeCourseBean> network = Observable.zip(banner, categoryObservable,
                                wechatSale, ad, live, goodsGroupIDs, recommendRes,
                                new Func7<NewBannerRes,
                                        CategoryAndIconListRes,
                                        BindWechatSaleRes,
                                        HomeAdRes,
                                        HomeLiveListRes,
                                        GoodsGroupIdListRes,
                                        RecommendListRes,
                                        HomeCourseBean>() {

                                    @Override
                                    public HomeCourseBean call(NewBannerRes bannerRes,
                                                               CategoryAndIconListRes categoryAndIconListRes,
                                                               BindWechatSaleRes bindWechatSaleRes,
                                                               HomeAdRes homeAdRes,
                                                               HomeLiveListRes liveListRes,
                                                               GoodsGroupIdListRes goodsGroupIdListRes,
                                                               RecommendListRes recommendListRes) {
                                        return buildHomeCourse(bannerRes, categoryAndIconListRes, bindWechatSaleRes,
                                                homeAdRes, liveListRes, goodsGroupIdListRes, recommendListRes, null, true);
                                    }
                                }).doOnNext(new Action1<HomeCourseBean>() {
                                    @Override
                                    public void call(HomeCourseBean homeCourseBean) {
                                        Log.d(TAG, "load: save cache");
                                        // The cache is written only when some section had data, so
                                        // a load where everything failed does not overwrite a good
                                        // cache with empty content.
                                        if (homeCourseBean.getCacheBean().hasAnyData()) {
                                            getDiskCache().put(KEY_HOME_COURSE_PREFIX + channelId, toCacheJson(homeCourseBean.getCacheBean()));
                                            // If the live list is null, toLiveJson stores an empty
                                            // string. Gson parses that back to null on the cache
                                            // path, and updateLiveSubscribe then finds nothing to
                                            // update.
                                            getDiskCache().put(KEY_HOME_COURSE_LIVE_PREFIX + channelId, toLiveJson(homeCourseBean.getCacheBean().getLiveList()));
                                        }
                                        // The cache bean is dropped after saving, before the bean
                                        // reaches subscribers, so they receive it without the raw
                                        // responses.
                                        homeCourseBean.setCacheBean(null);
                                    }
                                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeCourseBean>>() {
                                    @Override
                                    public Observable<? extends HomeCourseBean> call(Throwable throwable) {
                                        // Network errors end this source with no bean instead of
                                        // an error. For a refresh, the caller therefore sees
                                        // completion with nothing emitted.
                                        return Observable.empty();
                                    }
                                });

                        if(isRefresh){
                            return network;
                        } else {
                            // concat subscribes to the network only after the cache source
                            // completes, so the cached page arrives first. For example, a cache
                            // hit plus a working network gives two beans, while no cache key plus
                            // a failed network gives none, which switchIfEmpty turns into
                            // NoSuchElementException.
                            return Observable.concat(cacheSub, network)
                                    .switchIfEmpty(Observable.create(new Observable.OnSubscribe<HomeCourseBean>() {
                                        @Override
                                        public void call(Subscriber<? super HomeCourseBean> subscriber) {
                                            subscriber.onError(new NoSuchElementException());
                                        }
                                    }));
                        }
                    }
                });
    }

    /**
     * Null becomes an empty string so the disk cache always receives a string.
     */
    private String toCacheJson(HomeCourseCacheBean cacheBean) {
        if (cacheBean == null) {
            return "";
        }
        return new Gson().toJson(cacheBean);
    }

    private String toLiveJson(HomeLiveListRes liveListRes) {
        if (liveListRes == null) {
            return "";
        }
        return new Gson().toJson(liveListRes);
    }

    /**
     * Turns the raw responses into sections, added in this order: banner, type-1 ads, category
     * icons, live, wechat sale, high courses, gift, trial courses, then recommend title and
     * courses. A section is skipped when its response is null, unsuccessful or empty. With cache
     * true, each usable response except wechat sale is also recorded in a new cache bean.
     */
    @NotNull
    private HomeCourseBean buildHomeCourse(NewBannerRes bannerRes,
                                           CategoryAndIconListRes categoryAndIconListRes,
                                           BindWechatSaleRes bindWechatSaleRes,
                                           HomeAdRes homeAdRes,
                                           HomeLiveListRes liveListRes,
                                           GoodsGroupIdListRes goodsGroupIdListRes,
                                           RecommendListRes recommendListRes,
                                           GiftModel gift,
                                           boolean cache) {
        HomeCourseBean homeCourseBean = new HomeCourseBean();
        // Only network builds create a cache bean. With false, every cache write below is skipped.
        if (cache) {
            homeCourseBean.setCacheBean(new HomeCourseCacheBean());
        }
        //顶部banner
        if (bannerRes != null && bannerRes.isSuccessful()
                && bannerRes.data != null && bannerRes.data.size() > 0) {
            if (cache) {
                // The cached copy goes into a new list before the padding below, so the saved
                // banners keep their original order and count.
                NewBannerRes cacheRes = new NewBannerRes();
                cacheRes.mStatus = bannerRes.mStatus;
                List<NewBanner> data = new ArrayList<>(bannerRes.data.size());
                data.addAll(bannerRes.data);
                cacheRes.data = data;
                homeCourseBean.getCacheBean().setBanner(cacheRes);
            }
            List<List<NewBanner>> bannerItem = new ArrayList<>(1);
            int bannerCount = bannerRes.data.size();
            // banner 大于一个才需要首尾添加
            if(bannerCount > 1) {
                // With more than one banner, the list is padded by mutating bannerRes.data itself:
                // the last item is prepended and the first appended. So [A,B,C] becomes
                // [C,A,B,C,A]. A single banner is left as is.
                NewBanner firstBanner = bannerRes.data.get(0);
                NewBanner lastBanner = bannerRes.data.get(bannerCount -1);
                bannerRes.data.add(firstBanner);
                bannerRes.data.add(0, lastBanner);
            }
            bannerItem.add(bannerRes.data);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_BANNER, bannerItem));
        }

        //首页数据
        if (homeAdRes != null && homeAdRes.isSuccessful()
                && homeAdRes.data != null && homeAdRes.data.size() > 0) {
            // 数据中没有 header 数据 则过滤掉
            for (NewBanner adBanner : homeAdRes.data) {
                // Each ad of type 1 becomes its own one-item section, in response order. Other ads
                // add no section, but the whole response is still cached below.
                if (adBanner.adBannerType == 1) {
                    List<Object> headerList = new ArrayList<>(1);
                    headerList.add(adBanner);
                    homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_HOLIDAY_AD, headerList));
                }
            }
            if (cache) {
                homeCourseBean.getCacheBean().setHomeAd(homeAdRes);
            }
        }

        //app二级图标入口
        if (categoryAndIconListRes != null && categoryAndIconListRes.isSuccessful()
                && categoryAndIconListRes.getData() != null
                && ((categoryAndIconListRes.getData().getIconList() != null
                && categoryAndIconListRes.getData().getIconList().size() > 0
        ) || (categoryAndIconListRes.getData().getCateList() != null
                && categoryAndIconListRes.getData().getCateList().size() > 0))) {
            // Both lists go into one section: categories first as TYPE_FIRST models, then icons as
            // TYPE_SECOND. Either list may be missing as long as the other has items.
            List<List<ChannelIconModel>> channelIconItem = new ArrayList<>(1);
            List<ChannelIconModel> list = new ArrayList<>();
            List<CategoryAndIconListRes.DataBean.CateListBean> cateListBeanList = categoryAndIconListRes.getData().getCateList();
            if (cateListBeanList != null && cateListBeanList.size() > 0) {
                for (CategoryAndIconListRes.DataBean.CateListBean cate : cateListBeanList) {
                    ChannelIconModel model = new ChannelIconModel(
                            ChannelIconModel.TYPE_FIRST,
                            cate.getSecondCategory(),
                            cate.getIsAll() == 1,
                            cate.getTitle(),
                            cate.getBigImage(),
                            cate.getTag());
                    list.add(model);
                }
            }
            List<CategoryAndIconListRes.DataBean.IconListBean> iconListBeanList = categoryAndIconListRes.getData().getIconList();
            if (iconListBeanList != null && iconListBeanList.size() > 0) {
                for (CategoryAndIconListRes.DataBean.IconListBean iconItem : iconListBeanList) {
                    ChannelIconModel model = new ChannelIconModel(ChannelIconModel.TYPE_SECOND,
                            iconItem.getUrl(),
                            iconItem.getTitle(), iconItem.getPic(), iconItem.getTag());
                    list.add(model);
                }
            }
            channelIconItem.add(list);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_CATEGORY, channelIconItem));
            if (cache) {
                homeCourseBean.getCacheBean().setCategoryAndIconList(categoryAndIconListRes);
            }
        }

        //直播课
        boolean hasLiveData = liveListRes != null && liveListRes.isSuccessful() && liveListRes.data != null && liveListRes.data.size() > 0;
        if (hasLiveData) {
            List<List<GoodsLiveDetailBean>> liveItem = new ArrayList<>(1);
            // The section holds the response's own list, not a copy.
            liveItem.add(liveListRes.data);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_LIVE_GROUP, liveItem));
            if (cache) {
                homeCourseBean.getCacheBean().setLiveList(liveListRes);
            }
        }

        // 微信课程营销
        if (bindWechatSaleRes != null && bindWechatSaleRes.isSuccessful()
                && bindWechatSaleRes.getData() != null
                && bindWechatSaleRes.getData().getWechatSaleBean() != null) {
            // The sale bean is added as a section and also kept on the course bean through
            // setWechatSaleBean. This response is not recorded in the cache bean here.
            List<Object> wechatGiftsItem = new ArrayList<>();
            wechatGiftsItem.add(bindWechatSaleRes.getData().getWechatSaleBean());
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_WECHAT_SALE, wechatGiftsItem));
            homeCourseBean.setWechatSaleBean(bindWechatSaleRes.getData());
        }

        //高端培训点播课程
        if (goodsGroupIdListRes != null && goodsGroupIdListRes.isSuccessful()
                && goodsGroupIdListRes.getData() != null) {
            // The response is cached even when the high course list is empty, since the trial
            // course section below reads the same response.
            if (goodsGroupIdListRes.getData().getHighCourseList() != null
                    && goodsGroupIdListRes.getData().getHighCourseList().size() > 0) {
                homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_EXCELLENT_COURSE,
                        goodsGroupIdListRes.getData().getHighCourseList()));
            }
            if (cache) {
                homeCourseBean.getCacheBean().setGoodsGroupIdList(goodsGroupIdListRes);
            }
        }

        // 礼包
        List<Object> vipGiftsItem = new ArrayList<>();
        // The gift section is added unconditionally with a fresh GiftModel, so the bean has at
        // least one section even when every response failed.
        vipGiftsItem.add(new GiftModel());
        homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_GIFT, vipGiftsItem));

        //体验课类型
        if (goodsGroupIdListRes != null && goodsGroupIdListRes.isSuccessful()
                && goodsGroupIdListRes.getData() != null
                && goodsGroupIdListRes.getData().getExpCourseList() != null && goodsGroupIdListRes.getData().getExpCourseList().size() > 0) {
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_TRIAL_COURSE,
                    goodsGroupIdListRes.getData().getExpCourseList()));
        }

        //推荐课程类型
        if (recommendListRes != null && recommendListRes.isSuccessful()
                && recommendListRes.getData() != null && recommendListRes.getData().size() > 0) {
            List<Object> hotTitle = new ArrayList<>();
            // The title section holds a single element, the integer 1, so it contributes exactly
            // one item.
            hotTitle.add(1);
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_RECOMMEND_TITLE, hotTitle));
            homeCourseBean.addSection(new Pair<>(HomeCourseBean.TYPE_RECOMMEND_COURSE, recommendListRes.getData()));
            if (cache) {
                homeCourseBean.getCacheBean().setRecommendList(recommendListRes);
            }
        }

        return homeCourseBean;
    }

    /**
     * Patches the cached live list and does nothing if the live key is absent, the list is empty
     * or no item matches. Only the first item with a matching id changes, and the cache is
     * rewritten only when something changed. Disk reads and writes run on the calling thread,
     * which the interface marks as a worker thread.
     */
    @Override
    public void updateLiveSubscribe(long liveId, int isSubscribe) {
        if (getDiskCache().contains(KEY_HOME_COURSE_LIVE_PREFIX + channelId)) {
            boolean updated = false;
            HomeLiveListRes liveListRes = new Gson().fromJson(getDiskCache().getString(KEY_HOME_COURSE_LIVE_PREFIX + channelId), HomeLiveListRes.class);
            // 缓存内容为空时解析结果为 null
            List<GoodsLiveDetailBean> liveList = liveListRes != null ? liveListRes.data : null;
            if (liveList != null && liveList.size() > 0) {
                for (GoodsLiveDetailBean bean : liveListRes.data) {
                    if (bean.id == liveId) {
                        bean.isSubscribe = isSubscribe;
                        updated = true;
                        break;
                    }
                }
            }
            if (updated) {
                getDiskCache().put(KEY_HOME_COURSE_LIVE_PREFIX + channelId, toLiveJson(liveListRes));
            }
        }
    }
}
