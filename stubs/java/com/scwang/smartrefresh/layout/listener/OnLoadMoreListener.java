// Stand-in for the SmartRefreshLayout 1.x listener com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
// (1.x is not served). Only what callers use.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
