// Stand-in for the date-and-time picker com.github.florent37.singledateandtimepicker, which no
// registry here serves. A dialog holding a SingleDateAndTimePicker, built by its Builder: OK hands
// the picked date to the listener, Cancel closes it. As a bottom sheet it sits at the bottom of the
// screen at full width. Curved wheels are not drawn: curved() is accepted and changes nothing.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    public static class Builder {
        private final Context context;
        private boolean bottomSheet;
        private Date minDate;
        private Date maxDate;
        private Date defaultDate;
        private DisplayListener displayListener;
        private String title;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bottomSheet() {
            bottomSheet = true;
            return this;
        }

        public Builder curved() {
            return this;
        }

        public Builder minDateRange(Date date) {
            minDate = date;
            return this;
        }

        public Builder maxDateRange(Date date) {
            maxDate = date;
            return this;
        }

        public Builder defaultDate(Date date) {
            defaultDate = date;
            return this;
        }

        public Builder displayListener(DisplayListener listener) {
            displayListener = listener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() {
            new SingleDateAndTimePickerDialog(this).show();
        }
    }

    private final Builder builder;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    private void show() {
        SingleDateAndTimePicker picker = new SingleDateAndTimePicker(builder.context);
        picker.setMinDate(builder.minDate);
        picker.setMaxDate(builder.maxDate);
        picker.setDefaultDate(builder.defaultDate);
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (builder.listener != null) {
                        builder.listener.onDateSelected(picker.getDate());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            if (builder.displayListener != null) {
                builder.displayListener.onDisplayed(picker);
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (builder.bottomSheet && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
