// Stand-in for the showcase library me.toptas.fancyshowcase, which no registry here serves.
// Handed a showcase's custom view right after it is inflated.
package me.toptas.fancyshowcase.listener;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
