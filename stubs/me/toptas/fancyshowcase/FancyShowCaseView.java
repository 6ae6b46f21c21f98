// Stand-in for the showcase library me.toptas.fancyshowcase, which no registry here serves.
// An overlay added over the activity's decor view: it dims the screen except around the focused
// view and shows the custom view. It swallows touches, except that touches on the focused view
// pass through when enabled; with closeOnTouch any touch closes it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class FancyShowCaseView extends FrameLayout {

    private static final int DIM_COLOR = Color.argb(0x80, 0, 0, 0);

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private boolean touchOnFocusedView;
        private int customViewRes;
        private OnViewInflateListener inflateListener;
        private boolean closeOnTouch = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder enableTouchOnFocusedView(boolean enable) {
            touchOnFocusedView = enable;
            return this;
        }

        public Builder customView(int layoutRes, OnViewInflateListener listener) {
            customViewRes = layoutRes;
            inflateListener = listener;
            return this;
        }

        public Builder closeOnTouch(boolean close) {
            closeOnTouch = close;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }

    private final Activity activity;
    private final Builder options;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect focusRect = new Rect();
    private Runnable onClosed;

    private FancyShowCaseView(Builder options) {
        super(options.activity);
        this.activity = options.activity;
        this.options = options;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
    }

    /** Adds the overlay to the activity; onClosed runs once it is removed again. */
    void show(Runnable onClosed) {
        if (getParent() != null) {
            return;
        }
        this.onClosed = onClosed;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (options.customViewRes != 0) {
            View custom = LayoutInflater.from(activity).inflate(options.customViewRes, this, false);
            addView(custom);
            if (options.inflateListener != null) {
                options.inflateListener.onViewInflated(custom);
            }
        }
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay, if shown, and reports it closed. */
    void close() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        Runnable closed = onClosed;
        onClosed = null;
        if (closed != null) {
            closed.run();
        }
    }

    /** Removes the overlay without reporting it closed. */
    void removeQuietly() {
        onClosed = null;
        close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(DIM_COLOR);
        if (updateFocusRect()) {
            float radius = Math.max(focusRect.width(), focusRect.height()) / 2f;
            canvas.drawCircle(focusRect.exactCenterX(), focusRect.exactCenterY(), radius, clearPaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (options.closeOnTouch && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Closed after this touch is delivered, so a touch on the focused view still lands.
            post(this::close);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && options.touchOnFocusedView
                && updateFocusRect() && focusRect.contains((int) event.getX(), (int) event.getY())) {
            // Not taken, so the touch goes on to the focused view underneath.
            return false;
        }
        return true;
    }

    /** Puts the focused view's bounds, in this overlay's coordinates, into focusRect. */
    private boolean updateFocusRect() {
        View focus = options.focusView;
        if (focus == null || !focus.isShown()) {
            return false;
        }
        int[] focusLocation = new int[2];
        int[] ownLocation = new int[2];
        focus.getLocationInWindow(focusLocation);
        getLocationInWindow(ownLocation);
        int left = focusLocation[0] - ownLocation[0];
        int top = focusLocation[1] - ownLocation[1];
        focusRect.set(left, top, left + focus.getWidth(), top + focus.getHeight());
        return true;
    }
}
