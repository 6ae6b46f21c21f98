/*
 * Handles the server's reply to a language-change request sent by HomeFragment's ChangeLangApi. On
 * a successful response with a true status, it flips the stored language between "En" and "Ar",
 * recreates the host activity so the new language applies, and shows the server message as a
 * toast. A false status instead shows a one-button alert in the current language. A non-success
 * HTTP response or a transport failure shows a toast chosen by the current language, and every
 * path ends by dismissing the api's customDialog if one is set.
 */
package com.cs.oregano.Fragments

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment supplies the activity, context and resources, and the api object is used only to
 * reach its customDialog.
 */
class ChangeLangApiCallback(private val fragment: HomeFragment, private val api: HomeFragment.ChangeLangApi) : Callback<LogoutList?> {
    override fun onResponse(call: Call<LogoutList?>, response: Response<LogoutList?>) {
        if (response.isSuccessful) {
            val `object` = response.body()
            val status = `object`!!.status
            try {
                if (status) {
                    // This comparison is case-sensitive, unlike the others here, so "En" switches
                    // to "Ar" while "Ar" or any other stored value switches to "En".
                    if (LanguagePreferences(fragment.activity).Language().equals("En", false)) {
                        LanguagePreferences(fragment.activity).ChangelanguageData("Ar")
                    } else {
                        LanguagePreferences(fragment.activity).ChangelanguageData("En")
                    }
                    fragment.activity!!.recreate()
                    // The language has just been flipped, so this reads the new value: moving from
                    // "Ar" to "En" shows messageEn.
                    if (LanguagePreferences(fragment.activity).Language().equals("En", false)) Toast.makeText(fragment.activity, `object`.messageEn, Toast.LENGTH_SHORT).show()
                    else Toast.makeText(fragment.activity, `object`.messageAr, Toast.LENGTH_SHORT).show()
                } else {
                    val messageEn = `object`.messageEn
                    if (LanguagePreferences(fragment.context).Language().equals("En", ignoreCase = true)) Constants.showOneButtonAlertDialog(messageEn, fragment.resources.getString(R.string.app_name), fragment.resources.getString(R.string.ok), fragment.activity!!)
                    else {
                        val messageAr = `object`.messageAr
                        Constants.showOneButtonAlertDialog(messageAr, fragment.resources.getString(R.string.app_name_ar), fragment.resources.getString(R.string.ok_ar), fragment.activity!!)
                    }
                }
            } catch (e: Exception) {
                // A null activity or a failing preference read lands here and is only logged, and
                // the dialog dismissal below still runs.
                Log.e("TAG", "onResponse: language change failed", e)
            }
        } else {
            Log.i("TAG", "onrespon3: $response")
            try {
                if (LanguagePreferences(fragment.context).Language().equals("En", ignoreCase = true)) Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else Toast.makeText(fragment.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }
        }
        // Runs after both the success and error branches, so the progress dialog closes whatever
        // the server answered.
        if (api.customDialog != null) api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<LogoutList?>, t: Throwable) {
        try {
            // Compares against the exact offline text returned by NetworkUtil; any other status is
            // treated as the server being unreachable.
            if (NetworkUtil.getConnectivityStatusString(fragment.activity).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(fragment.context).Language().equals("En", ignoreCase = true)) Toast.makeText(fragment.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else Toast.makeText(fragment.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else {
                if (LanguagePreferences(fragment.context).Language().equals("En", ignoreCase = true)) Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else Toast.makeText(fragment.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        } catch (ignored: Exception) {
        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) api.customDialog!!.dismiss()
    }
}
