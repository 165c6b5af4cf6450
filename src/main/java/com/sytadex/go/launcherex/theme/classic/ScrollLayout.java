/*
 * Horizontal pager: child i is laid out one full width to the right of child i-1, and the view
 * scrolls across them. Dragging moves the scroll. On release a Scroller snaps to the next or
 * previous page after a fast fling, otherwise to the nearest page, and the listener hears each
 * selection and each scroll change.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的布局：子View并排，每个占一屏宽，拖动或快速滑动翻页并对齐到页
 */
public class ScrollLayout extends ViewGroup {

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX;
	private int mMinimumVelocity;
	private OnPagerChangedListener mListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// A release must exceed four times the system minimum fling speed, in pixels per second,
		// before it turns the page.
		mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public void setOnPageChangedListener(OnPagerChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With a width of 1080, child 2 spans 2160 to 3240.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			// After a size change the scroll is recomputed, so the current page stays in view at
			// the new width.
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping a running snap lets the finger take over from the page's present position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A leftward drag gives a positive delta toward later pages; with three pages of 1080
			// the scroll stays within 0 to 2160.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// 快速滑动翻一页，否则对齐到最近的页
			if (velocityX > mMinimumVelocity && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -mMinimumVelocity && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Nearest page: a scroll of 1700 at width 1080 gives (1700 + 540) / 1080 = 2.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration equals the distance in milliseconds, so 540 px takes 540 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		if (changed && mListener != null) {
			mListener.onPagerSelected(mCurScreen);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			// During a snap, mCurScreen already holds the target page while l is still moving.
			mListener.onPagerScrolled(mCurScreen, l);
		}
	}
}
