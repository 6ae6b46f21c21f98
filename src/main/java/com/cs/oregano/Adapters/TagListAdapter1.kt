/*
 * Renders AdditionalList.Tag entries as image rows in a RecyclerView. Rows come from the shared
 * R.layout.tag_list layout, and onBindViewHolder builds each image URL from Constants.IMAGE_URL
 * and the tag's image before Glide fills the holder's ImageView.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R

import java.util.ArrayList

class TagListAdapter1(var context: Context, var tag_list: ArrayList<AdditionalList.Tag> = ArrayList()) :
    RecyclerView.Adapter<TagListAdapter1.MyViewHolder>() {

    var inflater: LayoutInflater = context.getSystemService (Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        /**
         * The lookup runs once per inflated row, so rebinding a recycled row reuses this ImageView
         * reference.
         */
        var tag: ImageView = convertView.findViewById<View>(R.id.tag) as ImageView

        init {
            convertView.setOnClickListener { v: View -> }
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tag_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Glide is tied to the adapter's context, not the parent's. tag_list[position] relies on
        // position being below getItemCount().
        Glide.with(context).load(Constants.IMAGE_URL + tag_list[position].image).into(holder.tag)
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so no holders are bound.
        return tag_list.size
    }
}
