package com.cs.oregano.Activities

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.Models.TimeSlotList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener, PaymentStatusRequestListener, AddToCartPos,
        EstimateDateTimeSlot, InsertCarDetailsListener {

    private var format: String? = null

    // Picks the first open slot on the given week day that fits the estimated time;
    // when the day has none left, the estimate moves on to the next day.
    fun EstimatedDateTime(ShippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>, week_day1: String, date1: Date?) {
        val sDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val dateTimeFormat = SimpleDateFormat("dd-MM-yyyy'T'hh:mm a", Locale.US)
        val dFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val HeadletterFormat = SimpleDateFormat("EEEE", Locale.US)
        // Parsing with "hh:mm a" keeps only the time of day, so the estimate and the slot bounds
        // compare as times on a single day. With Locale.US the slot strings must use English
        // AM/PM.
        val sTimeFormat = SimpleDateFormat("hh:mm a", Locale.US)
        var isfull = false

        for (i in ShippingSlots.indices) {

            // The match is case-sensitive against a full English day name from the "EEEE" format,
            // so wkDay must read like "Monday".
            if (ShippingSlots[i].wkDay.equals(week_day1, ignoreCase = false)) {

                // Stays true unless an open slot fitting the estimate is found. Closed or full
                // slots never clear it.
                isfull = true
                for (j in ShippingSlots[i].slot!!.indices) {
                    if (!ShippingSlots[i].slot!![j].isClose && !ShippingSlots[i].slot!![j].isSlotFull) {
                        // The literal 'T' lets the split below yield the date part and the "hh:mm
                        // a" part, such as "09:30 AM".
                        val EstTime = dateTimeFormat.format(date1)
                        val Da_time = EstTime.split("T")
                        var EstimatedTime: Date? = null
                        var startTime: Date? = null
                        var endTime: Date? = null
                        try {
                            EstimatedTime = sTimeFormat.parse(Da_time[1])
                            startTime = sTimeFormat.parse(ShippingSlots[i].slot!![j].startTime)
                            endTime = sTimeFormat.parse(ShippingSlots[i].slot!![j].endTime)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        Log.i("TAG", "EstimatedTime: " + sTimeFormat.format(EstimatedTime))
                        Log.i("TAG", "startTime: " + sTimeFormat.format(startTime))
                        Log.i("TAG", "endTime: " + sTimeFormat.format(endTime))

                        // Only index 0 in the list takes this branch, whether or not an earlier
                        // slot is open. Both branches accept an estimate before the start or
                        // strictly inside the slot. An estimate exactly at a start or end time
                        // matches neither test, and the loop moves on.
                        if (j == 0) {

                            // The estimate comes before the day's first slot opens, so that slot
                            // is taken.
                            if (EstimatedTime!!.before(startTime)) {

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                // Only this method sets str_datetime and str_slot.
                                // EstimatedNextDay leaves them as they were.
                                str_datetime = str_est_datetime
                                // Collects the ids of every slot listed before the chosen one,
                                // open or not. With slot ids 4, 7, 9 and 9 chosen, this gives
                                // ["4", "7"]. It stays empty when the first slot is chosen.
                                str_slot.clear()
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                // Holds exactly one entry, the current choice, keyed by the date
                                // in str_est_datetime.
                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    // Splits on every "to". Times in "hh:mm a" contain none, so
                                    // there are two parts. The spaces are kept, so "09:00 AM to
                                    // 11:00 AM" gives "09:00 AM " and " 11:00 AM".
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            } else if (EstimatedTime.after(startTime) && EstimatedTime.before(endTime)) {

                                Log.i("TAG", "EstimatedDateTime: " + sTimeFormat.format(EstimatedTime))

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                str_datetime = str_est_datetime
                                str_slot.clear()
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            }
                        } else {
                            if (EstimatedTime!!.after(startTime) && EstimatedTime.before(endTime)) {

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                str_datetime = str_est_datetime
                                str_slot.clear()
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            } else if (EstimatedTime.before(startTime)) {

                                Log.i("TAG", "EstimatedDateTime: " + sTimeFormat.format(EstimatedTime))

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                str_datetime = str_est_datetime
                                str_slot.clear()
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            }
                        }
                    }
                }

                // No fitting slot on this day: show the next day and look there
                if (isfull) {
                    val c = Calendar.getInstance()
                    c.time = date1
                    // DAY_OF_MONTH rolls over month and year ends, so the last day of a month
                    // moves to the 1st of the next.
                    c.add(Calendar.DAY_OF_MONTH, 1)


                    val day = c.time

                    // Formatted with the same "EEEE" Locale.US pattern that wkDay is matched
                    // against.
                    val w_day = HeadletterFormat.format(c.time)
                    val strDate1 = dFormat.format(c.time)

                    // Set before the next search, so the slot picked there is stored under this
                    // new date.
                    str_est_datetime = strDate1
                    txt_est_time.text = ("" + dFormat.format(c.time))

                    if (i + 1 == ShippingSlots.size) {
                        EstimatedNextDay(ShippingSlots, w_day, day)

                    }

                    EstimatedNextDay(ShippingSlots, w_day, day)
                    break
                }
            }
        }
    }

    // Picks the first open slot on the given week day, moving on day by day while none is left.
    fun EstimatedNextDay(ShippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>, week_day1: String, date1: Date? = null) {
        val sDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val dateTimeFormat = SimpleDateFormat("dd-MM-yyyy'T'hh:mm a", Locale.US)
        var dFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        var HeadletterFormat = SimpleDateFormat("EEEE", Locale.US)
        val sTimeFormat = SimpleDateFormat("hh:mm a", Locale.US)
        var isfull = false


        for (i in ShippingSlots.indices) {

            // When no entry matches week_day1, nothing is changed, and the previous selection and
            // texts stay.
            if (ShippingSlots[i].wkDay.equals(week_day1, ignoreCase = false)) {

                isfull = true
                // This takes the first slot that is neither closed nor full, with no time
                // comparison.
                for (j in ShippingSlots[i].slot!!.indices) {
                    if (!ShippingSlots[i].slot!![j].isClose && !ShippingSlots[i].slot!![j].isSlotFull) {

                        timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                        timeSlot_id = ShippingSlots[i].slot!![j].id

                        timeslot.clear()
                        val time = TimeSlotList()
                        // Relies on the caller having set str_est_datetime to the date being
                        // searched.
                        time.selected_date = str_est_datetime
                        time.selected_slot_id = (timeSlot_id)
                        timeslot.add(time)

                        if (timeSlot != "") {
                            txt_est_time_slot.visibility = View.VISIBLE
                            val slot = timeSlot.split("to")
                            val from1 = slot[0]
                            val to1 = slot[1]

                            if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                            } else {
                                txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                            }
                        }
                        isfull = false
                        break
                    }
                }

                if (isfull) {
                    val c = Calendar.getInstance()
                    c.time = date1
                    c.add(Calendar.DAY_OF_MONTH, 1)
                    val Date1 = c.time
                    val w_day = HeadletterFormat.format(c.time)
                    val strDate1 = dFormat.format(c.time)

                    str_est_datetime = strDate1

                    // Shows the date now being searched. The slot text is only replaced once an
                    // open slot is found.
                    txt_est_time.text = ("" + dFormat.format(c.time))

                    if (i + 1 == ShippingSlots.size) {
                        EstimatedNextDay(ShippingSlots, w_day, Date1)

                    }

                    EstimatedNextDay(ShippingSlots, w_day, Date1)
                    break

                }
            }
        }
    }

    /**
     * Kept on the companion, this selection is shared by every instance of the activity and lasts
     * as long as the process. Both estimate methods overwrite it.
     */
    companion object {
        private var timeSlot_id: Int = 0
        private var timeSlot: String = ""
        private var str_est_datetime: String = ""
        private var str_datetime: String = ""
        private var str_slot: ArrayList<String> = ArrayList()
        private var timeslot: ArrayList<TimeSlotList> = ArrayList()

    }

}
