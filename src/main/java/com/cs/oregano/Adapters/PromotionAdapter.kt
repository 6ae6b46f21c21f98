/*
 * Shows a list of promotions as RecyclerView rows and lets the user apply one to the current cart,
 * picking English or Arabic layouts, text and images from LanguagePreferences. Tapping an enabled
 * row stores its code and index in the adapter, and ApplyPromoApi then posts the cart, slot,
 * shipping and code details through Retrofit; a positive status closes the hosting activity. A 403
 * reply runs RefreshTokenApi, which saves new tokens and calls serviceCall to resend the request
 * for the same stored index, while a 401 reply starts LogoutAsyncTask. Each task shows a
 * non-cancelable progress dialog in onPreExecute and closes it from the Retrofit callbacks,
 * because doInBackground only enqueues the call.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cs.oregano.Constants
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The order id, promo code, estimated time, slot id and shipping id are kept only to fill the
 * apply-promo request body. The promo_code passed in marks which row starts out selected.
 */
class PromotionAdapter(
    context: Context,
    promotion: ArrayList<PromotionList.DataEntity>? = ArrayList(),
    orderid: Int,
    promo_code: String,
    estimated_time: String,
    slot_id:Int,
    shipping_id: Int,
    activity: Activity

) : RecyclerView.Adapter<PromotionAdapter.MyViewHolder>() {
    var context: Context
    /**
     * Must not be null when used: every read goes through !!, so an explicit null argument throws
     * on the first count or bind.
     */
    var promotion: ArrayList<PromotionList.DataEntity>?
    var inflater: LayoutInflater
    /**
     * Used for toasts, dialogs and the layout inflater, and finished once a promotion is applied
     * successfully.
     */
    var activity: Activity
    var orderid: Int = 0
    /**
     * Code of the selected promotion. Rows whose code equals it show the selected icon; a row tap
     * sets it and the minus button clears it.
     */
    var promo_code: String = ""
    var estimated_time: String = ""
    var slot_id: Int = 0
    var shipping_id: Int = 0
    /**
     * Index of the row whose request is being sent. prepareApplyPromoJson reads the code at this
     * index, so it must be set before ApplyPromoApi runs, and the retry after a token refresh
     * reuses it.
     */
    var pos: Int = 0


    /**
     * Language is compared ignoring case here, so "en" and "EN" both get the English row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = if (LanguagePreferences(context).Language().equals("En", true)) {
            LayoutInflater.from(parent.context).inflate(R.layout.promotiom_list, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.promotiom_list_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The app icon is shown while Glide loads the promotion image and stays there if the load
        // fails.
        val options = RequestOptions()
        options.placeholder(R.drawable.appicon)
        // The empty-string prefix turns each value into text; a null field would appear as the
        // word null.
        holder.promo_code.setText("" + promotion!!.get(position).promoCode)
        // This check is case-sensitive, unlike the layout choice above, so only the exact value
        // "En" selects the English description and image.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            holder.promo_desc.setText("" + promotion!!.get(position).descriptionEn)
            // The image URL is Constants.IMAGE_URL with the promotion's image name appended.
            Glide.with(context!!).setDefaultRequestOptions(options).load(Constants.IMAGE_URL + promotion!!.get(position).imageEn).into(holder.promo_img)
        } else {
            holder.promo_desc.setText("" + promotion!!.get(position).descriptionAr)
            Glide.with(context!!).setDefaultRequestOptions(options).load(Constants.IMAGE_URL + promotion!!.get(position).imageAr).into(holder.promo_img)
        }
        holder.txt_count.setText("" + promotion!!.get(position).quantity)
        // The server's end date is reformatted for display as day-month-year. Locale.US keeps the
        // digits and pattern letters fixed whatever the device language.
        val original_format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val target_format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        var date: Date? = null
        // A null or malformed end date makes parse throw; the exception is ignored so date stays
        // null and the row shows an empty validity text.
        try {
            date = original_format.parse(promotion!!.get(position).endDate)
        } catch (e: Exception) {
        }

        val formattedDate = if (date != null) target_format.format(date) else ""
        holder.promo_valid.setText("" + formattedDate)
        holder.txt_count.setText("" + promotion!!.get(position).quantity)
        // A quantity of 0 hides both quantity views; any other value shows them.
        if (promotion!!.get(position).quantity == 0) {
            holder.qty_view.visibility = View.GONE
            holder.qty_layout.visibility = View.GONE
        } else {
            holder.qty_view.visibility = View.VISIBLE
            holder.qty_layout.visibility = View.VISIBLE
        }
        // A null promo code on the item never equals the stored code, so that row shows as
        // unselected.
        if (promo_code.equals(promotion!!.get(position).promoCode)) {
            holder.selection.setImageDrawable(context!!.resources.getDrawable(R.drawable.address_type_select))
            // Both branches hide the apply button and the add layout and show the count, so only
            // the selection icon differs between selected and unselected rows.
            holder.txt_apply.visibility = View.GONE
            holder.add_layout.visibility = View.GONE
            holder.txt_count.visibility = View.VISIBLE
        } else {
            holder.selection.setImageDrawable(context!!.resources.getDrawable(R.drawable.address_type_unselected))
            holder.txt_apply.visibility = View.GONE
            holder.add_layout.visibility = View.GONE
            holder.txt_count.visibility = View.VISIBLE
        }

        // The listener captures the position from this bind. It records the index but leaves
        // promo_code as it is, unlike the row tap below.
        holder.txt_apply.setOnClickListener {
            // Only an isEnable value of 1 lets the promotion be applied; any other value shows the
            // start and end times instead.
            if (promotion!!.get(position).isEnable == 1) {
                pos = position

                // Connectivity is decided by comparing NetworkUtil's status text with this exact
                // sentence, ignoring case.
                if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    ApplyPromoApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }

            } else {
                // Builds a message from the localized "available from" and "to" strings with the
                // promotion's startTime and endTime between them.
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, context!!.resources.getString(R.string.promotion_available_from) + " " + promotion!!.get(position).startTime + " " + context!!.resources.getString(R.string.to) + " " + promotion!!.get(position).endTime, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, context!!.resources.getString(R.string.promotion_available_from_ar) + " " + promotion!!.get(position).startTime + " " + context!!.resources.getString(R.string.to_ar) + " " + promotion!!.get(position).endTime, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The counter is capped at the promotion's quantity. With quantity 3, a press at mqty 2
        // raises it to 3, and the next press shows the max-quantity dialog and leaves it at 3.
        holder.plus.setOnClickListener(View.OnClickListener {
            val quantity = promotion!!.get(position).quantity

            if (holder.mqty == quantity) {
                // Case-sensitive check, so only exact "En" gets the English dialog; the Arabic
                // message is joined to the number without a space.
                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                    Constants.showOneButtonAlertDialog(context!!.resources.getString(R.string.max_qty) + " " + promotion!!.get(position).quantity, context!!.resources
                        .getString(R.string.app_name), context!!.resources.getString(R.string.ok), activity)
                } else {
                    Constants.showOneButtonAlertDialog(
                        context!!.resources.getString(R.string.max_qty_ar) + promotion!!
                            .get(position)
                            .quantity, context!!.resources.getString(R.string.app_name_ar), context!!.resources
                            .getString(R.string.ok_ar), activity
                    )
                }
            } else {

                holder.mqty++
            }
            // The label is rewritten after every press, including when the limit was hit, so it
            // always matches mqty.
            holder.qty.setText("" + holder.mqty)

        })
        // At mqty 1 the minus press clears the selection instead of going to 0: promo_code is
        // emptied and the whole list rebinds so no row shows as selected.
        holder.mins.setOnClickListener(View.OnClickListener {
            if (holder.mqty === 1) {
                holder.add_layout.visibility = View.GONE
                holder.txt_count.visibility = View.VISIBLE
                promo_code = ""
                notifyDataSetChanged()
            } else {
                // Above 1 it only counts down and shows the new value; the selection stays as it
                // is.
                holder.mqty--

                holder.qty.setText("" + holder.mqty)

            }
        })
        // Row tap: this replaces the empty listener set in the holder's init, since binding always
        // runs after the holder is created.
        holder.itemView.setOnClickListener(View.OnClickListener {
            holder.add_layout.visibility = View.GONE
            holder.txt_count.visibility = View.VISIBLE
            if (promotion!!.get(position).isEnable == 1) {
                // Throws if the enabled promotion has a null code. The code and index are stored
                // before the request so the payload and selection icon both use this row.
                promo_code = promotion!!.get(position).promoCode!!
                pos = position

                if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    ApplyPromoApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }

            }

            // Runs whether or not the promotion was enabled, so every row rebinds and the
            // selection icon moves to the tapped row when promo_code changed.
            notifyDataSetChanged()

        }

        )


    }

    /**
     * Reads through !!, so a null list throws here rather than showing an empty list.
     */
    override fun getItemCount(): Int {
        return promotion!!.size
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var qty: TextView
        var plus: ImageView
        var txt_apply: TextView
        var txt_count: TextView
        var add_layout: LinearLayout
        var promo_img: ImageView
        var promo_code: TextView
        var promo_desc: TextView
        var promo_valid: TextView
        var mins: ImageView
        var selection: ImageView
        var qty_layout: RelativeLayout
        var qty_view: View
        /**
         * Quantity picked with plus and minus, starting at 1. It belongs to the holder, so when a
         * view is recycled for another row the count comes with it.
         */
        var mqty = 1


        init {
            add_layout = itemView.findViewById<View>(R.id.add_layout) as LinearLayout
            mins = itemView.findViewById<View>(R.id.mins) as ImageView
            qty = itemView.findViewById<View>(R.id.qty) as TextView
            plus = itemView.findViewById<View>(R.id.plus) as ImageView
            txt_apply = itemView.findViewById<View>(R.id.txt_apply) as TextView
            txt_count = itemView.findViewById<View>(R.id.txt_count) as TextView
            promo_img = itemView.findViewById<View>(R.id.promo_img) as ImageView
            promo_code = itemView.findViewById<View>(R.id.promo_code) as TextView
            promo_desc = itemView.findViewById<View>(R.id.promo_desc) as TextView
            promo_valid = itemView.findViewById<View>(R.id.valid_till) as TextView
            selection = itemView.findViewById<View>(R.id.selection) as ImageView
            qty_view = itemView.findViewById(R.id.qty_view) as View
            qty_layout = itemView.findViewById(R.id.qty_layout) as RelativeLayout
            // A placeholder click handler; onBindViewHolder always sets the real one afterwards.
            itemView.setOnClickListener { v -> }
        }
    }

    /**
     * Copies the constructor arguments into the fields. Fields declared with defaults, such as
     * orderid = 0, get those values first and are overwritten here because this block comes later
     * in declaration order.
     */
    init {
        this.activity = activity
        this.context = context
        this.promotion = promotion
        this.shipping_id = shipping_id
        this.slot_id = slot_id
        this.estimated_time = estimated_time
        this.promo_code = promo_code
        this.orderid = orderid
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }

    /**
     * Builds the apply-promo request as a JSON string, taking the code from the row at pos and the
     * cart, time, slot and shipping values from the constructor.
     */
    private fun prepareApplyPromoJson(): String {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("CartId", orderid)
            // Throws if pos is outside the list, for example when the list has changed since the
            // row was tapped.
            jsonObject.put("PromoCode", promotion!!.get(pos).promoCode)
            jsonObject.put("action", 1)
            jsonObject.put("EstimatedDateTime", estimated_time)
            jsonObject.put("SlotId", slot_id)
            jsonObject.put("shippingMethodId", shipping_id)
            jsonObject.put("RequestBy", 2)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        Log.i("TAG", "preparelogoutJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Sends the apply-promo request again for the currently stored pos, or shows the localized
     * connection error when offline. RefreshTokenApi calls it after saving new tokens.
     */
    fun serviceCall() {


        if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
            ApplyPromoApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * Applies the chosen promotion. The progress dialog opened in onPreExecute stays open until
     * one of the Retrofit callbacks closes it, not until doInBackground returns.
     */
    private inner class ApplyPromoApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        @SuppressLint("InflateParams")
        protected override fun onPreExecute() {
            super.onPreExecute()
            // The payload is built here, on the main thread, before the call is enqueued, so it
            // reflects pos and the fields at the time execute is called.
            inputStr = prepareApplyPromoJson()
            val builder=context?.let{AlertDialog.Builder(it)}

            val inflater = activity.layoutInflater
            val dialogView: View
            dialogView = if (LanguagePreferences(activity)
                    .Language().equals("En", ignoreCase = false)) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            // context is a non-null Context, so let always creates a builder and the !! does not
            // throw.
            builder!!.setView(dialogView)
            builder.setCancelable(false)


            customDialog = builder.create()

            // A BadTokenException, thrown when the activity's window can no longer host a dialog,
            // is only logged; the window setup below still runs.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {

                Log.e("WindowManagerBad ", e.toString())
            }

            // The dialog gets a transparent background and a width of 45% of the screen width; on
            // a screen 1080 px wide that is 486 px, with height wrapping its content.
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp

        }

        protected override fun doInBackground(vararg strings: String): String? {

            // The call is only queued here and runs on Retrofit's threads, so this method returns
            // at once and the results arrive in the callbacks below.
            val apii = ApiClient.client!!
                .create(APIInterface::class.java)!!
            val call = apii.getApplyPromo(
                RequestBody
                    .create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
            )

            call.enqueue(object : Callback<LogoutList> {
                override fun onResponse(
                    call: Call<LogoutList>,
                    res: Response<LogoutList>
                ) {
                    if (res.isSuccessful) {
                        val `is` = res.body()
                        // Throws if a successful response has no body. A true status finishes the
                        // activity and then toasts the server's message in the chosen language.
                        if (`is`!!.status) {
                            if (`is`.status) {
                                activity.finish()
                            }
                            if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                                Toast.makeText(activity, `is`.messageEn, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(activity, `is`.messageAr, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // A false status shows the server's message in a one-button dialog.
                            // The message for the chosen language must not be null.
                            val message_en = `is`.messageEn

                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                                Constants.showOneButtonAlertDialog(
                                    message_en!!, activity.resources
                                        .getString(R.string.app_name), activity.resources.getString(R.string.ok), activity
                                )
                            } else {
                                val message_ar = `is`.messageAr

                                Constants.showOneButtonAlertDialog(
                                    message_ar!!, activity.resources
                                        .getString(R.string.app_name_ar), activity.resources.getString(R.string.ok_ar), activity
                                )


                            }
                        }

                    } else {


                        Log.i("TAG", "onrespon: ")
                        // A 403 is taken as an expired token: when online, RefreshTokenApi fetches
                        // new tokens and then resends this request through serviceCall.
                        if (res.code() == 403) {

                            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                                RefreshTokenApi().execute()
                            } else {
                                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else if (res.code() == 401) {
                            // A 401 logs the user out through LogoutAsyncTask.
                            LogoutAsyncTask(activity).execute()

                        } else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // Runs after every branch of the response, so the dialog closes whatever the
                    // outcome, including when a refresh or logout was started.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Network or parsing failure: shows the connection error if NetworkUtil reports no
                // internet, otherwise the server error, and then closes the dialog.
                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })

            // The returned value is never used; results are handled only in the callbacks.
            return null
        }
    }


    /**
     * The refresh call sends an empty JSON object as its body; the refresh token goes as a
     * separate argument.
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }


    /**
     * Renews the tokens after a 403 from the apply request, then calls serviceCall to send that
     * request again.
     */
    private inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        @SuppressLint("InflateParams")
        protected override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // Any exception while building or showing the dialog is swallowed, so customDialog can
            // stay null; the callbacks check for null before dismissing it.
            try {
                val builder = context?.let { AlertDialog.Builder(it) }

                val inflater = activity!!.layoutInflater
                val dialogView = if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }

                builder!!.setView(dialogView)
                builder.setCancelable(false)


                customDialog = builder.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {

                    Log.e("WindowManagerBad ", e.toString())
                }

                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = activity!!.windowManager
                    .defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = (size.x * 0.45).toInt()
                lp.width = width
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {

            }
        }

        protected override fun doInBackground(vararg strings: String): String? {

            val apii = ApiClient.client!!
                .create(APIInterface::class.java)!!
            // Throws if UserPreferences holds no refresh token.
            val call = apii.getRefreshToken(
                UserPreferences(activity).refreshToken()!!,
                RequestBody
                    .create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
            )

            call.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    res: Response<RefreshTokenList>
                ) {
                    if (res.isSuccessful) {
                        val `is` = res.body()
                        // Saves the new refresh and auth tokens before retrying, so the resent
                        // request uses the new auth token. Missing token fields throw and are
                        // ignored, and then no retry happens.
                        if (`is`!!.status) {
                            try {
                                UserPreferences(activity!!).TokenData(`is`.data!!.refreshToken!!, `is`.data!!.authToken!!)
                                serviceCall()
                            } catch (ignored: Exception) {

                            }
                        }

                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 here logs the user out; any other failing code shows the
                            // server error toast.
                            if (res.code() == 401) {
                                LogoutAsyncTask(activity!!).execute()

                            } else {
                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }

                        } catch (ignored: Exception) {

                        }
                    }
                    // Closes this task's own dialog. The retry started by serviceCall opens a
                    // dialog of its own.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Picks the connection or server error toast the same way as in ApplyPromoApi; any
                // exception while showing it is ignored.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (ignored: Exception) {

                    }

                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })

            // The returned value is never used; token handling happens in the callbacks.
            return null
        }
    }
}
