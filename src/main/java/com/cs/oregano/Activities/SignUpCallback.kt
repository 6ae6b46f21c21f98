/*
 * Handles the result of the sign-up request made by SignUpActivity. A successful reply with a true
 * status stores the OTP on the activity, saves the returned user id through UserPreferences and
 * opens the verify dialog. A false status shows the server's message in the current language. HTTP
 * 403 triggers a token refresh when the device is online, 401 starts a logout, and any other code
 * shows a server error toast. Both onResponse and onFailure end by dismissing the api's
 * customDialog.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.SignupList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpCallback(private val activity: SignUpActivity, private val api: SignUpActivity.SignUpApi) : Callback<SignupList> {
    override fun onResponse(call: Call<SignupList>, response: Response<SignupList>) {
        if (response.isSuccessful) {
            val rescode = response.body()

            if (rescode!!.status) {
                try {
                    // If data or OTP is null, the exception is caught and printed, so the OTP is
                    // not stored, no user data is saved and no verify dialog opens.
                    activity.serverOtp = rescode.data!!.OTP!!
                    // Only the id and the leading false flag carry values. The five string fields
                    // are saved as empty strings.
                    UserPreferences(activity.context).saveUserData(false, rescode.data!!.id, "", "", "", "", "")

                    activity.showVerifyDialog()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {

                // The language check ignores case here, so "en" also gets the English message,
                // title and button.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(rescode.messageEn, activity.context!!.getResources().getString(R.string.app_name), activity.context!!.getResources().getString(R.string.ok), activity)

                } else {

                    Constants.showOneButtonAlertDialog(rescode.messageAr, activity.context!!.getResources().getString(R.string.app_name_ar), activity.context!!.getResources().getString(R.string.ok_ar), activity)

                }
            }

        } else {

            if (response.code() == 403) {
                // Being online is checked by comparing the connectivity text from NetworkUtil to a
                // fixed phrase, again ignoring case.
                if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    activity.RefreshTokenApi().execute()

                } else {

                    if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true))
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                }
            } else if (response.code() == 401) {
                // Any 401 reply starts LogoutAsyncTask instead of showing a message.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")

                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }

        // This runs after every response branch, so the dialog closes whatever the status code or
        // server status was.
        if (api.customDialog != null)
            api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<SignupList>, t: Throwable) {
        // A failed call is split into two cases: no network shows a connection error, and anything
        // else shows a cannot-reach-server message.
        if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {

            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

        } else {

            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

        }
        // The throwable is only logged and is not shown to the user.
        Log.i("TAG", "onFailure: $t")

        if (api.customDialog != null)
            api.customDialog!!.dismiss()
    }
}
