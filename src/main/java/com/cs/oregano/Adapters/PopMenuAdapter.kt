/*
 * Shows a list of popup menu categories, each with an image and a name in the chosen language, and
 * opens the items screen for a category when it is tapped. The constructor copies the lists, store
 * details and flags into fields. onCreateViewHolder picks an English or Arabic row layout, and
 * onBindViewHolder fills in each row. The click handler in MyViewHolder reads those same fields to
 * build the Intent extras, starts ItemsindividualActivity and then finishes the activity that
 * hosts this list.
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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.CategoryList
import com.cs.oregano.Models.PopupCategoryList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.io.Serializable

/**
 * popupCategoryList must be non-null by the time the list is counted or bound, because
 * getItemCount and onBindViewHolder use !! on it and would throw otherwise.
 */
class PopMenuAdapter(context: Context, popupCategoryList: ArrayList<PopupCategoryList>?, main_cat_list: ArrayList<CategoryList>?, main_delivery_list: ArrayList<CategoryList>?, str_address: String, catId: Int, store_id: Int, str_menu_name: String, pos: Int, delivery_boolean: Boolean, store_name: String, activity: Activity)  :RecyclerView.Adapter<PopMenuAdapter.MyViewHolder>(){
    var inflater: LayoutInflater
    var context: Context
    var popupCategoryList: ArrayList<PopupCategoryList>? = null
    var main_delivery_list: ArrayList<CategoryList>? = null
    var main_cat_list: ArrayList<CategoryList>? = null
    var str_address: String
    var catId = 0
    var store_id = 0
    var str_menu_name: String
    var pos = 0
    var menu_pos = 0
    var delivery_boolean = false
    var store_name: String
    var activity: Activity
    var pos_view = 1

    init {
        this.context = context
        this.activity = activity
        this.store_name = store_name
        this.delivery_boolean = delivery_boolean
        // The constructor's position becomes the menu position; pos keeps its default
        menu_pos = pos
        this.str_menu_name = str_menu_name
        this.store_id = store_id
        this.catId = catId
        this.str_address = str_address
        this.main_delivery_list = main_delivery_list
        this.popupCategoryList = popupCategoryList
        this.main_cat_list = main_cat_list
        // This inflater is kept as a field, but onCreateViewHolder inflates from the parent's
        // context instead.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View
        // The language test ignores case, so "en" or "EN" gets pop_menu_list, and any other value
        // gets pop_menu_list_ar.
        v = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            LayoutInflater.from(parent.context).inflate(R.layout.pop_menu_list, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.pop_menu_list_ar, parent, false)
        }
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        Log.d("TAG", "popupname: $str_menu_name")
        // Rows are recycled, so both branches must set a background; otherwise a reused row could
        // keep the selected look. The match is an exact English-name comparison, for example
        // "Pizza" against "Pizza".
        if (str_menu_name.equals(popupCategoryList!!.get(position).nameEn)) {
            holder.img.setBackground(context.resources.getDrawable(R.drawable.cat_selected_bg1))
        } else {
            holder.img.setBackground(context.resources.getDrawable(R.drawable.cat_unselected_bg))
        }
        if (str_menu_name.equals(popupCategoryList!!.get(position).nameAr)) {
        }
        // Both branches hide the top view and apply the same divider rule, image load and name
        // choice.
        if (delivery_boolean) {
            holder.top_view.visibility = View.GONE
            // Every second item, starting at position 1, hides its right divider
            if (position % 2 == 1) {
                pos_view += 2
                holder.right_view.visibility = View.GONE
            } else {
                holder.right_view.visibility = View.VISIBLE
            }
            // The image address is Constants.IMAGE_URL with the item's image path appended, and
            // Glide loads it into the row's ImageView.
            Glide.with(context)
                    .load(Constants.IMAGE_URL + popupCategoryList!![position].image)
                    .into(holder.img)
            // Unlike the layout choice, this test is case-sensitive, so only exactly "En" shows
            // nameEn and anything else shows nameAr.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                holder.cat_name.setText(popupCategoryList!![position].nameEn + "")
            } else {
                holder.cat_name.setText(popupCategoryList!![position].nameAr + "")
            }
        } else {
            holder.top_view.visibility = View.GONE
            if (position % 2 == 1) {
                pos_view += 2
                holder.right_view.visibility = View.GONE
            } else {
                holder.right_view.visibility = View.VISIBLE
            }
            Glide.with(context)
                    .load(Constants.IMAGE_URL + popupCategoryList!![position].image)
                    .into(holder.img)
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                holder.cat_name.setText(popupCategoryList!![position].nameEn + "")
            } else {
                holder.cat_name.setText(popupCategoryList!![position].nameAr + "")
            }
        }
    }

    /**
     * The count comes straight from the list size, and the call throws if the list is null.
     */
    override fun getItemCount(): Int {
        return popupCategoryList!!.size
    }

    /**
     * As an inner class, the holder reads the adapter's fields (context, lists, store details,
     * flags) when it is clicked.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var cat_name: TextView
        var img: ImageView
        var top_view: View
        var bottom_view: View
        var right_view: View
        var hot_beverage_layout: LinearLayout
        var cat_layout: LinearLayout

        init {
            cat_name = convertView.findViewById<View>(R.id.cat_name1) as TextView
            img = convertView.findViewById<View>(R.id.img_cat) as ImageView
            top_view = convertView.findViewById<View>(R.id.top_view)
            bottom_view = convertView.findViewById<View>(R.id.bottom_view)
            right_view = convertView.findViewById<View>(R.id.right_view)
            hot_beverage_layout = convertView.findViewById<View>(R.id.hot_beverage_layout) as LinearLayout
            cat_layout = convertView.findViewById<View>(R.id.cat_layout) as LinearLayout
            // The listener is set once for each holder and reads adapterPosition when the click
            // happens, so a recycled row opens the category it currently shows.
            convertView.setOnClickListener {
                img.setBackground(context.resources.getDrawable(R.drawable.cat_selected_bg1))
                // The extras pass on the store details, the full popup list, the clicked item's
                // id, position, name in the current language and discovery flag. When
                // delivery_boolean is true, mainCatlist is main_delivery_list; otherwise it is
                // main_cat_list.
                context.startActivity(Intent(context, ItemsindividualActivity::class.java).putExtra("store_name", store_name)
                        .putExtra("address", str_address)
                        .putExtra("store_id", store_id)
                        .putExtra("popupmainCatlist", popupCategoryList as Serializable?)
                        .putExtra("catId", if (delivery_boolean) popupCategoryList!![adapterPosition].id else popupCategoryList!![adapterPosition].id)
                        .putExtra("mainCatlist", if (delivery_boolean) main_delivery_list as Serializable? else main_cat_list as Serializable?)
                        .putExtra("pos", adapterPosition)
                        .putExtra("str_menu_name", if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) popupCategoryList!![adapterPosition].nameEn else popupCategoryList!![adapterPosition].nameAr)
                        .putExtra("discover_boolean", if (delivery_boolean) popupCategoryList!![adapterPosition].discovery else popupCategoryList!![adapterPosition].discovery)
                        .putExtra("delivery_boolean", delivery_boolean))
                // Close any items screen already open, then the current one
                ItemsindividualActivity.Companion.itemsindividualactivity?.finish()
                // Finishing the host activity after startActivity closes this list screen, so
                // going back does not return to it.
                activity.finish()
            }
        }
    }
}
