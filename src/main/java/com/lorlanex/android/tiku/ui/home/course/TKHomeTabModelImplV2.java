/*
 * Loads the course home page of the question-bank app by starting eight data sources in parallel
 * on the IO scheduler and zipping them into one HomeCourseBean. The sources are banners, category
 * icons, WeChat sale, home ads, live list, and intention and hot course ids. buildHomeCourseBean
 * turns each successful, non-empty response into a typed item. In the network path it also fills a
 * cache bean, which is then written as JSON under per-category disk keys. Unless refreshing, the
 * cached copy is emitted before the network result. updateLiveSubscribe edits the stored live list
 * in place.
 */
package com.lorlanex.android.tiku.ui.home.course;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.impl.IOtherjApi;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.velrono.data.server.mall.response.CategoryAndIconListRes;
import com.velrono.data.server.mall.response.LongArrayRes;
import com.velrono.data.server.response.HomeAdRes;
import com.velrono.data.server.response.HomeLiveListRes;
import com.velrono.data.server.response.NewBannerRes;
import com.velrono.data.server.wechatsale.entity.WechatSaleModule;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;
import com.google.gson.Gson;
import com.lorlanex.android.examchannel.HomeCourseBean;
import com.lorlanex.android.examchannel.HomeCourseCacheBean;
import com.lorlanex.android.examchannel.HomeTabModelImpl;
import com.lorlanex.android.examchannel.model.ChannelIconModel;
import com.lorlanex.android.examchannel.model.GiftModel;
import com.lorlanex.android.examchannel.model.GiftModelManager;
import com.lorlanex.android.platform.cache.SimpleDiskLruCache;
import com.lorlanex.android.platform.exception.ErrorReport;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.JApi;
import com.lorlanex.android.tiku.data.response.IconListRes;
import com.lorlanex.android.tiku.data.response.TikuBannerRes;
import com.lorlanex.android.tiku.model.Banner;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Extends the shared tab model so that the question-bank sources replace its banner and icon
 * requests.
 */
public class TKHomeTabModelImplV2 extends HomeTabModelImpl {
    /**
     * The live list is stored under its own key so updateLiveSubscribe can rewrite it alone. The
     * full key is this prefix plus the category id, for example "key_home_course_live_12".
     */
    private static final String KEY_HOME_COURSE_LIVE = "key_home_course_live_";
    private static final String KEY_HOME_COURSE = "key_home_course_";
    private static final String TAG = "HomeTabModelImplV2";

    /**
     * Read only by updateLiveSubscribe. loadHomeCourse uses its own categoryId parameter, so the
     * two must be the same value for a subscription edit to reach the list that loads later.
     */
    private final int categoryId;
    private JApi jApi;
    private ITikuApi tikuApi;
    private List<CategoryAndIconListRes.DataBean.CateListBean> cateList;
    /**
     * Its module code goes to bindModuleCourseAssist in getWechatSale.
     */
    private WechatSaleModule wechatSaleModule;

    public TKHomeTabModelImplV2(JApi jApi,
                                IServerApi serverApi,
                                SimpleDiskLruCache diskCache,
                                IOtherjApi otherApi,
                                ITikuApi tikuApi,
                                int mainCategory,
                                WechatSaleModule wechatSaleModule) {
        super(serverApi, diskCache, otherApi);
        this.categoryId = mainCategory;
        this.jApi = jApi;
        this.tikuApi = tikuApi;
        this.wechatSaleModule = wechatSaleModule;
    }

    /**
     * Each source falls back to an empty response object on error, so one failing request still
     * lets the zip emit, and the builder then leaves that section out.
     */
    @Override
    public Observable<HomeCourseBean> loadHomeCourse(String userName, int categoryId, boolean isRefresh) {
        //banner
        Observable<NewBannerRes> bannerObservable = jApi.getTikuBanner(categoryId, 7)
                .flatMap(new Func1<TikuBannerRes, Observable<NewBannerRes>>() {
                    @Override
                    public Observable<NewBannerRes> call(TikuBannerRes tikuBannerRes) {
                        // The status is copied even on failure, but data is left unset.
                        // buildHomeCourseBean's isSuccessful check then drops the banner section.
                        NewBannerRes newBannerRes = new NewBannerRes();
                        newBannerRes.mStatus = tikuBannerRes.mStatus;
                        if (tikuBannerRes.isSuccessful()) {
                            // Maps each question-bank banner to the shared banner type, with path
                            // becoming pic and url kept as is.
                            List<NewBanner> newBannerList = new ArrayList<>(tikuBannerRes.getData().size());
                            for (Banner tkbanner : tikuBannerRes.getData()) {
                                NewBanner newBanner = new NewBanner();
                                newBanner.pic = tkbanner.path;
                                newBanner.url = tkbanner.url;
                                newBannerList.add(newBanner);
                            }
                            newBannerRes.data = newBannerList;
                        }
                        return Observable.just(newBannerRes);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NewBannerRes>>() {
                    @Override
                    public Observable<? extends NewBannerRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get banner error", throwable));
                        YLog.error(this, "get banner error!", throwable);
                        return Observable.just(new NewBannerRes());
                    }
                })
                .subscribeOn(Schedulers.io());

        //icon
        Observable<CategoryAndIconListRes> iconObservable = jApi.getTkIconList(categoryId, 1)
                .flatMap(new Func1<IconListRes, Observable<CategoryAndIconListRes>>() {
                    @Override
                    public Observable<CategoryAndIconListRes> call(IconListRes iconListRes) {
                        // Only the icon list is filled here, so the category part of the icon
                        // section stays empty on this path.
                        CategoryAndIconListRes categoryAndIconListRes = new CategoryAndIconListRes();
                        CategoryAndIconListRes.DataBean dataBean = new CategoryAndIconListRes.DataBean();
                        categoryAndIconListRes.mStatus = iconListRes.mStatus;
                        dataBean.setIconList(iconListRes.getData());
                        categoryAndIconListRes.setData(dataBean);
                        return Observable.just(categoryAndIconListRes);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<CategoryAndIconListRes>>() {
                    @Override
                    public Observable<CategoryAndIconListRes> call(Throwable throwable) {
                        YLog.error(this, "get app category error!", throwable);
                        ErrorReport.report(new Exception("get app category error!", throwable));
                        return Observable.just(new CategoryAndIconListRes());
                    }
                }).subscribeOn(Schedulers.io());

        //wechatsale
        Observable<BindWechatSaleRes> wechatObservable = getWechatSale(categoryId)
                .subscribeOn(Schedulers.io());


        //hometad
        Observable<HomeAdRes> homeAdObservable = getServerApi().getHomeAd(2, 1, 0, 0, 0, 4, categoryId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeAdRes>>() {
                    @Override
                    public Observable<? extends HomeAdRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get home ad error!", throwable));
                        YLog.error(this, "get home ad error!", throwable);
                        return Observable.just(new HomeAdRes());
                    }
                }).subscribeOn(Schedulers.io());

        //homelivelist
        Observable<HomeLiveListRes> liveObservable = getServerApi().getHomeLiveList(userName, categoryId, 0, 6)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeLiveListRes>>() {
                    @Override
                    public Observable<? extends HomeLiveListRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get home live list error!", throwable));
                        YLog.error(this, "get home live list error!", throwable);
                        return Observable.just(new HomeLiveListRes());
                    }
                }).subscribeOn(Schedulers.io());

        //获取意向课程id
        Observable<LongArrayRes> intentionObservable = jApi.getRecommendIdListBySecondCategory(userName, categoryId, 1)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends LongArrayRes>>() {
                    @Override
                    public Observable<? extends LongArrayRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get intention goods error!", throwable));
                        YLog.error(this, "get intention goods error!", throwable);
                        return Observable.just(new LongArrayRes());
                    }
                }).subscribeOn(Schedulers.io());

        //获取热销课程id
        Observable<LongArrayRes> hotObservable = jApi.getRecommendIdListBySecondCategory(userName, categoryId, 2)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends LongArrayRes>>() {
                    @Override
                    public Observable<? extends LongArrayRes> call(Throwable throwable) {
                        ErrorReport.report(new Exception("get home hot goods error!", throwable));
                        YLog.error(this, "get home hot goods error!", throwable);
                        return Observable.just(new LongArrayRes());
                    }
                }).subscribeOn(Schedulers.io());

        //TK不需要上新课程，直接赋值空数组
        Observable<LongArrayRes> newObservable = Observable.just(new LongArrayRes());

        // Has no subscribeOn, so the disk reads run on the thread that subscribes. If the course
        // key is missing it completes without an item, and concat moves straight on to the
        // network.
        Observable<HomeCourseBean> cacheObservable = Observable.<HomeCourseBean>create(subscriber -> {
            try {
                if (getDiskCache().contains(KEY_HOME_COURSE + categoryId)) {
                    Gson gson = new Gson();
                    HomeCourseCacheBean cacheBean = gson.fromJson(getDiskCache().get(KEY_HOME_COURSE + categoryId),
                            HomeCourseCacheBean.class);
                    // The live list is read from its separate key. An empty stored string gives
                    // null, and the builder then skips the live section.
                    HomeLiveListRes homeLiveListRes = gson.fromJson(getDiskCache().get(KEY_HOME_COURSE_LIVE + categoryId),
                            HomeLiveListRes.class);
                    cacheBean.setHomeLiveListRes(homeLiveListRes);
                    HomeCourseBean homeCourseBean;
                    if (cacheBean != null) {
                        Log.d(TAG, "load: from cache");
                        // saveCache is false, so the rebuilt bean gets no cache bean and the
                        // network step's disk write is not triggered for cached data.
                        homeCourseBean = buildHomeCourseBean(cacheBean.getNewBannerRes(),
                                cacheBean.getCategoryAndIconListRes(), cacheBean.getBindWechatSaleRes(),
                                cacheBean.getHomeAdRes(), cacheBean.getHomeLiveListRes(),
                                cacheBean.getIntentionGoodsRes(), cacheBean.getHotGoodsRes(),
                                cacheBean.getNewGoodsRes(), null, false);
                        homeCourseBean.setFromCache(true);
                    } else {
                        homeCourseBean = new HomeCourseBean();
                        homeCourseBean.setFromCache(true);
                    }
                    subscriber.onNext(homeCourseBean);
                }
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends HomeCourseBean>>() {

            @Override
            public Observable<? extends HomeCourseBean> call(Throwable throwable) {
                ErrorReport.report(new Exception("get mode from cache error!", throwable));
                YLog.error(this, "get mode from cache error!", throwable);
                // A corrupt or unreadable cache becomes an empty stream, so the network result can
                // still follow.
                return Observable.empty();
            }
        });

        // The lambda's parameters follow the order of the eight sources given to zip. Reordering
        // either list without the other would pass responses to the wrong builder slots.
        Observable<HomeCourseBean> result = Observable.zip(bannerObservable, iconObservable, wechatObservable, homeAdObservable, liveObservable,
                intentionObservable, hotObservable, newObservable,
                (newBannerRes, categoryAndIconListRes, bindWechatSaleRes, homeAdRes, homeLiveListRes, intentionRes, hotRes,
                 newRes) -> buildHomeCourseBean(newBannerRes, categoryAndIconListRes, bindWechatSaleRes, homeAdRes,
                        homeLiveListRes, intentionRes, hotRes, newRes, GiftModelManager.getInstance().getGiftModel(), true))
                .doOnNext(homeCourseBean -> {
                    Log.d(TAG, "load: save cache");
                    // Disk is written only when the cache bean reports data. Otherwise the
                    // previous cache entry is left as it was.
                    if (homeCourseBean.getCacheBean().hasData()) {
                        getDiskCache().put(KEY_HOME_COURSE + categoryId, toCacheJson(homeCourseBean.getCacheBean()));
                        getDiskCache().put(KEY_HOME_COURSE_LIVE + categoryId,
                                liveListToJson(homeCourseBean.getCacheBean().getHomeLiveListRes()));
                    }
                    //不用保存缓存时置空homeCourseCacheBean对象，释放对homeCourseCacheBean的引用
                    homeCourseBean.setCacheBean(null);
                })
                .onErrorResumeNext(throwable -> Observable.empty());

        // A refresh skips the cache; otherwise the cached bean comes first and the network bean
        // follows. If neither yields an item, the caller gets NoSuchElementException, on a
        // refresh too.
        return (isRefresh ? result : Observable.concat(cacheObservable, result))
                .switchIfEmpty(Observable.create(subscriber -> {
                    subscriber.onError(new NoSuchElementException());
                }));
    }

    /**
     * A null bean is stored as an empty string instead of JSON.
     */
    private String toCacheJson(HomeCourseCacheBean bean) {
        if (bean == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * Null lists are stored as an empty string, which the cache load and updateLiveSubscribe later
     * read back as null.
     */
    private String liveListToJson(HomeLiveListRes bean) {
        if (bean == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * Adds items in a fixed order: banner, holiday ads, category icons, live group, WeChat sale,
     * trial courses, excellent courses. A section is added only when its response is non-null,
     * successful and non-empty. When saveCache is true, the raw responses of added sections are
     * also recorded in the new cache bean.
     */
    @NotNull
    private HomeCourseBean buildHomeCourseBean(NewBannerRes newBannerRes, CategoryAndIconListRes categoryAndIconListRes,
                                               BindWechatSaleRes bindWechatSaleRes, HomeAdRes homeAdRes,
                                               HomeLiveListRes homeLiveListRes, LongArrayRes intentionIds,
                                               LongArrayRes hotIds, LongArrayRes newIds, GiftModel giftModel, boolean saveCache) {
        HomeCourseBean bean = new HomeCourseBean();
        if (saveCache) {
            bean.setCacheBean(new HomeCourseCacheBean());
        }

        if (newBannerRes != null && newBannerRes.isSuccessful()) {
            boolean isNeedUpdate = false;
            List<NewBanner> newBannerList = newBannerRes.data;
            if (newBannerList != null && newBannerList.size() > 0) {
                isNeedUpdate = true;
            }
            if (isNeedUpdate) {
                if (saveCache) {
                    // The copy is taken before the wrap below changes newBannerRes.data. This way
                    // the cache keeps the plain list; a cached wrapped list would be wrapped again
                    // on every load.
                    NewBannerRes bannerRes = new NewBannerRes();
                    bannerRes.data = new ArrayList<>(newBannerRes.data.size());
                    bannerRes.data.addAll(newBannerRes.data);
                    bannerRes.mStatus = newBannerRes.mStatus;
                    bean.getCacheBean().setNewBannerRes(bannerRes);
                }

                // Each item's payload is a one-element list holding the whole banner list.
                List<Object> list = new ArrayList<>(1);
                int size = newBannerRes.data.size();
                // Wrap the banner list with copies of the last and first item for looping
                if (size > 1) {
                    // For banners [A, B, C] the list becomes [C, A, B, C, A]. A single banner is
                    // left unwrapped.
                    NewBanner firstBanner = newBannerRes.data.get(0);
                    NewBanner endBanner = newBannerRes.data.get(size - 1);
                    newBannerRes.data.add(firstBanner);
                    newBannerRes.data.add(0, endBanner);
                }
                list.add(newBannerRes.data);
                bean.addItem(new Pair<>(HomeCourseBean.TYPE_BANNER, list));
            }
        }

        if (homeAdRes != null && homeAdRes.isSuccessful()) {
            boolean isNeedUpdate = false;
            List<NewBanner> newBannerList = homeAdRes.data;
            if (newBannerList != null && newBannerList.size() > 0) {
                isNeedUpdate = true;
            }
            if (isNeedUpdate) {
                for (NewBanner newBanner : homeAdRes.data) {
                    // Only entries with adBannerType 1 become items, one TYPE_HOLIDAY_AD item per
                    // entry.
                    if (newBanner.adBannerType == 1) {
                        List<Object> list = new ArrayList<>(1);
                        list.add(newBanner);
                        bean.addItem(new Pair<>(HomeCourseBean.TYPE_HOLIDAY_AD, list));
                    }
                }

                // The whole ad response is cached once it has data, even if none of its entries is
                // type 1.
                if (saveCache) {
                    bean.getCacheBean().setHomeAdRes(homeAdRes);
                }
            }
        }

        if (categoryAndIconListRes != null && categoryAndIconListRes.isSuccessful()
                && categoryAndIconListRes.getData() != null
                && ((categoryAndIconListRes.getData().getIconList() != null
                && categoryAndIconListRes.getData().getIconList().size() > 0)
                || (categoryAndIconListRes.getData().getCateList() != null
                && categoryAndIconListRes.getData().getCateList().size() > 0))) {
            // Enters when either the category list or the icon list is non-empty.
            List<Object> list = new ArrayList<>(1);
            List<Object> iconList = new ArrayList<>();

            List<CategoryAndIconListRes.DataBean.CateListBean> cateList = categoryAndIconListRes.getData().getCateList();
            if (cateList != null && cateList.size() > 0) {
                ChannelIconModel cateModel;
                // Categories come first as TYPE_FIRST models. An isAll value of 1 becomes true and
                // any other value false.
                for (CategoryAndIconListRes.DataBean.CateListBean iconListBean : cateList) {
                    cateModel = new ChannelIconModel(
                            ChannelIconModel.TYPE_FIRST,
                            iconListBean.getSecondCategory(),
                            iconListBean.getIsAll() == 1,
                            iconListBean.getTitle(),
                            iconListBean.getBigImage(),
                            iconListBean.getTag()
                    );
                    iconList.add(cateModel);
                }
            }
            List<CategoryAndIconListRes.DataBean.IconListBean> iconListBeans = categoryAndIconListRes.getData().getIconList();
            if (iconListBeans != null && iconListBeans.size() > 0) {
                ChannelIconModel iconModel;
                // Icons follow the categories as TYPE_SECOND models in the same flat list, which
                // is then wrapped as one TYPE_CATEGORY item.
                for (CategoryAndIconListRes.DataBean.IconListBean iconListBean : iconListBeans) {
                    iconModel = new ChannelIconModel(
                            ChannelIconModel.TYPE_SECOND,
                            iconListBean.getUrl(),
                            iconListBean.getTitle(),
                            iconListBean.getPic(),
                            iconListBean.getTag()
                    );
                    iconList.add(iconModel);
                }
            }
            list.add(iconList);
            bean.addItem(new Pair<>(HomeCourseBean.TYPE_CATEGORY, list));

            if (saveCache) {
                bean.getCacheBean().setCategoryAndIconListRes(categoryAndIconListRes);
            }
        }

        // The live section needs a successful response with at least one live.
        boolean isNeedUpdate = false;
        if (homeLiveListRes != null && homeLiveListRes.isSuccessful()
                && (homeLiveListRes.data != null && homeLiveListRes.data.size() > 0)) {
            isNeedUpdate = true;
        }
        if (isNeedUpdate) {
            List<Object> list = new ArrayList<>(1);
            list.add(homeLiveListRes.data);
            bean.addItem(new Pair<>(HomeCourseBean.TYPE_LIVE_GROUP, list));

            if (saveCache) {
                bean.getCacheBean().setHomeLiveListRes(homeLiveListRes);
            }
        }

        // The WeChat item needs a non-null sale bean. The whole response data is also set on the
        // bean for later use.
        if (bindWechatSaleRes != null && bindWechatSaleRes.isSuccessful() && bindWechatSaleRes.getData() != null
                && bindWechatSaleRes.getData().getWechatSaleBean() != null) {
            List<Object> list = new ArrayList<>();
            list.add(bindWechatSaleRes.getData().getWechatSaleBean());
            bean.addItem(new Pair<>(HomeCourseBean.TYPE_WECHAT_SALE, list));
            bean.setWechatSaleData(bindWechatSaleRes.getData());
        }

        // Unlike the other sections, the payload here is the id list itself, not a wrapper list.
        if (intentionIds != null && intentionIds.isSuccessful() && intentionIds.getData() != null
                && intentionIds.getData().size() > 0) {
            bean.addItem(new Pair<>(HomeCourseBean.TYPE_TRIAL_COURSE, intentionIds.getData()));
            if (saveCache) {
                bean.getCacheBean().setIntentionGoodsRes(intentionIds);
            }
        }

        // Hot course ids are added the same way, as TYPE_EXCELLENT_COURSE.
        if (hotIds != null && hotIds.isSuccessful() && hotIds.getData() != null && hotIds.getData().size() > 0) {
            bean.addItem(new Pair<>(HomeCourseBean.TYPE_EXCELLENT_COURSE, hotIds.getData()));
            if (saveCache) {
                bean.getCacheBean().setHotGoodsRes(hotIds);
            }
        }

        return bean;
    }

    /**
     * Changes the subscribe state of one live in the stored list, so the next cached load shows
     * it. For example, liveId 42 with state 1 sets isSubscribe to 1 on the first entry whose id is
     * 42.
     */
    @Override
    public void updateLiveSubscribe(long liveId, int state) {
        if (getDiskCache().contains(KEY_HOME_COURSE_LIVE + categoryId)) {
            Gson gson = new Gson();
            HomeLiveListRes homeLiveListRes =
                    gson.fromJson(getDiskCache().get(KEY_HOME_COURSE_LIVE + categoryId), HomeLiveListRes.class);
            boolean isNeedUpdate = false;
            // A load without lives stored an empty string, which parses to null.
            List<GoodsLiveDetailBean> liveList = homeLiveListRes == null ? null : homeLiveListRes.data;
            if (liveList != null && liveList.size() > 0) {
                for (GoodsLiveDetailBean liveBean : homeLiveListRes.data) {
                    // Only the first matching id is changed, because the loop stops there.
                    if (liveBean.id == liveId) {
                        isNeedUpdate = true;
                        liveBean.isSubscribe = (state);
                        break;
                    }
                }
            }
            // The entry is rewritten only when a live matched. An unknown id leaves the disk
            // untouched.
            if (isNeedUpdate) {
                getDiskCache().put(KEY_HOME_COURSE_LIVE + categoryId, liveListToJson(homeLiveListRes));
            }
        }
    }

    /**
     * Binds the current user to the course-assist module for the category and returns the sale
     * data.
     */
    @Override
    @NotNull
    protected Observable<BindWechatSaleRes> getWechatSale(int categoryId) {
        // Without the other API, an empty response stands in, so the zip still gets an item.
        if (getOtherApi() == null) {
            return Observable.just(new BindWechatSaleRes());
        }
        String userName = ServiceFactory.getAccountService().getName();
        // An empty account name is sent as null instead of an empty string.
        return getOtherApi().bindModuleCourseAssist(TextUtils.isEmpty(userName) ? null : userName, categoryId,
                wechatSaleModule.getWechatModule())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BindWechatSaleRes>>() {
                    @Override
                    public Observable<? extends BindWechatSaleRes> call(Throwable throwable) {
                        // Errors are logged and replaced with an empty response, but unlike the
                        // other sources they are not passed to ErrorReport.
                        YLog.error(this, "get app home wechatsale error!", throwable);
                        return Observable.just(new BindWechatSaleRes());
                    }
                });
    }
}
