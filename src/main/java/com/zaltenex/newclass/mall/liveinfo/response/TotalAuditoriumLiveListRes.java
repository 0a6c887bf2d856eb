package com.zaltenex.newclass.mall.liveinfo.response;

import com.velrono.data.server.liveinfo.entity.TotalAuditoriumTypeLiveList;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** One page of categories, each with its lives, for the "all" tab of the live hall. */
public class TotalAuditoriumLiveListRes extends BaseRes {
    /**
     * Null and empty both count as no categories: no data on the first page, the end of the list
     * later.
     */
    public List<TotalAuditoriumTypeLiveList> data;
}
