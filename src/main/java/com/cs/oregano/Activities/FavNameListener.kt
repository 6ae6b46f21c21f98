/*
 * On each call, copies the favourite-name field's text into the activity's str_fav_name and clears
 * the field if that text is a single space.
 */
package com.cs.oregano.Activities

import android.widget.EditText
import kotlin.jvm.internal.Ref

class FavNameListener(private val activity: TrackOrderActivity, private val favName: Ref.ObjectRef<EditText?>) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.str_fav_name = favName.element!!.getText().toString()
        if (activity.str_fav_name == " ") {
            favName.element!!.setText("")

        }
    }
}
