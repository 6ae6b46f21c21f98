/*
 * Shows a loyalty points history list in a RecyclerView, one row per history entry. Each row is
 * built from an English or Arabic layout picked by the saved language, and its background
 * alternates by position. Debits show in red with a minus sign and every other operation in blue
 * with a plus sign. The creation timestamp is reformatted to day-month-year, with two input
 * patterns tried in turn.
 */
package com.cs.rac.Adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Models.LoyalityHistorySearchList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class LoyalityHistoryAdapter(
    context: Context,
    loyality_history_list: ArrayList<LoyalityHistorySearchList>?
) : RecyclerView.Adapter<LoyalityHistoryAdapter.MyViewHolder>() {

    var context: Context
    /**
     * The empty list is replaced in init by the constructor argument, which may be null, and every
     * later access asserts non-null.
     */
    var loyality_history_list: ArrayList<LoyalityHistorySearchList>? = ArrayList<LoyalityHistorySearchList>()
    var pos: Int = 0
    var inflater: LayoutInflater

    init {
        this.context = context
        this.loyality_history_list = loyality_history_list
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyalityHistoryAdapter.MyViewHolder {
        var view: View
        // Case-insensitive, so "En" or "en" selects the English layout and any other value selects
        // the Arabic one.
        if(LanguagePreferences(context).Language().equals("En", true)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loyality_history_list, parent, false)
            return MyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loyality_history_list_ar, parent, false)
            return MyViewHolder(view);
        }
    }

    override fun onBindViewHolder(holder: LoyalityHistoryAdapter.MyViewHolder, position: Int) {
        // Odd positions are grey and even ones white, so for example position 3 is grey and
        // position 4 is white.
        if(position%2==1) {
            holder.loyality_history_layout.setBackgroundColor(Color.parseColor("#F4F4F4"))
        } else {
            holder.loyality_history_layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        // Case-sensitive match on "Debit". Any other value, including "debit", is styled as a
        // credit.
        if (loyality_history_list!!.get(position).operation.equals("Debit")) {
            holder.txt_loyality_points.setTextColor(Color.parseColor("#A6FF0000"))
            holder.txt_loyality_points.setText("- " + loyality_history_list!!.get(position).loyality_points)
            holder.txt_invoice_no.setText("#"+loyality_history_list!!.get(position).invoice_no)
        } else {
            holder.txt_loyality_points.setTextColor(Color.parseColor("#3C859D"))
            holder.txt_loyality_points.setText("+ " + loyality_history_list!!.get(position).loyality_points)
            holder.txt_invoice_no.setText("#"+loyality_history_list!!.get(position).invoice_no)
        }

        var createddate = loyality_history_list!!.get(position).created_on
        // The pattern with milliseconds is tried first and the one without second. The result is
        // printed only as day-month-year, with no time.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val df2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val df1 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        var da: Date? = null
        // Dates come with or without milliseconds
        try {
            da = df.parse(createddate)
        } catch (e: Exception) {
            try {
                da = df2.parse(createddate)
            } catch (e: Exception){
                e.printStackTrace()
            }
            // The first failure is logged even when the second pattern succeeds.
            e.printStackTrace()
        }
        // If neither pattern parses, the raw string from the model is shown unchanged.
        if (da != null) createddate = df1.format(da)
        holder.redmeed_date.setText("" + createddate)
    }

    override fun getItemCount(): Int {
        // Throws if the adapter was built with a null list.
        return loyality_history_list!!.size
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var txt_loyality_points: TextView
        var txt_invoice_no: TextView
        var redmeed_date: TextView
        var loyality_history_layout: RelativeLayout

        init {

            loyality_history_layout = convertView.findViewById(R.id.loyality_history_layout)
            txt_loyality_points = convertView.findViewById(R.id.txt_loyality_points)
            txt_invoice_no = convertView.findViewById(R.id.txt_invoice_no)
            redmeed_date = convertView.findViewById(R.id.redmeed_date)
            convertView.setOnClickListener {  }
        }
    }
}
