/*
 * Defines the contract for the wrong-question chapter screen. The presenter loads chapter trees,
 * chapter lists and paged question ids, and accepts the chapters the user picks. The view receives
 * trees as root lists of TreeNode<WrongChapterTreeNodeModel>, selected ids with their total, or
 * one of several error callbacks.
 */
package com.lorlanex.android.tiku.ui.wrong

import com.lorlanex.android.platform.mvp.MvpPresenter
import com.lorlanex.android.platform.mvp.MvpView
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode

interface WrongQuestionChapterContract {

    interface WrongQuestionChapterMvpView : MvpView {

        fun showWrongTree(rootList: List<TreeNode<WrongChapterTreeNodeModel>>)

        /**
         * 展示获取到的章目录树
         */
        fun showChapterTree(rootList: List<TreeNode<WrongChapterTreeNodeModel>>)

        // 从网络请求章节树返回数据报错
        fun showLoadError(throwable: Throwable)

        /** 显示刷选出来的做过的题目 */
        fun showSelectedIds(total: Long, ids: List<Long>)

        /**
         * 展示错题ids获取回调
         */
        fun showQuestionIds(questionIds: LongArray, objIds:String)

        /**
         * 错误有关状态显示
         */
        fun onError(throwable: Throwable)

        /**
         * A third error callback beside showLoadError and onError; the contract does not fix which
         * failure uses it.
         */
        fun showError(throwable: Throwable)
    }

    /**
     * Bounded only by MvpView, so an implementation can narrow V to WrongQuestionChapterMvpView,
     * as the category presenter does with its own view.
     */
    interface WrongQuestionChapterMvpPresenter<V : MvpView> : MvpPresenter<V> {

        /**
         * 获取章节目录树
         */
        fun loadChapterTree(token: String, categoryId: Int, techId:Long, date: Long, square: Long)

        /**
         * 获取章节目录
         */
        fun loadChapters(token: String, categoryId: Int)

        /**
         * 提交所选的目录
         */
        fun submitChapters(chapters: List<Chapter>)

        /**
         * 获取错题本中的题目ID信息
         */
        fun loadErrorQuestionIds(token: String, techId: Long, objType: Int, categoryId: Int,
                                 objIds: String?, from: Int, rows: Int, format: String)

    }

}
