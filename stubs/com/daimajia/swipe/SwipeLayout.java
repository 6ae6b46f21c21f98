// Stand-in for the swipe-layout library com.daimajia.swipe, which no registry here serves.
// A row that slides its surface (the last child) sideways to uncover the bottom view (the first
// child). The side comes from where the bottom view is laid out: one on the left half is uncovered
// by sliding the surface right, any other by sliding it left. It opens and closes from code or by
// a horizontal drag, and tells its listeners about each step.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown,
        PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final long ANIMATION_MS = 200;

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean opened;
    private int offset;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private int dragStartOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        positionChildren();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        if (opened && offset == openOffset()) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onStartOpen(this);
        }
        settle(true, smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        if (!opened && offset == 0) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onStartClose(this);
        }
        settle(false, smooth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps an open row open at its new size.
        if (animator == null && !dragging) {
            offset = opened ? openOffset() : 0;
        }
        positionChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                return maybeStartDrag(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (dragging || maybeStartDrag(ev)) {
                    int target = dragStartOffset + (int) (ev.getX() - downX);
                    applyOffset(clamp(target));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev);
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float xvel = velocityTracker.getXVelocity();
                    float yvel = velocityTracker.getYVelocity();
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        l.onHandRelease(this, xvel, yvel);
                    }
                    settle(Math.abs(offset) > Math.abs(openOffset()) / 2, true);
                }
                stopTracking();
                return true;
            default:
                return true;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragStartOffset = offset;
        dragging = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
        velocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    private void stopTracking() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private boolean maybeStartDrag(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            cancelAnimation();
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (opened) {
                    l.onStartClose(this);
                } else {
                    l.onStartOpen(this);
                }
            }
        }
        return dragging;
    }

    private void settle(boolean toOpen, boolean smooth) {
        cancelAnimation();
        int target = toOpen ? openOffset() : 0;
        if (!smooth || !isLaidOut()) {
            applyOffset(target);
            finish(toOpen);
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> applyOffset((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    animator = null;
                    finish(toOpen);
                }
            }
        });
        animator.start();
    }

    private void finish(boolean nowOpen) {
        opened = nowOpen;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (nowOpen) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void applyOffset(int newOffset) {
        offset = newOffset;
        positionChildren();
        for (SwipeListener l : new ArrayList<>(listeners)) {
            // This stub always passes 0 as the vertical offset because it only slides sideways,
            // whereas the library also drags toward top and bottom edges and reports that vertical
            // offset here.
            l.onUpdate(this, newOffset, 0);
        }
    }

    private void positionChildren() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        surface.setTranslationX(offset);
        if (showMode == ShowMode.PullOut) {
            // The bottom view rides in from outside, next to the surface's edge.
            bottom.setTranslationX(offset - openOffset());
        } else {
            bottom.setTranslationX(0);
        }
    }

    /** The surface's offset when fully open: the bottom view's width, signed by its side. */
    private int openOffset() {
        View bottom = getBottomView();
        if (bottom == null) {
            return 0;
        }
        return bottomOnLeft(bottom) ? bottom.getWidth() : -bottom.getWidth();
    }

    private int clamp(int value) {
        int open = openOffset();
        return Math.max(Math.min(open, 0), Math.min(Math.max(open, 0), value));
    }

    /**
     * This stub picks the open side only from whether the bottom view's centre lies left of the
     * row's centre, whereas the library takes the side from its configured drag edges, which also
     * include top and bottom.
     */
    private boolean bottomOnLeft(View bottom) {
        return bottom.getLeft() + bottom.getRight() < getWidth();
    }

    private View getSurfaceView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Only the first child acts as the bottom view here, whereas the library can hold several
     * bottom views, one per drag edge.
     */
    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }
}
