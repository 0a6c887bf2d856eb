package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.mall.bean.StrategyBean;
import java.util.List;

/** The strategies of a second-level home page. */
public class StrategyRes extends BaseRes {
    /**
     * The list stays null until filled; it is never defaulted to empty.
     */
    private List<StrategyBean> data;

    public List<StrategyBean> getData() {
        return data;
    }
}
