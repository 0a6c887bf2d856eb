/*
 * Watches the scrolling of its first AbsListView child and, when the last row comes into view,
 * sets a loading flag, shows a footer text and calls the handler's onUpLoadBegin. The screen must
 * then call upLoadComplete, which clears the flag and decides from the row count and the code
 * whether more can load. While loading, or after a no-more result, further scrolls start nothing.
 */
package com.lorlanex.android.tiku.common.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Frame around a list that loads more at its end: when the footer is enabled and the last row
 * shows, the handler's onUpLoadBegin runs and a footer says it is loading until upLoadComplete.
 */
public class PtrFrameLayout extends FrameLayout implements AbsListView.OnScrollListener {
    /** upLoadComplete codes. */
    public static final int UPLOAD_OK = 0;
    public static final int UPLOAD_TIMEOUT = 1;
    public static final int UPLOAD_NO_MORE = 2;

    private PtrHandler handler;
    private boolean footerEnable;
    private boolean loading;
    private boolean noMore;
    /**
     * Adapter count when a load began; upLoadComplete compares against it to see whether rows
     * arrived.
     */
    private int countAtLoad;
    private AbsListView content;
    private TextView footerView;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AbsListView child is taken; the footer exists only for a ListView, so
        // with any other list the footer texts are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                content = (AbsListView) child;
                content.setOnScrollListener(this);
                if (content instanceof ListView) {
                    footerView = new TextView(getContext());
                    footerView.setGravity(Gravity.CENTER);
                    int pad = (int) (12 * getResources().getDisplayMetrics().density);
                    footerView.setPadding(pad, pad, pad, pad);
                    // The footer starts hidden and is added as a non-selectable row.
                    footerView.setVisibility(GONE);
                    ((ListView) content).addFooterView(footerView, null, false);
                }
                break;
            }
        }
    }

    public void setFooterEnable(boolean enable) {
        this.footerEnable = enable;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Ends a load: 0 done (a load that added no rows means there is no more), 1 timed out,
     * 2 nothing more or failed.
     */
    public void upLoadComplete(int code) {
        loading = false;
        int count = itemCount();
        // Example: a load that started at 21 rows and ends OK with 31 clears noMore; ending OK
        // with still 21 counts as nothing more.
        if (code == UPLOAD_OK && count > countAtLoad) {
            noMore = false;
            showFooter(null);
        } else if (code == UPLOAD_TIMEOUT) {
            showFooter("网络连接超时");
        } else {
            noMore = true;
            // Any other code also lands here; an empty list shows no end text.
            showFooter(count > 0 ? "没有更多了" : null);
        }
    }

    private int itemCount() {
        return content == null || content.getAdapter() == null ? 0 : content.getAdapter().getCount();
    }

    private void showFooter(String text) {
        // A null text hides the footer, any other text shows it.
        if (footerView == null) return;
        footerView.setText(text);
        footerView.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The handler hears every scroll, before the load guards below.
        if (handler != null) {
            handler.onContentScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (!footerEnable || loading || noMore || handler == null || getVisibility() != VISIBLE) return;
        // For a ListView with header or footer rows, the adapter count includes them, so data rows
        // exist only when it exceeds their number.
        boolean hasRows = totalItemCount > 0 && view.getAdapter() != null
                && view.getAdapter().getCount() > headerAndFooterCount(view);
        if (hasRows && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the handler runs, so scroll callbacks during the load start no second
            // one.
            loading = true;
            countAtLoad = itemCount();
            showFooter("正在加载...");
            handler.onUpLoadBegin(this);
        }
    }

    private int headerAndFooterCount(AbsListView view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            return list.getHeaderViewsCount() + list.getFooterViewsCount();
        }
        return 0;
    }
}
