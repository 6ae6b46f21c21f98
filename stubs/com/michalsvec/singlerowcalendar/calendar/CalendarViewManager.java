// Stand-in for the single-row calendar com.michalsvec.singlerowcalendar, which no registry here
// serves. Supplies each date's item layout and fills the inflated item.
package com.michalsvec.singlerowcalendar.calendar;

import java.util.Date;

public interface CalendarViewManager {

    /** The layout resource of the item for this date. */
    int setCalendarViewResourceId(int position, Date date, boolean isSelected);

    void bindDataToCalendarView(SingleRowCalendarAdapter.CalendarViewHolder holder, Date date, int position,
            boolean isSelected);
}
