/*
 * Shows a feedback screen where an order, and for order type "4" also its driver, gets a rating
 * from one to five and a comment, then posts both to the server. Taps on the five icons of each
 * section and changes on the RatingBars all go through setComments or setComments1. These record
 * the value in givenRating or drive_givenRating and pick a matching prompt, while text watchers
 * keep comment and driver_comment current. Submitting runs RatingApi, which turns those four
 * fields into JSON with prepareRatingJson and enqueues a Retrofit call. A 403 reply starts
 * RefreshTokenApi, which stores fresh tokens and sends the rating again through serviceCall, while
 * a 401 reply starts LogoutAsyncTask.
 */
package com.cs.oregano.Activities

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Constants
import com.cs.oregano.Models.RatingList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One screen with two parallel rating sections (order and driver), each with five icons, a
 * RatingBar, a prompt label and a comment box; the values submitted live in plain fields that the
 * listeners set in onCreate keep up to date.
 */
class RatingActivity : AppCompatActivity() {

    var data: ArrayList<RatingList> = ArrayList<RatingList>()
    lateinit var context: Context
    lateinit var main_layout: LinearLayout
    lateinit var scroll_view: ScrollView
    var mbrand_name : TextView? = null
    var mbrand_name1 : TextView? = null
    var feedback:TextView? = null
    var drivers_feedback:TextView? = null
    lateinit var rate1:ImageView
    lateinit var rate2:ImageView
    lateinit var rate3:ImageView
    lateinit var rate4:ImageView
    lateinit var rate5:ImageView
    lateinit var driver_rate1:ImageView
    lateinit var driver_rate2:ImageView
    lateinit var driver_rate3:ImageView
    lateinit var driver_rate4:ImageView
    lateinit var driver_rate5:ImageView
    var line:ImageView? = null
    var ratingbar: RatingBar? = null
    var driver_ratingbar: RatingBar? = null
    /**
     * Starting order rating read from the intent; it is 0 when the extra is missing, and then
     * Rating matches no branch and the icons stay as the layout draws them.
     */
    var rating = 0f
    var brand_name: String? = null
    var brand_name_ar: String? = null
    lateinit var btn_nothanks: TextView
    lateinit var btn_submit: TextView
    var suggestions: EditText? = null
    var driver_suggestions: EditText? = null
    /**
     * Order id read from the "OrderId" extra (0 if absent) and sent as "OrderId" in the request
     * body.
     */
    var orderid = 0
    var str:String? = null
    /**
     * Order comment sent as "OrderRating.Comment"; it starts from the intent and is then
     * overwritten on every edit of the suggestions box.
     */
    var comment:String? = null
    /**
     * Order rating that will be sent; it stays 0 until setComments stores a value, and submit does
     * nothing while both this and drive_givenRating are 0.
     */
    var givenRating = 0f
    /**
     * Driver rating that will be sent, set only through setComments1.
     */
    var drive_givenRating = 0f
    var userId : String? = null
    var userid = 0
    var DriverName : String? = null
    var driver_comment : String? = null
    var driver_rating_layout : LinearLayout? = null
    /**
     * Order type string from the intent; only the value "4" shows the driver section.
     */
    var order_type : String? = null
    var TAG = "TAG"
    /**
     * Wires every view and listener; the prefilled values from the intent must be applied before
     * the text watchers and RatingBar listeners are added, and all state changes after that come
     * from those listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // This check compares with "En" exactly, while most later checks ignore case, so a value
        // such as "en" gets the Arabic layout but English texts.
        if (LanguagePreferences(context).Language() == "En") {
            setContentView(R.layout.activity_rating)
        } else {
            setContentView(R.layout.activity_rating_ar)
        }

        // SOFT_INPUT_ADJUST_PAN moves the window up when the keyboard opens, so the focused
        // comment box stays visible instead of the layout being resized.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Missing extras fall back to 0, 0f or null; the string extras may also hold the literal
        // text "null", which later code checks for.
        orderid = intent.getIntExtra("OrderId", 0)
        order_type = intent.getStringExtra("ordertype")
        rating = intent.getFloatExtra("rating", 0f)
        comment = intent.getStringExtra("comment")

        driver_comment = intent.getStringExtra("drivercomment")

        brand_name_ar = intent.getStringExtra("brand_name_ar")
        brand_name = intent.getStringExtra("brand_name")
        DriverName = intent.getStringExtra("DriverName")

        Log.i("TAG", "order_type: "+order_type)


        main_layout = findViewById(R.id.main_layout)
        scroll_view = findViewById(R.id.scroll_view)

        val back_btn: ImageView = findViewById(R.id.back_btn)
        back_btn.setOnClickListener { v: View? -> finish() }

        mbrand_name = findViewById<View>(R.id.brand_name) as TextView
        mbrand_name1 = findViewById<View>(R.id.brand_name1) as TextView
        feedback = findViewById<View>(R.id.feedback) as TextView
        drivers_feedback = findViewById<View>(R.id.feedback1) as TextView
        rate1 = findViewById(R.id.rate1)
        rate2 = findViewById(R.id.rate2)
        rate3 = findViewById(R.id.rate3)
        rate4 = findViewById(R.id.rate4)
        rate5 = findViewById(R.id.rate5)

        driver_rate1 = findViewById(R.id.driver_rate1)
        driver_rate2 = findViewById(R.id.driver_rate2)
        driver_rate3 = findViewById(R.id.driver_rate3)
        driver_rate4 = findViewById(R.id.driver_rate4)
        driver_rate5 = findViewById(R.id.driver_rate5)

        ratingbar = findViewById<View>(R.id.ratingbar) as RatingBar
        driver_ratingbar = findViewById<View>(R.id.ratingbar1) as RatingBar

        suggestions = findViewById<View>(R.id.ed_command) as EditText
        driver_suggestions = findViewById<View>(R.id.ed_command1) as EditText
        btn_nothanks = findViewById(R.id.btn_nothanks)
        btn_submit = findViewById(R.id.btn_submit)


        driver_rating_layout = findViewById<View>(R.id.driver_rating_layout) as LinearLayout
        line = findViewById<View>(R.id.line) as ImageView

        // The Done action plus setRawInputType gives the comment boxes a Done key on the keyboard;
        // setRawInputType changes only what the keyboard is told, not how the field handles its
        // text.
        suggestions!!.setImeOptions(EditorInfo.IME_ACTION_DONE)
        suggestions!!.setRawInputType(InputType.TYPE_CLASS_TEXT)
        driver_suggestions!!.setImeOptions(EditorInfo.IME_ACTION_DONE)
        driver_suggestions!!.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // Kotlin's equals on a nullable String returns false for null, so a missing "ordertype"
        // extra takes the else branch and hides the driver section.
        if (order_type .equals("4")){
            line!!.visibility = View.VISIBLE
            driver_rating_layout!!.visibility = View.VISIBLE
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                mbrand_name!!.setText("Rate your order")
            } else {
                mbrand_name!!.setText("قيم طعامنا")
            }
        }
        else {
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                // The brand name is appended as is, so a missing extra shows the text "null" after
                // the dash.
                mbrand_name!!.setText("Rate your order - "+brand_name)
            } else {
                mbrand_name!!.setText("قيم طعامنا - "+brand_name_ar)
            }
            line!!.visibility = View.GONE
            driver_rating_layout!!.visibility = View.GONE
        }




        // Applies the starting rating: for example 3f from the intent lights icons one to three
        // and sets givenRating to 3, so submit works without a new tap; 0f lights nothing and
        // leaves givenRating at 0.
        Rating(rating)

        // Each icon passes its own position, so tapping the fourth icon always means a rating of 4
        // regardless of the current value.
        rate1.setOnClickListener { Rating(1f) }
        rate2.setOnClickListener { Rating(2f) }
        rate3.setOnClickListener { Rating(3f) }
        rate4.setOnClickListener { Rating(4f) }
        rate5.setOnClickListener { Rating(5f) }

        driver_rate1.setOnClickListener { DriverRating(1f) }
        driver_rate2.setOnClickListener { DriverRating(2f) }
        driver_rate3.setOnClickListener { DriverRating(3f) }
        driver_rate4.setOnClickListener { DriverRating(4f) }
        driver_rate5.setOnClickListener { DriverRating(5f) }

        // A driver name of "null" is turned into an empty string in both languages; only the
        // section title differs by language.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
             if (DriverName .equals("null") ){
                 DriverName = ""
             }
            mbrand_name1!!.setText("Rate Driver")
        } else {
            if (DriverName .equals("null") ){
                DriverName = ""
            }
            mbrand_name1!!.setText("قيم السائق")
        }

        // Skips the literal text "null" that the caller may send for an empty comment; a missing
        // extra is null, which passes this check.
        if (comment!="null") {
            suggestions!!.setText(comment)
        }

        if (driver_comment!="null"){
            driver_suggestions!!.setText(driver_comment)
        }

        // Only afterTextChanged does anything: it copies the whole current text into comment, so
        // the value sent is always the box's latest content.
        suggestions!!.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int){

            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int){
            }

            override fun afterTextChanged(s: Editable){
                val s = s.toString()
                if (LanguagePreferences(context).Language() == "En") {
                    comment = s
                }
                else
                    comment = s
            }
        })


        // Only user changes are handled; a user rating of 0 is raised to 1 before setComments
        // reads ratingBar.rating back. Setting rating in code fires this listener again with
        // fromUser false, so that nested call is ignored.
        ratingbar!!.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->

            if (fromUser) {
                if (rating == 0f) {
                    ratingBar.rating = 1f
                }
                // The RatingBar value goes straight to setComments and does not repaint the five
                // icons, so the icons and the RatingBar can show different values.
                setComments(ratingBar.rating)
            }

        }


        // Same as the order comment watcher: the driver comment field always holds the box's full
        // current text.
        driver_suggestions!!.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int){

            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int){
            }

            override fun afterTextChanged(s: Editable){
                val s = s.toString()
                driver_comment = s
            }
        })


        // Same rule as the order RatingBar: 0 from the user becomes 1, and the value is stored
        // through setComments1.
        driver_ratingbar!!.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->

            if (fromUser) {
                if (rating == 0f) {
                    ratingBar.rating = 1f
                }
                setComments1(ratingBar.rating)
            }

        }


        btn_nothanks.setOnClickListener{
            finish()
        }

        // Submit posts only after at least one rating was chosen and the device reports a
        // connection; the request then runs through RatingApi.
        btn_submit.setOnClickListener {

            // For example, an order rating of 4 with no driver rating passes and sends a driver
            // "Value" of 0; with both at 0 the tap does nothing and shows no message.
            if (givenRating != 0f ||drive_givenRating != 0f){
                // NetworkUtil returns a status text, and only the exact phrase "Not connected to
                // Internet" (any case) counts as offline.
                val status = NetworkUtil.getConnectivityStatusString(this@RatingActivity)!!
                if (status.equals("Not connected to Internet", ignoreCase = true)) {
                    if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                } else {
                    RatingApi().execute()
                }
            }

        }

    }


    // Highlights the order rating icons up to the given rating
    fun Rating( rating: Float) {

        // Float equality picks the branch, so only the whole values 1 to 5 repaint the icons; for
        // 3f icons one to three get their colored images and four and five get unselected_rate,
        // while 0 or 2.5 leave the icons as they were.
        if (rating == 1f){
            rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            rate2.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            rate3.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            rate4.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 2f){
            rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            rate3.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            rate4.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 3f){
            rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            rate3.setImageDrawable(resources.getDrawable(R.drawable.rate3))
            rate4.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 4f){
            rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            rate3.setImageDrawable(resources.getDrawable(R.drawable.rate3))
            rate4.setImageDrawable(resources.getDrawable(R.drawable.rate4))
            rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 5f){
            rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            rate3.setImageDrawable(resources.getDrawable(R.drawable.rate3))
            rate4.setImageDrawable(resources.getDrawable(R.drawable.rate4))
            rate5.setImageDrawable(resources.getDrawable(R.drawable.rate5))
        }
        // Runs for every value, even when no branch matched, so givenRating always follows the
        // last value passed here.
        setComments(rating)
    }

    // Highlights the driver rating icons up to the given rating
    fun DriverRating( rating: Float) {

        // Same mapping as Rating but on the driver icons; for example 2f lights driver_rate1 and
        // driver_rate2 and clears the other three.
        if (rating == 1f){
            driver_rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            driver_rate2.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            driver_rate3.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            driver_rate4.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            driver_rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 2f){
            driver_rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            driver_rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            driver_rate3.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            driver_rate4.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            driver_rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 3f){
            driver_rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            driver_rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            driver_rate3.setImageDrawable(resources.getDrawable(R.drawable.rate3))
            driver_rate4.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
            driver_rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 4f){
            driver_rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            driver_rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            driver_rate3.setImageDrawable(resources.getDrawable(R.drawable.rate3))
            driver_rate4.setImageDrawable(resources.getDrawable(R.drawable.rate4))
            driver_rate5.setImageDrawable(resources.getDrawable(R.drawable.unselected_rate))
        }else if(rating == 5f){
            driver_rate1.setImageDrawable(resources.getDrawable(R.drawable.rate1))
            driver_rate2.setImageDrawable(resources.getDrawable(R.drawable.rate2))
            driver_rate3.setImageDrawable(resources.getDrawable(R.drawable.rate3))
            driver_rate4.setImageDrawable(resources.getDrawable(R.drawable.rate4))
            driver_rate5.setImageDrawable(resources.getDrawable(R.drawable.rate5))
        }
        // Keeps drive_givenRating in step with the driver icons for every value passed in.
        setComments1(rating)
    }

    // Set Comments according Rating
    private fun setComments(rating: Float) {
        // The value is stored before any branch test, so a value with no matching branch is still
        // what prepareRatingJson sends.
        givenRating = rating

        // Ratings 1 and 2 ask what disappointed the user, 3 and 4 ask what can be improved, 5 asks
        // what was liked best; any other value leaves the prompt text unchanged.
        if (rating == 1f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                feedback!!.setText("What disappointed you?")
            } else {
                feedback!!.setText("ماذا ازعجك؟")
            }
        } else if (rating == 2f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                feedback!!.setText("What disappointed you?")
            } else {
                feedback!!.setText("ماذا ازعجك؟")
            }
        } else if (rating == 3f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                feedback!!.setText("What can we improve? ")
            } else {
                feedback!!.setText("كيف نطور خدمتنا؟")
            }
        } else if (rating == 4f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                feedback!!.setText("What can we improve? ")
            } else {
                feedback!!.setText("كيف نطور خدمتنا؟")
            }
        } else if (rating == 5f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                feedback!!.setText("What did you like the best? ")
            } else {
                feedback!!.setText("ما أكثر شي أعجبك؟")
            }
        }

    }


     // Set Comments according Driver Rating
    private fun setComments1(rating: Float) {
        // Same as setComments, but it sets drive_givenRating and writes to the driver prompt
        // label.
        drive_givenRating = rating

        // Uses the same three prompts as the order section, chosen by the same 1–2, 3–4 and 5
        // bands.
        if (rating == 1f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                drivers_feedback!!.setText("What disappointed you?")
            } else {
                drivers_feedback!!.setText("ماذا ازعجك؟")
            }
        } else if (rating == 2f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                drivers_feedback!!.setText("What disappointed you?")
            } else {
                drivers_feedback!!.setText("ماذا ازعجك؟")
            }
        } else if (rating == 3f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                drivers_feedback!!.setText("What can we improve? ")
            } else {
                drivers_feedback!!.setText("كيف نطور خدمتنا؟")
            }
        } else if (rating == 4f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                drivers_feedback!!.setText("What can we improve? ")
            } else {
                drivers_feedback!!.setText("كيف نطور خدمتنا؟")
            }
        } else if (rating == 5f) {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                drivers_feedback!!.setText("What did you like the best? ")
            } else {
                drivers_feedback!!.setText("ما أكثر شي أعجبك؟")
            }
        }

    }


    // JsonObject to send data in raw
    private fun prepareRatingJson(): String {
        // For OrderId 57, an order rating of 4 with comment "Good" and no driver rating, the body
        // is
        // {"OrderId":57,"OrderRating":{"Value":4,"Comment":"Good"},"DriverRating":{"Value":0,"Comment":...},"RequestBy":2},
        // with the driver comment as last stored.
        val mainObj = JSONObject()
        try {
            mainObj.put("OrderId", orderid)
            val rating= JSONObject()
            rating.put("Value", givenRating)
            // JSONObject.put with a null value removes the key, so a null comment leaves "Comment"
            // out of that object instead of sending null.
            rating.put("Comment", comment)

            val driver_rating= JSONObject()
            driver_rating.put("Value", drive_givenRating)
            driver_rating.put("Comment", driver_comment)


            mainObj.put("OrderRating", rating)
            mainObj.put("DriverRating", driver_rating)
            // RequestBy is always 2 for this screen.
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareRatingJson: $mainObj")
        return mainObj.toString()
    }

    // RatingApi Call
    private inner class RatingApi : AsyncTask<String?, Int?, String?>() {
        /**
         * The progress dialog is shown in onPreExecute and dismissed only inside the Retrofit
         * callbacks, because doInBackground returns as soon as the call is enqueued.
         */
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built once, on the UI thread, when execute is called, so rating or
            // comment edits made while the request runs are not sent.
            inputStr = prepareRatingJson()
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView: View = inflater.inflate(
                if (LanguagePreferences(this@RatingActivity).Language() == "En") {
                    R.layout.progress_bar_alert
                } else {
                    R.layout.progress_bar_alert_ar
                }, null)


            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            // show can throw BadTokenException when the activity window is no longer valid; it is
            // only logged, and setup goes on.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            // The dialog window gets a transparent background and a width of 45% of the screen
            // width: on a 1080 px wide display, 1080 * 0.45 = 486 px, with the height wrapping its
            // content.
            var layoutParams = WindowManager.LayoutParams()
            val window: Window = customDialog!!.getWindow()!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.getAttributes())
            val display: Display = getWindowManager().getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)

        }

        /**
         * Only builds and enqueues the call; Retrofit runs it on its own threads and on Android
         * delivers the callbacks on the main thread, where toasts, dialogs and finish are allowed.
         */
        override fun doInBackground(vararg p0: String?): String? {
            val apii: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val JSON: MediaType? = "application/json".toMediaTypeOrNull()
            val call = apii.getRateOrder(
                RequestBody.create(
                    JSON,
                    inputStr!!
                )
            )
            // The request body is the JSON text from onPreExecute, sent with media type
            // application/json.
            call!!.enqueue(object : Callback<RatingList> {

                override fun onResponse(call: Call<RatingList>, response: Response<RatingList>) {

                    // A successful HTTP reply still carries its own status flag: true closes the
                    // screen, false shows the server's message in the current language in a
                    // one-button dialog.
                    if (response.isSuccessful) {
                        val list = response.body()!!
                        // The body is forced non-null here, so a successful reply with an empty
                        // body throws inside this callback.
                        if (list.status) {
                            finish()
                        } else {
                            val messageEn = list.messageEn
                            if (LanguagePreferences(context).Language()
                                            .equals("En", ignoreCase = true)
                            ) {
                                Constants.showOneButtonAlertDialog(
                                        messageEn,
                                        context.resources
                                                .getString(R.string.app_name),
                                        context.resources
                                                .getString(R.string.ok),
                                        this@RatingActivity
                                )
                            } else {
                                val messageAr = list.messageAr
                                Constants.showOneButtonAlertDialog(
                                        messageAr,
                                        context.resources
                                                .getString(R.string.app_name_ar),
                                        context.resources
                                                .getString(R.string.ok_ar),
                                        this@RatingActivity
                                )
                            }

                        }



                    } else {

                        Log.i("TAG", "onrespon: ")

                        // A 403 reply, when a connection exists, starts RefreshTokenApi, which on
                        // success sends the rating again; a 401 reply starts LogoutAsyncTask
                        // instead; any other error code only shows a "cannot reach server" toast.
                        if (response.code() == 403) {
                            val status = NetworkUtil.getConnectivityStatusString(this@RatingActivity)
                            if (status.equals("Not connected to Internet", ignoreCase = true)) {
                                if (LanguagePreferences(this@RatingActivity).Language()
                                                .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(this@RatingActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@RatingActivity,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                                }
                            }
                            else{
                                RefreshTokenApi().execute()
                            }
                        }
                        else if (response.code() == 401){
                            (LogoutAsyncTask(this@RatingActivity)).execute()
                        }
                        else {

                            Log.i("TAG", "onrespon: ")

                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }


                    }
                    // Reached on every branch that does not throw, so the dialog closes whether
                    // the rating was accepted, rejected or failed with an HTTP error.
                    customDialog?.dismiss()

                }


                // Called when no HTTP reply arrived; the connectivity status text picks between
                // the "no connection" and "cannot reach server" toasts before the dialog closes.
                override fun onFailure(call: Call<RatingList>, t: Throwable) {
                    val status = NetworkUtil.getConnectivityStatusString(context)
                    if (status.equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {

                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    customDialog?.dismiss()
                }
            })

            return null
        }
    }




    /**
     * Sends the rating again with the same connectivity check as submit but without the rating
     * check; RefreshTokenApi calls it after storing new tokens.
     */
    fun serviceCall(){
        val status = NetworkUtil.getConnectivityStatusString(this@RatingActivity)
        if (status.equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language() == "En") {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
            }
        } else {
            RatingApi().execute()
        }
    }


    // Empty JSON body for the refresh token request
    private fun prepareRefreshTokenJson(): String {
        // The refresh request body is always the empty object "{}"; the refresh token goes along
        // as a separate argument.
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }



    // RefreshToken Api Call
    private inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        /**
         * Uses the AppCompat dialog class, unlike RatingApi, but the same progress layouts and the
         * same 45% width rule.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // The whole dialog setup is inside a catch-all, so any failure while building or
            // sizing the dialog is ignored and the request still runs.
            try {
                val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder =
                    androidx.appcompat.app.AlertDialog.Builder(context)
                val inflater = layoutInflater
                val dialogView: View = inflater.inflate(
                    if (LanguagePreferences(this@RatingActivity).Language() == "En") {
                        R.layout.progress_bar_alert
                    } else {
                        R.layout.progress_bar_alert_ar
                    }, null)
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }


                var layoutParams = WindowManager.LayoutParams()
                val window: Window = customDialog!!.getWindow()!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.getAttributes())
                val display: Display = getWindowManager().getDefaultDisplay()
                val size = Point()
                display.getSize(size)
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.setAttributes(layoutParams)


            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg p0: String?): String? {
            val apii: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            // Reads the stored refresh token; the call throws here if none is stored.
            val token: String = UserPreferences(this@RatingActivity).refreshToken()!!
            val JSON: MediaType? = "application/json".toMediaTypeOrNull()
            // The token is passed to getRefreshToken together with the empty JSON body.
            val call = apii.getRefreshToken(
                token,
                RequestBody.create(
                    JSON,
                    inputStr!!
                )
            )
            call!!.enqueue(object : Callback<RefreshTokenList> {

                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {
                    if (response.isSuccessful) {
                        val list = response.body()!!
                        // A status of true stores the new refresh and auth tokens, in that order,
                        // and then calls serviceCall to send the rating again; a status of false
                        // only closes the dialog, so the rating is not resent.
                        if (list.status) {
                            try {
                                UserPreferences(this@RatingActivity).TokenData(
                                    list.data!!.refreshToken!!,
                                    list.data!!.authToken!!
                                )
                                // Any exception from reading the token data or from storing it is
                                // caught, so the retry is silently skipped.
                                serviceCall()
                            } catch (e: Exception) {

                            }



                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 reply to the refresh call starts LogoutAsyncTask; any other
                            // error code shows the "cannot reach server" toast.
                            if (response.code() == 401){
                                (LogoutAsyncTask(this@RatingActivity)).execute()
                            }
                            else{
                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(this@RatingActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }
                    customDialog?.dismiss()
                }

                // Same toast choice as RatingApi's onFailure, wrapped in a catch-all so a failure
                // while showing a toast still lets the dialog close.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    try {
                        val status = NetworkUtil.getConnectivityStatusString(this@RatingActivity)
                        if (status.equals("Not connected to Internet", ignoreCase = true)) {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(this@RatingActivity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                Toast.makeText(
                                    context, R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(this@RatingActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                Toast.makeText(
                                    context, R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: Exception) {

                    }
                    Log.i("TAG", "onFailure: $t")
                    // The dialog closes on every failure path, as in onResponse.
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

}
