/*
 * Binds wish-list entries into swipeable RecyclerView rows and picks the English or Arabic layout
 * and text from LanguagePreferences. It works out each row's shown price from the size, grinder
 * and add-on prices, plus any promotion. Add-to-cart and remove buttons go straight to
 * CartActivity when the context is that activity; otherwise they send local broadcasts that carry
 * the row position. The quantity and delete buttons first check connectivity, then store the row
 * position and action in shared adapter fields and start an AsyncTask that posts JSON built from
 * those fields through Retrofit. Those fields must be set before execute(), because onPreExecute
 * and the response handlers read them.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.CartActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Callback
import retrofit2.Response

/**
 * wishList is nullable, but every read uses !!, so it must be set before the RecyclerView asks for
 * the item count or binds a row. context supplies resources and decides how clicks are dispatched;
 * activity is handed to the alert-dialog helper.
 */
class WishItemsListAdapter(
    var context: Context,
    var wishList: ArrayList<WishList.DataEntity>?,
    var activity: Activity
) : RecyclerSwipeAdapter<WishItemsListAdapter.SimpleViewHolder>() {
    /**
     * Holds "+" or "-", set by the quantity buttons. Because it is lateinit, reading it before any
     * quantity tap throws UninitializedPropertyAccessException, and prepareUpdatecartJson reads
     * it.
     */
    lateinit var action: String
    /**
     * Index of the row that was tapped last, shared by all rows. RemoveCartApi removes
     * wishList[pos] when its response arrives, so a second tap before then changes which entry is
     * removed.
     */
    var pos = 0
    /**
     * Read by prepareRemovecartJson as the OrderId value of the remove request.
     */
    var order_id = ""
    var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view: View
        // The comparison ignores case, so "en" or "EN" also picks the English layout; any other
        // language value inflates the Arabic one. Both layouts must contain every id
        // SimpleViewHolder looks up, because its non-null properties throw if findViewById finds
        // nothing.
        view = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.wish_item_list, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.wish_item_list_ar, parent, false)
        }

        val holder = SimpleViewHolder(view)
        holder.swipeLayout.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {
            }
        })
        return holder
    }

    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {
        // Swiping is turned off right after this for every row, so LayDown mode only takes effect
        // if isSwipeEnabled is turned back on.
        viewHolder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown

        viewHolder.swipeLayout.isSwipeEnabled = false
        viewHolder.add_layout.visibility = View.GONE
        viewHolder.total_item_price.visibility = View.GONE
        // Only English rows get the right-align rule; Arabic rows keep the alignment from their
        // own layout. This check is case-sensitive, unlike the layout choice in
        // onCreateViewHolder.
        if (LanguagePreferences(context).Language().equals("En")) {
            val params =
                viewHolder.total_item_price.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            viewHolder.total_item_price.layoutParams = params
        }
        viewHolder.layout_confirm_list.setBackgroundColor(context.resources.getColor(R.color.white))
        // position is captured when the row is bound. Outside CartActivity, a receiver must be
        // registered with LocalBroadcastManager for the "onWishListAddToCart" action and read the
        // "pos" extra.
        viewHolder.add_bag.setOnClickListener {

            if (context is CartActivity) {
                (context as CartActivity).onWishListAddToCart(position)
            } else {
                val intent = Intent("onWishListAddToCart")
                intent.putExtra("pos", position);
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
            }
        }

        // Same dispatch as add-to-cart, except that the broadcast action is
        // "onRemoveWishlistItem", again with the row index in "pos".
        viewHolder.remove_item.setOnClickListener {

            if (context is CartActivity) {
                (context as CartActivity).onWishListRemoveItem(position)
            } else {
                val intent = Intent("onRemoveWishlistItem")
                intent.putExtra("pos", position);
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
            }

        }

        viewHolder.layout_confirm_list.setOnClickListener {
        }

        // pos is stored before the request starts, because RemoveCartApi's success handler removes
        // the entry at that index.
        viewHolder.layout_delete.setOnClickListener {


            pos = position
            // Offline is detected only when NetworkUtil returns exactly this text (case ignored);
            // any other returned string counts as connected and the request is sent.
            if (!NetworkUtil.getConnectivityStatusString(context)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                RemoveCartApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                else
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
            }

        }

        viewHolder.edit_layout.setOnClickListener {
        }


        // An empty comment hides the note line; otherwise the note shows the localized label, a
        // space, then the comment. The language here is read through activity rather than context.
        if (wishList!![position].comments.equals("")) {
            viewHolder.item_comment.visibility = View.GONE
        } else {
            viewHolder.item_comment.visibility = View.VISIBLE
            if (LanguagePreferences(activity).Language().equals("En")) {
                viewHolder.item_comment.text =
                    context.resources.getString(R.string.note) + " " + wishList!![position].comments
            } else {
                viewHolder.item_comment.text =
                    context.resources.getString(R.string.note_ar) + " " + wishList!![position].comments
            }
        }
        // The "Regular" size shows only the item name; any other size adds its localized size name
        // in parentheses, giving the form "Name (Size)".
        if (wishList!![position].sizeNameEn.equals("Regular")) {
            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.item_name.text = wishList!![position].nameEn

            } else {
                viewHolder.item_name.text = wishList!![position].nameAr

            }
        } else {
            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.item_name.text =
                    wishList!![position].nameEn + " (" + wishList!![position].sizeNameEn + ")"

            } else {

                viewHolder.item_name.text =
                    wishList!![position].nameAr + " (" + wishList!![position].sizeNameAr + ")"

            }

        }
        // The URL is Constants.IMAGE_URL followed by the entry's image value. Glide loads it
        // asynchronously into the recycled ImageView, taking the place of any earlier request for
        // that view.
        Glide.with(context)
            .load(Constants.IMAGE_URL + wishList!![position].image)
            .into(viewHolder.item_img)
        viewHolder.item_price.setTextColor(context.resources.getColor(R.color.textcolor))
        // Both action and pos must be set before execute(), because UpdateCartApi.onPreExecute
        // builds its JSON from action right away.
        viewHolder.img_plus.setOnClickListener {
            action = "+"
            pos = position

            if (!NetworkUtil.getConnectivityStatusString(context)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                UpdateCartApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                else
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
            }
        }
        // Same as the plus button but with action "-"; the request goes out only when the
        // connectivity check passes.
        viewHolder.img_mins.setOnClickListener {
            action = "-"
            pos = position
            if (!NetworkUtil.getConnectivityStatusString(context)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                UpdateCartApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                else
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
            }
        }
        // Message and points lines are hidden on every wish-list row, whatever was shown before
        // the holder was recycled.
        viewHolder.message.visibility = View.GONE
        viewHolder.consumed_points.visibility = View.GONE
        viewHolder.item_qty.text = wishList!![position].qty.toString()
        // The running total starts as size price plus grinder price; add-on prices are added in
        // the loop below.
        var totalAmount = wishList!![position].sizePrice.toDouble()
        totalAmount += wishList!![position].grinderPrice.toDouble()
        var subTotal: Double = wishList!![position].itemSubTotal
        // The discounted figure starts at the server's discountedPrice; add-ons are added to it
        // only when a promotion is applied.
        var discountPrice: Double = wishList!![position].discountedPrice
        var payment = ""

        // The add-on text is built only for a non-null, non-empty add-on list; with no add-ons the
        // grinder name is not shown either.
        if (wishList!![position].wishlistAdditionals != null && wishList!![position].wishlistAdditionals!!.size != 0) {
            // grinder_layout stays hidden in both branches; when a grinder is set, its name
            // becomes the first entry of the add-on text instead.
            if (wishList!![position].grinderNameEn.equals("")) {
                viewHolder.grinder_layout.visibility = View.GONE
            } else {
                viewHolder.grinder_layout.visibility = View.GONE
                if (LanguagePreferences(activity).Language().equals("En")) {
                    // English reads "Name X 1"; the Arabic branch reverses this to "1 X Name" so
                    // the count comes first.
                    payment = "" + wishList!![position].grinderNameEn + " X 1"
                } else {
                    payment = "1 X " + wishList!![position].grinderNameAr
                }
            }

            val mAdditionals: List<WishList.WishlistAdditionalsEntity?> = wishList!![position].wishlistAdditionals!!
            // Each add-on adds price × qty to the total, and to the discounted figure only when
            // discountedPrice and promoId are both non-zero. Example: size 20, grinder 2 and
            // add-ons 3×2 and 1.5×1 give a total of 29.5; with discountedPrice 18 and promoId 5
            // the discount becomes 18 + 6 + 1.5 = 25.5.
            for (p in mAdditionals.indices) {
                totalAmount += mAdditionals[p]!!.price * mAdditionals[p]!!.qty
                discountPrice += if (wishList!![position].discountedPrice != 0.0) {
                    if (wishList!![position].promoId != 0) {
                        mAdditionals[p]!!.price * mAdditionals[p]!!.qty
                    } else {
                        0.0
                    }
                } else {
                    0.0
                }
                // Entries are joined with ", " in English. In Arabic they are joined with " ,",
                // and every append puts the mark in front again, so the mark comes before the
                // whole string each time.
                if (LanguagePreferences(context).Language().equals("En")) {
                    payment =
                        if (payment.equals("")) {
                            "" + mAdditionals[p]!!.additionalNameEn + " X " + mAdditionals[p]!!.qty
                        } else {
                            "$payment, " + mAdditionals[p]!!.additionalNameEn + " X " + mAdditionals[p]!!.qty
                        }
                } else {
                    // Right-to-left mark keeps the Arabic text ordering
                    payment =
                        if (payment.equals("")) {
                            "\u200F" + mAdditionals[p]!!.qty + " X " + mAdditionals[p]!!.additionalNameAr
                        } else {
                            "\u200F$payment ," + mAdditionals[p]!!.qty + " X " + mAdditionals[p]!!.additionalNameAr
                        }
                }
            }
            // The add-on text is shown, but the txt_additional label stays hidden in both
            // branches.
            viewHolder.additional_list.visibility = View.VISIBLE
            viewHolder.additional_list.text = payment
            viewHolder.txt_additional.visibility = View.GONE
        } else {
            // The text is cleared so a recycled holder does not keep the previous row's add-ons.
            viewHolder.additional_list.visibility = View.GONE
            viewHolder.additional_list.text = ""
            viewHolder.txt_additional.visibility = View.GONE
        }


        // Both amounts go through decimalFormat and then convertToLatinDigits, so the digits stay
        // Latin whatever the locale. total_item_price was hidden earlier in this method, but it
        // still gets the value.
        viewHolder.total_item_price.text =
            Constants.convertToLatinDigits(Constants.decimalFormat.format(totalAmount))

        // Three cases. A discount with a promotion shows the original price struck through at 13sp
        // and the discounted price at 15sp. A discount without a promotion, or no discount, shows
        // only the total at 15sp. With the numbers above, 29.5 is struck through and 25.5 is
        // shown.
        if (wishList!![position].discountedPrice != 0.0) {
            if (wishList!![position].promoId != 0) {
                viewHolder.item_price.visibility = View.VISIBLE
                viewHolder.txt_discount_price.visibility = View.VISIBLE
                viewHolder.item_price.textSize = 13F
                viewHolder.txt_discount_price.textSize = 15F
                viewHolder.item_price.text =
                    "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(totalAmount))
                viewHolder.txt_discount_price.text =
                    "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(discountPrice))

                viewHolder.item_price.paintFlags =
                    viewHolder.item_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            } else {
                viewHolder.txt_discount_price.visibility = View.GONE
                viewHolder.item_price.textSize = 15F
                viewHolder.item_price.text =
                    "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(totalAmount))
                // The strike flag is cleared with and-inv because a recycled holder may still
                // carry it from a discounted row.
                viewHolder.item_price.paintFlags =
                    viewHolder.item_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

            }
        } else {
            viewHolder.txt_discount_price.visibility = View.GONE
            viewHolder.item_price.textSize = 15F
            viewHolder.item_price.text =
                "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(totalAmount))
            viewHolder.item_price.paintFlags =
                viewHolder.item_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        // Provided by RecyclerSwipeAdapter, this records which position the row's SwipeLayout
        // belongs to, so its open or closed state follows the position and not the recycled view.
        // It runs after all other binding.
        mItemManger.bindView(viewHolder.itemView, position)
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException while wishList is null, so the list must be assigned before
        // the adapter is attached.
        return wishList!!.size
    }


    override fun getSwipeLayoutResourceId(position: Int): Int {
        // The same id for every position; it must match the SwipeLayout id in both row layouts,
        // because the swipe item manager looks the layout up by it.
        return R.id.swipe
    }

    /**
     * Looks up each row view once when the holder is created; every id must exist in both the
     * English and the Arabic row layout.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)
        var edit_layout: LinearLayout = itemView.findViewById(R.id.edit_layout)
        var layout_delete: LinearLayout = itemView.findViewById(R.id.layout_delete)
        var add_layout: LinearLayout = itemView.findViewById(R.id.add_layout)
        var add_bag: LinearLayout = itemView.findViewById(R.id.add_bag)
        var remove_item: LinearLayout = itemView.findViewById(R.id.remove_item)

        var layout_confirm_list: LinearLayout = itemView.findViewById(R.id.layout_confirm_list)
        var grinder_layout: LinearLayout = itemView.findViewById(R.id.grinder_layout)

        var item_name: TextView = itemView.findViewById(R.id.item_name)
        var grinder_name: TextView = itemView.findViewById(R.id.grinder_name)
        var item_img: ImageView = itemView.findViewById(R.id.item_img)
        var item_price: TextView = itemView.findViewById(R.id.item_price)
        var txt_discount_price: TextView = itemView.findViewById(R.id.txt_discount_price)
        var img_plus: ImageView = itemView.findViewById(R.id.img_plus)
        var img_mins: ImageView = itemView.findViewById(R.id.img_mins)
        var item_qty: TextView = itemView.findViewById(R.id.txt_qty)
        var total_item_price: TextView = itemView.findViewById(R.id.total_item_price)
        var txt_additional: TextView = itemView.findViewById(R.id.txt_additional)
        var additional_list: TextView = itemView.findViewById(R.id.additional_list)
        var message: TextView = itemView.findViewById(R.id.message)
        var consumed_points: TextView = itemView.findViewById(R.id.consumed_points)
        var item_comment: TextView = itemView.findViewById(R.id.item_comment)

        init {
            // The empty listener makes the whole row clickable without running any action.
            itemView.setOnClickListener { }
        }
    }

    /**
     * Produces {"Action": action, "RequestBy": 2} for the update request. It reads the lateinit
     * action, so it may run only after a quantity button set it. A JSONException is printed, and
     * whatever fields were already added are returned.
     */
    private fun prepareUpdatecartJson(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Action", action)
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Produces {"OrderId": order_id}; the log tag text is shared with the update builder.
     */
    private fun prepareRemovecartJson(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OrderId", order_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * onPreExecute runs on the UI thread before doInBackground, so the JSON captures action as it
     * was when execute() was called. doInBackground only enqueues the Retrofit call and returns
     * null at once; the callbacks run later on the Android main thread, which lets them show
     * toasts and dialogs.
     */
    inner class UpdateCartApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareUpdatecartJson()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call: retrofit2.Call<LoadCartList>? = apiService.getUpdateCart(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            // enqueue is asynchronous, so nothing after this point waits for the server reply.
            call!!.enqueue(object : Callback<LoadCartList?> {
                override fun onResponse(
                    call: retrofit2.Call<LoadCartList?>,
                    response: Response<LoadCartList?>
                ) {
                    // There are three outcomes. A 2xx reply with status true rebinds the list. A
                    // 2xx reply with status false shows a one-button dialog with the server
                    // message. A non-2xx reply shows the "cannot reach server" toast.
                    if (response.isSuccessful) {
                        val loadCartList = response.body()
                        if (loadCartList!!.status) {
                            try {
                                // Every row is rebound; any exception here is caught and dropped
                                // with no message.
                                notifyDataSetChanged()

                            } catch (e: Exception) {
                            }

                        } else {

                            // msg starts as the English server message and is replaced with
                            // messageAr only in the non-English branch; the dialog title and
                            // button text follow the same language.
                            var msg = loadCartList!!.messageEn
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                val tit = context!!.resources.getString(R.string.app_name)
                                Constants.showOneButtonAlertDialog(
                                    msg,
                                    tit,
                                    context!!.resources.getString(R.string.ok),
                                    activity
                                )
                            } else {
                                msg = loadCartList.messageAr
                                val tit = context!!.resources.getString(R.string.app_name_ar)
                                Constants.showOneButtonAlertDialog(
                                    msg,
                                    tit,
                                    context!!.resources.getString(R.string.ok_ar),
                                    activity
                                )

                            }

                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) Toast.makeText(
                            context,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            context,
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Connectivity is checked again so the toast can tell being offline apart from an
                // unreachable server; in both cases the throwable is logged.
                override fun onFailure(call: retrofit2.Call<LoadCartList?>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) Toast.makeText(
                            context,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            context,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) Toast.makeText(
                            context,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            context,
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    Log.i("TAG", "onFailure: $t")
                }
            })
            return null
        }
    }

    /**
     * Works the same way as UpdateCartApi, but posts the remove-cart JSON and, on success, also
     * drops the stored row from the list.
     */
    inner class RemoveCartApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRemovecartJson()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call: retrofit2.Call<LoadCartList>? = apiService.getRemoveCart(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            call!!.enqueue(object : Callback<LoadCartList?> {
                override fun onResponse(
                    call: retrofit2.Call<LoadCartList?>,
                    response: Response<LoadCartList?>
                ) {
                    if (response.isSuccessful) {
                        val loadCartList = response.body()
                        if (loadCartList!!.status) {
                            try {
                                // Removes the entry at pos, the index stored when delete was
                                // tapped. notifyDataSetChanged then redraws all rows. An exception
                                // from either call, such as an index that is no longer in range,
                                // is swallowed.
                                wishList!!.removeAt(pos)
                                notifyDataSetChanged()

                            } catch (e: Exception) {
                            }
                        } else {

                            // The status-false message is chosen by language just as in
                            // UpdateCartApi, with the English text as the default.
                            var msg = loadCartList!!.messageEn
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                val tit = context!!.resources.getString(R.string.app_name)
                                Constants.showOneButtonAlertDialog(
                                    msg,
                                    tit,
                                    context!!.resources.getString(R.string.ok),
                                    activity
                                )
                            } else {
                                msg = loadCartList.messageAr
                                val tit = context!!.resources.getString(R.string.app_name_ar)
                                Constants.showOneButtonAlertDialog(
                                    msg,
                                    tit,
                                    context!!.resources.getString(R.string.ok_ar),
                                    activity
                                )

                            }

                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) Toast.makeText(
                            context,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            context,
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // The same offline versus unreachable-server split as in UpdateCartApi.onFailure,
                // followed by logging the throwable.
                override fun onFailure(call: retrofit2.Call<LoadCartList?>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) Toast.makeText(
                            context,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            context,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) Toast.makeText(
                            context,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            context,
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    Log.i("TAG", "onFailure: $t")
                }
            })
            return null
        }
    }
}
