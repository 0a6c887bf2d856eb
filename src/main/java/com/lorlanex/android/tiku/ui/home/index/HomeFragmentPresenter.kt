/*
 * Loads the home screen of the question bank for a category and hands each result to the MVP view:
 * daily exercise, entrance assessment, chapter progress, exam cards, feature entries, banners,
 * goods groups and activity materials. getPageModel turns each request into a section model that
 * falls back to an empty one on error, zips the eight together, builds one HomePageModel with
 * buildPageModel, and stores its cacheable part as JSON in the disk cache under a per-category
 * key. On a non-refresh load the cached page is emitted first and the network page follows. The
 * other methods refresh one section or sign up for an exam group, all through the base presenter's
 * subscription and mvpView. Exam cards and chapter progress are marked when
 * ChapterOrPaperExerciseRecordStorage holds a local record for the current user.
 */
package com.lorlanex.android.tiku.ui.home.index

import android.content.Context

import androidx.core.util.Pair

import com.velrono.data.server.IServerApi
import com.velrono.data.server.entity.GoodsGroupListBean
import com.velrono.data.server.impl.IOtherjApi
import com.velrono.data.server.response.GoodsGroupRes
import com.google.gson.Gson
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.kt.subscribeWithMvpView
import com.lorlanex.android.platform.kt.subscribeWithView
import com.lorlanex.android.platform.mvp.BaseMvpPresenter
import com.lorlanex.android.platform.utils.RandomUtils
import com.lorlanex.android.service.ServiceFactory
import com.lorlanex.android.tiku.data.ITikuApi
import com.lorlanex.android.tiku.data.JApi
import com.lorlanex.android.tiku.model.Banner
import com.lorlanex.android.tiku.model.QType
import com.lorlanex.android.tiku.storage.ChapterOrPaperExerciseRecordStorage
import com.lorlanex.android.tiku.ui.home.index.model.HomeChapterRecordModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeClassifyExamModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeDayExerciseModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeEntranceExamModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeFeatureModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeGiftModel
import com.lorlanex.android.tiku.ui.home.index.model.HomePageCacheModel
import com.lorlanex.android.tiku.ui.home.index.model.HomePageModel
import com.lorlanex.android.tiku.ui.home.index.model.HomeWeChatSaleModel
import com.lorlanex.android.tiku.ui.home.index.response.HomeExamCardRes
import com.lorlanex.android.tiku.ui.home.index.response.MockSubjectBean
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.tiku.utils.FileUtil
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache
import com.yy.android.educommon.log.YLog

import java.util.ArrayList
import java.util.Calendar

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @describe 首页fragment的Presenter
 *
 */
class HomeFragmentPresenter<V : HomeFragmentContract.IHomeFragmentMvpView>(
    private val context: Context,
    private val jApi: JApi,
    private val tikuApi: ITikuApi,
    private val serverApi: IServerApi,
    private val otherJApi: IOtherjApi,
    private val mDiskCache: SimpleDiskLruCache
) : BaseMvpPresenter<V>(), HomeFragmentContract.IHomeFragmentMvpPresenter<V> {

    /**
     * Reloads only the chapter-progress section; a successful response becomes a
     * HomeChapterRecordModel passed to onRefreshChapterRecordSuccess, and both a server failure
     * and a thrown error go to onRefreshFailed.
     */
    override fun refreshChapterRecord(passport: String, categoryId: Int) {
        val observable = jApi.getUserExerciseStatisticByCategory(categoryId.toLong(), passport)
        subscribeWithView(observable, getCompositeSubscription(), mvpView,
            { userLastChapterExerciseRes ->
                if (userLastChapterExerciseRes.isSuccessful) {
                    val model = HomeChapterRecordModel()
                    // The local record is looked up by user id (narrowed to Int, then text), the
                    // record kind "0" and the id of the last chapter practised, so the model only
                    // says whether this device holds progress for that chapter.
                    val chapterRecord =
                        ChapterOrPaperExerciseRecordStorage.getInstance().getRecord(
                            UserHelper.getUserId().toInt()
                                .toString(), "0",
                            userLastChapterExerciseRes?.data?.tikuLastChapterExercise?.objId.toString()
                        )
                    if (chapterRecord != null) {
                        model.setHasRecordLocal(true)
                    }
                    // The category id is set whether or not a local record was found, so the view
                    // can tell which category the section belongs to.
                    model.setCategoryId(categoryId)
                    model.setData(userLastChapterExerciseRes.data)
                    Observable.just(model)
                    mvpView.onRefreshChapterRecordSuccess(model)
                } else {
                    mvpView.onRefreshFailed(HqException(userLastChapterExerciseRes.message))
                }
            },
            { throwable ->
                mvpView.onRefreshFailed(throwable)
            })
    }

    /**
     * Reloads only the exam-card section, passing the response through buildClassifyExamModel so
     * that cards gain local-record flags and image lists before reaching the view.
     */
    override fun refreshExamGroup(passport: String, categoryId: Int, secondCategoryId: Int) {
        val observable = jApi.getHomeExamCard(passport, secondCategoryId, categoryId)
        subscribeWithView(observable, getCompositeSubscription(), mvpView,
            { examCardListRes ->
                if (examCardListRes.isSuccessful) {
                    mvpView.onRefreshExamGroupSuccess(buildClassifyExamModel(examCardListRes))
                } else {
                    mvpView.onRefreshFailed(HqException(examCardListRes.message))
                }
            },
            { throwable -> mvpView.onRefreshFailed(throwable) })
    }

    /**
     * Requests the exam countdown for the category and the current calendar year, e.g. a call made
     * during 2024 sends 2024, and adds the subscription to the composite subscription so it can be
     * cleared with the others.
     */
    override fun getCountDown(categoryId: Int) {
        compositeSubscription.add(
            jApi.getCountDown(
                categoryId,
                Calendar.getInstance().get(Calendar.YEAR)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ countDownRes ->
                    if (!isActive) return@subscribe
                    // A response that is not successful is reported as an HqException carrying the
                    // server message, as are null data and a thrown error.
                    if (countDownRes.isSuccessful) {
                        // The countdown and the URL are both read from the same data object and
                        // sent to the view one after the other, countdown first.
                        if (countDownRes.data != null) {
                            mvpView.onGetCountDownSuccess(countDownRes.data.getCountDown())
                            mvpView.onGetCountDownUrl(countDownRes.data.getUrl())
                        } else {
                            mvpView.onGetCountDownFailed(HqException("data is null"))
                        }
                    } else {
                        mvpView.onGetCountDownFailed(HqException(countDownRes.message))
                    }
                }, { throwable ->
                    if (!isActive) return@subscribe
                    mvpView.onGetCountDownFailed(throwable)
                })
        )
    }

    /**
     * Loads the whole home page; categoryIdInt is used for every request and for the cache key.
     * Each source below has its own onErrorResumeNext, because a single error inside
     * Observable.zip would end the whole page; with the fallbacks a failed section turns into an
     * empty model instead.
     */
    override fun getPageModel(
        passport: String,
        categoryId: Long,
        secondCategoryId: Int,
        categoryIdInt: Int,
        time: Long,
        appId: String,
        isRefresh: Boolean
    ) {
        // 首页日练习数据
        val dayExerciseObservable = jApi.getUserClockIn(
            passport,
            categoryIdInt,
            secondCategoryId,
            time,
            QType.getAllQuestionTypeString(),
            1
        )
            .flatMap { res ->
                val model = HomeDayExerciseModel().also {
                    // The response data is stored without checking isSuccessful; any exception
                    // thrown while filling the model falls through to the empty-model fallback
                    // below.
                    it.setData(res.data)
                    it.getData().categoryId = categoryIdInt
                    it.getData().secondCategoryId = secondCategoryId
                    // One random saying is asked for, and it is set only when the list is non-null
                    // and non-empty, so the model can come out with no saying.
                    val sayings: List<String>? = FileUtil.getRandomSayings(context, 1)
                    if (sayings != null && sayings.size > 0) {
                        it.setSaying(sayings[0])
                    }
                }
                Observable.just(model)
            }
            .onErrorResumeNext { e ->
                YLog.d(this, "dayExerciseObservable: ")
                // The fallback is a new empty HomeDayExerciseModel, so the page still gets a
                // type-1 section when the request fails.
                Observable.just(HomeDayExerciseModel())
            }
            .subscribeOn(Schedulers.io())
        // 入学测评/测试数据
        val entranceAssessmentObservable = jApi.getEntranceAssessment(
            passport,
            categoryIdInt.toString()
        ).flatMap { res ->
            val model = HomeEntranceExamModel()
            // An unsuccessful response still emits an empty model, and buildPageModel then decides
            // through isShow whether the section appears.
            if (res.isSuccessful) {
                model.setData(res.data)
            }
            Observable.just(model)
        }.onErrorResumeNext { Observable.just(HomeEntranceExamModel()) }
            .subscribeOn(Schedulers.io())
        //刷题进度数据
        val chapterExerciseRecordObservable =
            jApi.getUserExerciseStatisticByCategory(categoryIdInt.toLong(), passport)
                .flatMap { res ->
                    val model = HomeChapterRecordModel()
                    // Same local-record check as refreshChapterRecord; if the response is
                    // unsuccessful the emitted model has no data, no category id and no local
                    // flag.
                    if (res.isSuccessful) {
                        val chapterRecord =
                            ChapterOrPaperExerciseRecordStorage.getInstance().getRecord(
                                UserHelper.getUserId().toInt().toString(), "0",
                                res.data?.tikuLastChapterExercise?.objId.toString()
                            )
                        if (chapterRecord != null) {
                            model.setHasRecordLocal(true)
                        }
                        model.setCategoryId(categoryIdInt)
                        model.setData(res.data)
                    }
                    Observable.just(model)
                }
                .onErrorResumeNext { e ->
                    YLog.d(this, "chapterRecordObservable: ", e)
                    // The fallback keeps the chapter section in the zip, so buildPageModel still
                    // adds item type 3 for it.
                    Observable.just(
                        HomeChapterRecordModel()
                    )
                }
                .subscribeOn(Schedulers.io())
        //考试组合
        val examGroupObservable = jApi.getHomeExamCard(passport, secondCategoryId, categoryIdInt)
            .flatMap { examCardListRes -> Observable.just(buildClassifyExamModel(examCardListRes)) }
            .onErrorResumeNext { Observable.just(HomeClassifyExamModel()) }
            .subscribeOn(Schedulers.io())
        //功能组
        val featureObservable = Observable.create(Observable.OnSubscribe<List<HomeFeatureModel>> { subscriber ->
            subscriber.onNext(HomeFeatureModel.buildList(appId))
            // The feature list is built locally from appId with no request and no subscribeOn, so
            // it emits at once on the thread that subscribes to the zip.
            subscriber.onCompleted()
        })
        //banner
        val bannerOb = jApi.getTikuBanner(secondCategoryId, 0).flatMap { res -> Observable.just(res.data) }
            .onErrorResumeNext { Observable.just(ArrayList<Banner>()) }
            .subscribeOn(Schedulers.io())
        //商品信息
        val goodsListObservable = jApi.getTrainGoodsGroupIdList(secondCategoryId).flatMap { res ->
            var list: List<GoodsGroupListBean?> = emptyList<GoodsGroupListBean>()
            // Goods groups are fetched in two steps: first the group ids for the second category,
            // then the groups themselves; with no ids the empty list is emitted.
            if (res.isSuccessful && res.data != null && res.data.size > 0) {
                // The ids are joined with commas and no trailing comma, e.g. ids 3, 7 and 9 become
                // "3,7,9", because the index i is compared with the last position.
                val ids = StringBuffer()
                var i = 0
                for (id in res.data) {
                    ids.append(id.toLong())
                    if (i != res.data.size - 1) {
                        ids.append(",")
                    }
                    i++
                }
                // This is a blocking execute() call, which runs inside flatMap on the io scheduler
                // set below; a thrown error reaches the empty-list fallback.
                val goodsGroupRes: GoodsGroupRes? =
                    otherJApi.getGoodsGroupByIds(ids.toString()).execute().body()
                // Each group gets its second-category name from the category service before the
                // list is emitted, so the view does not have to resolve it.
                if (goodsGroupRes != null) {
                    for (data in goodsGroupRes.data) {
                        data.secondCategoryName =
                            ServiceFactory.getCategoryService().getCategoryName(data.secondCategory.toLong())
                    }
                    // When the body is null the list stays empty and the goods section is left out
                    // of the page.
                    list = goodsGroupRes.data
                }
            }
            Observable.just(list)
        }.onErrorResumeNext { e ->
            YLog.d(this, "goodsListObservable: ", e)
            // An error becomes an empty list, which buildPageModel treats as "no goods section".
            Observable.just(emptyList())
        }.subscribeOn(Schedulers.io())
        //素材列表
        val materialListWrapperObservable =
            tikuApi.getWxAppOpenId(passport).flatMap { res ->
                var openid: String? = null
                // The activity list is requested only after the openid request; when that request
                // fails or has no data, openid stays null and is still passed on.
                if (res.isSuccessful && res.data != null) {
                    openid = res.data.openid
                    if (mvpView.isActive) {
                        mvpView.onGetWxOpenId(openid)
                    }
                }
                // The openid is sent to the view while the stream is still running and before the
                // activity list is fetched.
                tikuApi.getAppActivityList(secondCategoryId, passport, openid)
            }
                .flatMap { res ->
                    Observable.just(res.data?.list ?: ArrayList<ActivityListRes.DataBean.ListBean>())
                }
                .onErrorResumeNext { e ->
                    YLog.d(this, "materialListObservable: ", e)
                    // A missing list in a successful response and an error both end as an empty
                    // list, so the materials section is skipped.
                    Observable.just(ArrayList<ActivityListRes.DataBean.ListBean?>())
                }
                .subscribeOn(Schedulers.io())
        //缓存数据
        val cacheObservable = Observable.create(Observable.OnSubscribe<HomePageModel> { subscriber ->
            try {
                // Starts as an empty page model, which is emitted when no cache entry or only
                // empty JSON exists for the category, e.g. key_home_tab_cache_5 for category 5.
                var model = HomePageModel()
                // The cache (one entry per category) is read only when the key exists and holds
                // non-empty JSON; otherwise an empty page model is emitted.
                if (mDiskCache.contains("key_home_tab_cache_$categoryIdInt")) {
                    val json = mDiskCache.getString("key_home_tab_cache_$categoryIdInt")
                    if (json != null && json.length != 0) {
                        val cacheModel = Gson().fromJson(json, HomePageCacheModel::class.java)
                        val dayExerciseModel = cacheModel.getHomeDayExerciseModel()
                        val entranceExamModel = cacheModel.getHomeEntranceExamModel()
                        val chapterRecordModel = cacheModel.getHomeChapterRecordModel()
                        val classifyExamModel = cacheModel.getHomeClassifyExamModel()
                        val featureList = cacheModel.getHomeFeatureModelList()
                        val bannerList = cacheModel.getBannerList()
                        val materialList = cacheModel.getMaterialList()
                        val goodsList = cacheModel.getGoodsList()
                        // needCache is false here, so the page rebuilt from the cache has no cache
                        // model of its own.
                        model = buildPageModel(
                            dayExerciseModel,
                            entranceExamModel,
                            chapterRecordModel,
                            classifyExamModel,
                            featureList,
                            bannerList,
                            materialList,
                            goodsList,
                            false
                        )
                    }
                }
                // The cached or empty model is emitted once and the stream completes, so concat
                // can move on to the network page.
                subscriber?.onNext(model)
                subscriber?.onCompleted()
            } catch (e: Throwable) {
                // A parse or read error is sent as onError, and the onErrorResumeNext after create
                // replaces it with an empty page model.
                subscriber.onError(e)
            }
        }).onErrorResumeNext { Observable.just(HomePageModel()) }

        //合并数据
        var pageModelObservable = Observable.zip(
            dayExerciseObservable,
            entranceAssessmentObservable,
            chapterExerciseRecordObservable,
            examGroupObservable,
            featureObservable,
            bannerOb,
            materialListWrapperObservable,
            goodsListObservable,
        ) { dayExerciseModel, entranceExamModel, chapterRecordModel, classifyExamModel, featureList, bannerList, materialList, goodsList ->
            buildPageModel(
                dayExerciseModel,
                entranceExamModel,
                chapterRecordModel,
                classifyExamModel,
                featureList,
                bannerList,
                materialList,
                goodsList,
                true
            )
        }.doOnNext { pageModel ->
            //数据缓存至本地
            if (pageModel.getCacheModel() != null) {
                // Only the page built from network data has a cache model, and doOnNext sits on
                // the zip alone, so cached pages are never written back; each write replaces the
                // entry for this category.
                val gson = Gson()
                mDiskCache.set("key_home_tab_cache_$categoryIdInt", gson.toJson(pageModel.getCacheModel()))
            }
        }
        // 非刷新时先发出缓存数据
        if (!isRefresh) {
            // On a non-refresh load the view gets two pages in order: the cached (or empty) one
            // first, then the network one. switchIfEmpty emits an empty page only if the concat
            // completes with no item at all.
            pageModelObservable = Observable.concat(cacheObservable, pageModelObservable)
                .switchIfEmpty(Observable.create(Observable.OnSubscribe<HomePageModel> { subscriber ->
                    subscriber.onNext(HomePageModel())
                    // With isRefresh true only the network page is emitted, and the isRefresh flag
                    // is passed to the view with each page.
                    subscriber.onCompleted()
                }))
        }

        // Success and failure both go to the view; since every source has a fallback, failures
        // reaching onGetPageModelFailed have to come from outside those sources.
        subscribeWithMvpView(
            pageModelObservable,
            getCompositeSubscription(),
            mvpView,
            { pageModel -> mvpView.onGetPageModelSuccess(pageModel, isRefresh) },
            { throwable -> mvpView.onGetPageModelFailed(throwable) }
        )
    }

    /**
     * Builds the page as a list of (type, items) pairs in a fixed order from type 1 to 10. Types
     * 1, 3, 5, 8 and 9 are always added; 2, 4, 6, 7 and 10 only when they have content. The cache
     * model, when asked for, records just the sections that were added.
     */
    private fun buildPageModel(
        dayExerciseModel: HomeDayExerciseModel,
        entranceExamModel: HomeEntranceExamModel,
        chapterRecordModel: HomeChapterRecordModel?,
        classifyExamModel: HomeClassifyExamModel,
        featureList: List<HomeFeatureModel?>,
        bannerList: List<Banner?>?,
        materialList: List<ActivityListRes.DataBean.ListBean?>?,
        goodsList: List<GoodsGroupListBean?>?,
        needCache: Boolean
    ): HomePageModel {
        val model = HomePageModel()
        var cacheModel: HomePageCacheModel? = null
        // When needCache is false, cacheModel stays null, so every cacheModel?.set call below does
        // nothing.
        if (needCache) {
            cacheModel = HomePageCacheModel()
            model.setCacheModel(cacheModel)
        }
        // Type 1 is added even when the model is the empty fallback, so the page always starts
        // with the daily exercise section.
        model.addItem(Pair(1, listOf(dayExerciseModel)))
        cacheModel?.setHomeDayExerciseModel(dayExerciseModel)
        // 入学测试/测评数据
        if (entranceExamModel.isShow()) {
            // The entrance section is added only when the model says it should show, and it is
            // never written to the cache model.
            model.addItem(Pair(2, listOf(entranceExamModel)))
        }
        // The chapter section is added even when the model is null or empty, e.g. after a failed
        // request.
        model.addItem(Pair(3, listOf(chapterRecordModel)))
        cacheModel?.setHomeChapterRecordModel(chapterRecordModel)
        //考试组合
        if (!classifyExamModel.getExamCardList().isNullOrEmpty()) {
            model.addItem(Pair(4, listOf(classifyExamModel)))
            cacheModel?.setHomeClassifyExamModel(classifyExamModel)
        }
        //功能
        model.addItem(Pair(5, listOf(featureList)))
        // Features go in as a single entry that holds the whole list, unlike goods and materials
        // below, which go in as one entry per element.
        cacheModel?.setHomeFeatureModelList(featureList)
        //banner
        if (bannerList != null && !bannerList.isEmpty()) {
            // The banner list is wrapped as one entry, the same as features.
            model.addItem(Pair(6, listOf(bannerList as Any)))
            cacheModel?.setBannerList(bannerList)
        }
        //课程组合
        if (goodsList != null && !goodsList.isEmpty()) {
            // Goods groups are passed as the list itself, so each group is its own entry under
            // type 7.
            model.addItem(Pair(7, goodsList))
            cacheModel?.setGoodsList(goodsList)
        }
        //赠课
        // The gift and WeChat sale models are new empty models each time and are never cached.
        model.addItem(Pair(8, listOf(HomeGiftModel())))
        //微信专享福利
        model.addItem(
            Pair(
                9,
                listOf(HomeWeChatSaleModel())
            )
        )
        //素材列表
        if (materialList != null && !materialList.isEmpty()) {
            // Materials are passed as the list itself, so each activity is its own entry under
            // type 10.
            model.addItem(Pair(10, materialList))
            cacheModel?.setMaterialList(materialList)
        }
        // The returned model holds the cache model only when needCache was true.
        return model
    }

    override fun examGroupSignUp(token: String, mockSubject: MockSubjectBean) {
        // Out of date is 1 when the current time in System.currentTimeMillis() is past the mock
        // end time, e.g. an end time that lies one hour back gives 1, and 0 otherwise.
        val outOfDate =
            if (System.currentTimeMillis() > mockSubject.mockEndTime) 1 else 0
        // Sends the sign-up with the fixed apply value 1 and the out-of-date flag; the last three
        // arguments are always null.
        val observable = jApi.updateMockApply(
            token,
            mockSubject.categoryId,
            mockSubject.id,
            mockSubject.mockExamId,
            mockSubject.secondCategory,
            1,
            outOfDate, null, null, null
        )
        subscribeWithView(observable, getCompositeSubscription(), mvpView,
            { longRes ->
                if (longRes.isSuccessful) {
                    // On success the same MockSubjectBean is changed in place to apply status 1
                    // with the apply id returned by the server, then handed to the view, so any
                    // list holding this bean sees the change.
                    mockSubject.applyStatus = 1
                    mockSubject.mockApplyId = longRes.getData()
                    mvpView.onExamGroupSignUpSuccess(mockSubject)
                } else {
                    mvpView.onExamGroupSignUpFailed(HqException(longRes.message))
                }
            },
            { throwable ->
                mvpView.onExamGroupSignUpFailed(throwable)
            })
    }

    /**
     * 构建考试组合model,加入本地做题记录
     */
    private fun buildClassifyExamModel(examCardListRes: HomeExamCardRes): HomeClassifyExamModel {
        val model = HomeClassifyExamModel()
        if (examCardListRes?.data != null) {
            for (bean in examCardListRes.data!!) {
                // 判断是否有本地做题记录
                if (bean.type == 2) {
                    // Type-2 cards are looked up under record kind "10" and type-1 cards under
                    // "8"; cards of any other type are left unmarked.
                    val chapterRecord =
                        ChapterOrPaperExerciseRecordStorage.getInstance().getRecord(
                            UserHelper.getUserId()
                                .toInt().toString(),
                            10.toString(),
                            bean.id.toString()
                        )
                    if (chapterRecord != null) {
                        bean.setHasRecordLocal(true)
                    }
                } else if (bean.type == 1) { // 判断是否有本地做题记录
                    val chapterRecord = ChapterOrPaperExerciseRecordStorage.getInstance().getRecord(
                        UserHelper.getUserId().toInt().toString(),
                        8.toString(),
                        bean.id.toString()
                    );
                    if (chapterRecord != null) {
                        bean.setHasRecordLocal(true)
                    }
                }
            }
            // The list stored in the model is the response list itself, so the local-record flags
            // set above stay on the beans.
            model.setExamCardList(examCardListRes.getData())
            // 为每项生成最多5个随机图片地址
            model.getExamCardList()?.forEach { bean ->
                bean?.run {
                    // The image list is cleared first, so calling this again on the same beans
                    // does not add to old entries.
                    imgList.clear()
                    // At most 5 images per card: num 3 gives 3 images, num 8 gives 5.
                    val itemTakeCount = if (num > 5) 5 else num
                    RandomUtils.getRandomArray(50, itemTakeCount).forEach {
                        // Each random index from the pool of 50 is shifted up by one and placed in
                        // a fixed image path, so the file numbers start at 1.
                        imgList.add("http://www.images.example/images/ai/${it + 1}.png")
                    }
                }
            }
        }
        return model
    }

}
