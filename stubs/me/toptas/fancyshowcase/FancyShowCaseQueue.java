// Stand-in for the showcase library me.toptas.fancyshowcase, which no registry here serves.
// Shows its showcases one after another, each once the one before it closes, and tells the
// complete listener when the last one closes. cancel() removes the showing one and drops the
// rest without telling the listener; cancel(true) tells it as well.
package me.toptas.fancyshowcase;

import java.util.ArrayDeque;
import java.util.Deque;

import me.toptas.fancyshowcase.listener.OnCompleteListener;

public class FancyShowCaseQueue {

    private final Deque<FancyShowCaseView> pending = new ArrayDeque<>();
    private FancyShowCaseView current;
    private OnCompleteListener completeListener;

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        pending.add(view);
        return this;
    }

    public OnCompleteListener getCompleteListener() {
        return completeListener;
    }

    public void setCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void show() {
        if (current != null) {
            return;
        }
        showNext();
    }

    public void cancel() {
        cancel(false);
    }

    public void cancel(boolean callCompleteListener) {
        boolean wasRunning = current != null || !pending.isEmpty();
        pending.clear();
        FancyShowCaseView showing = current;
        current = null;
        if (showing != null) {
            showing.removeQuietly();
        }
        if (callCompleteListener && wasRunning && completeListener != null) {
            completeListener.onComplete();
        }
    }

    private void showNext() {
        current = pending.poll();
        if (current != null) {
            current.show(this::onCurrentClosed);
        } else if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    private void onCurrentClosed() {
        current = null;
        showNext();
    }
}
