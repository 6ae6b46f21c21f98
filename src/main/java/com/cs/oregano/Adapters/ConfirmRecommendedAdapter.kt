/*
 * Shows recommended cross-sell items in a RecyclerView, choosing English or Arabic layouts and
 * names from the stored language preference. Each row shows the image, the name and a price taken
 * from the first in-stock price entry, with the original price struck through when a promotion
 * discount applies. For an item without variables, the add button passes the whole list and the
 * row position to the AddToCartPos listener. For an item with variables, it closes the current
 * activity and opens AdditionalActivity instead. Most other taps only trigger a full rebind
 * through notifyDataSetChanged.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos

class ConfirmRecommendedAdapter(
    var context: Context,
    suggestiveItems: java.util.ArrayList<LoadCartList.CrossItemsEntity>?,
    var store_id: Int,
    var activity: Activity,
    var isfragment: Boolean, var listener: AddToCartPos
) :
    RecyclerView.Adapter<ConfirmRecommendedAdapter.MyViewHolder>() {
    /**
     * The constructor argument is asserted non-null here, so passing null throws at construction;
     * the later `!!` reads on this list depend on that.
     */
    var suggestiveItems: java.util.ArrayList<LoadCartList.CrossItemsEntity>? = suggestiveItems!!
    var inflater: LayoutInflater = context.getSystemService(Service.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var pos: Int = 0
    var qty: Int = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // Only "En", ignoring case, selects the English layout; any other language value, not just
        // "Ar", gets the Arabic layout.
        return if (LanguagePreferences(context).Language().equals("En", false)) {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.confirmation_recommented_list, parent, false)
            MyViewHolder(listItem)
        } else {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.confirmation_recommented_list_ar, parent, false)
            MyViewHolder(listItem)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The image address is the IMAGE_URL constant followed by the item's image path.
        Glide.with(context).load(Constants.IMAGE_URL + suggestiveItems!!.get(position).image).into(holder.item_img)
        if (LanguagePreferences(context).Language().equals("En", false)) {
            holder.item_name.text = "" + suggestiveItems!!.get(position).nameEn
        } else {
            holder.item_name.text = "" + suggestiveItems!!.get(position).nameAr
        }

        // Defaults are restored before anything else because a recycled holder may still show the
        // strike-through or discount view from an earlier row.
        holder.txt_price.visibility = View.VISIBLE
        holder.txt_discount_price.visibility = View.GONE
        holder.txt_price.textSize = 15f
        holder.txt_price.text = "" + Constants.decimalFormat.format(0L)
        holder.txt_price.paintFlags = holder.txt_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        if (suggestiveItems!![position].prices != null) {
            if (suggestiveItems!![position].prices!!.size != 0) {
                // Entries are scanned in order, and only the first with isOutOfStock == 0 is shown
                // before the break; if every entry is out of stock, the zero default stays. For
                // example, with [out of stock, in stock with price 20, discountedPrice 15,
                // promotionId 3], the second entry shows 20 struck through beside 15.
                for (i in 0 until suggestiveItems!![position].prices!!.size) {
                    if (suggestiveItems!![position].prices!![i]!!.isOutOfStock == 0) {
                        val price = suggestiveItems!![position].prices!![i]!!.price
                        val discountedPrice = suggestiveItems!![position].prices!![i]!!.discountedPrice
                        // A discount needs both a non-zero discountedPrice and a non-zero
                        // promotionId; a discounted price without a promotion shows as the plain
                        // price.
                        if (discountedPrice != 0.0 && suggestiveItems!![position].prices!![i]!!.promotionId != 0) {
                            Log.d("TAG", "AdapterPromoID1: " + suggestiveItems!![position].prices!![i]!!.promotionId)
                            holder.txt_price.visibility = View.VISIBLE
                            holder.txt_discount_price.visibility = View.VISIBLE
                            holder.txt_discount_price.textSize = 15f
                            holder.txt_price.textSize = 13f
                            holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(price))

                            holder.txt_discount_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(discountedPrice))
                            // Set with a bitwise OR so the TextView's other paint flags stay as
                            // they are.
                            holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


                        } else {
                            holder.txt_price.visibility = View.VISIBLE
                            holder.txt_discount_price.visibility = View.GONE
                            holder.txt_price.textSize = 15f

                            holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(price))
                            // Clearing the strike-through bit here matters because a recycled
                            // holder may have had it set.
                            holder.txt_price.paintFlags = holder.txt_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                        }
                        break
                    }
                }
            } else {
                holder.txt_price.text = "" + Constants.decimalFormat.format(0L)

            }


        } else {
            holder.txt_price.text = "" + Constants.decimalFormat.format(0L)

        }


        holder.add_bag.setOnClickListener {
            Log.i("TAG", "recommended: ")
            // Items with variables skip the stock check and go to the options screen instead.
            if (!suggestiveItems!![position]!!.hasVariables ) {
                // Stock is judged by the first price entry only. A null or empty price list has
                // no size to add, so it is treated as sold out.
                if ((suggestiveItems!![position].prices?.firstOrNull()?.isOutOfStock ?: 1) == 1) {
                    if (LanguagePreferences(activity).Language().equals("En", false)) {
                        Toast.makeText(activity, "Item is sold out", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, "العنصر غير متوفر في المخزون", Toast.LENGTH_SHORT).show()
                    }
                } else {

                    // Both branches make the same listener call, so isfragment has no effect here.
                    if (isfragment) {
                        listener.onRecommendAddToCart(suggestiveItems, position)

                    } else {
                        listener.onRecommendAddToCart(suggestiveItems, position)

                    }

                    // Rebinds every row after the listener has had a chance to change the shared
                    // list.
                    notifyDataSetChanged()

                }
            } else {
                // The current activity is finished before the new screen is started, and the
                // intent is started from the adapter's context, not from activity.
                activity.finish()
                val intent = Intent(context, AdditionalActivity::class.java)
                intent.putExtra("store_id", store_id)
                intent.putExtra("item_id", suggestiveItems!![position].id)
                if (LanguagePreferences(context).Language().equals("En", false)) {
                    intent.putExtra("item_name", suggestiveItems!![position].nameEn)
                } else {
                    intent.putExtra("item_name", suggestiveItems!![position].nameAr)
                }
                context.startActivity(intent)
            }

        }
        // Plus changes no data; it only rebinds all rows.
        holder.plus.setOnClickListener {

            notifyDataSetChanged()


        }

        holder.mins.setOnClickListener {

            // The add controls are swapped back only when the quantity text is exactly "0"; any
            // other text leaves the visibility unchanged.
            if (holder.qty.text.toString().equals("0")) {
                holder.add_layout.visibility = View.GONE
                holder.add_bag.visibility = View.VISIBLE
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Reads the list with `!!`, so a null assigned to suggestiveItems after construction makes
     * this throw.
     */
    override fun getItemCount(): Int {
        return suggestiveItems!!.size
    }

    /**
     * Declared inner so it can use the adapter's context and call notifyDataSetChanged from its
     * row click.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var mlayout_bg: LinearLayout
        var add_bag: LinearLayout
        var add_layout: LinearLayout
        var item_img: ImageView
        var plus: ImageView
        var mins: ImageView
        var item_name: TextView
        var qty: TextView
        var txt_price: TextView
        var txt_discount_price: TextView
        var txt_sar: TextView

        init {

            mlayout_bg = convertView.findViewById(R.id.layout_bg)
            add_bag = convertView.findViewById(R.id.add_bag)
            add_layout = convertView.findViewById(R.id.add_layout)
            item_img = convertView.findViewById(R.id.item_img)
            plus = convertView.findViewById(R.id.plus)
            mins = convertView.findViewById(R.id.mins)
            item_name = convertView.findViewById(R.id.item_name)
            qty = convertView.findViewById(R.id.qty)
            txt_price = convertView.findViewById(R.id.txt_price)
            txt_discount_price = convertView.findViewById(R.id.txt_discount_price)
            txt_sar = convertView.findViewById(R.id.txt_sar)

            // Only "Ar" turns the row upside down, so a language that is neither "En" nor "Ar"
            // gets the Arabic layout without this rotation.
            if (LanguagePreferences(context).Language().equals("Ar", false)) {
                convertView.setRotation(180F);
            }

            // A tap anywhere on the row only rebinds the whole list.
            convertView.setOnClickListener {
                notifyDataSetChanged()

            }

        }


    }


}
