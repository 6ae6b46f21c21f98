/*
 * Auto-scrolling ViewPager that reports single taps as item clicks. Each constructor installs a
 * touch listener that feeds every event to a GestureDetector. A confirmed single tap passes the
 * page showing at that moment to the registered OnItemClickListener.
 */
package com.cs.oregano.Widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import com.github.demono.AutoScrollViewPager

class ClickableViewPager : AutoScrollViewPager {
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }

    /**
     * The !! throws NullPointerException if a null context is passed.
     */
    constructor(context: Context?) : super(context!!) {
        setup()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        setup()
    }

    private fun setup() {
        val tapGestureDetector = GestureDetector(context, TapGestureListener())
        setOnTouchListener { v, event ->
            tapGestureDetector.onTouchEvent(event)
            // Returning false leaves the event unconsumed, so the pager still handles swipes and
            // auto-scroll touches while taps are detected.
            false
        }
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Fires only once the double-tap timeout has passed without a second tap, so a double tap
         * does not count as a click.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            mOnItemClickListener?.onItemClick(this@ClickableViewPager.currentItem)
            return true
        }
    }
}
