/*
 * Shows a store's weekly shifts in a RecyclerView, with one row per shift giving the weekday name
 * and either an opening span, a closed label or an all-day label. The language preference is read
 * again on every create and bind. "En" (any case) selects the English row layout and strings, and
 * any other value selects the _ar layout and strings, which carry a separate "to" view. The
 * store-level is24x7 flag takes priority over each shift's own isClose and times. Tapping any row
 * makes the adapter rebind every row.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Models.StoreDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.util.ArrayList

/**
 * shifts_list defaults to an empty list, but an explicit null throws at the !! in init, so callers
 * must pass a list. storeDetailsList supplies only the is24x7 flag that applies to every row.
 */
class StoreOpeningHoursAdapter(context: Context, shifts_list: ArrayList<StoreDetailsList.Shifts>? = ArrayList(), storeDetailsList : StoreDetailsList.dataEntry) :
    RecyclerView.Adapter<StoreOpeningHoursAdapter.MyViewHolder>() {
    var context: Context
    var inflater: LayoutInflater
    var shifts_list: ArrayList<StoreDetailsList.Shifts>? = ArrayList()
    var storeDetailsList: StoreDetailsList.dataEntry

    init {
        this.context = context
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.shifts_list =
            shifts_list!!
        this.storeDetailsList = storeDetailsList
    }

    /**
     * Both row layouts must define every id looked up in MyViewHolder, including to_ar. Otherwise
     * findViewById returns null and the cast in the holder throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view:View
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.store_calender_list_adapter, parent, false)
            } else {
                view = LayoutInflater.from(parent.context).inflate(R.layout.store_calender_list_adapter_ar, parent, false)
            }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

            // weekDay 1 maps to Saturday and 7 to Friday. For example, weekDay 3 shows the Monday
            // string. A value outside 1..7 sets no text, so a recycled holder keeps the previous
            // row's day name.
            if (shifts_list!!.get(position).weekDay == 1)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.saturday))
            else if (shifts_list!!.get(position).weekDay == 2)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.sunday))
            else if (shifts_list!!.get(position).weekDay == 3)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.monday))
            else if (shifts_list!!.get(position).weekDay == 4)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.tuesday))
            else if (shifts_list!!.get(position).weekDay == 5)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.wednesday))
            else if (shifts_list!!.get(position).weekDay == 6)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.thursday))
            else if (shifts_list!!.get(position).weekDay == 7)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.friday))

        } else{

            if (shifts_list!!.get(position).weekDay == 1)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.saturday_ar))
            else if (shifts_list!!.get(position).weekDay == 2)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.sunday_ar))
            else if (shifts_list!!.get(position).weekDay == 3)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.monday_ar))
            else if (shifts_list!!.get(position).weekDay == 4)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.tuesday_ar))
            else if (shifts_list!!.get(position).weekDay == 5)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.wednesday_ar))
            else if (shifts_list!!.get(position).weekDay == 6)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.thursday_ar))
            else if (shifts_list!!.get(position).weekDay == 7)
                holder.txt_week_day.setText("" + context.getResources().getString(R.string.friday_ar))

        }




        // When the store is open all day, every row gets a white background and the all-day label,
        // whatever that shift's isClose or times say.
        if (storeDetailsList!!.is24x7){
            holder.layout_openning_hours.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.txt_openning_hours.setText("")

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                holder.txt_closeing_hours.setText("" + context.getResources().getString(R.string.open_24_7))
            else{
                // The Arabic layout shows "to" in its own view, so it is hidden when there is no
                // span. This leaves it hidden on the holder until the open-shift branch shows it
                // again.
                holder.txt_to_ar.setVisibility(View.GONE)
                holder.txt_closeing_hours.setText("" + context.getResources().getString(R.string.open_24_7_ar))
            }
        }else {
            // A closed shift gets a grey background. Its opening text is emptied so that a
            // recycled holder shows no stale start time.
            if (shifts_list!!.get(position).isClose) {
                holder.layout_openning_hours.setBackgroundColor(Color.parseColor("#DDDDDD"))
                holder.txt_openning_hours.setText("")
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                    holder.txt_closeing_hours.setText("" + context.getResources().getString(R.string.closed))
                else{
                    holder.txt_to_ar.setVisibility(View.GONE)
                    holder.txt_closeing_hours.setText("" + context.getResources().getString(R.string.closed_ar))
                }
            } else {
                holder.layout_openning_hours.setBackgroundColor(Color.parseColor("#FFFFFF"))
                holder.txt_openning_hours.setVisibility(View.VISIBLE);

                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                    // English joins the start time and the "to" word in one view. For example,
                    // startTime "10:00" becomes "10:00", two spaces, the "to" string and one
                    // trailing space. The end time follows in the closing view.
                    holder.txt_openning_hours.setText(
                        shifts_list!!.get(position).startTime + "  " + context.getResources().getString(R.string.to) + " "
                    )
                else{
                    // This undoes the GONE set by the closed or all-day branches on a recycled
                    // holder, which would otherwise drop the "to" word between the two times.
                    holder.txt_to_ar.setVisibility(View.VISIBLE)
                    holder.txt_openning_hours.setText("" + shifts_list!!.get(position).startTime)
                }
                // Both languages put the end time in the closing view. The "" prefix turns a null
                // endTime into the text "null" rather than an empty view.
                holder.txt_closeing_hours.setText("" + shifts_list!!.get(position).endTime)
            }
        }
    }

    /**
     * The row count is the shift count, one row per list entry, and each call writes a debug log
     * line.
     */
    override fun getItemCount(): Int {
        Log.d("TAG", "getItemCount: " +shifts_list!!.size)
        return shifts_list!!.size
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var layout_openning_hours: ConstraintLayout
        var txt_week_day: TextView
        var txt_openning_hours: TextView
        var txt_closeing_hours: TextView
        var txt_to_ar: TextView

        init {
            layout_openning_hours = convertView.findViewById<View>(R.id.layout_openning_hours) as ConstraintLayout
            txt_week_day = convertView.findViewById<View>(R.id.txt_week_day) as TextView
            txt_openning_hours = convertView.findViewById<View>(R.id.txt_openning_hours) as TextView
            txt_closeing_hours = convertView.findViewById<View>(R.id.txt_closeing_hours) as TextView
            txt_to_ar = convertView.findViewById<View>(R.id.to_ar) as TextView
            // No data is changed here. A tap on any row only asks RecyclerView to rebind all rows,
            // which re-reads the language preference and the list.
            convertView.setOnClickListener { notifyDataSetChanged() }

        }
    }
}
