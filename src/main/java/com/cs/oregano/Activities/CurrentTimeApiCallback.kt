/*
 * Handles the server's time response for ConfirmationActivity. On a successful body whose status
 * is true, it parses the data string as a second-precision timestamp and stores it on the activity
 * with milliseconds added. It then resets the activity's minute counter once it has reached 5.
 * Last, it asks the activity to compute estimated times, using the F&B variant when the stored
 * menu section type is 1.
 */
package com.cs.oregano.Activities

import android.util.Log

import com.cs.oregano.Models.CurrentTimeList
import com.cs.oregano.Utils.LanguagePreferences

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurrentTimeApiCallback(private val activity: ConfirmationActivity) : Callback<CurrentTimeList> {

    override fun onResponse(call: Call<CurrentTimeList>, response: Response<CurrentTimeList>) {

        Log.d("TAG", "getCurrentTimeapi: $response")
        if (response.isSuccessful) {
            val mCurrentTimeModel: CurrentTimeList = response.body()!!
            if (mCurrentTimeModel.status) {

                val mCurrentTimeModel: CurrentTimeList? = response.body()
                val spf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                val spf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                var newDate: Date? = null
                try {
                    // spf1 stops after the seconds field, so any fraction in the string is ignored
                    // and the reformatted value always ends in .000.
                    newDate = spf1.parse(mCurrentTimeModel!!.data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                activity.current_date_time = spf.format(newDate)
                // Only the exact value 5 is reset; any other count is left as it is.
                if (activity.currentTimeMin == 5) {
                    activity.currentTimeMin = 0
                }

                val section_type_id = LanguagePreferences(activity.context).MenuSectionType()
                if (section_type_id != null && section_type_id == 1)
                    activity.generateFnBEstimatedTime()
                else
                    activity.generateEstimatedTime()

                Log.i("TAG", "current_date_time: " + activity.current_date_time)
            }
        }
    }

    override fun onFailure(call: Call<CurrentTimeList>, t: Throwable) {
    }
}
