/*
 * Runs a screen where the user adds a new delivery address or edits a stored one, then sends it to
 * the server as JSON. onCreate picks the layout by language and binds the views. In edit mode it
 * fills the fields from the addresslist entry at pos; in add mode it fills them from GPS and
 * shared Constants values. The save button runs validation(), which copies the field texts into
 * the str fields. SaveAddressDetails or UpdateAddressDetails then builds the body through
 * prepareSaveAddressJson() and enqueues a Retrofit call. On HTTP 401 the request path is kept in
 * save_bool, RefreshTokenApi runs, and serviceCall() repeats the save or update; Constants also
 * carries the address, coordinates, country code and picked contact between screens.
 */
package com.cs.oregano.Activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputFilter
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
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomCountryCodeDialog
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SaveAddressList
import com.cs.oregano.Models.UpdateAddressList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.CountryCodePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.CountryCodeListener
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xujiaji.happybubble.Auto

import java.io.Serializable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements CountryCodeListener so the country code dialog can report a choice back through
 * CountryCode(); the activity passes itself as that listener.
 */
class AddAddressActivity : AppCompatActivity(), CountryCodeListener {
    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var layout: ConstraintLayout
    lateinit var layout_add_address: ConstraintLayout
    lateinit var save_add_layout: ConstraintLayout
    lateinit var ed_txt_name: EditText
    lateinit var ed_txt_place: EditText
    lateinit var ed_txt_landmark: EditText
    lateinit var ed_txt_contact_person: EditText
    lateinit var ed_txt_contact_no: EditText
    lateinit var ed_txt_delivery_info: EditText
    lateinit var add: TextView
    lateinit var home_btn: TextView
    lateinit var office_btn: TextView
    lateinit var other_btn: TextView
    lateinit var txt_type_of_address: TextView
    lateinit var txt_default: TextView
    lateinit var txt_save: TextView
    lateinit var txt_address: TextView
    lateinit var save: TextView
    lateinit var gps: GPSTracker
    lateinit var cardView: CardView
    lateinit var switch_default: Switch

    /**
     * Records which request got a 401 before the token refresh: true means save, false means
     * update. serviceCall() reads it after RefreshTokenApi succeeds.
     */
    var save_bool: Boolean = false
    /**
     * Set only in validation(): 1 when the default switch is on, 0 otherwise, and sent as the
     * "Default" key.
     */
    var int_default: Int = 0

    /**
     * These str fields are a snapshot of the inputs taken in validation();
     * prepareSaveAddressJson() reads them, so validation() has to run before either request task
     * starts.
     */
    var strDeliveryinfo: String = ""
    var strLandmark: String = ""
    var strAddress: String = ""
    var strHouseName: String = ""
    var strHouseNumber: String = ""
    var strContactperson: String = ""
    var strContactNo: String = ""
    /**
     * Holds "Home", "Office" or "Others", set by the three type buttons or, in edit mode, taken
     * from the stored entry; it is sent as "AddressType".
     */
    var strAddressType: String = "Home"
    var countryCode: String? = "+966"

    lateinit var ed_txt_country_code: EditText

    lateinit var input_layout_Place: TextInputLayout
    lateinit var input_layout_Name: TextInputLayout
    lateinit var input_layout_contact_no: TextInputLayout
    lateinit var input_layout_contact_person: TextInputLayout
    lateinit var input_layout_Landmark: TextInputLayout
    lateinit var img_contact_person: ImageView
    lateinit var img_contact_no: ImageView

    lateinit var country_code_lister: CountryCodeListener
    lateinit var customCountryDialog: CustomCountryCodeDialog

    /**
     * Store coordinates read from the intent and forwarded unchanged to MapViewActivity; they stay
     * empty when the extras are absent.
     */
    var store_lat = ""
    var store_long = ""

    /**
     * In edit mode the entry being changed is addresslist[pos]; the list, the index and the edit
     * flag are all read from the intent.
     */
    var addresslist: ArrayList<AddressList.dateEntry> = ArrayList()
    var pos: Int = 0
    var edit: Boolean = false
    /**
     * True when the intent marks a return from the map. In edit mode the address text then comes
     * from Constants.str_address, and prepareSaveAddressJson() keeps Constants.lat/long instead of
     * loading the entry's coordinates.
     */
    var map: Boolean = false
    var update_bool: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // Only the exact string "En" selects activity_saveaddress; any other language value loads
        // the _ar layout.
        if (LanguagePreferences(context).Language() == "En")
            setContentView(R.layout.activity_saveaddress)
        else
            setContentView(R.layout.activity_saveaddress_ar)

        back_btn = findViewById(R.id.back_btn)
        layout = findViewById(R.id.layout)
        layout_add_address = findViewById(R.id.layout_add_address)
        save_add_layout = findViewById(R.id.save_add_layout)
        ed_txt_name = findViewById(R.id.ed_txt_name)
        ed_txt_place = findViewById(R.id.ed_txt_place)
        ed_txt_landmark = findViewById(R.id.ed_txt_landmark)
        ed_txt_contact_person = findViewById(R.id.ed_txt_contact_person)
        ed_txt_contact_no = findViewById(R.id.ed_txt_contact_no)
        ed_txt_country_code = findViewById(R.id.ed_txt_country_code)
        ed_txt_delivery_info = findViewById(R.id.ed_txt_delivery_info)
        add = findViewById(R.id.add)
        home_btn = findViewById(R.id.home_btn)
        office_btn = findViewById(R.id.office_btn)
        other_btn = findViewById(R.id.other_btn)
        txt_type_of_address = findViewById(R.id.txt_type_of_address)
        txt_default = findViewById(R.id.txt_default)
        // txt_save and save both look up R.id.save, so they hold the same view; only save gets a
        // click listener.
        txt_save = findViewById(R.id.save)
        txt_address = findViewById(R.id.txt_address)
        save = findViewById(R.id.save)
        switch_default = findViewById(R.id.switch_default)
        input_layout_Place = findViewById(R.id.input_layout_Place)
        input_layout_Name = findViewById(R.id.input_layout_Name)
        input_layout_contact_no = findViewById(R.id.input_layout_contact_no)
        input_layout_contact_person = findViewById(R.id.input_layout_contact_person)
        input_layout_Landmark = findViewById(R.id.input_layout_Landmark)
        img_contact_person = findViewById(R.id.img_contact_person)
        img_contact_no = findViewById(R.id.img_contact_no)
        cardView = findViewById(R.id.cardView)
        // The GPS tracker is read only in add mode, and only when Constants.str_address is still
        // empty.
        gps = GPSTracker(context)
        country_code_lister = this
        // Rebuilds the shared country list from the JSON string kept by CountryCodePreferences;
        // the TypeToken keeps the element type so Gson builds DataEntity objects instead of maps.
        Constants.countryList = Gson().fromJson<ArrayList<CountryList.DataEntity>>(
                CountryCodePreferences(
                    context
                ).countryCodeList(), object : TypeToken<ArrayList<CountryList.DataEntity>>() {}.type
        )
        // Caps the contact number at Constants.num_of_digit characters. For example, with a value
        // of 9 a tenth character is rejected. Setting a new array replaces any filters the field
        // had before.
        var FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(Constants.num_of_digit)
        ed_txt_contact_no.setFilters(FilterArray)

        // With one country or no list there is nothing to choose, so the field's drawable is
        // removed; the click listener below opens the dialog only when the list has more than one
        // entry.
        if (Constants.countryList != null) {
            if (Constants.countryList!!.size == 1) {
                ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // Both contact icons open ContactListActivity. The chosen contact is not returned as an
        // activity result; it is read from Constants in onResume().
        img_contact_person.setOnClickListener {
            startActivity(Intent(this@AddAddressActivity, ContactListActivity::class.java))
        }
        img_contact_no.setOnClickListener {
            startActivity(Intent(this@AddAddressActivity, ContactListActivity::class.java))
        }
        ed_txt_country_code.setOnClickListener {
            if ((Constants.countryList?.size ?: 0) > 1) {
                // The bubble dialog is anchored to the country code field and positioned around
                // it; a choice comes back through CountryCode() on this activity.
                customCountryDialog = CustomCountryCodeDialog(
                    context,
                    Constants.countryList,
                    country_code_lister
                )
                    .setClickedView(ed_txt_country_code)
                    .autoPosition(Auto.AROUND) as CustomCountryCodeDialog
                customCountryDialog.show()
            }
        }
        // A missing store_lat or store_long extra makes the !! throw, the exception is swallowed,
        // and both values keep their empty defaults.
        try {
            store_lat = intent.getStringExtra("store_lat")!!
            store_long = intent.getStringExtra("store_long")!!
        } catch (e: Exception) {
        }

        // If the addresslist extra is missing, the cast throws and edit is forced to false, so the
        // screen opens in add mode even when "edit" was true; pos then stays 0.
        try {
            edit = intent.getBooleanExtra("edit", false)
            addresslist = intent.getSerializableExtra("addresslist") as ArrayList<AddressList.dateEntry>
            pos = intent.getIntExtra("pos", 0)
        } catch (e: Exception) {
            edit = false
        }

        try {
            map = intent.getBooleanExtra("map", false)
        } catch (e: Exception) {
            map = false
        }


        // Edit mode: the title changes and every input is filled from addresslist[pos].
        if (edit) {

            if (LanguagePreferences(context).Language() == "En")
                add.text = "" + resources.getString(R.string.edit_address)
            else
                add.text = "" + resources.getString(R.string.edit_address_ar)

            // Both branches take the address type from the stored entry; only the displayed
            // address differs. It is the address just picked on the map when map is true,
            // otherwise the stored entry's address.
            if (map) {
                strAddressType = addresslist[pos].addressType
                txt_address.text = "" + Constants.str_address
            } else {
                strAddressType = addresslist[pos].addressType
                txt_address.text = "" + addresslist[pos].address
            }
            // The selection marker sits in the start slot (first argument) for "En" and in the end
            // slot (third argument) otherwise. A stored type other than "Home", "Office" or
            // "Others" leaves all three buttons as the layout draws them.
            if (LanguagePreferences(context).Language() == "En") {

                if (addresslist[pos].addressType.equals("Home")) {
                    home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_select, 0, 0, 0
                    )
                    office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_unselected, 0, 0, 0
                    )
                    other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_unselected, 0, 0, 0
                    )
                } else if (addresslist[pos].addressType.equals("Office")) {
                    home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_unselected, 0, 0, 0
                    )
                    office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_select, 0, 0, 0
                    )
                    other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_unselected, 0, 0, 0
                    )
                } else if (addresslist[pos].addressType.equals("Others")) {
                    home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_unselected, 0, 0, 0
                    )
                    office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_unselected,
                        0,
                        0,
                        0
                    )
                    other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.address_type_select, 0, 0, 0
                    )
                }
            } else {
                if (addresslist[pos].addressType.equals("Home")) {
                    home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_select, 0
                    )
                    office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_unselected, 0
                    )
                    other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_unselected, 0
                    )
                } else if (addresslist[pos].addressType.equals("Office")) {
                    home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_unselected, 0
                    )
                    office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_select, 0
                    )
                    other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_unselected, 0
                    )
                } else if (addresslist[pos].addressType.equals("Others")) {
                    home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_unselected, 0
                    )
                    office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_unselected, 0
                    )
                    other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.address_type_select, 0
                    )
                }
            }

            // The stored fields are converted to text by string concatenation before being placed
            // in the inputs.
            ed_txt_name.setText("" + addresslist[pos].houseName)
            ed_txt_place.setText("" + addresslist[pos].houseNo)
            ed_txt_landmark.setText("" + addresslist[pos].landMark)
            ed_txt_contact_person.setText("" + addresslist[pos].contactPerson)
            // The stored code has no plus sign, so one is added for display and removed again when
            // the body is built. For example, 966 is shown as "+966" and sent as "966".
            ed_txt_country_code.setText("+" + addresslist[pos].countryCode)
            ed_txt_contact_no.setText("" + addresslist[pos].contactNo)
            ed_txt_delivery_info.setText("" + addresslist[pos].deliveryInfo)
            // A stored default of 1 turns the switch on; any other value turns it off.
            if (addresslist[pos].default == 1)
                switch_default.isChecked = true
            else
                switch_default.isChecked = false
        } else {

            if (LanguagePreferences(context).Language() == "En")
                add.text = "" + resources.getString(R.string.add_address)
            else
                add.text = "" + resources.getString(R.string.add_address_ar)

            // Add mode reads GPS only when no address is cached in Constants.str_address, so an
            // address already held there is shown unchanged.
            if (Constants.str_address == "") {
                val addressLine = gps.getAddressLine(context)
                Log.i("TAG", "onCreate: $addressLine")
                // A null address line leaves Constants.str_address empty, but the coordinates
                // below are still overwritten with the current GPS position.
                if (addressLine != null)
                    Constants.str_address = addressLine
                Constants.lat = Constants.convertGPSCoodinatesDouble(gps.getLatitude())
                Constants.long = Constants.convertGPSCoodinatesDouble(gps.getLongitude())
            }
            txt_address.text = Constants.str_address
            // A new address starts with the shared Constants.country_Code shown as it is stored.
            ed_txt_country_code.setText("" + Constants.country_Code)
        }


        // Each type button sets strAddressType, moves the selection marker to itself (start slot
        // for "En", end slot otherwise) and changes the name field's hint to match the type.
        home_btn.setOnClickListener {
            strAddressType = "Home"

            if (LanguagePreferences(context).Language() == "En") {
                home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_select, 0, 0, 0
                )
                office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_unselected, 0, 0, 0
                )
                other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_unselected, 0, 0, 0
                )
            } else {
                home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_select, 0
                )
                office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_unselected, 0
                )
                other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_unselected, 0
                )
            }

            // The Home hint is first cleared and then set from the string resource for the current
            // language.
            input_layout_Name.hint = ""

            if (LanguagePreferences(context).Language().equals("En", true))
                input_layout_Name.hint = resources.getString(R.string.my_home)
            else
                input_layout_Name.hint = resources.getString(R.string.my_home_ar)
        }
        office_btn.setOnClickListener {
            strAddressType = "Office"

            if (LanguagePreferences(context).Language() == "En") {
                home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_unselected, 0, 0, 0
                )
                office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_select, 0, 0, 0
                )
                other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_unselected, 0, 0, 0
                )
            } else {
                home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_unselected, 0
                )
                office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_select, 0
                )
                other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_unselected, 0
                )
            }
            if (LanguagePreferences(context).Language().equals("En", true))
                input_layout_Name.hint = resources.getString(R.string.my_office)
            else
                input_layout_Name.hint = resources.getString(R.string.my_office_ar)
        }
        other_btn.setOnClickListener {
            strAddressType = "Others"

            if (LanguagePreferences(context).Language() == "En") {
                home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_unselected, 0, 0, 0
                )
                office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_unselected, 0, 0, 0
                )
                other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.address_type_select, 0, 0, 0
                )
            } else {
                home_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_unselected, 0
                )
                office_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_unselected, 0
                )
                other_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.address_type_select, 0
                )
            }
            if (LanguagePreferences(context).Language().equals("En", true))
                input_layout_Name.hint = resources.getString(R.string.friends_home)
            else
                input_layout_Name.hint = resources.getString(R.string.friends_home_ar)

        }

        back_btn.setOnClickListener() { v: View ->
            finish()
        }

        // Tapping the address area opens MapViewActivity with the store coordinates, the list, pos
        // and edit mode. This screen then finishes, so it is not left on the back stack.
        layout.setOnClickListener() { v: View ->
            val intent = Intent(this, MapViewActivity::class.java)
            intent.putExtra("store_lat", store_lat)
            intent.putExtra("store_long", store_long)
            intent.putExtra("addresslist", addresslist as Serializable)
            intent.putExtra("pos", pos)
            intent.putExtra("edit", edit)
            startActivity(intent)
            finish()
        }

        // Installs the watchers that clear a leading space and reset error states; see
        // addtextwatcher().
        addtextwatcher()
        // Tapping the number field forces focus and shows the cursor.
        ed_txt_contact_no.setOnClickListener() { v: View ->
            ed_txt_contact_no.requestFocus()
            ed_txt_contact_no.isCursorVisible = true
        }

        // The save flow stops at the first failed check. An empty address text shows an alert,
        // validation() may reject the inputs, and a connectivity status equal to "Not connected to
        // Internet" (ignoring case) shows a toast. Otherwise edit mode runs UpdateAddressDetails
        // and add mode runs SaveAddressDetails.
        save.setOnClickListener { v: View ->
            if (txt_address.length() > 0) {
                if (validation()) {
                    if (edit) {
                        if (NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                            if (LanguagePreferences(context).Language().equals("En", true))
                                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                        } else {
                            UpdateAddressDetails().execute()

                        }
                    } else {
                        if (NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                            if (LanguagePreferences(context).Language().equals("En", true))
                                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            else
                                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        } else {
                            SaveAddressDetails().execute()

                        }
                    }
                }
            } else {
                if (LanguagePreferences(context).Language().equals("En", true))
                    Constants.showOneButtonAlertDialog("" + this@AddAddressActivity.resources.getString(R.string.please_select_address), "" + this@AddAddressActivity.resources.getString(R.string.app_name), "" + this@AddAddressActivity.resources.getString(R.string.ok), this)
                else
                    Constants.showOneButtonAlertDialog("" + this@AddAddressActivity.resources.getString(R.string.please_select_address_ar), "" + this@AddAddressActivity.resources.getString(R.string.app_name_ar), "" + this@AddAddressActivity.resources.getString(R.string.ok_ar), this)

            }
        }

    }

    /**
     * Copies every input into the str fields and int_default, then checks them, returning false
     * after showing an alert and focusing the field at fault. Only the house number is required; a
     * contact number may be empty, but a non-empty one must have at least
     * Constants.min_no_of_digit characters.
     */
    fun validation(): Boolean {
        strDeliveryinfo = ed_txt_delivery_info.text.toString()
        strLandmark = ed_txt_landmark.text.toString()
        strAddress = txt_address.text.toString()
        strHouseName = ed_txt_name.text.toString()
        strHouseNumber = ed_txt_place.text.toString()
        strContactperson = ed_txt_contact_person.text.toString()

        if (switch_default.isChecked)
            int_default = 1
        else
            int_default = 0

        // Removes the literal "+966 " prefix, including its trailing space. For example, "+966
        // 512345678" becomes "512345678"; any other prefix is left in place.
        strContactNo = ed_txt_contact_no.text.toString().replace("+966 ", "")

        // The exact text 5XXXXXXXX counts as no contact number, so it becomes empty and skips the
        // length check.
        if (strContactNo == "5XXXXXXXX")
            strContactNo = ""

        if (strHouseNumber.length == 0) {
            if (LanguagePreferences(context).Language().equals("En", true))
                Constants.showOneButtonAlertDialog("" + resources.getString(R.string.error_house_number), "" + this.resources.getString(R.string.app_name), "" + this.resources.getString(R.string.ok), this)
            else
                Constants.showOneButtonAlertDialog("" + resources.getString(R.string.error_house_number_ar), "" + this.resources.getString(R.string.app_name_ar), "" + this.resources.getString(R.string.ok_ar), this)

            Constants.requestEditTextFocus(input_layout_Place, this)
            return false
        }
        // Worked case with a minimum of 9: "51234" has 5 characters, so the alert is shown and
        // false is returned; an empty number passes.
        if (strContactNo.length != 0) {
            if (strContactNo.length < Constants.min_no_of_digit) {
                if (LanguagePreferences(context).Language().equals("En", true))
                    Constants.showOneButtonAlertDialog("" + resources.getString(R.string.error_contact_no_validation), "" + this.resources.getString(R.string.app_name), "" + this.resources.getString(R.string.ok), this)
                else
                    Constants.showOneButtonAlertDialog("" + resources.getString(R.string.error_contact_no_validation_ar), "" + this.resources.getString(R.string.app_name_ar), "" + this.resources.getString(R.string.ok_ar), this)

                Constants.requestEditTextFocus(input_layout_contact_no, this)
                return false
            }
        }
        return true
    }

    /**
     * Turns off the error display on all five input layouts; every text watcher calls this after
     * each edit.
     */
    fun clearErrors() {
        input_layout_Name.isErrorEnabled = false
        input_layout_Landmark.isErrorEnabled = false
        input_layout_Place.isErrorEnabled = false
        input_layout_contact_person.isErrorEnabled = false
        input_layout_contact_no.isErrorEnabled = false
    }

    /**
     * Builds the save/update body. Id is sent only in edit mode, so a new address goes out with no
     * Id key. Coordinates come from Constants.lat/long, and in edit mode without a map selection
     * these are first replaced by the stored entry's values.
     */
    private fun prepareSaveAddressJson(): String {
        // The id stays "0" if reading it from the entry throws. It is sent as a string and only in
        // edit mode.
        var Id = "0"
        if (edit) {
            try {
                Id = addresslist[pos].id.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Edit mode without a map pick writes the stored coordinates into the shared
            // Constants.lat/long, so the values remain there after this request.
            if (!map) {
                Constants.lat = addresslist[pos].latitude.toDouble()
                Constants.long = addresslist[pos].longitude.toDouble()
            }

        }
        val mainObj = JSONObject()

        try {
            if (edit)
                mainObj.put("Id", Id)
            mainObj.put("HouseNo", strHouseNumber)
            mainObj.put("HouseName", strHouseName)
            mainObj.put("Address", strAddress)
            mainObj.put("AddressType", strAddressType)
            // Sends the code without the plus sign, e.g. "+966" becomes "966". The value comes
            // from the country code text field.
            mainObj.put(
                "CountryCode",
                ed_txt_country_code.text.toString().replace("+", "")
            )
            mainObj.put("Default", int_default)
            mainObj.put("LandMark", strLandmark)
            mainObj.put("Latitude", Constants.lat)
            mainObj.put("Longitude", Constants.long)
            mainObj.put("DeliveryInfo", strDeliveryinfo)
            mainObj.put("ContactPerson", strContactperson)
            mainObj.put("ContactNo", strContactNo)
            mainObj.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareSaveAddressJson: " + mainObj)
        return mainObj.toString()
    }

    /**
     * Returns the text of an empty JSON object; the refresh token itself is passed as a separate
     * argument in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: " + mainObj)
        return mainObj.toString()
    }

    /**
     * Runs after a successful token refresh and repeats the request that got the 401: save when
     * save_bool is true, otherwise update. Connectivity is checked again first.
     */
    fun serviceCall() {
        if(save_bool) {
            if (NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                if (LanguagePreferences(context).Language().equals("En", true))
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else {
                SaveAddressDetails().execute()
            }

        }else{
            if (NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                if (LanguagePreferences(context).Language().equals("En", true))
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

            } else {
                UpdateAddressDetails().execute()

            }
        }
    }

    /**
     * Sends a new address. onPreExecute builds the body and shows a progress dialog that cannot be
     * cancelled. doInBackground only enqueues the Retrofit call and returns null; the outcome is
     * handled in the callback.
     */
    inner class SaveAddressDetails() : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareSaveAddressJson()
            // The builder uses the activity context set in onCreate.
            val builder = if (context != null) AlertDialog.Builder(context) else null

            val inflater = this@AddAddressActivity.layoutInflater
            val dialogLayout = inflater.inflate(if (LanguagePreferences(this@AddAddressActivity).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)

            builder!!.setView(dialogLayout)
            builder.setCancelable(false)
            customDialog = builder.create()
            // If the window can no longer show a dialog, the BadTokenException is logged and setup
            // goes on with the window below.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()

            val dialogWindow = customDialog!!.window!!

            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            layoutParams.copyFrom(dialogWindow.attributes)

            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            // The dialog is 45% of the screen width; for example, a 1080-pixel-wide display gives
            // 486 pixels. Its height wraps its content.
            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            dialogWindow.attributes = layoutParams
        }

        /**
         * enqueue returns at once, so this method finishes before any response arrives; the dialog
         * stays up until a callback dismisses it.
         */
        override fun doInBackground(vararg params: String?): String? {
            val ApiService = ApiClient.client!!.create(APIInterface::class.java)

            val saveAddressList = ApiService.getSaveAddress(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))

            saveAddressList!!.enqueue(object : Callback<SaveAddressList> {
                override fun onResponse(call: Call<SaveAddressList>, response: Response<SaveAddressList>) {
                    // The progress dialog is dismissed before branching, so a token refresh shows
                    // only its own dialog.
                    customDialog?.dismiss()
                    // Expired session: refresh the token, then retry through serviceCall()
                    if (response.code() == 401) {
                        // Marks the save path so that serviceCall() repeats SaveAddressDetails
                        // after the refresh.
                        save_bool = true
                        RefreshTokenApi().execute()
                    } else if (response.isSuccessful) {
                        // The screen closes only on a 2xx reply; any other status except 401 only
                        // dismisses the dialog and leaves the form open.
                        finish()
                    }
                }

                override fun onFailure(call: Call<SaveAddressList>, t: Throwable) {
                    customDialog?.dismiss()
                    // A network failure is only logged, and the form stays as it was.
                    Log.e("TAG", "onFailure: " + t.message)
                }
            })
            return null
        }
    }

    /**
     * Sends changes to an existing address. It builds the same body and shows the same dialog as
     * SaveAddressDetails, but calls the update endpoint and sets save_bool to false on a 401.
     */
    inner class UpdateAddressDetails() : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareSaveAddressJson()
            val builder = if (context != null) AlertDialog.Builder(context) else null

            val inflater = this@AddAddressActivity.layoutInflater
            val dialogLayout = inflater.inflate(if (LanguagePreferences(this@AddAddressActivity).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)

            builder!!.setView(dialogLayout)
            builder.setCancelable(false)
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()

            val dialogWindow = customDialog!!.window!!

            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            layoutParams.copyFrom(dialogWindow.attributes)

            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            dialogWindow.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {
            val ApiService = ApiClient.client!!.create(APIInterface::class.java)

            val updateAddressList = ApiService.getUpdateAddress(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))

            updateAddressList!!.enqueue(object : Callback<UpdateAddressList> {
                override fun onResponse(call: Call<UpdateAddressList>, response: Response<UpdateAddressList>) {
                    customDialog?.dismiss()
                    // Expired session: refresh the token, then retry through serviceCall()
                    if (response.code() == 401) {
                        // Marks the update path so that serviceCall() repeats UpdateAddressDetails
                        // after the refresh.
                        save_bool = false
                        RefreshTokenApi().execute()
                    } else if (response.isSuccessful) {
                        finish()
                    }
                }

                override fun onFailure(call: Call<UpdateAddressList>, t: Throwable) {
                    customDialog?.dismiss()
                    Log.e("TAG", "onFailure: " + t.message)
                }
            })
            return null
        }
    }

    /**
     * Asks the server for a new session after a 401. Dialog setup is wrapped in a catch-all, so a
     * failure to show it does not stop the request. A 2xx reply calls serviceCall() to repeat the
     * original request; any other result only dismisses the dialog.
     */
    inner class RefreshTokenApi() : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                val builder = if (context != null) AlertDialog.Builder(context) else null

                val inflater = this@AddAddressActivity.layoutInflater
                val dialogLayout = inflater.inflate(if (LanguagePreferences(this@AddAddressActivity).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)

                builder!!.setView(dialogLayout)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val layoutParams = WindowManager.LayoutParams()

                val dialogWindow = customDialog!!.window!!

                dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                layoutParams.copyFrom(dialogWindow.attributes)

                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)

                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

                dialogWindow.attributes = layoutParams
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val ApiService = ApiClient.client!!.create(APIInterface::class.java)

            // Sends the refresh token from UserPreferences as the first argument, with the empty
            // JSON object as the body.
            var refreshTokenList = ApiService.getRefreshToken(UserPreferences(this@AddAddressActivity).refreshToken()!!, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))

            refreshTokenList!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
                    if (response.isSuccessful) {
                        // The response body is not read here; serviceCall() repeats the save or
                        // update chosen by save_bool.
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
     * Installs an after-change watcher on each input. A text that starts with a space is cleared
     * entirely, so pasting " abc" leaves the field empty. The setText call fires the watcher again
     * with empty text, which simply clears the errors a second time.
     */
    fun addtextwatcher() {
        ed_txt_name.afterTextChanged {
            if (ed_txt_name.text.toString().startsWith(" ")) {
                ed_txt_name.setText("")
            }
            clearErrors()
        }
        ed_txt_place.afterTextChanged {
            if (ed_txt_place.text.toString().startsWith(" ")) {
                ed_txt_place.setText("")
            }
            clearErrors()
        }
        ed_txt_landmark.afterTextChanged {
            if (ed_txt_landmark.text.toString().startsWith(" ")) {
                ed_txt_landmark.setText("")
            }
            clearErrors()
        }
        ed_txt_delivery_info.afterTextChanged {
            if (ed_txt_delivery_info.text.toString().startsWith(" ")) {
                ed_txt_delivery_info.setText("")
            }
            clearErrors()
        }
        ed_txt_contact_person.afterTextChanged {
            if (ed_txt_contact_person.text.toString().startsWith(" ")) {
                ed_txt_contact_person.setText("")
            }
            clearErrors()
        }
        // The number field shows its cursor on every change. Only when the text is exactly one
        // character long, and that character is a space, is it cleared. The country code check
        // leads to the same result in both branches.
        ed_txt_contact_no.afterTextChanged {
            ed_txt_contact_no.isCursorVisible = true
            if (ed_txt_contact_no.text.toString().length == 1) {
                if (ed_txt_country_code.text.toString().contains("966")) {
                    if ((ed_txt_contact_no.text.toString().startsWith(" "))) {
                        ed_txt_contact_no.setText("")
                    }
                } else {
                    if (ed_txt_contact_no.text.toString().startsWith(" ")) {
                        ed_txt_contact_no.setText("")
                    }
                }
            }
            clearErrors()
        }
    }

    /**
     * Called by the country dialog after a choice. The parameters are not read; the new code and
     * length limit come from Constants.country_Code and Constants.num_of_digit. The number field
     * is then emptied so it is typed again under the new limit.
     */
    override fun CountryCode(country_code: String, num_of_digit: Int, min_no_of_digit: Int) {
        if (customCountryDialog != null) {
            customCountryDialog.hide()
        }
        ed_txt_country_code.setText("" + Constants.country_Code)

        var FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(Constants.num_of_digit)
        ed_txt_contact_no.setFilters(FilterArray)
        ed_txt_contact_no.setText("")
    }

    override fun onResume() {
        super.onResume()
        // A contact picked in ContactListActivity comes back through Constants, once.
        if (Constants.contact_person != "") {
            // The number is set after the person, and both shared values are reset to empty so a
            // later resume does not apply the same contact again.
            ed_txt_contact_person.setText(Constants.contact_person)
            ed_txt_contact_no.setText(Constants.contact_no)
            Constants.contact_person = ""
            Constants.contact_no = ""
        }
    }
}
