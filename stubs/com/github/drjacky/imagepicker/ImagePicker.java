// Stand-in for the image picker com.github.drjacky.imagepicker, which no registry here serves.
// Only the error result: the result code a failed pick returns, and the message read from its data.
package com.github.drjacky.imagepicker;

import android.content.Intent;

public final class ImagePicker {

    /** The result code of a pick that failed; its data carries the message. */
    public static final int RESULT_ERROR = 64;

    private static final String EXTRA_ERROR = "imagepicker.extra.error";

    private ImagePicker() {
    }

    /** The error message in a failed pick's result data, or a generic one when there is none. */
    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error != null ? error : "Unknown error";
    }
}
