// Stand-in for the single-row calendar com.michalsvec.singlerowcalendar, which no registry here
// serves. Decides which dates may be selected.
package com.michalsvec.singlerowcalendar.selection;

import java.util.Date;

public interface CalendarSelectionManager {

    boolean canBeItemSelected(int position, Date date);
}
