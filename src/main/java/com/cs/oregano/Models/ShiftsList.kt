/*
 * Mutable record of one shift: its times, its weekday as a number and as text, and a closed flag.
 */
package com.cs.oregano.Models

class ShiftsList {
    var id = 0
    var startDateTime: String? = null
    var endDateTime: String? = null
    var weekDay = 0
    var wkDay: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var shiftId = 0
    var isClose = false

}
