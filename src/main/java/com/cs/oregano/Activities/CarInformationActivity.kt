/*
 * Collects a vehicle number, brand, colour and default flag, and sends them as JSON to a
 * create-or-update car endpoint. onCreate reads brand and colour lists and, when editing, a car
 * list with a position from the intent, then prefills the form from that car. The brand and colour
 * fields open bubble dialogs, which call back CarBrand and CarColor to store the chosen ids. The
 * add button runs Validation, which also copies the number and switch into fields. It then checks
 * connectivity and runs InsertCarApi, which builds the JSON from those fields, shows a progress
 * dialog, enqueues the Retrofit call and closes the screen on a successful response.
 */
package com.cs.oregano.Activities

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomCarBrandDialog
import com.cs.oregano.Dialogs.CustomCarColorDialog
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.CarInfoListener
import com.cs.oregano.Widgets.NetworkUtil
import com.xujiaji.happybubble.Auto

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CarInformationActivity : AppCompatActivity(), CarInfoListener {

    /**
     * Set in onCreate to this activity; used for language lookups, dialog builders and the picker
     * dialogs.
     */
    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var txt_add_car: TextView
    lateinit var ed_txt_vehicle_no: EditText
    lateinit var ed_txt_vehicle_color: EditText
    lateinit var ed_txt_vehicle_brand: EditText
    lateinit var switch_default: Switch
    /**
     * Mirrors the default switch as 1 or 0 and is sent as IsDefault; Validation recomputes it
     * before every send.
     */
    var vehicle_default: Int = 0
    /**
     * Brand and colour lists come from intent extras and are handed unchanged to the picker
     * dialogs.
     */
    var car_brand: ArrayList<SubOrderTypeList.CarBrandsEntity>? = ArrayList()
    var car_color: ArrayList<SubOrderTypeList.CarColorsEntity>? = ArrayList()
    /**
     * When editing, holds the car list from the intent; pos selects the car that prefills the
     * form.
     */
    var car_details: ArrayList<SubOrderTypeList.CarsEntity>? = ArrayList()
    /**
     * Starts at -1 but is overwritten in onCreate, where getIntExtra falls back to 0 when no "pos"
     * extra exists.
     */
    var pos: Int = -1
    lateinit var car_info_lister: CarInfoListener
    lateinit var customCarBrandDialog: CustomCarBrandDialog
    lateinit var customCarColorDialog: CustomCarColorDialog
    var str_vehicle_no: String = ""
    /**
     * Ids are kept as strings; they stay blank until a dialog callback or the prefill sets them,
     * and Validation rejects a blank one.
     */
    var str_vehicle_color_id: String = ""
    var str_vehicle_brand_id: String = ""
    /**
     * Sent as Id in the JSON; the value "0" also skips the prefill in onCreate.
     */
    var id: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@CarInformationActivity
        // Any language value other than "En" selects the _ar layout, and the same test picks
        // strings and dialogs throughout the class.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_car_information)
        } else {
            setContentView(R.layout.activity_car_information_ar)
        }

        // If the "id" extra is missing, getStringExtra returns null and the cast to String throws;
        // the catch resets id to "0". Brand and colour lists assigned before the throw are kept.
        try {
            car_brand = intent.getSerializableExtra("car_brand") as ArrayList<SubOrderTypeList.CarBrandsEntity>?
            car_color = intent.getSerializableExtra("car_color") as ArrayList<SubOrderTypeList.CarColorsEntity>?
            id = intent.getStringExtra("id") as String
        } catch (e: Exception) {
            id = "0"
        }

        // Kept in its own try so a failure here cannot change id; if the cast throws, car_details
        // still holds its initial list, which the catch clears so the prefill is skipped.
        try {
            car_details = intent.getSerializableExtra("car_details") as ArrayList<SubOrderTypeList.CarsEntity>?
            pos = intent.getIntExtra("pos", 0)
        } catch (e: Exception) {
            car_details!!.clear()
        }

        back_btn = findViewById(R.id.back_btn)
        ed_txt_vehicle_no = findViewById(R.id.ed_txt_vehicle_no)
        ed_txt_vehicle_color = findViewById(R.id.ed_txt_vehicle_color)
        ed_txt_vehicle_brand = findViewById(R.id.ed_txt_vehicle_brand)
        switch_default = findViewById(R.id.switch_default)
        txt_add_car = findViewById(R.id.txt_add_car)
        // The activity itself is the CarInfoListener passed to both dialogs, so their selections
        // come back through CarBrand and CarColor.
        car_info_lister = this

        back_btn.setOnClickListener(View.OnClickListener {
            this@CarInformationActivity.finish()
        })

        ed_txt_vehicle_brand.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Prefill runs only when an id other than "0" was passed and the car list is not empty;
        // pos must then be a valid index into car_details.
        if (!id.equals("0")) {
            if (car_details!!.size != 0) {
                ed_txt_vehicle_no.setText(car_details!!.get(pos).vehicleNumber)

                // Only the displayed names depend on language; the ids stored below do not.
                if (LanguagePreferences(context).Language().equals("En")) {
                    ed_txt_vehicle_brand.setText(car_details!!.get(pos).brandEn)
                    ed_txt_vehicle_color.setText(car_details!!.get(pos).colorEn)
                } else {
                    ed_txt_vehicle_brand.setText(car_details!!.get(pos).brandAr)
                    ed_txt_vehicle_color.setText(car_details!!.get(pos).colorAr)
                }

                // Storing the existing ids lets Validation pass on an edit without reopening
                // either dialog.
                str_vehicle_brand_id = car_details!!.get(pos).brandId.toString()
                str_vehicle_color_id = car_details!!.get(pos).colorId.toString()

                switch_default.isChecked = car_details!!.get(pos).isDefault
                if (switch_default.isChecked) {
                    vehicle_default = 1
                } else {
                    vehicle_default = 0
                }
            }
        }

        // A new dialog is built on each tap and kept in the field so CarBrand can hide it;
        // Auto.AROUND lets the library place the bubble around the tapped field.
        ed_txt_vehicle_brand.setOnClickListener(View.OnClickListener {
            customCarBrandDialog = CustomCarBrandDialog(context, car_brand, car_info_lister)
                    .setClickedView(ed_txt_vehicle_brand)
                    .autoPosition(Auto.AROUND) as CustomCarBrandDialog
            customCarBrandDialog.show()
        })

        ed_txt_vehicle_color.setOnClickListener(View.OnClickListener {
            customCarColorDialog = CustomCarColorDialog(context, car_color, car_info_lister)
                    .setClickedView(ed_txt_vehicle_color)
                    .autoPosition(Auto.AROUND) as CustomCarColorDialog
            customCarColorDialog.show()
        })

        // Validation must run first because it fills str_vehicle_no and vehicle_default, which
        // prepareInsertCarJson reads; the connectivity test compares the status text without
        // regard to case.
        txt_add_car.setOnClickListener(View.OnClickListener {
            if (Validation()) {
                val status: String? = NetworkUtil.getConnectivityStatusString(this)
                if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                    InsertCarApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

    }

    /**
     * Checks run in order (number, colour, brand) and stop at the first failure, showing a
     * one-button alert in the current language and focusing the failing field; true means all
     * three are present.
     */
    fun Validation(): Boolean {
        str_vehicle_no = ed_txt_vehicle_no.text.toString()
        if (switch_default.isChecked) {
            vehicle_default = 1
        } else {
            vehicle_default = 0
        }

        // Only the length is tested, so any non-empty text counts as a number.
        if (str_vehicle_no.length == 0) {
            if (LanguagePreferences(context).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_enter_vehicle_no),
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.ok),
                        this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_enter_vehicle_no_ar),
                        resources.getString(R.string.app_name_ar),
                        resources.getString(R.string.ok_ar),
                        this
                )
            }
            ed_txt_vehicle_no.requestFocus()
            return false
        }

        if (str_vehicle_color_id.length == 0) {
            if (LanguagePreferences(context).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_vehicle_color),
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.ok),
                        this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_vehicle_color_ar),
                        resources.getString(R.string.app_name_ar),
                        resources.getString(R.string.ok_ar),
                        this
                )
            }
            ed_txt_vehicle_color.requestFocus()
            return false
        }

        if (str_vehicle_brand_id.length == 0) {
            if (LanguagePreferences(context).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_vehicle_brand),
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.ok),
                        this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_vehicle_brand_ar),
                        resources.getString(R.string.app_name_ar),
                        resources.getString(R.string.ok_ar),
                        this
                )
            }
            ed_txt_vehicle_brand.requestFocus()
            return false
        }

        return true
    }

    /**
     * Reads the current field values, so Validation must have run. For example, id "0", brand "3",
     * colour "5", number "ABC123" and the switch on give
     * {"Id":"0","BrandId":"3","ColorId":"5","VehicleNumber":"ABC123","IsDefault":1,"RequestBy":2};
     * ids go as strings and IsDefault as a number.
     */
    private fun prepareInsertCarJson(): String {
        val obj = JSONObject()
        try {
            obj.put("Id", id)
            obj.put("BrandId", str_vehicle_brand_id)
            obj.put("ColorId", str_vehicle_color_id)
            obj.put("VehicleNumber", str_vehicle_no)
            obj.put("IsDefault", vehicle_default)
            obj.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareInsertCarJson: $obj")
        return obj.toString()
    }

    //Insert or update car Api
    inner class InsertCarApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        /**
         * Runs on the UI thread before doInBackground, so the JSON reflects the form at the moment
         * of the tap, and the non-cancelable progress dialog blocks further taps until a callback
         * dismisses it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareInsertCarJson()

            val builder = if (context != null) {
                AlertDialog.Builder(context)
            } else {
                null
            }

            var inflater = layoutInflater
            var dialogLayout: View
            if (LanguagePreferences(this@CarInformationActivity).Language().equals("En")) {
                dialogLayout = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                dialogLayout = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(dialogLayout)
            builder.setCancelable(false)
            customDialog = builder.create()
            //showing the customAlertDialog
            try {
                // If the activity window is no longer valid, show throws BadTokenException; it is
                // only logged, and the sizing below still runs.
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The dialog is 45% of the display width, e.g. a 1080-pixel-wide screen gives 486
            // pixels, with height wrapping its content.
            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        /**
         * The call is only enqueued here, so the task returns at once; Retrofit delivers the
         * callbacks on the Android main thread, and the dialog is dismissed there rather than in
         * onPostExecute.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val call = apii.getCreateUpdateCar(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    customDialog?.dismiss()
                    if (response.isSuccessful) {
                        // Only a successful HTTP response closes the screen; an error response or
                        // a failure just removes the dialog and leaves the form as it was.
                        finish()
                    }
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                    Log.e("TAG", "onFailure: " + t.message)
                }
            })
            return null
        }
    }

    /**
     * Same connectivity check and InsertCarApi launch as the add button, but without Validation,
     * so the fields must already hold the values to send.
     */
    fun serviceCall() {
        val status: String? = NetworkUtil.getConnectivityStatusString(this)
        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
            InsertCarApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    //Refresh Token User Api
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                var builder = if (context != null) {
                    AlertDialog.Builder(context)
                } else {
                    null
                }

                var inflater = layoutInflater
                var dialogLayout: View
                if (LanguagePreferences(this@CarInformationActivity).Language().equals("En")) {
                    dialogLayout = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogLayout = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(dialogLayout)
                builder.setCancelable(false)
                customDialog = builder.create()
                //showing the customAlertDialog
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val layoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams

            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is passed as its own argument next to the JSON body; the !!
            // throws if UserPreferences returns null.
            val call = apii.getRefreshToken(UserPreferences(this@CarInformationActivity).refreshToken()!!,
                    RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<RefreshTokenList> {
                // Any response, successful or not, only dismisses the dialog; the body is not
                // read.
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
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
     * Nothing is added to the object, so the body sent is always {}.
     */
    private fun prepareRefreshTokenJson(): String {
        val obj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $obj")
        return obj.toString()
    }

    /**
     * Called by the brand dialog with the picked entry; it hides the dialog, stores the id as text
     * (brandId 7 becomes "7") for the JSON, and shows the name in the field.
     */
    override fun CarBrand(brandId: Int, brand_name: String) {
        if (customCarBrandDialog != null) {
            customCarBrandDialog.hide()
        }
        str_vehicle_brand_id = brandId.toString()
        ed_txt_vehicle_brand.setText(brand_name)
    }

    /**
     * Same as CarBrand for colours: it hides the colour dialog, stores colorId as text for
     * ColorId, and shows the picked name.
     */
    override fun CarColor(colorId: Int, color_name: String) {
        if (customCarColorDialog != null) {
            customCarColorDialog.hide()
        }
        str_vehicle_color_id = colorId.toString()
        ed_txt_vehicle_color.setText(color_name)
    }

}
