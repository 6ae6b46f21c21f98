/*
 * Binds one row per drink size, and a tap makes that size the selected one for the item screen.
 * onCreateViewHolder picks the English or Arabic row layout from the stored language.
 * onBindViewHolder fills the image, name and quantity from the parallel lists at the same index. A
 * tap writes the row position into AdditionalActivity.size_pos, calls the host's onAddSubItems,
 * and then sends the local "price_local" broadcast, in that order, so the callback already sees
 * the new position.
 */
package com.cs.oregano.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AdditionalListeners

/**
 * The sizes of a drink, one row each: its image, its name in the active language and its quantity
 * with unit (for example "250 ml"). The lists are filled index for index; sizeImgList holds full
 * image URLs.
 */
class AdditionalDrinkListAdapter(
    var context: Context,
    var pricedrinkList1: ArrayList<String>,
    var sizedrinkList: ArrayList<String>,
    var sizedrinkList_ar: ArrayList<String>,
    var sizeImgList: ArrayList<String>
    ) : RecyclerView.Adapter<AdditionalDrinkListAdapter.MyViewHolder>() {
    var inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View
        // The match is exact and case-sensitive, so "en" or any other value gets the Arabic
        // layout.
        if (LanguagePreferences(context).Language() == "En"){
             view =
                LayoutInflater.from(parent.context).inflate(R.layout.size_list, parent, false)
        }else{
             view =
                LayoutInflater.from(parent.context).inflate(R.layout.size_list_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            Glide.with(context).load(sizeImgList[position]).into(holder.size_img)
            if (LanguagePreferences(context).Language() == "En"){
                holder.size_name.text = ""+sizedrinkList[position]
            }else{
                holder.size_name.text = ""+sizedrinkList_ar[position]
            }
            holder.size_price.text = ""+pricedrinkList1[position]
            // A tapped size becomes the item screen's size: its price, nutrition and additional prices, and the
            // size added to the cart.
            holder.itemView.setOnClickListener {
                // The context must implement AdditionalListeners; any other context throws
                // ClassCastException on the first tap, after size_pos has already been written.
                AdditionalActivity.size_pos = position
                (context as AdditionalListeners).onAddSubItems()
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("price_local"))
            }
        }

    override fun getItemCount(): Int {
        // The row count comes from sizedrinkList alone, so the other three lists must be at least
        // as long or binding throws IndexOutOfBoundsException.
        return sizedrinkList.size
    }

    class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
            var size_img :ImageView
            var size_name :TextView
            var size_price :TextView
        init {
            size_img = convertView.findViewById<View>(R.id.size_img) as ImageView
            size_name = convertView.findViewById<View>(R.id.size_name) as TextView
            size_price = convertView.findViewById<View>(R.id.size_price) as TextView
        }
    }

}
