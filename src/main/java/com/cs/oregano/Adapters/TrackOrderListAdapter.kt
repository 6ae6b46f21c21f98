/*
 * Shows each item of one tracked order as a row in a RecyclerView built on the swipe library's
 * adapter, picking English or Arabic layouts, text and icon sides from LanguagePreferences.
 * onCreateViewHolder inflates a row and attaches the shared swipe listener, and onBindViewHolder
 * fills it from orderDetailsItemList at that position. Rows can show a rating card that opens a
 * rating dialog, item notes, a flat-discount line, points text and a joined list of grinder and
 * additionals. The plus, minus and delete listeners first store their action and the row in the
 * adapter fields action and pos, then run UpdateCartApi or RemoveCartApi. On a true status from
 * the server these tasks only call notifyDataSetChanged, so rows rebind from the list already
 * held.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomTrackOrderItemRatingDialog
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.xujiaji.happybubble.Auto

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * orderDetailsItemList is nullable, but getItemCount and onBindViewHolder dereference it with !!,
 * so the adapter must get a non-null list before the RecyclerView asks for its size. order_status
 * decides whether the rating card is shown, and order_id is the only value sent by the remove
 * request.
 */
class TrackOrderListAdapter(
    var context: Context,
    var consumedPoints: Int,
    var order_id: String,
    var orderDetailsItemList: ArrayList<TrackOrderList.ItemsEntity>?,
    var order_status: String,
    var order_status_ar: String,
    var activity: Activity
) : RecyclerSwipeAdapter<TrackOrderListAdapter.SimpleViewHolder>() {
    /**
     * Set to the tapped row's position by the plus, minus and delete listeners just before a cart
     * task starts.
     */
    var pos = 0
    var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Written by the plus and minus listeners before UpdateCartApi runs and read in
     * prepareUpdatecartJson, so building that JSON before any tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var action: String
    /**
     * Holds the rating dialog most recently opened from a rating card. Each tap on an unrated card
     * replaces it.
     */
    lateinit var customTrackOrderItemRatingDialog: CustomTrackOrderItemRatingDialog
    /**
     * One listener instance is shared by every row created in onCreateViewHolder. Its onOpen does
     * nothing.
     */
    private val swipeListener = object : SimpleSwipeListener() {
        override fun onOpen(layout: SwipeLayout) {}
    }
    /**
     * The layout is chosen with a case-insensitive match on "En", so "en" or "EN" also get the
     * English layout. Several bind steps compare case-sensitively instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view: View
        val languagePreferences = LanguagePreferences(context)
        view = if (languagePreferences.Language()
                .equals("En", ignoreCase = true)
        ) LayoutInflater.from(parent.context)
            .inflate(R.layout.order_details_item_list, parent, false) else LayoutInflater.from(
            parent.context
        ).inflate(R.layout.order_details_item_list_ar, parent, false)
        // Attaches the shared swipe listener once per created holder, not on each bind, so
        // recycled rows do not collect duplicate listeners.
        return SimpleViewHolder(view).also { it.swipeLayout.addSwipeListener(swipeListener) }
    }

    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {
        var itemName = ""
        // Swiping is turned off and add_layout is hidden on every bind, so the swipe actions stay
        // hidden here even though their listeners are set below.
        viewHolder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        viewHolder.swipeLayout.isSwipeEnabled = false
        viewHolder.add_layout.visibility = View.GONE
        viewHolder.total_item_price.visibility = View.VISIBLE
        // Only the exact string "En" takes this branch. The rule pins the total price to the
        // parent's right edge on top of whatever the layout already defines.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            var params =
                viewHolder.total_item_price.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            viewHolder.total_item_price.layoutParams = params
        }
        // Rows alternate backgrounds: odd positions get colour 0 (fully transparent), so the
        // parent shows through, and even positions get white. Both branches set a colour, so a
        // recycled row never keeps the previous row's background.
        if (position % 2 == 1) {
            viewHolder.layout_confirm_list.setBackgroundColor(0)
        } else {
            viewHolder.layout_confirm_list.setBackgroundColor(context.resources.getColor(R.color.white))
        }

        // The rating card is shown only when order_status equals "Close" exactly, case-sensitive.
        // Any other status, including "close", hides it.
        if(order_status.equals("Close")){
            viewHolder.item_rating_card.visibility=View.VISIBLE
        }else{
            viewHolder.item_rating_card.visibility=View.GONE
        }

        // Local non-null copy for the bind code below; the click listeners read the field again
        // when they run.
        val orderDetailsItemList = this.orderDetailsItemList!!
        // A ratingValue of 0 means the item has no rating yet: the card is white and shows the
        // plain rate label. Any other value shows a tinted card and the label followed by the
        // number.
        if(orderDetailsItemList[position].ratingValue==0){
            viewHolder.item_rating_card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                viewHolder.item_rating.setText(context.resources.getString(R.string.rate))
                viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unselected_rate,0)
            }else{
                viewHolder.item_rating.setText(context.resources.getString(R.string.rate_ar))
                viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselected_rate,0,0,0)

            }
        }else{
            viewHolder.item_rating_card.setCardBackgroundColor(Color.parseColor("#C0EAF5"));
            // The English branch puts the icon on the right (fourth argument), and the Arabic
            // branch puts it on the left (first argument).
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                viewHolder.item_rating.setText(context.resources.getString(R.string.rate)+" "+orderDetailsItemList[position].ratingValue)

                // Values 1 to 5 each pick their own icon. Any other non-zero value, such as 6 or
                // -1, still prints the number, for example "rate 6", but falls back to the
                // unselected icon.
                if(orderDetailsItemList[position].ratingValue==1){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.item_rate1,0)
                }else if(orderDetailsItemList[position].ratingValue==2){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.item_rate2,0)
                }else if(orderDetailsItemList[position].ratingValue==3){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.item_rate3,0)
                }else if(orderDetailsItemList[position].ratingValue==4){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.item_rate4,0)
                }else if(orderDetailsItemList[position].ratingValue==5){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.item_rate5,0)
                }else{
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unselected_rate,0)
                }
            }else{
                viewHolder.item_rating.setText(context.resources.getString(R.string.rate_ar)+" "+orderDetailsItemList[position].ratingValue)
                if(orderDetailsItemList[position].ratingValue==1){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_rate1,0,0,0)
                }else if(orderDetailsItemList[position].ratingValue==2){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_rate2,0,0,0)
                }else if(orderDetailsItemList[position].ratingValue==3){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_rate3,0,0,0)
                }else if(orderDetailsItemList[position].ratingValue==4){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_rate4,0,0,0)
                }else if(orderDetailsItemList[position].ratingValue==5){
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_rate5,0,0,0)
                }else{
                    viewHolder.item_rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselected_rate,0,0,0)
                }
            }
        }

        // The lambda keeps the position this row was bound with and reads ratingValue again when
        // tapped, so rating an item and rebinding the row makes later taps do nothing.
        viewHolder.item_rating_card.setOnClickListener({
            if(this.orderDetailsItemList!![position].ratingValue==0){
                // The dialog gets the whole list plus the row's position, is anchored to the
                // tapped card, and places itself around it through the bubble library's
                // Auto.AROUND. The cast is needed because the builder calls return the dialog's
                // base type.
                customTrackOrderItemRatingDialog =
                    CustomTrackOrderItemRatingDialog(
                        context,
                        position,
                        this.orderDetailsItemList!!,
                        "ItemRating",
                        "",
                        0,
                        activity
                    ).setClickedView(viewHolder.item_rating_card)
                        .autoPosition(Auto.AROUND) as CustomTrackOrderItemRatingDialog
                customTrackOrderItemRatingDialog.show()
            }
        })
        // The empty listeners on the row body and the edit layout only make those views clickable,
        // without any action.
        viewHolder.layout_confirm_list.setOnClickListener { }
        // Only fires if the swipe layout can be revealed, and swiping is turned off on every bind
        // above.
        viewHolder.layout_delete.setOnClickListener {
            pos = position
            // Connectivity is checked by comparing NetworkUtil's status text to the exact phrase
            // "Not connected to Internet", ignoring case. Any other text counts as online.
            if (!NetworkUtil.getConnectivityStatusString(context)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                // The remove request body carries only order_id, so it is the same for every row.
                // The stored pos is not part of it.
                RemoveCartApi().execute()
            } else {
                if (LanguagePreferences(context).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        viewHolder.edit_layout.setOnClickListener { }
        // Only an exactly empty comments string hides the note. Any other value is shown after the
        // localized note label.
        if (orderDetailsItemList[position].comments == "") {
            viewHolder.item_comment.visibility = View.GONE
        } else {
            viewHolder.item_comment.visibility = View.VISIBLE
            if (LanguagePreferences(activity).Language()
                    .equals("En", ignoreCase = false)
            ) {
                viewHolder.item_comment.text =
                    context.resources.getString(R.string.note) + " " + orderDetailsItemList[position].comments
            } else {
                viewHolder.item_comment.text =
                    context.resources.getString(R.string.note_ar) + " " + orderDetailsItemList[position].comments
            }
        }
        // "Regular" items show just the name. Other types add the type in brackets, so itemNameEn
        // "Latte" with itemTypeEn "Large" shows "Latte (Large)". The match is case-sensitive, so
        // "regular" would also get brackets.
        if (orderDetailsItemList[position].itemTypeEn.equals("Regular", ignoreCase = false)) {
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = false)
            ) {
                viewHolder.item_name.text = orderDetailsItemList[position].itemNameEn
            } else {
                viewHolder.item_name.text = orderDetailsItemList[position].itemNameAr
            }
        } else {
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = false)
            ) {
                itemName =
                    orderDetailsItemList[position].itemNameEn + " (" + orderDetailsItemList[position].itemTypeEn + ")"
                viewHolder.item_name.text = itemName
            } else {
                itemName =
                    orderDetailsItemList[position].itemNameAr + " (" + orderDetailsItemList[position].itemTypeAr + ")"
                viewHolder.item_name.text = itemName
            }
        }
        // The image path from the item is appended directly to Constants.IMAGE_URL, and Glide
        // loads it into the row.
        Glide.with(context).load(Constants.IMAGE_URL + orderDetailsItemList[position].image)
            .into(viewHolder.item_img)
        // Both price fields and the discount are read once and formatted through
        // Constants.decimalFormat and then convertToLatinDigits, so digits stay Latin in both
        // languages.
        val flatDiscount = orderDetailsItemList[position].flatDiscount
        val totalPrice = orderDetailsItemList[position].totalPrice
        val itemSubTotal = orderDetailsItemList[position].itemSubTotal
        viewHolder.total_item_price.text =
            Constants.convertToLatinDigits(Constants.decimalFormat.format(totalPrice))
        // Shows quantity times unit subtotal: quantity 2 and itemSubTotal 15.0 give "2 X "
        // followed by 15.0 formatted by decimalFormat and convertToLatinDigits. The row total shows
        // totalPrice as received, not this product.
        viewHolder.item_price.text = orderDetailsItemList[position].quantity
            .toString() + " X " + Constants.convertToLatinDigits(
            Constants.decimalFormat.format(itemSubTotal)
        )
        // Exactly 0.0 hides the discount line. Any other amount, negative included, is shown with
        // the item's promoCode. The Arabic text uses a localized prefix but keeps the literal "
        // with ".
        if (flatDiscount != 0.0) {
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = false)
            ) {
                viewHolder.flatdic.text =
                    "You saved " + Constants.convertToLatinDigits(
                        Constants.decimalFormat.format(
                            flatDiscount
                        )
                    ) + " with " + orderDetailsItemList[position].promoCode
            } else {
                viewHolder.flatdic.text =
                    context.resources.getString(R.string.you_save_ar) + Constants.convertToLatinDigits(
                        Constants.decimalFormat.format(
                            flatDiscount
                        )
                    ) + " with " + orderDetailsItemList[position].promoCode
            }
            viewHolder.flatdic.visibility = View.VISIBLE
        } else {
            viewHolder.flatdic.visibility = View.GONE
        }
        viewHolder.item_price.setTextColor(context.resources.getColor(R.color.textcolor))
        // Plus and minus differ only in the action they store ("+" or "-"). Both record the row in
        // pos and share the same connectivity check and error toasts as delete.
        viewHolder.img_plus.setOnClickListener {
            action = "+"
            pos = position
            if (!NetworkUtil.getConnectivityStatusString(context)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                UpdateCartApi().execute()
            } else {
                if (LanguagePreferences(context).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        viewHolder.img_mins.setOnClickListener {
            action = "-"
            pos = position
            if (!NetworkUtil.getConnectivityStatusString(context)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                UpdateCartApi().execute()
            } else {
                if (LanguagePreferences(context).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // A non-zero consumedPoints shows a bold blue message and a "- N point" line. For example,
        // 50 gives "- 50 " followed by the localized point label. With 0, both views are hidden,
        // so recycled rows do not keep old text.
        if (orderDetailsItemList[position].consumedPoints != 0) {
            viewHolder.message.setTypeface(viewHolder.message.typeface, Typeface.BOLD)
            viewHolder.message.visibility = View.VISIBLE
            viewHolder.message.setTextColor(Color.parseColor("#228AC0"))
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = false)
            ) {
                viewHolder.message.text =
                    context.resources.getString(R.string.its_on_us) + " " + orderDetailsItemList[position].consumedPoints + " " + context.resources.getString(
                        R.string.points_reward_applied
                    )
            } else {
                viewHolder.message.text =
                    context.resources.getString(R.string.its_on_us_ar) + " " + orderDetailsItemList[position].consumedPoints + " " + context.resources.getString(
                        R.string.points_reward_applied_ar
                    )
            }
            viewHolder.consumed_points.visibility = View.VISIBLE
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = false)
            ) {
                viewHolder.consumed_points.text = "- " + orderDetailsItemList[position]
                    .consumedPoints + " " + context.resources.getString(R.string.point)
            } else {
                viewHolder.consumed_points.text = "- " + orderDetailsItemList[position]
                    .consumedPoints + " " + context.resources.getString(R.string.point_ar)
            }
        } else {
            viewHolder.message.visibility = View.GONE
            viewHolder.consumed_points.visibility = View.GONE
        }
        // Quantity is always set, even though the plus and minus controls around it cannot change
        // the row locally.
        viewHolder.item_qty.text = orderDetailsItemList[position].quantity.toString()
        // The grinder name is only used inside this branch, so an item with a grinder but a null
        // or empty additionals list shows no grinder or additional text at all.
        if (orderDetailsItemList[position].additionals != null && orderDetailsItemList[position]
                .additionals!!.size != 0
        ) {
            var grinder_Name: String
            // An empty grinderNameEn means no grinder, and the joined text then starts with the
            // first additional. grinder_layout is hidden in both branches, because the grinder
            // appears inside additional_list instead.
            if (orderDetailsItemList[position].grinderNameEn.equals("", ignoreCase = false)) {
                viewHolder.grinder_layout.visibility = View.GONE
                grinder_Name = ""
            } else {
                viewHolder.grinder_layout.visibility = View.GONE
                if (LanguagePreferences(activity).Language()
                        .equals("En", ignoreCase = false)
                ) {
                    // English puts the name before the count ("Fine X 1"). Arabic puts the count
                    // first ("1 X name") to read correctly right to left.
                    grinder_Name = orderDetailsItemList[position].grinderNameEn + " X 1"
                } else {
                    grinder_Name = "1" + " X " + orderDetailsItemList[position].grinderNameAr
                }
            }
            val AdditionalPOJO =
                orderDetailsItemList[position].additionals
            val size = AdditionalPOJO!!.size
            // English example: grinder "Fine" and additionals Milk x2 and Sugar x1 give "Fine X 1,
            // Milk X 2, Sugar X 1". Without a grinder the text starts at "Milk X 2".
            for (i in 0 until size) {
                if (LanguagePreferences(context).Language()
                        .equals("En", ignoreCase = false)
                ) {
                    grinder_Name = if (grinder_Name.equals("")) {
                        AdditionalPOJO[i].nameEn + " X " + AdditionalPOJO[i].quantity
                    } else {
                        grinder_Name + ", " + AdditionalPOJO[i].nameEn + " X " + AdditionalPOJO[i].quantity
                    }
                } else {
                    // Each Arabic step puts a right-to-left mark (U+200F) in front of the whole
                    // string, so three additionals leave three leading marks. The separator is
                    // written " ," so it sits correctly in right-to-left text.
                    grinder_Name = if (grinder_Name.equals("")) {
                        "\u200F" + AdditionalPOJO[i].quantity + " X " + AdditionalPOJO[i].nameAr
                    } else {
                        "\u200F" + grinder_Name + " ," + AdditionalPOJO[i].quantity + " X " + AdditionalPOJO[i].nameAr
                    }
                }
            }
            // txt_additional is hidden in both branches, and only additional_list carries the
            // joined text.
            viewHolder.additional_list.visibility = View.VISIBLE
            viewHolder.additional_list.text = grinder_Name
            viewHolder.txt_additional.visibility = View.GONE
        } else {
            // The text is cleared as well as hidden so a recycled row cannot show a previous
            // item's additionals.
            viewHolder.additional_list.visibility = View.GONE
            viewHolder.additional_list.text = ""
            viewHolder.txt_additional.visibility = View.GONE
        }
        // Hands the row and its position to the swipe library's item manager, which keeps track of
        // swipe layouts by position. This needs getSwipeLayoutResourceId to match the layout's
        // swipe id.
        mItemManger.bindView(viewHolder.itemView, position)
    }

    /**
     * Throws NullPointerException if orderDetailsItemList is null.
     */
    override fun getItemCount(): Int {
        return orderDetailsItemList!!.size
    }

    /**
     * Looks up every row view once per holder. Both row layouts must define all these ids with
     * matching view types, or the casts throw when the holder is built.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout: SwipeLayout
        var edit_layout: LinearLayout
        var layout_delete: LinearLayout
        var add_layout: LinearLayout
        var item_name: TextView
        var grinder_name: TextView
        var item_img: ImageView
        var item_price: TextView
        var flatdic: TextView
        var img_plus: ImageView
        var img_mins: ImageView
        var item_qty: TextView
        var total_item_price: TextView
        var txt_additional: TextView
        var additional_list: TextView
        var message: TextView
        var consumed_points: TextView
        var layout_confirm_list: LinearLayout
        var grinder_layout: LinearLayout
        var item_comment: TextView
        var item_rating_bg_layout: LinearLayout
        var item_rating: TextView
        var item_rating_card: CardView

        init {
            swipeLayout = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
            edit_layout = itemView.findViewById<View>(R.id.edit_layout) as LinearLayout
            layout_delete = itemView.findViewById<View>(R.id.layout_delete) as LinearLayout
            add_layout = itemView.findViewById<View>(R.id.add_layout) as LinearLayout
            layout_confirm_list =
                itemView.findViewById<View>(R.id.layout_confirm_list) as LinearLayout
            grinder_layout = itemView.findViewById<View>(R.id.grinder_layout) as LinearLayout
            item_name = itemView.findViewById<View>(R.id.item_name) as TextView
            grinder_name = itemView.findViewById<View>(R.id.grinder_name) as TextView
            item_img = itemView.findViewById<View>(R.id.item_img) as ImageView
            item_price = itemView.findViewById<View>(R.id.item_price) as TextView
            flatdic = itemView.findViewById<View>(R.id.flatdic) as TextView
            img_plus = itemView.findViewById<View>(R.id.img_plus) as ImageView
            img_mins = itemView.findViewById<View>(R.id.img_mins) as ImageView
            item_qty = itemView.findViewById<View>(R.id.txt_qty) as TextView
            total_item_price = itemView.findViewById<View>(R.id.total_item_price) as TextView
            txt_additional = itemView.findViewById<View>(R.id.txt_additional) as TextView
            additional_list = itemView.findViewById<View>(R.id.additional_list) as TextView
            message = itemView.findViewById<View>(R.id.message) as TextView
            consumed_points = itemView.findViewById<View>(R.id.consumed_points) as TextView
            item_comment = itemView.findViewById<View>(R.id.item_comment) as TextView
            item_rating_bg_layout = itemView.findViewById<View>(R.id.item_rating_bg_layout) as LinearLayout

            item_rating = itemView.findViewById<View>(R.id.item_rating) as TextView
            item_rating_card = itemView.findViewById<View>(R.id.item_rating_card) as CardView
            // The empty listener makes the whole row clickable without any action.
            itemView.setOnClickListener { }
        }
    }

    /**
     * Every row uses the same swipe container id from the row layouts.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * With action "+" this builds {"Action":"+","RequestBy":2}. No item or row identifier goes
     * into the body.
     */
    private fun prepareUpdatecartJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("Action", action)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Builds {"OrderId": order_id} from the constructor value. The log line reuses the update
     * function's tag text.
     */
    private fun prepareRemovecartJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("OrderId", order_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * onPreExecute runs on the main thread and builds the body from the current action.
     * doInBackground only enqueues the Retrofit call and returns null at once, so the response
     * arrives later through the callback and not through onPostExecute.
     */
    inner class UpdateCartApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareUpdatecartJson()
        }

        protected override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(
                APIInterface::class.java
            )
            // RequestBody.create with the "application/json" media type sends inputStr unchanged.
            // The !! relies on onPreExecute having run first.
            val call = apii.getUpdateCart(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!
                )
            )
            // The callbacks run on the main thread with Retrofit's default Android executor, so
            // notifyDataSetChanged and the Toasts below can be called from them.
            call!!.enqueue(object : Callback<LoadCartList?> {
                override fun onResponse(
                    call: Call<LoadCartList?>,
                    response: Response<LoadCartList?>
                ) {
                    if (response.isSuccessful) {
                        val loadCartList = response.body()
                        // A successful HTTP reply with a null body throws here. A true status only
                        // rebinds the existing list; the returned LoadCartList is not copied into
                        // the adapter.
                        if (loadCartList!!.status) {
                            try {
                                notifyDataSetChanged()
                            } catch (e: Exception) {
                            }
                        } else {
                            // A false status shows the server's message in a one-button dialog,
                            // using the English or Arabic message, title and button text by
                            // case-insensitive language match.
                            val messageEn = loadCartList!!.messageEn
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Constants.showOneButtonAlertDialog(
                                    messageEn,
                                    context.resources.getString(R.string.app_name),
                                    context.resources.getString(R.string.ok),
                                    activity
                                )
                            } else {
                                val messageAr = loadCartList!!.messageAr
                                Constants.showOneButtonAlertDialog(
                                    messageAr,
                                    context.resources.getString(R.string.app_name_ar),
                                    context.resources.getString(R.string.ok_ar),
                                    activity
                                )
                            }
                        }
                    } else {
                        // A non-2xx reply is treated as the server being unreachable, whatever the
                        // status code.
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<LoadCartList?>, t: Throwable) {
                    // On failure, connectivity is checked again to choose between the
                    // no-connection message and the cannot-reach-server message.
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                }
            })
            // The null result is not used, since all handling happens in the enqueued callback.
            return null
        }
    }

    /**
     * Works the same way as UpdateCartApi but calls getRemoveCart with the order-id body, and
     * treats the response the same way.
     */
    inner class RemoveCartApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRemovecartJson()
        }

        protected override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(
                APIInterface::class.java
            )
            val call = apii.getRemoveCart(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!
                )
            )
            call!!.enqueue(object : Callback<LoadCartList?> {
                override fun onResponse(
                    call: Call<LoadCartList?>,
                    response: Response<LoadCartList?>
                ) {
                    if (response.isSuccessful) {
                        val loadCartList = response.body()
                        // As with the update, success only rebinds the current list, so a removed
                        // item stays visible until the adapter is given new data.
                        if (loadCartList!!.status) {
                            try {
                                notifyDataSetChanged()
                            } catch (e: Exception) {
                            }
                        } else {
                            val messageEn = loadCartList!!.messageEn
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Constants.showOneButtonAlertDialog(
                                    messageEn,
                                    context.resources.getString(R.string.app_name),
                                    context.resources.getString(R.string.ok),
                                    activity
                                )
                            } else {
                                val messageAr = loadCartList!!.messageAr
                                Constants.showOneButtonAlertDialog(
                                    messageAr,
                                    context.resources.getString(R.string.app_name_ar),
                                    context.resources.getString(R.string.ok_ar),
                                    activity
                                )
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Uses the same failure rule as the update task: offline text when the
                // connectivity string reports no internet, otherwise the server-unreachable text.
                override fun onFailure(call: Call<LoadCartList?>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                }
            })
            return null
        }
    }
}
