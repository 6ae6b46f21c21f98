// Stand-in for the date-and-time picker com.github.florent37.singledateandtimepicker, which no
// registry here serves. Three number wheels side by side: the day (from the minimum date, or
// today, to the maximum date, or a year later), the hour and the minute.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    private static final int DEFAULT_DAYS = 365;

    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /** The start of each day the day wheel offers, in wheel order. */
    private final List<Date> days = new ArrayList<>();
    private Date minDate;
    private Date maxDate;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dayPicker = addWheel(2f);
        hourPicker = addWheel(1f);
        minutePicker = addWheel(1f);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.US, "%02d", value);
        // The hour wheel always runs 0 to 23 in two digits, and this stub has no AM/PM wheel,
        // which the library can add for 12-hour time.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(twoDigits);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(twoDigits);
        refreshDays();
        setDefaultDate(new Date());
    }

    public void setMinDate(Date date) {
        Date selected = getDate();
        minDate = date;
        refreshDays();
        setDefaultDate(selected);
    }

    public void setMaxDate(Date date) {
        Date selected = getDate();
        maxDate = date;
        refreshDays();
        setDefaultDate(selected);
    }

    /** Turns the wheels to this date, or to the nearest day offered. */
    public void setDefaultDate(Date date) {
        if (date == null) {
            return;
        }
        Date day = startOfDay(date);
        int index = 0;
        while (index < days.size() - 1 && days.get(index).before(day)) {
            index++;
        }
        dayPicker.setValue(index);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    /** The date and time the wheels show now. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(days.get(dayPicker.getValue()));
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        calendar.set(Calendar.MINUTE, minutePicker.getValue());
        return calendar.getTime();
    }

    /**
     * Each wheel is the platform's NumberPicker, laid out side by side by weight, unlike the
     * library, which draws its own wheel views.
     */
    private NumberPicker addWheel(float weight) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    private void refreshDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfDay(minDate != null ? minDate : new Date()));
        Date last;
        if (maxDate != null && !maxDate.before(calendar.getTime())) {
            last = startOfDay(maxDate);
        } else {
            Calendar end = (Calendar) calendar.clone();
            end.add(Calendar.DATE, DEFAULT_DAYS);
            last = end.getTime();
        }
        days.clear();
        while (!calendar.getTime().after(last)) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        String[] labels = new String[days.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = format.format(days.get(i));
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(labels.length - 1);
        dayPicker.setDisplayedValues(labels);
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
