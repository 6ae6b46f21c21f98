// Stand-in for the single-row calendar com.michalsvec.singlerowcalendar, which no registry here
// serves. Told when a date's selection changes; does nothing unless overridden.
package com.michalsvec.singlerowcalendar.calendar;

import java.util.Date;

public interface CalendarChangesObserver {

    default void whenSelectionChanged(boolean isSelected, int position, Date date) {
    }
}
