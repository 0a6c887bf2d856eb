package com.zaltenex.newclass.mall.examchannel.model;

import android.view.View;

import com.lorlanex.android.platform.model.Visitable;

/**
 * A title row of a live list, optionally with a "more" link. The tag is put on the "more" view,
 * so its click listener can read it from the clicked view.
 */
public class ExamChannelItemTitleModel implements Visitable {

    /**
     * Row type returned by type(); it must differ from the other list models' types.
     */
    public static final int TYPE = 2;

    private String title;
    /**
     * The "more" view is shown only when this is true.
     */
    private boolean showMore;
    private View.OnClickListener moreClickListener;
    /**
     * The tag is handed over through the clicked view, not through the listener, so one listener
     * can serve many titles.
     */
    private Object tag;

    @Override
    public int type() {
        return TYPE;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public View.OnClickListener getMoreClickListener() {
        return moreClickListener;
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
