package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.study.entity.NewBannerBean;

/** The floating window of a home page. */
public class FloatWindowRes extends BaseRes {
    /**
     * There is no setter, so data is null unless filled.
     */
    private NewBannerBean data;

    public NewBannerBean getData() {
        return data;
    }
}
