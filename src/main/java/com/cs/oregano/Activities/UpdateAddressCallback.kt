/*
 * Handles the server's reply to an update-address request from AddAddressActivity, mirroring
 * SaveAddressCallback. A successful reply with status true closes the activity. Status false shows
 * the server's English or Arabic message in a one-button dialog, chosen by the saved language.
 * HTTP 403 marks the update as the pending request and, when online, starts RefreshTokenApi so the
 * request can proceed with new tokens. A 401 starts LogoutAsyncTask, and other codes and transport
 * failures show a language-matched toast. Both callbacks end by dismissing the dialog held by the
 * UpdateAddressDetails passed in.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.UpdateAddressList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateAddressCallback(private val activity: AddAddressActivity, private val details: AddAddressActivity.UpdateAddressDetails) :
    Callback<UpdateAddressList> {

    override fun onResponse(call: Call<UpdateAddressList>, response: Response<UpdateAddressList>) {
        if (response.isSuccessful) {
            val updateAddressList = response.body()
            // The body is taken as non-null on a 2xx reply; status false carries a server message
            // that is shown instead of closing the screen.
            if (updateAddressList!!.status) {
                Log.i("TAG", "onResponse: " + updateAddressList.messageEn)
                activity.finish()
            }else{
                if (LanguagePreferences(activity.context).Language().equals("En", true)){
                    Constants.showOneButtonAlertDialog(updateAddressList.messageEn, activity.context!!.resources.getString(R.string.app_name),activity.context!!.resources.getString(R.string.ok),activity)
                }else{
                    Constants.showOneButtonAlertDialog(updateAddressList.messageAr, activity.context!!.resources.getString(R.string.app_name_ar),activity.context!!.resources.getString(R.string.ok_ar),activity)
                }

            }
        }else{
            Log.i("TAG", "onrespon: ")
            // This 403 check sits inside the non-success branch, while SaveAddressCallback tests
            // it in an else-if; either way a 2xx reply never reaches it.
            if (response.code() == 403){
                // Opposite to SaveAddressCallback: update_bool true and save_bool false mark the
                // update as the request waiting on the token refresh.
                activity.update_bool = true
                activity.save_bool = false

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
                // A 401 logs the user out; any remaining code, such as 500, shows a
                // server-unreachable toast.
                if (response.code() == 401){
                    LogoutAsyncTask(activity).execute()
                }else{
                    Log.i("TAG", "onrespon: ")
                    if (LanguagePreferences(activity.context).Language().equals("En", true)){
                        Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

                    }
                }
            }
        }
        // Runs after every status-code branch, so the update dialog closes whether the reply
        // succeeded, failed or triggered a refresh.
        if (details.customDialog != null) {
            details.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<UpdateAddressList>, t: Throwable) {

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
