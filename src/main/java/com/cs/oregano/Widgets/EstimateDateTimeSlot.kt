/*
 * Callback for a chosen delivery date, time slot and slot index.
 */
package com.cs.oregano.Widgets

interface EstimateDateTimeSlot {

    fun onEstimateDate(str_date : String)

    fun  onEstimateTimeSlot(str_timeSlot : String)

    fun  onEstimateTimeSlotPos(timeSlotPos : Int = -1)
}
