/*
 * Binds one of three coupon lists (available, used or expired) into rows, picking the list by
 * comparing promo_name against string resources; getItemCount uses the same comparison, so the
 * count and the bound list always agree. Each row shows a promo code, a localized description and
 * image, a quantity and a reformatted date. The details button stores the whole list in a shared
 * Constants field and opens CouponDetailsActivity with the list name and row position, so the next
 * screen reads the entry from that field. An inner AsyncTask shows a progress dialog, posts a JSON
 * body through Retrofit and reports the result with toasts or an alert.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.CouponDetailsActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The list selected by promo_name must be non-null, and its entries at bound positions must be
 * non-null, because every access uses !!. The other two lists are never read while promo_name
 * selects a different one. activity supplies string resources, dialogs and the started screens.
 */
class LoyalityPromotionAdapter(
    var context: Context,
    var promo_name: String,
    var promotion: ArrayList<SmileDetailsList.PromotionsEntity?>? = ArrayList(),
    var usedpromotion: ArrayList<SmileDetailsList.UsedPromotions?>? = ArrayList(),
    var expiredpromotion: ArrayList<SmileDetailsList.ExpiredPromotionsEntity?>? = ArrayList(),
    var activity: Activity) :
    RecyclerView.Adapter<LoyalityPromotionAdapter.MyViewHolder>() {

    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var pos: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate: View
        // Case-insensitive check, so "En" or "en" inflates the English row layout and any other
        // language value inflates the Arabic variant. Both layouts must contain every id that
        // MyViewHolder looks up.
        if (LanguagePreferences(context).Language().equals("En",true)){
            inflate =  LayoutInflater.from(parent.context).inflate(R.layout.loyalitypromotiom_list, parent, false)
        }else{
            inflate =  LayoutInflater.from(parent.context).inflate(R.layout.loyalitypromotiom_list_ar, parent, false)
        }

        return MyViewHolder(inflate)
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {


        // String equals is case-sensitive and must match the resource text exactly; any promo_name
        // matching neither the available nor the used string falls through to the expired branch.
        if (promo_name.equals(activity.resources.getString(R.string.available_coupon)))
        {
            val promotionsEntity = promotion!![position]!!
            // Both branches set visibility because holders are recycled; setting only one state
            // would let a reused row keep the previous row's visibility.
            if (promotionsEntity.quantity == 0) {
                holder.txt_count.visibility = View.GONE
            } else
            {
                holder.txt_count.visibility = View.VISIBLE
            }

            // Concatenating onto "" turns a null promoCode into the text "null" rather than
            // throwing.
            holder.promo_code.text = "" + promotionsEntity.promoCode

            if (LanguagePreferences(context).Language()  == "En")
            {

                holder.promo_desc.text = "" + promotionsEntity.descriptionEn
                // The full image URL is Constants.IMAGE_URL followed by the stored file name;
                // Glide loads it asynchronously into the row's ImageView.
                Glide.with(context).load(Constants.IMAGE_URL+promotionsEntity.imageEn).into(holder.promo_img)
                Log.d("TAG", "reward_img: "+Constants.IMAGE_URL+promotionsEntity.imageEn)
            }
            else
            {
                holder.promo_desc.text = "" + promotionsEntity.descriptionAr
                Glide.with(context).load(Constants.IMAGE_URL+promotionsEntity.imageAr).into(holder.promo_img)
            }
            // A quantity of 5 is shown as "Quantity - 5KG".
            holder.txt_count.text = "Quantity - " + promotionsEntity.quantity + "KG"

            // Server timestamps in the yyyy-MM-ddTHH:mm:ss pattern are re-rendered as dd-MM-yyyy.
            // Locale.US keeps digit and field parsing independent of the device language, and both
            // formatters use the device's default time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val formateddate = SimpleDateFormat("dd-MM-yyyy", Locale.US)
            var d_getdate: Date? = null
            // Any string that fails to parse leaves d_getdate null, which shows an empty date and
            // takes the gray colour below.
            try {
                d_getdate = sdf.parse(promotionsEntity.endDate)
            } catch (e: Exception) {

            }

            val date = if (d_getdate != null) formateddate.format(d_getdate) else ""
            val cal = Calendar.getInstance().time
            // Compares the current instant with the end date to the second, so a coupon whose end
            // time has passed today is already shown in the error colour.
            if (d_getdate != null && cal.after(d_getdate)) {
                holder.promo_valid.setTextColor(context.resources.getColor(R.color.design_default_color_error))
            } else {
                holder.promo_valid.setTextColor(context.resources.getColor(R.color.gray1))
            }

            holder.promo_valid.text = "" + date
            // The whole list goes into a shared static field before the screen starts, so
            // CouponDetailsActivity can look up the entry at "pos". The position is the one
            // captured when this row was bound.
            holder.more_btn.setOnClickListener { v ->
                Constants.promotion = promotion

                val intent = Intent(activity, CouponDetailsActivity::class.java)
                intent.putExtra("coupon_name", promo_name)
                intent.putExtra("pos", position)
                context.startActivity(intent)
            }


        }
        else if (promo_name.equals(activity.resources.getString(R.string.used_coupon)))
        {
            // Used coupons come from usedpromotion; as long as promo_name is unchanged, every row
            // takes this branch, so the relabelled txt_valid_till text cannot leak into rows of
            // another branch.
            val promotionsEntity = usedpromotion!![position]!!
            if (promotionsEntity.quantity == 0) {
                holder.txt_count.visibility = View.GONE
            } else
            {
                holder.txt_count.visibility = View.VISIBLE
            }
            if (LanguagePreferences(activity).Language() == "En")
            {
                // The label switches from the layout's default text to a "used on" caption, picked
                // per language from separate resources.
                holder.txt_valid_till.text = ""+activity.resources.getString(R.string.used_on)
            }
            else
            {
                holder.txt_valid_till.text = ""+activity.resources.getString(R.string.used_on_ar)
            }
            holder.promo_code.text = "" + promotionsEntity.promoCode

            if (LanguagePreferences(context).Language() == "En")
            {

                holder.promo_desc.text = "" + promotionsEntity.descriptionEn
                Glide.with(context).load(Constants.IMAGE_URL+promotionsEntity.imageEn).into(holder.promo_img)
            }
            else
            {
                holder.promo_desc.text = "" + promotionsEntity.descriptionAr
                Glide.with(context).load(Constants.IMAGE_URL+promotionsEntity.imageAr).into(holder.promo_img)
            }
            // Unlike the available branch, there is no space after the dash: 5 is shown as
            // "Quantity -5KG".
            holder.txt_count.text = "Quantity -" + promotionsEntity.quantity + "KG"

            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val formateddate = SimpleDateFormat("dd-MM-yyyy", Locale.US)
            var d_getdate: Date? = null
            try {
                // Used coupons show the consumption date, not the end date; a parse failure is
                // printed and leaves the date text empty.
                d_getdate = sdf.parse(promotionsEntity.consumedDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val date = if (d_getdate != null) formateddate.format(d_getdate) else ""
            // No text colour is set here, so the date keeps the colour defined in the layout.
            holder.promo_valid.text = "" + date


            // Stores usedpromotion in its own Constants field, which the details screen reads for
            // the "used" list name.
            holder.more_btn.setOnClickListener { v ->
                Constants.usedpromotion = usedpromotion
                val intent = Intent(activity, CouponDetailsActivity::class.java)
                intent.putExtra("coupon_name", promo_name)
                intent.putExtra("pos", position)
                activity.startActivity(intent)
            }
        }
        else
        {
            // Expired coupons come from expiredpromotion, with the label changed to an "expired
            // on" caption below.
            val promotionsEntity = expiredpromotion!![position]!!
            if (promotionsEntity.quantity == 0) {
                holder.txt_count.visibility = View.GONE
            } else
            {
                holder.txt_count.visibility = View.VISIBLE
            }
            if (LanguagePreferences(activity).Language() == "En")
            {
                holder.txt_valid_till.text = ""+activity.resources.getString(R.string.expired_on)
            }
            else
            {
                holder.txt_valid_till.text = ""+activity.resources.getString(R.string.expired_on_ar)
            }
            holder.promo_code.text = "" + promotionsEntity.promoCode

            if (LanguagePreferences(context).Language()  == "En")
            {
                holder.promo_desc.text = "" + promotionsEntity.descriptionEn
                Glide.with(context).load(Constants.IMAGE_URL+promotionsEntity.imageEn).into(holder.promo_img)
            }
            else
            {
                holder.promo_desc.text = "" + promotionsEntity.descriptionAr
                Glide.with(context).load(Constants.IMAGE_URL+promotionsEntity.imageAr).into(holder.promo_img)
            }
            holder.txt_count.text = "Quantity -" + promotionsEntity.quantity + "KG"

            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val formateddate = SimpleDateFormat("dd-MM-yyyy", Locale.US)
            var d_getdate: Date? = null
            try {
                // Expired coupons are also dated by endDate, so a past end date gets the error
                // colour as in the available branch.
                d_getdate = sdf.parse(promotionsEntity.endDate)
            } catch (e: Exception) {

            }

            val date = if (d_getdate != null) formateddate.format(d_getdate) else ""
            val cal = Calendar.getInstance().time
            if (d_getdate != null && cal.after(d_getdate)) {
                holder.promo_valid.setTextColor(context.resources.getColor(R.color.design_default_color_error))
            } else {
                holder.promo_valid.setTextColor(context.resources.getColor(R.color.gray1))
            }

            holder.promo_valid.text = "" + date
            // Shares the expired list through Constants.expiredpromotion before opening the
            // details screen with this row's position.
            holder.more_btn.setOnClickListener { v ->
                Constants.expiredpromotion = expiredpromotion
                val intent = Intent(activity, CouponDetailsActivity::class.java)
                intent.putExtra("coupon_name", promo_name)
                intent.putExtra("pos", position)
                context.startActivity(intent)
            }

        }


    }


    /**
     * Looks up each view once per holder. promo_valid holds the date value (id valid_till), while
     * txt_valid_till holds its caption. Assigning a missing view to these non-null properties
     * throws while the holder is built.
     */
    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var txt_valid_till: TextView
        var txt_count: TextView
        var promo_img: ImageView
        var promo_code: TextView
        var promo_desc: TextView
        var promo_valid: TextView
        var more_btn: TextView
        var selection: ImageView

        init {
            txt_valid_till = convertView.findViewById(R.id.txt_valid_till)
            txt_count = convertView.findViewById(R.id.txt_count)
            promo_img = convertView.findViewById(R.id.promo_img)
            promo_code = convertView.findViewById(R.id.promo_code)
            promo_desc = convertView.findViewById(R.id.promo_desc)
            promo_valid = convertView.findViewById(R.id.valid_till)
            more_btn = convertView.findViewById(R.id.more_btn)
            selection = convertView.findViewById(R.id.selection)
        }

    }

    /**
     * Must mirror the branch order in onBindViewHolder; if the selected list is null, the !!
     * throws here before any row is bound.
     */
    override fun getItemCount(): Int
    {


        return if (promo_name.equals(activity.resources.getString(R.string.available_coupon)))
            promotion!!.size
        else if (promo_name.equals(activity.resources.getString(R.string.used_coupon)))
            usedpromotion!!.size
        else
            expiredpromotion!!.size


    }


    /**
     * Builds an empty JSONObject, so the request body sent by ApplyPromoApi is "{}".
     */
    private fun prepareApplyPromoJson(): String {
        var mainObj = JSONObject()

        Log.i("TAG", "preparelogoutJson: $mainObj")


        return mainObj.toString()
    }

    /**
     * Runs in this order: onPreExecute on the UI thread builds the body and shows a blocking
     * progress dialog, then doInBackground only enqueues the Retrofit call and returns. The task
     * finishes before the response arrives, so the callbacks, not onPostExecute, handle the result
     * and dismiss the dialog.
     */
    inner class ApplyPromoApi : AsyncTask<String, Int, String>() {
        /**
         * Shared between onPreExecute, which creates it, and both Retrofit callbacks, which
         * dismiss it.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        /**
         * Set in onPreExecute and read in doInBackground; AsyncTask runs onPreExecute first, so
         * the !! there holds.
         */
        var inputStr: String? = null
        protected override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareApplyPromoJson()

            val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
            val layoutInflaterAndroid = activity!!.layoutInflater
            var view: View? = null
            if(LanguagePreferences(activity!!).Language() == "En")
            {
                view = layoutInflaterAndroid.inflate(R.layout.progress_bar_alert, null)

            }
            else
            {
                view = layoutInflaterAndroid.inflate(R.layout.progress_bar_alert_ar, null)
            }
            alertDialogBuilder.setView(view)
            // Not cancelable, so back presses and outside taps cannot close it; only the response
            // or failure callback does.
            alertDialogBuilder.setCancelable(false)

            customDialog = alertDialogBuilder.create()

            // show() throws BadTokenException when the activity's window is no longer valid; it is
            // logged and the sizing below still runs on the unshown dialog.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copies the window's current attributes first, so only width and height change.
            lp.copyFrom(window!!.getAttributes())
            val display = activity.getWindowManager().getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            // The dialog takes 45% of the display width: on a 1080-pixel-wide screen it is 486
            // pixels wide.
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String): String? {
            // ApiClient.client is the shared Retrofit instance, and create builds the APIInterface
            // implementation from it.
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // Sends the prepared string as an application/json body.
            val body = RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            val call = apiService.getApplyPromo(body)
            // enqueue runs the request asynchronously and delivers onResponse or onFailure later.
            call!!.enqueue(object : Callback<LogoutList?> {
                override fun onResponse(call: Call<LogoutList?>, response: Response<LogoutList?>) {
                    if (response.isSuccessful) {
                        val logoutList = response.body()
                        // A true status finishes the current activity and shows the server message
                        // as a toast in the chosen language. A false status shows the message in a
                        // one-button alert instead.
                        if (logoutList!!.status) {

                            if (logoutList!!.status!!) {
                                activity.finish()
                            }

                            if (LanguagePreferences(activity!!).Language().equals("En", ignoreCase = true))
                            {
                                Toast.makeText(activity, logoutList!!.messageEn, Toast.LENGTH_SHORT).show()
                            }
                            else
                            {
                                Toast.makeText(activity, logoutList!!.messageAr, Toast.LENGTH_SHORT).show()
                            }

                        } else {
                            // Defaults to the English message, then is replaced by the message for
                            // the current language before the alert is shown.
                            var msg = logoutList!!.messageEn

                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                msg = logoutList!!.messageEn
                                Constants.showOneButtonAlertDialog(
                                    msg,
                                    activity.resources.getString(R.string.app_name),
                                    activity.resources.getString(R.string.ok),
                                    activity
                                )
                            } else {
                                msg = logoutList!!.messageAr
                                Constants.showOneButtonAlertDialog(
                                    msg,
                                    activity.resources.getString(R.string.app_name_ar),
                                    activity.resources.getString(R.string.ok_ar),
                                    activity
                                )
                            }

                        }


                    } else {
                        // A non-2xx HTTP status is reported with the same "cannot reach server"
                        // toast as an unreachable server.
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }


                    // Dismissed after whichever response branch ran, closing the non-cancelable
                    // dialog from onPreExecute.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<LogoutList?>, t: Throwable)
                {

                    // Tells a missing connection apart from other failures by comparing
                    // NetworkUtil's status text, ignoring case, with "Not connected to Internet".
                    if (NetworkUtil.getConnectivityStatusString(activity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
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
            // The result is null because the real outcome arrives in the enqueued callbacks.
            return null
        }
    }
}
