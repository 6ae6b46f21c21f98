/*
 * Binds a list of deals into RecyclerView rows. Each row shows the deal's value with a localized
 * points suffix, its name and description, and an image that Glide loads from a URL. The stored
 * language picks both the row layout in onCreateViewHolder and whether onBindViewHolder copies the
 * English or the Arabic fields. The list must not be null, and no entry at a bound position may be
 * null.
 */
package com.cs.oregano.Adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Models.DealList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.util.ArrayList

class DealsRewardAdapter(
var context: Context,
var deals_list: ArrayList<DealList.DataEntity?>?,
var activity: Activity
) :
RecyclerView.Adapter<DealsRewardAdapter.MyViewHolder>() {
    /**
     * Set in init from the context's system service; rows are inflated with
     * LayoutInflater.from(parent.context) instead.
     */
    var inflater: LayoutInflater
    var pos: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        // This comparison ignores case, so "en" or "EN" also picks the English row layout.
        if ((LanguagePreferences(context).Language().equals("En", ignoreCase = true))) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.deals_list_adapter,
                parent, false
            )
        } else {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.deals_list_adapter_ar,
                parent, false
            )
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Worked example: a deal whose value is 50 shows as "50 " followed by the text of
        // R.string.point.
        if ((LanguagePreferences(context).Language().equals("En", ignoreCase = false))) {
            holder.txt_name.text = "${deals_list!![position]!!.value} "+activity.resources.getString(
                R.string.point
            )
            holder.txt_desc.text =
                "" + deals_list!![position]!!.nameEn
            // The entry's image path is appended to Constants.IMAGE_URL to form the full URL, and
            // Glide loads it asynchronously into the row's ImageView.
            Glide.with(activity).load(Constants.IMAGE_URL + deals_list!![position]!!.image)
                .into(holder.autoscroll)
            holder.txt_desc1.text =
                "" + deals_list!![position]!!.descriptionEn
        } else {
            holder.txt_name.text = "${deals_list!![position]!!.value} "+activity.resources.getString(
                R.string.point_ar
            )
            holder.txt_desc.text =
                "" + deals_list!![position]!!.nameAr
            Glide.with(activity).load(Constants.IMAGE_URL + deals_list!![position]!!.image)
                .into(holder.autoscroll)
            holder.txt_desc1.text =
                "" + deals_list!![position]!!.descriptionAr
        }

        holder.itemView.setOnClickListener {
        }
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException if deals_list is null, so the adapter needs a list, even an
        // empty one, before RecyclerView asks for the count.
        return deals_list!!.size
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row reuses them
     * without searching again.
     */
    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var layout: ConstraintLayout = convertView.findViewById(R.id.layout)
        var txt_name: TextView = convertView.findViewById(R.id.txt_name)
        var txt_desc: TextView = convertView.findViewById(R.id.txt_desc)
        var autoscroll: ImageView = convertView.findViewById(R.id.autoscroll)
        var txt_desc1: TextView = convertView.findViewById(R.id.txt_desc1)
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
