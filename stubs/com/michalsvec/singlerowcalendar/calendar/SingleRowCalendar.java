// Stand-in for the single-row calendar com.michalsvec.singlerowcalendar, which no registry here
// serves. A horizontal RecyclerView of dates. Set the view manager, observer, selection manager
// and dates, then call init(). select(position) selects a date the selection manager allows and
// tells the observer; in single selection it replaces the previous one, in multi selection it
// toggles.
package com.michalsvec.singlerowcalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.michalsvec.singlerowcalendar.selection.CalendarSelectionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SingleRowCalendar extends RecyclerView {

    private final List<Date> dates = new ArrayList<>();
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();
    private CalendarViewManager calendarViewManager;
    private CalendarChangesObserver calendarChangesObserver;
    private CalendarSelectionManager calendarSelectionManager;
    private boolean multiSelection;

    public SingleRowCalendar(Context context) {
        super(context);
    }

    public SingleRowCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRowCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CalendarViewManager getCalendarViewManager() {
        return calendarViewManager;
    }

    public void setCalendarViewManager(CalendarViewManager manager) {
        calendarViewManager = manager;
    }

    public CalendarChangesObserver getCalendarChangesObserver() {
        return calendarChangesObserver;
    }

    public void setCalendarChangesObserver(CalendarChangesObserver observer) {
        calendarChangesObserver = observer;
    }

    public CalendarSelectionManager getCalendarSelectionManager() {
        return calendarSelectionManager;
    }

    public void setCalendarSelectionManager(CalendarSelectionManager manager) {
        calendarSelectionManager = manager;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    /** Replaces the listed dates and clears the selection. */
    public void setDates(List<Date> newDates) {
        dates.clear();
        dates.addAll(newDates);
        selectedPositions.clear();
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Lays the dates out in one horizontal row; needs the view manager set. */
    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        setAdapter(new SingleRowCalendarAdapter(this));
    }

    public void select(int position) {
        if (position < 0 || position >= dates.size()) {
            return;
        }
        Date date = dates.get(position);
        if (calendarSelectionManager != null && !calendarSelectionManager.canBeItemSelected(position, date)) {
            return;
        }
        boolean nowSelected;
        if (multiSelection) {
            nowSelected = !selectedPositions.remove(position);
            if (nowSelected) {
                selectedPositions.add(position);
            }
        } else {
            if (selectedPositions.contains(position)) {
                return;
            }
            for (Integer previous : selectedPositions) {
                refreshItem(previous);
            }
            selectedPositions.clear();
            selectedPositions.add(position);
            nowSelected = true;
        }
        refreshItem(position);
        if (calendarChangesObserver != null) {
            calendarChangesObserver.whenSelectionChanged(nowSelected, position, date);
        }
    }

    Date dateAt(int position) {
        return dates.get(position);
    }

    int dateCount() {
        return dates.size();
    }

    boolean isDateSelected(int position) {
        return selectedPositions.contains(position);
    }

    private void refreshItem(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(position);
        }
    }
}
