/*
 * Swipe listener overriding only onOpen, whose empty body makes opening do nothing.
 */
package com.cs.oregano.Adapters

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout

class SwipeOpenListener : SimpleSwipeListener() {

    override fun onOpen(layout: SwipeLayout) {
    }
}
