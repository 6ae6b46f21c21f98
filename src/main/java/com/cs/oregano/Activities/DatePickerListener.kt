/*
 * Handles a date chosen in the picker dialog on the confirmation screen. A date strictly between
 * the shared start and end values is shown on the estimated-time label and stored as the
 * activity's selected expected time. Any other date is replaced by the start value. Start and end
 * are read through Ref holders when a date is picked, so the caller can change them after the
 * listener is built.
 */
package com.cs.oregano.Activities

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

class DatePickerListener (val startDateTime:Ref.ObjectRef<Date>, val endDateTime:Ref.ObjectRef<Date>, val activity: ConfirmationActivity) : SingleDateAndTimePickerDialog.Listener {
    override fun onDateSelected(date: Date?) {
        // Both bounds are exclusive, so a pick exactly equal to the start or the end also takes
        // the fallback branch.
        val date1 = date!!
        // Dates outside the allowed window fall back to the earliest allowed time
        if (date1.after(startDateTime.element) && date1.before(endDateTime.element)) {
            val formatDate = SimpleDateFormat(
                "dd-MM-yyyy",
                Locale.US
            )
            val formatTime =
                SimpleDateFormat("hh:mm a", Locale.US)
            // The label shows the day-month-year date and the 12-hour time with AM or PM on two
            // separate lines.
            activity.txt_est_time?.text = formatDate.format(date) + "\n" + formatTime.format(date)
            val cal = Calendar.getInstance()
            cal.time = date
            activity.selected_expected_time = cal.time
        }
        else
        {
            val formatDate = SimpleDateFormat(
                "dd-MM-yyyy",
                Locale.US
            )
            val formatTime =
                SimpleDateFormat("hh:mm a", Locale.US)
            activity.txt_est_time?.text = formatDate.format(startDateTime.element) + "\n" + formatTime.format(startDateTime.element)
            val cal = Calendar.getInstance()
            cal.time = startDateTime.element
            activity.selected_expected_time = cal.time

        }
    }
}
