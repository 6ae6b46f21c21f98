// Stand-in for the card-stack library com.daprlabs.cardstack, which no registry here serves.
// Shows the adapter's cards stacked, the first position on top (the last child). Dragging the top
// card sideways past a third of the deck's width, or calling swipeTopCardLeft/Right, throws it off
// that side: the deck reports its position, puts the next card under the stack, and reports
// cardsDepleted once no card is left.
package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeDeck extends FrameLayout {

    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();
    }

    /**
     * Fixed at three in this stub, and the constructors pass their attributes only to FrameLayout;
     * the library's SwipeDeck reads the number of visible cards from its max_visible XML attribute
     * instead.
     */
    private static final int VISIBLE_CARDS = 3;
    private static final long ANIMATION_MS = 200;

    /** The cards on the stack and their adapter positions, bottom first, the top card last. */
    private final List<View> shownCards = new ArrayList<>();
    private final List<Integer> shownPositions = new ArrayList<>();
    private final int touchSlop;
    private Adapter adapter;
    private SwipeEventCallback eventCallback;
    private int nextPosition;
    private float downX;
    private boolean dragging;

    public SwipeDeck(Context context) {
        this(context, null);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDeck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        shownCards.clear();
        shownPositions.clear();
        nextPosition = 0;
        fillDeck();
    }

    public void setEventCallback(SwipeEventCallback callback) {
        eventCallback = callback;
    }

    public void swipeTopCardLeft() {
        throwTopCard(false);
    }

    public void swipeTopCardRight() {
        throwTopCard(true);
    }

    /** Adds cards under the stack until it shows VISIBLE_CARDS or the adapter runs out. */
    private void fillDeck() {
        while (adapter != null && shownPositions.size() < VISIBLE_CARDS && nextPosition < adapter.getCount()) {
            View card = adapter.getView(nextPosition, null, this);
            addView(card, 0);
            shownCards.add(0, card);
            shownPositions.add(0, nextPosition);
            nextPosition++;
        }
    }

    private View topCard() {
        return shownCards.isEmpty() ? null : shownCards.get(shownCards.size() - 1);
    }

    private void throwTopCard(boolean right) {
        View card = topCard();
        if (card == null) {
            return;
        }
        // The thrown card leaves the stack now and leaves the view once it is off screen.
        shownCards.remove(shownCards.size() - 1);
        int position = shownPositions.remove(shownPositions.size() - 1);
        float distance = (right ? 1 : -1) * (getWidth() + card.getWidth());
        card.animate().translationX(distance).setDuration(ANIMATION_MS).withEndAction(() -> removeView(card));
        if (eventCallback != null) {
            if (right) {
                eventCallback.cardSwipedRight(position);
            } else {
                eventCallback.cardSwipedLeft(position);
            }
        }
        fillDeck();
        if (shownPositions.isEmpty() && eventCallback != null) {
            eventCallback.cardsDepleted();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (eventCallback != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                eventCallback.cardActionDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                eventCallback.cardActionUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && topCard() != null && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard();
        if (card == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    card.setTranslationX(dx);
                    card.setRotation(dx / Math.max(1, getWidth()) * 15f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging && released && Math.abs(dx) > getWidth() / 3f) {
                    throwTopCard(dx > 0);
                } else {
                    card.animate().translationX(0).rotation(0).setDuration(ANIMATION_MS);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
