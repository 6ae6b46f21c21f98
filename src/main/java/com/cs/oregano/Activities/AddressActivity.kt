/*
 * Lists the user's saved addresses for a store and lets them add one, loading the list from the
 * server through Retrofit while a modal progress dialog is shown. The list is reloaded in
 * onCreate, in every onResume and whenever a local "addressDeleted" broadcast arrives. The
 * receiver is registered in onCreate and removed in onDestroy. A 403 reply starts a token refresh,
 * which stores the new tokens and then repeats the list request through serviceCall; a 401 reply
 * logs the user out. Intent extras decide the title, what is passed to the row adapter and where
 * the back button leads, and the language preference picks English or Arabic layouts and messages.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.AddressListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("Registered")
class AddressActivity : AppCompatActivity()
{
    /**
     * Assigned only when a list response succeeds with a true status, so reading it or madapter
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var addressLists: ArrayList<AddressList.dateEntry>
    lateinit var madapter: AddressListAdapter
    lateinit var recycle_address_list: RecyclerView
    lateinit var txt_no_record_found: TextView
    lateinit var back_btn: ImageView
    lateinit var add: TextView
    lateinit var address_type: TextView
    lateinit var address_layout: ConstraintLayout
    /**
     * When true, going back only sets CartFragment.changeAddress before finishing, instead of
     * starting another screen.
     */
    var isfragment = false
    lateinit var context: Context
    /**
     * Sent as StoreId in the list request and handed to the adapter; it falls back to 0 when
     * reading the store extras fails.
     */
    var store_id = 0
    /**
     * save_bool is set true and update_bool false just before a token refresh; serviceCall reads
     * save_bool once the refresh succeeds.
     */
    var save_bool = false
    var update_bool = false
    /**
     * Forwarded to AddAddressActivity and to the adapter; they stay "" when the matching extra is
     * absent.
     */
    var store_lat: String = ""
    var store_long: String = ""

    /**
     * confirm and confirm1 choose the back destination, and together with setting_fragment and
     * orderid they are passed on to the adapter.
     */
    var confirm = false
    var confirm1 = false
    var setting_fragment = false
    var orderid = 0

    /**
     * Companion values are shared by every instance and are overwritten from the intent in each
     * onCreate, so the latest screen opened sets them for all.
     */
    companion object {
        var bannerboolean: Boolean = false
        var pos: Int = 0
        var str_menu_name: String = ""
        var delivery_boolean: Boolean = false
        var catId: Int = 0
        var subcatid: Int = 0
        var item_id: Int = 0
        var item_name: String = ""
        var storelist: ArrayList<StoreInfoList1> = java.util.ArrayList()
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val LOCATION_REQUEST = 3
        private val LOCATION_PERMS = arrayOf("android.permission.ACCESS_FINE_LOCATION")
        private const val INITIAL_REQUEST = 1337
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        var sectionType: Int = 0
    }
    /**
     * Reloads the list when another component broadcasts "addressDeleted" locally, or shows a
     * connection toast when offline.
     */
    private val addressDeleted =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // Offline is detected by matching NetworkUtil's status text, ignoring case,
                // against one exact phrase; any other text counts as connected.
                if(!NetworkUtil.getConnectivityStatusString(this@AddressActivity).equals("Not connected to Internet", ignoreCase = true)){
                    AddressListApi().execute()
                }else{
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Here the match on "En" is case-sensitive, while the toast checks below ignore case.
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
            setContentView(R.layout.activity_address)
        } else {
            setContentView(R.layout.activity_address_ar)
        }

        // Must be set before anything below uses context, including the title lookup and both
        // network tasks.
        context = this@AddressActivity
        recycle_address_list = findViewById(R.id.address_list)
        back_btn = findViewById(R.id.back_btn)
        add = findViewById(R.id.add)
        address_type = findViewById(R.id.address_type)
        txt_no_record_found = findViewById(R.id.txt_no_record_found)
        address_layout = findViewById(R.id.address_layout)
        // Each group of extras sits in its own try, so a failure resets only that group's fallback
        // value and leaves the other groups alone.
        try {
            isfragment = intent.getBooleanExtra("isfragment", false)
        }catch (e:Exception){
            isfragment  = false
        }
        // getStringExtra returns null for a missing key, so the !! throws. For example, store_id 5
        // arrives with no "store_lat": store_id is reset to 0 and both coordinates stay "".
        try {
            store_id = intent.getIntExtra("store_id", 0)
            store_lat = intent.getStringExtra("store_lat")!!
            store_long = intent.getStringExtra("store_long")!!
        }catch (e:Exception){
            store_id = 0
        }
        // If "StoreList" is absent, the cast of null throws, only bannerboolean is reset, and
        // catId, pos and the later fields keep whatever an earlier instance stored.
        try {
            bannerboolean = intent.getBooleanExtra("bannerboolean", false)
            storelist = intent.getSerializableExtra("StoreList") as java.util.ArrayList<StoreInfoList1>
            catId = intent.getIntExtra("catId", 0)
            pos = intent.getIntExtra("pos", 0)
            str_menu_name = intent.getStringExtra("str_menu_name")!!
            delivery_boolean = intent.getBooleanExtra("delivery_boolean", false)
            subcatid = intent.getIntExtra("subcatid", 0)
            item_id = intent.getIntExtra("item_id", 0)
            item_name = intent.getStringExtra("item_name")!!
        }catch (e:java.lang.Exception){
            bannerboolean = false
        }
        // Sent as SectionType in the list request; it stays 0 when the extra is missing.
        try {
            sectionType =intent.getIntExtra("SectionType", 0)
        }
        catch (e:java.lang.Exception){

        }
        try {
            confirm1 = intent.getBooleanExtra("confirm1", false)
        }catch (e:Exception){
            confirm1 = false
        }
        try {
            setting_fragment = intent.getBooleanExtra("setting_fragment", false)
        }catch (e:Exception){
            setting_fragment = false
        }
        try {
            orderid = intent.getIntExtra("orderid", 0)
            confirm = intent.getBooleanExtra("confirm", false)
        }catch (e:Exception){
            confirm = false
        }

        // The heading reads "manage" when opened from settings and "select" otherwise, each in the
        // chosen language.
        if(setting_fragment){
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                address_type.text = ""+resources.getString(R.string.manage_address)
            }
            else{
                address_type.text = ""+resources.getString(R.string.manage_address_ar)
            }
        }else{
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                address_type.text = ""+resources.getString(R.string.select_address)
            }
            else{
                address_type.text = ""+resources.getString(R.string.select_address_ar)
            }
        }

        // Uses the same branching as onBackPressed. confirm1 clears the payment and order fields
        // in Constants and opens ConfirmationActivity. Otherwise, when not opened from the cart
        // fragment, confirm reopens CartActivity with changeAddress=true, and without confirm the
        // screen simply finishes.
        back_btn.setOnClickListener {
            if (confirm1){
                Constants.isvisa = false
                Constants.ismada = false
                Constants.resourcePath = ""
                Constants.payment_type = 0
                Constants.invoice_no = ""
                Constants.currentTime = ""
                Constants.expectedtime = ""
                Constants.orderId = ""
                var myIntent = Intent(context, ConfirmationActivity::class.java)
                context.startActivity(myIntent)
                finish()
            }
            else{
                if(!isfragment){
                    if (confirm){
                        var myIntent = Intent(context, CartActivity::class.java)
                        myIntent.putExtra("changeAddress",true)
                        context.startActivity(myIntent)
                        finish()
                    }
                    else{
                        finish()
                    }
                }
                else if(isfragment){
                    CartFragment.changeAddress = true
                    finish()
                }else{
                    finish()
                }
            }
        }
        // Dims the button briefly as press feedback. Both SDK branches start AddAddressActivity
        // with the same store coordinates; on return, onResume reloads the list.
        add.setOnClickListener {
            add.alpha = 0.5f
            add.animate().alpha(1.0f).setDuration(100L)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                run {
                    val myIntent = Intent(this@AddressActivity, AddAddressActivity::class.java)
                    myIntent.putExtra("store_lat",store_lat)
                    myIntent.putExtra("store_long",store_long)
                    startActivity(myIntent)
                }
            } else {
                val goToNextActivity = Intent(this@AddressActivity, AddAddressActivity::class.java)
                goToNextActivity.putExtra("store_lat",store_lat)
                goToNextActivity.putExtra("store_long",store_long)
                startActivity(goToNextActivity)
            }
        }
        // First load of the list, run only when NetworkUtil does not report the offline phrase.
        if(!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
            AddressListApi().execute()
        }else{
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
        // Paired with the unregister in onDestroy; the action string must match the one the sender
        // broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            addressDeleted,
            IntentFilter("addressDeleted")
        )
    }
    @TargetApi(23)
    private fun canAccessLocation(): Boolean {
        return hasPermission("android.permission.ACCESS_FINE_LOCATION")
    }
    @TargetApi(23)
    private fun canAccessLocation1(): Boolean {
        return hasPermission("android.permission.ACCESS_COARSE_LOCATION")
    }
    @TargetApi(23)

    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, perm)
    }
    /**
     * Builds the list request body. For example, sectionType 1 and store_id 5 give
     * {"SectionType":1,"StoreId":5,"RequestBy":2}. If a put fails, the fields added so far are
     * still returned.
     */
    private fun prepareAddresslistJson(): String
    {
        val jsonArrayMain = JSONObject()
        try {
            jsonArrayMain.put("SectionType", sectionType)
            jsonArrayMain.put("StoreId", store_id)
            jsonArrayMain.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddressListJson: $jsonArrayMain")
        return jsonArrayMain.toString()
    }
    /**
     * Produces an empty JSON object "{}"; the refresh token itself is passed as a separate
     * argument to the API call.
     */
    private fun prepareRefreshTokenJson(): String
    {
        val jsonArrayMain = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonArrayMain")
        return jsonArrayMain.toString()
    }
    @SuppressLint("StaticFieldLeak")
    inner class AddressListApi : AsyncTask<String, Int, String>()
    {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is captured here, so it uses sectionType and store_id as they are at the
            // moment execute() is called.
            inputStr = prepareAddresslistJson()
            try {
                // Builds a non-cancelable dialog so the user can't dismiss it while the request
                // runs; any failure while building or sizing it is swallowed, and the request
                // still goes out.
                val builder = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                val dialogView: View
                if (LanguagePreferences(this@AddressActivity).Language().equals("En", ignoreCase = false)) {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(dialogView)
                builder.setCancelable(false)
                customDialog = builder.create()
                // Showing the dialog throws BadTokenException if the activity window is already
                // gone; that case is logged and sizing still continues.
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                // Copies the current window attributes first, so only width and height change. The
                // width is 45% of the display width: a 1080 px wide display gives 486 px.
                val layoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = this@AddressActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            } catch (e: Exception)
            {
            }
        }
        override fun doInBackground(vararg p0: String?): String?
        {
            // ApiClient.client must already be built; if it is null the !! throws inside
            // doInBackground.
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getAddresslist(RequestBody.Companion.create("application/json".toMediaTypeOrNull(),inputStr))
            // Retrofit's enqueue runs the request on its own thread and, on Android, delivers
            // these callbacks on the main thread, which is why they can update views and show
            // toasts directly.
            call!!.enqueue(object : Callback<AddressList?>
            {
                // Transport failure: the "no record" label is shown, and the toast says offline or
                // server unreachable according to the current connectivity text, before the dialog
                // is closed.
                override fun onFailure(call: Call<AddressList?>, t: Throwable)
                {
                    txt_no_record_found.visibility = View.VISIBLE
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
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
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
                // Only a successful reply with a true status replaces the list; a false status
                // changes nothing but closes the dialog.
                override fun onResponse(call: Call<AddressList?>, response: Response<AddressList?>) {
                    if (response.isSuccessful) {
                        val addresslist = response.body()
                        if (addresslist!!.status) {
                            try {
                                addressLists = addresslist.data!!
                                // An empty list still gets an adapter attached below, so the label
                                // and an empty list are shown together.
                                if(addressLists.size == 0){
                                    txt_no_record_found.visibility = View.VISIBLE
                                }
                                else{
                                    txt_no_record_found.visibility = View.GONE
                                }
                                val layoutManager = LinearLayoutManager(context)
                                recycle_address_list.layoutManager = layoutManager
                                // A new layout manager and adapter are created on every successful
                                // load, so the rows always reflect the latest response. The
                                // adapter receives the activity twice and all the navigation
                                // flags.
                                madapter = AddressListAdapter(
                                    this@AddressActivity, addressLists,
                                    store_id, store_lat, store_long, this@AddressActivity, confirm, confirm1, setting_fragment, orderid ,isfragment
                                )
                                recycle_address_list.adapter = madapter
                            } catch (e: Exception) {

                            }
                            Log.i("TAG", "onResponse: " + addresslist.messageEn)
                        }
                    }
                    else {
                        // Non-2xx reply: 403 leads to the token refresh, 401 to logout, and any
                        // other code to a server-unreachable toast.
                        txt_no_record_found.visibility = View.VISIBLE
                        if (response.code() == 403) {
                            // These flags are set before the refresh starts, so serviceCall sees
                            // save_bool true when the refresh succeeds.
                            save_bool = true
                            update_bool = false
                            if(!NetworkUtil.getConnectivityStatusString(this@AddressActivity).equals("Not connected to Internet", ignoreCase = true)) {
                                RefreshTokenApi().execute()
                            }else{
                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(this@AddressActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@AddressActivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else if(response.code() == 401) {
                            LogoutAsyncTask(this@AddressActivity).execute()
                        }else{
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(this@AddressActivity).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@AddressActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@AddressActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // Closes this task's own dialog after whichever branch ran; each task instance
                    // keeps its own dialog.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>()
    {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()

            try {
                val builder = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                val dialogView: View
                if (LanguagePreferences(this@AddressActivity).Language().equals("En", ignoreCase = false)) {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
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
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = this@AddressActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            } catch (e: Exception) {
            }


        }

        override fun doInBackground(vararg p0: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token must be present; a null value throws from the !! before the
            // request is sent.
            val call = apiService.getRefreshToken(
                UserPreferences(this@AddressActivity).refreshToken()!!,
                RequestBody.Companion.create("application/json".toMediaTypeOrNull(), inputStr)
            )
            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    // The toast is wrapped in a try so that a failure to show it still lets the
                    // dialog be closed below.
                    try{
                        if (NetworkUtil.getConnectivityStatusString(this@AddressActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(this@AddressActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@AddressActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@AddressActivity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (LanguagePreferences(this@AddressActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@AddressActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@AddressActivity,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }catch (e:Exception){

                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onResponse(
                    call: Call<RefreshTokenList?>,
                    response: Response<RefreshTokenList?>
                ) {
                    if (response.isSuccessful) {
                        val addresslist = response.body()
                        if (addresslist!!.status) {
                            try {
                                // The refresh token is passed first and the auth token second;
                                // both must be non-null or the catch skips the retry.
                                UserPreferences(this@AddressActivity).TokenData(addresslist.data!!.refreshToken!!,
                                    addresslist.data!!.authToken!!
                                )
                                // Retry the address list request with the renewed token
                                serviceCall()
                            } catch (e: Exception) {
                            }
                        }
                    }
                    else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 from the refresh endpoint logs the user out; any other error
                            // code only shows a server-unreachable toast.
                            if(response.code() == 401) {
                                LogoutAsyncTask(this@AddressActivity).execute()
                            } else {
                                if (LanguagePreferences(this@AddressActivity).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                        this@AddressActivity,
                                        R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        this@AddressActivity,
                                        R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }catch (e:Exception){

                        }
                    }
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }
    /**
     * Reruns the list request after a successful token refresh. Either value of save_bool leads to
     * the same connectivity check and the same reload or offline toast.
     */
    fun serviceCall(){
        if(save_bool){
            if (!NetworkUtil.getConnectivityStatusString(this@AddressActivity)
                    .equals("Not connected to Internet", ignoreCase = true)) {
                AddressListApi().execute()
            }else{
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }else{
            if(!NetworkUtil.getConnectivityStatusString(this@AddressActivity).equals("Not connected to Internet", ignoreCase = true)){
                AddressListApi().execute()
            }else{
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Reloads on every resume, for example after AddAddressActivity closes, so a newly added
     * address shows up.
     */
    override fun onResume() {
        super.onResume()
        if(!NetworkUtil.getConnectivityStatusString(this@AddressActivity).equals("Not connected to Internet", ignoreCase = true)) {
            AddressListApi().execute()
        }else{
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Removes the receiver registered in onCreate so that no broadcast reaches a destroyed screen.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addressDeleted)
        super.onDestroy()
    }
    /**
     * super.onBackPressed runs first, then the same branching as the back button: clear the
     * payment state and open ConfirmationActivity, reopen CartActivity with changeAddress, or flag
     * CartFragment.changeAddress, and finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (confirm1){
            Constants.isvisa = false
            Constants.ismada = false
            Constants.resourcePath = ""
            Constants.payment_type = 0
            Constants.invoice_no = ""
            Constants.currentTime = ""
            Constants.expectedtime = ""
            Constants.orderId = ""
            var myIntent = Intent(context, ConfirmationActivity::class.java)
            context.startActivity(myIntent)
            finish()
        }
        else{
            if(!isfragment){
                if (confirm){
                    var myIntent = Intent(context, CartActivity::class.java)
                    myIntent.putExtra("changeAddress",true)
                    context.startActivity(myIntent)
                    finish()
                }
                else{
                    finish()
                }
            }
            else if(isfragment){
                CartFragment.changeAddress = true
                finish()
            }else{
                finish()
            }
        }
    }
}
