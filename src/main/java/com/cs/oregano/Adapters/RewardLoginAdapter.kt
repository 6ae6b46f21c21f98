/*
 * A RecyclerView adapter that always shows exactly one row, a prompt that leads to sign-in. The
 * row layout depends on the stored language: "En" gets the English layout, and any other value
 * gets the _ar variant. Tapping the row starts SignInActivity. Binding adds only the click
 * listener, so the row shows whatever text its layout already holds.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class RewardLoginAdapter(var context: Context, var activity: Activity) :
    RecyclerView.Adapter<RewardLoginAdapter.MyViewHolder>() {

    var pos = 0
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View
        // The match ignores case, so "en" or "EN" also selects the English layout.
        if(LanguagePreferences(context).Language().equals("En",true))
             view =
                LayoutInflater.from(parent.context).inflate(R.layout.reward_list_adapter, parent, false)
        else
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.reward_list_adapter_ar, parent, false)

        return MyViewHolder(view);
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

            // The single item opens the sign-in screen
            holder.itemView.setOnClickListener {
                val i =
                    Intent(activity, SignInActivity::class.java)
                // The intent is built against activity but started through context; both are
                // passed in by the caller.
                context.startActivity(i)
            }

    }

    override fun getItemCount(): Int {
        // The count is fixed at 1, so position is always 0 and onBindViewHolder runs for that
        // single row only.
        return 1
    }

    /**
     * Both layout variants must contain all six ids, because findViewById returning null into
     * these non-null properties makes the holder's construction throw.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var layout: LinearLayout = convertView.findViewById(R.id.layout)
        var txt_name: TextView = convertView.findViewById(R.id.txt_name)
        var txt_desc: TextView = convertView.findViewById(R.id.txt_desc)
        var view: View= convertView.findViewById(R.id.view)
        var txt_join_now: TextView = convertView.findViewById(R.id.txt_join_now)
        var txt_desc1: TextView = convertView.findViewById(R.id.txt_desc1)

    }


}
