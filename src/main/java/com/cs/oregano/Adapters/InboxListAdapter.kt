/*
 * Displays inbox messages, each with two Glide images, a message in the active language and a
 * reformatted schedule date. The init block stores the nullable list. getItemCount and
 * onBindViewHolder both unwrap it with !!, so a null list throws when the RecyclerView first asks
 * for the count.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Models.InboxSearchList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Inbox messages: icon, image, the message in the active language and its schedule date.
 */
class InboxListAdapter(context: Context, inbox_list: ArrayList<InboxSearchList>?, activity: Activity) :
    RecyclerView.Adapter<InboxListAdapter.MyViewHolder>() {
    var context: Context
    var inflater: LayoutInflater
    var activity: Activity
    var inbox_list: ArrayList<InboxSearchList>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        // Only the exact value "En" gets the English layout; any other value gets the Arabic one.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.inbox_list, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.inbox_list_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Both image fields are treated as paths relative to Constants.IMAGE_URL.
        Glide.with(context).load(Constants.IMAGE_URL + inbox_list!![position].inbox_icon).into(holder.inbox_icon)
        Glide.with(context).load(Constants.IMAGE_URL + inbox_list!![position].inbox_img).into(holder.inbox_img)

        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            // Concatenating with "" shows a null message as the text "null".
            holder.inbox_msg.setText("" + inbox_list!![position].inbox_msg)
        } else {
            holder.inbox_msg.setText("" + inbox_list!![position].inbox_msgAr)
        }

        // ScheduleDate comes as "yyyy-MM-dd'T'HH:mm:ss" and is shown as, for example,
        // "05-03-2024 02:30 PM". A date that does not parse leaves the text empty.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        // Locale.US keeps the digits and the AM/PM marker in Latin form whatever the app language
        // is; hh is the 12-hour clock.
        val sdf1 = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
        // Cleared first so that a recycled holder whose new date fails to parse shows nothing
        // instead of the previous row's date.
        holder.notification_date_time.setText("")
        try {
            // A null inbox_scheduleDate makes parse throw NullPointerException, which the catch
            // absorbs, leaving the text empty.
            holder.notification_date_time.setText(sdf1.format(sdf.parse(inbox_list!![position].inbox_scheduleDate)!!))
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        // Each message is one row; an empty list shows nothing.
        return inbox_list!!.size
    }

    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var inbox_icon: ImageView
        var inbox_img: ImageView
        var inbox_msg: TextView
        var notification_date_time: TextView

        init {
            inbox_icon = convertView.findViewById(R.id.inbox_icon)
            inbox_img = convertView.findViewById(R.id.inbox_img)
            inbox_msg = convertView.findViewById(R.id.inbox_msg)
            notification_date_time = convertView.findViewById(R.id.notification_date_time)
        }
    }

    /**
     * The fields have no initializers, so they are assigned here.
     */
    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.activity = activity
        this.inbox_list = inbox_list
    }
}
