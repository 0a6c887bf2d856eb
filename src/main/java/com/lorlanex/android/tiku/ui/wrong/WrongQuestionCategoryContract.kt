/*
 * Defines the contract between the wrong-question category screen and its presenter. Each
 * presenter method takes a token plus ids and asks for one kind of data, and the result comes back
 * through the matching view show method. Failures reach the view through onError, except for the
 * paged question-id query, which has its own error callback.
 */
package com.lorlanex.android.tiku.ui.wrong

import com.lorlanex.android.platform.mvp.MvpPresenter
import com.lorlanex.android.platform.mvp.MvpView
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.storage.bean.Materiale
import com.lorlanex.android.tiku.ui.wrong.model.WrongQuestionCategoryModel

interface WrongQuestionCategoryContract {

    /**
     * Implemented by the screen; the presenter calls these methods from its subscription
     * callbacks.
     */
    interface WrongQuestionCategoryMvpView : MvpView {

        /**
         * 显示模块信息
         */
        fun showModel(model: WrongQuestionCategoryModel)

        /**
         * 显示错题本目录内容
         */
        fun showChapters(chapters: List<Chapter>)

        /**
         * 显示错题本中题目ID信息
         */
        fun showQuestionIds(questionIds: LongArray, total:Int,isDone: Boolean)

        /** 显示错题在线接口的出错信息*/
        fun showErrorQuestionError(e: Throwable)

        /**
         * 显示材料列表内容
         */
        fun showMaterials(materials: List<Materiale>)

        /**
         * General error sink for the model, chapter, done-id and material requests. It receives
         * either the request's throwable or an HqException holding the response's status code and
         * message.
         */
        fun onError(throwable: Throwable)
    }

    interface WrongQuestionCategoryMvpPresenter<V : MvpView> : MvpPresenter<V> {

        /**
         * 获取错题本中已做的ID信息
         */
        fun getDoneErrorQuestion(token: String, techId: Long, categoryId: Int,
                                 objType: Int, objIds: String?)

        /**
         * 获取错题基础信息
         */
        fun loadModel(token: String, techId: Long, categoryId: Int, objType: Int, mode: Int)

        /**
         * 获取错题本中目录内容
         */
        fun loadChapterList(token: String, techId: Long, isChapter: Int, categoryId: Int)

        /**
         * 获取错题本中的题目ID信息
         */
        fun loadErrorQuestion(token: String, techId: Long, categoryId: Int, objType: Int,
                               objIds: String?, from: Int, rows: Int, isTotal: Int,
                               isDone: Boolean)

        /**
         * 请求材料列表
         */
        fun loadMaterialList(token: String, categoryId: Int)

    }
}
