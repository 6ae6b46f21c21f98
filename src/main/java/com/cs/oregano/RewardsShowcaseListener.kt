/*
 * Fills the FancyShowCase overlay for the rewards step once its layout inflates. It hides the skip
 * button, relabels the next button "Got It" and sets a fixed English title and description.
 * Tapping that button calls Constants.queue.cancel() with no argument, where the cart step passes
 * true.
 */
package com.cs.oregano

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import me.toptas.fancyshowcase.listener.OnViewInflateListener

class RewardsShowcaseListener : OnViewInflateListener {

    override fun onViewInflated(view: View) {
        val rootView = view as ConstraintLayout
        val tvTitle = rootView.findViewById<TextView>(com.cs.oregano.R.id.title)
        val tvDescription = rootView.findViewById<TextView>(com.cs.oregano.R.id.description)
        val tvNext = rootView.findViewById<TextView>(com.cs.oregano.R.id.btn_next)
        val tvSkip = rootView.findViewById<TextView>(com.cs.oregano.R.id.btn_skip_all)
        // INVISIBLE rather than GONE keeps the skip button's space in the layout while hiding it.
        tvSkip.visibility = View.INVISIBLE
        tvNext.text="Got It"

        tvTitle.text = "Rewards"
        tvDescription.text = "We value our customers. Join & start earning rewards today!"

        tvNext.setOnClickListener {

            Log.d("TAG", "onViewInflated: ")
            Constants.queue.cancel()
        }

    }
}
