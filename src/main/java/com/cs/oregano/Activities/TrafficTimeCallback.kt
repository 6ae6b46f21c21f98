/*
 * Turns a travel-time reply into the minutes of traffic delay used for the confirmation screen's
 * estimated time. The progress dialog is closed first. Then trafficMins is set from the reply, or
 * to 15 on an error, a non-ok status or a failure. After that, one of two estimate builders runs,
 * chosen by the saved menu section type.
 */
package com.cs.oregano.Activities

import android.util.Log

import com.cs.oregano.Models.TrafficTimeResponse
import com.cs.oregano.Utils.LanguagePreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrafficTimeCallback (private val activity: ConfirmationActivity, private val time: ConfirmationActivity.getTrafficTime) :
    Callback<TrafficTimeResponse> {
    override fun onResponse(
        call: Call<TrafficTimeResponse>,
        response: Response<TrafficTimeResponse>
    ) {
        if (!activity?.isFinishing()!! && time.customDialog != null) {
            time.customDialog!!.dismiss()
        }
        Log.d("TRACK", "onResponse: $response")
        if (response.isSuccessful()) {
            // The reply is used only when HTTP succeeds and its status text is ok, compared
            // ignoring case.
            if (response.body()!!.status.equals("ok", ignoreCase = true)) {
                // Integer division drops the remainder, so 930 seconds gives 15 minutes; a missing
                // row or element throws and falls back to 15.
                try {
                    // Travel time in traffic is given in seconds
                    activity.trafficMins =
                        response.body()!!.rows[0].elements[0].duration_in_traffic.value / 60
                } catch (e: Exception) {
                    activity.trafficMins = 15
                }
                // A null section type or any value other than 1 uses the general estimate; only 1
                // uses the FnB estimate.
                if (LanguagePreferences(activity.context).MenuSectionType() == null||LanguagePreferences(activity.context).MenuSectionType() != 1)
                {
                    activity.generateEstimatedTime()
                }
                else {
                    activity.generateFnBEstimatedTime()
                }
                Log.d("TAG", "onResponse retrofit: " + activity.trafficMins)
            } else {
                activity.trafficMins = 15
                if (LanguagePreferences(activity.context).MenuSectionType() == null||LanguagePreferences(activity.context).MenuSectionType() != 1)
                {
                    activity.generateEstimatedTime()
                }
                else {
                    activity.generateFnBEstimatedTime()
                }
            }
        } else {
            // An HTTP error gets the same 15-minute fallback as a non-ok status.
            activity.trafficMins = 15
            if (LanguagePreferences(activity.context).MenuSectionType() == null||LanguagePreferences(activity.context).MenuSectionType() != 1)
            {
                activity.generateEstimatedTime()
            }
            else {
                activity.generateFnBEstimatedTime()
            }
            Log.d("TAG", "onResponse retrofit response failure: " + activity.trafficMins)
        }
    }

    /**
     * A failed call also uses 15 minutes, after the dialog is closed.
     */
    override fun onFailure(call: Call<TrafficTimeResponse>, t: Throwable) {
        if (!activity?.isFinishing()!! && time.customDialog != null) {
            time.customDialog!!.dismiss()
        }
        activity.trafficMins = 15
        if (LanguagePreferences(activity.context).MenuSectionType() == null||LanguagePreferences(activity.context).MenuSectionType() != 1)
        {
            activity.generateEstimatedTime()
        }
        else {
            activity.generateFnBEstimatedTime()
        }
        Log.d("TAG", "onResponse retrofit failure: " + activity.trafficMins)
    }
}
