/*
 * Binds each additional-options group of an item to a card showing the group name, a "customized"
 * label and a horizontal nested list of the group's additionals. On each bind it reads
 * AdditionalActivity.size_id to decide whether the group has anything available for the chosen
 * size, and hides the card when it does not. It writes isAvailbleGroup, isSelected and qty back
 * onto the AdditionalSortGroups objects passed in, so the caller's list is changed in place.
 * Selections are then either restored from saved data or seeded from the first recommended
 * additional. A fresh AddItemAdapter is then built for the group, and both layout and text
 * language come from LanguagePreferences at bind time.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.util.ArrayList

/**
 * The adapter holds the given lists themselves, not copies. add_sub_list and each group's
 * additionals are dereferenced with !! throughout binding, so they must be non-null.
 */
class AddSubItemAdapter(
    var context: Context, var add_sub_list: ArrayList<AdditionalList.AdditionalSortGroups>?,
    var store_id: Int,
    var add_sub_list1: ArrayList<AdditionalList.AdditionalSortGroups>?,
    var activity: Activity
) : RecyclerView.Adapter<AddSubItemAdapter.MyViewHolder>() {
    var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Reassigned on every bind, so it refers to the adapter of whichever group was bound last, not
     * to a particular row.
     */
    lateinit var add_Item_adapter: AddItemAdapter
    var pos = 0
    /**
     * The Arabic layout is used for any language value other than "En" in any letter case. Both
     * layouts must contain every view id looked up in MyViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.additional_group_list, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.additional_group_list_ar, parent, false)
            }
        return MyViewHolder(view)
    }

    /**
     * Runs in four stages: decide whether the group is shown, set its labels, settle the selected
     * state of its additionals, then attach a new nested adapter. The selection stages mutate the
     * model, so rebinding the same position reruns them against the already-changed data.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Collects one entry per additional that is unavailable for the selected size
        val list: ArrayList<Boolean>? = ArrayList()
        // Worked example: with 3 additionals each having one unavailable price row for size_id,
        // the list reaches 3, equals additionals.size, and the group is hidden. If one of them is
        // available, the list stops at 2 and the group is shown.
        for (i in add_sub_list!![position]!!.additionals!!.indices.step(1)) {
            for (j in add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!!.indices.step(
                1
            )) {
                if (add_sub_list!![position]!!.additionals!![i]!!
                        .additionalPrices!![j]!!.sizeId == AdditionalActivity.size_id
                ) {
                    if (add_sub_list!![position]!!.additionals!![i]!!
                            .additionalPrices!![j]!!.isAvailable == java.lang.Boolean.FALSE
                    ) {
                        list!!.add(
                            add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![j]!!
                                .isAvailable!!
                        )
                    }
                }
            }
        }
        // Hide the whole group when none of its additionals is available
        if (list!!.size == add_sub_list!![position]!!.additionals!!.size) {
            // isAvailbleGroup is set true when the group is hidden and false when it is shown. A
            // group with no additionals also takes this branch, because 0 equals 0.
            add_sub_list!![position]!!.isAvailbleGroup = true
            holder.main_layout.setVisibility(View.GONE)
            // Setting 0x0 params as well as GONE collapses the row so it takes no space. The else
            // branch restores WRAP_CONTENT so a reused holder does not stay collapsed.
            holder.main_layout.setLayoutParams(LinearLayout.LayoutParams(0, 0))
        } else {
            add_sub_list!![position]!!.isAvailbleGroup = false
            holder.main_layout.setVisibility(View.VISIBLE)
            holder.main_layout.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // Only an exact true shows the label; any other value hides it.
        if (add_sub_list!![position]!!.customized == true) {
            holder.customized.setVisibility(View.VISIBLE)
        } else {
            holder.customized.setVisibility(View.GONE)
        }
        // Like onCreateViewHolder, this compare ignores case. "En" in any letter case shows
        // English names, so any other value uses Arabic text.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            // With a minSelection of 2, a group named X shows as "X  (<min text>-2)". Both header
            // views get the same text; a minSelection of 0 or less shows the bare name.
            if (add_sub_list!![position]!!.minSelection > 0) {
                holder.group_name.setText(
                    add_sub_list!![position]!!.nameEn + "  ("
                            + context!!.resources.getString(R.string.min)
                            + "-" + add_sub_list!![position]!!.minSelection + ")"
                )
                holder.add_sub_name.setText(
                    add_sub_list!![position]!!.nameEn + "  ("
                            + context!!.resources.getString(R.string.min)
                            + "-" + add_sub_list!![position]!!.minSelection + ")"
                )
            } else {
                holder.add_sub_name.setText(add_sub_list!![position]!!.nameEn)
                holder.group_name.setText(add_sub_list!![position]!!.nameEn)
            }
        } else {
            // Same format as the English branch, but built with nameAr and the min_ar string.
            if (add_sub_list!![position]!!.minSelection > 0) {
                holder.group_name.setText(
                    add_sub_list!![position]!!.nameAr + "  (" + context!!.resources.getString(
                        R.string.min_ar
                    ) + "-" + add_sub_list!![position]!!.minSelection + ")"
                )
                holder.add_sub_name.setText(
                    add_sub_list!![position]!!.nameAr + "  (" + context!!.resources.getString(
                        R.string.min_ar
                    ) + "-" + add_sub_list!![position]!!.minSelection + ")"
                )
            } else {
                holder.group_name.setText(add_sub_list!![position]!!.nameAr)
                holder.add_sub_name.setText(add_sub_list!![position]!!.nameAr
                )
            }
        }
        if (add_sub_list!![position]!!.groupType == 1 || add_sub_list!![position]!!.groupType == 2 || add_sub_list!![position]!!.groupType == 3) {
            if (add_sub_list!![position]!!.minSelection == 0) {
                holder.add_items_list.setVisibility(View.VISIBLE)
            } else {
                holder.add_items_list.setVisibility(View.VISIBLE)
            }
        } else {
            holder.add_items_list.setVisibility(View.VISIBLE)
        }
        // visibility 0 is View.VISIBLE, so tapping the header collapses an open list and reopens a
        // collapsed one. The toggle state lives only in the view and is reset to VISIBLE on the
        // next bind.
        holder.add_sub_layout.setOnClickListener {
            if (holder.add_items_list.visibility == 0) {
                holder.add_items_list.setVisibility(View.GONE)
            } else {
                holder.add_items_list.setVisibility(View.VISIBLE)
            }
        }
        // A new horizontal LinearLayoutManager is attached on each bind, replacing the one left
        // from the holder's previous group.
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.add_items_list.setLayoutManager(manager)
        val stringList: ArrayList<String?>? = ArrayList()
        val qtycount: ArrayList<Int>? = ArrayList()

        // The restore path runs only when the group carries a non-null additionalGroupId equal to
        // its own id; otherwise the recommended-default path runs.
        if (add_sub_list!![position]!!.additionalGroupId != null && add_sub_list!![position]!!.additionalGroupId == add_sub_list!![position]!!.id) {
            // Restore the previously chosen additionals of this group
            for (i in add_sub_list!![position]!!.additionals!!.indices.step(1)) {
                qtycount!!.add(0)
                Log.i(
                    "TAG", "getAdditionalId: " +
                            add_sub_list!![position]!!.additionals!![i]!!.additionalId
                )
                // An additional counts as previously chosen when its additionalId equals its own
                // additionalItemId. Additionals that fail this check are left untouched by this
                // loop.
                if (add_sub_list!![position]!!.additionals!![i]!!.additionalId == add_sub_list
                        ?.get(position)?.additionals
                        ?.get(i)
                        ?.additionalItemId
                ) {
                    var availbleItem = true
                    // Each price row overwrites availbleItem, so the last counted row decides.
                    // With variants, only rows whose sizeId equals size_id count: rows (size 1,
                    // available) and (size 2, unavailable) with size_id 2 give false. Without
                    // variants every row counts, so rows [available, unavailable] also give false.
                    // When no row counts, the value stays true.
                    for (k in add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!!.indices.step(
                        1
                    )) {
                        if (add_sub_list!![position]!!.additionals!![i]!!.hasVariant == true) {
                            if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![k]!!.sizeId == AdditionalActivity.size_id) {
                                if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![k].isAvailable == true) {
                                    availbleItem = true
                                } else {
                                    availbleItem = false
                                }
                            }
                        } else {
                            if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![k]!!.isAvailable == true) {
                                availbleItem = true
                            } else {
                                availbleItem = false
                            }
                        }
                    }
                    if (availbleItem) {
                        add_sub_list!![position]!!.additionals!![i]!!.isSelected = true
                        // qty is copied from additionalQty only when it is above 1; for a saved
                        // quantity of 1, qty keeps whatever value it already had. additionalQty
                        // must be non-null here.
                        if (add_sub_list!![position]!!.additionals!![i]!!.additionalQty!! > 1) {
                            add_sub_list!![position]!!.additionals!![i]!!.qty =
                                add_sub_list!![position]!!.additionals!![i]!!.additionalQty!!
                        }
                    } else {
                        // An unavailable saved choice is cleared, so it is not counted as selected
                        // below.
                        add_sub_list!![position]!!.additionals!![i]!!.isSelected = false
                        add_sub_list!![position]!!.additionals!![i]!!.qty =
                            0
                    }
                }
            }
        } else {
            // Preselect the first recommended additional when it is available
            for (i in add_sub_list!![position]!!.additionals!!.indices.step(1)) {
                // Additionals with null prices are skipped, and only the first price row's
                // isRecommended flag is read.
                if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices != null) {
                    if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![0].isRecommended) {
                        var availbleItem = true
                        for (k in add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!!.indices.step(
                            1
                        )) {
                            if (add_sub_list!![position]!!.additionals!![i]!!.hasVariant == true) {
                                if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![k]!!.sizeId == AdditionalActivity.size_id) {
                                    if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![k].isAvailable == true) {
                                        availbleItem = true
                                    } else {
                                        availbleItem = false
                                    }
                                }
                            } else {
                                if (add_sub_list!![position]!!.additionals!![i]!!.additionalPrices!![k]!!.isAvailable == true) {
                                    availbleItem = true
                                } else {
                                    availbleItem = false
                                }
                            }
                        }
                        // A preselected default always starts with a quantity of 1.
                        if (availbleItem) {
                            add_sub_list!![position]!!.additionals!![i]!!.qty =
                                1
                            add_sub_list!![position]!!.additionals!![i]!!.isSelected = true
                        } else {
                            add_sub_list!![position]!!.additionals!![i]!!.qty =
                                0
                            add_sub_list!![position]!!.additionals!![i]!!.isSelected = false
                        }
                        // The break ends the scan at the first recommended additional, even when
                        // it was unavailable. At most one additional is preselected, and later
                        // recommended ones are not tried.
                        break
                    }
                }
            }
        }
        // selected becomes true if any additional in the group is marked, whether by this bind's
        // restore or default step or by state already on the model. The result is passed to
        // AddItemAdapter.
        var selected = false
        for (i in add_sub_list!![position]!!.additionals!!.indices.step(1)) {
            if (add_sub_list!![position]!!.additionals!![i]!!.isSelected == true) {
                selected = true
                break
            }
        }
        // The nested adapter receives the group's additionals plus the full list, add_sub_list1
        // and this position. maxSelection and addGroupCount are taken straight from the group.
        add_Item_adapter = AddItemAdapter(
            context,
            add_sub_list!![position]!!.additionals,
            store_id,
            add_sub_list!![position]!!.id,
            add_sub_list,
            add_sub_list1,
            position,
            add_sub_list!![position]!!.maxSelection,
            add_sub_list!![position]!!.addGroupCount,
            selected,
            activity!!
        )
        holder.add_items_list.setAdapter(add_Item_adapter)
    }

    /**
     * Throws if add_sub_list is null, so the list must be non-null whenever the RecyclerView asks
     * for its size.
     */
    override fun getItemCount(): Int {
        return add_sub_list!!.size
    }

    /**
     * Looks up all views once per inflated row. onBindViewHolder always gives group_name and
     * add_sub_name the same text. img_down_arrow, card_sub_layout and add_view are held here but
     * never changed by this adapter.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var customized: TextView
        var group_name: TextView
        var add_sub_name: TextView
        var img_down_arrow: ImageView
        var add_items_list: RecyclerView
        var add_sub_layout: RelativeLayout
        var card_sub_layout: CardView
        var add_view: View
        var main_layout: LinearLayout

        init {
            customized = convertView.findViewById(R.id.customized)
            group_name = convertView.findViewById(R.id.group_name)
            add_sub_name = convertView.findViewById(R.id.add_sub_name)
            img_down_arrow = convertView.findViewById(R.id.img_down_arrow)
            add_items_list = convertView.findViewById(R.id.add_items_list)
            add_sub_layout = convertView.findViewById(R.id.add_sub_layout)
            card_sub_layout = convertView.findViewById(R.id.card_sub_layout)
            add_view = convertView.findViewById(R.id.add_view)
            main_layout = convertView.findViewById(R.id.main_layout)
        }
    }
}
