package com.cs.oregano.Widgets

import com.cs.oregano.Utils.JZMediaExo

/**
 * Given to the image/video pager adapters and to their players. MultipleImgVideoPopup implements
 * the pager's events; AdditionalActivity only the player's showNextPos.
 */
interface ShowNextPosViewPage {
    fun onSetNextPos(pos: Int) {}

    fun onVideostart(start: Boolean) {}

    fun onVideostop(stop: Boolean) {}

    fun showNextPos(jzMediaExo: JZMediaExo, pos: Int) {}
}
