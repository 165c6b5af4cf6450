/*
 * Draws a FrameLayout's children normally, then overlays a brightened copy of the area under a
 * bitmap mask that is centred on a movable point. The setters for map, position and intensity each
 * mark an off-screen buffer stale and call invalidate. dispatchDraw creates the buffer lazily at
 * the size of the map's bounds, rebuilds it only while it is stale, and draws it centred on the
 * spotlight point. A child invalidation also marks the buffer stale. An optional listener is
 * called before each draw and after each layout.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 封装了一个带聚光灯效果的Layout
 */
public class SpotlightView extends FrameLayout {
    private static final int FULL_ALPHA = 0xff;

    /**
     * Borrowed only: clearing or replacing the map recycles mBuffer, never this drawable. Its
     * bounds set the size of the buffer.
     */
    BitmapDrawable mSpotlight; // not owned

    /**
     * Off-screen ARGB_8888 copy of the region under the spotlight. It is null until dispatchDraw
     * creates it, and stays null if allocation fails.
     */
    Bitmap mBuffer;

    Canvas mCanvas;

    /**
     * DST_IN keeps buffer pixels only where the map has alpha, which gives the spotlight its
     * shape.
     */
    Xfermode mXfermodeDstIn;

    /**
     * ADD or SCREEN, used when the buffer is drawn over itself to brighten the copied region.
     */
    Xfermode mXfermodeAdd;

    Paint mPaint;

    /**
     * [0, 255]，8位精度
     */
    int mSpotlightIntensity;

    /**
     * 聚光灯中心点的绝对像素坐标
     */
    float mSpotlightCenterX;

    float mSpotlightCenterY;

    /**
     * Set by every setter and by child invalidation, and cleared only after the buffer is redrawn.
     * While it is false, the cached buffer is drawn again unchanged.
     */
    boolean mSpotlightInvalidated;

    /**
     * 监听绘制和FrameLayout的layout完成相关的事件
     */
    public interface SpotlightListener {
        public void onDraw(SpotlightView view);

        public void onLayout(SpotlightView view);
    }

    SpotlightListener mSpotlightListener;

    public SpotlightView(Context context) {
        this(context, true);
    }

    public SpotlightView(Context context, boolean addMode) {
        super(context);
        init(addMode);
    }

    public SpotlightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotlightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(true);
    }

    private void init(boolean addMode) {
        setAddMode(addMode);
        mXfermodeDstIn = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mCanvas = new Canvas();
        mPaint = new Paint();
        mSpotlightIntensity = FULL_ALPHA;
    }

    /**
     * 系统支持时使用ADD混合模式，否则使用SCREEN
     * 
     * @param addMode
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAddMode(boolean addMode) {
        // The non-short-circuit & evaluates both sides. ADD is chosen only when it is requested
        // and the device runs API 11 or later; otherwise SCREEN is used.
        if (addMode & Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mXfermodeAdd = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        } else {
            mXfermodeAdd = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        }
    }

    public BitmapDrawable getSpotlightMap() {
        return mSpotlight;
    }

    public void setSpotlightMap(BitmapDrawable map) {
        if (map == null) {
            if (mBuffer != null) {
                mBuffer.recycle();
            }
            mBuffer = null;
            mCanvas.setBitmap(null);
            mSpotlight = null;
        } else {
            Rect bounds = map.getBounds();
            int width = bounds.width();
            int height = bounds.height();

            // rebuild buffer if the new map has a different size
            if (mBuffer != null && (width != mBuffer.getWidth() || height != mBuffer.getHeight())) {
                mBuffer.recycle();
                mBuffer = null;
                mCanvas.setBitmap(null);
            }

            mSpotlight = map;
            invalidateSpotlight();
        }
    }

    public void setSpotlightMap(Resources res, int resId) {
        Drawable drawable = res.getDrawable(resId);
        if (!(drawable instanceof BitmapDrawable)) {
            throw new IllegalArgumentException("res id " + String.format("0x%08x", resId)
                    + " is not a BitmapDrawable.");
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        // The bounds are set to the intrinsic size because both the buffer size and the
        // translation come from getBounds.
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(),
                bitmapDrawable.getIntrinsicHeight());
        setSpotlightMap(bitmapDrawable);
    }

    public void setSpotlightPosition(float x, float y) {
        if (mSpotlightCenterX != x || mSpotlightCenterY != y) {
            mSpotlightCenterX = x;
            mSpotlightCenterY = y;
            invalidateSpotlight();
        }
    }

    /**
     * 区间[0, 255], 8位精度
     * 
     * @param intensity
     */
    public void setSpotlightIntensity(int intensity) {
        if (mSpotlightIntensity != intensity) {
            mSpotlightIntensity = intensity;
            invalidateSpotlight();
        }
    }

    public void invalidateSpotlight() {
        // mark the buffer for redraw
        mSpotlightInvalidated = true;
        invalidate();
    }

    @Override
    @SuppressLint("WrongCall")
    protected void dispatchDraw(Canvas canvas) {
        if (mSpotlightListener != null) {
            // The listener runs before anything is drawn, so setters it calls take effect in this
            // same frame.
            mSpotlightListener.onDraw(this);
        }

        super.dispatchDraw(canvas);

        if (mBuffer == null && mSpotlight != null) {
            Rect bounds = mSpotlight.getBounds();
            int width = bounds.width();
            int height = bounds.height();

            // Empty bounds never allocate a buffer. An OutOfMemoryError leaves mBuffer null, which
            // sends drawing to the fallback below.
            if (width > 0 && height > 0) {
                try {
                    mBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    mCanvas.setBitmap(mBuffer);
                } catch (OutOfMemoryError error) {
                }
            }
        }

        if (mBuffer == null) {
            // Fallback when there is no buffer: the map is drawn plainly, offset by the spotlight
            // point, with no blend mode.
            if (mSpotlight != null) {
                mSpotlight.getPaint().setXfermode(null);
                int saveCount = canvas.save();
                canvas.translate(mSpotlightCenterX, mSpotlightCenterY);
                mSpotlight.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        } else {
            // This offset centres the buffer on the spotlight point. Example: centre (200, 300)
            // with a 100x80 buffer gives dx 150 and dy 260.
            float dx = mSpotlightCenterX - 0.5f * mBuffer.getWidth();
            float dy = mSpotlightCenterY - 0.5f * mBuffer.getHeight();

            // redraw the buffer if the spotlight is invalidated
            if (mSpotlightInvalidated) {
                if (!isOpaque()) {
                    mBuffer.eraseColor(Color.TRANSPARENT);
                }

                int saveCount = mCanvas.save();
                // Children are drawn again into the buffer, shifted by -dx and -dy, so the buffer
                // holds exactly the region it will later cover on screen.
                mCanvas.translate(-dx, -dy);
                super.dispatchDraw(mCanvas);
                mCanvas.restoreToCount(saveCount);

                // The buffer is drawn over itself at the intensity alpha. The alpha is then reset
                // to 255 so that later passes start from full alpha.
                mPaint.setXfermode(mXfermodeAdd);
                if (mSpotlightIntensity != FULL_ALPHA) {
                    mPaint.setAlpha(mSpotlightIntensity);
                    mCanvas.drawBitmap(mBuffer, 0, 0, mPaint);
                    mPaint.setAlpha(FULL_ALPHA);
                } else {
                    mCanvas.drawBitmap(mBuffer, 0, 0, mPaint);
                }

                // Last, the map is drawn with DST_IN at its own origin, so only pixels inside the
                // map's alpha survive.
                mSpotlight.getPaint().setXfermode(mXfermodeDstIn);
                saveCount = mCanvas.save();
                Rect rect = mSpotlight.getBounds();
                mCanvas.translate(-rect.left, -rect.top);
                mSpotlight.draw(mCanvas);
                mCanvas.restoreToCount(saveCount);

                mSpotlightInvalidated = false;
            }

            // The finished buffer is drawn over the normal child drawing.
            canvas.drawBitmap(mBuffer, dx, dy, null);
        }
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Any child redraw makes the cached copy stale, so the next dispatchDraw rebuilds it.
        mSpotlightInvalidated = true;
        return super.invalidateChildInParent(location, dirty);
    }

    public void setSpotlightListener(SpotlightListener listener) {
        mSpotlightListener = listener;
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The listener is called only after the children have been laid out, so their positions
        // are final when it runs.
        super.onLayout(changed, left, top, right, bottom);
        if (mSpotlightListener != null) {
            mSpotlightListener.onLayout(this);
        }
    }

}
