/*
 * Fetches wrong-question data as JApi observables and routes each result to the view. Every method
 * subscribes through subscribeWithView or subscribeWithViewSimple and registers the subscription
 * in the shared compositeSubscription. A successful response with data goes to a show method, and
 * anything else becomes an HqException built from the status code and message. loadModel zips two
 * asynchronous requests and makes a third, blocking request inside the zip function before it
 * emits one model.
 */
package com.lorlanex.android.tiku.ui.wrong

import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.kt.subscribeWithView
import com.lorlanex.android.platform.kt.subscribeWithViewSimple
import com.lorlanex.android.platform.mvp.BaseMvpPresenter
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.JApi
import com.lorlanex.android.tiku.data.response.ChapterListRes
import com.lorlanex.android.tiku.data.response.DestroyQuestionIdsRes
import com.lorlanex.android.tiku.data.response.ErrorQuestionIdsRes
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpPresenter
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpView
import com.lorlanex.android.tiku.ui.wrong.model.WrongQuestionCategoryModel
import com.yy.android.educommon.log.YLog
import rx.Observable

/**
 * Open and generic in the view type, so a subclass can reuse these requests with a view that
 * extends WrongQuestionCategoryMvpView.
 */
open class WrongQuestionCategoryPresenter<V: WrongQuestionCategoryMvpView>
    : BaseMvpPresenter<V>,
        WrongQuestionCategoryMvpPresenter<V> {

    private val jApi: JApi

    constructor(jApi: JApi) {
        this.jApi = jApi
    }

    override fun loadMaterialList(token: String, categoryId: Int) {
        ApiFactory.getInstance().jApi.loadMaterialList(token, categoryId)
            .subscribeWithViewSimple(compositeSubscription, mvpView, {res ->
                if (res.isSuccessful && res.data != null) {
                    // Reached only when the call succeeded and carried a non-null list; a
                    // successful response with null data is reported as an error.
                    mvpView.showMaterials(res.data)
                } else {
                    mvpView.onError(HqException(res.statusCode, res.message))
                }
            },{
                throwable ->
                mvpView.onError(throwable)
            })
    }

    override fun getDoneErrorQuestion(token: String, techId: Long, categoryId: Int,
                                      objType :Int, objIds: String?) {
        val observable = jApi.getDoneErrorQuestion(token, techId, categoryId, objType, objIds)
        observable.subscribeWithView(compositeSubscription, mvpView, {
            res ->
            if (res.isSuccessful && res.data != null) {
                // isDone is true here, so the view can tell these ids apart from
                // loadErrorQuestion's result, which passes false.
                mvpView.showQuestionIds(res.data.question_ids, res.data.total, true)
            } else {
                mvpView.onError(HqException(res.statusCode, res.message))
            }
        }, {
            throwable ->
            mvpView.onError(throwable)
        })
    }

    override fun loadChapterList(token: String, techId: Long, isChapter: Int, categoryId: Int) {
        // The argument order differs from this method's own: categoryId comes first and the token
        // last.
        val observable = jApi.getChapterList(categoryId, techId, isChapter, token)
        observable.subscribeWithView(compositeSubscription, mvpView, {
            res -> if (res.isSuccessful) {
            mvpView.showChapters(res.data)
            } else {
                mvpView.onError(HqException(res.statusCode, res.message))
            }
        }, {
            throwable -> mvpView.onError(throwable)
        })
    }

    override fun loadModel(token: String, techId: Long, categoryId: Int, objType: Int, mode: Int) {
        // 单个请求失败时以空结果继续合并
        val doneErrorQuestionRes = jApi.getDoneErrorQuestion(token, techId, categoryId, objType, "0")
                .onErrorResumeNext { e ->
                    YLog.error(this, " getModel getDoneErrorQuestion ", e)
                    // An error from either source would end the zip and skip the model, so the
                    // error is replaced with an empty response and zip carries on.
                    Observable.just(DestroyQuestionIdsRes())
                }

        val chapterListRes = jApi.getChapterList(categoryId, techId, mode, token)
                .onErrorResumeNext { e ->
                    YLog.error(this, " getModel getChapterList ", e)
                    Observable.just(ChapterListRes())
                }

        // zip waits for one item from each source before calling the function. The function then
        // makes a third, blocking request with execute(); read in getErrorQuestion's order, its
        // fixed arguments are objType 0, objIds "0", from 0, rows 5 and isTotal 1.
        val observable =
            Observable.zip<DestroyQuestionIdsRes, ChapterListRes,  WrongQuestionCategoryModel>(
                doneErrorQuestionRes, chapterListRes, { doneRes, chaptersRes ->
                    var errorQuestionRes = jApi.getErrorQuestionSyn(token, techId,
                            categoryId, 0, "0", 0, 5, 1).execute().body()
                    // body() is null when the HTTP response was unsuccessful. An exception from
                    // execute() is not caught here and fails the zip.
                    if (errorQuestionRes == null || !errorQuestionRes.isSuccessful ){
                        // Swapped for an empty response so that reading .data below never
                        // dereferences a null response.
                        errorQuestionRes = ErrorQuestionIdsRes()
                    }
                    val model = WrongQuestionCategoryModel()
                    // doneRes.data and chaptersRes.data may be null when the empty fallback was
                    // used; the model setters receive that as it is.
                    model.setDoneErrorQuestion(doneRes.data)
                    model.setChapters(chaptersRes.data)
                    model.setErrorQuestion(errorQuestionRes.data)
                    model
            })
            observable.subscribeWithView(compositeSubscription, mvpView, {
                wrongQuestionCategoryModel: WrongQuestionCategoryModel ->
                mvpView.showModel(wrongQuestionCategoryModel)
            }, {
                // Both asynchronous sources already fall back to empty responses, so this is
                // reached when the blocking request or the zip function throws.
                throwable ->
                mvpView.onError(throwable)
            })
    }

    /**
     * Paged fetch of wrong-question ids: from and rows select the page, and its errors go to
     * showErrorQuestionError instead of onError.
     */
    override fun loadErrorQuestion(token: String, techId: Long, categoryId: Int, objType: Int,
                                    objIds: String?, from: Int, rows: Int, isTotal: Int,
                                    isDone: Boolean) {
        val observable = jApi.getErrorQuestion(token, techId, categoryId,
                objType, objIds, from, rows, isTotal)
        observable.subscribeWithViewSimple(compositeSubscription, mvpView, {
            res ->
            if (res.isSuccessful && res.data != null) {
                mvpView.showQuestionIds(res.data.question_ids, res.data.total, false)
            } else {
                mvpView.showErrorQuestionError(HqException(res.statusCode, res.message))
            }
        },{
            throwable ->
            mvpView.showErrorQuestionError(throwable)
        })
    }
}
