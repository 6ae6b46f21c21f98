// Stand-in for the single-row calendar com.michalsvec.singlerowcalendar, which no registry here
// serves. Lists a SingleRowCalendar's dates: each item uses the layout the view manager names for
// it, is filled by the view manager, and selects its date when tapped.
package com.michalsvec.singlerowcalendar.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

public class SingleRowCalendarAdapter extends RecyclerView.Adapter<SingleRowCalendarAdapter.CalendarViewHolder> {

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        public CalendarViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final SingleRowCalendar calendar;

    SingleRowCalendarAdapter(SingleRowCalendar calendar) {
        this.calendar = calendar;
    }

    /** The view type is the item's layout resource. */
    @Override
    public int getItemViewType(int position) {
        Date date = calendar.dateAt(position);
        boolean selected = calendar.isDateSelected(position);
        return calendar.getCalendarViewManager().setCalendarViewResourceId(position, date, selected);
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new CalendarViewHolder(item);
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        Date date = calendar.dateAt(position);
        boolean selected = calendar.isDateSelected(position);
        calendar.getCalendarViewManager().bindDataToCalendarView(holder, date, position, selected);
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                calendar.select(current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return calendar.dateCount();
    }
}
