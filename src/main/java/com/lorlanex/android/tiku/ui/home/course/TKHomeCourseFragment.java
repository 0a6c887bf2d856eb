/*
 * Builds the course tab of the question-bank home screen by plugging a question-bank adapter and
 * data model into the shared course fragment. It wires the model with the question-bank APIs, the
 * shared server APIs, the disk cache and the WeChat sale module chosen for the running app.
 */
package com.lorlanex.android.tiku.ui.home.course;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.wechatsale.entity.WechatSaleModule;
import com.lorlanex.android.examchannel.HomeCourseAdapterV2;
import com.lorlanex.android.examchannel.HomeCourseFragment;
import com.lorlanex.android.examchannel.IHomeTabModel;
import com.lorlanex.android.platform.cache.SimpleDiskLruCache;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.utils.Manifest;

public class TKHomeCourseFragment extends HomeCourseFragment {

    /**
     * Chooses the WeChat sale module from the manifest app id: exactly "tikuapp" gets
     * MODULE_TK_KSPDY, and any other id, null included, gets MODULE_TKOTHER_KSPDY.
     */
    private WechatSaleModule getWechatSaleModule() {
        String appId = Manifest.getAppId(requireContext());
        if (TextUtils.equals(appId, "tikuapp")) {
            return WechatSaleModule.MODULE_TK_KSPDY;
        } else {
            return WechatSaleModule.MODULE_TKOTHER_KSPDY;
        }
    }

    /**
     * Fragments are rebuilt by the framework through the no-argument constructor, so the category
     * is passed in the arguments bundle rather than in a constructor.
     */
    public static TKHomeCourseFragment newInstance(int category) {
        Bundle args = new Bundle();
        args.putInt("arg_second_category_id", category);
        TKHomeCourseFragment fragment = new TKHomeCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeCourseAdapterV2 createAdapter(int secondCategoryId, Handler handler) {
        return new TKHomeCourseAdapter(secondCategoryId, handler);
    }

    @Override
    protected IHomeTabModel createModel(int secondCategoryId) {
        // A new model is built for each call, and it takes the second-category id given here.
        return new TKHomeTabModelImplV2(ApiFactory.getInstance().getJApi(),
                DataApiFactory.getInstance().getServerApi(),
                SimpleDiskLruCache.getInstance(getContext()),
                DataApiFactory.getInstance().getOtherjApi(),
                ApiFactory.getInstance().getTikuApi(),
                secondCategoryId,
                getWechatSaleModule());
    }
}
