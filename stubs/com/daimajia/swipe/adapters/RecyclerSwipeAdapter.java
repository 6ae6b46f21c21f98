// Stand-in for the swipe-layout library com.daimajia.swipe, which no registry here serves.
// A RecyclerView adapter whose item manager remembers which positions are open, so a recycled row
// shows the open or closed state of the position it is bound to.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ItemManager mItemManger = new ItemManager();

    /** The id of the SwipeLayout inside the row shown at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Tracks the open positions and keeps each bound SwipeLayout in step with them. */
    public class ItemManager {
        private final Set<Integer> openPositions = new HashSet<>();
        private final Map<SwipeLayout, Integer> boundPositions = new WeakHashMap<>();

        /** Call from onBindViewHolder with the row's view and position. */
        public void bindView(View view, int position) {
            View found = view.findViewById(getSwipeLayoutResourceId(position));
            if (!(found instanceof SwipeLayout)) {
                return;
            }
            SwipeLayout layout = (SwipeLayout) found;
            if (!boundPositions.containsKey(layout)) {
                layout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout l) {
                        Integer bound = boundPositions.get(l);
                        if (bound != null) {
                            openPositions.add(bound);
                        }
                    }

                    @Override
                    public void onClose(SwipeLayout l) {
                        Integer bound = boundPositions.get(l);
                        if (bound != null) {
                            openPositions.remove(bound);
                        }
                    }
                });
            }
            // Unbinding first keeps the state change below from being recorded for the old
            // position.
            boundPositions.put(layout, null);
            if (openPositions.contains(position)) {
                layout.open(false);
            } else {
                layout.close(false);
            }
            boundPositions.put(layout, position);
        }
    }
}
