/*
 * Handles the server's reply to a save-address request from AddAddressActivity. A successful reply
 * with status true closes the activity. Status false shows the server's own message in a
 * one-button dialog, in English or Arabic according to the saved language. HTTP 403 marks the save
 * as the pending request and, when online, starts a token refresh; AddAddressRefreshTokenCallback,
 * which takes a RefreshTokenApi, calls activity.serviceCall() once it has stored new tokens. A 401
 * logs the user out, and other codes and transport failures show a toast. Both callbacks end by
 * dismissing the dialog held by the SaveAddressDetails passed in.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.SaveAddressList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveAddressCallback(private val activity: AddAddressActivity, private val details: AddAddressActivity.SaveAddressDetails) :
    Callback<SaveAddressList> {

    override fun onResponse(call: Call<SaveAddressList>, response: Response<SaveAddressList>) {
        if (response.isSuccessful) {
            val saveAddressList = response.body()
            // The body is taken as non-null on a 2xx reply; the message comes in separate English
            // and Arabic fields, and the one shown matches the language check below.
            if (saveAddressList!!.status) {
                Log.i("TAG", "onResponse: " + saveAddressList.messageEn)
                activity.finish()
            }else{
                if (LanguagePreferences(activity.context).Language().equals("En", true)){
                    Constants.showOneButtonAlertDialog(saveAddressList.messageEn, activity.context!!.resources.getString(R.string.app_name),activity.context!!.resources.getString(R.string.ok),activity)
                }else{
                    Constants.showOneButtonAlertDialog(saveAddressList.messageAr, activity.context!!.resources.getString(R.string.app_name_ar),activity.context!!.resources.getString(R.string.ok_ar),activity)
                }
            }
        }else if(response.code() == 403) {
            // Sets the flags the opposite way to UpdateAddressCallback: save_bool true and
            // update_bool false mark the save as the request waiting on the token refresh.
            activity.save_bool = true
            activity.update_bool = false

            // The refresh starts only when NetworkUtil reports a connection; offline, only a
            // connection-error toast is shown and the flags stay set.
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", true)) {
                activity.RefreshTokenApi().execute()
            }else{
                if (LanguagePreferences(activity).Language().equals("En", true)){
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                }
            }
        }else{
            // A 401 means the session cannot be refreshed, so the user is logged out rather than
            // shown a toast.
            if (response.code() == 401){
                LogoutAsyncTask(activity).execute()
            }else{
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity).Language().equals("En", true)){
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

                }
            }
        }
        // Reached after every status-code branch, so the save dialog closes whether the reply
        // succeeded, was refused or triggered a refresh.
        if (details.customDialog != null) {
            details.customDialog!!.dismiss()
        }

    }

    override fun onFailure(call: Call<SaveAddressList>, t: Throwable) {

        // On a transport failure, checks connectivity to choose between a connection-error toast
        // and a server-unreachable toast, in the saved language.
        if (NetworkUtil.getConnectivityStatusString(activity.context).equals("Not connected to Internet", true)) {
            if (LanguagePreferences(activity.context).Language().equals("En", true)){
                Toast.makeText(activity.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

            }
        }else{
            if (LanguagePreferences(activity.context).Language().equals("En", true)){
                Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

            }
        }
        Log.i("TAG", "onFailure: $t")
        if (details.customDialog != null) {
            details.customDialog!!.dismiss()
        }

    }
}
