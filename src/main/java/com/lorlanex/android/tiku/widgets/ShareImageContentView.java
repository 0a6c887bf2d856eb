/*
 * Renders itself into a bitmap for sharing, always at screen width and at whatever height its
 * content needs. getShareBitmap copies the drawing cache when one exists; otherwise it measures,
 * lays out and draws itself offscreen. Subclasses fill in setLayoutBackground and may use the
 * stored image-load listener.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlanex.android.platform.image.OnLoadImageListener;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.yy.android.educommon.log.YLog;

/**
 * 功能：分享内容生成类
 */
public class ShareImageContentView extends ConstraintLayout {

    protected OnLoadImageListener mOnLoadImageListener;

    public ShareImageContentView(Context context) {
        super(context);
    }

    public ShareImageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareImageContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public Bitmap getShareBitmap() {
        Bitmap result = null;
        try {
            setDrawingCacheEnabled(true);
            Bitmap drawingCache = getDrawingCache();
            // Offscreen path: the width is fixed to the screen and the height is unbounded, then
            // the hook runs before layout so its background changes are drawn.
            if (drawingCache == null) {
                measure(MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(getContext()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                setLayoutBackground();
                layout(0, 0, DisplayUtils.getScreenWidth(getContext()), getMeasuredHeight());
                // A measured height of 0 makes createBitmap throw, and the catch turns that into a
                // null result.
                result = Bitmap.createBitmap(DisplayUtils.getScreenWidth(getContext()), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                draw(canvas);
            } else {
                // Copied because turning the cache off below releases the cache bitmap.
                result = Bitmap.createBitmap(drawingCache);
            }
            setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            YLog.error(this, "ShareImageContentView getShareBitmap 异常 ", e);
        }
        return result;
    }

    protected void setLayoutBackground() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs, so the view is always screen-wide and free to grow in
        // height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(getContext()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }


    public void setOnLoadImageListener(OnLoadImageListener onLoadImageListener) {
        this.mOnLoadImageListener = onLoadImageListener;
    }
}
