/*
 * Lets the user pick, add or delete a car for the order, starting from the sub order details
 * passed in the intent, so the first list needs no request. Later reads and deletes go through
 * serviceCall, which runs DeleteCarApi while delete_car_id is non-zero and SubOrderTypeApi
 * otherwise. Each task builds its body and a progress dialog in onPreExecute, enqueues a Retrofit
 * call and handles the reply in the callback. A successful read replaces data and rebuilds the
 * adapter through setCarList. HTTP errors go to onErrorCode, where a 403 runs RefreshTokenApi, and
 * its success calls serviceCall again, so delete_car_id decides which request is repeated.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.CarDetailsAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import java.io.Serializable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The car picker of the drive-thru sub order type (15), opened from ConfirmationActivity with the
 * sub order details ("carDetails") and the store ("store_id"). Tapping a car is handled by
 * CarDetailsAdapter: it stores the car in ConfirmationActivity.carId and carJson and closes this
 * screen, and ConfirmationActivity shows it in onResume (carDetails()).
 */
class CarDetailsPopup : AppCompatActivity(), InsertCarDetailsListener {

    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var car_list: RecyclerView
    lateinit var txt_add_car: TextView
    lateinit var madapter: CarDetailsAdapter
    /**
     * Starts as the intent's sub order details and is replaced whole by each successful reload;
     * its cars, brands and colours feed both the adapter and the add form.
     */
    var data: SubOrderTypeList.DataEntity? = null
    /**
     * Sent as StoreId on every reload; it is 0 when the intent carries no "store_id".
     */
    var store_id = 0
    /**
     * The id of the car being deleted; 0 when no delete is pending. After a token refresh,
     * serviceCall repeats the delete while it is set, and the car list request otherwise.
     */
    var delete_car_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@CarDetailsPopup
        // Exact, case-sensitive match: only "En" picks the English layout, unlike the ignore-case
        // checks used for the toasts.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.car_details_popup)
        } else {
            setContentView(R.layout.car_details_popup_ar)
        }

        // A missing extra leaves data null, which the adapter sees as an empty car list; an extra
        // of another type throws on this cast.
        data = intent.getSerializableExtra("carDetails") as SubOrderTypeList.DataEntity?
        store_id = intent.getIntExtra("store_id", 0)

        back_btn = findViewById(R.id.back_btn)
        car_list = findViewById(R.id.car_list)
        txt_add_car = findViewById(R.id.txt_add_car)
        car_list.layoutManager = LinearLayoutManager(context)

        back_btn.setOnClickListener {
            finish()
        }

        // A new car is saved with id "0", as from SubOrderTypeAdapter; the list is read again
        // when the car form closes (onRestart).
        txt_add_car.setOnClickListener {
            val intent = Intent(context, CarInformationActivity::class.java)
            // With data null, both extras are null.
            intent.putExtra("car_color", data?.carColors as Serializable?)
            intent.putExtra("car_brand", data?.carBrands as Serializable?)
            intent.putExtra("id", "0")
            startActivity(intent)
        }

        // The first list is built from the intent alone; no request is made in onCreate.
        setCarList()
    }

    /**
     * Runs only when the stopped screen comes back, as after the car form closes, and never on the
     * first start, so the server is only read after the user leaves and returns. Clearing
     * delete_car_id first keeps a stale delete from being sent.
     */
    override fun onRestart() {
        super.onRestart()
        delete_car_id = 0
        serviceCall()
    }

    /**
     * Rebuilds the adapter from data each time, and null data or null cars give an empty list;
     * true is passed here where CarDetailsActivity passes false.
     */
    private fun setCarList() {
        madapter = CarDetailsAdapter(
            context, data?.cars ?: ArrayList(), data?.carBrands, data?.carColors, true,
            this@CarDetailsPopup, this@CarDetailsPopup
        )
        car_list.adapter = madapter
    }

    /**
     * Called by CarDetailsAdapter when a car's delete icon is tapped.
     */
    fun DeleteCar(id: Int) {
        // Must be set before serviceCall, because it is what steers serviceCall to the delete
        // request and what prepareDeleteCarJson reads when that task starts.
        delete_car_id = id
        serviceCall()
    }

    fun serviceCall() {
        // Only this exact status text, ignoring case, counts as offline; then only a toast is
        // shown, and no request or dialog starts.
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            if (delete_car_id != 0) {
                DeleteCarApi().execute()
            } else {
                SubOrderTypeApi().execute()
            }
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The adapter has already stored the chosen car in ConfirmationActivity's companion, which is
    // what the confirmation screen reads when it resumes; nothing more is kept here.
    override fun SubOrderType(sub_order_type: Int) {
    }

    override fun CarDetails(carNo: String?, carBrand: String?, carBrandAr: String?, carColor: String?) {
    }

    /**
     * Body of the reload: with store_id 5 it is {"StoreId":5,"RequestBy":2}; a JSONException is
     * only printed.
     */
    private fun prepareSubOrderTypeJson(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("StoreId", store_id)
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareSubOrderTypeJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Reads delete_car_id when the delete task starts: after DeleteCar(7) the body is
     * {"Id":7,"RequestBy":2}.
     */
    private fun prepareDeleteCarJson(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Id", delete_car_id)
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDeleteCarJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Always the empty object "{}"; the refresh token itself goes to getRefreshToken as a separate
     * argument.
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Shows a progress dialog that cannot be cancelled and returns it for the callback to dismiss.
     * A BadTokenException on show is only logged, and sizing still goes on. The width is 45% of
     * the display width: a 720 px wide screen gives (720 * 0.45).toInt() = 324 px.
     */
    private fun showProgressDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val dialogView = if (LanguagePreferences(context).Language().equals("En")) {
            layoutInflater.inflate(R.layout.progress_bar_alert, null)
        } else {
            layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
        }
        builder.setView(dialogView)
        builder.setCancelable(false)
        val customDialog = builder.create()
        try {
            customDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("WindowManagerBad ", e.toString())
        }
        val layoutParams = WindowManager.LayoutParams()
        val window = customDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.copyFrom(window.attributes)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        layoutParams.width = (size.x * 0.45).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        return customDialog
    }

    /**
     * Shows the server's own message in a one-button dialog whose title and button follow the
     * chosen language.
     */
    private fun showMessage(messageEn: String?, messageAr: String?) {
        if (LanguagePreferences(context).Language().equals("En")) {
            Constants.showOneButtonAlertDialog(
                messageEn, resources.getString(R.string.app_name),
                resources.getString(R.string.ok), this
            )
        } else {
            Constants.showOneButtonAlertDialog(
                messageAr, resources.getString(R.string.app_name_ar),
                resources.getString(R.string.ok_ar), this
            )
        }
    }

    private fun showServerError() {
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shared by every onFailure: the offline status text gives the connection toast, and any other
     * text gives the server-unreachable toast.
     */
    private fun showFailure() {
        if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            showServerError()
        }
    }

    /**
     * 403 refreshes the token (then serviceCall repeats the request), 401 logs out, any other
     * error code shows the server error.
     */
    private fun onErrorCode(code: Int) {
        // A refresh is only tried when online; offline, it falls back to the connection toast and
        // nothing is retried.
        if (code == 403) {
            if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                RefreshTokenApi().execute()
            } else {
                showFailure()
            }
        } else if (code == 401) {
            LogoutAsyncTask(this@CarDetailsPopup).execute()
        } else {
            showServerError()
        }
    }

    /**
     * Reloads the sub order details for store_id and redraws the list from them. doInBackground
     * returns null as soon as the call is enqueued, and the callback closes the dialog.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SubOrderTypeApi : AsyncTask<String, Int, String>() {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareSubOrderTypeJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String?): String? {
            // ApiClient.client is asserted non-null; a null client throws on the background
            // thread.
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getsuborder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr))
            call.enqueue(object : Callback<SubOrderTypeList> {
                override fun onResponse(call: Call<SubOrderTypeList>, response: Response<SubOrderTypeList>) {
                    if (response.isSuccessful) {
                        // A successful reply without a body throws here, before the dialog is
                        // dismissed.
                        val subOrderTypeList = response.body()!!
                        if (subOrderTypeList.status) {
                            // Replaces data whole, null included; setCarList then shows an empty
                            // list when it is null.
                            data = subOrderTypeList.data
                            setCarList()
                        } else {
                            showMessage(subOrderTypeList.messageEn, subOrderTypeList.messageAr)
                        }
                    } else {
                        onErrorCode(response.code())
                    }
                    // Reached on success, on status false and on every error code alike, so the
                    // dialog closes on each response that does not throw.
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<SubOrderTypeList>, t: Throwable) {
                    Log.i("TAG", "onFailure: $t")
                    showFailure()
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Deletes the car in delete_car_id. On success it clears the order's car if it was this one,
     * then reloads. On status false or a network failure it clears the id and does not retry. On
     * an HTTP error the id stays set, so a refresh after a 403 repeats the delete.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DeleteCarApi : AsyncTask<String, Int, String>() {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareDeleteCarJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getDeleteCar(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr))
            call.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    if (response.isSuccessful) {
                        val deleteCarList = response.body()!!
                        if (deleteCarList.status) {
                            // A deleted car can no longer be the order's car.
                            if (ConfirmationActivity.carId == delete_car_id) {
                                ConfirmationActivity.carId = -1
                                ConfirmationActivity.carJson = ""
                            }
                            // Cleared only after the carId comparison above, because that
                            // comparison needs the deleted id.
                            delete_car_id = 0
                            if (LanguagePreferences(context).Language().equals("En")) {
                                Toast.makeText(context, deleteCarList.messageEn, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, deleteCarList.messageAr, Toast.LENGTH_SHORT).show()
                            }
                            // With the id cleared, this call reloads the list for store_id and
                            // shows a second progress dialog.
                            serviceCall()
                        } else {
                            delete_car_id = 0
                            showMessage(deleteCarList.messageEn, deleteCarList.messageAr)
                        }
                    } else {
                        // delete_car_id is left as it is, which is what lets a refresh after a 403
                        // repeat this delete.
                        onErrorCode(response.code())
                    }
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    Log.i("TAG", "onFailure: $t")
                    // Cleared so that a later serviceCall reloads the list instead of trying the
                    // delete again.
                    delete_car_id = 0
                    showFailure()
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Fetches new tokens after a 403. On success it stores them and calls serviceCall, which
     * repeats whichever request delete_car_id selects. A reply with status false only closes the
     * dialog.
     */
    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is asserted non-null, so having none stored throws here.
            val call = apiService.getRefreshToken(
                UserPreferences(this@CarDetailsPopup).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr)
            )
            call.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    if (response.isSuccessful) {
                        val refreshTokenList = response.body()!!
                        if (refreshTokenList.status) {
                            // Argument order is refresh token first, then auth token; a reply
                            // missing either one, or missing data, throws.
                            UserPreferences(this@CarDetailsPopup).TokenData(
                                refreshTokenList.data!!.refreshToken!!, refreshTokenList.data!!.authToken!!
                            )
                            serviceCall()
                        }
                    } else if (response.code() == 401) {
                        LogoutAsyncTask(this@CarDetailsPopup).execute()
                    } else {
                        showServerError()
                    }
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    Log.i("TAG", "onFailure: $t")
                    showFailure()
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }
}
