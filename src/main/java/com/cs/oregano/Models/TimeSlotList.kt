/*
 * Holds a chosen slot id and date, zero and empty until set.
 */
package com.cs.oregano.Models

class TimeSlotList {


   var selected_slot_id:Int=0
   var selected_date:String= ""
}
