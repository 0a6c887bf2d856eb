// Stand-in for the SmartRefreshLayout 1.x API type com.scwang.smartrefresh.layout.api.RefreshLayout
// (1.x is not served; the app's refresh layouts implement this type). Only what callers use.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike SmartRefreshLayout's RefreshLayout, which has finishRefresh and
 * more.
 */
public interface RefreshLayout {
}
