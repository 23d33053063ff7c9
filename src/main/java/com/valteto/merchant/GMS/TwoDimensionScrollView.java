/*
 * Scrollable container that pans its first child both horizontally and vertically, by drag and by
 * fling. Children are measured without size limits, so the child can be larger than the viewport.
 * Touch handling is split: onInterceptTouchEvent records the down point and takes over the gesture
 * once movement passes the touch slop, then onTouchEvent scrolls on each move and starts an
 * OverScroller fling on release. computeScroll advances the fling frame by frame, and both flings
 * and drags end in the overridden scrollTo, which clamps each offset to the child's bounds.
 */
package com.valteto.merchant.GMS;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class TwoDimensionScrollView extends FrameLayout {

    /**
     * Set once a move passes the touch slop, in either touch method, and cleared on up or cancel;
     * onTouchEvent scrolls only while it is set.
     */
    private boolean mDragging = false;

    /**
     * Reference point for drag deltas: set on down in onInterceptTouchEvent and moved to each
     * position that produced a scroll.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Obtained once in init and reused for every gesture; onInterceptTouchEvent clears it on each
     * down so velocities from an earlier gesture do not carry over.
     */
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMaximumVelocity;

    private OverScroller mScroller;
    private int mMinimumVelocity;

    public TwoDimensionScrollView(Context context) {
        super(context);
        init(context);
    }

    public TwoDimensionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoDimensionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the scroller, the velocity tracker and the
     * device-scaled slop and fling speed limits are ready before any touch arrives.
     */
    private void init(Context context) {
        mScroller = new OverScroller(context);
        mVelocityTracker = VelocityTracker.obtain();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity  = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity  = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * UNSPECIFIED on both axes lets the child take its full wanted size instead of being held to
     * this view's size, which is what gives the view something to scroll.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // don't restrict children size
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * FrameLayout measures its children through this path; the margin sum is passed as the spec
     * size, but in UNSPECIFIED mode that size is only a hint and the child is again free to exceed
     * the viewport.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin,
                MeasureSpec.UNSPECIFIED);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin,
                MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Called by the framework while drawing; during a fling each call moves to the scroller's
     * current point, and postInvalidate requests another frame, so the animation keeps running
     * until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            // The scroller's position on both axes is clamped to the child's bounds before use.
            final int x =  mScroller.getCurrX();
            final int y =  mScroller.getCurrY();

            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The visible area excludes padding: with a 400 px viewport and a 1000 px wide
                // child, a scroller x of 700 is clamped to 600.
                final int clampedX = clamp(x, getWidth() - getPaddingRight() - getPaddingLeft(), child.getWidth());
                final int clampedY = clamp(y, getHeight() - getPaddingBottom() - getPaddingTop(), child.getHeight());
                if (clampedX != oldX || clampedY != oldY) {
                    scrollTo(clampedX, clampedY);
                }
            }

            postInvalidate();
        }
    }

    /**
     * Every scroll, including scrollBy from drags, passes through here; nothing moves when there
     * is no child, and super is called only when the clamped offset differs from the current one.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            x = clamp(x, getWidth() - getPaddingRight() - getPaddingLeft(), child.getWidth());
            y = clamp(y, getHeight() - getPaddingBottom() - getPaddingTop(), child.getHeight());
            if (x != getScrollX() || y != getScrollY()) {
                super.scrollTo(x, y);
            }
        }
    }

    /**
     * The limits are max(0, child size minus viewport), so a child no larger than the viewport
     * gets a range of 0 on that axis; invalidate starts the computeScroll cycle that plays the
     * fling out.
     */
    public void fling(int velocityX, int velocityY) {
        if (getChildCount() > 0) {
            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();

            int bottom = getChildAt(0).getHeight();
            int right = getChildAt(0).getWidth();

            mScroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, Math.max(0, right - width), 0,
                    Math.max(0, bottom - height));

            invalidate();
        }
    }

    /**
     * Returning true on a move takes the rest of the gesture away from the children and sends it
     * to onTouchEvent; otherwise events keep passing through to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A touch during a running fling stops it at its current position.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);

                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                // The last touch point is not updated here, so the first move handled by
                // onTouchEvent scrolls by the whole distance from the down point, slop included.
                final int yDiff = (int) Math.abs(event.getY() - mLastTouchY);
                final int xDiff = (int) Math.abs(x - mLastTouchX);

                if (yDiff > mTouchSlop || xDiff > mTouchSlop) {
                    mDragging = true;
                    mVelocityTracker.addMovement(event);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mDragging = false;
                mVelocityTracker.clear();
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, up included, goes into the tracker before the velocity is read on up.
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        int initialVelocity=0;
        switch (action) {
            // Claiming the down keeps this gesture's later events coming to this view when no
            // child took it.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                final float y = event.getY();
                // Deltas are previous minus current: dragging the finger 30 px left gives dx 30,
                // which raises scrollX by 30 and moves the content left with the finger.
                final float dy = mLastTouchY - y;
                final float dx = mLastTouchX - x;

                if (!mDragging && (Math.abs(dy) > mTouchSlop || Math.abs(dx) > mTouchSlop)) {
                    mDragging = true;
                }

                if (mDragging) {
                    // scrollBy goes through the overridden scrollTo, so drag offsets are clamped
                    // the same way as fling offsets.
                    scrollBy((int) dx, (int) dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;

                // Velocities come out in pixels per second, capped at the device's maximum fling
                // speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                initialVelocity = (int) mVelocityTracker.getXVelocity();
                final int initialVelocityY = (int) mVelocityTracker.getYVelocity();

                if ((Math.abs(initialVelocity) > mMinimumVelocity)
                        || Math.abs(initialVelocityY) > mMinimumVelocity) {
                    // Signs are flipped because scroll offsets move opposite to the finger: an
                    // upward swipe at 2000 px/s reads as -2000 and flings with +2000, raising
                    // scrollY.
                    fling(-initialVelocity, -initialVelocityY);
                }

                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * n is the wanted offset, my the viewport size and child the child size on one axis; a child
     * no larger than the viewport or a negative offset gives 0, an offset past the end gives child
     * minus my, and any other offset is kept.
     */
    private int clamp(int n, int my, int child) {
        if (my >= child || n < 0) {
            return 0;
        } else if ((my + n) > child) {
            return child - my;
        }
        return n;
    }


}
