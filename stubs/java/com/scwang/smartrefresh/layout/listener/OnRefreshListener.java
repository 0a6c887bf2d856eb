// Stand-in for the SmartRefreshLayout 1.x listener com.scwang.smartrefresh.layout.listener.OnRefreshListener
// (1.x is not served). Only what callers use.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
