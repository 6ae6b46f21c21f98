/*
 * A clickable text span whose click handler does nothing when tapped.
 */
package com.cs.oregano.Activities

import android.text.style.ClickableSpan
import android.view.View

class SignUpClickableSpan2 : ClickableSpan() {
    override fun onClick(widget: View) {
    }
}
