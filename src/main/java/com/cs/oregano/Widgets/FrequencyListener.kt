/*
 * Callback fired when frequency data has been received.
 */
package com.cs.oregano.Widgets

interface FrequencyListener {
    fun onFrequencyReceived()
}
