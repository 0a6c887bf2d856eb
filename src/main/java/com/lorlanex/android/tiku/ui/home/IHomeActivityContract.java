/*
 * Defines the home screen contract between view and presenter. The presenter interface lists the
 * three requests it starts, and the view interface lists the callbacks that deliver their results
 * on the main thread.
 */
package com.lorlanex.android.tiku.ui.home;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;

public interface IHomeActivityContract {
    interface IHomeActivityMvpView extends MvpView {
        /**
         * Receives the merged messages, gift entrance info and coupons. Parts whose requests
         * failed are left unset.
         */
        void showGiftAndPopMsg(NewGiftAndPopMsgModel dataModel);

        /**
         * Called only with a non-null response. Failures produce no call.
         */
        void showFreeLiveClass(FreeOnLiveCourseResponse freeOnLiveCourseResponse);

        /**
         * 展示同步数据结果
         * @param needSyncData 是否需要同步数据
         * @param syncDataSuccess 请求结果(成功/失败)
         * @param syncStartTime 请求开始时间
         */
        void showSyncDataResult(boolean needSyncData, boolean syncDataSuccess, long syncStartTime);

        /**
         * 展示Error
         * @param error error对象
         */
        void showError(Throwable error);
    }

    interface IHomeActivityMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
        /**
         * 检测数据是否需要同步
         *
         * @param userToken 请求token
         */
        void checkSyncData(String userToken);


        /**
         * 拉取弹窗消息、礼包及礼券
         */
        void loadGiftAndPopMsg(String userToken, long keTangId);

        /**
         * The result arrives through showFreeLiveClass.
         */
        void getFreeLiveClassRes(String token, String examId);
    }
}
