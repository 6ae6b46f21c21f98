/*
 * Click listener with an empty onClick, so handled clicks do nothing.
 */
package com.cs.oregano.Adapters

import android.view.View

class SimpleViewHolderClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
