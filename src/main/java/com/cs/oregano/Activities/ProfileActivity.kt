/*
 * Shows the user's profile in a language-specific layout and fills it from the server. onCreate
 * picks the layout, binds the views and wires navigation, and then onCreate and onResume each
 * start ProfileApi when the device reports a connection. ProfileApi shows a blocking progress
 * dialog and enqueues the profile request. Its response callback copies name, nick name, email,
 * phone, gender, birth date, profession and interests into the EditText fields and stores the
 * picture name in UserPreferences. A 403 reply starts RefreshTokenApi, which stores a new token
 * pair and calls serviceCall to run ProfileApi again, while a 401 reply from either request starts
 * LogoutAsyncTask.
 */
package com.cs.oregano.Activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cs.oregano.Constants
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.lovejjfg.shadowcircle.CircleImageView

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every lateinit view field is assigned in onCreate before any listener or task can read it;
 * reading one earlier throws UninitializedPropertyAccessException.
 */
class ProfileActivity : AppCompatActivity() {
    /**
     * Holds the activity itself, set first in onCreate, so the nested tasks and their callbacks
     * share one Context for preferences, dialog builders and toasts.
     */
    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var profile_img: CircleImageView
    /**
     * Read from the launching Intent's setting_fragment extra and stays false when the extra is
     * absent; both back paths finish the activity whichever value it holds.
     */
    var setting_fragment = false
    lateinit var main_layout: LinearLayout
    lateinit var header_name: TextView
    lateinit var txt_name: TextView
    lateinit var txt_nick_name: TextView
    lateinit var txt_email: TextView
    lateinit var txt_mobile_no: TextView
    lateinit var txt_gender: TextView
    lateinit var txt_dob: TextView
    lateinit var txt_profession: TextView
    lateinit var txt_interests: TextView
    lateinit var ed_txt_name: EditText
    lateinit var ed_txt_nick_name: EditText
    lateinit var ed_txt_email: EditText
    lateinit var ed_txt_mobile: EditText
    lateinit var ed_txt_gender: EditText
    lateinit var ed_txt_dob: EditText
    lateinit var ed_txt_profession: EditText
    lateinit var ed_txt_interests: EditText
    lateinit var delete_account_layout: Button
    lateinit var view: View
    lateinit var view1: View

    lateinit var edit_profile: TextView


    /**
     * Sets context before anything else and then chooses the layout, since every findViewById
     * below depends on which layout was inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@ProfileActivity
        // Only the exact value En selects the English layout; any other value, including a
        // different case, selects the Arabic one. The later callbacks compare ignoring case
        // instead.
        if (LanguagePreferences(context).Language() == "En") {
            setContentView(R.layout.activity_profile)
        } else {
            setContentView(R.layout.activity_profile_ar)
        }
        // getBooleanExtra returns false when the extra is missing, so the catch matters only if
        // reading the Intent itself throws.
        try {
            setting_fragment = intent.getBooleanExtra("setting_fragment", false)
        }catch (e:java.lang.Exception){

        }
        // Both activity_profile and activity_profile_ar must define each of these ids, since the
        // same lookups run for either layout.
        main_layout = findViewById(R.id.main_layout)
        header_name = findViewById(R.id.header_name)
        txt_name = findViewById(R.id.txt_name)
        txt_nick_name = findViewById(R.id.txt_nick_name)
        txt_email = findViewById(R.id.txt_email)
        txt_mobile_no = findViewById(R.id.txt_mobile_no)
        txt_gender = findViewById(R.id.txt_gender)
        txt_dob = findViewById(R.id.txt_dob)
        txt_profession = findViewById(R.id.txt_profession)
        txt_interests = findViewById(R.id.txt_interests)
        view = findViewById(R.id.view)
        view1 = findViewById(R.id.view1)
        back_btn = findViewById(R.id.back_btn)
        edit_profile = findViewById(R.id.txt_edit_profile)
        profile_img = findViewById(R.id.profile_img)
        // These EditText fields are the ones ProfileApi fills from the server; the txt_ views
        // above are only looked up and never changed in this class.
        ed_txt_name = findViewById(R.id.ed_txt_first_name)
        ed_txt_nick_name = findViewById(R.id.ed_txt_nick_name)
        ed_txt_email = findViewById(R.id.ed_txt_email)
        ed_txt_mobile = findViewById(R.id.ed_txt_mobile_no)
        ed_txt_gender = findViewById(R.id.ed_txt_gender)
        ed_txt_dob = findViewById(R.id.ed_txt_dob)
        ed_txt_profession = findViewById(R.id.ed_txt_profession)
        ed_txt_interests = findViewById(R.id.ed_txt_interests)
        delete_account_layout = findViewById(R.id.delete_account_layout)


        // Both branches call finish, so the button closes the screen whether or not it was opened
        // from settings.
        back_btn.setOnClickListener {
            if(setting_fragment){
                finish()
            }else{
                finish()
            }
        }

        delete_account_layout.setOnClickListener {
            val i = Intent(this@ProfileActivity, DeleteAccountActivity::class.java)
            startActivity(i)
        }

        // Coming back from EditProfileActivity resumes this activity, and onResume then requests
        // the profile again.
        edit_profile.setOnClickListener {
            val i = Intent(context, EditProfileActivity::class.java)
            startActivity(i)
        }


        // Starts with the tinted settings drawable; ProfileApi replaces it through Glide only when
        // the server sends a non-empty picture name.
        profile_img.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.menu_setting, Color.parseColor("#8EC044")))

        // NetworkUtil reports status as text; only a case-insensitive match of Not connected to
        // Internet counts as offline, and any other string lets the request go out.
        if (!(NetworkUtil.getConnectivityStatusString(context)
                .equals("Not connected to Internet", ignoreCase = true))
        ) {
            ProfileApi().execute()
            Log.d("ProfileApi", "onCreate: ")
        } else {
            if (LanguagePreferences(context).Language() == "En") {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    /**
     * Both branches finish the activity after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(setting_fragment){
            finish()
        }else{
            finish()
        }
    }

    /**
     * The profile request body holds the single field RequestBy set to 2, so it serializes as
     * {"RequestBy":2}.
     */
    private fun prepareProfileJson(): String {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareProfileJson: $jsonObj")
        return jsonObj.toString()
    }

    /**
     * Returns the empty object {}; the refresh token itself travels as a separate argument of
     * getRefreshToken, not in this body.
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObj")
        return jsonObj.toString()
    }

    /**
     * Runs one profile load. doInBackground only enqueues the Retrofit call, so the real work
     * happens in the callbacks, which must also dismiss the dialog shown in onPreExecute. An
     * AsyncTask can execute only once, which is why each caller builds a new ProfileApi.
     */
    inner class ProfileApi : AsyncTask<String, Int, String>() {
        /**
         * Created in onPreExecute and dismissed by whichever Retrofit callback ends the call.
         */
        var customDialog: AlertDialog? = null
        /**
         * JSON body built in onPreExecute and read with !! in doInBackground.
         */
        var inputStr: String? = null

        /**
         * Runs on the UI thread before doInBackground, so inputStr is set and the dialog is up
         * before the request is enqueued.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareProfileJson()

            val builder =
                context?.let { AlertDialog.Builder(it) }
            val inflater: LayoutInflater = layoutInflater


            // Picks the progress layout by exact language match, the same rule used for the
            // content view.
            val dialogView: View = if (LanguagePreferences(this@ProfileActivity).Language() == "En") {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            // Not cancelable, so back presses and outside taps cannot hide the dialog; only the
            // callbacks below dismiss it.
            builder!!.setView(dialogView)
            builder.setCancelable(false)

            customDialog = builder.create()

            // show throws BadTokenException when the activity window is no longer valid; it is
            // logged and the sizing below still runs on the unshown dialog.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            // Width is 45 percent of the display width: on a 1080-pixel-wide display, (1080 *
            // 0.45).toInt() gives 486 pixels, while the height wraps the content.
            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.getAttributes())
            val display = windowManager.defaultDisplay
            val size = Point()

           display.getSize(size)
            val width = size.x

             layoutParams.width = (width * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)

        }

        /**
         * enqueue returns at once, so this method returns null right away and the result arrives
         * later through the callback, not through onPostExecute.
         */
        override fun doInBackground(vararg strings: String): String? {
            // ApiClient.client must already be built, since the !! throws on the background thread
            // otherwise.
            val apiService = ApiClient.client!!
                .create(APIInterface::class.java)
            val editProfileCall = apiService.getEditProfile(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )!!
            // Retrofit on Android delivers these callbacks on the main thread, which lets them set
            // view text, show toasts and dismiss the dialog directly.
            editProfileCall.enqueue(object : Callback<EditProfileList> {
                override fun onResponse(
                    call: Call<EditProfileList>,
                    response: Response<EditProfileList>
                ) {
                    Log.d("TAG", "onSettingResponse: $response")
                    // isSuccessful means an HTTP code from 200 to 299; the body's status flag then
                    // separates accepted from rejected requests.
                    if (response.isSuccessful) {
                        val editProfileResponse = response.body()!!
                        if (editProfileResponse.status) {
                            try {
                                // An empty picture name skips the Glide load and leaves the tinted
                                // drawable; otherwise the name is appended to PROFILE_IMAGE_URL,
                                // and menu_setting shows while the image loads.
                                if (editProfileResponse.data!!.user!!.profilePic != "") {
                                    val requestOptions = RequestOptions()
                                    requestOptions.placeholder(R.drawable.menu_setting)
                                    Glide.with(context).load(Constants.PROFILE_IMAGE_URL + editProfileResponse.data!!.user!!.profilePic).apply(requestOptions).into(profile_img)
                                }
                                val preferences = UserPreferences(this@ProfileActivity)
                                // Any null along data or user throws here. The
                                // surrounding catch then skips filling every field below.
                                editProfileResponse.data!!.user!!.profilePic?.let { preferences.saveProfileData(it) }

                                Log.d("profile_img", "onResponse: ${Constants.PROFILE_IMAGE_URL + editProfileResponse.data!!.user!!.profilePic}")
                                // The string templates turn a null field into the text null rather
                                // than an empty field.
                                ed_txt_name.setText("${editProfileResponse.data!!.user!!.fullName}")
                                ed_txt_nick_name.setText("${editProfileResponse.data!!.user!!.nickName}")
                                ed_txt_email.setText("${editProfileResponse.data!!.user!!.email}")
                                // Builds the phone text as a plus sign, the country code, a space
                                // and the number: countryCode 44 and mobile 7700900000 show +44
                                // 7700900000.
                                ed_txt_mobile.setText("+${editProfileResponse.data!!.user!!.countryCode} ${editProfileResponse.data!!.user!!.mobile}")
                                // The server gender may arrive in English or Arabic. In the
                                // English UI a value equal to the male or male_ar string shows
                                // male, and anything else, including null or an unknown value,
                                // shows female.
                                if (LanguagePreferences(this@ProfileActivity).Language() == "En") {

                                    if (editProfileResponse.data!!.user!!.gender == resources.getString(R.string.male)) {
                                        ed_txt_gender.setText(resources.getString(R.string.male))
                                    } else if (editProfileResponse.data!!.user!!.gender == resources.getString(R.string.male_ar)) {
                                        ed_txt_gender.setText(resources.getString(R.string.male))

                                    } else {
                                        ed_txt_gender.setText(resources.getString(R.string.female))

                                    }

                                } else {
                                    // Same mapping for the Arabic UI: either male spelling shows
                                    // male_ar, and every other value shows female_ar.
                                    if (editProfileResponse.data!!.user!!.gender == resources.getString(R.string.male)) {
                                        ed_txt_gender.setText(resources.getString(R.string.male_ar))
                                    } else if (editProfileResponse.data!!.user!!.gender == resources.getString(R.string.male_ar)) {
                                        ed_txt_gender.setText(resources.getString(R.string.male_ar))
                                    } else {
                                        ed_txt_gender.setText(resources.getString(R.string.female_ar))
                                    }
                                }
                                // An empty birth date and the exact value 1900-01-01T00:00:00 are
                                // both skipped, leaving ed_txt_dob as it was.
                                if (editProfileResponse.data!!.user!!.dateOfBirth != "") {
                                    if (editProfileResponse.data!!.user!!.dateOfBirth != "1900-01-01T00:00:00") {
                                        // Reformats the server timestamp to day-month-year:
                                        // 1995-07-23T10:15:00 parses with the first pattern and
                                        // prints as 23-07-1995.
                                        val sdf =
                                            SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US)
                                        val myFormat =
                                            SimpleDateFormat("dd-MM-yyyy", Locale.US)
                                        var d: Date? = null
                                        try {
                                            d =
                                                (sdf.parse(editProfileResponse.data!!.user!!.dateOfBirth))

                                        } catch (e: Exception) {

                                        }
                                        // A parse failure leaves d null, so the field keeps its
                                        // previous text instead of showing a partial date.
                                        if (d != null) ed_txt_dob.setText("${myFormat.format(d)}")

                                    }

                                }
                                // Each entry of standardProfessions is compared with the
                                // user's profession id. If none matches, the profession field
                                // is left unchanged.
                                if (editProfileResponse.data!!.standardProfessions!!.size > 0) {
                                    // No break follows a match, so if several entries share the
                                    // id, the last one's name is the one left in the field.
                                    for (p in 0 until editProfileResponse.data!!.standardProfessions!!.size) if (editProfileResponse.data!!.standardProfessions!![p].id == editProfileResponse.data!!.user!!.profession) {
                                        if (LanguagePreferences(this@ProfileActivity).Language() == "En") {
                                            ed_txt_profession.setText("${editProfileResponse.data!!.standardProfessions!![p].nameEn}")

                                        } else {
                                            ed_txt_profession.setText("${editProfileResponse.data!!.standardProfessions!![p].nameAr}")

                                        }
                                    }
                                }

                                // Joins interest names in the UI language with a comma and a
                                // space, and a null name becomes empty: Music and Travel give
                                // Music, Travel. An empty first name keeps datavalue empty, so the
                                // next name starts without a leading comma.
                                var datavalue = ""
                                for (i in 0 until editProfileResponse.data!!.user!!.interests!!.size) {
                                    if (LanguagePreferences(this@ProfileActivity).Language() == "En") {
                                        datavalue = datavalue.let {
                                            if (it.isEmpty()) {
                                                editProfileResponse.data!!.user!!.interests!![i].nameEn.orEmpty()
                                            } else {
                                                "$it, ${editProfileResponse.data!!.user!!.interests!![i].nameEn.orEmpty()}"
                                            }
                                        }
                                    } else {
                                        datavalue = datavalue.let {
                                            if (it.isEmpty()) {
                                                editProfileResponse.data!!.user!!.interests!![i].nameAr.orEmpty()
                                            } else {
                                                "$it, ${editProfileResponse.data!!.user!!.interests!![i].nameAr.orEmpty()}"
                                            }
                                        }

                                    }
                                }
                                // An empty interests list sets an empty string, which clears any
                                // earlier text.
                                ed_txt_interests.setText("$datavalue")


                            } catch (e: Exception) {
                            }

                        } else {
                            // A rejected request shows the server's own message in the UI
                            // language, inside a one-button dialog titled with the app name.
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Constants.showOneButtonAlertDialog(
                                    editProfileResponse.messageEn,
                                    context.resources.getString(R.string.app_name),
                                    context.resources.getString(R.string.ok),
                                    this@ProfileActivity
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    editProfileResponse.messageAr,
                                    context.resources.getString(R.string.app_name_ar),
                                    context.resources.getString(R.string.ok_ar),
                                    this@ProfileActivity
                                )
                            }

                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        // A 403 starts a token refresh when online; RefreshTokenApi then reruns
                        // this request through serviceCall, while offline only a toast appears.
                        if (response.code() == 403) {
                            if (!(NetworkUtil.getConnectivityStatusString(this@ProfileActivity)
                                    .equals("Not connected to Internet", ignoreCase = true))
                            ) {
                                RefreshTokenApi().execute()
                            } else {
                                if (LanguagePreferences(context).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                        applicationContext,
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        applicationContext,
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else if (response.code() == 401) {
                            // A 401 starts LogoutAsyncTask and makes no retry.
                            Log.i("TAG", "onresponlogout: ")
                            LogoutAsyncTask(this@ProfileActivity).execute()
                        } else {
                            // Any other error code shows the cannot-reach-server toast.
                            Log.i("TAG", "onrespon: ")

                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@ProfileActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // Runs after the branches above, so the dialog also closes when a refresh or
                    // logout task takes over.
                    if (customDialog != null) customDialog!!.dismiss()
                }

                // Called when no HTTP response arrives, such as a transport or conversion error;
                // the connectivity text decides between the offline message and the
                // server-unreachable one.
                override fun onFailure(call: Call<EditProfileList>, t: Throwable) {
                    if ((NetworkUtil.getConnectivityStatusString(this@ProfileActivity)
                            .equals("Not connected to Internet", ignoreCase = true))
                    ) {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@ProfileActivity,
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
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@ProfileActivity,
                                R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) customDialog!!.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Fetches a new token pair after ProfileApi gets a 403. It shows the same progress dialog and,
     * on success, stores the tokens and calls serviceCall, which leads back to ProfileApi. Nothing
     * here counts attempts, so a retried profile call that gets 403 again starts another refresh.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // The whole dialog setup sits inside a catch-all, so any failure leaves customDialog
            // null or unshown while the request still goes out; the callbacks check for null
            // before dismissing.
            try {
                val builder =
                    if (context != null) {
                        AlertDialog.Builder(context)
                    } else {
                        null
                    }

                val inflater: LayoutInflater = layoutInflater


                val dialogView: View =
                    if (LanguagePreferences(this@ProfileActivity).Language() == "En") {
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


                val layoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                layoutParams.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()

                display.getSize(size)
                val width = size.x

                layoutParams.width = (width * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.setAttributes(layoutParams)

            } catch (e: Exception) {

            }

        }

        /**
         * Reads the stored refresh token with !!, so the preference must hold one; it is passed to
         * getRefreshToken alongside the empty JSON body.
         */
        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!
                .create(APIInterface::class.java)

            val userPreferences = UserPreferences(this@ProfileActivity)
            val refreshTokenCall = apiService.getRefreshToken(userPreferences.refreshToken()!!,
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )!!
            // Same threading as in ProfileApi: these callbacks run on the main thread after
            // enqueue.
            refreshTokenCall.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {

                    if (response.isSuccessful) {
                        val refreshTokenResponse = response.body()!!
                        // A false status shows nothing and only reaches the dismiss call below.
                        if (refreshTokenResponse.status) {
                            try {
                                val preferences = UserPreferences(this@ProfileActivity)
                                // The new refresh and auth tokens are saved, in that argument
                                // order, before serviceCall starts the profile request again.
                                preferences.TokenData(
                                    refreshTokenResponse.data!!.refreshToken!!,
                                    refreshTokenResponse.data!!.authToken!!
                                )
                                serviceCall()
                            } catch (e: Exception) {
                            }

                        }
                    } else {
                        Log.i("TAG", "onrespon: ")

                        try {
                            // Only 401 leads to logout here; every other code, 403 included, shows
                            // the server-unreachable toast, and the catch-all swallows any error
                            // so the dismiss still runs.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@ProfileActivity).execute()
                            } else {
                                if (LanguagePreferences(context).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                        this@ProfileActivity,
                                        R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        context,
                                        R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                    if (customDialog != null) customDialog!!.dismiss()
                }

                // Shows the offline or server-unreachable toast according to the connectivity
                // text, and the catch-all swallows any error so the dialog is still dismissed.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@ProfileActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@ProfileActivity,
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
                        } else {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@ProfileActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: Exception) {

                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) customDialog!!.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Used after a token refresh: it rechecks connectivity, then starts a new ProfileApi or shows
     * the connection-error toast.
     */
    fun serviceCall() {
        if (!(NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", ignoreCase = true))
        ) {
            ProfileApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * onResume also runs right after onCreate and whenever the user returns from
     * EditProfileActivity or DeleteAccountActivity, so each return requests the profile again.
     */
    override fun onResume() {
        super.onResume()

        if (!(NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", ignoreCase = true))
        ) {
            ProfileApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
