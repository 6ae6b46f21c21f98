// Stand-in for the card-stack library com.daprlabs.cardstack, which no registry here serves.
// The frame that holds a SwipeDeck; a plain FrameLayout.
package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeFrameLayout extends FrameLayout {

    public SwipeFrameLayout(Context context) {
        super(context);
    }

    public SwipeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
