/*
 * Fills the FancyShowCase overlay for the cart step once its layout inflates. It sets a fixed
 * English title and description and makes the skip button call Constants.queue.cancel(true). The
 * inflated root must be a ConstraintLayout, or the cast throws ClassCastException.
 */
package com.cs.oregano

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import me.toptas.fancyshowcase.listener.OnViewInflateListener

class CartShowcaseListener : OnViewInflateListener {

    override fun onViewInflated(view: View) {
        val rootView = view as ConstraintLayout
        val tvTitle = rootView.findViewById<TextView>(com.cs.oregano.R.id.title)
        val tvDescription = rootView.findViewById<TextView>(com.cs.oregano.R.id.description)
        val tvSkip = rootView.findViewById<TextView>(com.cs.oregano.R.id.btn_skip_all)

        tvSkip.setOnClickListener {
            Constants.queue.cancel(true)

        }

        tvTitle.text ="Cart"
        tvDescription.text = "Visit & manage your shopping cart...easy as one, two, click!"

    }
}
