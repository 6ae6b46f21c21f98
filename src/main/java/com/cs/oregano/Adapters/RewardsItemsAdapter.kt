/*
 * Shows reward point values as tappable rows and applies the tapped one to the cart. A row is
 * drawn as selected and labelled "redeemed" when its value equals consumedPoints; every other row
 * offers "apply". A tap first checks the cart's catalog-changed and out-of-stock flags and shows a
 * dialog if either is set. Otherwise it writes the chosen value and a removal flag into static
 * fields on CartFragment or CartActivity, chosen by isFragment, and then tells that cart to
 * refresh. The fragment is told by a local broadcast, the activity by a direct call.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.CartActivity
import com.cs.oregano.Constants
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

/**
 * rewardsArrayEntity holds the point values, one per row. consumedPoints is the value currently
 * applied. isFragment selects which cart's static state is read and written, and activity supplies
 * the resources and the host for the dialogs.
 */
class RewardsItemsAdapter(
    var context: Context,
    var rewardsArrayEntity: ArrayList<Int> = arrayListOf(),
    var consumedPoints: Int,
    var isFragment: Boolean,
    var activity: Activity
) : RecyclerView.Adapter<RewardsItemsAdapter.MyViewHolder>() {
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View
        // The language match is case-insensitive; any value other than "En" selects the _ar
        // layout.
        if(LanguagePreferences(context).Language().equals("En", true))
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.reward_items,
                parent,
                false
            )
        else
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.reward_items_ar,
                parent,
                false
            )

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardsItemsAdapter.MyViewHolder, position: Int) {
        Log.i("TAG", "onBindViewHolder: " + rewardsArrayEntity[position].toString())

        // The "" prefix turns the Int into text for the TextView, so 500 displays as "500".
        holder.txt_points.text = "" + rewardsArrayEntity[position]

        // With consumedPoints = 200 and values [100, 200], row 0 gets the unselected background
        // and "apply", and row 1 gets the selected background and "redeemed". If several entries
        // equal consumedPoints, all of them are marked.
        if (consumedPoints != rewardsArrayEntity[position]) {

            holder.points_layout.background =
                context.resources.getDrawable(R.drawable.reward_unselected_bg)

            if(LanguagePreferences(context).Language().equals("En", true))
                 holder.txt_status.text = "" + context.resources.getString(R.string.apply)
            else
                holder.txt_status.text = "" + context.resources.getString(R.string.apply_ar)
        } else {

            holder.points_layout.background =
                context.resources.getDrawable(R.drawable.reward_selected_bg)
            if(LanguagePreferences(context).Language().equals("En", true))
                holder.txt_status.text=""+context.resources.getString(R.string.redeemed)
                else
                holder.txt_status.text=""+context.resources.getString(R.string.redeemed_ar)
        }
        // The checks run in a fixed order: the catalog-changed flag is tested before the
        // out-of-stock flag. The reward is applied only when neither flag is set.
        holder.itemView.setOnClickListener {

            if (isFragment) {
                if (CartFragment.changecatlog) {
                    if(LanguagePreferences(activity).Language().equals("En", true))
                    Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.this_item_is_currently_unavaible),
                        activity.resources.getString(R.string.app_name),activity.resources.getString(R.string.ok),activity)
                        else
                        Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.this_item_is_currently_unavaible_ar),
                            activity.resources.getString(R.string.app_name_ar),activity.resources.getString(R.string.ok_ar),activity)

                } else if (CartFragment.outofstock) {
                    if(LanguagePreferences(activity).Language().equals("En", true))
                        Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.item_is_out_of_stock1),
                            activity.resources.getString(R.string.app_name),activity.resources.getString(R.string.ok),activity)
                        else
                        Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.item_is_out_of_stock1_ar),
                            activity.resources.getString(R.string.app_name_ar),activity.resources.getString(R.string.ok_ar),activity)

                } else {
                    // apply_reward receives the tapped value. remove_reward_points is 1 only when
                    // the tapped row is the one already shown as redeemed. For example, with
                    // consumedPoints = 200, tapping 200 gives 200 and 1, and tapping 100 gives 100
                    // and 0.
                    CartFragment.apply_reward = rewardsArrayEntity[position]
                    if (consumedPoints != rewardsArrayEntity[position]) {
                        CartFragment.remove_reward_points = 0
                    } else {
                        CartFragment.remove_reward_points = 1
                    }
                    // Notify the cart fragment that a reward was chosen
                    val intent = Intent("reward_items")
                    // The intent carries no extras, so the receiver must read the static fields.
                    // That is why they are assigned before the broadcast is sent.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                    }
            } else {
                // This branch mirrors the fragment branch but reads and writes CartActivity's
                // static fields instead.
                if (CartActivity.changecatlog) {
                    if(LanguagePreferences(activity).Language().equals("En", true))
                        Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.this_item_is_currently_unavaible),
                            activity.resources.getString(R.string.app_name),activity.resources.getString(R.string.ok),activity)
                        else
                        Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.this_item_is_currently_unavaible_ar),
                            activity.resources.getString(R.string.app_name_ar),activity.resources.getString(R.string.ok_ar),activity)

                } else if (CartActivity.outofstock) {
                    if(LanguagePreferences(activity).Language().equals("En", true))
                        Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.item_is_out_of_stock1),
                            activity.resources.getString(R.string.app_name),activity.resources.getString(R.string.ok),activity)
                        else
                        Constants.showOneButtonAlertDialog(activity.resources.getString(R.string.item_is_out_of_stock1_ar),
                            activity.resources.getString(R.string.app_name_ar),activity.resources.getString(R.string.ok_ar),activity)

                } else {
                    CartActivity.apply_reward = rewardsArrayEntity[position]
                    if (consumedPoints != rewardsArrayEntity[position]) {
                        CartActivity.remove_reward_points = 0
                    } else {
                        CartActivity.remove_reward_points = 1
                    }
                    // Copying the property into a local val allows the `is` check to smart-cast.
                    // The refresh runs only when the adapter's context is a CartActivity;
                    // otherwise the fields are set but nothing is redrawn here.
                    val context = context
                    if (context is CartActivity) {
                        (context as CartActivity).initRewardView()
                    }
                }
            }

        }
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list renders no rows.
        return this.rewardsArrayEntity.size
    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        /**
         * These lookups require both reward_items layouts to define all three ids; a missing one
         * makes holder construction throw.
         */
        var points_layout: RelativeLayout = convertView.findViewById(R.id.points_layout)
        var txt_status: TextView = convertView.findViewById(R.id.txt_status)
        var txt_points: TextView = convertView.findViewById(R.id.txt_points)

        init {
            convertView.setOnClickListener {
            }
        }
    }
}
