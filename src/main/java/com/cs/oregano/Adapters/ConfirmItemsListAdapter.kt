/*
 * Binds each cart line item to a swipeable row and turns taps on a row into cart update and cart
 * removal requests. It picks the English or Arabic layout and text from the stored language. Click
 * handlers write the target row into the shared fields pos, action and str_comment (holder too,
 * for deletes) and then start UpdateCartApi or RemoveCartApi. Those tasks read the fields in
 * onPreExecute to build the JSON body, so the fields must be set before execute() is called. Every
 * bind also rescans the whole list for out-of-stock and catalog-changed flags. It writes those
 * results, the reward text and the checkout button state into static fields of CartFragment or
 * CartActivity, chosen by isFragment.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.CartActivity
import com.cs.oregano.Constants
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.NetworkUtil
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import java.io.Serializable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * isFragment decides whether the static cart state written during binding goes to CartFragment or
 * to CartActivity. order_id is sent with each removal. consumedPoints only decides whether the
 * redeem prompt is shown. reward_array_list holds reward bands as strings and is matched against
 * each item's rewardBand after string conversion.
 */
class ConfirmItemsListAdapter(var context: Context, var itemsList: ArrayList<LoadCartList.ItemsEntity>, var reward_array_list: ArrayList<String>, var consumedPoints: Int, var order_id: Int, var cart_pos: Int, var activity: Activity, var isFragment: Boolean, var listener: AddToCartPos) : RecyclerSwipeAdapter<ConfirmItemsListAdapter.SimpleViewHolder>() {
    /**
     * The update request's action is "+" or "-" from the quantity buttons, or "c" from the comment
     * dialog. Because it is lateinit, building an update body before any of those taps throws.
     */
    lateinit var action: String
    /**
     * Set by a delete tap and by the swipe hint on row 0. Being lateinit, reading it before either
     * of those has happened throws.
     */
    lateinit var holder: SimpleViewHolder
    /**
     * Index into itemsList of the row the next request targets. Both JSON builders read it at
     * build time, so it has to be assigned before the task's execute().
     */
    var pos = 0
    var remove_cart_bool = false
    /**
     * Chooses which request serviceCall repeats: true repeats the update, false repeats the
     * removal.
     */
    var update_cart_bool = false
    /**
     * The comment sent with an update. The quantity buttons reset it to empty so a "+" or "-"
     * carries no comment, and the dialog's Done button fills it with the edited text.
     */
    var str_comment = ""
    var inflater: LayoutInflater

    init {
        this.inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Every callback is empty. The listener is attached to each new holder but does nothing on any
     * swipe event.
     */
    private val swipeListener = object : SwipeLayout.SwipeListener {
        override fun onStartOpen(layout: SwipeLayout) {
        }

        override fun onOpen(layout: SwipeLayout) {
        }

        override fun onStartClose(layout: SwipeLayout) {
        }

        override fun onClose(layout: SwipeLayout) {

        }

        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}
        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}
    }

    /**
     * The layout is chosen once per holder, from the language at creation time. "En" in any letter
     * case gets the English layout and any other value gets the Arabic one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val viewHolder: View

        viewHolder = if (LanguagePreferences(context).Language().equals("En",ignoreCase = true)) {
            LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_item_list, parent, false)
        } else {
            LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_item_list_ar, parent, false)
        }

        return SimpleViewHolder(viewHolder).also { it.swipeLayout.addSwipeListener(swipeListener) }
    }

    /**
     * Tells the swipe adapter's item manager which view inside a row is the SwipeLayout. It is the
     * same id for every position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * Holders are recycled, so every view state below is set in both directions (shown or hidden,
     * enabled or disabled). The click handlers capture the position passed to this bind and use it
     * when tapped.
     */
    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)

        Log.i("TAG", "swipe_showmode: ")

        // An empty listener makes the row surface consume taps without doing anything.
        viewHolder.layout_confirm_list.setOnClickListener(View.OnClickListener { })

        // Delete records the row and its holder, then starts the removal. RemoveCartApi shows a
        // progress dialog before the request is enqueued.
        viewHolder.layout_delete.setOnClickListener(View.OnClickListener {
            pos = position

            holder = viewHolder
            // Only the exact status text "Not connected to Internet" (any case) counts as offline.
            // Any other status string lets the request go ahead.
            if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                RemoveCartApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En",ignoreCase = true))
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        })

        // The swipe row closes first. The wishlist action then receives the whole list plus this
        // row's index, not a single item.
        viewHolder.wishlist_layout.setOnClickListener(View.OnClickListener {

            viewHolder.swipeLayout.close(true)

            // Inside CartActivity the handler is called directly. Any other host is reached
            // through a local broadcast, which a receiver registered for "onAddItemToWishList"
            // must pick up.
            if (context is CartActivity) {
                (context as CartActivity).onAddItemToWishList(itemsList,position)
            } else {

                // The extras are "itemlist" (the ArrayList passed as Serializable) and "pos". A
                // receiver has to read them under those keys.
                val intent = Intent("onAddItemToWishList")
                intent.putExtra("itemlist", itemsList as Serializable)
                intent.putExtra("pos", position)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                Log.d("TAG", "sendBroadcast: ")
            }

        })

        // Opens a non-cancelable comment dialog pre-filled with the row's current comment. Only
        // Done sends anything.
        viewHolder.edit_layout.setOnClickListener(View.OnClickListener {

            val alertDialogBuilder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogView: View
            if (LanguagePreferences(activity).Language().equals("En")) {
                dialogView = inflater.inflate(R.layout.comment_alert_dialog, null)
            }else {
                dialogView = inflater.inflate(R.layout.comment_alert_dialog_ar, null)
            }


            alertDialogBuilder.setView(dialogView)

            alertDialogBuilder.setCancelable(false)
            val cancel = dialogView.findViewById(R.id.cancel) as TextView
            val comment = dialogView.findViewById(R.id.comment) as EditText
            val btn_done = dialogView.findViewById(R.id.done) as TextView

            comment.setText("" + itemsList[position].comments)
            val alertDialog = alertDialogBuilder.create()

            alertDialog.show()

            // Assigning filters replaces any the layout declared. Input is capped at 250
            // characters and passes through Constants.EMOJI_FILTER on every edit.
            comment.filters = arrayOf(Constants.EMOJI_FILTER, InputFilter.LengthFilter(250))

            // A Done IME action together with a plain single-line text class makes the keyboard
            // show a Done key instead of a newline key.
            comment.setImeOptions(EditorInfo.IME_ACTION_DONE)
            comment.setRawInputType(InputType.TYPE_CLASS_TEXT)

            // Cancel only dismisses the dialog and closes the swipe row; nothing is sent.
            cancel.setOnClickListener {
                alertDialog.dismiss()
                viewHolder.swipeLayout.close(true)
            }

            // Sends action "c" with the edited text for this row. The swipe row closes whether the
            // request went out or the offline toast was shown.
            btn_done.setOnClickListener {
                alertDialog.dismiss()
                action = "c"

                pos = position
                str_comment = comment.getText().toString()
                if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                    UpdateCartApi().execute()
                } else {

                    if (LanguagePreferences(context).Language().equals("En",ignoreCase = true))
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
                viewHolder.swipeLayout.close(true)
            }
            // The dialog is sized after show(), when its window exists. It gets a transparent
            // background and 85% of the screen width; on a 1080 px wide display, 1080 * 0.85 = 918
            // px.
            val lp = WindowManager.LayoutParams()
            val window = alertDialog.getWindow()

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.getAttributes())
            val display = activity.getWindowManager().getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)

        })

        // The points badge needs both an eligible item and a band listed in reward_array_list. For
        // example, rewardBand 50 with "50" in the list shows "50", while an eligible item whose
        // band is missing is hidden.
        if(itemsList[position].rewardEligibilty == true) {
            if (reward_array_list.contains("" + itemsList[position].rewardBand)) {
                viewHolder.points_layout.visibility = View.VISIBLE
                viewHolder.txt_points.text = "" + itemsList[position].rewardBand
            } else {
                viewHolder.points_layout.visibility = View.GONE

            }
        }else{
            viewHolder.points_layout.visibility = View.GONE

        }

        // A weight of exactly 0.0 hides the weight line. For 250.0 and UOM "g", English shows the
        // weight label, then " : 250.0 g". Arabic puts the parts in reverse order with the Arabic
        // label last.
        if(itemsList[position].weight != 0.toDouble()) {

            viewHolder.weight.visibility = View.VISIBLE
            if (LanguagePreferences(context).Language() == ("En")) {
                viewHolder.weight.text = context.resources.getString(R.string.weight) + " : " + itemsList[position].weight + " " + itemsList.get(position).weightUOM
            }else {
                viewHolder.weight.text = itemsList[position].weightUOM  + " " + itemsList[position].weight + " : " + context.resources.getString(R.string.weight_ar)
            }
        }else {
            viewHolder.weight.visibility = View.GONE
        }

        // The size is omitted only when sizeNameEn is exactly "Regular". Any other size is
        // appended in brackets, as in "Latte (Large)".
        if(itemsList[position].sizeNameEn.equals("Regular")) {
            if (LanguagePreferences(context).Language() == ("En")) {
                viewHolder.item_name.text = itemsList[position].itemNameEn
            }else
                viewHolder.item_name.text = itemsList[position].itemNameAr

        }else {

            if (LanguagePreferences(context).Language() == ("En")) {
                viewHolder.item_name.text = itemsList[position].itemNameEn + " (" + itemsList[position].sizeNameEn + ")"
            }else
                viewHolder.item_name.text = itemsList[position].itemNameAr + " (" + itemsList[position].sizeNameAr + ")"

        }
        // The image URL is Constants.IMAGE_URL with the item's image path appended directly, with
        // no separator added.
        Glide.with(context).load(Constants.IMAGE_URL + itemsList[position].itemImage).into(viewHolder.item_img)


        // Both price fields are filled from totalPrice, so item_price and total_item_price show
        // the same formatted amount.
        val totalitemprice : Double
        val total_final_price : Double
        val total_dis_price : Double
        total_dis_price  = itemsList[position].discountPrice
        totalitemprice = itemsList[position].totalPrice
        total_final_price = itemsList[position].totalPrice

        // Amounts pass through decimalFormat and then convertToLatinDigits, so digits stay Latin
        // even under an Arabic locale.
        viewHolder.item_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(totalitemprice))
        viewHolder.total_item_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(total_final_price))


        // A nonzero discountPrice shows a blue savings line naming promoCode. A discount of
        // exactly 0.0 hides it.
        if(total_dis_price != 0.toDouble()) {

            if (LanguagePreferences(context).Language() == ("En")) {
                viewHolder.flatdic.text = "You saved " + Constants.convertToLatinDigits(Constants.decimalFormat.format(total_dis_price)) + " with " + itemsList[position].promoCode
            }else
                viewHolder.flatdic.text = "" + context.resources.getString(R.string.you_save_ar) + "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(total_dis_price)) + " with " + itemsList[position].promoCode


            viewHolder.flatdic.visibility = View.VISIBLE
            viewHolder.flatdic.setTextColor(Color.parseColor("#228AC0"))
        }else{
            viewHolder.flatdic.visibility = View.GONE
        }


        // "+" is sent only while quantity is below maxOrderQty. With a maximum of 5, quantity 4
        // sends the update, while quantity 5 shows the exceeded alert and sends nothing.
        viewHolder.img_plus.setOnClickListener(View.OnClickListener {

            if(itemsList.get(position).maxOrderQty > itemsList[position].quantity) {
                str_comment = ""
                action = "+"
                pos = position

                if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                    UpdateCartApi().execute()
                } else {

                    if (LanguagePreferences(context).Language().equals("En",ignoreCase = true))
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
            else{
                if (LanguagePreferences(context).Language() == ("En")) {
                    Constants.showOneButtonAlertDialog(context.resources.getString(R.string.you_have_exceeded) + ".", context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), activity)
                } else
                    Constants.showOneButtonAlertDialog(context.resources.getString(R.string.you_have_exceeded_ar) + ".", context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar), activity)

            }
        })
        // Unlike "+", "-" has no client-side lower bound, so the server decides what happens at
        // quantity 1.
        viewHolder.img_mins.setOnClickListener(View.OnClickListener {
            str_comment = ""
            action = "-"
            pos = position

            if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                UpdateCartApi().execute()
            } else {

                if (LanguagePreferences(context).Language().equals("En",ignoreCase = true))
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        })


        // Each bind rescans every item, not just this row, so the static flags reflect the whole
        // list after any bind.
        var outofstock = false
        var changecatalog = false
        // The static flag is cleared before the scan so that stock which has been restored no
        // longer blocks checkout.
        if(isFragment)
            CartFragment.outofstock = false
        else
            CartActivity.outofstock = false
        for( i in 0 until itemsList.size ) {
            // An item counts when it or any of its additionals has isOutOfStock == 1. For example,
            // three items where only item 2 has one out-of-stock additional still set the flag to
            // true.
            if(itemsList[i].isOutOfStock == 1) {
                if(isFragment)
                    CartFragment.outofstock = true
                else
                    CartActivity.outofstock = true

                outofstock = true
            }

            if(itemsList[i].additionals != null){
                for( j in 0 until itemsList[i].additionals!!.size){
                    if(itemsList[i].additionals!!.get(j).isOutOfStock == 1) {

                        if(isFragment)
                            CartFragment.outofstock = true
                        else
                            CartActivity.outofstock = true

                        outofstock = true
                    }
                }
            }
        }


        // The catalog flag is reset and rescanned the same way as the stock flag above.
        if(isFragment)
            CartFragment.changecatlog = false
        else
            CartActivity.changecatlog = false

        for( i in 0 until itemsList.size ) {
            if(itemsList[i].catalogChanged) {

                if(isFragment)
                    CartFragment.changecatlog = true
                else
                    CartActivity.changecatlog = true

                changecatalog = true
            }

            if(itemsList[i].additionals != null){
                for( j in 0 until itemsList[i].additionals!!.size){
                    // For additionals catalogChanged is compared with 1, while for the item itself
                    // it is read as a Boolean.
                    if(itemsList[i].additionals!!.get(j).catalogChanged == 1) {
                        if(isFragment)
                            CartFragment.changecatlog = true
                        else
                            CartActivity.changecatlog = true
                        changecatalog = true
                    }
                }
            }
        }

        // A catalog change or an out-of-stock entry only dims the checkout button to alpha 0.6.
        // Only the last branch sets isEnabled, turning it on with full opacity.
        if(changecatalog){
            if(isFragment) {
                CartFragment.txt_check_out_btn.alpha = 0.6f
            }else
            {
                CartActivity.txt_check_out_btn.alpha = 0.6f
            }
        }else if(outofstock){

            if(isFragment)
                CartFragment.txt_check_out_btn.alpha = 0.6f
            else
                CartActivity.txt_check_out_btn.alpha = 0.6f

        }else{
            if(isFragment) {
                CartFragment.txt_check_out_btn.isEnabled = true
                CartFragment.txt_check_out_btn.alpha = 1f
            }else {
                CartActivity.txt_check_out_btn.isEnabled = true
                CartActivity.txt_check_out_btn.alpha = 1f
            }
        }

        val addonchangedcatalog : Boolean
        val addonutofstock : Boolean
        val priceupdated : Boolean

        // These three flags cover only this row's additionals and feed the message choice below.
        var catalog_new = false
        var out_of_stock = false
        var price_updated = false
        if(itemsList[position].additionals != null){
            for( j in 0 until itemsList[position].additionals!!.size){
                if(itemsList[position].additionals!!.get(j).catalogChanged  == 1)
                    catalog_new = true
                if(itemsList[position].additionals!!.get(j).isOutOfStock  == 1)
                    out_of_stock = true
                if(itemsList[position].additionals!!.get(j).catalogUpdated)
                    price_updated = true
            }
        }

        addonchangedcatalog = catalog_new
        addonutofstock = out_of_stock
        priceupdated = price_updated

        // Resets the message to normal weight because the reward branch below makes it bold, and a
        // recycled holder would otherwise keep bold text.
        viewHolder.message.setTypeface(Typeface.create(viewHolder.message.getTypeface(), Typeface.NORMAL))

        // The first matching case decides the row message, in this order: item catalog change,
        // additional catalog change, item out of stock, additional out of stock, item price
        // update, additional price update, applied reward, then none. The first four also disable
        // "+".
        if(itemsList.get(position).catalogChanged) {


            viewHolder.message.setVisibility(View.VISIBLE)
            viewHolder.message.setTextColor(Color.parseColor("#A6FF0000"))
            viewHolder.consumed_points.setVisibility(View.GONE)
            viewHolder.img_plus.setEnabled(false)
            viewHolder.img_plus.setAlpha(0.6f)


            if(LanguagePreferences(context).Language().equals("En"))
                viewHolder.message.setText("" + (itemsList.get(position).changeMessageEn))
            else
                viewHolder.message.setText("" + (itemsList.get(position).changeMessageAr))

        } else if(addonchangedcatalog){

            // When several additionals changed, the loop keeps overwriting the text, so the
            // message of the last changed additional is the one shown. Both messages are asserted
            // non-null.
            var change_messageEn = ""
            var change_messageAr = ""

            var  show = false

            for( j in 0 until itemsList.get(position).additionals!!.size) {
                if (itemsList.get(position).additionals!!.get(j).catalogChanged == 1) {
                    change_messageEn = itemsList.get(position).additionals!!.get(j).changeMessageEn!!
                    change_messageAr = itemsList.get(position).additionals!!.get(j).changeMessageAr!!
                    show = true
                }
            }

            if(show){


                viewHolder.message.setVisibility(View.VISIBLE)
                viewHolder.message.setTextColor(Color.parseColor("#A6FF0000"))
                viewHolder.consumed_points.setVisibility(View.GONE)
                viewHolder.img_plus.setEnabled(false)
                viewHolder.img_plus.setAlpha(0.6f)


                if(LanguagePreferences(context).Language().equals("En"))
                    viewHolder.message.setText("" + change_messageEn)
                else
                    viewHolder.message.setText("" + change_messageAr)

            }
        } else if(itemsList.get(position).isOutOfStock == 1) {


            viewHolder.message.setVisibility(View.VISIBLE)
            viewHolder.message.setTextColor(Color.parseColor("#A6FF0000"))
            viewHolder.consumed_points.setVisibility(View.GONE)
            viewHolder.img_plus.setEnabled(false)
            viewHolder.img_plus.setAlpha(0.6f)


            if(LanguagePreferences(context).Language().equals("En"))
                viewHolder.message.setText("" + (itemsList.get(position).outofstockMessageEn))
            else
                viewHolder.message.setText("" + (itemsList.get(position).outofstockMessageAr))


        }else if(addonutofstock){

            var  show = false

            for( j in 0 until itemsList.get(position).additionals!!.size) {
                if (itemsList.get(position).additionals!!.get(j).isOutOfStock == 1) {
                    show = true
                }
            }

            if(show){


                viewHolder.message.setVisibility(View.VISIBLE)
                viewHolder.message.setTextColor(Color.parseColor("#A6FF0000"))
                viewHolder.consumed_points.setVisibility(View.GONE)
                viewHolder.img_plus.setEnabled(false)
                viewHolder.img_plus.setAlpha(0.6f)


                if(LanguagePreferences(context).Language().equals("En"))
                    viewHolder.message.setText("" + context.resources.getString(R.string.item_additional_is_out_of_stock))
                else
                    viewHolder.message.setText("" + context.resources.getString(R.string.item_additional_is_out_of_stock_ar))

            }
        }else if( itemsList.get(position).catalogUpdated){


            // The red colour set first is immediately replaced by orange. A price update leaves
            // "+" enabled.
            viewHolder.message.setVisibility(View.VISIBLE)
            viewHolder.message.setTextColor(Color.parseColor("#A6FF0000"))
            viewHolder.consumed_points.setVisibility(View.GONE)
            viewHolder.img_plus.setEnabled(true)
            viewHolder.img_plus.setAlpha(1f)
            viewHolder.message.setTextColor(Color.parseColor("#F26B3A"))

            if(LanguagePreferences(context).Language().equals("En"))
                viewHolder.message.setText(" " + (itemsList.get(position).catlogMessageEn))
            else
                viewHolder.message.setText(" " + (itemsList.get(position).catlogMessageAr))

        } else if(priceupdated){

            var  show = false

            for( j in 0 until itemsList.get(position).additionals!!.size) {
                if (itemsList.get(position).additionals!!.get(j).catalogUpdated) {
                    show = true
                }
            }

            if(show){


                viewHolder.message.setVisibility(View.VISIBLE)
                viewHolder.message.setTextColor(Color.parseColor("#A6FF0000"))
                viewHolder.consumed_points.setVisibility(View.GONE)
                viewHolder.img_plus.setEnabled(true)
                viewHolder.img_plus.setAlpha(1f)
                viewHolder.message.setTextColor(Color.parseColor("#F26B3A"))
                if(LanguagePreferences(context).Language().equals("En"))
                    viewHolder.message.setText("" + context.resources.getString(R.string.price_for_additionals_has_been_changed))
                else
                    viewHolder.message.setText("" + context.resources.getString(R.string.price_for_additionals_has_been_changed_ar))

            }
        }else if (itemsList.get(position).consumedPoints != 0) {

                viewHolder.img_plus.setEnabled(true)
                viewHolder.img_plus.setAlpha(1f)

            viewHolder.message.setTypeface(viewHolder.message.getTypeface(), Typeface.BOLD);


            if(isFragment) {

                if(LanguagePreferences(context).Language().equals("En"))
                    CartFragment.txt_congrats.setText("" + itemsList.get(position).consumedPoints + " " + context.resources.getString(R.string.points_reward_applied_to) + " " + itemsList.get(position).itemNameEn)
                else
                    CartFragment.txt_congrats.setText("" + itemsList.get(position).consumedPoints + " " + context.resources.getString(R.string.points_reward_applied_to_ar) + " " + itemsList.get(position).itemNameAr)


                // The English item name is stored whatever the language; only the on-screen text
                // uses the Arabic name.
                CartFragment.items_reward_applied = "" + itemsList.get(position).itemNameEn
                CartFragment.applied_reward_points = itemsList.get(position).consumedPoints
            }else {

                if(LanguagePreferences(context).Language().equals("En"))
                    CartActivity.txt_congrats.setText("" + itemsList.get(position).consumedPoints + " " + context.resources.getString(R.string.points_reward_applied_to) + " " + itemsList.get(position).itemNameEn)
                else
                    CartActivity.txt_congrats.setText("" + itemsList.get(position).consumedPoints + " " + context.resources.getString(R.string.points_reward_applied_to_ar) + " " + itemsList.get(position).itemNameAr)

                CartActivity.items_reward_applied = "" + itemsList.get(position).itemNameEn
                CartActivity.applied_reward_points = itemsList.get(position).consumedPoints
            }


            viewHolder.message.setVisibility(View.VISIBLE)
            viewHolder.message.setTextColor(Color.parseColor("#228AC0"))

            if(LanguagePreferences(context).Language().equals("En"))
                viewHolder.message.setText(context.resources.getString(R.string.its_on_us) + " "+ itemsList.get(position).consumedPoints +  " " + context.resources.getString(R.string.points_reward_applied))
            else
                viewHolder.message.setText(context.resources.getString(R.string.its_on_us_ar) + " "+  itemsList.get(position).consumedPoints + " " + context.resources.getString(R.string.points_reward_applied_ar) )

            viewHolder.consumed_points.setVisibility(View.VISIBLE)

            if(LanguagePreferences(context).Language().equals("En"))
                viewHolder.consumed_points.setText("- " + itemsList.get(position).consumedPoints + " " + context.resources.getString(R.string.point))
            else
                viewHolder.consumed_points.setText("- " + itemsList.get(position).consumedPoints + " " + context.resources.getString(R.string.point_ar))


        } else{


            // The redeem prompt depends on the adapter-wide consumedPoints passed in, not on this
            // row's value.
            if(consumedPoints == 0) {

                if(isFragment) {


                    if(LanguagePreferences(context).Language().equals("En"))
                        CartFragment.txt_congrats.setText("Congrats! you can redeem your points now")
                    else
                        CartFragment.txt_congrats.setText("" + context.resources.getString(R.string.congrats_you_can_redeem_your_points_now_ar))
                }else {

                    if(LanguagePreferences(context).Language().equals("En"))
                        CartActivity.txt_congrats.setText("Congrats! you can redeem your points now")
                    else
                        CartActivity.txt_congrats.setText("" + context.resources.getString(R.string.congrats_you_can_redeem_your_points_now_ar))
                }

            }

            viewHolder.message.setVisibility(View.GONE)
            viewHolder.consumed_points.setVisibility(View.GONE)
            viewHolder.img_plus.setEnabled(true)
            viewHolder.img_plus.setAlpha(1f)


        }


        viewHolder.item_qty.setText(itemsList[position].quantity.toString())


        // The additionals line is shown only for a non-null, non-empty list. A grinder without
        // additionals does not show it.
        if (itemsList[position].additionals != null && itemsList[position].additionals!!.size != 0) {

            if(LanguagePreferences(context).Language().equals("En")){
                if (itemsList[position].additionals!!.size == 1) {
                    viewHolder.txt_additional.text = "" + context.resources.getString(R.string.additional)
                } else
                    viewHolder.txt_additional.text = "" + context.resources.getString(R.string.additionals)
            }else {
                if (itemsList[position].additionals!!.size == 1) {
                    viewHolder.txt_additional.text = "" + context.resources.getString(R.string.additional_ar)
                } else
                    viewHolder.txt_additional.text = "" + context.resources.getString(R.string.additionals_ar)
            }

            var additionalsList = ""

            // An empty grinderNameEn adds no grinder entry; otherwise the grinder comes first with
            // a fixed quantity of 1.
            if (itemsList[position].grinderNameEn == "") {
                viewHolder.grinder_layout.visibility = View.GONE
            }else {
                viewHolder.grinder_layout.visibility = View.GONE

                if(LanguagePreferences(activity).Language().equals("En"))
                    additionalsList  = itemsList[position].grinderNameEn + " X 1"
                else
                    additionalsList  =  "1 X " + itemsList[position].grinderNameAr
            }

            // Entries are joined with ", " in English. For example, a grinder "Fine" plus
            // additionals Cheese x2 and Olives x1 gives "Fine X 1, Cheese X 2, Olives X 1".
            for (j in 0 until itemsList[position].additionals!!.size) {


                if(LanguagePreferences(context).Language().equals("En")){

                    if(additionalsList.equals(""))
                        additionalsList = "" + itemsList[position].additionals!![j].nameEn + " X " + itemsList[position].additionals!![j].quantity
                    else
                        additionalsList = "" + additionalsList + ", " + itemsList[position].additionals!![j].nameEn + " X " + itemsList[position].additionals!![j].quantity

                }else{

                    if(additionalsList.equals(""))
                        // Arabic entries put the quantity first and prefix a right-to-left mark,
                        // U+200F. Because the mark is added again on every append, a two-entry
                        // string starts with two marks.
                        additionalsList = "\u200F" + itemsList[position].additionals!![j].quantity + " X " + itemsList[position].additionals!![j].nameAr
                    else
                        additionalsList =  "\u200F" + additionalsList + " ," + itemsList[position].additionals!![j].quantity + " X " + itemsList[position].additionals!![j].nameAr

                }
            }

            // The RecyclerView gets a layout manager but stays hidden; the joined text in
            // additional_list is what the user sees.
            val mLayoutManager = LinearLayoutManager(context)
            viewHolder.additional_list1.setLayoutManager(mLayoutManager)

            viewHolder.additional_list.setText(additionalsList)
            viewHolder.additional_list1.visibility = View.GONE
            viewHolder.additional_list.visibility = View.VISIBLE
            viewHolder.additional_listtotal.visibility = View.VISIBLE
            viewHolder.txt_additional.visibility = View.GONE

        } else {
            // The text is cleared as well as hidden so a recycled holder cannot show another
            // item's additionals.
            viewHolder.additional_list.setText("")
            viewHolder.additional_list.setVisibility(View.GONE)
            viewHolder.additional_listtotal.visibility = View.GONE
            viewHolder.txt_additional.visibility = View.GONE
        }


        // Both the global and the host swipe flags are cleared by the first bind that sees them,
        // whatever its position. The hint therefore runs only if that bind is for row 0.
        if (Constants.swipe == true) {
            Constants.swipe = false

            if(isFragment) {
                if(CartFragment.swipe == true){
                    CartFragment.swipe = false

                    if(position == 0) {
                        holder = viewHolder
                        Log.i("TAG", "holder: " + holder)
                        // Briefly open and close the first row to hint that rows can be swiped
                        Handler().postDelayed(
                                Runnable {
                                    holder.swipeLayout.open()
                                    Handler().postDelayed(
                                            Runnable {
                                                holder.swipeLayout.close()
                                            }, 600
                                    )
                                }, 100
                        )

                    }
                }
            }else {
                if(CartActivity.swipe == true){
                    CartActivity.swipe = false

                    if(position == 0) {
                        holder = viewHolder
                        Log.i("TAG", "holder: " + holder)
                        Handler().postDelayed(
                                Runnable {
                                    holder.swipeLayout.open()
                                    Handler().postDelayed(
                                            Runnable {
                                                holder.swipeLayout.close()
                                            }, 600
                                    )
                                }, 100
                        )

                    }
                }
            }

        }

        // Registers the row with the swipe item manager so its open or closed state follows the
        // position across recycling.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    /**
     * The count is read live from itemsList, so any change to the list needs a notify call to show
     * up.
     */
    override fun getItemCount(): Int {
        return itemsList.size
    }

    // While the list shows this adapter, the Notify receiver rebinds every row whenever a local
    // broadcast with action "notify" arrives.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        LocalBroadcastManager.getInstance(activity).registerReceiver(Notify, IntentFilter("notify"))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // This unregister pairs with the registration on attach, so the receiver does not outlive
        // the list.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(Notify)
    }

    /**
     * Repeats the last request kind, chosen by update_cart_bool. The update reuses pos, action and
     * str_comment and the removal reuses pos, so those fields must still hold the intended row.
     */
    fun serviceCall(){
        if(update_cart_bool){
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet",ignoreCase = true)) {
                UpdateCartApi().execute()
            } else {

                if(LanguagePreferences(context).Language()== "En")
                    Toast.makeText(activity,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(activity,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
            }
        }else{
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet",ignoreCase = true)) {
                RemoveCartApi().execute()
            } else {

                if(LanguagePreferences(context).Language()== "En")
                    Toast.makeText(activity,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(activity,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every row view is looked up once per holder. A missing id or a different view class in
     * either the English or the Arabic layout makes construction throw, so both layouts must
     * declare all of these ids.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout: SwipeLayout = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
        var edit_layout: LinearLayout = itemView.findViewById<View>(R.id.edit_layout) as LinearLayout
        var layout_delete: LinearLayout = itemView.findViewById<View>(R.id.layout_delete) as LinearLayout
        var layout_confirm_list: LinearLayout = itemView.findViewById<View>(R.id.layout_confirm_list) as LinearLayout
        var grinder_layout: LinearLayout = itemView.findViewById<View>(R.id.grinder_layout) as LinearLayout
        var layout_confirm: View =  itemView.findViewById<View>(R.id.layout_confirm_list)
        var points_layout: RelativeLayout =  itemView.findViewById(R.id.points_layout)
        var item_name: TextView = itemView.findViewById(R.id.item_name)
        var txt_points: TextView = itemView.findViewById(R.id.txt_points)
        var grinder_name: TextView = itemView.findViewById(R.id.grinder_name)
        var item_img: ImageView = itemView.findViewById(R.id.item_img)
        var item_price: TextView = itemView.findViewById(R.id.item_price)
        var total_item_price: TextView = itemView.findViewById(R.id.total_item_price)
        var img_plus: ImageView = itemView.findViewById(R.id.img_plus)
        var img_mins: ImageView = itemView.findViewById(R.id.img_mins)
        var item_qty: TextView = itemView.findViewById(R.id.txt_qty)
        var weight: TextView = itemView.findViewById(R.id.qty)
        var txt_additional: TextView = itemView.findViewById(R.id.txt_additional)
        var additional_list: TextView = itemView.findViewById(R.id.additional_list)
        var additional_listtotal: LinearLayout = itemView.findViewById(R.id.additional_listtotal)
        var additional_list1: RecyclerView = itemView.findViewById(R.id.additional_list1)
        var wishlist_layout: LinearLayout = itemView.findViewById<View>(R.id.wishlist_layout) as LinearLayout
        var message: TextView = itemView.findViewById(R.id.message)
        var flatdic: TextView = itemView.findViewById(R.id.flatdic)
        var consumed_points: TextView = itemView.findViewById(R.id.consumed_points)

        init {

            // An empty listener on the whole row makes it consume taps outside the swipe actions.
            itemView.setOnClickListener(View.OnClickListener { })
        }
    }
    /**
     * For example, a "+" on cart item 17 gives
     * {"CartItemId":17,"Action":"+","Comment":"","RequestBy":2}. A JSONException is only printed,
     * and whatever was put so far is still returned.
     */
    private fun prepareUpdatecartJson(): String {
        val jsonObject = JSONObject()
        try {

            jsonObject.put("CartItemId",itemsList[pos].cartItemId)
            jsonObject.put("Action", action)
            jsonObject.put("Comment", str_comment)
            jsonObject.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: " + jsonObject)
        return jsonObject.toString()

    }

    /**
     * The body has no fields and serializes as an empty JSON object. The refresh token itself
     * travels as a separate argument in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + jsonObject)
        return jsonObject.toString()

    }


    /**
     * For example, order 9 and cart item 17 give {"OrderId":9,"CartItemId":17,"RequestBy":2}. Like
     * the update body, it reads pos at build time.
     */
    private fun prepareRemovecartJson(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OrderId", order_id)
            jsonObject.put("CartItemId", itemsList[pos].cartItemId)
            jsonObject.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: " + jsonObject)
        return jsonObject.toString()

    }




    /**
     * The JSON is built in onPreExecute on the main thread, so the request uses pos, action and
     * str_comment as they were when execute() was called. doInBackground only enqueues the call
     * and returns null at once. Retrofit delivers onResponse on the Android main thread, so the
     * callback may touch views there.
     */
    inner class UpdateCartApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareUpdatecartJson()
        }

        override fun doInBackground(vararg params: String?): String? {

            // ApiClient.client and the returned call are asserted non-null; either one being null
            // throws on the worker thread.
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val updatecart = apiService.getUpdateCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
            // The adapter itself is handed to the callback, which gives the response handling
            // access to this adapter's list and fields.
            updatecart.enqueue(UpdateCartCallback(this@ConfirmItemsListAdapter))

            return null
        }
    }

    /**
     * Builds the removal body and shows a non-cancelable progress dialog on the main thread before
     * doInBackground runs, so the dialog is up for the whole request.
     */
    inner class RemoveCartApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRemovecartJson()

            val builder: AlertDialog.Builder?

            if (context != null) {
                builder = AlertDialog.Builder(context)
            }else
                builder = null

            val inflater = activity.layoutInflater

            val dialog_layout: View?

            if (LanguagePreferences(context).Language().equals("En"))
                dialog_layout = inflater.inflate(R.layout.progress_bar_alert, null)
            else
                dialog_layout = inflater.inflate(R.layout.progress_bar_alert_ar, null)

            builder!!.setView(dialog_layout)
            builder!!.setCancelable(false)

            customDialog = builder!!.create()
            customDialog!!.show()

            // The progress dialog takes 45% of the screen width, for example 486 px on a 1080 px
            // wide display, with a transparent background.
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.getWindow()

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.getAttributes())

            val display = activity.getWindowManager().getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        }

        override fun doInBackground(vararg params: String?): String? {

            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val removecart = apiService.getRemoveCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
            // The task is passed along with the adapter, which lets the callback reach
            // customDialog.
            removecart.enqueue(RemoveCartCallback(this@ConfirmItemsListAdapter, this))

            return null
        }
    }

    /**
     * Shows the same progress dialog as the removal and sends the stored refresh token. The only
     * handling of either outcome is dismissing the dialog.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()

            // Any exception while building, showing or sizing the dialog is swallowed, so a
            // failure here still lets the request go out.
            try {

            val builder: androidx.appcompat.app.AlertDialog.Builder?

            if (context != null) {
                builder = androidx.appcompat.app.AlertDialog.Builder(context)
            }else
                builder = null

            val inflater = activity.layoutInflater

            val dialog_layout: View?

            if (LanguagePreferences(activity).Language().equals("En"))
                dialog_layout = inflater.inflate(R.layout.progress_bar_alert, null)
            else
                dialog_layout = inflater.inflate(R.layout.progress_bar_alert_ar, null)

            builder!!.setView(dialog_layout)
            builder!!.setCancelable(false)

            customDialog = builder!!.create()
            // show() throws BadTokenException when the activity's window token is no longer valid.
            // It is logged and sizing continues on the unshown dialog.
            try {
                customDialog!!.show()
            }catch ( e : WindowManager.BadTokenException){
                Log.e("WindowManagerBad ", e.toString())
            }


            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.getWindow()

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.getAttributes())

            val display = activity.getWindowManager().getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
            }catch (e :Exception) {}
        }

        override fun doInBackground(vararg params: String?): String? {

            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is asserted non-null and passed as its own argument, next
            // to the empty JSON body.
            val refreshtoken = apiService.getRefreshToken(UserPreferences(activity).refreshToken()!!, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
            refreshtoken.enqueue(object : Callback<RefreshTokenList> {
                // The response body is not read; success and failure both just dismiss the dialog
                // if it was created.
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            return null
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row. That also reruns the list-wide stock and
     * catalog scan and resets the host's checkout button and reward text.
     */
    private val Notify: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            notifyDataSetChanged()
            Log.i("TAG", "onReceive: " + holder)
        }
    }


}
