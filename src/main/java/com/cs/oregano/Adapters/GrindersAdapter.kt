/*
 * Shows the grinder options as a single-choice list. A tapped row becomes the selection and drives
 * price and id values held in static fields of AdditionalActivity. The index in pos marks the
 * selected row. Binding that row writes grinder_id and, when manual_brew is set, recomputes the
 * discounted and full prices from the activity's without-grinder base values, then sends a local
 * "price_local" broadcast. A tap on the row or any of its four text views runs the same update,
 * also sends "AddSubItems1", and rebinds the whole list so the highlight moves. The language
 * preference picks the row layout, the name field and the currency suffix.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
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

class GrindersAdapter : RecyclerView.Adapter<GrindersAdapter.MyViewHolder> {
    /**
     * Index of the selected row, written by every click listener and read in onBindViewHolder; the
     * default 0 means the first grinder counts as chosen and is priced before any tap.
     */
    var pos = 0
    /**
     * Every access goes through !!, so a null list throws NullPointerException as soon as
     * RecyclerView asks for the item count; an empty list simply yields no rows.
     */
    var grinderlist: ArrayList<AdditionalList.GrindersEntity>?
    var inflater: LayoutInflater
    var context: Context
    var activity: Activity
    var add_pos = 0
    /**
     * When false, the price views are hidden and no static price field is written; taps then
     * change only grinder_id and send AddSubItems1.
     */
    var manual_brew = false

    /**
     * grinderlist defaults to an empty ArrayList. The system LayoutInflater is fetched here and
     * forced non-null with !!.
     */
    constructor(
        context: Context,
        grinderlist: ArrayList<AdditionalList.GrindersEntity>? = ArrayList(),
        manual_brew: Boolean,
        activity: Activity
    ) {
        this.context = context
        this.activity = activity
        this.manual_brew = manual_brew
        this.grinderlist = grinderlist
        inflater = (this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)!!
    }

    /**
     * Picks the layout by language: a value equal to "En" ignoring case gets grinders_list, any
     * other value gets grinders_list_ar. Unlike the exact "En" comparisons in onBindViewHolder,
     * this check ignores case.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            MyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.grinders_list, parent, false)
            )
        } else {
            MyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.grinders_list_ar, parent, false)
            )
        }
    }

    /**
     * Fills names, icons and prices for one row and wires its listeners. Binding has a side
     * effect: whenever position equals pos, the shared selection fields are rewritten and, for
     * manual brew, price_local is broadcast. Every rebind of the selected row, such as after
     * notifyDataSetChanged or scrolling back to it, therefore resends the current prices.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        for (i in grinderlist!!.indices) {
            if (grinderlist!![i].recommended == true) {
                break
            }
        }
        // Each pair of views (txt_grinder/txt_grinder1, and below img_grinder/img_grinder1 and
        // txt_price/txt_price1) receives identical content.
        if (LanguagePreferences(context).Language() == "En") {
            holder.txt_grinder.text = "" + grinderlist!![position].nameEn
            holder.txt_grinder1.text = "" + grinderlist!![position].nameEn
        } else {
            holder.txt_grinder.text = "" + grinderlist!![position].nameAr
            holder.txt_grinder1.text = "" + grinderlist!![position].nameAr
        }
        // Selected row: publish its id and, for manual brew, recompute both totals as Float.
        // Example: price 2 with mprice_without_grinder 18.5 sets mprice and total_price to 20.5.
        // The discounted pair is built the same way from mdiscountprice_without_grinder.
        if (pos == position) {
            AdditionalActivity.grinder_id = grinderlist!![position].id
            if (manual_brew) {
                AdditionalActivity.mdiscountprice =
                    (grinderlist!![position].price + AdditionalActivity.mdiscountprice_without_grinder).toFloat()
                AdditionalActivity.discounttotal_price = AdditionalActivity.mdiscountprice
                AdditionalActivity.mprice =
                    (grinderlist!![position].price + AdditionalActivity.mprice_without_grinder).toFloat()
                AdditionalActivity.total_price = AdditionalActivity.mprice
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                Log.i("TAG", "mdiscountprice: " + AdditionalActivity.mdiscountprice)
            }
            // shadow_layout is visible only on the selected row and grinder_layout only on the
            // others. The else branch resets recycled views that previously held the selection.
            holder.shadow_layout.visibility = View.VISIBLE
            holder.grinder_layout.visibility = View.GONE
        } else {
            holder.shadow_layout.visibility = View.GONE
            holder.grinder_layout.visibility = View.VISIBLE
        }
        // The icon path is appended to Constants.IMAGE_URL, and Glide loads it asynchronously into
        // each image view.
        Glide.with(context).load(Constants.IMAGE_URL + grinderlist!![position].icon)
            .into(holder.img_grinder)
        Glide.with(context).load(Constants.IMAGE_URL + grinderlist!![position].icon)
            .into(holder.img_grinder1)
        Log.i(
            "TAG",
            "grinder_mprice_without_grinder: " + AdditionalActivity.mprice_without_grinder
        )
        // Prices appear only for manual brew, the only mode in which this adapter adds the grinder
        // price to a total.
        if (manual_brew) {
            holder.txt_price.visibility = View.VISIBLE
            holder.txt_price1.visibility = View.VISIBLE
            if (LanguagePreferences(context).Language() == "En") {
                // Each row shows the item total if this grinder were picked, which is the grinder
                // price plus mprice_without_grinder. For example, 2 + 18.5 gives "20.5" before
                // conversion. Both branches pass the digits through Constants.convertToLatinDigits, and
                // only the currency suffix differs.
                holder.txt_price.text = Constants.convertToLatinDigits(
                    Constants.decimalFormat.format(grinderlist!![position].price + AdditionalActivity.mprice_without_grinder)) + " SAR"
                holder.txt_price1.text = Constants.convertToLatinDigits(
                    Constants.decimalFormat.format(grinderlist!![position].price + AdditionalActivity.mprice_without_grinder)) + " SAR"
            } else {
                holder.txt_price.text = Constants.convertToLatinDigits(
                    Constants.decimalFormat.format(grinderlist!![position].price + AdditionalActivity.mprice_without_grinder)) + " " + context.resources.getString(
                    R.string.sar_ar)
                holder.txt_price1.text = Constants.convertToLatinDigits(
                    Constants.decimalFormat.format(grinderlist!![position].price + AdditionalActivity.mprice_without_grinder)) + " " + context.resources.getString(
                    R.string.sar_ar)
            }
        } else {
            holder.txt_price.visibility = View.GONE
            holder.txt_price1.visibility = View.GONE
        }
        // Row tap: position is the value captured when this row was bound. The tap stores it in
        // pos, repeats the selected-row update, sends AddSubItems1, and rebinds everything so the
        // highlight moves. The four text-view listeners below run the same steps and differ only
        // in their log tag.
        holder.itemView.setOnClickListener {
            pos = position
            AdditionalActivity.grinder_id = grinderlist!![position].id
            if (manual_brew) {
                AdditionalActivity.mdiscountprice =
                    (grinderlist!![position].price + AdditionalActivity.mdiscountprice_without_grinder).toFloat()
                AdditionalActivity.discounttotal_price = AdditionalActivity.mdiscountprice
                AdditionalActivity.mprice =
                    (grinderlist!![position].price + AdditionalActivity.mprice_without_grinder).toFloat()
                AdditionalActivity.total_price = AdditionalActivity.mprice
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                Log.i("TAG", "mdiscountprice2: " + AdditionalActivity.mdiscountprice)
            }
            val intent = Intent("AddSubItems1")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            // The rebind also reaches the newly selected row, so its pos == position branch runs
            // and price_local is broadcast a second time with the same values.
            notifyDataSetChanged()
        }
        // A tap on the visible name selects this grinder exactly as a row tap does.
        holder.txt_grinder.setOnClickListener {
            pos = position
            AdditionalActivity.grinder_id = grinderlist!![position].id
            if (manual_brew) {
                AdditionalActivity.mdiscountprice =
                    (grinderlist!![position].price + AdditionalActivity.mdiscountprice_without_grinder).toFloat()
                AdditionalActivity.discounttotal_price = AdditionalActivity.mdiscountprice
                AdditionalActivity.mprice =
                    (grinderlist!![position].price + AdditionalActivity.mprice_without_grinder).toFloat()
                AdditionalActivity.total_price = AdditionalActivity.mprice
                Log.i("TAG", "mdiscountprice3: " + AdditionalActivity.mdiscountprice)
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            val intent = Intent("AddSubItems1")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            notifyDataSetChanged()
        }
        // Same selection steps for the second name view.
        holder.txt_grinder1.setOnClickListener {
            pos = position
            AdditionalActivity.grinder_id = grinderlist!![position].id
            if (manual_brew) {
                AdditionalActivity.mdiscountprice =
                    (grinderlist!![position].price + AdditionalActivity.mdiscountprice_without_grinder).toFloat()
                AdditionalActivity.discounttotal_price = AdditionalActivity.mdiscountprice
                AdditionalActivity.mprice =
                    (grinderlist!![position].price + AdditionalActivity.mprice_without_grinder).toFloat()
                AdditionalActivity.total_price = AdditionalActivity.mprice
                Log.i("TAG", "mdiscountprice4: " + AdditionalActivity.mdiscountprice)
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            val intent = Intent("AddSubItems1")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            notifyDataSetChanged()
        }
        // Tapping the price text also selects the grinder. The price views are GONE unless
        // manual_brew is set, so these listeners fire only for manual brew.
        holder.txt_price.setOnClickListener {
            pos = position
            AdditionalActivity.grinder_id = grinderlist!![position].id
            if (manual_brew) {
                AdditionalActivity.mdiscountprice =
                    (grinderlist!![position].price + AdditionalActivity.mdiscountprice_without_grinder).toFloat()
                AdditionalActivity.discounttotal_price = AdditionalActivity.mdiscountprice
                AdditionalActivity.mprice =
                    (grinderlist!![position].price + AdditionalActivity.mprice_without_grinder).toFloat()
                AdditionalActivity.total_price = AdditionalActivity.mprice
                Log.i("TAG", "mdiscountprice5: " + AdditionalActivity.mdiscountprice)
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            val intent = Intent("AddSubItems1")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            notifyDataSetChanged()
        }
        // Same selection steps for the second price view.
        holder.txt_price1.setOnClickListener {
            pos = position
            AdditionalActivity.grinder_id = grinderlist!![position].id
            if (manual_brew) {
                AdditionalActivity.mdiscountprice =
                    (grinderlist!![position].price + AdditionalActivity.mdiscountprice_without_grinder).toFloat()
                AdditionalActivity.discounttotal_price = AdditionalActivity.mdiscountprice
                AdditionalActivity.mprice =
                    (grinderlist!![position].price + AdditionalActivity.mprice_without_grinder).toFloat()
                AdditionalActivity.total_price = AdditionalActivity.mprice
                Log.i("TAG", "mdiscountprice6: " + AdditionalActivity.mdiscountprice)
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            val intent = Intent("AddSubItems1")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            notifyDataSetChanged()
        }
    }

    /**
     * Row count comes straight from grinderlist, so the list must be non-null before the adapter
     * is attached.
     */
    override fun getItemCount(): Int {
        return grinderlist!!.size
    }

    /**
     * Declared inner so that init can read the adapter's activity for the language check.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var txt_grinder: TextView
        var txt_grinder1: TextView
        var txt_price: TextView
        var txt_price1: TextView
        var grinder_layout: LinearLayout
        var img_grinder: ImageView
        var img_grinder1: ImageView
        var shadow_layout: LinearLayout

        init {
            txt_grinder = convertView.findViewById(R.id.txt_grinder)
            txt_grinder1 = convertView.findViewById(R.id.txt_grinder1)
            txt_price = convertView.findViewById(R.id.txt_price)
            txt_price1 = convertView.findViewById(R.id.txt_price1)
            grinder_layout = convertView.findViewById(R.id.grinder_layout)
            img_grinder = convertView.findViewById(R.id.img_grinder)
            img_grinder1 = convertView.findViewById(R.id.img_grinder1)
            shadow_layout = convertView.findViewById(R.id.shadow_layout)
            // Mirror the row for right-to-left layout
            if (LanguagePreferences(activity).Language() == "Ar") {
                convertView.rotationY = 180f
            }
            // The placeholder listener makes the row clickable from creation; onBindViewHolder
            // replaces it with the selecting listener on every bind.
            convertView.setOnClickListener { }
        }
    }
}
