/*
 * Defines the user info screen's presenter and view: the presenter fetches user info and
 * dictionary lists and updates one field, and the view gets each result or error.
 */
package com.lorlanex.android.account.presenter;

import com.lorlanex.android.account.entity.UserInfoDicListBean;
import com.lorlanex.android.account.entity.UserInfoResBean;
import com.lorlanex.android.account.entity.UserInfoUpdateType;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.mvp.MvpView;

public interface UserInfoContract {

    interface Presenter {
        void updateUserInfo(long id, String type, String value, UserInfoUpdateType updateType);

        void fetchUserInfo(String passport, long productId, int groupId);

        /**
         * The showLoading flag controls the loading indicator and is also passed back to the view
         * with the dictionary result or error.
         */
        void fetchDicList(int[] dics, boolean showLoading);
    }

    interface View extends MvpView {

        void showDicList(UserInfoDicListBean userInfoDicListBean, boolean showLoading);

        void showUserInfo(UserInfoResBean userInfoResBean);

        void onUpdateError(Throwable t);

        void onUpdateSuccess(UserResponseRes.UserResponseData userInfo, String value, UserInfoUpdateType updateType);

        void onFetchError(Throwable throwable);

        void onDicListError(Throwable throwable, boolean showLoading);
    }

}
