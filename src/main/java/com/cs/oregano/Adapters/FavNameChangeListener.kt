/*
 * Copies the EditText's text, not the passed argument, into the adapter's str_fav_name, and clears
 * the field when the text is exactly one space.
 */
package com.cs.oregano.Adapters

import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class FavNameChangeListener(
    private val adapter: OrderHistoryListAdapter,
    private val favName: Ref.ObjectRef<EditText>
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        adapter.str_fav_name = favName.element.text.toString()
        if (adapter.str_fav_name == " ") {
            favName.element.setText("")
        }
    }

}
