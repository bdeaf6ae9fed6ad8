package com.solletia.salesapp.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval once startAutoScroll is called. It
 * pauses while the user touches it and while it is off the window. Locked, it ignores swipes.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between two automatic turns.
     */
    private long interval = 1500;
    private boolean isCycle = true;
    private boolean isAutoScroll = false;
    private boolean isStoppedByTouch = false;
    private boolean isLocked = false;
    /**
     * Applies only to automatic turns; 1.0 keeps ViewPager's own duration.
     */
    private double autoScrollFactor = 1.0;

    /**
     * Null when the reflection in setScroller fails, so every use checks it first.
     */
    private DurationScroller scroller;
    /**
     * Bound to the main looper, so turns run on the thread that owns the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // the next turn waits for this page change to finish
            handler.postDelayed(this, interval + (scroller != null ? scroller.lastDuration : 0));
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    /**
     * Time between two page turns, in milliseconds.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Stretches the page-change animation of automatic turns by factor; user swipes keep their
     * speed.
     */
    public void setAutoScrollDurationFactor(double factor) {
        autoScrollFactor = factor;
    }

    /**
     * Whether an automatic turn on the last page goes back to the first one.
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * Locked, the user cannot swipe the pages.
     */
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Any pending turn is removed first, so only one chain of turns is ever posted. Calling this
     * twice restarts the countdown and does not double the speed.
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    /**
     * Zero or one page gives nothing to turn to. On the last page a cycling pager jumps to the
     * first page without animation; a non-cycling one stays put while the task keeps posting.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (isCycle) {
                setCurrentItem(0, false);
            }
            return;
        }
        // The factor is raised only around this call, which starts the scroll, so later user
        // swipes run at 1.0.
        if (scroller != null) {
            scroller.factor = autoScrollFactor;
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down stops the pending turn; lifting it or a cancel waits a full interval
        // again.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStoppedByTouch = true;
            handler.removeCallbacks(scrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
            isStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked keeps ViewPager from starting a drag.
        return !isLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isLocked && super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isAutoScroll survives detaching, so a pager started before resumes when it is attached
        // again.
        if (isAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Puts a DurationScroller in place of ViewPager's own scroller, so automatic turns can run
     * slower. If the field cannot be reached, turns keep the default speed.
     */
    private void setScroller() {
        try {
            // These are private field names of the support ViewPager, reached by reflection.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            scroller = null;
        }
    }

    private static class DurationScroller extends Scroller {

        double factor = 1.0;
        int lastDuration;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, 600 ms at factor 2.0 runs for 1200 ms. lastDuration also lengthens the
            // next delay.
            lastDuration = (int) (duration * factor);
            super.startScroll(startX, startY, dx, dy, lastDuration);
        }
    }
}
