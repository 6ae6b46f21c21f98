/*
 * Gives the date picker dialog a display listener whose display and close handlers both do
 * nothing.
 */
package com.cs.oregano.Activities

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog

class DatePickerDisplayListener (): SingleDateAndTimePickerDialog.DisplayListener {
    override fun onDisplayed(picker: SingleDateAndTimePicker) {
    }

    fun onClosed(picker: SingleDateAndTimePicker) {
    }
}
