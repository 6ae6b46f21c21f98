/*
 * Lists main categories from main_cat_list with name, description and image, choosing an English
 * or Arabic layout and text from the language preference. Tapping a row's layout1 starts
 * ItemsindividualActivity with a shared-element transition on that view. The intent carries the
 * store details, the tapped category's id and position, the full category and popup lists, and its
 * name in the current language. After the launch the tapped position is recorded and all rows are
 * rebound.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.cs.oregano.Models.NewCatList
import com.cs.oregano.Models.PopupCategoryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.io.Serializable

class MenuListAdapter(
    var context: Context,
    var main_cat_list: ArrayList<CategoryList>?,
    var new_cat_list: ArrayList<NewCatList>?,
    var str_address: String,
    var store_id: Int,
    var store_name: String,
    var sectiontype: Int,
    var popupCategoryList: ArrayList<PopupCategoryList>?,
    var activity: Activity
) : RecyclerView.Adapter<MenuListAdapter.MyViewHolder>() {

    var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var pos = 0
    var cardViewList: List<TextView> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view: View

        // Layout choice ignores case, while the text choice in onBindViewHolder compares "En"
        // exactly, so a value such as "en" gives the English layout with Arabic text.
        view = if (LanguagePreferences(context).Language().equals("En", true)) {
            LayoutInflater.from(parent.context).inflate(R.layout.menu_list, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.menu_list_ar, parent, false)
        }

        return MyViewHolder(
            view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        if (LanguagePreferences(context).Language().equals("En")) {
            holder.name.text = "" + main_cat_list!![position].nameEn
            holder.cat_name.text = "" + main_cat_list!![position].descEn
        } else {
            holder.name.text = "" + main_cat_list!![position].nameAr
            holder.cat_name.text = "" + main_cat_list!![position].descAr
        }
        // Image address is IMAGE_URL followed by the item's image path, faded in over 900 ms.
        Glide.with(context)
            .load(Constants.IMAGE_URL + main_cat_list!![position].image)
            .transition(DrawableTransitionOptions.withCrossFade(900))
            .into(holder.img);

        holder.layout1.setOnClickListener {
            val intent = Intent(context, ItemsindividualActivity::class.java)
            intent.putExtra("store_name", store_name)
            intent.putExtra("address", str_address)
            intent.putExtra("catId", main_cat_list!!.get(position).id)
            intent.putExtra("store_id", store_id)
            // Cast succeeds because the lists are ArrayLists; a null list is passed as a null
            // extra.
            intent.putExtra("mainCatlist", main_cat_list as Serializable?)
            intent.putExtra("popupmainCatlist", popupCategoryList as Serializable?)
            intent.putExtra("pos", position)
            if (LanguagePreferences(context).Language().equals("En")) {
                // The name is sent in the display language, unlike the header adapter, which
                // matches on nameEn.
                intent.putExtra("str_menu_name", main_cat_list!![position].nameEn)
            } else {
                intent.putExtra("str_menu_name", main_cat_list!![position].nameAr)
            }
            intent.putExtra("delivery_boolean", false)
            intent.putExtra("discover_boolean", main_cat_list!![position].discovery)
            // Requires context to be an Activity, or the cast throws; the tapped layout1 is the
            // shared element under the transition name "layout_animate".
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                (context as Activity),
                it,
                "layout_animate"
            )
            context.startActivity(intent, options.toBundle())
            // The activity is launched before pos and the rebind are updated.
            pos = position
            notifyDataSetChanged()
        }
    }


    override fun getItemCount(): Int {
        // Throws if main_cat_list is null.
        return main_cat_list!!.size
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var layout1: ConstraintLayout = convertView.findViewById(R.id.layout1);
        var img: ImageView = convertView.findViewById(R.id.store_img);
        var arrow: ImageView = convertView.findViewById(R.id.arrow);
        var name: TextView = convertView.findViewById(R.id.names);
        var cat_name: TextView = convertView.findViewById(R.id.cat_names);

        init {

            //on click
            convertView.setOnClickListener {
                // Taps outside layout1 start nothing; they only rebind all rows.
                notifyDataSetChanged()
            }
        }
    }
}
