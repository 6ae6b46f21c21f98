/*
 * Shows a profile editing screen: it loads the profile from the server when created, lets the user
 * edit text fields, pick gender, profession and interests from popup dialogs, choose a birth date,
 * and set a photo from the camera or gallery, then posts the form back. Popup choices return as
 * local broadcasts that fill the fields. Validation copies the fields into the str_ members and
 * must run before UpdateProfileApi, whose onPreExecute turns those members into JSON. Every photo
 * source ends in thumbnail and goes through convertPixel, which sets file_name and image_base64
 * for the same JSON. On newer platform versions, picking from the gallery saves the form into
 * companion fields and recreates the activity, and onCreate then opens the photo picker and
 * restores the form.
 */
package com.cs.oregano.Activities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.oregano.Constants.Companion.showOneButtonAlertDialog
import com.cs.oregano.Dialogs.CustomGenderDialog
import com.cs.oregano.Dialogs.CustomInterestsDialog
import com.cs.oregano.Dialogs.CustomProfessionDialog
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.UpdateProfileList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.github.drjacky.imagepicker.ImagePicker
import com.lovejjfg.shadowcircle.CircleImageView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.xujiaji.happybubble.Auto

import java.io.ByteArrayOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {
    /**
     * CAMERA_REQUEST (3) is passed both to requestPermissions and to startActivityForResult. The
     * two results arrive through different callbacks, so sharing the value does not mix them up.
     * PICK_IMAGE_FROM_GALLERY (1) tags only the GET_CONTENT chooser result.
     */
    private val PICK_IMAGE_FROM_GALLERY = 1
    private val STORAGE_REQUEST = 2
    private val CAMERA_REQUEST = 3
    /**
     * READ_MEDIA_IMAGES is requested by pickImageFrom on R and later and by openGallery from
     * Tiramisu on. WRITE_EXTERNAL_STORAGE is requested on versions below R.
     */
    val STORAGE_PERMS = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    val STORAGE_WRITE_PERMS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val CAMERA_PERMS = arrayOf(Manifest.permission.CAMERA)
    lateinit var txt_name: TextView
    lateinit var txt_nick_name: TextView
    lateinit var txt_email: TextView
    lateinit var txt_mobile_no: TextView
    lateinit var txt_gender: TextView
    lateinit var txt_dob: TextView
    lateinit var txt_profession: TextView
    lateinit var txt_interests: TextView
    lateinit var view: View
    lateinit var edit_profile: ImageView
    lateinit var btn_update_profile: Button
    lateinit var context: Context
    /**
     * Read by Validation and openGallery only after an isInitialized check, because reading an
     * unassigned lateinit throws.
     */
    lateinit var user_Details_list: EditProfileList.User
    lateinit var header_name: TextView

    lateinit var profile_img: CircleImageView
    lateinit var profile_layout: RelativeLayout
    /**
     * Chooses which request serviceCall repeats after a token refresh: true reruns ProfileApi and
     * false reruns UpdateProfileApi.
     */
    var profile_bool = false
    /**
     * Passed to the profession and interests dialogs and searched by Validation to turn displayed
     * names into ids. Both are dereferenced with !!, so they must never be set to null.
     */
    var profession_list: ArrayList<EditProfileList.StandardProfessions>? = ArrayList()
    var interests_list: ArrayList<EditProfileList.StandardInterests>? = ArrayList()
    var pictureName: String = ""
    /**
     * Written by convertPixel and sent as ProfilePic and ProfilePicBase64. Both keep their initial
     * values until a photo has been processed or restored after recreate.
     */
    var file_name: String? = ""
    var image_base64: String? = null
    /**
     * Request values. Validation refills most of them from the form before each update. The
     * broadcast receivers and onDateSet also write str_gender, str_profession, str_interests and
     * str_dob as the user makes choices.
     */
    var str_fullname = ""
    var str_nick_name = ""
    var str_email = ""
    var str_mobile = ""
    var str_dob = ""
    var str_gender = ""
    var str_profession = ""
    var str_interests = ""
    var isImageChanged = false
    /**
     * The date shown when the picker opens. The ed_txt_dob listener resets these to fifteen years
     * before today on every open, so an earlier choice stored by onDateSet is not reused as the
     * start date.
     */
    var mDay = 0
    var mMonth = 0
    var mYear = 0
    var str_country_code = ""
    lateinit var main_layout: LinearLayout

    /**
     * On RESULT_OK it loads the returned URI into thumbnail and re-encodes it through
     * convertPixel. Any other result code is reported by parseError. A success result must carry a
     * data URI, because !! throws otherwise.
     */
    private val profileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val uri = it.data?.data!!
                try {
                    thumbnail = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                convertPixel()
            } else {
                parseError(it)
            }
        }

    /**
     * Follows the same loading path as profileLauncher and logs the URI. Non-OK results are
     * dropped without any message.
     */
    var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                Log.i("TAG", "result_data: " + result.data)
                val uri = data!!.data!!
                Log.i("TAG", "uri: " + uri)
                try {
                    thumbnail = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                convertPixel()
            }
        }
    /**
     * Latest full-size bitmap that was picked or captured. convertPixel reads it, and openGallery
     * copies it to update_thumbnail so it survives recreate().
     */
    var thumbnail: Bitmap? = null
    /**
     * Set true when openCamera asks for the camera permission and false when openGallery asks for
     * a storage permission. It records which action led to the latest request.
     */
    var isCamera = false

    /**
     * Each dialog is built anew on every tap of its field. The receivers check isInitialized
     * before hiding one, because a broadcast can arrive before that dialog was ever created.
     */
    lateinit var customProfessionDialog: CustomProfessionDialog
    lateinit var ed_txt_profession: EditText
    lateinit var customInterestsDialog: CustomInterestsDialog
    lateinit var ed_txt_interests: EditText

    lateinit var ed_txt_name: EditText
    lateinit var ed_txt_nick_name: EditText
    lateinit var ed_txt_email: EditText
    lateinit var ed_txt_mobile: EditText
    lateinit var customGenderDialog: CustomGenderDialog
    lateinit var ed_txt_gender: EditText
    lateinit var ed_txt_dob: EditText

    // Form state kept across recreate() while the photo picker is opened
    companion object {
        /**
         * These live on the class, not the instance, so they outlive recreate(). They stay set
         * until overwritten. openGallery() always overwrites the file name, and the other image
         * fields only when it has a non-empty value.
         */
        var profile_gallery_bool = false
        var update_thumbnail: Bitmap? = null
        var str_update_fullname = ""
        var str_update_nick_name = ""
        var str_update_email = ""
        var str_update_country_code = ""
        var str_update_mobile = ""
        var str_update_dob = ""
        var str_update_gender = ""
        var str_update_profession = ""
        var str_update_interests = ""
        var update_file_name: String? = ""
        var update_image_base64: String? = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first because the language checks, dialogs, connectivity checks and receiver
        // registration below all read it.
        context = this

        // equals with ignoreCase false means only the exact value "En" picks the first layout. Any
        // other value, "en" included, selects the "_ar" layout and strings. The same test repeats
        // throughout the class.
        if (LanguagePreferences(context).Language().equals("En", false)) {
            setContentView(R.layout.activity_edit_profile)
        } else {
            setContentView(R.layout.activity_edit_profile_ar)
        }
        // Both layouts must define every id looked up here. A missing id makes findViewById return
        // null, and assigning that to a non-null lateinit throws.
        main_layout = findViewById<LinearLayout>(R.id.main_layout)
        header_name = findViewById<TextView>(R.id.header_name)
        txt_name = findViewById<TextView>(R.id.txt_name)
        txt_nick_name = findViewById<TextView>(R.id.txt_nick_name)
        txt_email = findViewById<TextView>(R.id.txt_email)
        txt_mobile_no = findViewById<TextView>(R.id.txt_mobile_no)
        txt_gender = findViewById<TextView>(R.id.txt_gender)
        txt_dob = findViewById<TextView>(R.id.txt_dob)
        txt_profession = findViewById<TextView>(R.id.txt_profession)
        txt_interests = findViewById<TextView>(R.id.txt_interests)
        view = findViewById<View>(R.id.view)
        edit_profile = findViewById<ImageView>(R.id.txt_edit_profile)
        profile_layout = findViewById<RelativeLayout>(R.id.profile_layout)
        profile_img = findViewById<CircleImageView>(R.id.profile_img)

        ed_txt_name = findViewById<EditText>(R.id.ed_txt_first_name)
        ed_txt_nick_name = findViewById<EditText>(R.id.ed_txt_nick_name)
        ed_txt_email = findViewById<EditText>(R.id.ed_txt_email)
        ed_txt_mobile = findViewById<EditText>(R.id.ed_txt_mobile_no)
        ed_txt_gender = findViewById<EditText>(R.id.ed_txt_gender)
        ed_txt_dob = findViewById<EditText>(R.id.ed_txt_dob)
        ed_txt_profession = findViewById<EditText>(R.id.ed_txt_profession)
        ed_txt_interests = findViewById<EditText>(R.id.ed_txt_interests)

        btn_update_profile = findViewById<Button>(R.id.btn_update_profile)

        // The header icon closes the screen without saving anything.
        edit_profile.setOnClickListener {
            finish()
        }
        // A tap starts any needed permission requests and then shows the camera or gallery choice
        // dialog.
        profile_layout.setOnClickListener {
            pickImageFrom()
        }
       // Each tap builds a fresh dialog anchored around the tapped field, and the choice comes
       // back through the Gender receiver. Any exception while building or showing it is
       // swallowed, so the tap then does nothing.
       ed_txt_gender.setOnClickListener {
           try {
               customGenderDialog =
                   CustomGenderDialog(context).setClickedView(ed_txt_gender)
                       .autoPosition(Auto.AROUND) as CustomGenderDialog
               customGenderDialog.show()
           }catch (e: Exception){

           }
       }

        // Works like the gender field, but passes profession_list and gets its answer through the
        // Profession receiver.
        ed_txt_profession.setOnClickListener {
            try {
                customProfessionDialog =
                    CustomProfessionDialog(context, profession_list).setClickedView(ed_txt_profession)
                        .autoPosition(Auto.AROUND) as CustomProfessionDialog
                customProfessionDialog.show()
            }catch (e: Exception){

            }
        }
        // Passes interests_list. The answer comes through the Interests receiver, which appends to
        // the field instead of replacing it.
        ed_txt_interests.setOnClickListener {
            try {
                customInterestsDialog =
                    CustomInterestsDialog(context, interests_list).setClickedView(ed_txt_interests)
                        .autoPosition(Auto.AROUND) as CustomInterestsDialog
                customInterestsDialog.show()
            }catch (e: Exception){

            }
        }
        ed_txt_dob.setOnClickListener {

            // The picker opens at today minus 15 years. If today is the 10th of a month in year Y,
            // it opens at the 10th of that month in Y−15.
            val c = Calendar.getInstance()
            c.add(Calendar.YEAR, -15)
            mDay = c[Calendar.DAY_OF_MONTH]
            mMonth = c[Calendar.MONTH]
            mYear = c[Calendar.YEAR]
            val dpd: DatePickerDialog =
                DatePickerDialog.newInstance(
                    this,
                    mYear,
                    mMonth,
                    mDay
                )
            dpd.setThemeDark(false)
            dpd.showYearPickerFirst(false)
            if (LanguagePreferences(this@EditProfileActivity).Language().equals("En", false)) {
                dpd.setTitle("" + resources.getString(R.string.select_date))
            } else {
                dpd.setTitle("" + resources.getString(R.string.select_date_ar))
            }
            // The same Calendar sets the latest selectable day, so no birth date less than fifteen
            // years back can be chosen.
            dpd.setMaxDate(c)
            // The cancel listener does nothing, so cancelling leaves ed_txt_dob and str_dob as
            // they were.
            dpd.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {

                }
            })
            dpd.show(supportFragmentManager, "DatePickerDialog")
        }

        // Validation must pass before sending. It also loads the str_ fields that
        // UpdateProfileApi's onPreExecute serializes, so this order is required.
        btn_update_profile.setOnClickListener {
            if (Validation()) {
                // Only the status text "Not connected to Internet", compared ignoring case, counts
                // as offline. Any other string from NetworkUtil lets the request go ahead.
                if (!NetworkUtil.getConnectivityStatusString(this@EditProfileActivity)
                        .equals("Not connected to Internet", true)
                ) {
                    UpdateProfileApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", false))
                        Toast.makeText(applicationContext,
                            R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(applicationContext,
                            R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                }
            }
        }

        // The profile is fetched on every create, including the one that follows recreate() for
        // the photo picker.
        if (!NetworkUtil.getConnectivityStatusString(context)
                .equals("Not connected to Internet", true)
        ) {
            ProfileApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", false))
                Toast.makeText(applicationContext,
                    R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(applicationContext,
                    R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

        }

        // Registered here and unregistered in onDestroy, so each activity instance listens only
        // while it exists. The action strings "Gender", "Profession" and "Interests" tie each
        // receiver to its broadcast.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(Gender, IntentFilter("Gender"))
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(Profession, IntentFilter("Profession"))
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(Interests, IntentFilter("Interests"))

        // Set by openGallery just before recreate(). It is cleared at once, so a later ordinary
        // create does not open the picker again.
        if (profile_gallery_bool){
            Log.i("TAG", "profile_gallery_bool: "+profile_gallery_bool)
            profile_gallery_bool = false
            // Registering here is allowed because onCreate runs before the activity is started.
            // The callback restores the saved form into the fields first, whether or not an image
            // was chosen.
            val pickMedia =
                registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                    if (update_thumbnail != null){
                        thumbnail = update_thumbnail
                    }
                    // The saved file name and Base64 text come back, so an earlier photo is kept
                    // when the picker is closed without a choice.
                    file_name = update_file_name
                    image_base64 = update_image_base64
                    ed_txt_name.setText("" + str_update_fullname)
                    ed_txt_nick_name.setText("" + str_update_nick_name)
                    ed_txt_email.setText("" + str_update_email)
                    ed_txt_gender.setText("" + str_update_gender)
                    ed_txt_dob.setText("" + str_update_dob)
                    ed_txt_profession.setText("" + str_update_profession)
                    ed_txt_interests.setText("" + str_update_interests)
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    if (uri != null) {
                        Log.d("PhotoPicker", "Selected URI: ${uri.toString()}")
                        try {
                            thumbnail = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        convertPixel()
                    } else {
                        Log.d("PhotoPicker", "No media selected")
                    }
                }
            // ImageOnly limits the system picker to images.
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

    }

    /**
     * Hides the popup if one exists and uses the "gender" extra as both the field text and the
     * request value. The extra must be present, because !! throws on null.
     */
    private val Gender: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@EditProfileActivity::customGenderDialog.isInitialized)
                customGenderDialog.hide()

            str_gender = intent.getStringExtra("gender")!!
            ed_txt_gender.setText(""+intent.getStringExtra("gender"))
        }
    }
    /**
     * Stores the displayed profession name. Validation later replaces it with the matching id.
     */
    private val Profession: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@EditProfileActivity::customProfessionDialog.isInitialized)
                customProfessionDialog.hide()

            str_profession = intent.getStringExtra("profession")!!
            ed_txt_profession.setText(""+intent.getStringExtra("profession"))
        }
    }

    /**
     * Collects chosen interests separated by ", " and skips repeats. For example, "Music" and then
     * "Art" give "Music, Art", and choosing "Music" again leaves it unchanged.
     */
    private val Interests: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@EditProfileActivity::customInterestsDialog.isInitialized)
                customInterestsDialog.hide()

            // An empty string takes the first value directly, which avoids a leading separator.
            if (str_interests.length == 0)
                str_interests = intent.getStringExtra("interests")!!
            else if (!str_interests.split(", ").contains(intent.getStringExtra("interests")!!)) {
                str_interests = str_interests + ", " + intent.getStringExtra("interests")
            }

            ed_txt_interests.setText(""+str_interests)
        }
    }

    /**
     * Copies the form into the str_ members and turns the profession and interest names into ids.
     * It returns false after showing an alert for the first required field that is empty.
     */
    fun Validation():Boolean{
        var pass = true

        str_fullname = ed_txt_name.text.toString()
        str_nick_name = ed_txt_nick_name.text.toString()
        str_email = ed_txt_email.text.toString()
        str_gender = ed_txt_gender.text.toString()
        // Country code and mobile come from user_Details_list, not from the form. Validation
        // fails until that lateinit is assigned.
        if (!this::user_Details_list.isInitialized) return false
        str_country_code = user_Details_list.countryCode.toString()
        str_mobile = user_Details_list.mobile.toString()
        str_dob = ed_txt_dob.text.toString()

        // Compares the text with nameEn or nameAr, depending on language, across every entry. The
        // id of the last match wins. With no match, str_profession keeps its previous value, for
        // example the name a broadcast stored.
        if (ed_txt_profession.text.toString().length != 0) {
            for (i in profession_list!!.indices) {
                if (LanguagePreferences(this@EditProfileActivity).Language()
                        .equals("En", false)
                ) {
                    if (ed_txt_profession.text.toString()
                            .equals(profession_list!![i].nameEn)
                    ) {
                        str_profession = profession_list!![i].id.toString()
                    }
                } else {
                    if (ed_txt_profession.text.toString()
                            .equals(profession_list!![i].nameAr)
                    ) {
                        str_profession = profession_list!![i].id.toString()
                    }
                }
            }
        }

        // The text is split on ", " and each part is matched to a name, and the matching ids are
        // joined with ",". The outer loop walks interests_list, so ids follow list order: a list
        // of Art (7), Music (3) with text "Music, Art" gives "7,3". If no part matches, the result
        // is "". If the field is empty, str_interests is left untouched.
        if (ed_txt_interests.text.toString().length != 0) {

            str_interests = ""
            for (i in interests_list!!.indices) {
                for (s in ed_txt_interests.text.toString().split(", ")) {
                    if (LanguagePreferences(this@EditProfileActivity).Language()
                            .equals("En", false)
                    ) {
                        if (s.equals(interests_list!![i].nameEn)) {
                            if (str_interests.length == 0)
                                str_interests = interests_list!![i].id.toString()
                            else if (!str_interests.contains(interests_list!![i].nameEn!!)) {
                                str_interests = str_interests + "," + interests_list!![i].id
                            }
                        }
                    } else {
                        if (s.equals(interests_list!![i].nameAr)) {
                            if (str_interests.length == 0)
                                str_interests = interests_list!![i].id.toString()
                            else if (!str_interests.contains(interests_list!![i].nameAr!!)) {
                                str_interests = str_interests + "," + interests_list!![i].id
                            }
                        }

                    }

                }
            }
        }

        // Checks run in this order: email, full name, birth date. Only the first empty one is
        // reported, and email and name also get focus. Nick name and gender are not required.
        if (str_email.length == 0) {
            if (LanguagePreferences(context).Language().equals("En", false)) {
                showOneButtonAlertDialog(resources.getString(R.string.please_enter_email),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this)
            } else {
                showOneButtonAlertDialog(resources.getString(R.string.please_enter_email_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this)
            }
            ed_txt_email.requestFocus()
            pass = false
        } else {
              if(str_fullname.length == 0) {
                  if (LanguagePreferences(context).Language().equals("En", false)) {
                      showOneButtonAlertDialog(resources.getString(R.string.please_enter_name),
                          resources.getString(R.string.app_name),
                          resources.getString(R.string.ok), this)
                  } else {
                      showOneButtonAlertDialog(resources.getString(R.string.please_enter_name_ar),
                          resources.getString(R.string.app_name_ar),
                          resources.getString(R.string.ok_ar), this)
                  }
                  ed_txt_name.requestFocus()
                  pass = false
              }else{
                  if (str_dob.length == 0) {
                      if (LanguagePreferences(context).Language().equals("En", false)) {
                          showOneButtonAlertDialog(resources.getString(R.string.please_select_dob),
                              resources.getString(R.string.app_name),
                              resources.getString(R.string.ok), this)
                      } else {
                          showOneButtonAlertDialog(resources.getString(R.string.please_select_dob_ar),
                              resources.getString(R.string.app_name_ar),
                              resources.getString(R.string.ok_ar), this)
                      }
                      pass = false
                  }
              }
        }

        return pass
    }

    /**
     * onPreExecute runs on the main thread: it builds the body and shows a non-cancelable progress
     * dialog. doInBackground only enqueues the Retrofit call and returns null at once. The reply
     * goes to ProfileApiCallback, which receives both the activity and this task.
     */
    inner class ProfileApi() : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareProfileJson()

            // context is a non-null lateinit, so let always runs and builder is never null here.
            val builder = context?.let { AlertDialog.Builder(it) }
            val inflater: LayoutInflater = layoutInflater
            val dialogLayout:View
            if (LanguagePreferences(this@EditProfileActivity).Language().equals("En", false))
                dialogLayout = inflater.inflate(R.layout.progress_bar_alert, null)
            else
                dialogLayout = inflater.inflate(R.layout.progress_bar_alert_ar, null)

            builder!!.setView(dialogLayout)
            builder.setCancelable(false)
            customDialog = builder.create()
            try {
                // show() throws BadTokenException when the activity window is no longer valid. The
                // exception is logged and the sizing below still runs.
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            // The dialog is 45% of the display width and as tall as its content. A 1080 px wide
            // display gives 486 px.
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.setAttributes(lp)
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii: APIInterface = ApiClient.client!!.create(APIInterface::class.java)

            // The body is {"RequestBy":2}, built by prepareProfileJson.
            val res: Call<EditProfileList>? = apii.getEditProfile(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            res!!.enqueue(ProfileApiCallback(this@EditProfileActivity, this))
            return null
        }

    }

    private fun prepareProfileJson(): String {
        val jsonObj: JSONObject = JSONObject()
        try {
            jsonObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareProfileJson: " + jsonObj)
        return jsonObj.toString()
    }

    /**
     * Sets up the progress dialog like the other tasks, but inside a catch-all, so a setup failure
     * leaves customDialog null and the request still runs. It sends the stored refresh token with
     * an empty JSON body.
     */
    inner class RefreshTokenApi() : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {

                val builder = context?.let { AlertDialog.Builder(it) }
                val inflater: LayoutInflater = layoutInflater
                val dialogLayout:View
                if (LanguagePreferences(this@EditProfileActivity).Language().equals("En", false))
                    dialogLayout = inflater.inflate(R.layout.progress_bar_alert, null)
                else
                    dialogLayout = inflater.inflate(R.layout.progress_bar_alert_ar, null)

                builder!!.setView(dialogLayout)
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
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                lp.width = (width * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.setAttributes(lp)
            } catch (e: Exception) {

            }

        }

        override fun doInBackground(vararg params: String?): String? {
            val apii: APIInterface = ApiClient.client!!.create(APIInterface::class.java)

            // The stored refresh token must exist, because !! throws if it does not.
            val res: Call<RefreshTokenList>? = apii.getRefreshToken(
                UserPreferences(this@EditProfileActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            res!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    // The safe call covers the case where dialog setup failed and customDialog
                    // stayed null.
                    customDialog?.dismiss()
                    // Only a successful reply repeats the pending request through serviceCall.
                    // Other replies just close the dialog.
                    if (response.isSuccessful) {
                        serviceCall()
                    }
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                    Log.e("TAG", "onFailure: " + t.message)
                }
            })
            return null
        }

    }

    /**
     * Always returns "{}".
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObj: JSONObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + jsonObj)
        return jsonObj.toString()
    }

    /**
     * Repeats one request, chosen by profile_bool, after the connectivity check. UpdateProfileApi
     * started from here skips Validation, so it sends the str_ values left by the last Validation.
     */
    fun serviceCall(){

        if (profile_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this@EditProfileActivity)
                    .equals("Not connected to Internet", true)
            ) {
                ProfileApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", false))
                    Toast.makeText(applicationContext,
                        R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(applicationContext,
                        R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

            }
        }else{
            if (!NetworkUtil.getConnectivityStatusString(this@EditProfileActivity)
                    .equals("Not connected to Internet", true)
            ) {
                UpdateProfileApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", false))
                    Toast.makeText(applicationContext,
                        R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(applicationContext,
                        R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * onPreExecute builds the body from the str_ fields and the image fields, then shows the
     * progress dialog. doInBackground enqueues the call and hands the activity and this task to
     * EditProfileUpdateCallback.
     */
    inner class UpdateProfileApi() : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareUpdateProfileJson()
            val builder = context?.let { AlertDialog.Builder(it) }
            val inflater: LayoutInflater = layoutInflater
            val dialogLayout:View
            if (LanguagePreferences(this@EditProfileActivity).Language().equals("En", false))
                dialogLayout = inflater.inflate(R.layout.progress_bar_alert, null)
            else
                dialogLayout = inflater.inflate(R.layout.progress_bar_alert_ar, null)

            builder!!.setView(dialogLayout)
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
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.setAttributes(lp)
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii: APIInterface = ApiClient.client!!.create(APIInterface::class.java)

            val res: Call<UpdateProfileList>? = apii.getUpdateProfile(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            res!!.enqueue(EditProfileUpdateCallback(this@EditProfileActivity, this))
            return null
        }
    }

    /**
     * Reads only member fields, never the views. Language is always sent as "En" whatever the UI
     * language, and RequestBy is 2.
     */
    private fun prepareUpdateProfileJson(): String {
        val jsonObj: JSONObject = JSONObject()
        try {

            val formatInput = SimpleDateFormat(
                "yyyy-MM-dd'T'hh:mm:ss",
                Locale.US
            )

            val formatOutput = SimpleDateFormat(
                "dd-MM-yyyy",
                Locale.US
            )
            var todate: Date? = null
            // Converts the dd-MM-yyyy text into the request format and writes it back into
            // str_dob. For "05-03-2000" the date part becomes "2000-03-05". An empty str_dob is
            // sent as "".
            if (!str_dob.equals("")) {
                try {
                    todate = formatOutput.parse(str_dob)
                } catch (e: Exception) {

                }
                str_dob = formatInput.format(todate)
            }

            jsonObj.put("FullName", str_fullname)
            jsonObj.put("NickName", str_nick_name)
            jsonObj.put("Email", str_email)
            jsonObj.put("CountryCode", str_country_code)
            // image_base64 starts as null, and JSONObject.put with a null value removes the key,
            // so ProfilePicBase64 is left out while it is null.
            jsonObj.put("ProfilePic", file_name)
            jsonObj.put("ProfilePicBase64", image_base64)
            jsonObj.put("Gender", str_gender)
            jsonObj.put("Language", "En")
            jsonObj.put("DateOfBirth", str_dob)
            jsonObj.put("Profession", str_profession)
            jsonObj.put("Interests", str_interests)
            jsonObj.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdateProfileJson: " + jsonObj)
        return jsonObj.toString()
    }

    /**
     * Permission requests here do not wait for an answer: the choice dialog is shown in the same
     * call whatever the outcome. At most one request goes out per tap, camera first and storage
     * only once camera is granted.
     */
    fun pickImageFrom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessCamera()) {

                requestPermissions(CAMERA_PERMS, CAMERA_REQUEST)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (!canAccessStorage())
                        requestPermissions(STORAGE_PERMS, STORAGE_REQUEST)
                } else {
                    if (!canAccessWriteStorage())
                        requestPermissions(STORAGE_WRITE_PERMS, STORAGE_REQUEST)
                }
            }
        }

        // A lateinit local lets the click listeners refer to customDialog before create() assigns
        // it. Clicks can only happen after show().
        lateinit var customDialog : AlertDialog
        val builder =  AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View
        if (LanguagePreferences(this@EditProfileActivity).Language().equals("En", false)) {
            dialogLayout = inflater.inflate(R.layout.image_popup, null)
        } else {
            dialogLayout = inflater.inflate(R.layout.image_popup_ar, null)
        }
        builder.setView(dialogLayout)
        builder.setCancelable(false)
        val titleText: TextView = dialogLayout.findViewById(R.id.title) as TextView
        val descText: TextView = dialogLayout.findViewById(R.id.desc) as TextView
        val posBtn: TextView = dialogLayout.findViewById(R.id.pos_btn) as TextView
        val ngtBtn: TextView = dialogLayout.findViewById(R.id.ngt_btn) as TextView
        val cancelBtn: TextView = dialogLayout.findViewById(R.id.cancel_btn) as TextView

        // Camera starts the capture flow and gallery starts openGallery, and both then close this
        // dialog.
        posBtn.setOnClickListener(View.OnClickListener {
            openCamera()
            customDialog.dismiss()
        })

        ngtBtn.setOnClickListener(View.OnClickListener {
            openGallery()
            customDialog.dismiss()
        })

        cancelBtn.setOnClickListener(View.OnClickListener {
            customDialog.dismiss()
        })
        customDialog = builder.create()
        customDialog.show()

        // The dialog is 85% of the display width. A 1080 px display gives 918 px.
        val lp = WindowManager.LayoutParams()
        val window = customDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window.attributes)
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x
        lp.width = (width * 0.85).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.setAttributes(lp)
    }

    private fun canAccessWriteStorage(): Boolean {
        return (hasPermission1(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    private fun canAccessStorage(): Boolean {
        return (hasPermission1(Manifest.permission.READ_MEDIA_IMAGES))
    }

    private fun canAccessCamera(): Boolean {
        return (hasPermission1(Manifest.permission.CAMERA))
    }

    /**
     * True only when the permission is currently PERMISSION_GRANTED.
     */
    private fun hasPermission1(perm: String): Boolean {
        return (PackageManager.PERMISSION_GRANTED ==
                ActivityCompat.checkSelfPermission(this, perm))
    }

    /**
     * Takes one of three paths by version. R and later use the system photo picker through
     * recreate(). M up to below R use a GET_CONTENT chooser once WRITE_EXTERNAL_STORAGE is
     * granted. Below M the chooser opens directly. Chooser results return to onActivityResult
     * under PICK_IMAGE_FROM_GALLERY.
     */
    fun openGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On R and S the Tiramisu test is false, so those versions always take the picker path
            // without checking permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Tiramisu on, both checks must fail before permission is requested, so
                // holding either storage permission is enough to go on to the photo picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !canAccessStorage() && !canAccessWriteStorage()) {
                    requestPermissions(STORAGE_PERMS, STORAGE_REQUEST)
                    isCamera = false
                }else{
                    // Saves the form into the companion fields so the recreated instance's
                    // onCreate can restore it and launch the picker.
                    profile_gallery_bool = true
                    if (thumbnail != null)
                        update_thumbnail= thumbnail
                    update_file_name = file_name
                    // A null image_base64 is not equal to "", so null is copied too. Only an empty
                    // string keeps the value saved earlier.
                    if (!image_base64.equals(""))
                        update_image_base64 = image_base64
                    str_update_fullname = ed_txt_name.text.toString()
                    str_update_nick_name = ed_txt_nick_name.text.toString()
                    str_update_email = ed_txt_email.text.toString()
                    str_update_gender = ed_txt_gender.text.toString()
                    if (this::user_Details_list.isInitialized) {
                        str_update_country_code = user_Details_list.countryCode.toString()
                        str_update_mobile = user_Details_list.mobile.toString()
                    }
                    str_update_dob = ed_txt_dob.text.toString()
                    try {
                        str_update_profession = ed_txt_profession.text.toString()
                        str_update_interests = ed_txt_interests.text.toString()
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                    Log.i("TAG", "str_update_profession: "+str_update_profession)
                    Log.i("TAG", "str_update_interests: "+str_update_interests)
                    // recreate() destroys this instance, whose onDestroy unregisters the
                    // receivers, and builds a new one that runs onCreate again.
                    recreate()
                }
            } else {
                if (!canAccessWriteStorage()) {
                    requestPermissions(STORAGE_WRITE_PERMS, STORAGE_REQUEST)
                    isCamera = false
                } else {
                    // Asks for one image of any image type through a chooser titled in the current
                    // language.
                    var intent = Intent()
                    intent.setType("image/*")
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                    intent.setAction(Intent.ACTION_GET_CONTENT)
                    if (LanguagePreferences(this@EditProfileActivity).Language().equals("En", false)) {
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "" + getResources().getString(R.string.select_picture)
                            ), PICK_IMAGE_FROM_GALLERY
                        )
                    } else {
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "" + getResources().getString(R.string.select_picture_ar)
                            ), PICK_IMAGE_FROM_GALLERY
                        )
                    }
                }
            }
        } else {
            var intent = Intent()
            intent.setType("image/*")
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.setAction(Intent.ACTION_GET_CONTENT)
            if (LanguagePreferences(this@EditProfileActivity).Language().equals("En", false)) {
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        "" + getResources().getString(R.string.select_picture)
                    ), PICK_IMAGE_FROM_GALLERY
                )
            } else {
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        "" + getResources().getString(R.string.select_picture_ar)
                    ), PICK_IMAGE_FROM_GALLERY
                )
            }
        }
    }

    /**
     * Without the camera permission it requests it and sets isCamera. With the permission it sends
     * ACTION_IMAGE_CAPTURE with no output URI, so the camera app returns a small bitmap in the
     * "data" extra, which onActivityResult reads. The inner version check repeats the outer one.
     */
    fun openCamera() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!canAccessCamera()) {
                isCamera = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(CAMERA_PERMS, CAMERA_REQUEST)
                }
            } else {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startActivityForResult(intent, CAMERA_REQUEST)
            }

        } else {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(intent, CAMERA_REQUEST)
        }
    }

    /**
     * ImagePicker.RESULT_ERROR shows the library's error text. Every other non-OK code shows "Task
     * Cancelled".
     */
    private fun parseError(activityResult: ActivityResult) {
        if (activityResult.resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(
                this,
                ImagePicker.getError(activityResult.data),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles camera and chooser results in two separate checks. Any exception is swallowed, so a
     * failed load leaves the previous photo in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // The camera app's small bitmap is read from the "data" extra and then scaled up
                // by convertPixel.
                val res = data!!.extras!!
                thumbnail = res.get("data") as Bitmap?
                convertPixel()
            }

            // data!! runs for every result, so a result with no Intent throws here and ends in the
            // outer catch.
            val result = data!!.component
            Log.i("TAG", "requestCode: " + requestCode)
            Log.i("TAG", "resultCode: " + resultCode)
            // The chooser branch also needs a non-null data URI. A failure inside getBitmap is
            // only printed, and convertPixel then re-encodes whatever thumbnail already held.
            if (requestCode == PICK_IMAGE_FROM_GALLERY && resultCode == RESULT_OK && data.data != null) {
                val uri = data.data!!
                Log.i("TAG", "uri: " + uri)
                try {
                    thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                convertPixel()
            }
        }catch (e: Exception){

        }
    }

    private fun convertPixel() {

        // Returns without change if no bitmap was ever set. If getBitmap failed, thumbnail still
        // holds the earlier image, which is then encoded again.
        var thumbnail2 = thumbnail ?: return
        // Scaling to 900x800 ignores the aspect ratio, so a 4000x3000 photo is squeezed from 4:3
        // to 9:8. With filtering off, nearest-neighbour sampling is used. codec then passes the
        // result through JPEG at quality 100.
        var codecBmp_w = codec(
            Bitmap.createScaledBitmap(thumbnail2, 900, 800, false),
            Bitmap.CompressFormat.JPEG, 100
        )
        profile_img.setImageBitmap(codecBmp_w)
        isImageChanged = true

        // The name uses a 24-hour timestamp down to milliseconds, and Locale.US keeps its digits
        // ASCII.
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmssSSS",
                Locale.US).format(Date())
        file_name = "ProfileImg_" + timeStamp + ".jpg"

        val bytes = ByteArrayOutputStream()
        // The preview bitmap is compressed again at quality 60 for upload. Base64.DEFAULT inserts
        // line breaks into the encoded text.
        codecBmp_w.compress(Bitmap.CompressFormat.JPEG, 60, bytes)
        val byteArray: ByteArray = bytes.toByteArray()
        image_base64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Compresses and decodes again, returning a new bitmap that carries the artifacts of the given
     * format and quality. With JPEG, any transparency is lost.
     */
    private fun codec(
        src: Bitmap, format: Bitmap.CompressFormat,
        quality: Int
    ): Bitmap {
        val os = ByteArrayOutputStream()
        src.compress(format, quality, os)
        val array: ByteArray = os.toByteArray()
        return BitmapFactory.decodeByteArray(array, 0, array.size)
    }

    /**
     * monthOfYear is zero-based. 5 March 2000 arrives as (2000, 2, 5) and builds "5-3-2000", which
     * parsing and reformatting turn into "05-03-2000". That padded text is shown and later
     * converted by prepareUpdateProfileJson.
     */
    override fun onDateSet(
        view: DatePickerDialog?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {

        val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        var todate: Date? = null
        mYear = year
        mDay = dayOfMonth
        mMonth = monthOfYear
        val month = monthOfYear + 1
        try {
            todate = format.parse("" + dayOfMonth + "-" + month + "-" + year)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        str_dob = format.format(todate)

        ed_txt_dob.setText("" + str_dob)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Unregisters all three receivers before super.onDestroy(). This also runs during recreate(),
     * where the new instance registers its own receivers.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Gender)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Profession)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Interests)
        super.onDestroy()
    }
}
