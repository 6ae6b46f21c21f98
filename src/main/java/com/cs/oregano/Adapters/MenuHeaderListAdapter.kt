/*
 * Renders a row of category headers from orderItems and highlights the selected one, which is
 * tracked in the ItemsindividualActivity companion fields subcategoryid and str_menu_name1. While
 * subcategoryid is nonzero, binding treats it as a pending selection by id: the matching row is
 * highlighted, its position is sent as a local "ChangeAdapter" broadcast, and the id is cleared so
 * later binds match by English name instead. Tapping a header sends the same broadcast, stores its
 * English name and rebinds every row. Labels follow the language preference, and each row is
 * flipped 180 degrees when that preference is "Ar".
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.ItemsindividualActivity.Companion.str_menu_name1
import com.cs.oregano.Activities.ItemsindividualActivity.Companion.subcategoryid
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class MenuHeaderListAdapter(
    var context: Context, var orderItems: ArrayList<StoreItemsList.dataEntry>?
) : RecyclerView.Adapter<MenuHeaderListAdapter.MyViewHolder>() {

    var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Position of the last selected header, written on a pending-id match and on taps.
     */
    var pos = 0
    var cardViewList: List<TextView> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.menu_header, parent, false)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Example: subcategoryid is 12 and the item at position 3 has id 12, so row 3 turns
        // white-on-selected, position 3 is broadcast, subcategoryid drops to 0 and str_menu_name1
        // takes that item's nameEn, sending all later binds to the name branch.
        if (subcategoryid != 0) {
            if (orderItems!![position].id == subcategoryid) {
                holder.header_name.setTextColor(context.resources.getColor(R.color.white))
                holder.header_name.background =
                    context.resources.getDrawable(R.drawable.cat_selected_bg)
                val oldmenu = Intent("ChangeAdapter")
                oldmenu.putExtra("pos", position)
                LocalBroadcastManager.getInstance(context).sendBroadcast(oldmenu)
                pos = position
                subcategoryid = 0
                str_menu_name1 = orderItems!![pos].nameEn!!
            } else {
                // While an id is pending, unmatched rows use cat_unselected_bg1; the name branch
                // below uses cat_unselected_bg instead.
                holder.header_name.background =
                    context.resources.getDrawable(R.drawable.cat_unselected_bg1)
                holder.header_name.setTextColor(Color.parseColor("#888888"))
            }
        } else {
            // Comparison is always against nameEn, whatever the display language, so
            // str_menu_name1 only matches when it holds an English name.
            if (str_menu_name1.equals(orderItems!![position].nameEn)){
                Log.i("TAG", "str_menu_name: " + str_menu_name1)
                Log.i("TAG", "name: " + orderItems!![position].nameEn)
                holder.header_name.setTextColor(context.resources.getColor(R.color.white))
                holder.header_name.background =
                    context.resources.getDrawable(R.drawable.cat_selected_bg)
            }else{
                holder.header_name.background =
                    context.resources.getDrawable(R.drawable.cat_unselected_bg)
                holder.header_name.setTextColor(Color.parseColor("#888888"))
            }

        }

        // Runs once per completed tap on header_name (not on scrolls), sends the broadcast and
        // refreshes the highlights like the row's click listener.
        holder.header_name.setOnClickListener {
            val oldmenu = Intent("ChangeAdapter")
            // position is captured when the row is bound; notifyDataSetChanged rebinds every row,
            // so each listener is set again with a current position.
            oldmenu.putExtra("pos", position)
            LocalBroadcastManager.getInstance(context).sendBroadcast(oldmenu)
            pos = position
            subcategoryid = 0
            str_menu_name1 = orderItems!![pos].nameEn!!
            notifyDataSetChanged()
        }
        // Case-sensitive check: any value other than exactly "En" shows nameAr.
        if (LanguagePreferences(context).Language().equals("En")) {
            holder.header_name.text = "" + orderItems!![position].nameEn

        } else {
            holder.header_name.text = "" + orderItems!![position].nameAr

        }
    }

    override fun getItemCount(): Int {
        // Throws if orderItems is null.
        return orderItems!!.size
    }


    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var header_name: TextView = convertView.findViewById(R.id.header_name);
        var main_layout: LinearLayout = convertView.findViewById(R.id.main_layout);

        init {
            //rotation
            if (LanguagePreferences(context).Language().equals("Ar")) {
                // Rotation is applied once, when the holder is created, so it follows the language
                // in effect at that moment.
                convertView.setRotation(180f);
            }

            //on click
            convertView.setOnClickListener {
                // A tap on the row outside header_name changes no selection; it only rebinds,
                // redrawing highlights from the current shared fields.
                notifyDataSetChanged()
            }
        }
    }
}
