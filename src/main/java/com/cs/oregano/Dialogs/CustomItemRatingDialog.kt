/*
 * Shows a bubble dialog at the top of the screen where the user picks one to five stars, may type
 * a comment, and then posts the rating to the server. The screen type passed in picks the request:
 * "ItemRating" sends one item's rating through ItemRatingApi, while "OrderRating" and
 * "DriverRating" both go through RatingApi, which sends the order and driver ratings together in
 * one body. Each request task builds its JSON in onPreExecute from the dialog's fields, so those
 * fields must be set before execute. A 403 reply records in item_rating_bool which request failed
 * and runs RefreshTokenApi, whose success path calls serviceCall to repeat that request; a 401
 * starts a logout.
 */
package com.cs.oregano.Dialogs

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.cs.oregano.Activities.OrderDetailsActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.OrderDetailsList
import com.cs.oregano.Models.RatingList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.BubbleDialog
import com.cs.oregano.Widgets.NetworkUtil

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The star choice lives in given_rating and the typed text in comment. pos indexes
 * orderDetailsList and is read only when Submit is tapped, so the list must still hold that
 * position then. rating and mcomment seed the half of the combined order/driver request that this
 * dialog does not edit.
 */
class CustomItemRatingDialog(context: Context, pos:Int, orderDetailsList:ArrayList<OrderDetailsList.ItemsEntity>, screentype:String, mcomment:String, rating:Int, activity: Activity) : BubbleDialog(context) {
    /**
     * Current star count, 1 to 5 after a tap; 0.0f means nothing is chosen yet, and Submit does
     * nothing while it stays 0.
     */
    var given_rating: Float = 0.0f
    var popupWindow: PopupWindow? = null
    private val mViewHolder: ViewHolder

    /**
     * Set by a 403 reply: true when the item request was rejected, false when the order/driver
     * request was. serviceCall reads it after a token refresh to pick which request to repeat.
     */
    var item_rating_bool : Boolean = false
    var search: String? = null
    var itemid: String=""
    /**
     * itemid, OrderId and OrderItemId are copied from orderDetailsList[pos] on every Submit tap,
     * before any request task runs.
     */
    var OrderId: String=""
    var OrderItemId: String=""
    /**
     * Mirror of the suggestions box text, kept current by the TextWatcher; it stays empty if the
     * user never types.
     */
    var comment: String = ""
    var mscreentype: String=""
    /**
     * These four fields are the two halves of the RatingApi body: order_comment and givenRating
     * fill OrderRating, and driver_comment and drive_givenRating fill DriverRating. One half comes
     * from the constructor, the other from the user at Submit.
     */
    var driver_comment:String=""
    var order_comment:String=""
    var drive_givenRating:Float = 0.0f
    var givenRating:Float = 0.0f
    /**
     * Used for drawables, toasts, preferences and the OrderDetailsActivity callback, including
     * from the network callbacks.
     */
    lateinit var mactivity:Activity
    init {
        setTransParentBackground()
        setPosition(Position.TOP)
        val view : View
        // Only an exact, case-sensitive "En" picks the English layout; any other language value
        // gets the Arabic layout. Both layouts must define every id that ViewHolder looks up.
        if(LanguagePreferences(context).Language().equals("En",false)) {
             view = LayoutInflater.from(context!!).inflate(R.layout.rating_list_bubble, null)
        }
        else{
            view = LayoutInflater.from(context!!).inflate(R.layout.rating_list_bubble_ar, null)
        }
        mViewHolder = ViewHolder(view)
        addContentView(view)
        // A raw single-line text type together with IME_ACTION_DONE gives the comment box a Done
        // action on the keyboard.
        mViewHolder.suggestions.imeOptions = EditorInfo.IME_ACTION_DONE
        mViewHolder.suggestions.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // mactivity must be assigned before the first Rating call below, because Rating reads
        // drawables through it and reading a lateinit property before assignment throws.
        mactivity = activity
        mscreentype = screentype
        // Keep the other rating's current value so the combined request sends both
        if(screentype.equals("OrderRating")){
            driver_comment = mcomment
            drive_givenRating = rating.toFloat()
        }
        else if(screentype.equals("DriverRating")){
            order_comment = mcomment
            givenRating = rating.toFloat()
        }
        // Called with 0.0f, so no image changes and given_rating stays 0; the layout's own images
        // show until a star is tapped.
        Rating(given_rating,mViewHolder)
        // Each star sets the rating to its own number: tapping star 3 lights stars 1 to 3 and
        // makes given_rating 3.0f. A later tap simply overwrites the earlier choice.
        mViewHolder.rate1.setOnClickListener {
            Rating(1.0f,mViewHolder)


        }
        mViewHolder.rate2.setOnClickListener {
            Rating(2.0f,mViewHolder)

        }

        mViewHolder.rate3.setOnClickListener {
            Rating(3.0f,mViewHolder)
        }

        mViewHolder.rate4.setOnClickListener {
            Rating(4.0f,mViewHolder)
        }

        mViewHolder.rate5.setOnClickListener {
            Rating(5.0f,mViewHolder)
        }

        mViewHolder.suggestions.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Both language branches store the same text, so comment always equals the full box
            // content after each edit.
            override fun afterTextChanged(s: Editable) {
                val comma_count = s.toString()
                if (LanguagePreferences(context!!).Language().equals("En", false)) {
                    comment = comma_count

                } else {
                    comment = comma_count

                }



            }
        })
        // Closes without sending anything.
        mViewHolder.btn_nothanks.setOnClickListener {
            dismiss()

        }

        // On Submit: copy the ids for row pos, require a chosen star, then copy the user's input
        // into the fields for this screen type and start the request if the device does not report
        // being offline.
        mViewHolder.btn_submit.setOnClickListener {

            itemid = orderDetailsList.get(pos).itemId.toString()
            OrderId = orderDetailsList.get(pos).orderId.toString()
            OrderItemId = orderDetailsList.get(pos).orderItemId.toString()
            // While given_rating is still 0.0f the tap is ignored with no message. A screen type
            // other than the three named ones also sends nothing.
            if(given_rating!=0.0f) {
                if(screentype.equals("ItemRating")) {
                    // The connectivity text is compared case-insensitively with one fixed offline
                    // message; any other value lets the request go out.
                    val status: String = NetworkUtil.getConnectivityStatusString(context!!)!!
                    if (!status.equals("Not connected to Internet", true)) {
                        ItemRatingApi().execute()

                    } else {
                        if (LanguagePreferences(context!!).Language().equals("En", true))
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
                else if(screentype.equals("OrderRating")){
                    // The user's input becomes the OrderRating half, and the DriverRating half
                    // keeps what the constructor stored. Example: opened with rating 4 and
                    // mcomment "late", the user taps 3 stars and types "good", so the body carries
                    // OrderRating {3.0, "good"} and DriverRating {4.0, "late"}.
                    order_comment = comment
                    givenRating = given_rating
                    val status: String = NetworkUtil.getConnectivityStatusString(context!!)!!
                    if (!status.equals("Not connected to Internet", true)) {
                        RatingApi().execute()

                    } else {
                        if (LanguagePreferences(context!!).Language().equals("En", true))
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
                else if(screentype.equals("DriverRating")){
                    // Mirror image of the order case: the user's input fills the DriverRating
                    // half, and the order values from the constructor are sent unchanged.
                    driver_comment = comment
                    drive_givenRating = given_rating
                    val status: String = NetworkUtil.getConnectivityStatusString(context!!)!!
                    if (!status.equals("Not connected to Internet", true)) {
                        RatingApi().execute()

                    } else {
                        if (LanguagePreferences(context!!).Language().equals("En", true))
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }



            }


        }



    }

    /**
     * Lights stars 1 through i with their own drawables and shows the rest as unselected. For
     * 4.0f, rate1 to rate4 get drawables rate1 to rate4 and rate5 gets unselected_item_rate. Only
     * the exact values 1.0f to 5.0f change images, but given_rating is set to i whatever its
     * value.
     */
    private fun Rating(i: Float, mViewHolder: ViewHolder) {
        if (i == 1.0f) {
            mViewHolder.rate1.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate3.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate4.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate5.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
        } else if (i == 2.0f) {
            mViewHolder.rate1.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate4.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate5.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
        } else if (i == 3.0f) {
            mViewHolder.rate1.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate3))
            mViewHolder.rate4.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate5.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
        } else if (i == 4.0f) {
            mViewHolder.rate1.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate3))
            mViewHolder.rate4.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate4))
            mViewHolder.rate5.setImageDrawable(mactivity.resources.getDrawable(R.drawable.unselected_item_rate))
        } else if (i == 5.0f) {
            mViewHolder.rate1.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate3))
            mViewHolder.rate4.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate4))
            mViewHolder.rate5.setImageDrawable(mactivity.resources.getDrawable(R.drawable.rate5))
        }
        given_rating = i
    }

    /**
     * Body for the single-item endpoint: the ids from the last Submit tap, the star count as a
     * number, the current comment text and a fixed RequestBy of 2. It is called from
     * ItemRatingApi.onPreExecute, so it sees the field values as they are when execute() is
     * called.
     */
    private fun prepareItemRatingJson(): String {
        val json = JSONObject()
        try {
            json.put("ItemId", itemid)
            json.put("OrderId", OrderId)
            json.put("OrderItemId", OrderItemId)
            json.put("Ratings", given_rating)
            json.put("Comment", comment)
            json.put("RequestBy",2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareItemRatingJson: "+json)
        return json.toString()
    }

    /**
     * Always yields an empty JSON object, "{}"; the refresh token itself travels as a separate
     * argument in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val json = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: "+json)
        return json.toString()
    }

    /**
     * Nests the two ratings under OrderRating and DriverRating, each holding Value and Comment,
     * next to OrderId and RequestBy 2. Both halves are always sent, so the half the user did not
     * edit carries the values given to the constructor.
     */
    private fun prepareRatingJson(): String {
        val json = JSONObject()
        try {
            json.put("OrderId", OrderId)
            val json1 = JSONObject()
            json1.put("Value", givenRating)
            json1.put("Comment", order_comment)

            val json2 = JSONObject()
            json2.put("Value", drive_givenRating)
            json2.put("Comment", driver_comment)
            json.put("OrderRating", json1)
            json.put("DriverRating", json2)
            json.put("RequestBy",2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareRatingJson: "+json)
        return json.toString()
    }
    // Repeats the request that was rejected before the token refresh
    fun serviceCall(){
        // item_rating_bool was set by the 403 branch of whichever task failed, so true repeats
        // ItemRatingApi and false repeats RatingApi. A new task object is created each time and
        // rebuilds its JSON from the current fields, so the repeat sends the same ids, rating and
        // comment unless the user has changed them in the meantime.
        if(item_rating_bool){
            val status: String = NetworkUtil.getConnectivityStatusString(context!!)!!
            if (!status.equals("Not connected to Internet", true)) {
                ItemRatingApi().execute()

            } else {
                if (LanguagePreferences(context!!).Language().equals("En", true))
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
        else{
            val status: String = NetworkUtil.getConnectivityStatusString(context!!)!!
            if (!status.equals("Not connected to Internet", true)) {
                RatingApi().execute()

            } else {
                if (LanguagePreferences(context!!).Language().equals("En", true))
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }

        }
    }
    /**
     * Looks up the five star images, the two buttons and the comment box once from the inflated
     * layout; a missing id in the chosen layout makes this fail while the dialog is being built.
     */
    private class ViewHolder internal constructor(rootView: View) {
        internal var rate1: ImageView = rootView.findViewById(R.id.rate1)
        internal var rate2: ImageView = rootView.findViewById(R.id.rate2)
        internal var rate3: ImageView = rootView.findViewById(R.id.rate3)
        internal var rate4: ImageView = rootView.findViewById(R.id.rate4)
        internal var rate5: ImageView = rootView.findViewById(R.id.rate5)
        internal var btn_nothanks: TextView = rootView.findViewById(R.id.btn_nothanks)
        internal var btn_submit: TextView = rootView.findViewById(R.id.btn_submit)
        internal var suggestions: EditText = rootView.findViewById(R.id.ed_command)
    }
    /**
     * Sends the single-item rating. doInBackground only enqueues the Retrofit call and returns
     * null, so the reply is handled in the callbacks after the task itself has finished.
     */
    inner class ItemRatingApi : AsyncTask<String, Int, String>(){
        var inputStr: String? = null;
        override fun onPreExecute() {
            super.onPreExecute()
            // The JSON is built here rather than in doInBackground, so the fields are read at the
            // moment execute() is called.
            inputStr  = prepareItemRatingJson()

        }

        override fun doInBackground(vararg params: String?): String? {
            val client = ApiClient.client!!
            val apii = client.create(APIInterface::class.java)
            // Sends the JSON text as an application/json body; the service is created from the
            // shared ApiClient on each run.
            val apicall = apii.getItemRateOrder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))

            apicall!!.enqueue(object : Callback<RatingList> {
                override fun onResponse(call: Call<RatingList>,response: Response<RatingList>) {
                    if (response.isSuccessful) {
                        val normalAsResponse = response.body()
                        // A 2xx reply still carries its own status flag. True notifies
                        // OrderDetailsActivity when that is the host and closes the dialog; false
                        // shows the server's message in the current language and leaves the dialog
                        // open for another try.
                        if(normalAsResponse!!.status){
                            if(mactivity is OrderDetailsActivity){
                                (mactivity as OrderDetailsActivity).itemRatingSubmited()
                            }
                            dismiss()
                        }
                        else{
                            val msg = normalAsResponse.messageEn
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity,msg, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity,normalAsResponse.messageAr, Toast.LENGTH_SHORT).show()

                        }

                    } else {
                        // A 403 means the auth token was refused: mark the item request as the one
                        // to repeat, then refresh the token, which calls serviceCall on success.
                        if(response.code()==403){
                            item_rating_bool = true
                            val status: String? = NetworkUtil.getConnectivityStatusString(mactivity!!)
                            if (!status.equals("Not connected to Internet", true)) {
                                RefreshTokenApi().execute()

                            } else {
                                if (LanguagePreferences(mactivity!!).Language().equals("En", true))
                                    Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                else
                                    Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }

                        }
                        else if(response.code()==401){
                            // A 401 logs the user out instead of refreshing.
                            com.cs.oregano.Widgets.LogoutAsyncTask(mactivity).execute()
                        }
                        else {
                            // Any other HTTP error shows only a generic server message, and the
                            // dialog stays open.
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // On a transport failure, a null or online status falls through to the generic
                // server message; only the exact offline text shows the connection error.
                override fun onFailure(call: Call<RatingList>, t: Throwable) {


                        val status: String? = NetworkUtil.getConnectivityStatusString(mactivity!!)

                        if (status.equals("Not connected to Internet", true)) {
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                        } else {
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }

                    Log.i("TAG", "onFailure: " + t)

                }
            })
            // Returns before the callback runs, so the task's own result carries nothing.
            return null;
        }
    }

    /**
     * Same request, retry and logout handling as ItemRatingApi, but for the combined order and
     * driver body, and a refusal by the server is shown as a one-button alert dialog instead of a
     * toast.
     */
    inner class RatingApi : AsyncTask<String, Int, String>(){
        var inputStr: String? = null;
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr  = prepareRatingJson()

        }

        override fun doInBackground(vararg params: String?): String? {
            val client = ApiClient.client!!
            val apii = client.create(APIInterface::class.java)
            val apicall = apii.getRateOrder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))

            apicall!!.enqueue(object : Callback<RatingList> {
                override fun onResponse(call: Call<RatingList>,response: Response<RatingList>) {
                    if (response.isSuccessful) {
                        val normalAsResponse = response.body()
                        if(normalAsResponse!!.status){
                            if(mactivity is OrderDetailsActivity){
                                (mactivity as OrderDetailsActivity).itemRatingSubmited()
                            }
                            dismiss()
                        }
                        else{

                            // The language for the alert is read through the dialog's context
                            // here, while the other branches read it through mactivity.
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                val msg = normalAsResponse.messageEn
                                Constants.showOneButtonAlertDialog(msg, context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok), mactivity)
                            } else{
                                val msg = normalAsResponse.messageAr
                                Constants.showOneButtonAlertDialog(msg, context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar),mactivity)
                            }

                        }

                    } else {
                        if(response.code()==403){
                            // false makes serviceCall send RatingApi again after the refresh.
                            item_rating_bool = false
                            val status: String? = NetworkUtil.getConnectivityStatusString(mactivity!!)
                            if (!status.equals("Not connected to Internet", true)) {
                                RefreshTokenApi().execute()

                            } else {
                                if (LanguagePreferences(mactivity!!).Language().equals("En", true))
                                    Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                else
                                    Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }

                        }
                        else if(response.code()==401){
                            com.cs.oregano.Widgets.LogoutAsyncTask(mactivity).execute()
                        }
                        else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                override fun onFailure(call: Call<RatingList>, t: Throwable) {


                        val status: String? = NetworkUtil.getConnectivityStatusString(mactivity!!)

                        if (status.equals("Not connected to Internet", true)) {
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                        } else {
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }

                    Log.i("TAG", "onFailure: " + t)

                }
            })
            return null;
        }
    }

    /**
     * Exchanges the stored refresh token for a new token pair. If the server accepts, it saves
     * both tokens and resends whichever rating request got the 403.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>(){
        var inputStr: String? = null;
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr  = prepareRefreshTokenJson()

        }

        override fun doInBackground(vararg params: String?): String? {
            val client = ApiClient.client!!
            val apii = client.create(APIInterface::class.java)
            // The refresh token from UserPreferences is the first argument and the empty JSON is
            // the body; refreshToken() must return a value here because of the !!.
            val apicall = apii.getRefreshToken(UserPreferences(mactivity).refreshToken()!!,RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))

            apicall!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>,response: Response<RefreshTokenList>) {
                    if (response.isSuccessful) {
                        val normalAsResponse = response.body()
                        // Only a true status stores the new tokens; a 2xx reply with a false
                        // status does nothing more, so the original request is not repeated.
                        if(normalAsResponse!!.status){
                            try {
                                // TokenData takes the refresh token first and the auth token
                                // second. The save comes before serviceCall, so the repeat starts
                                // only after the new pair is stored.
                                UserPreferences(mactivity!!).TokenData(
                                    normalAsResponse!!.data!!.refreshToken!!,
                                    normalAsResponse!!.data!!.authToken!!
                                )

                                serviceCall()
                            } catch (e: Exception) {
                            }
                        }

                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 on the refresh itself logs the user out; other codes show the
                            // generic server message and nothing is repeated.
                            if(response.code()==401){
                                com.cs.oregano.Widgets.LogoutAsyncTask(mactivity).execute()
                            }
                            else {
                                if (LanguagePreferences(mactivity).Language().equals("En", true))
                                    Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                else
                                    Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                // A failed refresh only informs the user; neither rating request is retried.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {

                    try {
                        val status: String? = NetworkUtil.getConnectivityStatusString(mactivity!!)
                        if (status.equals("Not connected to Internet", true)) {
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                        } else {
                            if (LanguagePreferences(mactivity).Language().equals("En", true))
                                Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                    }

                    Log.i("TAG", "onFailure: " + t)

                }
            })
            return null;
        }
    }


}
