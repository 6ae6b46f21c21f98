/*
 * Processes the sub-order-type response for ConfirmationActivity, writing both to the activity's
 * fields and to companion-level state (sub_order_type_id, carId, carJson) that persists beyond
 * this call. A successful body whose status is true sets the grid column count, picks a default
 * sub-order type, picks the default car for type 15, and installs a SubOrderTypeAdapter and the
 * car-change click handler. A 403 sets sub_order_type_bool before starting RefreshTokenApi, a 401
 * runs LogoutAsyncTask, and other errors or transport failures show a localized toast. Both
 * callbacks end by dismissing the calling SubOrderTypeApi's dialog unless the activity is
 * finishing.
 */
package com.cs.oregano.Activities

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.cs.oregano.Activities.ConfirmationActivity.Companion.carId
import com.cs.oregano.Activities.ConfirmationActivity.Companion.carJson
import com.cs.oregano.Activities.ConfirmationActivity.Companion.sub_order_type_id
import com.cs.oregano.Activities.ConfirmationActivity.Companion.tableNumber
import com.cs.oregano.Adapters.SubOrderTypeAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import java.io.Serializable

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubOrderTypeApiCallback(private val activity: ConfirmationActivity, private val api: ConfirmationActivity.SubOrderTypeApi) : Callback<SubOrderTypeList> {

    override fun onResponse(call: Call<SubOrderTypeList>, response: Response<SubOrderTypeList>) {

        if (response.isSuccessful) {
            Log.d("TAG", "SubOrderTypeApi: $response")
            val sub_order_type_model: SubOrderTypeList = response.body()!!
            if (sub_order_type_model.status) {
                if (LanguagePreferences(activity).Language().equals("En")) {
                    // Two columns are used only in English when sub_order_type_id is 17 and
                    // tableNumber is non-zero. For example, type 17 with table 4 gives 2 in
                    // English and 3 in Arabic, while type 17 with table 0 gives 3.
                    if (sub_order_type_id == 17 && tableNumber != 0) {
                        val gridLayoutManager = GridLayoutManager(activity, 2)
                        activity.sub_order_type.setLayoutManager(gridLayoutManager)
                    } else {
                        val gridLayoutManager = GridLayoutManager(activity, 3)
                        activity.sub_order_type.setLayoutManager(gridLayoutManager)
                    }
                } else {
                    val gridLayoutManager = GridLayoutManager(activity, 3)
                    activity.sub_order_type.setLayoutManager(gridLayoutManager)
                }

                // A non-empty list hides txt_order_type and sets sub_ordertypebool. An empty list
                // shows it instead and leaves sub_order_type_id unchanged.
                if (sub_order_type_model.data!!.subOrderTypes!!.size != 0) {
                    activity.txt_order_type.setVisibility(View.GONE)
                    activity.sub_ordertypebool = true
                    // -1 means no type has been chosen yet, so the first returned type becomes the
                    // default. An id that is already set is kept.
                    if (sub_order_type_id == -1)
                        sub_order_type_id = sub_order_type_model.data!!.subOrderTypes!![0].id
                    Log.d("TAG", "confirmationsubId: $sub_order_type_id")
                } else {
                    activity.txt_order_type.setVisibility(View.VISIBLE)
                    activity.sub_ordertypebool = false
                }
                if (sub_order_type_id == 15) {
                    // The default car is looked up only for sub-order type 15 and only while carId
                    // is still -1, so a car already chosen is not replaced by the server's
                    // default.
                    if (carId == -1) {
                        // Every car flagged isDefault is applied in list order. If several are
                        // flagged, the last one ends up in carId and carJson, while CarDetails is
                        // called once per flagged car.
                        for (i in sub_order_type_model.data!!.cars!!.indices) {
                            if (sub_order_type_model.data!!.cars!![i].isDefault) {
                                carId = sub_order_type_model.data!!.cars!![i].id

                                var default_car_details: JSONObject
                                default_car_details = JSONObject()
                                default_car_details.put("CarId", sub_order_type_model.data!!.cars!![i].id)
                                default_car_details.put("CarColorEn", sub_order_type_model.data!!.cars!![i].colorEn)
                                default_car_details.put("CarColorAr", sub_order_type_model.data!!.cars!![i].colorAr)
                                default_car_details.put("CarBrandEn", sub_order_type_model.data!!.cars!![i].brandEn)
                                default_car_details.put("CarBrandAr", sub_order_type_model.data!!.cars!![i].brandAr)
                                default_car_details.put("CarVehicleNo", sub_order_type_model.data!!.cars!![i].vehicleNumber)
                                // carJson keeps the car as a JSON string with English and Arabic
                                // colour and brand plus the vehicle number, stored in the
                                // companion rather than on this callback.
                                carJson = default_car_details.toString()
                                activity.listener_insertCarDetails.CarDetails(sub_order_type_model.data!!.cars!![i].id.toString(), sub_order_type_model.data!!.cars!![i].colorEn, sub_order_type_model.data!!.cars!![i].brandEn, sub_order_type_model.data!!.cars!![i].vehicleNumber)
                            }
                        }
                        // Runs after the loop whether or not a default car was found; with none
                        // flagged, carId stays -1.
                        activity.carDetails()
                    }
                }


                // The adapter receives the resolved sub_order_type_id, so it must be built after
                // the defaulting above.
                activity.mSubOrderTypeAdapter = SubOrderTypeAdapter(activity, sub_order_type_model.data!!.subOrderTypes!!, sub_order_type_model.data!!, activity.listener_insertCarDetails, activity.store_id, sub_order_type_id, activity)
                activity.sub_order_type.setAdapter(activity.mSubOrderTypeAdapter)

                // The listener captures this response's data, so the popup gets the car list from
                // the most recent response. The cast to Serializable throws if the model type does
                // not implement it.
                activity.car_change_layout.setOnClickListener {
                    val intent = Intent(activity.context, CarDetailsPopup::class.java)
                    intent.putExtra("carDetails", sub_order_type_model.data!! as Serializable)
                    intent.putExtra("store_id", activity.store_id)
                    activity.context.startActivity(intent)
                }

            } else {
                // When status is false, the server's message is shown in the current language with
                // a matching title and button text.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                    Constants.showOneButtonAlertDialog(sub_order_type_model.messageEn, activity.resources.getString(R.string.app_name), activity.resources.getString(R.string.ok), activity)
                else
                    Constants.showOneButtonAlertDialog(sub_order_type_model.messageAr, activity.resources.getString(R.string.app_name_ar), activity.resources.getString(R.string.ok_ar), activity)
            }
        } else if (response.code() == 403) {
            // The other request flags are cleared and only sub_order_type_bool is set before any
            // token refresh. Without a connection, no refresh starts and only a toast appears.
            activity.add_to_cart_bool = false
            activity.insert_order_bool = false
            activity. shipping_method_bool = false
            activity.load_cart_bool = false
            activity.apply_promo_bool = false
            activity.sub_order_type_bool = true
            // Connectivity is judged by comparing NetworkUtil's status text with the exact phrase
            // "Not connected to Internet", ignoring case.
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                activity.RefreshTokenApi().execute()
            } else {
                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true))
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else if (response.code() == 401) {

            // A 401 logs out through LogoutAsyncTask with no message shown here.
            LogoutAsyncTask(activity).execute()
        } else {

            Log.i("TAG", "onrespon: ")
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        // Runs after every response branch, including 403 and 401, unless the activity is
        // finishing.
        if (!activity.isFinishing())
            if (api.customDialog != null)
                api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<SubOrderTypeList>, t: Throwable) {
        // On a transport failure, the same connectivity text check chooses between the
        // connection-error and cannot-reach-server messages, then the language picks the English
        // or Arabic string.
        if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", true))
            if (LanguagePreferences(activity.context).Language().equals("En", true))
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        else if (LanguagePreferences(activity.context).Language().equals("En", true))
            Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        Log.i("TAG", "onFailure: $t")
        // Same dialog dismissal as at the end of onResponse, so the dialog closes on failure too.
        if (!activity.isFinishing())
            if (api.customDialog != null)
                api.customDialog!!.dismiss()
    }
}
