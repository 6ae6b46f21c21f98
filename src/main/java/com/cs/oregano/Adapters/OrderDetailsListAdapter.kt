/*
 * Shows the items of one order as rows in a RecyclerView. Rows come from RecyclerSwipeAdapter, but
 * swiping is switched off in every row. onCreateViewHolder picks an English or Arabic row layout
 * from the saved language. onBindViewHolder then fills the row from the matching
 * OrderDetailsList.ItemsEntity: name, image, prices, discount, points, comment, rating and
 * add-ons. Once the order status is "Close", an unrated item can be rated through a
 * CustomItemRatingDialog. The dialog gets the same list and the row position.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomItemRatingDialog
import com.cs.oregano.Models.OrderDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.xujiaji.happybubble.Auto

/**
 * Every argument is stored in the init block below. The adapter reads the list in place, so
 * changes the caller makes to that ArrayList appear on the next bind or notify.
 */
class OrderDetailsListAdapter(
    context: Context,
    order_id: String,
    orderDetailsItemList: ArrayList<OrderDetailsList.ItemsEntity>?,
    orderStatus: String,
    activity: Activity
) :
    RecyclerSwipeAdapter<OrderDetailsListAdapter.SimpleViewHolder>() {

    lateinit var action: String
    var pos: Int = 0


    var inflater: LayoutInflater
    var context: Context
    var activity: Activity
    /**
     * May be declared null, but getItemCount and onBindViewHolder force it with !!. It must be
     * non-null before the RecyclerView first asks for the count.
     */
    var orderDetailsItemList: ArrayList<OrderDetailsList.ItemsEntity>?
    var order_id: String
    /**
     * Only the exact, case-sensitive value "Close" makes the rating card visible on each row.
     */
    var orderStatus: String

    /**
     * A new dialog is created and stored here on each tap of an unrated card, replacing the one
     * from the previous tap.
     */
    lateinit var customItemRatingDialog: CustomItemRatingDialog


    init {
        this.context = context
        this.activity = activity
        this.orderDetailsItemList = orderDetailsItemList
        this.order_id = order_id
        this.orderStatus = orderStatus
        // The inflater comes from the constructor context; onCreateViewHolder instead inflates
        // through the parent's context.
        inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    /**
     * One listener instance is shared by every holder made in onCreateViewHolder, so it must not
     * keep per-row state.
     */
    private val swipeListener = object : SimpleSwipeListener() {
        override fun onOpen(layout: SwipeLayout) {


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val v: View
        // The layout is chosen once, when the holder is created. A holder is therefore tied to the
        // language that was active at that moment.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            v = LayoutInflater.from(parent.context)
                .inflate(R.layout.order_details_item_list, parent, false)

        } else {
            v = LayoutInflater.from(parent.context)
                .inflate(R.layout.order_details_item_list_ar, parent, false)
        }


        return SimpleViewHolder(v).also { it.swipeLayout.addSwipeListener(swipeListener) }
    }

    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {


        // This is set again on every bind because holders are recycled and the swipe layout keeps
        // its settings between items.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)

        // With swiping disabled, the edit and delete panels of the row can't be dragged into view
        // by the user.
        viewHolder.swipeLayout.setSwipeEnabled(false)


        viewHolder.add_layout.setVisibility(View.GONE)

        // The total price is forced visible on each bind because the row layout is shared with
        // other screens that may hide it.
        viewHolder.total_item_price.setVisibility(View.VISIBLE)

        // For the English layout, the total price is pinned to the right edge of its
        // RelativeLayout parent. The Arabic layout keeps its XML placement.
        if (LanguagePreferences(context).Language() == "En") {
            val layoutParams = viewHolder.total_item_price.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            viewHolder.total_item_price.setLayoutParams(layoutParams)
        }





        // Alternating stripes: odd positions use item_bg and even positions use white. For
        // example, position 0 is white and position 1 is item_bg. Both branches set the same text
        // colours, so only the background differs.
        if (position % 2 == 1) {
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



        // An empty comment hides the note. Any other value is shown after the localised note label
        // and a space.
        if (orderDetailsItemList!!.get(position).comments == "") {
            viewHolder.item_comment.setVisibility(View.GONE)
        } else {
            viewHolder.item_comment.setVisibility(View.VISIBLE)
            if (LanguagePreferences(activity).Language() == "En") {
                viewHolder.item_comment.setText(context.getResources().getString(R.string.note) + " " + orderDetailsItemList!!.get(
                    position
                ).comments
                )
            } else {
                viewHolder.item_comment.setText(context.getResources().getString(R.string.note_ar) + " " + orderDetailsItemList!!.get(
                    position
                ).comments
                )

            }
        }


        if (orderStatus.equals("Close")) {
            viewHolder.item_rating_card.setVisibility(View.VISIBLE)
        }
        else{
            viewHolder.item_rating_card.setVisibility(View.GONE)
        }

        // A ratingValue of 0 means not rated. Those cards show only the label with no icon. The
        // drawables are cleared so a recycled holder that showed a rated item loses its icon.
        if (orderDetailsItemList!!.get(position).ratingValue == 0) {

            viewHolder.item_rating_card.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (LanguagePreferences(context).Language() == "En") {
                viewHolder.item_rating.setText(context.getResources().getString(R.string.rate) + "")
            }
            else{
                viewHolder.item_rating.setText(context.getResources().getString(R.string.rate_ar) + "")

            }
        } else {
            // Rated cards get a tinted background and show the label followed by the value.
            // setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom. In English
            // the rating icon sits at the end on the right.
            viewHolder.item_rating_card.setCardBackgroundColor(Color.parseColor("#C0EAF5"))

            if (LanguagePreferences(context).Language() == "En") {
                viewHolder.item_rating.setText(
                    context.getResources()
                        .getString(R.string.rate) + " " + orderDetailsItemList!!.get(position).ratingValue
                )

                // Values 1 to 5 each have their own icon. Any other non-zero value falls through
                // to unselected_rate. For example, ratingValue 3 shows the rate label, a space,
                // "3" and item_rate3.
                if (orderDetailsItemList!!.get(position).ratingValue == 1) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.item_rate1,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 2) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.item_rate2,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 3) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.item_rate3,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 4) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.item_rate4,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 5) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.item_rate5,
                        0
                    )
                } else {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.unselected_rate,
                        0
                    )
                }

            } else {
                // The Arabic branch builds the same text. It passes the icon as the first
                // argument, so the icon is drawn on the left.
                viewHolder.item_rating.setText(
                    context.getResources()
                        .getString(R.string.rate_ar) + " " + orderDetailsItemList!!.get(position).ratingValue
                )

                if (orderDetailsItemList!!.get(position).ratingValue == 1) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.item_rate1,
                        0,
                        0,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 2) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.item_rate2,
                        0,
                        0,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 3) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.item_rate3,
                        0,
                        0,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 4) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.item_rate4,
                        0,
                        0,
                        0
                    )
                } else if (orderDetailsItemList!!.get(position).ratingValue == 5) {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.item_rate5,
                        0,
                        0,
                        0
                    )
                } else {
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.unselected_rate,
                        0,
                        0,
                        0
                    )
                }
            }
        }

        // The listener is set on every bind. Tapping a card that already has a rating does
        // nothing.
        viewHolder.item_rating_card.setOnClickListener({

            // Only unrated items open the rating dialog
            if (orderDetailsItemList!!.get(position).ratingValue == 0) {
                // The dialog receives the row position and the whole list, so it can read or
                // update that item by index. It is anchored to the tapped card with Auto.AROUND.
                // The chained result is cast back to CustomItemRatingDialog before show() is
                // called.
                customItemRatingDialog = CustomItemRatingDialog(
                    context,
                    position,
                    orderDetailsItemList!!,
                    "ItemRating",
                    "",
                    0,
                    activity
                ).setClickedView(viewHolder.item_rating_card).autoPosition(Auto.AROUND) as CustomItemRatingDialog
                customItemRatingDialog.show()
            }

        })


        viewHolder.layout_confirm_list.setOnClickListener(View.OnClickListener {


        })


        viewHolder.layout_delete.setOnClickListener {


        }

        viewHolder.edit_layout.setOnClickListener {


        }



        // Only the item type "Regular" shows the bare name. Any other type adds the type in
        // parentheses, the localised itemTypeAr in Arabic. For example, name N and type T show "N
        // (T)".
        if (orderDetailsItemList!!.get(position).itemType == "Regular") {
            if (LanguagePreferences(context).Language() == "En") {

                viewHolder.item_name.setText(orderDetailsItemList!!.get(position).itemNameEn)
            } else {

                viewHolder.item_name.setText(orderDetailsItemList!!.get(position).itemNameAr)
            }
        } else {
            if (LanguagePreferences(context).Language() == "En") {

                viewHolder.item_name.setText(
                    orderDetailsItemList!!.get(position).itemNameEn + " (" + orderDetailsItemList!!.get(
                        position
                    ).itemType + ")"
                )
            } else {
                viewHolder.item_name.setText(
                    orderDetailsItemList!!.get(position).itemNameAr + " (" + orderDetailsItemList!!.get(
                        position
                    ).itemTypeAr + ")"
                )
            }
        }
        // The image path is appended to Constants.IMAGE_URL. Glide loads the result into the row's
        // ImageView.
        Glide.with(context)
            .load(Constants.IMAGE_URL + orderDetailsItemList!!.get(position).itemImage)
            .into(viewHolder.item_img)


        val totalPrice = orderDetailsItemList!!.get(position).totalPrice
        val itemSubTotal = orderDetailsItemList!!.get(position).itemSubTotal

        val flatdiscount = orderDetailsItemList!!.get(position).flatdiscount


        // The row total is totalPrice formatted with Constants.decimalFormat and then passed
        // through Constants.convertToLatinDigits. Unit price and discount use the same two calls.
        viewHolder.total_item_price.setText(
            Constants.convertToLatinDigits(
                Constants.decimalFormat.format(
                    totalPrice
                )
            )
        )


        // Quantity times unit price. For example, quantity 2 with itemSubTotal 15 shows "2 X "
        // followed by 15 as formatted by decimalFormat.
        viewHolder.item_price.setText(
            orderDetailsItemList!!.get(position).quantity.toString() + " X " + Constants.convertToLatinDigits(
                Constants.decimalFormat.format(itemSubTotal)
            )
        )

        viewHolder.item_price.setTextColor(context.resources.getColor(R.color.textcolor))

        // Any non-zero flatdiscount, compared exactly against 0.0, shows the savings line with the
        // item's promoCode. The English sentence is written inline, while the Arabic one starts
        // from the you_save_ar string.
        if (flatdiscount != 0.0) {
            if (LanguagePreferences(context).Language() == "En") {
                viewHolder.flatdic.setText("You saved ${Constants.convertToLatinDigits(Constants.decimalFormat.format(flatdiscount))} with ${orderDetailsItemList!!.get(position).promoCode}")

            } else {
                viewHolder.flatdic.setText(context.getResources().getString(R.string.you_save_ar) +
                        Constants.convertToLatinDigits(Constants.decimalFormat.format(flatdiscount)) + " with ${orderDetailsItemList!!.get(position).promoCode}"
                )

            }
            viewHolder.flatdic.setVisibility(View.VISIBLE)
        } else {
            viewHolder.flatdic.setVisibility(View.GONE)
        }

        // A non-zero consumedPoints means the item was paid for with points. The bold reward
        // message and a "- N point" line are both shown. Otherwise both views are hidden, so bold
        // styling left on a recycled holder stays out of sight.
        if (orderDetailsItemList!!.get(position).consumedPoints != 0) {
            viewHolder.message.setTypeface(viewHolder.message.typeface, Typeface.BOLD)

            viewHolder.message.setVisibility(View.VISIBLE)
            viewHolder.message.setTextColor(Color.parseColor("#228AC0"))

            if (LanguagePreferences(context).Language() == "En") {

                viewHolder.message.setText(
                    context.getResources()
                        .getString(R.string.its_on_us) + " " + orderDetailsItemList!!.get(
                        position
                    ).consumedPoints + " " + context.getResources()
                        .getString(R.string.points_reward_applied)
                )
            } else {
                viewHolder.message.setText(
                    context.getResources()
                        .getString(R.string.its_on_us_ar) + " " + orderDetailsItemList!!.get(
                        position
                    ).consumedPoints + " " + context.getResources()
                        .getString(R.string.points_reward_applied_ar)
                )
            }


            viewHolder.consumed_points.setVisibility(View.VISIBLE)
            if (LanguagePreferences(context).Language() == "En") {
                viewHolder.consumed_points.setText(
                    "- " + orderDetailsItemList!!.get(position).consumedPoints + " " + context.getResources().getString(R.string.point)
                )
            } else {
                viewHolder.consumed_points.setText(
                    "- " + orderDetailsItemList!!.get(position).consumedPoints + " " + context.getResources().getString(R.string.point_ar)
                )

            }
        } else {

            viewHolder.message.setVisibility(View.GONE)
            viewHolder.consumed_points.setVisibility(View.GONE)
        }


        // item_qty is the view looked up by id txt_qty in the holder.
        viewHolder.item_qty.setText(
            orderDetailsItemList!!.get(position).quantity.toString()
        )


        // Add-on text is built only when additionals is non-null and non-empty. In every other
        // case the list is hidden and cleared, and any grinder name is not shown at all.
        if (orderDetailsItemList!!.get(position).additionals != null) {
            if (orderDetailsItemList!!.get(position).additionals!!.size != 0) {

                var text: String=""

                // grinder_layout is hidden in both branches. The grinder, when present, is instead
                // placed first in the add-on text with quantity 1. The Arabic branch also tests
                // grinderNameEn, so an empty English grinder name hides the Arabic one too.
                if (orderDetailsItemList!!.get(position).grinderNameEn == "") {
                    viewHolder.grinder_layout.setVisibility(View.GONE)
                    text = ""
                }
                else {
                    viewHolder.grinder_layout.setVisibility(View.GONE)
                    if (LanguagePreferences(activity).Language() == "En") {
                        text = orderDetailsItemList!!.get(position).grinderNameEn +
                                " X 1"

                    } else {
                        text = "1" +
                                " X "+orderDetailsItemList!!.get(position).grinderNameAr

                    }
                }



                // English joins entries as "name X qty" separated by ", ". For example, grinder G
                // with add-ons A×2 and B×1 gives "G X 1, A X 2, B X 1".
                for (i in orderDetailsItemList!!.get(position).additionals!!.indices) {
                    if (LanguagePreferences(context).Language() == "En") {
                        if (text == "") {
                            text =
                                orderDetailsItemList!!.get(position).additionals!!.get(i).additionalEn + " X " +
                                        orderDetailsItemList!!.get(position).additionals!!.get(i).quantity
                        } else {
                            text = text +
                                    ", " +
                                    orderDetailsItemList!!.get(position).additionals!!.get(i).additionalEn + " X " + orderDetailsItemList!!.get(
                                position
                            ).additionals!!.get(i).quantity

                        }
                    } else {
                        if (text == "") {
                            // Arabic entries put the quantity first and start with a right-to-left
                            // mark. Every append after the first prefixes another mark to the
                            // whole string, so the text ends up with one mark per add-on.
                            text = "\u200F"+
                                    orderDetailsItemList!!.get(position).additionals!!.get(i).quantity.toString() + " X " +orderDetailsItemList!!.get(
                                position
                            ).additionals!!.get(i).additionalAr


                        } else {
                            text = "\u200F"+
                                    text + " ," +orderDetailsItemList!!.get(position).additionals!!.get(i).quantity.toString() + " X " +orderDetailsItemList!!.get(
                                position
                            ).additionals!!.get(i).additionalAr

                        }

                    }
                }
                // txt_additional is hidden in all three branches. Only additional_list ever shows
                // add-on text.
                viewHolder.additional_list.setVisibility(View.VISIBLE)
                viewHolder.additional_list.setText(text)
                viewHolder.txt_additional.setVisibility(View.GONE)
            } else {
                viewHolder.additional_list.setVisibility(View.GONE)
                viewHolder.additional_list.setText("")
                viewHolder.txt_additional.setVisibility(View.GONE)
            }
        } else {
            viewHolder.additional_list.setVisibility(View.GONE)
            viewHolder.additional_list.setText("")
            viewHolder.txt_additional.setVisibility(View.GONE)
        }


        // Must stay after the row is filled. It registers the row with RecyclerSwipeAdapter's item
        // manager under this position, which tracks the swipe state of each row.
        mItemManger.bindView(viewHolder.itemView, position)

    }

    /**
     * Throws if the list was never set, because of the forced unwrap.
     */
    override fun getItemCount(): Int {
        return orderDetailsItemList!!.size
    }

    /**
     * Every row uses the same swipe layout id. It must match the SwipeLayout id that
     * SimpleViewHolder looks up in both row layouts.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }


    /**
     * Looks up all row views once, when the holder is created. Both the English and Arabic row
     * layouts must contain every id used below.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var swipeLayout: SwipeLayout
        var edit_layout: LinearLayout
        var layout_delete: LinearLayout
        var add_layout: LinearLayout
        var layout_confirm_list: LinearLayout
        var grinder_layout: LinearLayout

        var item_name: TextView
        var item_img: ImageView
        var item_price: TextView
        var message: TextView
        var grinder_name: TextView
        var img_plus: ImageView
        var img_mins: ImageView
        var item_qty: TextView
        var total_item_price: TextView
        var txt_additional: TextView
        var additional_list: TextView
        var weight: TextView
        var consumed_points: TextView
        var item_comment: TextView
        var item_rating: TextView
        var flatdic: TextView
        var item_rating_card: CardView

        init {

                swipeLayout = itemView.findViewById(R.id.swipe)
                edit_layout = itemView.findViewById(R.id.edit_layout)
                layout_delete = itemView.findViewById(R.id.layout_delete)
                add_layout = itemView.findViewById(R.id.add_layout)
                layout_confirm_list = itemView.findViewById(R.id.layout_confirm_list)
                item_name = itemView.findViewById(R.id.item_name)
                item_img = itemView.findViewById(R.id.item_img)
                item_price = itemView.findViewById(R.id.item_price)
                grinder_layout = itemView.findViewById(R.id.grinder_layout)
                grinder_name = itemView.findViewById(R.id.grinder_name)

                img_plus = itemView.findViewById(R.id.img_plus)
                img_mins = itemView.findViewById(R.id.img_mins)
                // The field names differ from the layout ids here. item_qty reads txt_qty, and
                // weight reads qty.
                item_qty = itemView.findViewById(R.id.txt_qty)
                total_item_price = itemView.findViewById(R.id.total_item_price)
                txt_additional = itemView.findViewById(R.id.txt_additional)
                additional_list = itemView.findViewById(R.id.additional_list)
                weight = itemView.findViewById(R.id.qty)
                message = itemView.findViewById(R.id.message)
                consumed_points = itemView.findViewById(R.id.consumed_points)
                item_comment = itemView.findViewById(R.id.item_comment)
                item_rating_card = itemView.findViewById(R.id.item_rating_card)
                item_rating = itemView.findViewById(R.id.item_rating)
                flatdic = itemView.findViewById(R.id.flatdic)


            itemView.setOnClickListener {

            }
        }
    }


}
