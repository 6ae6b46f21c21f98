/*
 * Small UI helpers: a shared number format, a long toast, scrolling a ScrollView to a field, a
 * text-change callback and hiding the soft keyboard.
 */
package com.cs.oregano.Utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Toast

import java.text.DecimalFormat

/**
 * Uses groups of three digits and always one decimal place, for example 1234.56 formats as
 * "1,234.6" and 0.04 as "0.0".
 */
val distanceFormat = DecimalFormat("##,##,##0.0")

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun scrollTo(view: EditText, scrollView: ScrollView) {
    // The scroll target is the grandparent's top plus the field's top within its parent; the cast
    // fails if the grandparent is not a View.
    val vChild: View = view.parent.parent as View
    val ptDown = vChild.top + view.top
    scrollView.smoothScrollTo(0, ptDown)
    view.requestFocus()
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Only the final text is reported; the other two watcher callbacks are left empty.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 asks for the keyboard to be hidden with no extra conditions.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}
