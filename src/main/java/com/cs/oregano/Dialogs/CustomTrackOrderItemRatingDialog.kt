/*
 * Shows a bubble popup where the user taps one of five images to pick a score from 1 to 5, types
 * an optional comment and submits it for a single ordered item, for the whole order or for the
 * driver. The constructor inflates the layout and wires the image taps to Rating, which records
 * the score in given_rating. The submit button copies the score and comment into the fields the
 * chosen request reads, then starts ItemRatingApi or RatingApi. Each request task builds its JSON
 * body in onPreExecute, enqueues a Retrofit call and reacts in the callback: success tells
 * OrderDetailsActivity and closes the popup, HTTP 401 logs out, and HTTP 403 records in
 * item_rating_bool which request to repeat before starting RefreshTokenApi. Once new tokens are
 * stored, RefreshTokenApi calls serviceCall, which reads that flag to send the same kind of
 * request again.
 */
package com.cs.oregano.Dialogs

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.cs.oregano.Activities.OrderDetailsActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.RatingList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.BubbleDialog
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Constructor arguments are read only while building the popup. pos indexes orderDetailsList when
 * submit is tapped, and screentype picks the request ("ItemRating", "OrderRating" or
 * "DriverRating"). mcomment and rating carry the earlier score for the other pair of an
 * order/driver rating. Any other screentype still shows the popup, but submit then does nothing.
 */
class CustomTrackOrderItemRatingDialog(
    context: Context,
    pos: Int,
    orderDetailsList: ArrayList<TrackOrderList.ItemsEntity>,
    screentype: String,
    mcomment: String,
    rating: Int,
    activity: Activity
) : BubbleDialog(context) {
    /**
     * Views of the inflated layout; assigned once in init before any listener can fire.
     */
    private val mViewHolder: ViewHolder
    /**
     * Set in init and used by every network callback for toasts, preferences, logout and the
     * success notice, so it must be assigned before any task runs.
     */
    lateinit var mactivity: Activity
    var search: String? = null
    var popupWindow: PopupWindow? = null
    /**
     * itemid, OrderId and OrderItemId are copied from orderDetailsList[pos] on each submit tap and
     * read when the JSON bodies are built; until then they are empty strings.
     */
    var itemid = ""
    var OrderId = ""
    var OrderItemId = ""
    /**
     * Score from the last tapped image, 1 to 5; 0 means nothing has been tapped yet, and submit
     * ignores the tap while it is 0.
     */
    var given_rating = 0f
    /**
     * Mirrors the text of the suggestions field on every change; it stays empty when the user
     * types nothing.
     */
    var comment = ""
    var mscreentype = ""
    /**
     * The driver and order score/comment pairs form the two nested objects of the body from
     * prepareRatingJson. One pair comes from the constructor arguments, the other from
     * given_rating and comment at submit time.
     */
    var drive_givenRating = 0f
    var driver_comment = ""
    var givenRating = 0f
    var order_comment = ""
    /**
     * Chooses which request serviceCall repeats after a token refresh. ItemRatingApi sets it to
     * true and RatingApi sets it to false when they get HTTP 403. It starts false and submit never
     * changes it.
     */
    var item_rating_bool = false

    /**
     * Shows score n by giving the first n images their own highlighted drawables (rate1 up to
     * rateN) and the rest the unselected drawable. For example, 3 lights rate1 to rate3 and clears
     * rate4 and rate5. A value outside 1 to 5, such as the 0 passed from init, leaves the images
     * as they are but is still stored.
     */
    private fun Rating(rating: Float, mViewHolder: ViewHolder) {
        if (rating == 1f) {
            mViewHolder.rate1.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate3.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate4.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate5.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
        } else if (rating == 2f) {
            mViewHolder.rate1.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate4.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate5.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
        } else if (rating == 3f) {
            mViewHolder.rate1.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate3))
            mViewHolder.rate4.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
            mViewHolder.rate5.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
        } else if (rating == 4f) {
            mViewHolder.rate1.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate3))
            mViewHolder.rate4.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate4))
            mViewHolder.rate5.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.unselected_item_rate))
        } else if (rating == 5f) {
            mViewHolder.rate1.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate1))
            mViewHolder.rate2.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate2))
            mViewHolder.rate3.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate3))
            mViewHolder.rate4.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate4))
            mViewHolder.rate5.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.rate5))
        }
        // Stored after the images change, so submit reads the same score the user sees.
        given_rating = rating
    }

    /**
     * Body for a single item rating. For example, after tapping the fourth image and typing "hot",
     * Ratings holds 4 (put as a Float) and Comment holds "hot", beside the three ids taken from
     * the list entry on submit.
     */
    private fun prepareItemRatingJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("ItemId", itemid)
            mainObj.put("OrderId", OrderId)
            mainObj.put("OrderItemId", OrderItemId)
            mainObj.put("Ratings", given_rating)
            mainObj.put("Comment", comment)
            // RequestBy is the same fixed 2 that prepareRatingJson sends.
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Logs the whole body, comment included, under the tag "TAG".
        Log.i("TAG", "prepareItemRatingJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Always returns "{}"; the refresh token itself travels as a separate argument to
     * getRefreshToken in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Combined order and driver body, and both nested objects are always sent. For example, on an
     * "OrderRating" screen opened with rating 4, if the user taps the second image,
     * OrderRating.Value holds 2 from given_rating and DriverRating.Value holds 4 from the
     * constructor.
     */
    private fun prepareRatingJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("OrderId", OrderId)
            val orderRatingObject = JSONObject()
            orderRatingObject.put("Value", givenRating)
            orderRatingObject.put("Comment", order_comment)
            val driverRatingObject = JSONObject()
            driverRatingObject.put("Value", drive_givenRating)
            driverRatingObject.put("Comment", driver_comment)
            mainObj.put("OrderRating", orderRatingObject)
            mainObj.put("DriverRating", driverRatingObject)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareRatingJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Repeats the last kind of request after RefreshTokenApi has stored new tokens, choosing it by
     * item_rating_bool. It reuses the ids, scores and comments already in the fields, because each
     * task rebuilds its JSON from them in onPreExecute. When offline it only shows the connection
     * error in the user's language.
     */
    fun serviceCall() {
        if (item_rating_bool) {
            // Offline is detected by comparing NetworkUtil's status text with "Not connected to
            // Internet", ignoring case; the !! throws if NetworkUtil returns null.
            val status = NetworkUtil.getConnectivityStatusString(context)!!
            if (!status.equals("Not connected to Internet", ignoreCase = true)) ItemRatingApi().execute() else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show() else Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            val status = NetworkUtil.getConnectivityStatusString(context)!!
            if (!status.equals("Not connected to Internet", ignoreCase = true)) RatingApi().execute() else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show() else Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * Looks up the popup's views once by id; each cast throws if the layout lacks that id or uses
     * another view type. The comment field is the view with id ed_command.
     */
    private class ViewHolder(rootView: View) {
        var rate1: ImageView
        var rate2: ImageView
        var rate3: ImageView
        var rate4: ImageView
        var rate5: ImageView
        var btn_nothanks: TextView
        var btn_submit: TextView
        var suggestions: EditText

        init {
            rate1 = rootView.findViewById(R.id.rate1) as ImageView
            rate2 = rootView.findViewById(R.id.rate2) as ImageView
            rate3 = rootView.findViewById(R.id.rate3) as ImageView
            rate4 = rootView.findViewById(R.id.rate4) as ImageView
            rate5 = rootView.findViewById(R.id.rate5) as ImageView
            btn_nothanks = rootView.findViewById(R.id.btn_nothanks) as TextView
            btn_submit = rootView.findViewById(R.id.btn_submit) as TextView
            suggestions = rootView.findViewById(R.id.ed_command) as EditText
        }
    }

    /**
     * Sends the item rating. onPreExecute runs on the thread that calls execute, so the body
     * reflects the fields at that moment. doInBackground only enqueues the Retrofit call and
     * returns null at once, so every outcome is handled in the callback rather than in
     * onPostExecute.
     */
    private inner class ItemRatingApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareItemRatingJson()
        }

        override fun doInBackground(vararg params: String?): String? {
            val client = ApiClient.client
            val apii = client!!.create(APIInterface::class.java)
            // The body goes out as application/json; inputStr is set by onPreExecute before this
            // runs.
            val call = apii.getItemRateOrder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<RatingList?> {
                override fun onResponse(call: Call<RatingList?>, response: Response<RatingList?>) {
                    // Retrofit on Android delivers this callback on the main thread by default,
                    // which lets it show toasts and dismiss the popup directly. Success needs both
                    // an HTTP 2xx and status true in the body; body() is null for an empty 2xx
                    // body, and the !! then throws.
                    if (response.isSuccessful()) {
                        val model = response.body()
                        if (model!!.status) {
                            // Only OrderDetailsActivity is notified; from another activity the
                            // popup just closes.
                            if (mactivity is OrderDetailsActivity) {
                                (mactivity as OrderDetailsActivity).itemRatingSubmited()
                            }
                            dismiss()
                        } else {
                            // A false status shows the server's message in the current language
                            // and keeps the popup open, so the user can submit again.
                            val messageEn = model.messageEn
                            if (LanguagePreferences(mactivity).Language().equals("En", ignoreCase = true))
                                Toast.makeText(mactivity, messageEn, Toast.LENGTH_SHORT)
                                    .show() else Toast.makeText(mactivity, model.messageAr, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else if (response.code() == 403) {
                        // Marks the item request for repeating; serviceCall reads this flag once
                        // RefreshTokenApi has saved new tokens.
                        item_rating_bool = true
                        val status = NetworkUtil.getConnectivityStatusString(mactivity)
                        // The refresh starts only when online; offline, the flag is set but
                        // nothing repeats the request.
                        if (!status.equals(
                                "Not connected to Internet",
                                ignoreCase = true
                            )
                        ) RefreshTokenApi().execute() else {
                            if (LanguagePreferences(mactivity).Language().equals("En", ignoreCase = true))
                                Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                    .show() else Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else if (response.code() == 401) {
                        // HTTP 401 ends the session instead of refreshing the token.
                        LogoutAsyncTask(mactivity).execute()
                    } else {
                        // Any other error code shows a generic server message.
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(mactivity).Language().equals(
                                "En",
                                ignoreCase = true
                            )
                        ) Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                            .show() else Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<RatingList?>, t: Throwable) {
                    // Transport failure: an offline device gets the connection error, and any
                    // other cause gets the server-unreachable message.
                    val status = NetworkUtil.getConnectivityStatusString(mactivity)
                    if (status.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) if (LanguagePreferences(mactivity).Language().equals(
                            "En",
                            ignoreCase = true
                        )
                    ) Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show() else Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show() else if (LanguagePreferences(
                            mactivity
                        ).Language().equals("En", ignoreCase = true)
                    ) Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show() else Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    Log.i("TAG", "onFailure: $t")
                }
            })
            return null
        }
    }

    /**
     * Sends the combined order and driver rating. Its flow matches ItemRatingApi except for the
     * endpoint, the body from prepareRatingJson and the alert dialog used for a false status.
     */
    private inner class RatingApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRatingJson()
        }

        override fun doInBackground(vararg params: String?): String? {
            val client = ApiClient.client
            val apii = client!!.create(APIInterface::class.java)
            val call = apii.getRateOrder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<RatingList?> {
                override fun onResponse(call: Call<RatingList?>, response: Response<RatingList?>) {
                    if (response.isSuccessful()) {
                        val model = response.body()
                        if (model!!.status) {
                            if (mactivity is OrderDetailsActivity) {
                                (mactivity as OrderDetailsActivity).itemRatingSubmited()
                            }
                            dismiss()
                        } else {
                            val messageEn = model.messageEn
                            // A false status opens a one-button alert instead of a toast, titled
                            // with the app name and buttoned with "ok" in the user's language.
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Constants.showOneButtonAlertDialog(
                                    messageEn,
                                    context!!.resources.getString(
                                        R.string.app_name
                                    ),
                                    context!!.resources.getString(R.string.ok),
                                    mactivity
                                )
                            } else Constants.showOneButtonAlertDialog(
                                model.messageAr,
                                context!!.resources.getString(
                                    R.string.app_name_ar
                                ),
                                context!!.resources.getString(R.string.ok_ar),
                                mactivity
                            )
                        }
                    } else if (response.code() == 403) {
                        // Marks the order/driver request for repeating after the token refresh.
                        item_rating_bool = false
                        val status = NetworkUtil.getConnectivityStatusString(mactivity)
                        if (!status.equals(
                                "Not connected to Internet",
                                ignoreCase = true
                            )
                        ) RefreshTokenApi().execute() else {
                            if (LanguagePreferences(mactivity).Language().equals("En", ignoreCase = true))
                                Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                    .show() else Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else if (response.code() == 401) {
                        LogoutAsyncTask(mactivity).execute()
                    } else {
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(mactivity).Language().equals(
                                "En",
                                ignoreCase = true
                            )
                        ) Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                            .show() else Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<RatingList?>, t: Throwable) {
                    val status = NetworkUtil.getConnectivityStatusString(mactivity)
                    if (status.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) if (LanguagePreferences(mactivity).Language().equals(
                            "En",
                            ignoreCase = true
                        )
                    ) Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show() else Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show() else if (LanguagePreferences(
                            mactivity
                        ).Language().equals("En", ignoreCase = true)
                    ) Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show() else Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    Log.i("TAG", "onFailure: $t")
                }
            })
            return null
        }
    }

    /**
     * Exchanges the stored refresh token for new tokens and then repeats the rejected request
     * through serviceCall; each HTTP 403 from a rating task starts one of these.
     */
    private inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
        }

        override fun doInBackground(vararg params: String?): String? {
            val client = ApiClient.client
            val apii = client!!.create(APIInterface::class.java)
            // The !! below throws on the background thread if no refresh token is stored.
            val refreshToken = UserPreferences(mactivity).refreshToken()
            val call = apii.getRefreshToken(
                refreshToken!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(
                    call: Call<RefreshTokenList?>,
                    response: Response<RefreshTokenList?>
                ) {
                    // A 2xx with status false does nothing: no message and no retry.
                    if (response.isSuccessful()) {
                        val model = response.body()
                        if (model!!.status) {
                            try {
                                // TokenData takes the new refresh token first and the auth token
                                // second. Both must be saved before serviceCall, so the repeated
                                // request uses them. Any exception here, including the !! on
                                // missing token data, is swallowed and the retry is skipped.
                                UserPreferences(mactivity).TokenData(
                                    model.data!!.refreshToken!!, model.data!!.authToken!!
                                )
                                serviceCall()
                            } catch (ignored: Exception) {
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 from the refresh endpoint logs out; other codes show the
                            // server-unreachable message.
                            if (response.code() == 401) {
                                LogoutAsyncTask(mactivity).execute()
                            } else if (LanguagePreferences(mactivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                .show() else Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        } catch (ignored: Exception) {
                        }
                    }
                }

                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    // Same offline versus unreachable split as the rating tasks, with any
                    // exception swallowed so the log line still runs.
                    try {
                        val status = NetworkUtil.getConnectivityStatusString(mactivity)
                        if (status.equals(
                                "Not connected to Internet",
                                ignoreCase = true
                            )
                        ) if (LanguagePreferences(mactivity).Language().equals(
                                "En",
                                ignoreCase = true
                            )
                        ) Toast.makeText(mactivity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show() else Toast.makeText(mactivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show() else if (LanguagePreferences(
                                mactivity
                            ).Language().equals("En", ignoreCase = true)
                        ) Toast.makeText(mactivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                            .show() else Toast.makeText(mactivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                    }
                    Log.i("TAG", "onFailure: $t")
                }
            })
            return null
        }
    }

    /**
     * Builds the popup as a transparent bubble placed at the top. The layout is chosen by an exact
     * match on "En", so any other value, including "en", gets the _ar layout.
     */
    init {
        setTransParentBackground()
        setPosition(Position.TOP)
        val customView: View = if (LanguagePreferences(context).Language().equals("En")) {
            LayoutInflater.from(context)
                .inflate(R.layout.rating_list_bubble, null)
        } else {
            LayoutInflater.from(context)
                .inflate(R.layout.rating_list_bubble_ar, null)
        }
        mViewHolder = ViewHolder(customView)
        // The view holder exists before addContentView, and every listener below uses it.
        addContentView(customView)
        mViewHolder.suggestions.setImeOptions(6) // 6 is IME_ACTION_DONE
        mViewHolder.suggestions.setRawInputType(1)
        // mactivity must be set here, before any task can run, because reading a lateinit property
        // before assignment throws.
        mactivity = activity
        mscreentype = screentype
        // The earlier score and comment go to the opposite pair. On an "OrderRating" screen they
        // fill the driver pair, so prepareRatingJson resends it unchanged beside the new order
        // score, and "DriverRating" does the reverse. "ItemRating" stores neither.
        if (screentype == "OrderRating") {
            driver_comment = mcomment
            drive_givenRating = rating.toFloat()
        } else if (screentype == "DriverRating") {
            order_comment = mcomment
            givenRating = rating.toFloat()
        }
        // given_rating is still 0 here, so no image changes; the layout's own drawables show until
        // a tap.
        Rating(given_rating, mViewHolder)
        // Each tap replaces the score, and tapping the same image twice keeps it.
        mViewHolder.rate1.setOnClickListener { v -> Rating(1f, mViewHolder) }
        mViewHolder.rate2.setOnClickListener { v -> Rating(2f, mViewHolder) }
        mViewHolder.rate3.setOnClickListener { v -> Rating(3f, mViewHolder) }
        mViewHolder.rate4.setOnClickListener { v -> Rating(4f, mViewHolder) }
        mViewHolder.rate5.setOnClickListener { v -> Rating(5f, mViewHolder) }
        mViewHolder.suggestions.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Both language branches store the same text, so comment always equals the field's
            // current content.
            override fun afterTextChanged(editable: Editable) {
                val inputstr = editable.toString()
                if (LanguagePreferences(context).Language().equals("En")) {
                    comment = inputstr
                } else {
                    comment = inputstr
                }
            }
        })



        // Closing sends nothing and keeps no entered score.
        mViewHolder.btn_nothanks.setOnClickListener(View.OnClickListener {
            dismiss()
        })

        // Ids are read from the list on every tap, even for order or driver ratings; pos must be a
        // valid index or the lookup throws.
        mViewHolder.btn_submit.setOnClickListener(View.OnClickListener {
            itemid = orderDetailsList[pos].itemId.toString()
            OrderId = orderDetailsList[pos].orderId.toString()
            OrderItemId = orderDetailsList[pos].orderItemId.toString()
            // Without a tapped score the button does nothing and shows no message.
            if (given_rating != 0f) {
                // Item ratings go straight to ItemRatingApi, whose body reads given_rating and
                // comment directly.
                if (screentype == "ItemRating") {
                    val status = NetworkUtil.getConnectivityStatusString(context)!!
                    if (!status.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) ItemRatingApi().execute() else {
                        if (LanguagePreferences(context).Language().equals(
                                "En",
                                ignoreCase = true
                            )
                        ) Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show() else Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                } else if (screentype == "OrderRating") {
                    // The new score and comment fill the order pair, while the driver pair keeps
                    // the constructor values.
                    order_comment = comment
                    givenRating = given_rating
                    val status = NetworkUtil.getConnectivityStatusString(context)!!
                    if (!status.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) RatingApi().execute() else {
                        if (LanguagePreferences(context).Language().equals(
                                "En",
                                ignoreCase = true
                            )
                        ) Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show() else Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                } else if (screentype == "DriverRating") {
                    // Mirror of the order case: the driver pair gets the new input and the order
                    // pair keeps the constructor values.
                    driver_comment = comment
                    drive_givenRating = given_rating
                    val status = NetworkUtil.getConnectivityStatusString(context)!!
                    if (!status.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) RatingApi().execute() else {
                        if (LanguagePreferences(context).Language().equals(
                                "En",
                                ignoreCase = true
                            )
                        ) Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show() else Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }
}
