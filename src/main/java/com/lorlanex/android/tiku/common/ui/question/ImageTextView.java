/*
 * Lays out and draws a list of HTML-style elements (text, tag, image) with its own paints,
 * wrapping them into rows. onMeasure calls measureContentHeight, which uses nodeToLines to split
 * the model into Line objects in mLines. onDraw then walks those lines from the top-left padding
 * corner. Images load asynchronously through Glide into ImageTarget, which stores the bitmap in
 * the images map under its model index and triggers a relayout when the size changes.
 * mCacheContentHeight is the shared invalidation flag: any setter that affects layout resets it to
 * zero so the next measure rebuilds mLines. A tap on a drawn image is hit-tested against positions
 * recorded in onDraw and opens the bitmap in a full-screen popup.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Trace;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorlanex.android.platform.utils.ImageUtil;
import com.lorlanex.android.platform.widgets.HqPopupWindow;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.ui.floating.FloatingImageView;
import com.lorlanex.android.tiku.common.ui.floating.FloatingView;
import com.lorlanex.android.tiku.model.wrapper.HtmlElementWrapper;
import com.lorlanex.android.tiku.theme.FontPlugin;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Themable text view whose drawing and measuring replace TextView's line layout with the row model
 * below.
 */
public class ImageTextView extends AppCompatTextView implements IThemable {
    private static final String TAG = "ImageTextView";
    /**
     * Popup opened by showBitmap. It is replaced on each tap and dismissed when the view detaches.
     */
    private HqPopupWindow mPopupWindow;
    /**
     * Used only to label the trace sections of onMeasure and onDraw.
     */
    private long mQid;
    /**
     * Its screen width is the measured width when the parent gives an UNSPECIFIED width spec.
     */
    private DisplayMetrics mDm;
    /**
     * Shared by text, tag and placeholder drawing. The tag and placeholder branches change its
     * color and then restore mTextColor, so it stays at the body text color between draws.
     */
    private Paint mTextPaint;
    private Paint mBitmapPaint;
    // 内容可绘制区域宽度
    private int mContentWidth;

    private int mContentHeight;

    // 相关配置
    private int mTextColor;
    private int mTagColor;
    private float mTextSize;
    /**
     * Upper bound applied to the width in onMeasure. Zero or less means no cap.
     */
    private int mMaxWidth;
    private int mLineSpacing;

    /**
     * Prepended to the model only by the next setModel call, so it has to be set before that call.
     */
    private HtmlElementWrapper mTag;
    /**
     * Created in init and only cleared and refilled afterwards. An element's position here is the
     * key of its bitmap in images.
     */
    private List<HtmlElementWrapper> mModel;
    /**
     * Rows built by measureContentHeight and drawn by onDraw. They stay valid as long as
     * mCacheContentHeight is nonzero.
     */
    private List<Line> mLines = new ArrayList<>();

    /**
     * Maps the model index of an image element to its loaded bitmap. It is filled by ImageTarget
     * and cleared by setModel.
     */
    private Map<Integer, BitmapWrapper> images = new HashMap<>();

    int onDrawCount = 0;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Closes the image popup if it is open. Called on detach so the popup does not outlive the
     * view's window.
     */
    private void dismissBitmap() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Finds the loaded bitmap whose last drawn rectangle (left and top recorded in onDraw, size
     * taken from the bitmap) strictly contains the point. Edges do not count. The first match in
     * map iteration order wins, and null is returned when none matches.
     */
    private Bitmap getImageBitmap(float x, float y) {
        // While detached, taps never resolve to an image.
        if (hasDetached) {
            return null;
        }
        //在点击按下时，先测试下是否是点击的图片区域
        if (images == null) {
            return null;
        }
        for (Map.Entry<Integer, BitmapWrapper> entry : images.entrySet()) {
            if (entry == null)
                continue;
            if (entry.getValue() == null) {
                continue;
            }
            // 由于images图片是在onDraw中，通过canvas绘制的，因此这里只能通过点击位置经过计算来判断是否点击的图片区域
            if (entry.getValue().getBitmap() == null)
                continue;
            float width = entry.getValue().getBitmap().getWidth();
            float height = entry.getValue().getBitmap().getHeight();
            if (x > entry.getValue().left && x < entry.getValue().left + width &&
                    y > entry.getValue().top && y < entry.getValue().top + height) {
                return entry.getValue().getBitmap();
            }
        }
        return null;
    }

    /**
     * The paints must exist before the setters below run, because the overridden setTextColor and
     * setTextSize write to mTextPaint. applyTheme then replaces the attribute color and size with
     * the theme color and the FontPlugin size.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mModel = new ArrayList<>();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView, defStyleAttr, 0);
        setTextColor(a.getColor(R.styleable.ImageTextView_itv_textColor, getResources().getColor(R.color.text_content)));
        setTextSize(a.getDimensionPixelSize(R.styleable.ImageTextView_itv_textSize, (int) DpUtils.dp2px(getResources(), 13)));
        setLineSpacing(a.getDimensionPixelOffset(R.styleable.ImageTextView_itv_lineSpacing, 6));
        setTagColor(getResources().getColor(R.color.question_tag_txt_color));
        a.recycle();
        applyTheme();
        mTouchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
        mDm = context.getResources().getDisplayMetrics();
    }

    /**
     * Zero means the rows are stale, and the next onMeasure rebuilds them.
     */
    private int mCacheContentHeight;//缓存内容高度，减少重复计算

    /**
     * Set while the view is off its window. getImageBitmap checks it so that taps are ignored.
     */
    private boolean hasDetached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasDetached = true;
        dismissBitmap();
    }

    /**
     * Rows are drawn top to bottom. y advances by each row's height plus the line spacing, the
     * same sum measureContentHeight uses for the height. x returns to the left padding at every
     * row.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Trace.beginSection("ImageTextView onDraw #" + mQid);
        super.onDraw(canvas);
        onDrawCount++;
        if (mLines == null || mLines.size() == 0) {
            Trace.endSection();
            return;
        }
        int startX = getCompoundPaddingLeft();
        int startY = getCompoundPaddingTop();
        int x = startX;
        int y = startY;

        for (Line line : mLines) {
            List<HtmlElementWrapper> nodes = line.nodes;
            if (nodes == null || nodes.size() == 0)
                continue;
            Iterator<HtmlElementWrapper> iterator = nodes.iterator();
            while (iterator.hasNext()) {
                HtmlElementWrapper w = iterator.next();
                // The text baseline is the font height minus the descent, measured from the row
                // top. In a row made taller by an image, the text therefore sits at the top of the
                // row, not the bottom.
                if (w.type.equals("text")) {
                    canvas.drawText(w.value, x, y + lineHeight() - mTextPaint.getFontMetrics().descent, mTextPaint);
                } else if (w.type.equals("tag")) {
                    mTextPaint.setColor(mTagColor);
                    canvas.drawText(w.value, x, y + lineHeight() - mTextPaint.getFontMetrics().descent, mTextPaint);
                    mTextPaint.setColor(mTextColor);
                } else if (w.type.equals("image")) {
                    // Until at least one image has loaded, image slots are left blank. After that,
                    // each image still missing is covered by a white placeholder rectangle of the
                    // element's size.
                    if (images != null && images.size() > 0) {
                        int i = mModel.indexOf(w);
                        BitmapWrapper bitmapWrapper = images.get(i);
                        if (bitmapWrapper != null && bitmapWrapper.getBitmap() != null) {
                            canvas.drawBitmap(bitmapWrapper.getBitmap(), x, y + mTextPaint.getFontMetrics().leading, mBitmapPaint);
                            // The draw position is recorded so that getImageBitmap can hit-test
                            // taps against it.
                            bitmapWrapper.left = x;
                            bitmapWrapper.top = y;
                            images.put(i, bitmapWrapper);
                        } else {
                            mTextPaint.setColor(Color.WHITE);
                            canvas.drawRect(x, y + mTextPaint.getFontMetrics().leading, x + w.width, y + w.height, mTextPaint);
                            mTextPaint.setColor(mTextColor);
                        }
                    }
                }

                x += w.width;
            }
            x = startX;
            y += line.lineHeight + getLineSpacing();
        }
        Trace.endSection();
    }

    /**
     * Font height in whole pixels, rounded up. For example, top -15.1 and bottom 4.2 give
     * ceil(19.3) = 20. It returns 0 if the paint does not exist yet.
     */
    private int lineHeight() {
        if (mTextPaint != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            return (int) Math.ceil(fm.bottom - fm.top);
        }
        return 0;
    }

    /**
     * Starts one Glide request per image element, each carrying its model index. If the host
     * activity is finishing, it stops at the first image still to be requested, and the rest are
     * never loaded.
     */
    private void loadImage() {
        if (mModel.size() == 0) {
            return;
        }
        for (int i = 0; i < mModel.size(); i++) {
            HtmlElementWrapper w = mModel.get(i);
            if (!w.type.equals("image")) {
                continue;
            }
            ImageTarget target = new ImageTarget(i, w);
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            Glide.with(getContext())
                    .asBitmap()
                    .load(w.url)
                    .into(target);
        }
    }

    /**
     * The content width is the chosen width, capped by mMaxWidth, minus the horizontal padding.
     * For example, width 1080, cap 600 and padding 20 on each side give 560. A change in that
     * width discards the cached rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Trace.beginSection("ImageTextView onMeasure #" + mQid);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 获取宽
        int width;
        switch (modeWidth) {
            case MeasureSpec.AT_MOST:
                width = sizeWidth;
                break;
            case MeasureSpec.EXACTLY:
                width = sizeWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                // With no limit from the parent, the screen width is used so that text still
                // wraps.
                width = mDm.widthPixels;
                break;
            default:
                width = 0;
                break;
        }

        if (mMaxWidth > 0)
            width = Math.min(width, mMaxWidth);
        int contentWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (contentWidth != mContentWidth)
            mCacheContentHeight = 0;
        mContentWidth = contentWidth;
        int height;

        // The cached height skips re-layout. A change of mContentWidth above resets it.
        if (mCacheContentHeight > 0) {
            height = mCacheContentHeight;
        } else {
            // An empty model yields 0. Zero never counts as cached, so an empty view is
            // re-measured on every pass.
            height = measureContentHeight();
        }

        // A single line shrinks the view to its content width plus the horizontal padding.
        if (mLines.size() == 1) {
            width = (int) mLines.get(0).lineWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
        }

        switch (modeHeight) {
            case MeasureSpec.AT_MOST:
                // The content height plus padding is reported without clamping it to sizeHeight.
                height = height + getCompoundPaddingTop() + getCompoundPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                // With EXACTLY, the requested height already holds the vertical padding.
                height = sizeHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                height = height + getCompoundPaddingTop() + getCompoundPaddingBottom();
                break;
            default:
                height = getCompoundPaddingTop() + getCompoundPaddingBottom();
                break;
        }

        setMeasuredDimension(width, height);
        Trace.endSection();
    }

    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that lands on an image is consumed so that the matching ACTION_UP reaches this
        // view. The popup opens only if the release also lands on an image before
        // checkClickTimeOut clears mHasJustDown.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                if (isWithinTouchSlop(event)) {
                    Bitmap imageBitmap = getImageBitmap(event.getX(), event.getY());
                    if (imageBitmap != null) {
                        mHasJustDown = true;
                        // After the global action key timeout, the press no longer counts as a
                        // tap, so a long hold does not open the popup.
                        postDelayed(checkClickTimeOut, ViewConfiguration.getGlobalActionKeyTimeout());
                        return true;
                    } else {
                        return super.onTouchEvent(event);
                    }
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                if (mHasJustDown) {
                    removeCallbacks(checkClickTimeOut);
                    Bitmap imageBitmap = getImageBitmap(event.getX(), event.getY());
                    if (imageBitmap != null) {
                        showBitmap(imageBitmap);
                        return true;
                    }
                }
                break;
        }
        // Cancel, move, and releases that open nothing fall through to the normal TextView
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * True when the event lies strictly within the touch slop of the last down position on both
     * axes.
     */
    private boolean isWithinTouchSlop(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return Math.abs(x - mDownX) < mTouchSlop && Math.abs(y - mDownY) < mTouchSlop;
    }

    private boolean mHasJustDown = false;

    /**
     * Each call builds a new floating image view and a match-parent popup centered over this
     * view's window. The popup closes itself when the floating view reports that it is no longer
     * floating.
     */
    private void showBitmap(Bitmap imageBitmap) {
        FloatingImageView imageView = new FloatingImageView(getContext());
        imageView.setBitmap(imageBitmap)
                .appear();
        mPopupWindow = new HqPopupWindow(getContext());
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setOnFloatingChangedLister(new FloatingView.OnFloatingChangedLister() {
            @Override
            public void onChange(boolean isFloating) {
                if (!isFloating && mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setContentView(imageView);
        mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    /**
     * Ends the tap window that ACTION_DOWN opens. ACTION_UP removes it when the release comes
     * first.
     */
    private Runnable checkClickTimeOut = new Runnable() {
        @Override
        public void run() {
            mHasJustDown = false;
        }
    };

    /**
     * The spacing is added between rows, so changing it changes the height. That is why the cache
     * is reset and a layout is requested. An equal value is a no-op.
     */
    public void setLineSpacing(int lineSpacing) {
        if (mLineSpacing == lineSpacing)
            return;
        mLineSpacing = lineSpacing;
        mCacheContentHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    /**
     * The custom onMeasure does not use TextView's width logic, so the cap is stored here and
     * applied there.
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    /**
     * It is stored only and not added to the current model. The next setModel puts it first.
     */
    public void setTag(String tag) {
        mTag = new HtmlElementWrapper("tag", "", tag, 0, 0);
    }

    /**
     * An equal list is ignored. Otherwise the bitmaps are dropped with the old model, the tag is
     * put first so that model indexes start after it, the image loads start, and the layout cache
     * is reset.
     */
    public void setModel(List<HtmlElementWrapper> nodes) {
        if (mModel == null) {
            return;
        }
        if (mModel.equals(nodes)) {
            return;
        }
        mModel.clear();
        images.clear();
        if (mTag != null) {
            mModel.add(mTag);
        }
        mModel.addAll(nodes);
        loadImage();
        mCacheContentHeight = 0;
        requestLayout();
        invalidate();

    }

    /**
     * Tag color affects only painting, so a repaint is enough and no layout is requested.
     */
    public void setTagColor(int tagColor) {
        if (mTagColor == tagColor)
            return;
        this.mTagColor = tagColor;
        invalidate();
    }

    /**
     * The super call runs even when the color is unchanged, so TextView's own color state always
     * follows. Only the private paint update is skipped.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (color == mTextColor)
            return;
        this.mTextColor = color;
        this.mTextPaint.setColor(color);
        invalidate();
    }

    /**
     * Layout and drawing here measure with mTextPaint, which takes the value directly as pixels.
     * Widths and row heights depend on it, so the cache is reset.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (mTextSize == size)
            return;
        this.mTextSize = size;
        this.mTextPaint.setTextSize(size);
        mCacheContentHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Rebuilds mLines from the whole model, then returns and caches their total height.
     */
    private int measureContentHeight() {

        if (mModel == null || mModel.size() == 0)
            return 0;

        // The first element gets null and so starts a new row. Each later element receives the
        // last row so that it can continue filling it.
        Line tempLine = null;
        if (mLines != null && mLines.size() > 0) {
            mLines.clear();
        }
        for (int i = 0; i < mModel.size(); i++) {
            HtmlElementWrapper w = mModel.get(i);
            // 在这里就把所有的word分配到line里
            mLines.addAll(nodeToLines(tempLine, w));
            // nodeToLines returns only the rows it creates, never the row passed in, so the
            // continued row is not added twice.
            tempLine = mLines.get(mLines.size() - 1);
        }

        int height = 0;
        for (int i = 0; i < mLines.size(); i++) {
            height += mLines.get(i).lineHeight;
        }
        // Total height is the sum of line heights plus spacing between lines only, e.g. three
        // lines of 20 px with spacing 6 give 20*3 + 2*6 = 72. The result is cached until spacing,
        // width, text size, model or an image size changes.
        mCacheContentHeight = height + (mLines.size() - 1) * mLineSpacing;
        return mCacheContentHeight;
    }

    /**
     * Places one element after lastLine and returns any new rows. Row heights are never below the
     * font height when text or a fitting image is added.
     */
    private List<Line> nodeToLines(Line lastLine, HtmlElementWrapper w) {
        List<Line> wrappedLines = new ArrayList<>();
        Line line = lastLine;
        // line是上一行的line
        if (line == null) {
            line = new Line();
            wrappedLines.add(line);
        }
        long lh = lineHeight();
        // 当前行剩余宽度
        long width = mContentWidth - line.lineWidth;
        if (w.type.equals("image")) {
            //一行放的下，将其长宽直接填入
            if (w.width <= width) {
                line.nodes.add(w);
                // 确定行高
                line.lineHeight = Math.max(line.lineHeight, w.height > lh ? w.height : lh);
                // 设置当前line的宽
                line.lineWidth = line.lineWidth + w.width;
            } else {
                // 放不下并且当前行已有元素，则将其折到下一行
                if (line.lineWidth != 0) {
                    line = new Line();
                    wrappedLines.add(line);
                }
                // 超过内容宽度，按最大宽度等比例缩放
                if (w.width > mContentWidth) {
                    line.lineWidth = mContentWidth;
                    line.lineHeight = (long) (w.height * mContentWidth * 1.0f / w.width);
                } else {
                    line.lineWidth = w.width;
                    line.lineHeight = w.height;
                }
                line.nodes.add(w);
            }
            // 如果是文字
        } else if (w.type.equals("text") || w.type.equals("tag")) {
            // A newline marks the row as full without adding width to draw. The next element
            // therefore starts on a new row.
            if (w.value.equals("\n")) {
                line.nodes.add(w);
                line.lineWidth = mContentWidth;
            } else {
                String type = w.type.equals("text") ? "text" : "tag";
                // 当前行剩余宽度最多可绘制多少个字符
                int w_chars = this.mTextPaint.breakText(w.value, 0, w.value.length(), true, width, null);

                // 放得下的话，将该word设置当前行
                if (w_chars > 0) {
                    HtmlElementWrapper pt = new HtmlElementWrapper(type, null, w.value.substring(0, w_chars), 0, 0);
                    // Widths are truncated to whole pixels. onDraw advances x by these stored
                    // widths.
                    pt.width = (long) this.mTextPaint.measureText(pt.value);
                    line.nodes.add(pt);
                    line.lineWidth = line.lineWidth + pt.width;
                    if (line.lineHeight < lh) {
                        line.lineHeight = lh;
                    }
                }

                // 放不下，另起一行继续放
                int index = w_chars;
                while (index < w.value.length()) {
                    String txt = w.value.substring(index);
                    w_chars = this.mTextPaint.breakText(txt, 0, txt.length(), true, mContentWidth, null);
                    HtmlElementWrapper pt = new HtmlElementWrapper(type, null, txt.substring(0, w_chars), 0, 0);
                    pt.width = (long) this.mTextPaint.measureText(pt.value);
                    index += w_chars;
                    line = new Line();
                    line.lineHeight = lh;
                    line.lineWidth = pt.width;
                    line.nodes.add(pt);
                    wrappedLines.add(line);
                }
            }
        }
        return wrappedLines;
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Sets the color for the current day or night theme, then reapplies the global font size. Both
     * setters repaint only when the value changes.
     */
    @Override
    public void applyTheme() {
        getThemePlugin().setColor(this, R.color.text_content);
        if (getThemePlugin().getTheme() == ThemePlugin.THEME.DAY) {
            setTextColor(getResources().getColor(R.color.text_content));
        } else {
            setTextColor(getResources().getColor(R.color.text_content_night));
        }
        adjustFontSize();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    public void setQid(long qid) {
        this.mQid = qid;
    }

    /**
     * The FontPlugin size is read as dp and converted to pixels before it reaches setTextSize.
     */
    public void adjustFontSize() {
        float currentFontSize = FontPlugin.getInstance().getFontSize();
        float fontSize = DpUtils.dp2px(getResources(), currentFontSize);
        setTextSize(fontSize);
    }

    /**
     * One drawn row. The width and height are in pixels. The width can be set to the full content
     * width to force the next element onto a new row.
     */
    private class Line {
        long lineWidth;
        long lineHeight;
        List<HtmlElementWrapper> nodes;

        public Line() {
            nodes = new ArrayList<HtmlElementWrapper>();
        }
    }

    /**
     * Receives one image element's bitmap. index is the element's position in mModel when the load
     * started.
     */
    private class ImageTarget extends SimpleTarget<Bitmap> {
        private int index;
        private HtmlElementWrapper mHtmlElementWrapper;

        public ImageTarget(int index, HtmlElementWrapper elementWrapper) {
            this.index = index;
            this.mHtmlElementWrapper = elementWrapper;
        }

        @Override
        public void onResourceReady(@NonNull @NotNull Bitmap resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Bitmap> transition) {
            // A picture of an earlier model is dropped.
            if (mModel.indexOf(mHtmlElementWrapper) != index)
                return;
            long realWidth = resource.getWidth();
            long realHeight = resource.getHeight();
            Bitmap bitmap = resource;
            // Before the first measure the content width is 0, so no scaling is done. Wider
            // bitmaps are scaled to the content width, keeping the aspect ratio. For example,
            // 1200x600 with 560 px becomes 560x280.
            if (mContentWidth != 0 && realWidth > mContentWidth) {
                // 如果是图片超过容器宽度 等比例缩放
                bitmap = Bitmap.createScaledBitmap(resource,
                        mContentWidth, (int) (realHeight
                                * mContentWidth / realWidth),
                        true);
                realWidth = mContentWidth;
                realHeight = bitmap.getHeight();
            }

            // Only an actual size change triggers a relayout. An unchanged size needs just the
            // repaint at the end.
            if (realWidth != mHtmlElementWrapper.width ||
                    realHeight != mHtmlElementWrapper.height) {
                mHtmlElementWrapper.width = realWidth;
                mHtmlElementWrapper.height = realHeight;
                // 更新图片，全部刷新
                mCacheContentHeight = 0;
                requestLayout();
            }
            // The file is named after the last path segment of the URL, in the app cache
            // directory. Saving it gives BitmapWrapper a file to decode again if the weakly held
            // bitmap is collected.
            File file = new File(getContext().getCacheDir(), FilenameUtils.getName(mHtmlElementWrapper.url));
            try {
                ImageUtil.saveBitmap(bitmap,
                        file.getAbsolutePath(),
                        Bitmap.CompressFormat.PNG);
                images.put(index, new BitmapWrapper(bitmap, file.getAbsolutePath()));
            } catch (IOException e) {
                YLog.error(this, "onResourceReady: ", e);
                // If saving fails, the bitmap is still stored, but without a file to fall back on.
                images.put(index, new BitmapWrapper(bitmap));
            }

            invalidate();
        }
    }

    /**
     * Holds a loaded image for drawing and hit-testing. left and top are the position where onDraw
     * last drew it.
     */
    private static class BitmapWrapper {

        // bitmap在内部使用弱引用保存，减少内存开销。当bitmap被回收是，如果其文件路径不为空，则会重新读取。
        private WeakReference<Bitmap> mWeakReference;
        private String mFilePath;
        public float top;
        public float left;

        public BitmapWrapper(Bitmap bitmap, String filePath) {
            this.mWeakReference = new WeakReference<>(bitmap);
            this.mFilePath = filePath;
        }

        public BitmapWrapper(Bitmap bitmap) {
            this.mWeakReference = new WeakReference<>(bitmap);
        }

        /**
         * Drops the reference. getBitmap then decodes from the file if there is one.
         */
        public void release() {
            this.mWeakReference = null;
        }

        /**
         * Returns the live bitmap, or decodes it again from the saved file and holds the result
         * weakly. It returns null when neither exists or decoding yields nothing.
         */
        public Bitmap getBitmap() {
            if (mWeakReference != null && mWeakReference.get() != null) {
                return mWeakReference.get();
            }
            if (!TextUtils.isEmpty(mFilePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                mWeakReference = new WeakReference<>(bitmap);
                return bitmap;
            }
            return null;
        }
    }
}
