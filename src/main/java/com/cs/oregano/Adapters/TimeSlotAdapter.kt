/*
 * Lists the time slots of one date in a RecyclerView and lets the user pick one, with the choice
 * held in static fields rather than in the adapter alone. Each SlotEntity becomes a row styled as
 * closed, booked, selected or plain, and a tap on an open, non-full slot records it. The shared
 * state is ConfirmationActivity.str_datetime and str_slot (slot ids blocked for one date),
 * ConfirmationActivity.timeslot (the current choice as a single entry), and
 * EstimatedDateTimeDialog.timeSlot_id and timeSlot. Binding can itself pick a slot while
 * timeSlot_id is 0, so the listener can be called without a tap. ConfirmationActivity.timeslot
 * must hold an entry before the first row is bound.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Dialogs.EstimatedDateTimeDialog
import com.cs.oregano.Models.ShippingMethodList.SlotEntity
import com.cs.oregano.Models.TimeSlotList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.EstimateDateTimeSlot

/**
 * Adapter for the slots of the single date passed as dateTime. That string is compared with
 * ConfirmationActivity.str_datetime and with the saved selection's date to decide which blocking
 * and selection rules apply. The listener receives the chosen slot's label and row position both
 * on taps and on automatic selection during binding.
 */
class TimeSlotAdapter(context: Context, slots_list: ArrayList<SlotEntity>? = arrayListOf(), timeSlot: String, dateTime: String, listener: EstimateDateTimeSlot
) :
    RecyclerView.Adapter<TimeSlotAdapter.MyViewHolder>() {
    var context: Context

    /**
     * Holds the same list object the caller passed in, so later edits by the caller show up after
     * a notify call. Every access uses !!, so this field must stay non-null.
     */
    var slots_list: ArrayList<SlotEntity>? = arrayListOf()
    /**
     * Row index of the selected slot. At -1 it matches no row, so nothing is highlighted until a
     * tap or a bind sets it. It is compared with the position in onBindViewHolder to choose the
     * selected background.
     */
    var pos = -1
    var inflater: LayoutInflater
    var timeSlot: String
    var dateTime: String
    var listener: EstimateDateTimeSlot


        init {
       this.context=context
       // A null list passed explicitly throws here. Only an omitted argument falls back to the
       // empty default.
       this.slots_list = slots_list!!
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
       this.timeSlot = timeSlot
        this.dateTime = dateTime
        this.listener = listener

    }


    /**
     * One slot row. It caches the three time labels, the status label and the container whose
     * background marks the state.
     */
    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var time_slot_layout: LinearLayout = convertView.findViewById(R.id.time_slot_layout)
        var slot_start: TextView = convertView.findViewById(R.id.slot_start)
        var slot_to: TextView = convertView.findViewById(R.id.slot_to)
        var slot_end: TextView = convertView.findViewById(R.id.slot_end)
        var slot_booked: TextView = convertView.findViewById(R.id.slot_booked)
        /**
         * Captures the layout's own text colours once, when the holder is built. Binding restores
         * them before styling, so a recycled row that was greyed for a closed or booked slot does
         * not keep that colour when it shows an open slot.
         */
        val slot_start_colors = slot_start.textColors
        val slot_to_colors = slot_to.textColors
        val slot_end_colors = slot_end.textColors

        init {
            // A tap selects the slot only if it is open, not full, and, when this adapter's date
            // matches ConfirmationActivity.str_datetime, not listed in str_slot. Otherwise the tap
            // does nothing. The three branches differ only in which of these checks they apply.
            convertView.setOnClickListener {
                if (ConfirmationActivity.str_datetime.equals(dateTime)){
                    // An empty str_slot means no ids are blocked for this date, so only the closed
                    // and full checks apply (the else branch below).
                    if (ConfirmationActivity.str_slot.size!=0){

                        // str_slot holds ids as strings, so the slot id is converted before the
                        // lookup. For example, slot id 12 is looked up as "12".
                        if (!ConfirmationActivity.str_slot.contains(slots_list!!.get(adapterPosition).id.toString())){

                            if (!slots_list!!.get(adapterPosition).isClose){
                                if (!slots_list!!.get(adapterPosition).isSlotFull) {
                                    // Selection steps, repeated in each branch: remember the row,
                                    // store the id for EstimatedDateTimeDialog, and replace
                                    // ConfirmationActivity.timeslot with a single entry for this
                                    // date and slot. Clearing first keeps at most one choice
                                    // across all dates.
                                    pos = adapterPosition
                                    EstimatedDateTimeDialog.timeSlot_id=slots_list!!.get(adapterPosition).id!!
                                    ConfirmationActivity.timeslot.clear()
                                    var list = TimeSlotList()
                                    list.selected_date = dateTime
                                    list.selected_slot_id = slots_list!!.get(adapterPosition).id
                                    ConfirmationActivity.timeslot.add(list)
                                    // The label joins start and end with " to ". For example,
                                    // startTime "10:00" and endTime "11:00" give "10:00 to 11:00".
                                    // The same text goes to the listener on the next line.
                                    EstimatedDateTimeDialog.timeSlot= slots_list!!.get(adapterPosition).startTime+" to "+slots_list!!.get(adapterPosition).endTime
                                    listener!!.onEstimateTimeSlot( slots_list!!.get(adapterPosition).startTime+" to "+slots_list!!.get(adapterPosition).endTime)
                                    listener!!.onEstimateTimeSlotPos(adapterPosition)
                                    // Rebinds every row, not just the tapped one, so the
                                    // previously selected row loses its highlight and the new one
                                    // gains it.
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }else{
                        // Same closed and full checks as above, used when this date has no blocked
                        // ids.
                        if (!slots_list!!.get(adapterPosition).isClose){
                            if (!slots_list!!.get(adapterPosition).isSlotFull) {
                                pos = adapterPosition
                                EstimatedDateTimeDialog.timeSlot_id=slots_list!!.get(adapterPosition).id!!
                                ConfirmationActivity.timeslot.clear()
                                var list = TimeSlotList()
                                list.selected_date = dateTime
                                list.selected_slot_id = slots_list!!.get(adapterPosition).id
                                ConfirmationActivity.timeslot.add(list)
                                EstimatedDateTimeDialog.timeSlot= slots_list!!.get(adapterPosition).startTime+" to "+slots_list!!.get(adapterPosition).endTime
                                listener!!.onEstimateTimeSlot( slots_list!!.get(adapterPosition).startTime+" to "+slots_list!!.get(adapterPosition).endTime)
                                listener!!.onEstimateTimeSlotPos(adapterPosition)
                                notifyDataSetChanged()
                            }
                        }
                    }
                }else{
                    // Reached when this adapter's date is not ConfirmationActivity.str_datetime.
                    // There, str_slot is ignored and only closed and full slots are refused.
                    if (!slots_list!!.get(adapterPosition).isClose){
                        if (!slots_list!!.get(adapterPosition).isSlotFull) {
                            pos = adapterPosition
                            EstimatedDateTimeDialog.timeSlot_id=slots_list!!.get(adapterPosition).id!!
                            ConfirmationActivity.timeslot.clear()
                            var list = TimeSlotList()
                            list.selected_date = dateTime
                            list.selected_slot_id = slots_list!!.get(adapterPosition).id
                            ConfirmationActivity.timeslot.add(list)
                            EstimatedDateTimeDialog.timeSlot= slots_list!!.get(adapterPosition).startTime+" to "+slots_list!!.get(adapterPosition).endTime
                            listener!!.onEstimateTimeSlot( slots_list!!.get(adapterPosition).startTime+" to "+slots_list!!.get(adapterPosition).endTime)
                            listener!!.onEstimateTimeSlotPos(adapterPosition)
                            notifyDataSetChanged()
                        }
                    }
                }

            }
        }

    }

    /**
     * Picks the row layout by the language preference. The comparison with "En" ignores case, so
     * any other value gets the time_slot_ar layout. The inflater comes from the parent's context,
     * not the inflater field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        if (LanguagePreferences(context!!).Language().equals("En",true)){
            view = LayoutInflater.from(parent.context).inflate(R.layout.time_slot, parent, false)
        }else{
            view = LayoutInflater.from(parent.context).inflate(R.layout.time_slot_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    /**
     * Runs in two stages that must stay in this order. First it may change pos and the shared
     * selection; then it styles the row by comparing pos with this position. Because of that
     * order, a row picked during its own bind is drawn as selected in the same call, with no extra
     * notify.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.slot_start.text =""+ slots_list!!.get(position).startTime
        holder.slot_end.text =""+ slots_list!!.get(position).endTime
        // Resets the text colours captured in MyViewHolder before any greying below, because
        // holders are recycled across positions.
        holder.slot_start.setTextColor(holder.slot_start_colors)
        holder.slot_to.setTextColor(holder.slot_to_colors)
        holder.slot_end.setTextColor(holder.slot_end_colors)


        // Restore the saved selection for this date, or pick the first available slot when none is selected yet
        if (ConfirmationActivity.timeslot.get(0).selected_date.equals(dateTime)){
            // When the saved selection belongs to this date, pos follows whichever row carries the
            // stored timeSlot_id. Rows with other ids leave pos as it was, and nothing new is
            // auto-selected here.
            if (EstimatedDateTimeDialog.timeSlot_id==slots_list!!.get(position).id){
                pos = position
            }

        }else if (ConfirmationActivity.str_datetime.equals(dateTime)){
            // Auto-selection for the date named by str_datetime. With blocked ids present, a row
            // qualifies only if its id is not in str_slot and the slot is neither closed nor full.
            if (ConfirmationActivity.str_slot.size!=0){
                if (!ConfirmationActivity.str_slot.contains(slots_list!!.get(position).id.toString())){

                    if (!slots_list!!.get(position).isClose){
                        if (!slots_list!!.get(position).isSlotFull) {

                            // A timeSlot_id of 0 means nothing is chosen yet. The first qualifying
                            // row to be bound sets a non-zero id, so later binds skip this block.
                            // Only rows RecyclerView actually binds take part, so the pick is the
                            // first such row, not a scan of the whole list.
                            if (EstimatedDateTimeDialog.timeSlot_id==0){
                                pos = position
                                EstimatedDateTimeDialog.timeSlot_id=slots_list!!.get(position).id!!
                                // Same recording as a tap (single-entry timeslot list, stored id
                                // and label, listener calls), but without notifyDataSetChanged.
                                // Rows bound earlier were not selected, so they need no redraw.
                                ConfirmationActivity.timeslot.clear()
                                var list = TimeSlotList()
                                list.selected_date = dateTime
                                list.selected_slot_id = slots_list!!.get(position).id
                                ConfirmationActivity.timeslot.add(list)
                                EstimatedDateTimeDialog.timeSlot= slots_list!!.get(position).startTime+" to "+slots_list!!.get(position).endTime
                                listener!!.onEstimateTimeSlot( slots_list!!.get(position).startTime+" to "+slots_list!!.get(position).endTime)
                                listener!!.onEstimateTimeSlotPos(position)
                            }


                        }
                    }
                }
            }else{
                // No ids are blocked for this date, so a row qualifies if it is open and not full
                // and nothing is chosen yet.
                if (!slots_list!!.get(position).isClose){
                    if (!slots_list!!.get(position).isSlotFull) {
                        if (EstimatedDateTimeDialog.timeSlot_id==0){
                            pos = position
                            EstimatedDateTimeDialog.timeSlot_id=slots_list!!.get(position).id!!
                            ConfirmationActivity.timeslot.clear()
                            var list = TimeSlotList()
                            list.selected_date = dateTime
                            list.selected_slot_id = slots_list!!.get(position).id
                            ConfirmationActivity.timeslot.add(list)
                            EstimatedDateTimeDialog.timeSlot= slots_list!!.get(position).startTime+" to "+slots_list!!.get(position).endTime
                            listener!!.onEstimateTimeSlot( slots_list!!.get(position).startTime+" to "+slots_list!!.get(position).endTime)
                            listener!!.onEstimateTimeSlotPos(position)

                        }

                    }
                }
            }

        }else{
            // For any other date, auto-selection uses only the closed and full checks and the
            // timeSlot_id of 0 test.
            if (!slots_list!!.get(position).isClose){
                if (!slots_list!!.get(position).isSlotFull) {

                    // Same rule as above: only the first qualifying bound row while timeSlot_id is
                    // 0 becomes the selection.
                    if (EstimatedDateTimeDialog.timeSlot_id==0){
                        pos = position
                        EstimatedDateTimeDialog.timeSlot_id=slots_list!!.get(position).id!!
                        ConfirmationActivity.timeslot.clear()
                        var list = TimeSlotList()
                        list.selected_date = dateTime
                        list.selected_slot_id = slots_list!!.get(position).id
                        ConfirmationActivity.timeslot.add(list)
                        EstimatedDateTimeDialog.timeSlot= slots_list!!.get(position).startTime+" to "+slots_list!!.get(position).endTime
                        listener!!.onEstimateTimeSlot( slots_list!!.get(position).startTime+" to "+slots_list!!.get(position).endTime)
                        listener!!.onEstimateTimeSlotPos(position)

                    }

                }
            }

        }



        // Styling stage. Every path checks isClose before isSlotFull, so a slot that is both
        // closed and full shows the closed label and background.
        if (ConfirmationActivity.str_datetime.equals(dateTime)){
            if (ConfirmationActivity.str_slot.size!=0){

                // Rows whose id is blocked for this date are always drawn dimmed, with a closed or
                // booked label, whatever pos is. A blocked slot that is neither closed nor full
                // still shows as booked.
                if (ConfirmationActivity.str_slot.contains(slots_list!!.get(position).id.toString())){

                    if (slots_list!!.get(position).isClose){
                        holder.slot_start.setTextColor(Color.parseColor("#888888"))
                        holder.slot_to.setTextColor(Color.parseColor("#888888"))
                        holder.slot_end.setTextColor(Color.parseColor("#888888"))
                        holder.time_slot_layout.background = context!!.getDrawable(R.drawable.shape_time_close_layout)
                        holder.slot_booked.visibility=View.VISIBLE
                        // This check on "En" is case-sensitive, unlike the one in
                        // onCreateViewHolder. Only the exact value "En" gives the R.string.closed
                        // text; any other value gives closed_ar. The same applies to every label
                        // choice below.
                        if (LanguagePreferences(context!!).Language().equals("En")){
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed)
                        }else{
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed_ar)
                        }
                        // The closed label uses the error colour, while booked labels further down
                        // use R.color.slot_txt.
                        holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.design_default_color_error))
                    }else {
                        holder.slot_start.setTextColor(Color.parseColor("#888888"))
                        holder.slot_to.setTextColor(Color.parseColor("#888888"))
                        holder.slot_end.setTextColor(Color.parseColor("#888888"))
                        holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_booked_layout))
                        holder.slot_booked.visibility=View.VISIBLE
                        if (LanguagePreferences(context!!).Language().equals("En")){
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked)
                        }else{
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked_ar)
                        }
                        holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.slot_txt))
                    }

                }else{

                    // Selected row: closed and full slots keep their dimmed status look even when
                    // selected. This can happen when pos is restored from a saved id. Only an
                    // open, non-full slot gets the selected background with the status label
                    // hidden.
                    if (pos == position) {

                        if (slots_list!!.get(position).isClose) {
                            holder.slot_start.setTextColor(Color.parseColor("#888888"))
                            holder.slot_to.setTextColor(Color.parseColor("#888888"))
                            holder.slot_end.setTextColor(Color.parseColor("#888888"))
                            holder.time_slot_layout.background = context!!.getDrawable(R.drawable.shape_time_close_layout)
                            holder.slot_booked.visibility=View.VISIBLE
                            if (LanguagePreferences(context!!).Language().equals("En")){
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed)
                            }else{
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed_ar)
                            }

                            holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.design_default_color_error))
                        } else {
                            // A full slot gets dimmed text, the booked background and the booked
                            // label in the current language.
                            if (slots_list!!.get(position).isSlotFull) {
                                holder.slot_start.setTextColor(Color.parseColor("#888888"))
                                holder.slot_to.setTextColor(Color.parseColor("#888888"))
                                holder.slot_end.setTextColor(Color.parseColor("#888888"))
                                holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_booked_layout))
                                holder.slot_booked.visibility=View.VISIBLE
                                if (LanguagePreferences(context!!).Language().equals("En")){
                                    holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked)
                                }else{
                                    holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked_ar)
                                }
                                holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.slot_txt))
                            } else {

                                // The status label is set to GONE so a recycled row that showed
                                // closed or booked earlier does not keep it.
                                holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_selected_layout))
                                holder.slot_booked.visibility=View.GONE
                            }
                        }
                    }else{

                        // Unselected row: closed and full slots are styled as above. An open slot
                        // gets the plain shape_gray_layout background and no label.
                        if (slots_list!!.get(position).isClose){
                            holder.slot_start.setTextColor(Color.parseColor("#888888"))
                            holder.slot_to.setTextColor(Color.parseColor("#888888"))
                            holder.slot_end.setTextColor(Color.parseColor("#888888"))
                            holder.time_slot_layout.background = context!!.getDrawable(R.drawable.shape_time_close_layout)
                            holder.slot_booked.visibility=View.VISIBLE
                            if (LanguagePreferences(context!!).Language().equals("En")){
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed)
                            }else{
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed_ar)
                            }
                            holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.design_default_color_error))
                        }else{

                            if (slots_list!!.get(position).isSlotFull) {
                                holder.slot_start.setTextColor(Color.parseColor("#888888"))
                                holder.slot_to.setTextColor(Color.parseColor("#888888"))
                                holder.slot_end.setTextColor(Color.parseColor("#888888"))
                                holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_booked_layout))
                                holder.slot_booked.visibility=View.VISIBLE
                                if (LanguagePreferences(context!!).Language().equals("En")){
                                    holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked)
                                }else{
                                    holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked_ar)
                                }
                                holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.slot_txt))
                            } else {

                                // Plain background for an open, unselected slot. Setting it here
                                // also clears a selected or status background left on a recycled
                                // holder.
                                holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_gray_layout))
                                holder.slot_booked.visibility=View.GONE
                            }
                        }
                    }
                }
            }else{
                // This date has no blocked ids, so every row is styled only by pos and its closed
                // or full flags. The result is the same as the non-blocked path above.
                if (pos == position) {

                    if (slots_list!!.get(position).isClose) {
                        holder.slot_start.setTextColor(Color.parseColor("#888888"))
                        holder.slot_to.setTextColor(Color.parseColor("#888888"))
                        holder.slot_end.setTextColor(Color.parseColor("#888888"))
                        holder.time_slot_layout.background = context!!.getDrawable(R.drawable.shape_time_close_layout)
                        holder.slot_booked.visibility=View.VISIBLE
                        if (LanguagePreferences(context!!).Language().equals("En")){
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed)
                        }else{
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed_ar)
                        }
                        holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.design_default_color_error))
                    } else {
                        if (slots_list!!.get(position).isSlotFull) {
                            holder.slot_start.setTextColor(Color.parseColor("#888888"))
                            holder.slot_to.setTextColor(Color.parseColor("#888888"))
                            holder.slot_end.setTextColor(Color.parseColor("#888888"))
                            holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_booked_layout))
                            holder.slot_booked.visibility=View.VISIBLE
                            if (LanguagePreferences(context!!).Language().equals("En")){
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked)
                            }else{
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked_ar)
                            }
                            holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.slot_txt))
                        } else {

                            holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_selected_layout))
                            holder.slot_booked.visibility=View.GONE
                        }
                    }

                } else {
                    if (slots_list!!.get(position).isClose){
                        holder.slot_start.setTextColor(Color.parseColor("#888888"))
                        holder.slot_to.setTextColor(Color.parseColor("#888888"))
                        holder.slot_end.setTextColor(Color.parseColor("#888888"))
                        holder.time_slot_layout.background = context!!.getDrawable(R.drawable.shape_time_close_layout)
                        holder.slot_booked.visibility=View.VISIBLE
                        if (LanguagePreferences(context!!).Language().equals("En")){
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed)
                        }else{
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed_ar)
                        }
                        holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.design_default_color_error))
                    }else{
                        if (slots_list!!.get(position).isSlotFull) {
                            holder.slot_start.setTextColor(Color.parseColor("#888888"))
                            holder.slot_to.setTextColor(Color.parseColor("#888888"))
                            holder.slot_end.setTextColor(Color.parseColor("#888888"))
                            holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_booked_layout))
                            holder.slot_booked.visibility=View.VISIBLE
                            if (LanguagePreferences(context!!).Language().equals("En")){
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked)
                            }else{
                                holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked_ar)
                            }
                            holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.slot_txt))
                        } else {

                            holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_gray_layout))
                            holder.slot_booked.visibility=View.GONE
                        }
                    }

                }
            }

        }else{
            // This adapter's date is not str_datetime, so str_slot plays no part in styling. Rows
            // are styled by pos and their closed or full flags only.
            if (pos == position) {
                if (slots_list!!.get(position).isClose){
                    holder.slot_start.setTextColor(Color.parseColor("#888888"))
                    holder.slot_to.setTextColor(Color.parseColor("#888888"))
                    holder.slot_end.setTextColor(Color.parseColor("#888888"))
                    holder.time_slot_layout.background = context!!.getDrawable(R.drawable.shape_time_close_layout)
                    holder.slot_booked.visibility=View.VISIBLE
                    if (LanguagePreferences(context!!).Language().equals("En")){
                        holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed)
                    }else{
                        holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed_ar)
                    }
                    holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.design_default_color_error))
                }else{
                    if (slots_list!!.get(position).isSlotFull) {
                        holder.slot_start.setTextColor(Color.parseColor("#888888"))
                        holder.slot_to.setTextColor(Color.parseColor("#888888"))
                        holder.slot_end.setTextColor(Color.parseColor("#888888"))
                        holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_booked_layout))
                        holder.slot_booked.visibility=View.VISIBLE
                        if (LanguagePreferences(context!!).Language().equals("En")){
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked)
                        }else{
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked_ar)
                        }
                        holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.slot_txt))
                    } else {

                        holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_selected_layout))
                        holder.slot_booked.visibility=View.GONE
                    }
                }

            } else {
                // Unselected rows for other dates: closed and full rows are dimmed with a status
                // label; open rows get the plain background.
                if (slots_list!!.get(position).isClose){
                    holder.slot_start.setTextColor(Color.parseColor("#888888"))
                    holder.slot_to.setTextColor(Color.parseColor("#888888"))
                    holder.slot_end.setTextColor(Color.parseColor("#888888"))
                    holder.time_slot_layout.background = context!!.getDrawable(R.drawable.shape_time_close_layout)
                    holder.slot_booked.visibility=View.VISIBLE
                    if (LanguagePreferences(context!!).Language().equals("En")){
                        holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed)
                    }else{
                        holder.slot_booked.text = ""+context!!.resources.getString(R.string.closed_ar)
                    }
                    holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.design_default_color_error))
                }else{
                    if (slots_list!!.get(position).isSlotFull) {
                        holder.slot_start.setTextColor(Color.parseColor("#888888"))
                        holder.slot_to.setTextColor(Color.parseColor("#888888"))
                        holder.slot_end.setTextColor(Color.parseColor("#888888"))
                        holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_time_booked_layout))
                        holder.slot_booked.visibility=View.VISIBLE
                        if (LanguagePreferences(context!!).Language().equals("En")){
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked)
                        }else{
                            holder.slot_booked.text = ""+context!!.resources.getString(R.string.booked_ar)
                        }
                        holder.slot_booked.setTextColor(context!!.resources.getColor(R.color.slot_txt))
                    } else {

                        holder.time_slot_layout.setBackground(context!!.getDrawable(R.drawable.shape_gray_layout))
                        holder.slot_booked.visibility=View.GONE
                    }
                }

            }
        }



    }

    /**
     * The row count is the current size of the shared slot list. A null list throws here because
     * of the !!.
     */
    override fun getItemCount(): Int {
        return slots_list!!.size
    }

}
