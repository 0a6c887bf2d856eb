package com.zaltenex.newclass.mall.liveinfo.response;

import com.velrono.data.server.entity.SecondCategoryWindowBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** Second categories that have lives, for the live hall tabs. */
public class LiveSecondCategoryRes extends BaseRes {
    /**
     * May be null; the tabs then hold only the "all" tab.
     */
    public List<SecondCategoryWindowBean> data;
}
