/*
 * Lays out one content child moved down by mCurrentOffset and places a small indicator in the gap
 * this opens above it. Every change of that offset goes through setTargetOffset, fed either by
 * finger moves in onTouchEvent or by the animator in animateOffsetTo, which keeps child, indicator
 * and stored offset in step. A gesture is claimed only after it travels down past the touch slop
 * while canPull holds, and one active pointer is tracked. On release the child either settles at
 * the threshold and refreshing starts, or it animates back to zero. The indicator's arc grows with
 * the offset and spins while refreshing.
 */
package com.solletia.salesapp.views.animatedpulltorefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solletia.salesapp.R;

/**
 * Wraps one scrollable child. Pulling the child down while it is at its top moves it down and
 * reveals a spinner; releasing past the threshold enters the refreshing state and calls the
 * OnRefreshListener once. The spinner stays until setRefreshing(false).
 */
public class SolletiaPullToRefreshView extends ViewGroup {

    /**
     * The refresh indicator as an arc that grows with the pull and turns while refreshing.
     */
    public static final int STYLE_SPINNER = 0;

    /**
     * Half of the finger's travel becomes offset, so reaching the 64 dp threshold takes a 128 dp
     * pull beyond the slop.
     */
    private static final float DRAG_RATE = .5f;
    private static final int DRAG_DISTANCE_DP = 64;
    private static final int INDICATOR_SIZE_DP = 32;
    private static final int ANIMATION_DURATION = 300;
    /**
     * Marks that no pointer is tracked; findPointerIndex gives a negative index for it, which ends
     * move handling.
     */
    private static final int INVALID_POINTER = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The first child that is not the indicator; ensureTarget finds it lazily and keeps it from
     * then on.
     */
    private View mTarget;
    private final RefreshIndicator mIndicator;
    private final int mTouchSlop;
    private final int mTotalDragDistance;
    private final int mIndicatorSize;

    /**
     * How far, in px, the child sits below its laid-out top: 0 at rest, mTotalDragDistance while
     * refreshing, and up to 1.5 times that during a pull.
     */
    private int mCurrentOffset;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialDownY;
    /**
     * The down y plus the slop, the point the pull distance is counted from, so the offset starts
     * at 0 when dragging begins.
     */
    private float mInitialMotionY;
    private int mActivePointerId = INVALID_POINTER;
    private ValueAnimator mOffsetAnimator;
    private OnRefreshListener mListener;

    public SolletiaPullToRefreshView(Context context) {
        this(context, null);
    }

    public SolletiaPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // E.g. on a density 2.0 screen the threshold is 128 px and the indicator 64 px square.
        mTotalDragDistance = Math.round(DRAG_DISTANCE_DP * density);
        mIndicatorSize = Math.round(INDICATOR_SIZE_DP * density);
        mIndicator = new RefreshIndicator(context);
        mIndicator.setVisibility(INVISIBLE);
        // The indicator is added in the constructor, so children from an inflated layout come
        // after it; ensureTarget skips it to find the content.
        addView(mIndicator);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Picks the look of the indicator; STYLE_SPINNER (0) is the one style.
     */
    public void setRefreshStyle(int type) {
        // A value other than STYLE_SPINNER is drawn the same way, through the default branch of
        // onDraw.
        mIndicator.style = type;
        mIndicator.invalidate();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * false ends the refreshing state and moves the child back up (nothing happens if it is not
     * refreshing); true shows the refreshing state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshing) {
                mRefreshing = true;
                mIndicator.setSpinning(true);
                animateOffsetTo(mTotalDragDistance);
            }
        } else if (mRefreshing || mCurrentOffset != 0) {
            mRefreshing = false;
            mIndicator.setSpinning(false);
            animateOffsetTo(0);
        }
    }

    private void ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mIndicator) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (mTarget != null) {
            // The child fills the area inside the padding whatever its own layout params ask for.
            mTarget.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        mIndicator.measure(MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mTarget != null) {
            int left = getPaddingLeft();
            // Adding mCurrentOffset keeps a pull or refresh in place across a new layout pass
            // instead of snapping the child back to the top.
            int top = getPaddingTop() + mCurrentOffset;
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
        }
        int indicatorLeft = (getMeasuredWidth() - mIndicatorSize) / 2;
        int indicatorTop = indicatorTop();
        mIndicator.layout(indicatorLeft, indicatorTop, indicatorLeft + mIndicatorSize, indicatorTop + mIndicatorSize);
    }

    /**
     * The indicator sits in the middle of the gap the pull opens above the child.
     */
    private int indicatorTop() {
        // E.g. offset 128 and size 64 give padding plus 32, centring the indicator in the gap; at
        // offset 0 its top is minus 32, hidden above the view.
        return getPaddingTop() + (mCurrentOffset - mIndicatorSize) / 2;
    }

    private void setTargetOffset(int offset) {
        if (mTarget == null) {
            return;
        }
        // offsetTopAndBottom moves by a delta, so the old offset is subtracted first; the offset
        // must change only here for the child's place and mCurrentOffset to agree.
        mTarget.offsetTopAndBottom(offset - mCurrentOffset);
        mCurrentOffset = offset;
        // Re-centres the indicator by the delta from its current top to the new indicatorTop.
        mIndicator.offsetTopAndBottom(indicatorTop() - mIndicator.getTop());
        mIndicator.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        // Capped at 1, so pulling on toward 1.5 times the threshold keeps the arc at full sweep;
        // e.g. offset 64 of 128 gives 0.5.
        mIndicator.setProgress(Math.min(1f, offset / (float) mTotalDragDistance));
        invalidate();
    }

    private void animateOffsetTo(int offset) {
        // Cancelling first keeps an older animation from writing offsets over the new one, even
        // when the new target needs no animation.
        if (mOffsetAnimator != null) {
            mOffsetAnimator.cancel();
        }
        if (mCurrentOffset == offset) {
            return;
        }
        // Each frame passes an integer offset to setTargetOffset, so child and indicator move
        // together over 300 ms.
        mOffsetAnimator = ValueAnimator.ofInt(mCurrentOffset, offset);
        mOffsetAnimator.setDuration(ANIMATION_DURATION);
        mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTargetOffset((Integer) animation.getAnimatedValue());
            }
        });
        mOffsetAnimator.start();
    }

    private boolean canChildScrollUp() {
        if (mTarget instanceof ListView) {
            // -1 asks whether the list can still scroll toward its top; only when it cannot does a
            // downward pull belong to this view.
            return ListViewCompat.canScrollList((ListView) mTarget, -1);
        }
        return mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked on every event: while disabled, refreshing or with the child scrolled down,
        // every touch goes straight to the child.
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(mActivePointerId);
                // A negative index means the tracked pointer is not in this event, so the move is
                // not taken.
                if (index < 0) {
                    return false;
                }
                startDragging(ev.getY(index));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        // Returning true once the slop is passed takes the rest of the gesture from the child,
        // which then gets ACTION_CANCEL.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                startDragging(y);
                if (mIsBeingDragged) {
                    // E.g. with a 20 px slop, a finger 220 px below its down point gives (220 -
                    // 20) * 0.5 = 100 px; moving back above the start gives 0.
                    float overscroll = (y - mInitialMotionY) * DRAG_RATE;
                    // the pull may go half as far again as the threshold
                    setTargetOffset(Math.round(Math.max(0f, Math.min(overscroll, mTotalDragDistance * 1.5f))));
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger takes over tracking, and its y is measured against the same
                // mInitialMotionY.
                mActivePointerId = ev.getPointerId(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    finishDrag();
                }
                mActivePointerId = INVALID_POINTER;
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A cancelled gesture never starts a refresh, however far it was pulled; the
                    // child goes back to the top.
                    animateOffsetTo(0);
                }
                mActivePointerId = INVALID_POINTER;
                return false;
        }
        // True keeps the rest of the gesture coming here, including after a down event that no
        // child took.
        return true;
    }

    /**
     * Touches pull only while the view is enabled, not refreshing and its child is at its top.
     */
    private boolean canPull() {
        ensureTarget();
        // ensureTarget runs first, and the null check comes before canChildScrollUp, so that call
        // never sees a missing child.
        return isEnabled() && mTarget != null && !mRefreshing && !canChildScrollUp();
    }

    private void onDown(MotionEvent ev) {
        // Pointer 0 is the finger that pressed down; resetting mIsBeingDragged makes each gesture
        // pass the slop again.
        mActivePointerId = ev.getPointerId(0);
        mIsBeingDragged = false;
        mInitialDownY = ev.getY();
    }

    private void startDragging(float y) {
        // Only downward travel counts: with slop 20 and a down at y 100, dragging starts once y
        // passes 120.
        if (!mIsBeingDragged && y - mInitialDownY > mTouchSlop) {
            mInitialMotionY = mInitialDownY + mTouchSlop;
            mIsBeingDragged = true;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == mActivePointerId) {
            // When the tracked finger lifts, the other of the first two pointers takes over: index
            // 1 if index 0 lifted, else index 0.
            mActivePointerId = ev.getPointerId(pointerIndex == 0 ? 1 : 0);
        }
    }

    /**
     * Released past the threshold: refresh and tell the listener; otherwise move back up.
     */
    private void finishDrag() {
        // A release exactly at the threshold counts. mRefreshing is set before onRefresh, so the
        // listener already sees isRefreshing() true and canPull blocks new pulls.
        if (mCurrentOffset >= mTotalDragDistance) {
            mRefreshing = true;
            mIndicator.setSpinning(true);
            animateOffsetTo(mTotalDragDistance);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            animateOffsetTo(0);
        }
    }

    /**
     * Draws the refresh arc: its sweep follows the pull, and it turns while refreshing.
     */
    private static class RefreshIndicator extends View {

        /**
         * Only onDraw reads it; setRefreshStyle writes it and redraws.
         */
        int style = STYLE_SPINNER;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        private float progress;
        private boolean spinning;
        private float rotation;

        RefreshIndicator(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The 3 dp stroke width also insets the arc's bounds in onDraw, so the stroke is not
            // clipped at the edges.
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        void setSpinning(boolean spinning) {
            this.spinning = spinning;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            switch (style) {
                case STYLE_SPINNER:
                default:
                    float inset = paint.getStrokeWidth();
                    bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
                    if (spinning) {
                        // Each frame turns the arc 8 degrees and posts the next frame, so it keeps
                        // spinning while drawn until setSpinning(false); the modulo keeps rotation
                        // below 360.
                        rotation = (rotation + 8) % 360;
                        canvas.drawArc(bounds, rotation, 270, false, paint);
                        postInvalidateOnAnimation();
                    } else {
                        // Starting at -90 puts the arc's start at the top; full progress sweeps
                        // 300 degrees, e.g. progress 0.5 gives 150.
                        canvas.drawArc(bounds, -90, 300 * progress, false, paint);
                    }
                    break;
            }
        }
    }
}
