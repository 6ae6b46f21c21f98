// Stand-in for the bubble dialog library com.xujiaji.happybubble, which no registry here serves.
// The container of a bubble dialog's content: a FrameLayout with padding and a background, by
// default a white rounded rectangle, or the drawable given to setBubbleImageBgRes.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(8 * density);
        setBackground(bubble);
        int padding = Math.round(8 * density);
        setPadding(padding, padding, padding, padding);
    }

    public void setBubbleImageBgRes(int drawableRes) {
        setBackgroundResource(drawableRes);
    }
}
