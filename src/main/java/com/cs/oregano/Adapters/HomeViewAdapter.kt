/*
 * Shows a list with exactly one row. Tapping that row opens SignInActivity. The row layout is
 * picked when the view holder is created, using the saved language setting. Binding fills in no
 * text, so the row shows whatever the inflated layout already contains.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class HomeViewAdapter(context: Context, activity: Activity) :
    RecyclerView.Adapter<HomeViewAdapter.MyViewHolder>() {
    var pos = 0
    var context: Context
    var inflater: LayoutInflater
    var activity: Activity

    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var layout: ConstraintLayout = convertView.findViewById(R.id.layout)
        var txt_name: TextView = convertView.findViewById(R.id.txt_name)
        var txt_desc: TextView = convertView.findViewById(R.id.txt_desc)
        var view: View = convertView.findViewById(R.id.view)
        var txt_join_now: TextView = convertView.findViewById(R.id.txt_join_now)
        var txt_desc1: TextView = convertView.findViewById(R.id.txt_desc1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        val layoutInflater=LayoutInflater.from(parent.context)
        // Language preference
        val languagePreferences: LanguagePreferences = LanguagePreferences(context)
        // The comparison ignores case, so "EN" or "en" also gets home_list_adapter. Any other
        // value, including Arabic, gets home_list_adapter_ar.
        if (languagePreferences.Language().equals("En", ignoreCase = true)) {
            view = layoutInflater.inflate(R.layout.home_list_adapter, parent, false)

        } else {

            view = layoutInflater.inflate(R.layout.home_list_adapter_ar, parent, false)

        }

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The Intent is built from activity but launched through context. Both are stored by init
        // from the constructor arguments.
        holder.itemView.setOnClickListener(View.OnClickListener {
            val intent=Intent(activity,SignInActivity::class.java)
            context.startActivity(intent)
        })
    }

    override fun getItemCount(): Int {
        // This is fixed at 1 rather than taken from data, so onBindViewHolder only ever runs for
        // position 0.
        return 1
    }

    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.activity = activity
    }
}
