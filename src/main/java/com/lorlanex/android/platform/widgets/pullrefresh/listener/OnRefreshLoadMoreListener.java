/*
 * HqwxRefreshLayout calls these to request a refresh or the next page, passing itself.
 */
package com.lorlanex.android.platform.widgets.pullrefresh.listener;

import com.lorlanex.android.platform.widgets.pullrefresh.HqwxRefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(HqwxRefreshLayout refreshLayout);

    void onLoadMore(HqwxRefreshLayout refreshLayout);
}
