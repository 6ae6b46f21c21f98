/*
 * Turns each subscription entry into one row. The language preference is read again on every row
 * creation and every bind: exactly "En" (case-sensitive here) gives the English layout and text
 * fields, and any other value gives the Arabic ones. The view holder looks up the five text views
 * once per inflated row, and binding only fills them.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Constants
import com.cs.oregano.Models.SubscriptionDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rows of SubscriptionActivity: invoice number, store, frequency, start date and net total of
 * each subscription.
 */
class SubscriptionAdapter(
    var context: Context,
    var subscriptions: ArrayList<SubscriptionDetailsList.DataEntity>
) : RecyclerView.Adapter<SubscriptionAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Both layouts must contain the five view ids that MyViewHolder looks up, or findViewById
        // returns null and the non-null fields throw.
        val view = if (LanguagePreferences(context).Language().equals("En")) {
            LayoutInflater.from(parent.context).inflate(R.layout.subscription_item, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.subscription_item_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val subscription = subscriptions[position]
        // Concatenating with "" turns each value into text, so a null field shows as the word
        // null.
        holder.txt_order_no.text = "" + subscription.invoiceNo
        if (LanguagePreferences(context).Language().equals("En")) {
            holder.store_name.text = "" + subscription.storeName
            holder.txt_subscribe_frequency.text = "" + subscription.frequencyNameEn
        } else {
            holder.store_name.text = "" + subscription.storeNameAr
            holder.txt_subscribe_frequency.text = "" + subscription.frequencyNameAr
        }
        // The start date arrives as "yyyy-MM-dd'T'HH:mm:ss" and is shown as "dd-MM-yyyy"; a date
        // in another form is shown as it came.
        var date: Date? = null
        try {
            // Only the start of the text has to match the pattern; anything after the seconds is
            // ignored. A null or unmatched start date throws, the exception is caught, and date
            // stays null.
            date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(subscription.startDate)
        } catch (e: Exception) {
        }
        if (date != null) {
            holder.txt_subscribe_date.text = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date)
        } else {
            holder.txt_subscribe_date.text = "" + subscription.startDate
        }
        // A net total of 25.5 is formatted as "25.50". Under an Arabic default locale the digits
        // may come out Arabic-Indic, so they are converted to Latin digits before display.
        holder.txt_total.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(subscription.netTotal))
    }

    override fun getItemCount(): Int {
        return subscriptions.size
    }

    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var txt_order_no: TextView = convertView.findViewById(R.id.txt_order_no)
        var store_name: TextView = convertView.findViewById(R.id.store_name)
        var txt_subscribe_frequency: TextView = convertView.findViewById(R.id.txt_subscribe_frequency)
        var txt_subscribe_date: TextView = convertView.findViewById(R.id.txt_subscribe_date)
        var txt_total: TextView = convertView.findViewById(R.id.txt_total)
    }
}
