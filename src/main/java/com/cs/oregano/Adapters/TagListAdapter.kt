/*
 * Shows each tag in tag_list as an image in a RecyclerView row. Each holder looks up its R.id.tag
 * ImageView once, and binding loads Constants.IMAGE_URL plus that tag's image value into it with
 * Glide.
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
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.R

import java.util.ArrayList

class TagListAdapter(var context: Context, var tag_list: ArrayList<StoreItemsList.Tag> = ArrayList()) :
    RecyclerView.Adapter<TagListAdapter.MyViewHolder>() {

    var inflater: LayoutInflater = context.getSystemService (Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var tag: ImageView = convertView.findViewById<View>(R.id.tag) as ImageView

        init {
            convertView.setOnClickListener { v: View -> }
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, but passing parent still
        // applies the layout's params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tag_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The URL is IMAGE_URL followed directly by image, with no separator added; loading into a
        // recycled holder shows the new position's image.
        Glide.with(context).load(Constants.IMAGE_URL + tag_list[position].image).into(holder.tag)
    }

    override fun getItemCount(): Int {
        // The count comes from the current list, so callers must notify the adapter after changing
        // tag_list.
        return tag_list.size
    }
}
