/*
 * Shows a list of menu categories in a RecyclerView and opens ItemsindividualActivity for the
 * tapped category. onCreateViewHolder picks an English or Arabic row layout from the saved
 * language, and MyViewHolder looks up the row's views once. onBindViewHolder fills those views
 * from main_cat_list and sets the row's click handler. That click packs the store, the category
 * and both category lists into an Intent and starts the screen with a shared-element transition.
 * main_cat_list must be non-null before the adapter is asked for its count or rows, since every
 * access unwraps it with !!.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.CategoryList
import com.cs.oregano.Models.PopupCategoryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.io.Serializable
import java.util.ArrayList

class MenuListAdapter1(
    context: Context,
    main_cat_list: ArrayList<CategoryList>?,
    str_address: String,
    store_id: Int,
    store_name: String,
    popupCategoryList: ArrayList<PopupCategoryList>?,
    activity: Activity
) : RecyclerView.Adapter<MenuListAdapter1.MyViewHolder>() {

    var pos = 0
    var context: Context
    var cardViewList: List<TextView> = ArrayList()
    var activity: Activity
    var store_name: String;
    var store_id: Int
    var main_cat_list: ArrayList<CategoryList>?
    var popupCategoryList: ArrayList<PopupCategoryList>?
    var str_address: String
    var inflater: LayoutInflater

    init {
        this.main_cat_list = main_cat_list
        this.popupCategoryList = popupCategoryList
        this.store_name = store_name
        this.store_id = store_id
        this.str_address = str_address
        this.context = context
        this.activity = activity
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuListAdapter1.MyViewHolder {
        val view: View
        // The language is matched ignoring case here, so "en" or "EN" also gets the menu_list
        // layout, and any other value gets menu_list_ar.
        if (LanguagePreferences(context).Language().equals("En", true)) {
            view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_list, parent, false) as View
        }
        else {
            view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_list_ar, parent, false) as View
        }

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuListAdapter1.MyViewHolder, position: Int) {

        // When foreGroundColor is empty or null, both texts use #444444. Otherwise the string goes
        // to Color.parseColor, so "#FF0000" gives red, and a string it cannot read throws
        // IllegalArgumentException.
        if (!main_cat_list!!.get(position).foreGroundColor.equals("")) {
            if (main_cat_list!!.get(position).foreGroundColor != null) {
                holder!!.name.setTextColor(Color.parseColor(main_cat_list!!.get(position).foreGroundColor))
                holder!!.cat_name.setTextColor(Color.parseColor(main_cat_list!!.get(position).foreGroundColor))
            }
            else{
                holder!!.name.setTextColor(Color.parseColor("#444444"))
                holder!!.cat_name.setTextColor(Color.parseColor("#444444"))
            }
        } else {
            holder!!.name.setTextColor(Color.parseColor("#444444"))
            holder!!.cat_name.setTextColor(Color.parseColor("#444444"))

        }
        // Unlike the layout choice, this text choice needs exactly "En". Concatenating with ""
        // turns a null name or description into the text "null".
        if (LanguagePreferences(context).Language().equals("En", false)) {
            holder!!.name.text = "" + main_cat_list!!.get(position).nameEn
            holder!!.cat_name.text = "" + main_cat_list!!.get(position).descEn
        }
        else{
            holder!!.name.text = "" + main_cat_list!!.get(position).nameAr
            holder!!.cat_name.text = "" + main_cat_list!!.get(position).descAr
        }
        // The image URL is Constants.IMAGE_URL followed by the item's image path, and the image
        // fades in over 900 ms.
        Glide.with(context)
            .load(Constants.IMAGE_URL + main_cat_list!!.get(position).image)
            .transition(DrawableTransitionOptions.withCrossFade(900))
            .into(holder!!.img)

        // The listener captures the position at bind time, so each extra below is read from
        // main_cat_list at that index when the row is tapped.
        holder!!.layout1.setOnClickListener { v ->

            val intent = Intent(context, ItemsindividualActivity::class.java)
            intent.putExtra("store_name", store_name)

            intent.putExtra("address", str_address)

            intent.putExtra("catId", main_cat_list!!.get(position).id)

            // Subscribed users are always sent to store 190
            if (LanguagePreferences(activity).IsSubscribe()!!){
                intent.putExtra("store_id", 190)
            }
            else {
                intent.putExtra("store_id", main_cat_list!!.get(position).storeid)
            }

            // Both full lists travel with the Intent, together with pos, so the next screen
            // receives every category and not just the tapped one. A null list is put as a null
            // extra.
            intent.putExtra("mainCatlist", main_cat_list as Serializable?)

            intent.putExtra("popupmainCatlist", popupCategoryList as Serializable?)

            intent.putExtra("pos", position)
            if (LanguagePreferences(context).Language().equals("En",false)) {
                intent.putExtra("str_menu_name",main_cat_list!!.get(position).nameEn)
            }
            else{
                intent.putExtra("str_menu_name",main_cat_list!!.get(position).nameAr)
            }

            intent.putExtra("delivery_boolean", true)
            intent.putExtra("discover_boolean", main_cat_list!![position].discovery)

            // context must be an Activity or this cast throws. The tapped row is shared with the
            // new screen under the transition name layout_animate.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity,
                v,
                "layout_animate"
            )
            context.startActivity(intent,options.toBundle())

            // pos stores the tapped index, and notifyDataSetChanged makes every visible row bind
            // again.
            pos = position

            notifyDataSetChanged()

            Log.d("TAG", "store_name: "+store_name)
            Log.d("TAG", "address: "+str_address)
            Log.d("TAG", "catId: "+ main_cat_list!!.get(position).id)
            Log.d("TAG", "store_id: "+ main_cat_list!!.get(position).storeid)


        }

    }

    /**
     * This throws if main_cat_list is null, because the list is unwrapped with !!.
     */
    override fun getItemCount(): Int {
        return main_cat_list!!.size

    }

    /**
     * MyViewHolder is declared inner so its click handler can reach the adapter's
     * notifyDataSetChanged.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var layout1: ConstraintLayout
        var img: ImageView
        var arrow: ImageView
        var name: TextView
        var cat_name: TextView

        /**
         * These ids must exist in both menu_list and menu_list_ar. A missing view would be
         * assigned to these non-null properties and fail.
         */
        init {
            layout1 = convertView.findViewById(R.id.layout1)
            img = convertView.findViewById(R.id.store_img)
            arrow = convertView.findViewById(R.id.arrow)
            name = convertView.findViewById(R.id.names)
            cat_name = convertView.findViewById(R.id.cat_names)
            // A tap on the row's root only rebinds all rows. Navigation is handled by the layout1
            // listener set in onBindViewHolder.
            convertView.setOnClickListener {
                notifyDataSetChanged()
            }

        }
    }

}
