/*
 * Shows a bottom sheet where the user picks a delivery date from a single-row calendar and then a
 * time slot for that date, and writes the choice into ConfirmationActivity's companion fields.
 * onCreateView reads the arguments, points the shared calendar at the estimated date and builds
 * the calendar's date list through getDates. Each date selection formats the date into str_date,
 * finds the shippingSlots entry for that weekday and gives its slots to a new TimeSlotAdapter.
 * timeSlot and timeSlot_id live in the companion object, so every instance of the dialog shares
 * them. getDates and the month getters all move the one calendar field, so the order of their
 * calls changes the dates produced.
 */
package com.cs.oregano.Dialogs

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Adapters.TimeSlotAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver
import com.michalsvec.singlerowcalendar.calendar.CalendarViewManager
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendarAdapter
import com.michalsvec.singlerowcalendar.selection.CalendarSelectionManager
import com.michalsvec.singlerowcalendar.utils.DateUtils
import kotlinx.android.synthetic.main.item_calendar_date.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The class implements EstimateDateTimeSlot itself and sets listener to this, so the adapter's
 * callbacks arrive at this class's own overrides.
 */
class EstimatedDateTimeDialog : BottomSheetDialogFragment(), EstimateDateTimeSlot {


    private val TAG = "TAG"

    lateinit var rootView: View
    lateinit var txt_est_date_time: TextView
    lateinit var txt_cancel: TextView
    lateinit var back_btn: ImageView
    lateinit var madapter: TimeSlotAdapter
    /**
     * Number of days shown after the starting date; getDates returns futuredays + 1 dates, so 6
     * gives 7 entries.
     */
    var futuredays = 0
    var response: String? = null
    /**
     * Shared cursor: onCreateView sets it to the estimated date, and getDates then moves it
     * forward while listing, so a second call starts from a later day.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Month index from 0 to 11 that getDates writes into calendar before it lists dates; the next
     * and previous month getters step it with a year wraparound.
     */
    private var currentMonth = 0
    lateinit var estimated_time: String
    /**
     * Per-weekday entries from the "ShippingSlot" argument; each has a wkDay name and a slot list,
     * and the selection observer matches against them.
     */
    var shippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>? = ArrayList()
    var slots_list: ArrayList<ShippingMethodList.SlotEntity>? = ArrayList()
    /**
     * The selected date in dd-MM-yyyy, the same pattern as estimated_time, so the two can be
     * compared as plain strings.
     */
    var str_date: String = ""
    /**
     * slots_start, slots_end and slots_booked are parallel lists: index i gives one slot's start,
     * end and booked flag. The adapter built below receives slots_list instead.
     */
    var slots_start: ArrayList<String> = ArrayList()
    var slots_end: ArrayList<String> = ArrayList()
    var slots_booked: ArrayList<Boolean> = ArrayList()
    var languagePrefs: SharedPreferences? = null
    lateinit var time_slot_list: RecyclerView
    lateinit var tvDate: TextView
    lateinit var listener: EstimateDateTimeSlot
    lateinit var main_layout: RelativeLayout


    companion object {

        /**
         * An empty string means no slot has been picked; the confirm button checks for it.
         */
        var timeSlot: String = ""
        var timeSlot_id: Int = 0

        /**
         * Returns an instance with no arguments. Before the dialog is shown the caller must set
         * estimated_time, timeSlot, timeSlot_id, futuredays and ShippingSlot, because onCreateView
         * reads them with requireArguments and the two strings with !!.
         */
        fun newInstance(): EstimatedDateTimeDialog {
            return EstimatedDateTimeDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // "En" loads the English layout and any other value loads the Arabic one; both must
        // contain every view id looked up below.
        if (LanguagePreferences(activity).Language() == "En") {

            rootView = inflater.inflate(R.layout.estimate_date_time, container, false)
        } else {
            rootView = inflater.inflate(R.layout.estimate_date_time_ar, container, false)

        }
        (dialog!!.window!!).setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        // Must parse as dd-MM-yyyy, because getDates and the selection comparison use that same
        // pattern.
        estimated_time = requireArguments().getString("estimated_time")!!
        timeSlot = requireArguments().getString("timeSlot")!!
        timeSlot_id = requireArguments().getInt("timeSlot_id")
        futuredays = requireArguments().getInt("futuredays")
        shippingSlots =
            requireArguments().getSerializable("ShippingSlot") as ArrayList<ShippingMethodList.ShippingSlotsEntity>
        // Routes the adapter's and the observer's callbacks back into this dialog.
        listener = this

        // Clearing first keeps the lists at five entries if onCreateView runs again on the same
        // instance.
        slots_start.clear()
        slots_end.clear()
        slots_booked.clear()
        slots_start.add("08:00 AM")
        slots_start.add("10:00 AM")
        slots_start.add("12:00 AM")
        slots_start.add("02:00 PM")
        slots_start.add("04:00 PM")
        slots_end.add("10:00 AM")
        slots_end.add("12:00 AM")
        slots_end.add("02:00 PM")
        slots_end.add("04:00 PM")
        slots_end.add("06:00 PM")
        slots_booked.add(false)
        slots_booked.add(false)
        slots_booked.add(false)
        slots_booked.add(true)
        slots_booked.add(false)

        main_layout = rootView.findViewById(R.id.main_layout)
        txt_est_date_time = rootView.findViewById(R.id.txt_est_date_time)
        txt_cancel = rootView.findViewById(R.id.txt_cancel)
        back_btn = rootView.findViewById(R.id.back_btn)
        tvDate = rootView.findViewById(R.id.tvDate)
        time_slot_list = rootView.findViewById(R.id.time_slot_list)

        back_btn.setOnClickListener { dialog!!.cancel() }



        // This button confirms. With no slot it shows a one-button alert in the current language;
        // otherwise it copies str_date and the slot into ConfirmationActivity and closes the
        // sheet.
        txt_cancel.setOnClickListener {
            if (timeSlot == "") {
                if (LanguagePreferences(context).Language() == "En") {
                    Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_timeslot),
                        requireActivity().resources.getString(R.string.app_name),
                        requireActivity().resources.getString(R.string.ok),
                        requireActivity() as Activity
                    )
                } else {
                    Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_timeslot_ar),
                        requireActivity().resources.getString(R.string.app_name_ar),
                        requireActivity().resources.getString(R.string.ok_ar),
                        requireActivity() as Activity
                    )
                }
            } else {
                ConfirmationActivity.estimateDate = str_date
                ConfirmationActivity.timeSlot = "$timeSlot"
                ConfirmationActivity.timeSlot_id = timeSlot_id
                dialog!!.cancel()
            }
        }


        val myFormat = "dd-MM-yyyy"
        val sdff = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        var date: Date? = null
        try {
            date = sdf.parse(estimated_time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        calendar.time = date
        // Starts currentMonth at the estimated date's month, which futureDatesOfCurrentMonth then
        // keeps when it lists dates.
        currentMonth = calendar[Calendar.MONTH]


        // The light status bar flag and statusBarColor are only available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //for icon dark color
            requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //set background white
            requireActivity().window.statusBarColor = Color.WHITE
        }

        val myCalendarViewManager = object : CalendarViewManager {
            override fun setCalendarViewResourceId(
                position: Int,
                date: Date,
                isSelected: Boolean
            ): Int {
                // The selected and unselected item layouts must share the three text view ids
                // bound below.
                return if (isSelected)
                    R.layout.item_calendar_date_selected
                else
                    R.layout.item_calendar_date
            }

            override fun bindDataToCalendarView(
                holder: SingleRowCalendarAdapter.CalendarViewHolder,
                date: Date,
                position: Int,
                isSelected: Boolean
            ) {
                holder.itemView.tv_date_calendar_item.text = DateUtils.getDayNumber(date)
                holder.itemView.tv_day_calendar_item.text = DateUtils.getDay3LettersName(date)
                holder.itemView.tv_month_calendar_item.text = DateUtils.getMonthName(date)
            }

        }

        val myCalendarChangesObserver = object : CalendarChangesObserver {
            // only selection changes are handled here
            override fun whenSelectionChanged(
                isSelected: Boolean,
                position: Int,
                date: Date
            ) {
                val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                val sdff = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                val sdfff = SimpleDateFormat("yyyy-MM-dd'T'hh:mm a", Locale.US)
                // Format matches estimated_time, so the comparison below is a string equality.
                str_date = sdf.format(date).toString()

                // Moving to a date other than the estimated one clears the slot; confirm then asks
                // for a new pick instead of carrying the old slot to a different day.
                if (estimated_time != str_date) {
                    timeSlot = ""
                    timeSlot_id = 0
                }

                time_slot_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                val weekdateFormat = SimpleDateFormat("EEEE", Locale.US)
                val dayOfTheWeek: String = weekdateFormat.format(date)
                // Matches the English full day name, such as "Monday", because of Locale.US. If no
                // entry matches, slots_list stays empty.
                slots_list = ArrayList()
                // The first matching weekday wins; shippingSlots!! throws if the argument held
                // null.
                for (i in shippingSlots!!.indices) {
                    if (dayOfTheWeek == shippingSlots!![i].wkDay) {
                        slots_list = shippingSlots!![i].slot
                        break
                    }
                }

                // A new adapter is built on each selection and given the current timeSlot, the
                // selected date and listener.
                madapter = TimeSlotAdapter(requireActivity(), slots_list,EstimatedDateTimeDialog. timeSlot, str_date, listener)
                time_slot_list.adapter = madapter
                // Header reads day number, month name and year, for example "5 March" followed by
                // the year.
                tvDate.text = "${DateUtils.getDayNumber(date)}" + " " + "${DateUtils.getMonthName(date)}" + " " + "${DateUtils.getYear(
                    date
                )}"
                // listener is this dialog, so the call goes to its own onEstimateDate.
                listener.onEstimateDate(str_date)
                super.whenSelectionChanged(isSelected, position, date)
            }
        }


        val mySelectionManager = object : CalendarSelectionManager {

            // No date is blocked; every listed date can be selected.
            override fun canBeItemSelected(position: Int, date: Date): Boolean {

                return true

            }

        }

        val singleRowCalendar = rootView.findViewById<SingleRowCalendar>(R.id.main_single_row_calendar)


        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        try {
            val determinatedDate: Date? = sdf.parse(estimated_time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        singleRowCalendar.calendarViewManager = myCalendarViewManager
        singleRowCalendar.calendarChangesObserver = myCalendarChangesObserver
        singleRowCalendar.calendarSelectionManager = mySelectionManager
        // Lists the estimated date plus futuredays following days.
        singleRowCalendar.setDates(futureDatesOfCurrentMonth)

        // Allows a single selection only; select(0) then selects the first date, which is the
        // estimated date.
        singleRowCalendar.isMultiSelection = false
        singleRowCalendar.init()
        singleRowCalendar.select(0)

        return rootView
    }


    /**
     * Moves to the next month, wrapping from 11 to 0 and adding one to the calendar year, then
     * lists dates from there.
     */
    private val datesOfNextMonth: List<Date>
        get() {
            currentMonth++
            if (currentMonth == 12) {
                calendar[Calendar.YEAR] = calendar[Calendar.YEAR] + 1
                currentMonth = 0
            }
            return getDates(ArrayList())
        }
    /**
     * Moves to the previous month, wrapping from -1 to 11 and subtracting one from the calendar
     * year.
     */
    private val datesOfPreviousMonth: List<Date>
        get() {
            currentMonth--
            if (currentMonth == -1) {
                calendar[Calendar.YEAR] = calendar[Calendar.YEAR] - 1
                currentMonth = 11
            }
            return getDates(ArrayList())
        }
    /**
     * Resets currentMonth to calendar's own month, so getDates keeps the month unchanged.
     */
    private val futureDatesOfCurrentMonth: List<Date>
        get() {
            currentMonth = calendar[Calendar.MONTH]
            return getDates(ArrayList())
        }

    /**
     * Keeps calendar's day of month, sets its month to currentMonth, appends that day, then
     * appends futuredays consecutive days and returns the filled list. Example with futuredays 2
     * starting on 30 January: 30 Jan, 31 Jan, 1 Feb.
     */
    private fun getDates(list: MutableList<Date>): List<Date> {
        val sdff = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val myFormat = "dd-MM-yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        var date: Date? = null
        try {
            date = sdf.parse(estimated_time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val todayCal = Calendar.getInstance()
        todayCal.time = date
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        // Calendar is lenient by default, so a day beyond the new month's length rolls over; day
        // 31 with the month set to April becomes 1 May.
        calendar[Calendar.MONTH] = currentMonth
        calendar[Calendar.DAY_OF_MONTH] = currentDay
        // add the starting day

        list.add(calendar.time)

        for (i in 0 until futuredays) {
            // Adding to DATE carries across month and year ends.
            calendar.add(Calendar.DATE, 1)

            list.add(calendar.time)
        }
        // step back to the last added day
        calendar.add(Calendar.DATE, -1)

        return list

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * The three EstimateDateTimeSlot callbacks arrive here through listener, and they take no
     * action in this class.
     */
    override fun onEstimateDate(str_date: String) {

    }

    override fun onEstimateTimeSlot(str_timeSlot: String) {

    }

    override fun onEstimateTimeSlotPos(timeSlotPos: Int) {

    }


}
