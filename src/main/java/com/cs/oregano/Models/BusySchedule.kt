/*
 * Immutable holder; the data class supplies equals, hashCode, copy and destructuring.
 */
package com.cs.oregano.Models

data class BusySchedule(
    val isBusy: Boolean,
    val opensInMinute: Int,
    val orderTypeId: Int
)
