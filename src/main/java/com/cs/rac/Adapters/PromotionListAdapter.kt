/*
 * Shows an expandable list of promotion groups, one row per name in promo_name, each holding its
 * own nested coupon RecyclerView. On each bind, the row title is set from the English or Arabic
 * name list, the first row starts expanded and the others collapsed, and a new
 * LoyalityPromotionAdapter is attached to the nested list. Tapping a row header toggles the nested
 * list and swaps the arrow icon to match. Language is read from LanguagePreferences on each create
 * and bind.
 */
package com.cs.rac.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.LoyalityPromotionAdapter
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.util.ArrayList

class PromotionListAdapter(
    context: Context,
    promo_name: ArrayList<String>,
    promo_name_ar: ArrayList<String>,
    promotion: ArrayList<SmileDetailsList.PromotionsEntity?>? = ArrayList<SmileDetailsList.PromotionsEntity?>(),
    usedpromotion: ArrayList<SmileDetailsList.UsedPromotions?>? = ArrayList<SmileDetailsList.UsedPromotions?>(),
    expiredpromotion: ArrayList<SmileDetailsList.ExpiredPromotionsEntity?>? = ArrayList<SmileDetailsList.ExpiredPromotionsEntity?>(),
    activity: Activity
) : RecyclerView.Adapter<PromotionListAdapter.MyViewHolder>() {

    /**
     * Reassigned on every bind, so it only holds the adapter of the most recently bound row.
     */
    lateinit var madapter: LoyalityPromotionAdapter
    var context: Context
    /**
     * Sets the item count, so promo_name_ar must be at least as long, or the Arabic branch in
     * onBindViewHolder throws an index error.
     */
    var promo_name = ArrayList<String>()
    var promotion: ArrayList<SmileDetailsList.PromotionsEntity?>?
    var usedpromotion: ArrayList<SmileDetailsList.UsedPromotions?>?
    var expiredpromotion: ArrayList<SmileDetailsList.ExpiredPromotionsEntity?>?
    var promo_name_ar: ArrayList<String>
    var activity : Activity
    var pos : Int = 0
    var inflater: LayoutInflater

    init {
        this.context = context
        this.promotion = ArrayList<SmileDetailsList.PromotionsEntity?>()
        this.activity = activity
        this.expiredpromotion = expiredpromotion
        this.usedpromotion = usedpromotion
        this.promotion = promotion
        this.promo_name_ar = promo_name_ar
        this.promo_name = promo_name
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionListAdapter.MyViewHolder {
        var view: View
        // This check ignores case, while the checks in onBindViewHolder are case-sensitive.
        if(LanguagePreferences(context).Language().equals("En", true)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list, parent, false)
            return MyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list_ar, parent, false)
            return MyViewHolder(view);
        }
    }

    override fun onBindViewHolder(holder: PromotionListAdapter.MyViewHolder, position: Int) {
        // Only exactly "En" picks the English name. Any other value, including "en", uses
        // promo_name_ar at the same index.
        if(LanguagePreferences(activity).Language().equals("En", false)) {
            holder.txt_promo.setText("" + promo_name.get(position))
        } else {
            holder.txt_promo.setText("" + promo_name_ar.get(position))
        }

        // Expanded state is not stored, so each rebind, for example after scrolling, resets row 0
        // to expanded and all others to collapsed, undoing earlier taps.
        if(position==0){
            holder.coupons_list.visibility = View.VISIBLE
        } else {
            holder.coupons_list.visibility = View.GONE
        }

        // Expanded rows point right in English and left otherwise, and collapsed rows point down.
        if(holder.coupons_list.visibility==View.VISIBLE) {
            if(LanguagePreferences(activity).Language().equals("En", false)) {
                holder.img_arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.right_arrow))
            } else {
                holder.img_arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.left_arrow))
            }
        } else {
            holder.img_arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.black_down_arrow))
        }

        // Each bind creates a new layout manager and child adapter instead of reusing the ones
        // already attached to a recycled holder.
        val mLayoutManager = LinearLayoutManager(activity)
        holder.coupons_list.layoutManager = mLayoutManager
        // The child adapter always gets the English group name, even when Arabic is shown,
        // together with the full promotion, used and expired lists.
        madapter = LoyalityPromotionAdapter(activity, promo_name.get(position), promotion, usedpromotion, expiredpromotion, activity)
        holder.coupons_list.adapter = madapter

        // The listener is set again on each bind and acts only on this holder's views. The toggle
        // lasts only until the row is next bound.
        holder.promo_layout.setOnClickListener {
            if(holder.coupons_list.visibility==View.VISIBLE) {
                holder.coupons_list.visibility = View.GONE
                holder.img_arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.black_down_arrow))
            } else {
                holder.coupons_list.visibility = View.VISIBLE
                if(LanguagePreferences(activity).Language().equals("En", false)) {
                    holder.img_arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.right_arrow))
                } else {
                    holder.img_arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.left_arrow))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return promo_name.size
    }

    /**
     * Declared as a nested class, not an inner one, so holders keep no reference to the adapter.
     */
    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var promo_layout: RelativeLayout
        var txt_promo: TextView
        var img_arrow: ImageView
        var coupons_list: RecyclerView

        init {

            promo_layout = convertView.findViewById(R.id.promo_layout)
            txt_promo = convertView.findViewById(R.id.txt_promo)
            img_arrow = convertView.findViewById(R.id.img_arrow)
            coupons_list = convertView.findViewById(R.id.coupons_list)
            convertView.setOnClickListener {  }
        }
    }
}
