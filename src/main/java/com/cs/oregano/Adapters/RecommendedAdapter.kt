/*
 * Lists suggested items for a store, each with its image, localized name and the price of the
 * first in-stock price option, struck through beside a discounted price when one is set. For
 * Arabic it inflates a separate layout, and each holder's root is rotated 180 degrees when
 * created. Tapping a row finishes the given activity and opens AdditionalActivity with the store
 * id, item id and localized item name. The plus and minus buttons only send a "recommended_added"
 * local broadcast for a receiver elsewhere; minus also swaps the quantity controls back to the
 * add-to-bag button when the shown quantity reads "0".
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.util.ArrayList

class RecommendedAdapter (
    var context: Context,
    var suggestiveItems: ArrayList<AdditionalList.SuggestiveItems>,
    var store_id: Int,
    var activity: Activity)
    :RecyclerView.Adapter<RecommendedAdapter.MyViewHolder>(){
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var pos: Int = 0
    var qty: Int = 0
    inner class MyViewHolder(convertView: View): RecyclerView.ViewHolder(convertView){
        var add_bag: LinearLayout = convertView.findViewById(R.id.add_bag)
        var add_layout: LinearLayout = convertView.findViewById(R.id.add_layout)
        var item_layout: LinearLayout = convertView.findViewById(R.id.item_layout)
        var item_img: ImageView = convertView.findViewById(R.id.item_img)
        var plus: ImageView = convertView.findViewById(R.id.plus)
        var mins: ImageView = convertView.findViewById(R.id.mins)
        var item_name: TextView = convertView.findViewById(R.id.item_name)
        var qty: TextView = convertView.findViewById(R.id.qty)
        var txt_price: TextView = convertView.findViewById(R.id.txt_price)
        var txt_discount_price: TextView = convertView.findViewById(R.id.txt_discount_price)
        var txt_sar: TextView = convertView.findViewById(R.id.txt_sar)

        init {
            // Rotation needs the stored value to be exactly "Ar" and is set once per holder at
            // creation, so it stays through every later rebind.
            if(LanguagePreferences(context).Language() == "Ar")
            {
                convertView.rotation = 180F
            }
            convertView.setOnClickListener{
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view: View
        // Case-insensitive, so "en" or "EN" get the English layout and any other value gets the
        // _ar layout.
        if(LanguagePreferences(context).Language().equals("En",ignoreCase = true)) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.additional_recommended_list, parent, false)
        }
        else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.additional_recommended_list_ar, parent, false)
        }
        return MyViewHolder(view)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        Glide.with(context).load(Constants.IMAGE_URL + suggestiveItems[position].image).into(holder.item_img)

        if (LanguagePreferences(context).Language() == "En") {
            holder.item_name.text = "" + suggestiveItems[position].nameEn
        } else {
            holder.item_name.text = "" + suggestiveItems[position].nameAr
        }

        // Show the price of the first price option that is in stock
        holder.txt_price.text = ""
        // Holders are recycled, so price text, strikethrough and discount visibility are reset
        // first; if no option is in stock the row keeps an empty price with no discount shown.
        holder.txt_price.paintFlags = holder.txt_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.txt_discount_price.visibility = View.GONE
        // Requires prices to be non-null, and each entry checked before the first in-stock one to
        // be non-null; the loop stops at the first option whose isOutOfStock is 0.
        for (i in suggestiveItems[position].prices!!.indices)
        {
            if(suggestiveItems[position].prices!![i]!!.isOutOfStock == 0)
            {
                var price = suggestiveItems[position].prices!![i]!!.price
                var discout_price = suggestiveItems[position].prices!![i]!!.discountedPrice
                // A discountedPrice of exactly 0.0 means no discount. Example: price 20.0 with
                // discountedPrice 15.0 shows 20 struck through at 13sp and 15 at 15sp, both
                // formatted by Constants.decimalFormat.
                if(discout_price != 0.0)
                {
                    holder.txt_discount_price.visibility= View.VISIBLE
                    var final_price = Constants.decimalFormat.format(price)
                    holder.txt_price.text = ""+Constants.convertToLatinDigits(final_price)

                    var b = Constants.decimalFormat.format(discout_price)
                    holder.txt_discount_price.text = ""+Constants.convertToLatinDigits(b)

                    holder.txt_discount_price.textSize = 15f
                    holder.txt_price.textSize = 13f

                    holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                else
                {
                    holder.txt_discount_price.visibility = View.GONE
                    var final_price = Constants.decimalFormat.format(price)
                    holder.txt_price.text = ""+Constants.convertToLatinDigits(final_price)
                    holder.txt_price.textSize = 15f
                    // Undoes the strikethrough and the 13sp size a discounted bind may have left
                    // on this reused holder.
                    holder.txt_price.paintFlags = holder.txt_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                }
                // Only the first in-stock option is shown; later options never overwrite it.
                break
            }
        }


        holder.itemView.setOnClickListener {
            // The current activity is closed and the new screen is started through context, so the
            // chosen item's AdditionalActivity replaces it rather than stacking on top.
            activity.finish()
            var intent = Intent(context,AdditionalActivity::class.java)
            intent.putExtra("store_id",store_id)
            // position is captured at bind time and read from suggestiveItems again on tap.
            intent.putExtra("item_id",suggestiveItems[position].id)
            if (LanguagePreferences(context).Language() == "En") {
                intent.putExtra("item_name",suggestiveItems[position].nameEn)
            } else {
                intent.putExtra("item_name",suggestiveItems[position].nameAr)
            }
            context.startActivity(intent)
            notifyDataSetChanged()
        }

        holder.plus.setOnClickListener {
            // The broadcast carries no extras, so a receiver only learns that a change was
            // requested, not which item.
            var intent = Intent("recommended_added")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        holder.mins.setOnClickListener {
            var intent = Intent("recommended_added")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            // Reads the quantity text on screen, which this adapter never sets; only when it is
            // exactly "0" are the controls swapped back to the add-to-bag button.
            if(holder.qty.text.toString() == "0")
            {
                holder.add_layout.visibility = View.GONE
                holder.add_bag.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        // Row count follows suggestiveItems directly.
        return suggestiveItems.size
    }

}
