/*
 * Shows the standard interests from the profile data as a tappable list. The adapter holds no
 * callback to its screen: a tap reaches the screen only through the local broadcast action
 * "Interests". Both the row text and the broadcast value read the language from
 * LanguagePreferences at the moment they run, so a tap sends the name in the current language.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.util.ArrayList

/**
 * Lists interests in the country-code row layout. interestsList is typed nullable, but every
 * access uses !!, so a null list throws as soon as it is read.
 */
class InterestsAdapter(
    var context: Context,
    var interestsList: ArrayList<EditProfileList.StandardInterests>? = ArrayList()
):RecyclerView.Adapter<InterestsAdapter.MyViewHolder>() {
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    class MyViewHolder(convertView: View): RecyclerView.ViewHolder(convertView){
        var txt_interests: TextView = convertView.findViewById(R.id.txt_country_code)
        var view: View = convertView.findViewById(R.id.view)

        init {
            convertView.setOnClickListener{

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.country_code_list, parent, false)
        return MyViewHolder(view)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if(LanguagePreferences(context).Language() == "En")
        {
            holder.txt_interests.text = ""+interestsList!![position].nameEn
        }
        else
        {
            holder.txt_interests.text = ""+interestsList!![position].nameAr
        }

        // Sends a local "Interests" broadcast carrying the name in the shown language; the
        // receiver adds it to the interests already chosen.
        holder.txt_interests.setOnClickListener {
            // The action string has to match the one the receiving screen registers for, or the
            // tap is silently dropped.
            var intent = Intent("Interests")
            if(LanguagePreferences(context).Language() == "En")
            {
                intent.putExtra("interests",interestsList!![position].nameEn)

            }
            else
            {
                intent.putExtra("interests",interestsList!![position].nameAr)

            }
            // LocalBroadcastManager delivers only to receivers registered with the same manager
            // inside this app process, and not to other apps.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
        // With a list of 3, positions 0 and 1 show the divider and position 2 hides it; both
        // branches are needed because holders are reused.
        if(position == interestsList!!.size-1)
        {
            holder.view.visibility = View.GONE
        }
        else
        {
            holder.view.visibility = View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        // The row count comes straight from the list, so an empty list shows no rows.
        return interestsList!!.size
    }

}
