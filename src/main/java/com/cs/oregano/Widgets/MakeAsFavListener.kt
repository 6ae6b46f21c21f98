package com.cs.oregano.Widgets

interface MakeAsFavListener {
    /**
     * Called after a favourite toggle succeeded, so the screen can reload its stores.
     */
    fun makeasfav()
}
