// Stand-in for the showcase library me.toptas.fancyshowcase, which no registry here serves.
// Told when a showcase queue has shown its last showcase.
package me.toptas.fancyshowcase.listener;

public interface OnCompleteListener {
    void onComplete();
}
