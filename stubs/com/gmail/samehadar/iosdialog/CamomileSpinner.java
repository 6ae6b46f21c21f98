// Stand-in for the loading spinner of com.gmail.samehadar.iosdialog, which no registry here serves.
// The platform's indeterminate circular progress bar.
package com.gmail.samehadar.iosdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CamomileSpinner extends ProgressBar {

    public CamomileSpinner(Context context) {
        this(context, null);
    }

    public CamomileSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CamomileSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
