/*
 * Runs one group's list of add-on items: each row shows an item's name, image and price for the
 * current size, and taps, plus and minus change which items are picked and in what quantity. With
 * max_selection of 1 a tap clears every other row and toggles the tapped one; with a larger
 * max_selection, onClick keeps selected_pos, price_pos and price_list in step and applies the
 * max_selection and Add_group_count caps through max_qty. Each change goes out as an "Ids" local
 * broadcast carrying the group, the item position and the quantity. Then onPirceadded or
 * onselected writes this group's subtotal into AdditionalActivity.add_price, recomputes
 * madd_price, total_price and discounttotal_price, and sends "price_local". The slot at this
 * group's index in add_sub_list1 is the only add_price entry this adapter writes, and handlers
 * that change selection end in notifyDataSetChanged so that onBindViewHolder redraws every row
 * from isSelected, qty and the stock flags.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

/**
 * add_item_list holds the rows. add_pos is the id of this adapter's group, and its index in
 * add_sub_list1 is found by a linear search in every handler; that index is both the "add_pos"
 * extra and this group's slot in AdditionalActivity.add_price. add_sub_list and add_group_pos are
 * only forwarded in broadcasts. max_selection of 1 means single mode and anything above 1 means
 * multi mode. Add_group_count caps max_qty. sub_item_bool lets binding replay a picked row's state
 * once.
 */
class AddItemAdapter(var context: Context, var add_item_list: ArrayList<AdditionalList.AdditionalsEntity>?, var store_id: Int, var add_pos: Int, var add_sub_list: ArrayList<AdditionalList.AdditionalSortGroups>?, var add_sub_list1: ArrayList<AdditionalList.AdditionalSortGroups>?, var add_group_pos: Int, var max_selection: Int, var Add_group_count: Int, var sub_item_bool: Boolean, var activity: Activity) : RecyclerView.Adapter<AddItemAdapter.MyViewHolder>() {

    /**
     * Positions picked in multi mode, in pick order. Its size is sent as the "selected_pos" extra
     * and compared with max_selection. onClick is the only method that adds or removes entries.
     */
    var selected_pos: ArrayList<Int> = ArrayList()
    /**
     * Parallel to price_list: price_pos[i] is the row whose line total sits in price_list[i].
     * onClick appends or removes both lists at the same index, and the plus and minus handlers
     * rewrite the matching price_list entry in place.
     */
    var price_pos: ArrayList<Int> = ArrayList()
    /**
     * Line totals (unit price × qty) of the rows picked in multi mode; their sum becomes this
     * group's slot in AdditionalActivity.add_price. Example: rows at 2.0 × 3 and 1.5 × 1 give
     * entries 6.0 and 1.5, so the slot becomes 7.5.
     */
    var price_list: ArrayList<Float> = ArrayList()
    var inflater: LayoutInflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Picked positions stored as strings. The bind path and plusClick append to it, and in multi
     * mode every bind replaces its contents with selected_pos.
     */
    var max_select_pos: ArrayList<String> = ArrayList()
    var max_select_boolean = true
    var unselected_boolean = false
    /**
     * Units picked across this adapter's rows, checked against Add_group_count before any
     * increase. Multi mode adds 1 on a pick, moves by 1 on plus or minus, and subtracts the shown
     * qty on a removal. Single mode resets it to 0 or 1 on each tap, and plus or minus move it by
     * 1. Example: qty 2 on one row and 1 on another gives 3, so with Add_group_count 3 the next
     * plus shows the group-limit dialog.
     */
    var max_qty = 0

    /**
     * Looks up every view of one row once. txt_price1 carries the unit price written at bind time,
     * while txt_price and txt_price2 carry the line total. The handlers read the unit price back
     * from txt_price1's text, so binding must fill it before any handler runs.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var txt_add_item_name: TextView = convertView.findViewById(R.id.txt_add_item_name)
        var txt_add_item_name1: TextView = convertView.findViewById(R.id.txt_add_item_name1)
        var img: ImageView = convertView.findViewById(R.id.store_img)
        var img1: ImageView = convertView.findViewById(R.id.store_img1)
        var img_plus: ImageView = convertView.findViewById(R.id.img_plus)
        var img_mins: ImageView = convertView.findViewById(R.id.img_mins)
        var txt_qty: TextView = convertView.findViewById(R.id.txt_qty)
        var txt_price: TextView = convertView.findViewById(R.id.txt_price)
        var txt_price1: TextView = convertView.findViewById(R.id.txt_price1)
        var txt_price2: TextView = convertView.findViewById(R.id.txt_price2)
        var add_item_layout: LinearLayout = convertView.findViewById(R.id.add_item_layout)
        var add_layout: LinearLayout = convertView.findViewById(R.id.add_layout)
        var add_layout1: LinearLayout = convertView.findViewById(R.id.add_layout1)
        var shadow_layout: LinearLayout = convertView.findViewById(R.id.shadow_layout)
        var main_layout: RelativeLayout = convertView.findViewById(R.id.main_layout)
        var out_of_stock_layout: TextView = convertView.findViewById(R.id.txt_out_of_stock)

        init {
            // Setting even an empty listener makes the row clickable, so taps on the row
            // background are taken without any effect. Selection only reacts to the child views
            // that get their own listeners in onBindViewHolder.
            convertView.setOnClickListener { }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Both branches inflate the same layout, so language only affects the text chosen later.
        // This comparison ignores case; the one that picks names in onBindViewHolder does not.
        val view: View = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            LayoutInflater.from(parent.context).inflate(R.layout.additional_items_list, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.additional_items_list, parent, false)
        }
        return MyViewHolder(view)
    }

    /**
     * Rebuilds a row entirely from its model, because rows are recycled and selection handlers end
     * in notifyDataSetChanged. Binding also has side effects. It writes
     * AdditionalActivity.max_selection. While sub_item_bool is set, it may send "Ids" broadcasts
     * and call onClick. It resets qty to 0 for unpicked items, and it calls onselected for picked
     * ones, which rewrites the group's price slot.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Copied into the static field on every bind, so AdditionalActivity sees the value of
        // whichever adapter bound a row last.
        AdditionalActivity.max_selection = max_selection
        // Both image views get the same picture, built by appending the item's image path to
        // Constants.IMAGE_URL.
        Glide.with(context).load(Constants.IMAGE_URL + add_item_list!![position].image).into(holder.img)
        Glide.with(context).load(Constants.IMAGE_URL + add_item_list!![position].image).into(holder.img1)
        // the item is hidden as soon as one relevant price entry is unavailable
        var chk_qty = true
        (0 until add_item_list!![position].additionalPrices!!.size).forEach {
            // On variant items only entries whose sizeId equals AdditionalActivity.size_id are
            // checked; on plain items every entry is. return@forEach only ends the current
            // iteration. chk_qty is only ever set to false, so later entries cannot undo it.
            // Example: with entries for sizes 1 and 2 and size 2 unavailable, the row is hidden
            // only while size_id is 2.
            if (add_item_list!![position].hasVariant) {
                if (add_item_list!![position].additionalPrices!![it].sizeId == AdditionalActivity.size_id) {
                    if (!add_item_list!![position].additionalPrices!![it].isAvailable) {
                        chk_qty = add_item_list!![position].additionalPrices!![it].isAvailable
                        return@forEach
                    }
                }
            } else {
                if (!add_item_list!![position].additionalPrices!![it].isAvailable) {
                    chk_qty = add_item_list!![position].additionalPrices!![it].isAvailable
                    return@forEach
                }
            }
        }
        if (!chk_qty) {
            // Besides GONE, the params shrink to 0×0 so the row takes no space. The else branch
            // must restore wrap_content, because a recycled view may still carry the 0×0 params of
            // a hidden item.
            holder.main_layout.visibility = View.GONE
            holder.main_layout.layoutParams = RelativeLayout.LayoutParams(0, 0)
        } else {
            holder.main_layout.visibility = View.VISIBLE
            holder.main_layout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Plain items always price from the first entry, so their additionalPrices must hold at
        // least one. A zero price leaves all three views blank instead of showing 0, and the
        // handlers treat a blank txt_price1 as a price of 0.
        if (!add_item_list!![position].hasVariant) {
            if (add_item_list!![position].additionalPrices!![0].price != 0.0) {
                // The price is formatted by Constants.decimalFormat and then passed through
                // convertToLatinDigits. The handlers pass this text through convertToLatinDigits
                // again before parsing it.
                holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_item_list!![position].additionalPrices!![0].price))
                holder.txt_price2.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_item_list!![position].additionalPrices!![0].price))
                holder.txt_price1.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_item_list!![position].additionalPrices!![0].price))
            } else {
                holder.txt_price.text = ""
                holder.txt_price2.text = ""
                holder.txt_price1.text = ""
            }
        } else {
            // Cleared first because a recycled holder would otherwise keep the previous item's
            // prices until a matching entry overwrote them.
            holder.txt_price.text = ""
            holder.txt_price2.text = ""
            holder.txt_price1.text = ""
            (0 until add_item_list!![position].additionalPrices!!.size).forEach {
                // For variant items the entry matching size_id sets the text. If several match,
                // the last one wins. If none matches, the price views stay empty for this
                // bind.
                if (add_item_list!![position].additionalPrices!![it].sizeId == AdditionalActivity.size_id) {
                    if (add_item_list!![position].additionalPrices!![it].price != 0.0) {
                        holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_item_list!![position].additionalPrices!![it].price))
                        holder.txt_price2.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_item_list!![position].additionalPrices!![it].price))
                        holder.txt_price1.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(add_item_list!![position].additionalPrices!![it].price))
                    } else {
                        holder.txt_price.text = ""
                        holder.txt_price2.text = ""
                        holder.txt_price1.text = ""
                    }
                }
            }
        }
        // Quantity controls appear only for items that may be ordered more than once; a maxQty of
        // 0 or 1 hides them.
        if (add_item_list!![position].maxQty > 1) {
            holder.add_layout.visibility = View.VISIBLE
            holder.add_layout1.visibility = View.VISIBLE
        } else {
            holder.add_layout.visibility = View.GONE
            holder.add_layout1.visibility = View.GONE
        }
        if (add_item_list!![position].isSelected) {
            if (add_item_list!![position].isOutOfStock == 0) {
                Log.i("TAG", "add_name: " + add_item_list!![position].nameEn)
                // sub_item_bool fires once. The first picked row that is bound clears it after
                // re-announcing its qty on "Ids"; until then, each unpicked row that is bound
                // sends qty 0 instead (see the else branch). In multi mode the picked row is also
                // passed to onClick. The outcome depends on whether its position is already in
                // selected_pos, and a pick there resets qty to 1.
                if (sub_item_bool) {
                    sub_item_bool = false
                    val intent = Intent("Ids")
                    var add_position = -1
                    // Linear search for this group's index in add_sub_list1 by id. If no id equals
                    // add_pos, -1 is sent as "add_pos". The same search is repeated in every
                    // handler below.
                    for (i in add_sub_list1!!.indices) {
                        if (add_sub_list1!![i].id == add_pos) {
                            add_position = i
                            break
                        }
                    }
                    intent.putExtra("add_group_pos", add_group_pos)
                    intent.putExtra("add_pos", add_position)
                    intent.putExtra("add_item_pos", position)
                    intent.putExtra("add_sub_list", add_sub_list)
                    intent.putExtra("qty", add_item_list!![position].qty)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    if (max_selection > 1) {
                        onClick(position, holder)
                    }
                }
                max_select_boolean = false
                // Duplicates are kept out here. In multi mode, the block after this if/else
                // rebuilds the list from selected_pos anyway.
                if (!max_select_pos.contains(position.toString())) {
                    max_select_pos.add(position.toString())
                }
                holder.txt_qty.text = "" + add_item_list!![position].qty
                // The row total comes from the unit price text, not from the model's price.
                // Example: txt_price1 "2.50" with qty 3 gives 7.5 through decimalFormat. A blank
                // unit price is copied as blank.
                val amt_price: String = if (!holder.txt_price1.text.toString().equals("", ignoreCase = true)) {
                    Constants.decimalFormat.format(Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!.toDouble() * add_item_list!![position].qty)
                } else {
                    holder.txt_price1.text.toString()
                }
                holder.txt_price.text = "" + amt_price
                holder.txt_price2.text = "" + amt_price
                // This is the picked look: shadow_layout shown and add_item_layout hidden.
                // onselected then writes this row's share into the group's price slot.
                holder.shadow_layout.visibility = View.VISIBLE
                holder.add_item_layout.visibility = View.GONE
                onselected(holder, position)
            }
        } else {
            // While the one-time flag is still set, each unpicked row that is bound sends qty 0
            // with "added_pos" true, the same extras a removal sends. The flag is not cleared on
            // this path.
            if (sub_item_bool) {
                var add_position = -1
                for (i in add_sub_list1!!.indices) {
                    if (add_sub_list1!![i].id == add_pos) {
                        add_position = i
                        break
                    }
                }
                val intent = Intent("Ids")
                intent.putExtra("add_group_pos", add_group_pos)
                intent.putExtra("add_pos", add_position)
                intent.putExtra("add_item_pos", position)
                intent.putExtra("add_sub_list", add_sub_list)
                intent.putExtra("added_pos", true)
                intent.putExtra("qty", 0)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            // Unpicked rows are forced to qty 0 in the model too, so a later pick starts from
            // zero. Both total views fall back to the unit price.
            holder.txt_qty.text = "0"
            add_item_list!![position].qty = 0
            holder.txt_price.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())
            holder.txt_price2.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())
            holder.shadow_layout.visibility = View.GONE
            holder.add_item_layout.visibility = View.VISIBLE
        }
        // In multi mode selected_pos is the reference, so the string list is replaced on every
        // bind. Example: selected_pos [4, 1] leaves max_select_pos as ["4", "1"].
        if (max_selection > 1) {
            max_select_pos.clear()
            for (i in selected_pos.indices) {
                max_select_pos.add(selected_pos[i].toString())
            }
        }
        // Only the exact string "En" picks nameEn. Any other value, including "en", picks nameAr.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            holder.txt_add_item_name.text = add_item_list!![position].nameEn
            holder.txt_add_item_name1.text = add_item_list!![position].nameEn
        } else {
            holder.txt_add_item_name.text = add_item_list!![position].nameAr
            holder.txt_add_item_name1.text = add_item_list!![position].nameAr
        }
        // Each listener captures the position passed to this bind, so it acts on that index until
        // the row is bound again.
        holder.img_plus.setOnClickListener { plusClick(position, holder) }
        holder.img_mins.setOnClickListener {
            // Minus reads the shown qty, not the model. At "1" it removes the item. In single mode
            // it clears the item and announces qty 0. In multi mode isSelected is set to true, so
            // that onClick, finding the position in selected_pos, takes its removal branch. Any
            // other shown value steps the qty down in the branches below.
            if (holder.txt_qty.text.toString() == "1") {
                if (add_item_list!![position].isOutOfStock == 0) {
                    if (max_selection == 1) {
                        run {
                            var `val` = -1
                            var i = 0
                            while (i < add_sub_list1!!.size) {
                                if (add_sub_list1!![i].id == add_pos) {
                                    `val` = i
                                    break
                                }
                                i++
                            }
                            // Only a picked item is cleared and announced; in single mode a tap on
                            // an unpicked row only reaches the recalculation and rebind below.
                            if (add_item_list!![position].isSelected) {
                                add_item_list!![position].isSelected = false
                                add_item_list!![position].qty = 0
                                max_qty = 0
                                val intent = Intent("Ids")
                                intent.putExtra("add_group_pos", add_group_pos)
                                intent.putExtra("add_pos", `val`)
                                intent.putExtra("add_item_pos", position)
                                intent.putExtra("add_sub_list", add_sub_list)
                                intent.putExtra("added_pos", true)
                                intent.putExtra("qty", 0)
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            }
                        }
                    } else {
                        // Multi mode leaves the decision to onClick, which expects isSelected to
                        // be true when it runs.
                        add_item_list!![position].isSelected = true
                    }
                    if (max_selection > 1) {
                        onClick(position, holder)
                    }
                    max_select_boolean = false
                    onselected(holder, position)
                    // Rebinding every row redraws all selection states after the change and
                    // re-runs onselected for picked rows.
                    notifyDataSetChanged()
                }
            } else
            //--Multiselection
                if (max_selection > 1) {
                    // Multi mode steps down only rows already in selected_pos, and only while qty
                    // is above 1; qty 1 is handled by the removal branch above. Example: unit
                    // price 2.0 and qty 3 become qty 2, max_qty drops by one, and the matching
                    // price_list entry becomes 4.0.
                    if (selected_pos.contains(position)) {
                        if (add_item_list!![position].qty > 1) {
                            add_item_list!![position].qty = add_item_list!![position].qty - 1
                            max_qty--
                            val amt_price = Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!
                            // A blank unit price counts as 0, so the rewritten price_list entry
                            // adds nothing to the group's sum.
                            var float_amt_price = 0.0f
                            if (!amt_price.equals("", ignoreCase = true)) {
                                float_amt_price = java.lang.Float.valueOf(amt_price)
                                java.lang.Float.valueOf(amt_price)
                            }
                            add_item_list!![position].qty
                            // The entry is found by scanning price_pos for this position and
                            // writing price_list at the same index. A row missing from price_pos
                            // leaves price_list unchanged.
                            if (price_pos.contains(position)) {
                                for (i in price_list.indices) {
                                    if (price_pos.get(i) == position) {
                                        price_list[i] = add_item_list!![position].qty * float_amt_price
                                    }
                                }
                            }
                            var `val` = -1
                            var i = 0
                            while (i < add_sub_list1!!.size) {
                                if (add_sub_list1!![i].id == add_pos) {
                                    `val` = i
                                    break
                                }
                                i++
                            }
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            // Along with the new qty, the number of picked rows is sent as
                            // "selected_pos".
                            intent.putExtra("selected_pos", selected_pos.size)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            // Recomputes the group's slot from the updated price_list and sends
                            // "price_local".
                            onPirceadded(holder, position)
                        }
                        // Runs even when no step happened, so the qty and total texts match the
                        // model after every minus tap on a picked row.
                        holder.txt_qty.text = "" + add_item_list!![position].qty
                        val amt_price = Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!
                        if (!amt_price.equals("", ignoreCase = true)) {
                            val float_amt_price = java.lang.Float.valueOf(amt_price)
                            holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                            holder.txt_price2.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                        }
                    }
                } else {
                    //--single select
                    if (add_item_list!![position].isSelected) {
                        // In single mode the picked row steps down while qty is above 1.
                        // onPirceadded then prices it from the model's additionalPrices, because
                        // single mode keeps no price_list entries.
                        if (add_item_list!![position].qty > 1) {
                            add_item_list!![position].qty = add_item_list!![position].qty - 1
                            max_qty--
                            var `val` = -1
                            var i = 0
                            while (i < add_sub_list1!!.size) {
                                if (add_sub_list1!![i].id == add_pos) {
                                    `val` = i
                                    break
                                }
                                i++
                            }
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("selected_pos", selected_pos.size)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            onPirceadded(holder, position)
                        }
                        holder.txt_qty.text = "" + add_item_list!![position].qty
                        val amt_price = Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!
                        if (!amt_price.equals("", ignoreCase = true)) {
                            val float_amt_price = java.lang.Float.valueOf(amt_price)
                            holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                            holder.txt_price2.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                        }
                    }
                }
        }
        // Out-of-stock rows keep their place but show the label. INVISIBLE hides the price views
        // while keeping their space, and add_layout is hidden even when maxQty is above 1.
        if (add_item_list!![position].isOutOfStock != 0) {
            Log.d("TAG", "isOutOfStock" + add_item_list!![position].isOutOfStock)
            holder.out_of_stock_layout.visibility = View.VISIBLE
            holder.txt_price.visibility = View.INVISIBLE
            holder.txt_price2.visibility = View.INVISIBLE
            holder.add_layout.visibility = View.GONE
        } else {
            holder.out_of_stock_layout.visibility = View.GONE
            holder.txt_price.visibility = View.VISIBLE
            holder.txt_price2.visibility = View.VISIBLE
        }
        // A tap on the price toggles the item. The listeners on txt_price2, the image, the name
        // and add_item_layout repeat this same logic, as does plusClick when the shown qty is "0".
        holder.txt_price.setOnClickListener {
            if (add_item_list!![position].isOutOfStock == 0) {
                var add_qty = false
                // The old state must be read before the loop below clears every pick, this row
                // included. Without it the toggle could never remove a pick.
                add_qty = add_item_list!![position].isSelected
                // In single mode every row is cleared and max_qty reset. The tapped row is then
                // picked with qty 1, unless it was picked before, in which case it stays cleared.
                // Example: with row 2 picked, a tap on row 5 clears row 2 and gives row 5 qty 1; a
                // second tap on row 5 leaves nothing picked.
                if (max_selection == 1) {
                    run {
                        for (i11 in add_item_list!!.indices) {
                            if (add_item_list!![i11].isSelected) {
                                add_item_list!![i11].isSelected = false
                                add_item_list!![i11].qty = 0
                                max_qty = 0
                            }
                        }
                        var `val` = -1
                        var i1 = 0
                        while (i1 < add_sub_list1!!.size) {
                            if (add_sub_list1!![i1].id == add_pos) {
                                `val` = i1
                                break
                            }
                            i1++
                        }
                        // A pick announces qty 1; a removal announces qty 0 with "added_pos" true.
                        // No "selected_pos" extra is sent in single mode.
                        if (!add_qty) {
                            add_item_list!![position].isSelected = true
                            add_item_list!![position].qty = 1
                            max_qty = 1
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        } else {
                            add_item_list!![position].isSelected = false
                            add_item_list!![position].qty = 0
                            max_qty = 0
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("added_pos", true)
                            intent.putExtra("qty", 0)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                } else {
                    // In multi mode onClick chooses between pick and removal by whether the
                    // position is already in selected_pos. It sets this flag back to false when a
                    // cap is reached.
                    add_item_list!![position].isSelected = true
                }
                if (max_selection > 1) {
                    onClick(position, holder)
                }
                max_select_boolean = false
                // onselected rewrites the group's price slot and sends "price_local" before the
                // rebind redraws all rows.
                onselected(holder, position)
                notifyDataSetChanged()
            }
        }
        // The second total view gets the same toggle as txt_price, so a tap on either total
        // behaves the same.
        holder.txt_price2.setOnClickListener {
            if (add_item_list!![position].isOutOfStock == 0) {
                var add_qty = false
                // The state is read before the clearing loop, as in the txt_price listener;
                // otherwise the else branch below could never run.
                add_qty = add_item_list!![position].isSelected
                if (max_selection == 1) {
                    run {
                        for (i12 in add_item_list!!.indices) {
                            if (add_item_list!![i12].isSelected) {
                                add_item_list!![i12].isSelected = false
                                add_item_list!![i12].qty = 0
                                max_qty = 0
                            }
                        }
                        var `val` = -1
                        var i1 = 0
                        while (i1 < add_sub_list1!!.size) {
                            if (add_sub_list1!![i1].id == add_pos) {
                                `val` = i1
                                break
                            }
                            i1++
                        }
                        // A row that was unpicked before the tap becomes the only pick with qty 1.
                        // A row that was picked stays cleared, and the receiver is told qty 0.
                        if (!add_qty) {
                            add_item_list!![position].isSelected = true
                            add_item_list!![position].qty = 1
                            max_qty = 1
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        } else {
                            add_item_list!![position].isSelected = false
                            add_item_list!![position].qty = 0
                            max_qty = 0
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("added_pos", true)
                            intent.putExtra("qty", 0)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                } else {
                    add_item_list!![position].isSelected = true
                }
                if (max_selection > 1) {
                    onClick(position, holder)
                }
                max_select_boolean = false
                onselected(holder, position)
                notifyDataSetChanged()
            }
        }


        // A tap on the image toggles the item exactly as a tap on a price does. Only img has a
        // listener; img1 shows the same picture without one.
        holder.img.setOnClickListener {
            if (add_item_list!![position].isOutOfStock == 0) {
                var add_qty = false
                add_qty = add_item_list!![position].isSelected
                if (max_selection == 1) {
                    run {
                        // This loop clears rows other than the tapped one as well, so in single
                        // mode at most one row is picked after the tap.
                        for (i13 in add_item_list!!.indices) {
                            if (add_item_list!![i13].isSelected) {
                                add_item_list!![i13].isSelected = false
                                add_item_list!![i13].qty = 0
                                max_qty = 0
                            }
                        }
                        var `val` = -1
                        var i1 = 0
                        while (i1 < add_sub_list1!!.size) {
                            if (add_sub_list1!![i1].id == add_pos) {
                                `val` = i1
                                break
                            }
                            i1++
                        }
                        if (!add_qty) {
                            add_item_list!![position].isSelected = true
                            add_item_list!![position].qty = 1
                            max_qty = 1
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        } else {
                            add_item_list!![position].isSelected = false
                            add_item_list!![position].qty = 0
                            max_qty = 0
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("added_pos", true)
                            intent.putExtra("qty", 0)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                } else {
                    add_item_list!![position].isSelected = true
                }
                if (max_selection > 1) {
                    onClick(position, holder)
                }
                max_select_boolean = false
                onselected(holder, position)
                notifyDataSetChanged()
            }
        }
        // A tap on the name toggles the item. Only txt_add_item_name has a listener;
        // txt_add_item_name1 shows the same text without one.
        holder.txt_add_item_name.setOnClickListener {
            if (add_item_list!![position].isOutOfStock == 0) {
                var add_qty = false
                add_qty = add_item_list!![position].isSelected
                if (max_selection == 1) {
                    run {
                        // Every pick in the list is cleared, not just this row's, before the saved
                        // add_qty decides whether this row is picked again.
                        for (i1 in add_item_list!!.indices) {
                            if (add_item_list!![i1].isSelected) {
                                add_item_list!![i1].isSelected = false
                                add_item_list!![i1].qty = 0
                                max_qty = 0
                            }
                        }
                        var `val` = -1
                        var i = 0
                        while (i < add_sub_list1!!.size) {
                            if (add_sub_list1!![i].id == add_pos) {
                                `val` = i
                                break
                            }
                            i++
                        }
                        if (!add_qty) {
                            add_item_list!![position].isSelected = true
                            add_item_list!![position].qty = 1
                            max_qty = 1
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        } else {
                            add_item_list!![position].isSelected = false
                            add_item_list!![position].qty = 0
                            max_qty = 0
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("added_pos", true)
                            intent.putExtra("qty", 0)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                } else {
                    add_item_list!![position].isSelected = true
                }
                if (max_selection > 1) {
                    onClick(position, holder)
                }
                max_select_boolean = false
                onselected(holder, position)
                notifyDataSetChanged()
            }
        }


        //--on click add item full layout
        holder.add_item_layout.setOnClickListener {
            // Out-of-stock rows ignore taps here as in the other handlers. The check reads the
            // model flag, not the label's visibility.
            if (add_item_list!![position].isOutOfStock == 0) {
                var add_qty = false
                add_qty = add_item_list!![position].isSelected
                // In single mode the whole-row tap follows the same clear-then-toggle steps as the
                // price, image and name taps.
                if (max_selection == 1) {
                    run {
                        for (i1 in add_item_list!!.indices) {
                            if (add_item_list!![i1].isSelected) {
                                add_item_list!![i1].isSelected = false
                                add_item_list!![i1].qty = 0
                                max_qty = 0
                            }
                        }
                        var `val` = -1
                        var i = 0
                        while (i < add_sub_list1!!.size) {
                            if (add_sub_list1!![i].id == add_pos) {
                                `val` = i
                                break
                            }
                            i++
                        }
                        if (!add_qty) {
                            add_item_list!![position].isSelected = true
                            add_item_list!![position].qty = 1
                            max_qty = 1
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        } else {
                            add_item_list!![position].isSelected = false
                            add_item_list!![position].qty = 0
                            max_qty = 0
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("added_pos", true)
                            intent.putExtra("qty", 0)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                } else {
                    // In multi mode the flag is set before onClick, which either picks the row or
                    // sets the flag back to false.
                    add_item_list!![position].isSelected = true
                }
                Log.i("TAG", "isSelected: " + add_item_list!![position].isSelected)
                Log.i("TAG", "nameEn: " + add_item_list!![position].nameEn)
                if (max_selection > 1) {
                    onClick(position, holder)
                }
                max_select_boolean = false
                onselected(holder, position)
                // The full rebind makes rows cleared by the loop above drop their picked look.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        // add_item_list must be non-null once the adapter is attached, since its size is read with
        // !!.
        return add_item_list!!.size
    }

    fun plusClick(position: Int, holder: MyViewHolder) {
        // When the shown qty is "0", plus acts like a tap: the item is picked, and in multi mode
        // onClick gives it qty 1. Otherwise plus raises the qty of a row already picked, after
        // three checks: the group cap (max_qty against Add_group_count), then the selection cap
        // (selected_pos size against max_selection), then the item's maxQty. The first check that
        // holds shows its dialog, and the qty is unchanged.
        if (holder.txt_qty.text.toString() == "0") {
            if (add_item_list!![position].isOutOfStock == 0) {
                var add_qty = false
                add_qty = add_item_list!![position].isSelected
                // The single-mode branch matches the tap handlers: clear every row, then pick this
                // row with qty 1 unless add_qty shows it was already picked.
                if (max_selection == 1) {
                    run {
                        for (i in add_item_list!!.indices) {
                            if (add_item_list!![i].isSelected) {
                                add_item_list!![i].isSelected = false
                                add_item_list!![i].qty = 0
                                max_qty = 0
                            }
                        }
                        var `val` = -1
                        var i1 = 0
                        while (i1 < add_sub_list1!!.size) {
                            if (add_sub_list1!![i1].id == add_pos) {
                                `val` = i1
                                break
                            }
                            i1++
                        }
                        if (!add_qty) {
                            add_item_list!![position].isSelected = true
                            add_item_list!![position].qty = 1
                            max_qty = 1
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("qty", add_item_list!![position].qty)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        } else {
                            add_item_list!![position].isSelected = false
                            add_item_list!![position].qty = 0
                            max_qty = 0
                            val intent = Intent("Ids")
                            intent.putExtra("add_group_pos", add_group_pos)
                            intent.putExtra("add_pos", `val`)
                            intent.putExtra("add_item_pos", position)
                            intent.putExtra("add_sub_list", add_sub_list)
                            intent.putExtra("added_pos", true)
                            intent.putExtra("qty", 0)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                } else {
                    add_item_list!![position].isSelected = true
                }
                if (max_selection > 1) {
                    onClick(position, holder)
                }
                max_select_boolean = false
                // Unlike the tap handlers, plus also records the position in max_select_pos,
                // without a duplicate check. In multi mode the next bind replaces the list from
                // selected_pos.
                max_select_pos.add(position.toString())
                onselected(holder, position)
                notifyDataSetChanged()
            }
        } else
        //--Multiselection
            if (max_selection > 1) {
                // Only rows in selected_pos can step up here. A shown qty other than "0" on a row
                // outside it changes nothing.
                if (selected_pos.contains(position)) {
                    // Example: with Add_group_count 4 and max_qty already 4, the group-limit
                    // dialog shows and nothing else changes.
                    if (max_qty >= Add_group_count) {
                        // The language only chooses the dialog's title and button strings; the
                        // message is built from the count and a trailing period.
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_add_group_qty) + " " + Add_group_count + completion, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), activity)
                        } else {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_add_group_qty) + " " + Add_group_count + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                        }
                    } else if (selected_pos.size == max_selection) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_selection) + " " + max_selection + completion, context.resources.getString(R.string.app_name), context.resources
                                    .getString(R.string.ok), activity)
                        } else {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_selection_ar) + " " + max_selection + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                        }
                    } else if (add_item_list!![position].qty != add_item_list!![position].maxQty) {
                        add_item_list!![position].qty = add_item_list!![position].qty + 1
                        max_qty++
                        val amt_price = Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!
                        var float_amt_price = 0.0f
                        if (!amt_price.equals("", ignoreCase = true)) {
                            float_amt_price = java.lang.Float.valueOf(amt_price)
                            java.lang.Float.valueOf(amt_price)
                        }
                        add_item_list!![position].qty
                        // Same parallel-list rewrite as in the minus handler: the entry for this
                        // position becomes qty × unit price, e.g. 3 × 1.5 = 4.5.
                        if (price_pos.contains(position)) {
                            for (i in price_list.indices) {
                                if (price_pos.get(i) == position) {
                                    price_list[i] = add_item_list!![position].qty * float_amt_price
                                }
                            }
                        }
                        var `val` = -1
                        var i = 0
                        while (i < add_sub_list1!!.size) {
                            if (add_sub_list1!![i].id == add_pos) {
                                `val` = i
                                break
                            }
                            i++
                        }
                        val intent = Intent("Ids")
                        intent.putExtra("add_group_pos", add_group_pos)
                        intent.putExtra("add_pos", `val`)
                        intent.putExtra("add_item_pos", position)
                        intent.putExtra("add_sub_list", add_sub_list)
                        intent.putExtra("selected_pos", selected_pos.size)
                        intent.putExtra("qty", add_item_list!![position].qty)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        // onPirceadded sums price_list into this group's slot, so the entry above
                        // must be updated first.
                        onPirceadded(holder, position)
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_qty) + " " + add_item_list!![position].maxQty + completion, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), activity)
                        } else {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_qty_ar) + " " + add_item_list!![position].maxQty + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                        }
                    }
                    // The fade runs on every plus in multi mode for a row in selected_pos, whether
                    // or not the qty changed.
                    val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.fadeout)
                    holder.txt_qty.startAnimation(anim)
                    holder.txt_qty.text = "" + add_item_list!![position].qty
                    // The total views are refreshed from the model qty after any outcome, so a
                    // refused plus still redraws the old total.
                    val amt_price = Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!
                    if (!amt_price.equals("", ignoreCase = true)) {
                        val float_amt_price = java.lang.Float.valueOf(amt_price)
                        holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                        holder.txt_price2.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                    }
                }
            } else {
                //--single select
                if (add_item_list!![position].isSelected) {
                    // Single mode applies the same three checks, but only to the row that is
                    // already picked. A row that is not picked and shows a qty other than "0" is
                    // left alone.
                    if (max_qty >= Add_group_count) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_add_group_qty) + " " + Add_group_count + completion, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), activity)
                        } else {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_add_group_qty) + " " + Add_group_count + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                        }
                    } else if (selected_pos.size == max_selection) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_selection) + " " + max_selection + completion, context.resources.getString(R.string.app_name), context.resources
                                    .getString(R.string.ok), activity)
                        } else {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_selection_ar) + " " + max_selection + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                        }
                    } else if (add_item_list!![position].qty != add_item_list!![position].maxQty) {
                        // In single mode max_qty follows this row's qty, because each tap resets
                        // it to 0 or 1. For example, qty 1 → 2 leaves max_qty at 2.
                        add_item_list!![position].qty = add_item_list!![position].qty + 1
                        max_qty++
                        var `val` = -1
                        var i = 0
                        while (i < add_sub_list1!!.size) {
                            if (add_sub_list1!![i].id == add_pos) {
                                `val` = i
                                break
                            }
                            i++
                        }
                        val intent = Intent("Ids")
                        intent.putExtra("add_group_pos", add_group_pos)
                        intent.putExtra("add_pos", `val`)
                        intent.putExtra("add_item_pos", position)
                        intent.putExtra("add_sub_list", add_sub_list)
                        intent.putExtra("selected_pos", selected_pos.size)
                        intent.putExtra("qty", add_item_list!![position].qty)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        // onPirceadded prices this row from additionalPrices × qty, since single
                        // mode keeps no price_list entries.
                        onPirceadded(holder, position)
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_qty) + " " + add_item_list!![position].maxQty + completion, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), activity)
                        } else {
                            val completion = "."
                            Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_qty_ar) + " " + add_item_list!![position].maxQty + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                        }
                    }
                    // Runs after any outcome, so the qty text and line total match the model even
                    // when a dialog refused the plus.
                    holder.txt_qty.text = "" + add_item_list!![position].qty
                    val amt_price = Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!
                    if (!amt_price.equals("", ignoreCase = true)) {
                        val float_amt_price = java.lang.Float.valueOf(amt_price)
                        holder.txt_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                        holder.txt_price2.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format((float_amt_price * add_item_list!![position].qty).toString().toDouble()))
                    }
                }
            }
    }

    /**
     * Multi-mode pick or removal for one row. Every caller sets isSelected to true first. If the
     * row is already in selected_pos, the method removes it. Otherwise it adds the row with qty 1
     * when both caps allow, and sets isSelected back to false after a dialog when one does not.
     * Each pick or removal updates max_qty, selected_pos and the parallel price lists together,
     * announces the change on "Ids", and rebinds every row.
     */
    fun onClick(position: Int, holder: MyViewHolder) {
        if (add_item_list!![position].isSelected) {
            if (selected_pos.contains(position)) {
                // selected_pos holds Ints, and Kotlin's remove takes an element (removeAt takes an
                // index), so this drops the value equal to position.
                selected_pos.remove(position)
                val txt_price: Float
                var txt_price1 = holder.txt_qty.text.toString()
                if (txt_price1.equals("", ignoreCase = true)) {
                    txt_price1 = "0"
                }
                // The whole shown qty leaves the group count. Example: max_qty 5 and a row showing
                // "3" leave 2. A blank qty text counts as 0.
                max_qty -= txt_price1.toInt()
                // The line total shown in txt_price is parsed here. The price_list entry to remove
                // is found through this position's index in price_pos, so both lists stay parallel.
                val amt_price = Constants.convertToLatinDigits(holder.txt_price.text.toString())!!
                txt_price = if (amt_price.equals("", ignoreCase = true)) {
                    0.0f
                } else {
                    amt_price.toFloat()
                }
                val price_index = price_pos.indexOf(position)
                if (price_index != -1) {
                    price_list.removeAt(price_index)
                    price_pos.removeAt(price_index)
                }
                var `val` = -1
                run {
                    var i = 0
                    while (i < add_sub_list1!!.size) {
                        if (add_sub_list1!![i].id == add_pos) {
                            `val` = i
                            break
                        }
                        i++
                    }
                }
                // The row returns to qty 0, with the unit price in both total views, before the
                // broadcast, so the rebind finds the model and the views in agreement.
                holder.txt_qty.text = "0"
                add_item_list!![position].qty = 0
                holder.txt_price.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())
                holder.txt_price2.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())

                val intent = Intent("Ids")
                intent.putExtra("add_group_pos", add_group_pos)
                intent.putExtra("add_pos", `val`)
                intent.putExtra("add_item_pos", position)
                intent.putExtra("add_sub_list", add_sub_list)
                // added_pos true marks the change as a removal, and "selected_pos" carries the
                // count after the removal.
                intent.putExtra("added_pos", true)
                intent.putExtra("selected_pos", selected_pos.size)
                intent.putExtra("qty", 0)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                holder.shadow_layout.visibility = View.GONE
                holder.add_item_layout.visibility = View.VISIBLE
                // isSelected is cleared only after the broadcast. The rebind then draws the row as
                // unpicked and zeroes its model qty again.
                add_item_list!![position].isSelected = false
                notifyDataSetChanged()
            } else {
                // The caps are checked only when adding. Example: with Add_group_count 3 and
                // max_qty 3, the dialog shows and the caller's isSelected is undone, so the rebind
                // shows the row unpicked.
                if (max_qty >= Add_group_count) {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        val completion = "."
                        Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_add_group_qty) + " " + Add_group_count + completion, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), activity)
                    } else {
                        val completion = "."
                        Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_add_group_qty) + " " + Add_group_count + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                    }
                    add_item_list!![position].isSelected = false
                    notifyDataSetChanged()
                } else if (selected_pos.size == max_selection) {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        val completion = "."
                        Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_selection) + " " + max_selection + completion, context.resources.getString(R.string.app_name), context.resources
                                .getString(R.string.ok), activity)
                    } else {
                        val completion = "."
                        Constants.showOneButtonAlertDialog(context.resources.getString(R.string.max_selection_ar) + " " + max_selection + completion, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)
                    }
                    add_item_list!![position].isSelected = false
                    notifyDataSetChanged()
                } else {
                    // A new pick starts at qty 1, so max_qty grows by 1 and price_list receives
                    // the unit price as the line total. price_pos gets the position at the same
                    // index, keeping the two lists parallel.
                    selected_pos.add(position)
                    val txt_price: Float
                    max_qty += 1
                    val amt_price = Constants.convertToLatinDigits(holder.txt_price1.text.toString())!!
                    txt_price = if (amt_price.equals("", ignoreCase = true)) {
                        0.0f
                    } else {
                        amt_price.toFloat()
                    }
                    price_list.add(txt_price)
                    price_pos.add(position)
                    var `val` = -1
                    run {
                        var i = 0
                        while (i < add_sub_list1!!.size) {
                            if (add_sub_list1!![i].id == add_pos) {
                                `val` = i
                                break
                            }
                            i++
                        }
                    }
                    // qty 1 is set in both the view and the model, and the broadcast carries the
                    // literal 1 together with the new count of picks.
                    holder.txt_qty.text = "1"
                    add_item_list!![position].qty = 1
                    holder.txt_price.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())
                    holder.txt_price2.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())
                    val intent = Intent("Ids")
                    intent.putExtra("add_group_pos", add_group_pos)
                    intent.putExtra("add_pos", `val`)
                    intent.putExtra("add_item_pos", position)
                    intent.putExtra("add_sub_list", add_sub_list)
                    intent.putExtra("selected_pos", selected_pos.size)
                    intent.putExtra("qty", 1)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    Log.i("TAG", "shadow_layout.visibility: $position")
                    holder.shadow_layout.visibility = View.VISIBLE
                    holder.add_item_layout.visibility = View.GONE
                }
            }
        } else {
            // With isSelected false the row is only drawn as unpicked with qty 0. No list, count
            // or broadcast changes on this path.
            Log.d("TAG", "shadow_layoutgone: ")
            holder.txt_qty.text = "0"
            add_item_list!![position].qty = 0
            holder.txt_price.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())
            holder.txt_price2.text = "" + Constants.convertToLatinDigits(holder.txt_price1.text.toString())
            holder.shadow_layout.visibility = View.GONE
            holder.add_item_layout.visibility = View.VISIBLE
        }
    }

    /**
     * Rewrites this group's slot in AdditionalActivity.add_price after a qty change, recomputes
     * the shared totals, and sends "price_local". Multi mode uses the sum of price_list. Single
     * mode uses unit price × qty, taken from the first entry for plain items, or for variants from
     * the first entry whose sizeId equals size_id. A variant with no matching entry changes
     * nothing and sends nothing.
     */
    fun onPirceadded(holder: MyViewHolder, position: Int) {
        // A position of -1 skips all writes and the broadcast.
        if (position != -1) {
            var `val` = -1
            for (i in add_sub_list1!!.indices) {
                if (add_sub_list1!![i].id == add_pos) {
                    `val` = i
                    break
                }
            }
            if (max_selection > 1) {
                var FloatPrice = 0.0f
                // Assigning when the running total is 0 gives the same result as adding to it, so
                // this is a plain sum. Example: price_list [6.0, 1.5] gives 7.5.
                for (i in price_list.indices) {
                    if (FloatPrice == 0.0f) {
                        FloatPrice = price_list.get(i).toFloat()
                    } else {
                        FloatPrice += price_list.get(i).toFloat()
                    }
                }
                // The index found in add_sub_list1 selects this group's slot; every other slot
                // keeps its value.
                AdditionalActivity.add_price[`val`] = FloatPrice
                var total_float_price = 0.0f
                // madd_price is the sum of all groups' slots. Example: slots [7.5, 0.0, 2.0] give
                // 9.5.
                for (i in AdditionalActivity.add_price.indices) {
                    if (total_float_price == 0.0f) {
                        total_float_price = AdditionalActivity.add_price[i].toFloat()
                    } else {
                        total_float_price += AdditionalActivity.add_price[i].toFloat()
                    }
                }
                AdditionalActivity.madd_price = total_float_price


                //dis price
                if (AdditionalActivity.mdiscountprice != 0.0f) {
                    // discounttotal_price is refreshed only while mdiscountprice is non-zero;
                    // otherwise it keeps its last value. Example: a sum of 9.5 with mdiscountprice
                    // 20.0 gives 29.5.
                    AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                }
                // total_price is the base mprice plus all add-ons, e.g. 12.0 + 9.5 = 21.5.
                AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                Log.d("TAG", "discounttotal_price: ${AdditionalActivity.discounttotal_price}")
                // The intent carries no extras; the new values exist only in the static fields
                // written above.
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } else if (!add_item_list!![position].hasVariant) {
                // Single mode, plain item: the first entry × qty, e.g. 2.5 × 2 = 5.0. A qty of 0
                // writes 0.
                var add_price: Float = add_item_list!![position].additionalPrices!![0].price.toFloat() * add_item_list!![position].qty

                AdditionalActivity.add_price[`val`] = add_price
                var total_float_price = 0.0f
                for (i in AdditionalActivity.add_price.indices) {
                    if (total_float_price == 0.0f) {
                        total_float_price = AdditionalActivity.add_price[i].toFloat()
                    } else {
                        total_float_price += AdditionalActivity.add_price[i].toFloat()
                    }
                }
                AdditionalActivity.madd_price = total_float_price


                //dis price
                if (AdditionalActivity.mdiscountprice != 0.0f) {
                    AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                }
                AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                Log.d("TAG", "discounttotal_price1: ${AdditionalActivity.discounttotal_price}")


                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } else {
                //--Sub item works
                for (i in add_item_list!![position].additionalPrices!!.indices) {
                    // The first entry matching size_id is used, and break stops after one update
                    // and one broadcast.
                    if (add_item_list!![position].additionalPrices!![i].sizeId == AdditionalActivity.size_id) {
                        val add_price: Float = add_item_list!![position].additionalPrices!![i].price.toFloat() * add_item_list!![position].qty

                        AdditionalActivity.add_price[`val`] = add_price
                        var total_float_price = 0.0f
                        for (j in AdditionalActivity.add_price.indices) {
                            if (total_float_price == 0.0f) {
                                total_float_price = AdditionalActivity.add_price[j].toFloat()
                            } else {
                                total_float_price += AdditionalActivity.add_price[j].toFloat()
                            }
                        }
                        AdditionalActivity.madd_price = total_float_price
                        //dis price
                        if (AdditionalActivity.mdiscountprice != 0.0f) {
                            AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                        }
                        AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                        Log.d("TAG", "discounttotal_price2: ${AdditionalActivity.discounttotal_price}")
                        val intent = Intent("price_local")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        break
                    }
                }
            }
        }
    }

    //--selectoion count
    fun onselected(holder: MyViewHolder, position: Int) {
        // Recomputes this group's slot after a pick or removal, with the same totals and broadcast
        // as onPirceadded. Multi mode sums price_list, and writes 0 and returns early when the
        // list is empty. In single mode an unpicked row writes 0 and a picked one writes unit
        // price × qty. For variants, both cases need an entry matching size_id, or nothing is
        // written.
        if (position != -1) {
            var `val` = -1
            for (i in add_sub_list1!!.indices) {
                if (add_sub_list1!![i].id == add_pos) {
                    `val` = i
                    break
                }
            }
            if (max_selection > 1) {
                // An empty price_list means nothing is picked, so the slot becomes 0 and the
                // method returns before the sum below.
                if (price_list.size == 0) {
                    AdditionalActivity.add_price[`val`] = 0.0f
                    var total_float_price = 0.0f
                    for (i in AdditionalActivity.add_price.indices) {
                        if (total_float_price == 0.0f) {
                            total_float_price = AdditionalActivity.add_price[i].toFloat()
                        } else {
                            total_float_price += AdditionalActivity.add_price[i].toFloat()
                        }
                    }
                    AdditionalActivity.madd_price = total_float_price


                    //dis price
                    if (AdditionalActivity.mdiscountprice != 0.0f) {
                        AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                    }
                    AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                    Log.d("TAG", "onselected: ")
                    val intent = Intent("price_local")
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    return
                }
                // Otherwise the slot is the plain sum of the line totals, e.g. [2.0, 4.5] gives
                // 6.5.
                var FloatPrice = 0.0f
                for (i in price_list.indices) {
                    if (FloatPrice == 0.0f) {
                        FloatPrice = price_list.get(i).toFloat()
                    } else {
                        FloatPrice += price_list.get(i).toFloat()
                    }
                }
                AdditionalActivity.add_price[`val`] = FloatPrice
                var total_float_price = 0.0f
                for (i in AdditionalActivity.add_price.indices) {
                    if (total_float_price == 0.0f) {
                        total_float_price = AdditionalActivity.add_price[i].toFloat()
                    } else {
                        total_float_price += AdditionalActivity.add_price[i].toFloat()
                    }
                }
                AdditionalActivity.madd_price = total_float_price


                //dis price
                if (AdditionalActivity.mdiscountprice != 0.0f) {
                    AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                }
                AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                Log.d("TAG", "onselected2: " + AdditionalActivity.mdiscountprice)
                Log.d("TAG", "onselected2: " + AdditionalActivity.total_price)
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } else if (!add_item_list!![position].isSelected) {
                if (!add_item_list!![position].hasVariant) {
                    AdditionalActivity.add_price[`val`] = 0.0f
                    var total_float_price = 0.0f
                    for (i in AdditionalActivity.add_price.indices) {
                        if (total_float_price == 0.0f) {
                            total_float_price = AdditionalActivity.add_price[i].toFloat()
                        } else {
                            total_float_price += AdditionalActivity.add_price[i].toFloat()
                        }
                    }
                    AdditionalActivity.madd_price = total_float_price


                    //dis price
                    if (AdditionalActivity.mdiscountprice != 0.0f) {
                        AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                    }
                    AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                    Log.d("TAG", "onselected3: ")
                    val intent = Intent("price_local")
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                } else {
                    // For variants the slot is zeroed only if some entry matches size_id. With no
                    // match, the slot, the totals and the broadcast are all skipped.
                    for (i in add_item_list!![position].additionalPrices!!.indices) {
                        if (add_item_list!![position].additionalPrices!![i].sizeId == AdditionalActivity.size_id) {
                            AdditionalActivity.add_price[`val`] = 0.0f
                            var total_float_price = 0.0f
                            for (j in AdditionalActivity.add_price.indices) {
                                if (total_float_price == 0.0f) {
                                    total_float_price = AdditionalActivity.add_price[j].toFloat()
                                } else {
                                    total_float_price += AdditionalActivity.add_price[j].toFloat()
                                }
                            }
                            AdditionalActivity.madd_price = total_float_price
                            //dis price
                            if (AdditionalActivity.mdiscountprice != 0.0f) {
                                AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                            }
                            AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                            Log.d("TAG", "onselected4: ")
                            val intent = Intent("price_local")
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            break
                        }
                    }
                }
            } else if (!add_item_list!![position].hasVariant) {
                // Single mode, picked plain item: the first entry × qty, e.g. 3.0 × 1 = 3.0.
                var add_price: Float = add_item_list!![position].additionalPrices!![0].price.toFloat() * add_item_list!![position].qty

                AdditionalActivity.add_price[`val`] = add_price
                var total_float_price = 0.0f
                for (i in AdditionalActivity.add_price.indices) {
                    if (total_float_price == 0.0f) {
                        total_float_price = AdditionalActivity.add_price[i].toFloat()
                    } else {
                        total_float_price += AdditionalActivity.add_price[i].toFloat()
                    }
                }
                AdditionalActivity.madd_price = total_float_price


                //dis price
                if (AdditionalActivity.mdiscountprice != 0.0f) {
                    AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                }
                AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                Log.d("TAG", "onselected5: ")
                val intent = Intent("price_local")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } else {
                //--Sub item works
                for (i in add_item_list!![position].additionalPrices!!.indices) {
                    // Picked variant: the entry matching size_id is priced as its price × qty, and
                    // break stops after the first match.
                    if (add_item_list!![position].additionalPrices!![i].sizeId == AdditionalActivity.size_id) {
                        val add_price: Float = add_item_list!![position].additionalPrices!![i].price.toFloat() * add_item_list!![position].qty

                        AdditionalActivity.add_price[`val`] = add_price
                        var total_float_price = 0.0f
                        for (j in AdditionalActivity.add_price.indices) {
                            if (total_float_price == 0.0f) {
                                total_float_price = AdditionalActivity.add_price[j].toFloat()
                            } else {
                                total_float_price += AdditionalActivity.add_price[j].toFloat()
                            }
                        }
                        AdditionalActivity.madd_price = total_float_price
                        //dis price
                        if (AdditionalActivity.mdiscountprice != 0.0f) {
                            AdditionalActivity.discounttotal_price = total_float_price + AdditionalActivity.mdiscountprice
                        }
                        AdditionalActivity.total_price = AdditionalActivity.mprice + total_float_price
                        Log.d("TAG", "onselected6: ")
                        val intent = Intent("price_local")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        break
                    }
                }
            }
        }
    }
}
