/*
 * Binds the item lines of one order to RecyclerView rows that use a swipe layout, for display
 * only. onCreateViewHolder picks an English or Arabic row layout and attaches the shared swipe
 * listener, and SimpleViewHolder looks up every child view once. onBindViewHolder then disables
 * swiping, applies the alternating row colours, and fills in the name, quantity, unit price and
 * additionals text. It also computes the line total from the item's base price plus the price of
 * each additional times its own quantity.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Models.OrderDetailsArchiveList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

class OrderDetailsArchiveListAdapter(
    var context: Context,
    var order_id: String,
    var orderDetailsItemList: ArrayList<OrderDetailsArchiveList.ItemsEntity?>?,
    var activity: Activity
) : RecyclerSwipeAdapter<OrderDetailsArchiveListAdapter.SimpleViewHolder>() {
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    lateinit var action: String
    var pos = 0
    /**
     * One instance is shared by every holder created in onCreateViewHolder; its onOpen body is
     * empty, so an open event triggers nothing.
     */
    private val swipeListener = object : SimpleSwipeListener() {
        override fun onOpen(layout: SwipeLayout) {
        }
    }

    /**
     * Only a language value equal to "En", ignoring case, gets the English layout; every other
     * value, including an empty one, gets the _ar layout, so both layouts must define every id
     * that SimpleViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val v: View
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            v = LayoutInflater.from(parent.context)
                .inflate(R.layout.order_details_item_list, parent, false)
        } else {
            v = LayoutInflater.from(parent.context)
                .inflate(R.layout.order_details_item_list_ar, parent, false)
        }
        // The listener is attached here rather than in onBindViewHolder so that each recycled
        // holder carries it only once instead of gaining another copy on every bind.
        return SimpleViewHolder(v).also { it.swipeLayout.addSwipeListener(swipeListener) }
    }

    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {
        viewHolder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown



        // Rows here never swipe open and never show add controls, but always show the line total;
        // these are reset on every bind because holders are recycled.
        viewHolder.swipeLayout.setSwipeEnabled(false)
        viewHolder.add_layout.visibility = View.GONE
        viewHolder.total_item_price.visibility = View.VISIBLE

        // This comparison is case-sensitive, unlike the one in onCreateViewHolder. The cast
        // requires the total view's parent in the layout to be a RelativeLayout, otherwise it
        // throws ClassCastException.
        if (LanguagePreferences(context).Language() == "En") {
            val params: RelativeLayout.LayoutParams =
                viewHolder.total_item_price.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            viewHolder.total_item_price.layoutParams = params
        }



        //Alternate the row background by position.
        if (position % 2 == 1) {
            // Odd positions get the item_bg background and even positions get white, so rows 0, 2,
            // 4 are white. The text colours are the same in both branches.
            viewHolder.layout_confirm_list.setBackgroundColor(context.resources.getColor(R.color.item_bg))
            viewHolder.item_name.setTextColor(context.resources.getColor(R.color.text_color))
            viewHolder.item_qty.setTextColor(context.resources.getColor(R.color.text_color))
            viewHolder.weight.setTextColor(context.resources.getColor(R.color.text_color))
            viewHolder.additional_list.setTextColor(context.resources.getColor(R.color.text_color))
        } else {
            viewHolder.layout_confirm_list.setBackgroundColor(context.resources.getColor(R.color.white))
            viewHolder.item_name.setTextColor(context.resources.getColor(R.color.text_color))
            viewHolder.item_qty.setTextColor(context.resources.getColor(R.color.text_color))
            viewHolder.weight.setTextColor(context.resources.getColor(R.color.text_color))
            viewHolder.additional_list.setTextColor(context.resources.getColor(R.color.text_color))
        }


        viewHolder.layout_confirm_list.setOnClickListener {



        }


        viewHolder.layout_delete.setOnClickListener {


        }


        viewHolder.edit_layout.setOnClickListener {
        }

        // A type of "Regular" or "No Item Type" shows the bare name. Any other type is appended in
        // parentheses, for example "Pizza (Large)", using itemTypeAr in Arabic. Every list entry
        // must be non-null or the !! throws.
        if (orderDetailsItemList?.get(position)!!.itemType == "Regular" || orderDetailsItemList?.get(
                position
            )!!.itemType == "No Item Type"
        ) {
            if (LanguagePreferences(context).Language() == "En") {
                viewHolder.item_name.text = orderDetailsItemList!!.get(position)!!.itemNameEn
            } else {
                viewHolder.item_name.text = orderDetailsItemList!!.get(position)!!.itemNameAr
            }
        } else {
            if (LanguagePreferences(context).Language() == "En") {
                viewHolder.item_name.text =
                    orderDetailsItemList!!.get(position)!!.itemNameEn + " (" + orderDetailsItemList!!.get(
                        position
                    )!!.itemType + ")"
            } else {
                viewHolder.item_name.text =
                    orderDetailsItemList!!.get(position)!!.itemNameAr + " (" + orderDetailsItemList!!.get(
                        position
                    )!!.itemTypeAr + ")"
            }
        }

        //Load the item image
        Glide.with(context).load(Constants.IMAGE_URL + orderDetailsItemList!!.get(position)!!.itemImage)
            .into(viewHolder.item_img)
        // The image request above is still issued, but the view stays hidden on every row.
        viewHolder.item_img.visibility = View.GONE
        var totalPrice: Double = 0.0
        var additionalPrice: Double = 0.0


        // This is the unit price before additionals and before multiplying by the line quantity.
        val itemPrice: Double = orderDetailsItemList!!.get(position)!!.itemPrice //item default price

        //Additionals price count
        for (a in 0 until (orderDetailsItemList!!.get(position)!!.additionals?.size ?: 0)) {
            // Both branches produce the same running sum, price times qty for each additional.
            // With additionals priced 1.5 at qty 2 and 0.5 at qty 1, the sum is 3.0 + 0.5 = 3.5. A
            // null or empty additionals list leaves it at 0.0.
            if (additionalPrice == 0.0) {
                additionalPrice = orderDetailsItemList!!.get(position)!!
                    .additionals!!.get(a)!!.additionalprice!!.toDouble() * orderDetailsItemList!!.get(
                    position
                )!!.additionals!!.get(a)!!.qty
            } else {
                additionalPrice = additionalPrice + orderDetailsItemList!!.get(position)!!
                    .additionals!!.get(a)!!.additionalprice!!.toDouble() * orderDetailsItemList!!.get(
                    position
                )!!.additionals!!.get(a)!!.qty
            }
        }


        //SubTotal price set
        totalPrice = itemPrice + additionalPrice

        // The shown total is (unit price + additionals) times the line quantity. With a unit price
        // of 10, additionals of 3.5 and quantity 2, that is 13.5 × 2 = 27. The number is formatted
        // by Constants.decimalFormat and passed through Constants.convertToLatinDigits.
        viewHolder.total_item_price.setText(
            Constants.convertToLatinDigits(
                Constants.decimalFormat.format(
                    totalPrice * orderDetailsItemList!!.get(
                        position
                    )!!.quantity
                )
            )
        )




        //item price set
        viewHolder.item_price.setText(

            orderDetailsItemList!!.get(position)!!.quantity.toString() + " X " + Constants.convertToLatinDigits(
                Constants.decimalFormat.format(itemPrice)
            )

        )
        // item_price shows the quantity, " X ", then the formatted base price only, so the
        // additionals are reflected only in total_item_price.
        viewHolder.item_price.setTextColor(context.getResources().getColor(R.color.textcolor))


        //item qty set
        viewHolder.item_qty.text = orderDetailsItemList!!.get(position)!!.quantity.toString() + ""



        // A null or empty additionals list takes the else branch.
        if (orderDetailsItemList!!.get(position)!!.additionals != null && orderDetailsItemList!!.get(
                position
            )!!.additionals!!.size != 0
        ) {
            // The text is built by joining one entry per additional, for example "Cheese X 2,
            // Olives X 1" in English.
            var additional_list: String? = ""
            for (k in 0 until orderDetailsItemList!!.get(position)!!.additionals!!.size) {
                // The language is read again for each additional.
                if (LanguagePreferences(context).Language() == "En") {
                    if (additional_list.equals("")) {
                        additional_list =
                            "${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.additionalEn} X ${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.qty}"
                    } else {
                        additional_list =
                            "$additional_list, ${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.additionalEn} X ${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.qty}"
                    }
                } else {
                    // Arabic entries put the quantity before the name. Each append places a U+200F
                    // right-to-left mark in front of the whole string built so far, so the string
                    // starts with one mark per additional.
                    if (additional_list.equals("")) {
                        additional_list =
                            "\u200F${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.qty} X ${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.additionalAr}"
                    } else {
                        additional_list =
                            "\u200F$additional_list ,${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.qty} X ${orderDetailsItemList!!.get(position)!!.additionals!!.get(k)!!.additionalAr}"
                    }
                }
            }


            viewHolder.additional_list.visibility = View.VISIBLE
            viewHolder.additional_list.setText(additional_list)
            // txt_additional is hidden in both branches, so only the built list text is ever
            // visible.
            viewHolder.txt_additional.visibility = View.GONE

        } else {
            viewHolder.additional_list.visibility = View.GONE
            // The text is cleared so that a recycled holder never keeps the additionals from the
            // row it showed before.
            viewHolder.additional_list.setText("")
            viewHolder.txt_additional.visibility = View.GONE

        }
        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(viewHolder.itemView, position)


    }

    override fun getItemCount(): Int {
        // orderDetailsItemList must be non-null whenever the RecyclerView asks for the count,
        // otherwise the !! throws NullPointerException.
        return orderDetailsItemList!!.size
    }

    /**
     * Every position uses the same id. The swipe adapter base uses this id to find the SwipeLayout
     * in each row, so both row layouts must give it R.id.swipe.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * Each child view is looked up once per inflated row and reused on every bind. If either
     * layout lacks one of these ids, or gives one a different view type, the cast throws when the
     * holder is built.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout: SwipeLayout
        var edit_layout: LinearLayout
        var layout_delete: LinearLayout
        var add_layout: LinearLayout
        var layout_confirm_list: LinearLayout
        var item_name: TextView
        var item_img: ImageView
        var item_price: TextView
        var img_plus: ImageView
        var img_mins: ImageView
        var item_qty: TextView
        var total_item_price: TextView
        var txt_additional: TextView
        var additional_list: TextView
        var weight: TextView

        init {
            swipeLayout = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
            edit_layout = itemView.findViewById<View>(R.id.edit_layout) as LinearLayout
            layout_delete = itemView.findViewById<View>(R.id.layout_delete) as LinearLayout
            add_layout = itemView.findViewById<View>(R.id.add_layout) as LinearLayout
            layout_confirm_list =
                itemView.findViewById<View>(R.id.layout_confirm_list) as LinearLayout
            item_name = itemView.findViewById<View>(R.id.item_name) as TextView
            item_img = itemView.findViewById<View>(R.id.item_img) as ImageView
            item_price = itemView.findViewById<View>(R.id.item_price) as TextView
            img_plus = itemView.findViewById<View>(R.id.img_plus) as ImageView
            img_mins = itemView.findViewById<View>(R.id.img_mins) as ImageView
            // item_qty reads R.id.txt_qty while weight, below, reads R.id.qty; these are two
            // different views.
            item_qty = itemView.findViewById<View>(R.id.txt_qty) as TextView
            total_item_price = itemView.findViewById<View>(R.id.total_item_price) as TextView
            txt_additional = itemView.findViewById<View>(R.id.txt_additional) as TextView
            additional_list = itemView.findViewById<View>(R.id.additional_list) as TextView
            weight = itemView.findViewById<View>(R.id.qty) as TextView

            // The row-level click listener has an empty body, so taps on the row itself do
            // nothing.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {}
            })
        }
    }
}
