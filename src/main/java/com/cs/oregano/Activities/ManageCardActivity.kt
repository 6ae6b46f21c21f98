/*
 * Lists the user's saved payment cards and registers new cards through the checkout SDK. onCreate
 * loads the list, and the add button asks the server for a checkout id for a zero-amount
 * registration. The SDK checkout screen is then opened, and its result yields a resource path.
 * That path is sent back to the server for a status check, and the card list is reloaded. The
 * resource path and one shared progress dialog carry state across these steps and across
 * recreation. A 403 on the card list triggers a token refresh that retries the list through
 * serviceCall.
 */
package com.cs.oregano.Activities

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.ManageCardAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.CardRegistration
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SavedCards
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.oregano.hyperpay.CardRegistrationStatusRequestAsyncTask
import com.cs.oregano.hyperpay.CardRegistrationStatusRequestListener
import com.cs.oregano.hyperpay.CheckoutIdRequestAsyncTask
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.receiver.CheckoutBroadcastReceiver
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResult
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResultContract
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.checkout.meta.CheckoutStorePaymentDetailsMode
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.TransactionType

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.LinkedHashSet
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the listener for both request tasks, so their outcomes come back as calls on this
 * activity, which also receives the checkout screen result and the result-URL intent.
 */
class ManageCardActivity : AppCompatActivity(), CheckoutIdRequestListener,
    CardRegistrationStatusRequestListener {
    lateinit var context:Context
    lateinit var add_card_btn: TextView
    lateinit var back_btn: ImageView
    lateinit var main_layout: RelativeLayout
    lateinit var card_list: RecyclerView
    lateinit var no_cards: TextView
    var progressDialog: ProgressDialog? = null
    lateinit var gps: GPSTracker
    var Street1: String? = null
    var City: String? = null
    var State: String? = null
    var Country: String? = null
    var PostCode: String? = null
    var userId: String? = null
    var userEmail: String? = null
    var userPhone: String? = null
    var userFullName: String? = null
    lateinit var mAdapter:ManageCardAdapter
    /**
     * Subscription flag, subscription id and order id come from the launching intent and are
     * passed on unchanged to the card list request and the adapter.
     */
    var isSubscription:Boolean = false
    var subscriptionId:Int = 0
    var orderid:String = ""

    /**
     * Holds the last checkout id received; it is set in onCheckoutIdReceived and not read anywhere
     * else here.
     */
    var CheckoutId:String = ""
    var merchantId:String = ""
    var customerEmailId:String = ""

    /**
     * Replaced by the status object from each completed registration check; starts as an empty
     * CardRegistration.
     */
    private var myRegistrationCardDetails = CardRegistration()

    /**
     * Bundle key under which resourcePath survives recreation, written in onSaveInstanceState and
     * read back in onCreate.
     */
    private val STATE_RESOURCE_PATH = "STATE_RESOURCE_PATH"
    var resourcePath: String = ""

    /**
     * Registered in a field initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires; every checkout screen result is routed to
     * handleCheckoutActivityResult.
     */
    protected val checkoutLauncher: ActivityResultLauncher<CheckoutSettings> = registerForActivityResult(
        CheckoutActivityResultContract()
    ) { this.handleCheckoutActivityResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The English layout is used only when the stored language is exactly "En"; any other
        // value picks the Arabic layout.
        if(LanguagePreferences(this).Language() == "En") {
            setContentView(R.layout.activity_manage_card)
        }else{
            setContentView(R.layout.activity_manage_card_ar)
        }
        // A registration still waiting for the result URL keeps its path when the screen is recreated.
        if (savedInstanceState != null) {
            resourcePath = savedInstanceState.getString(STATE_RESOURCE_PATH) ?: ""
        }
        context = this
        try {
            // If the orderId extra is missing, the !! throws and the catch resets all three
            // fields, so the flag and id read just before are discarded too.
            isSubscription = intent.getBooleanExtra("isSubscription", false)
            subscriptionId = intent.getIntExtra("subscriptionId", 0)
            orderid = intent.getStringExtra("orderId")!!
        }catch (e:Exception){
            e.printStackTrace()
            isSubscription = false
            subscriptionId = 0
            orderid = ""
        }
        // Prefixing "" turns the stored id into a String; it must be set before
        // generateMerchantId, which embeds it.
        userId = ""+ UserPreferences(context).userId()
        userEmail = UserPreferences(context).Email()
        userPhone = UserPreferences(context).MobileNo()
        userFullName =  UserPreferences(context).Name()
        main_layout = findViewById(R.id.main_layout)
        back_btn = findViewById(R.id.back_btn)
        no_cards = findViewById(R.id.no_cards)
        add_card_btn = findViewById(R.id.add_card_btn)
        card_list = findViewById(R.id.cards_list)
        // Created here but not read elsewhere in this class; location for the address comes from
        // Constants in getLocality.
        gps = GPSTracker(context)
        var linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        card_list.layoutManager = linearLayoutManager

        // Both run once at start: the merchant id is fixed for this screen, and the address fields
        // get initial values that requestCheckoutId refreshes later.
        generateMerchantId()
        getLocality()

        back_btn.setOnClickListener {
            finish()
        }

        add_card_btn.setOnClickListener {
            try {
                requestCheckoutId(Constants.SHOPPER_RESULT_URL)
            } catch (e: Exception) {
                Log.e("connect", "error creating the payment page", e)
            }
        }

        // Loads the card list straight away, without the connectivity check that serviceCall
        // performs.
        getAllSavedCards().execute()
    }

    /**
     * Every outcome first hides the progress dialog, so a canceled or failed checkout never leaves
     * a spinner behind.
     */
    private fun handleCheckoutActivityResult(result: CheckoutActivityResult) {
        hideProgressDialog()
        if (result.isCanceled()) {
            /* Transaction was canceled by the user */
            return
        } else if (result.isErrored()) {
            /* An error occurred during the preparation of the checkout page or during the payment attempt */
            val error = result.getPaymentError()
            // An errored result with no error object closes silently with no alert.
            if (error != null) {
                Log.d("TAG", "onActivityResult: error " + error.getErrorInfo())
                Log.d("TAG", "onActivityResult: error " + error.getErrorMessage())
                Log.d("TAG", "onActivityResult: error " + error.getErrorCode())
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
                    showAlertDialog(R.string.error_message)
                } else {
                    showAlertDialog(R.string.error_message_ar)
                }
            }
            return
        } else {
            /* The payment has been completed or the control has been released to the merchant app */
            val transaction = result.getTransaction()
            // Kept in a field rather than a local so onNewIntent and onSaveInstanceState can still
            // reach it while an asynchronous transaction waits for the result URL.
            resourcePath = result.getResourcePath()!!
            Log.i("TAG", "handleCheckoutActivityResult: " + resourcePath)
            if (transaction != null) {
                // A SYNC transaction is final when the checkout screen returns, so its status is
                // asked for at once. Otherwise the status is asked for only when this activity was
                // opened through the shopper result URL. If not, the please-wait dialog stays up
                // until the result URL arrives in onNewIntent.
                if (transaction.getTransactionType() === TransactionType.SYNC) {
                    /* Check the status of synchronous transaction */
                    requestPaymentStatus(resourcePath)
                } else {
                    /* Asynchronous transaction: check the status when the app was opened through the result URL */
                    if (hasCallbackScheme(intent)) {
                        requestPaymentStatus(resourcePath)
                    } else {
                        /* The shopper returned without the result URL callback, so keep waiting */
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
                            showProgressDialog(R.string.progress_message_please_wait)
                        } else {
                            showProgressDialog(R.string.progress_message_please_wait_ar)
                        }
                    }
                }
            }
        }
    }

    /*
      * Checks whether the intent was opened through the shopper result URL.
      */
    protected fun hasCallbackScheme(intent: Intent): Boolean {
        val scheme = intent.scheme
        return Constants.SHOPPER_RESULT_URL == "$scheme://result"
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so that later hasCallbackScheme(intent) calls, such as
        // the one in handleCheckoutActivityResult, see the result-URL intent and not the original
        // launch intent.
        setIntent(intent)
        // The shopper came back through the result URL after an asynchronous transaction.
        if (resourcePath.isNotEmpty() && hasCallbackScheme(intent)) {
            requestPaymentStatus(resourcePath)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An empty path is also saved; onCreate restores it as empty, so onNewIntent will not
        // start a status request.
        outState.putString(STATE_RESOURCE_PATH, resourcePath)
    }

    /**
     * Reverse-geocodes the confirmed coordinates from Constants into Street1, City, State, Country
     * and PostCode, which requestCheckoutId sends with the checkout request. Failures are only
     * logged, and the error text is never shown to the user.
     */
    fun getLocality() {
        var errorMessage = ""
        val currentLocation = Location("")
        currentLocation.latitude = Constants.confirm_lat
        currentLocation.longitude = Constants.confirm_long
        var geocoder: Geocoder? = null
        try {
            geocoder = Geocoder(this@ManageCardActivity, Locale.getDefault())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var addresses: List<Address>? = null
        try {
            addresses = geocoder!!.getFromLocation(
                currentLocation.latitude,
                currentLocation.longitude,
                // Only a single address is needed.
                1
            )
        } catch (ioException: IOException) {
            // Catch network or other I/O problems.
            errorMessage = resources.getString(R.string.service_not_available)
            Log.e("TAG", errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = resources.getString(R.string.invalid_lat_long_used)
            Log.e(
                "TAG", errorMessage + ". " +
                        "Latitude = " + currentLocation.latitude +
                        ", Longitude = " +
                        currentLocation.longitude, illegalArgumentException
            )
        }
        // Empty or null results leave the address fields as they were, null on first run or the
        // values from an earlier call.
        if (addresses == null || addresses.size == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found)
                Log.e("TAG", errorMessage)
            }
        } else {
            val address = addresses[0]
            Log.d("TAG", "getLocality: $address")
            Log.d("TAG", "getLocality: " + address.subLocality)
            Log.d("TAG", "getLocality: " + address.thoroughfare)
            Log.d("TAG", "getLocality: " + address.locality)

            // The fields are filled only when subLocality exists; the fields are then shifted one
            // level, so thoroughfare becomes Street1, subLocality becomes City and locality
            // becomes State.
            if (address.subLocality != null) {
                Street1 = address.thoroughfare
                City = address.subLocality
                State = address.locality
                Country = address.countryName
                PostCode = address.postalCode
            }
        }
    }

    /**
     * The callbackScheme argument is not used; the result URL sent is always
     * Constants.SHOPPER_RESULT_URL.
     */
    protected fun requestCheckoutId(callbackScheme: String?) {
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
            showProgressDialog(R.string.progress_message_checkout_id)
        } else {
            showProgressDialog(R.string.progress_message_checkout_id_ar)
        }
        // Re-reads the address just before sending, so the request carries the freshest address
        // fields.
        getLocality()
        // Fifteen positional strings whose order must match what CheckoutIdRequestAsyncTask reads:
        // amount "0.00", result URL, a "true" flag, merchant order id, email, user id, phone, full
        // name, another "true", a "false", then street, city, state, country and postcode, which
        // may be null if geocoding found nothing. The answer comes back through
        // onCheckoutIdReceived or onErrorOccurred.
        CheckoutIdRequestAsyncTask(this, this).execute(
            "0.00", //give amount value as 0.00
            Constants.SHOPPER_RESULT_URL,
            "true",//send as true always,
            merchantId, //merchant order id
            userEmail,
            userId,
            userPhone,
            userFullName,
            "true", //send always true
            "false",
            Street1,
            City,
            State,
            Country,
            PostCode
        )
        Log.i("TAG", "requestCheckoutId: "+Constants.SHOPPER_RESULT_URL+" "+"true"+" "+merchantId+" "+userEmail+" "+ UserPreferences(this).userId()+" "+userPhone+" "+userFullName)
    }

    fun serviceCall() {
        // Reloads the cards only when NetworkUtil's status text differs from "Not connected to
        // Internet"; otherwise it shows a toast. RefreshTokenApi calls this after storing new
        // tokens.
        if(!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet",ignoreCase = true)){
            getAllSavedCards().execute()
        }else{
            if(LanguagePreferences(this).Language() == "En") {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Produces an empty JSON object, "{}", as the refresh request body; the refresh token itself
     * is passed as a separate argument in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val json = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: "+json)
        return json.toString()
    }

    override fun onCheckoutIdReceived(checkoutId: String?) {
        hideProgressDialog();

        // A null id shows an error alert and stops there; only a non-null id is stored and opens
        // the checkout screen.
        if (checkoutId == null) {
            Log.d("TAG", "onCheckoutIdReceived: ")
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
                showAlertDialog(R.string.error_message)
            } else {
                showAlertDialog(R.string.error_message_ar)
            }
        }
        if (checkoutId != null) {
            CheckoutId = checkoutId
            openCheckoutUI(checkoutId);
        }
    }

    /**
     * The result of this launch is delivered to handleCheckoutActivityResult through
     * checkoutLauncher.
     */
    private fun openCheckoutUI(checkoutId: String ) {
        val checkoutSettings = createCheckoutSettings(checkoutId);
        checkoutLauncher.launch(checkoutSettings)
    }

    override fun onErrorOccurred() {
        hideProgressDialog()
        Log.d("TAG", "onErrorOccurred: ")
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
            showAlertDialog(R.string.error_message)
        } else {
            showAlertDialog(R.string.error_message_ar)
        }
    }

    /**
     * Closes the status-check dialog and reloads the list, so a newly registered card appears
     * without any further action; a null status would throw at the !!.
     */
    override fun onCardRegistrationStatusReceived(paymentStatus: CardRegistration?) {
        Log.d("TAG", "onCardRegistrationStatusReceived: $paymentStatus")
        hideProgressDialog();
        myRegistrationCardDetails = paymentStatus!!
        getAllSavedCards().execute()
    }

    protected fun requestPaymentStatus(resourcePath: String) {
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
            showProgressDialog(R.string.progress_message_payment_status)
        } else {
            showProgressDialog(R.string.progress_message_payment_status_ar)
        }

        Log.d("TAG", "requestPaymentStatus: $resourcePath")
        Log.d("TAG", "requestPaymentStatus: $resourcePath")
        // Passes the user id next to the resource path; the task takes them in that order.
        val user_id = UserPreferences(this).userId().toString()
        CardRegistrationStatusRequestAsyncTask(this, this).execute(
            resourcePath,
            user_id
        )
    }

    /**
     * Only Visa, Mastercard and mada are offered, kept in insertion order by the LinkedHashSet;
     * the checkout runs in LIVE provider mode. PROMPT lets the shopper choose whether to store the
     * card.
     */
    protected fun createCheckoutSettings(checkoutId: String?): CheckoutSettings {
        val paymentBrands: MutableSet<String> = LinkedHashSet()
        paymentBrands.add("VISA")
        paymentBrands.add("MASTER")
        paymentBrands.add("MADA")

        val checkoutSettings = CheckoutSettings(
            checkoutId!!,
            paymentBrands,
            Connect.ProviderMode.LIVE
        )
            .setStorePaymentDetailsMode(CheckoutStorePaymentDetailsMode.PROMPT)
        // Names CheckoutBroadcastReceiver in this package as the component the SDK notifies during
        // checkout; window security is enabled on the checkout screen.
        val componentName = ComponentName(packageName, CheckoutBroadcastReceiver::class.java.name)
        return checkoutSettings.setComponentName(componentName)
            .setWindowSecurityEnabled(true)
    }

    fun showProgressDialog(messageId: Int) {
        // With one shared dialog, a second call while it is visible returns early and keeps the
        // first message. For example, if the card list's please-wait dialog is still up, a status
        // request leaves the text unchanged.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        // Created once and reused; being non-cancelable, it can be closed only by
        // hideProgressDialog.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.setMessage(getString(messageId))
        progressDialog!!.show()
    }

    /**
     * Dismisses but keeps the dialog object, so the next showProgressDialog reuses it; calling
     * this before any dialog exists does nothing.
     */
    protected fun hideProgressDialog() {
        if (progressDialog == null) {
            return
        }
        progressDialog!!.dismiss()
    }

    /**
     * Not cancelable, so the user must tap OK; the null click listener simply closes the dialog.
     */
    protected fun showAlertDialog(message: String?) {
        val mAlertDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.button_ok, null)
            .setCancelable(false)
            .show()
    }

    protected fun showAlertDialog(messageId: Int) {
        showAlertDialog(getString(messageId))
    }

    /**
     * Builds an id from the date, the user id and the time to the minute.
     */
    fun generateMerchantId() {
        val dateFormat = SimpleDateFormat("ddMMyyyy", Locale.US)
        val mTime = SimpleDateFormat("HHmm", Locale.US)
        val currentDate = dateFormat.format(System.currentTimeMillis())
        val time = mTime.format(System.currentTimeMillis())
        // For example, with userId "42" this gives "0", eight date digits, "42", then four time
        // digits: fifteen characters. Two screens opened within the same minute by the same user
        // get the same id.
        merchantId = "0$currentDate$userId$time"
        Log.d("TAG", "generateMerchantId: $merchantId")
    }

    /**
     * Posts the user id and subscription flag to fetch saved cards and fills the RecyclerView.
     * doInBackground only enqueues the Retrofit call and returns null at once, so all results are
     * handled in the Callback and not in onPostExecute.
     */
    inner class getAllSavedCards : AsyncTask<String?, String?, String?>() {
        var inputStr: String? = null

         override fun onPreExecute() {
            super.onPreExecute()
             // Runs on the UI thread before the background step, so the request body and progress
             // dialog are ready before the call is enqueued.
             inputStr = prepareGetCardsJSON()
             if(LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)){
                 showProgressDialog(R.string.progress_message_please_wait)
             }else{
                 showProgressDialog(R.string.progress_message_please_wait_ar)
             }
        }

        override fun doInBackground(vararg params: String?): String? {
            // The connectivity text is captured before the call, and onFailure uses it to choose
            // between the no-internet and server messages.
            var checkNetwork = NetworkUtil.getConnectivityStatusString(this@ManageCardActivity)!!
            var apiService =
                ApiClient.client!!
                    .create(APIInterface::class.java)
            var myCardsListCall =
                apiService.GetAllSavedCards(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
            // Outcomes: success with status true shows the cards; status false shows the server's
            // message in the current language; a 403 refreshes the token; a 401 logs out; other
            // codes and transport failures show a generic alert.
            myCardsListCall!!.enqueue(object:Callback<SavedCards>{
                override fun onResponse(call: Call<SavedCards>, response: Response<SavedCards>) {
                    Log.d("TAG", "onResponse: "+response)
                    if (response.isSuccessful) {
                        var MyCardsList = response.body();
                        try {
                            // A null body or a null message makes a !! throw, which the catch
                            // below turns into the cannot-reach-server alert.
                            if(MyCardsList!!.status){
                                hideProgressDialog()
                                mAdapter = ManageCardAdapter(this@ManageCardActivity,MyCardsList.data,isSubscription,subscriptionId,orderid,this@ManageCardActivity)
                                card_list.adapter = mAdapter
                            }else{
                                hideProgressDialog()
                                if (LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                                    showAlertDialog(MyCardsList.message!!)
                                } else {
                                    showAlertDialog(MyCardsList.messageAr!!)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            hideProgressDialog()
                            if (LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                                showAlertDialog(resources.getString(R.string.cannot_reach_server))
                            } else {
                                showAlertDialog(resources.getString(R.string.cannot_reach_server_ar))
                            }
                        }
                    }else{
                        hideProgressDialog()
                        // The 403 path refreshes tokens only when connected; RefreshTokenApi then
                        // retries this request through serviceCall.
                        if (response.code() == 403) {
                            if(!NetworkUtil.getConnectivityStatusString(this@ManageCardActivity).equals("Not connected to Internet",ignoreCase = true)){
                                RefreshTokenApi().execute()
                            }else {
                                if(LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(this@ManageCardActivity,R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@ManageCardActivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }else if(response.code() == 401){
                            // A 401 is handled by LogoutAsyncTask.
                            LogoutAsyncTask(this@ManageCardActivity).execute()
                        }else{
                            if (LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                                showAlertDialog(resources.getString(R.string.cannot_reach_server))
                            } else {
                                showAlertDialog(resources.getString(R.string.cannot_reach_server_ar))
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<SavedCards>, t: Throwable) {
                    Log.d("TAG", "onFailure: "+t)
                    // Uses the status captured before the request, not the status at failure time.
                    if (checkNetwork.equals("Not connected to Internet",ignoreCase = true)) {
                        if (LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                            showAlertDialog(resources.getString(R.string.please_check_internet_connection))
                        } else {
                            showAlertDialog(resources.getString(R.string.please_check_internet_connection_ar))
                        }
                    } else {
                        if (LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                            showAlertDialog(resources.getString(R.string.cannot_reach_server))
                        } else {
                            showAlertDialog(resources.getString(R.string.cannot_reach_server_ar))
                        }
                    }
                    hideProgressDialog()
                }

            })

            return null
        }

        /**
         * Produces a body like {"userId":"42","IsSubscription":false}; a JSONException is only
         * printed, and the object built so far is still returned.
         */
        private fun prepareGetCardsJSON(): String {
            val parent = JSONObject()
            try {
                parent.put("userId", userId)
                parent.put("IsSubscription", isSubscription)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            Log.d("TAG", "prepareVerifyMobileJson: $parent")
            return parent.toString()
        }
    }

    /**
     * Exchanges the stored refresh token for new tokens, shows its own fixed-width progress dialog
     * meanwhile, and retries the card list on success.
     */
    private inner class RefreshTokenApi:AsyncTask<String?, Int?, String?>(){
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The request body is the empty object from prepareRefreshTokenJson.
            inputStr = prepareRefreshTokenJson()
            try {
                val dialogBuilder =
                    androidx.appcompat.app.AlertDialog.Builder(this@ManageCardActivity)
                val inflater = this@ManageCardActivity.layoutInflater
                val dialogView: View = if(LanguagePreferences(this@ManageCardActivity).Language() == "En") {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                }else{
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (badTokenException: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", badTokenException.toString())
                }
                val mLayoutParams = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                window.setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
                mLayoutParams.copyFrom(window.getAttributes())
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // The dialog takes 45% of the screen width, for example 486 px on a 1080 px wide
                // display, with its height wrapping the content; any failure while building it is
                // ignored.
                val width = (size.x * 0.45).toInt()
                mLayoutParams.width = width
                mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.setAttributes(mLayoutParams)
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            var apiService =
                ApiClient.client!!
                    .create(APIInterface::class.java)
            // The refresh token is read from preferences, and the !! throws if none is stored.
            var refresh_token = UserPreferences(this@ManageCardActivity).refreshToken()!!
            var refreshTokenCall =
                apiService.getRefreshToken(refresh_token,RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
            refreshTokenCall!!.enqueue(object :Callback<RefreshTokenList>{
                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {
                    if (response.isSuccessful) {
                        var refreshTokenList = response.body()!!;
                        // Only a true status stores both tokens and retries; a false status just
                        // closes the dialog with no message.
                        if (refreshTokenList.status) {
                            try {
                                UserPreferences(this@ManageCardActivity).TokenData(
                                    refreshTokenList.data!!.refreshToken!!,
                                    refreshTokenList.data!!.authToken!!
                                )
                                // serviceCall rechecks connectivity before fetching the cards
                                // again with the new tokens.
                                serviceCall()
                            } catch (e: Exception) {
                            }
                        }
                    }else{
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 on refresh is handled by LogoutAsyncTask; other error codes
                            // show only a toast.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@ManageCardActivity).execute()
                            } else {
                                if(LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(this@ManageCardActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                }else{
                                    Toast.makeText(this@ManageCardActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // The dialog is dismissed after every response, and also in onFailure, so it
                    // never stays open once the call ends.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@ManageCardActivity).equals(
                                "Not connected to Internet",
                                ignoreCase = true
                            )
                        ) {
                            if(LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    this@ManageCardActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }else{
                                Toast.makeText(
                                    this@ManageCardActivity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if(LanguagePreferences(this@ManageCardActivity).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    this@ManageCardActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }else{
                                Toast.makeText(
                                    this@ManageCardActivity,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: Exception) {
                    }
                    Log.i("TAG", "onFailure: "+t)
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

            })
            return null
        }
    }
}
