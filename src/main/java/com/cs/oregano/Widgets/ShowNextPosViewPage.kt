package com.cs.oregano.Widgets

/**
 * Given to the image/video pager adapters. These are the members MultipleImgVideoPopup
 * implements.
 */
interface ShowNextPosViewPage {
    fun onSetNextPos(pos: Int)

    fun onVideostart(start: Boolean)

    fun onVideostop(stop: Boolean)
}
