/*
 * Callback fired when sub-items or add-ons are added.
 */
package com.cs.oregano.Widgets

interface AdditionalListeners {
    fun onAddSubItems()
}
