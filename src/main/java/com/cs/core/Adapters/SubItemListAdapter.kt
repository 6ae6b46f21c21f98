/*
 * Binds a list of store sub-categories to rows. Each row shows the sub-category name, an optional
 * "View All" count and a ViewPager of that sub-category's items. The language from
 * LanguagePreferences picks the row layout, the name field and the count wording: "En" means
 * English and any other value means Arabic. Each row's pager gets its own ItemsListAdapter.
 * Tapping either the view_all label or the count opens ItemViewallActivity with the sub-category's
 * items, the store id and the name shown.
 */
package com.cs.core.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cs.oregano.Activities.ItemViewallActivity
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import java.io.Serializable

/**
 * sub_item_list must be non-null whenever the RecyclerView queries the adapter, because counting
 * and binding dereference it with !!. store_id and activity are passed on to each item adapter and
 * to the opened screen.
 */
class SubItemListAdapter(
    context: Context,
    var sub_item_list: ArrayList<StoreItemsList.dataEntry>? = ArrayList<StoreItemsList.dataEntry>(),
    var store_id: Int,
    var activity: Activity

) : RecyclerView.Adapter<SubItemListAdapter.MyViewHolder>() {
    var inflater: LayoutInflater
    var context: Context
    var pos = 0
    /**
     * Holds only the ItemsListAdapter created by the most recent bind, since each bind of a
     * non-empty row replaces it.
     */
    lateinit var madapter : ItemsListAdapter

    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    /**
     * Only English, matched case-insensitively, selects item_list and every other language
     * inflates item_list_ar, so both layouts must define the four view ids that MyViewHolder looks
     * up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = if (LanguagePreferences(context).Language().equals("En",ignoreCase = true)) {
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_list,
                parent, false
            )
        }
        else{
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_list_ar,
                parent, false
            )
        }
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Here the match is case-sensitive, so only the exact value "En" shows nameEn.
        if (LanguagePreferences(context).Language().equals("En",ignoreCase = false))
            holder.sub_item_name.text = sub_item_list!![position].nameEn
        else
            holder.sub_item_name.text = sub_item_list!![position].nameAr
        // The "View All" count is shown only for more than two items. A null items list counts
        // as no items.
        if ((sub_item_list!![position].items?.size ?: 0) >2) {
            // Recycled holders may have hidden the count earlier
            holder.viewall_count.visibility = View.VISIBLE
            if (LanguagePreferences(context).Language().equals("En",ignoreCase = true))
                holder.viewall_count.text = "View All "+sub_item_list!![position].items?.size
            else
                holder.viewall_count.text = "مشاهده الكل"+sub_item_list!![position].items?.size
        }
        else
            holder.viewall_count.visibility = View.GONE
        val layoutManager = if (LanguagePreferences(activity).Language().equals("En",ignoreCase = false))
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) else LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        // The gap between pager pages is 14 dp, converted to pixels with dpToPx.
        holder.item_list.pageMargin = dpToPx(14)
        // Empty or null item lists clear the pager adapter, so a recycled holder does not keep
        // showing another row's items.
        if (sub_item_list!![position].items!=null) {
            if (sub_item_list!![position].items!!.size != 0) {
                madapter = ItemsListAdapter(context, sub_item_list!![position].items, store_id, activity)
                holder.item_list.adapter = madapter
            } else
                holder.item_list.adapter=null
        }
        else
            holder.item_list.adapter=null
        holder.view_all.setOnClickListener {
            val intent = Intent(context, ItemViewallActivity::class.java)
            // The items list is passed as a Serializable extra, and a null list travels as null.
            intent.putExtra("itemlist",sub_item_list!![position].items as Serializable?)
            intent.putExtra("store_id", store_id)
            if (LanguagePreferences(context).Language().equals("En",ignoreCase = true))
                intent.putExtra("sub_item",sub_item_list!![position].nameEn)
            else
                intent.putExtra("sub_item",sub_item_list!![position].nameAr)
            activity.startActivity(intent)
        }

        // Performs the same launch as the view_all label, so both views open the same screen with
        // the same extras.
        holder.viewall_count.setOnClickListener {
            val intent = Intent(context, ItemViewallActivity::class.java)
            intent.putExtra("itemlist",sub_item_list!![position].items as Serializable?)
            intent.putExtra("store_id", store_id)
            if (LanguagePreferences(context).Language().equals("En",ignoreCase = true))
                intent.putExtra("sub_item",sub_item_list!![position].nameEn)
            else
                intent.putExtra("sub_item",sub_item_list!![position].nameAr)
            activity.startActivity(intent)
        }

    }

    /**
     * Converts dp using the screen's physical horizontal dpi divided by the 160 dpi baseline, not
     * the density bucket. At an xdpi of 320, 14 dp gives round(14 × 2) = 28 px.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        return Math.round(dp.toFloat() * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT).toFloat())
    }

    override fun getItemCount(): Int {
        return sub_item_list!!.size
    }

    /**
     * Looks up the four child views once per inflated row, so binding reuses them instead of
     * searching the view tree again.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var sub_item_name: TextView
        var item_list: ViewPager
        var view_all: TextView
        var viewall_count: TextView


        init {
            sub_item_name = convertView.findViewById(R.id.sub_item_name)
            item_list = convertView.findViewById(R.id.items_list)
            view_all = convertView.findViewById(R.id.view_all)
            viewall_count = convertView.findViewById(R.id.viewall_count)
            // Tapping anywhere on a row rebinds every visible row, which also rebuilds each
            // pager's ItemsListAdapter.
            convertView.setOnClickListener {
                notifyDataSetChanged()
            }

        }
    }

}
