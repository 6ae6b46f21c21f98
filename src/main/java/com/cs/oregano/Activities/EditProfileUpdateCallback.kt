/*
 * Handles the reply to a Retrofit profile-update call made from EditProfileActivity. A successful
 * reply with a true status closes the screen and shows the server message as a toast. A false
 * status shows the message in a one-button alert. In both cases the English or Arabic text is
 * chosen from the language preference. A failed HTTP reply branches on its code: 403 starts a
 * token refresh when online, 401 runs a logout task, and any other code reports that the server
 * cannot be reached. Transport failures pick the message from the network state, and every path
 * ends by dismissing the api's progress dialog.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.UpdateProfileList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileUpdateCallback(private val activity: EditProfileActivity, private  val api: EditProfileActivity.UpdateProfileApi): Callback<UpdateProfileList> {

    override fun onResponse(call: Call<UpdateProfileList>, response: Response<UpdateProfileList>) {
        if (response.isSuccessful) {
            val Data = response.body()!!
            if (Data.status) {
                // The toast is still built from the activity after finish(), which only schedules
                // the activity's destruction, so the context is still usable here.
                activity.finish()
                if (LanguagePreferences(activity).Language() == "En") {
                    Toast.makeText(activity, Data.messageEn, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, Data.messageAr, Toast.LENGTH_SHORT).show()
                }
            } else {
                val messageEn = Data.messageEn
                // This check ignores case, so "en" also selects English, while the check above
                // compares exactly against "En".
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(messageEn, activity.context!!.resources.getString(R.string.app_name),activity.context!!.resources.getString(R.string.ok), activity)

                } else {
                    val messageAr = Data.messageAr
                    Constants.showOneButtonAlertDialog(messageAr, activity.context!!.resources.getString(R.string.app_name_ar), activity.context!!.resources.getString(R.string.ok_ar), activity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            if (response.code() == 403) {
                //Getting new token
                activity.profile_bool = false
                // Only the exact string "Not connected to Internet" counts as offline; any other
                // status from NetworkUtil starts the refresh.
                if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    activity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (response.code() == 401) {
                // A 401 skips any retry and goes straight to logging the user out.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // This runs after every branch above, including the refresh and logout cases, so the
        // dialog never outlives this reply.
        if (api.customDialog != null) api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<UpdateProfileList>, t: Throwable) {
        // Which message is shown depends on the connectivity state at the time of failure, not on
        // the type of the Throwable.
        if(NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }else{
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) api.customDialog!!.dismiss()
    }

}
