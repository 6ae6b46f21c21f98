/*
 * Handles the Retrofit reply to the dashboard request from ManualLocationActivity's
 * DashboardDetails task. On success it copies the banner lists of the first result into the
 * activity, then looks up the activity's banner_id in them and opens the matching banner, or shows
 * a "not available" dialog when no list holds it. Unsuccessful HTTP replies branch on status code:
 * 403 sets a flag and starts a token refresh, 401 starts a logout task, and any other code shows a
 * server error toast. Network failures show a connection or server toast, chosen by connectivity.
 * Every message picks English or Arabic from LanguagePreferences, and both callbacks end by
 * dismissing the DashboardDetails task's customDialog.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no results of its own; everything it receives is written into fields of the activity
 * passed to the constructor.
 */
class DashboardDetailsCallback : Callback<DashboardList>{
 /**
  * Receives the banner lists and the clickable, popup, refresh and logout calls; it is also the
  * context for toasts, dialogs and preferences.
  */
 private  var  activity:ManualLocationActivity
 /**
  * Used only for its customDialog, which both callbacks dismiss once handling is done.
  */
 private  var details:ManualLocationActivity.DashboardDetails

    constructor(activity: ManualLocationActivity,details:ManualLocationActivity.DashboardDetails){
        this.activity=activity;
        this.details=details;
    }

    override fun onResponse(call: Call<DashboardList>, response: Response<DashboardList>) {
        if (response.isSuccessful) {
            // body() is null when there is no body; the !! on the next line then throws
            // NullPointerException outside the try below, so that exception is not caught here and
            // the final dismiss is skipped.
            val responseModel = response.body()
            if (responseModel!!.status) {
                // The !! operators here also run before the try, so a null data or result throws
                // at this point rather than in the guarded block.
                Log.i("TAG", "onResponse: " + responseModel.data!!.result!!.size)
                try {
                    // With an empty result the four activity lists keep whatever they held before,
                    // and the id lookup below runs against those older lists.
                    if (responseModel.data!!.result!!.size != 0) {
                        // The shared Constants.bannerList is refreshed only while the static
                        // banner flag is set, whereas the activity's own bannerlist is refreshed
                        // on every non-empty result.
                        if (ManualLocationActivity.banner) {
                            Constants.bannerList = responseModel.data!!.result!![0]!!.banners!!
                        }
                        // Only result[0] is read; any later entries are ignored. A null list here
                        // throws inside the try, so the lists assigned before it stay updated and
                        // the rest keep their old values.
                        activity.bannerlist = responseModel.data!!.result!![0]!!.banners!!
                        activity.secondary_banner_list =
                            responseModel.data!!.result!![0]!!.secondryBanners!!
                        activity.popUps_banner_list = responseModel.data!!.result!![0]!!.popups!!
                        activity.story_banner_list = responseModel.data!!.result!![0]!!.storiesBanners!!
                    }


                    //save id of banner
                    val banner_ids=ArrayList<String>()
                    // Each id list is built in the same order as its source list, so a position in
                    // an id list is also a position in the activity list; the index passed to each
                    // *Clickable method depends on this.
                    val sec_banner_ids=ArrayList<String>()
                    val popUp_banner_ids=ArrayList<String>()
                    val storey_banner_ids=ArrayList<String>()
                    // Each cast throws ClassCastException if an entry has another type, and the
                    // catch below then ends handling without any message.
                    for (i in 0 until activity.bannerlist.size) {
                        banner_ids.add(
                            (activity.bannerlist[i] as DashboardList.BannersEntity).id.toString()
                        )
                    }
                    for (i in 0 until activity.secondary_banner_list.size) {
                        sec_banner_ids.add(
                            (activity.secondary_banner_list[i] as DashboardList.SecondryBannersEntity).id.toString()
                        )
                    }

                    for (i in 0 until activity.popUps_banner_list.size) {
                        popUp_banner_ids.add(
                            (activity.popUps_banner_list[i] as DashboardList.PopUpsEntity).id.toString()
                        )
                    }

                    for (i in 0 until activity.story_banner_list.size) {
                        storey_banner_ids.add(
                            (activity.story_banner_list[i] as DashboardList.StoriesBannersEntity).id.toString()
                        )
                    }

                    // The lists are searched in a fixed order: main, secondary, pop-up, story. The
                    // first list holding the id wins, even if a later one also holds it. Example:
                    // banner_id 7 with main ids ["3","7"] calls BannerClickable(1), and the other
                    // lists are never checked.
                    if (banner_ids.contains(activity.banner_id.toString())) {
                        // The loop does not stop at the first match. If an id appears twice,
                        // BannerClickable runs once for each matching index, and so may the popup
                        // step.
                        for (i in banner_ids.indices) {
                            if (banner_ids[i] == activity.banner_id.toString()) {
                                activity.BannerClickable(i)
                                // When the static popup flag is set, opening the banner is
                                // followed by a PopupSwipe task, but only if NetworkUtil reports a
                                // connection; otherwise a connection error toast replaces it.
                                if (ManualLocationActivity.popup) {
                                    // Connected means any status text other than "Not connected to
                                    // Internet", compared ignoring case.
                                    if (!NetworkUtil.getConnectivityStatusString(activity)
                                            .equals(
                                                "Not connected to Internet",
                                                ignoreCase = true
                                            )
                                    ) {
                                        //call popup api
                                        activity.PopupSwipe().execute()
                                    } else {
                                        // The value "En", in any letter case, selects the English
                                        // string resource; every other language value gets the
                                        // Arabic one.
                                        if (LanguagePreferences(activity).Language().equals(
                                                "En",
                                                ignoreCase = true
                                            )
                                        ) {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error_ar,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            }
                        }
                    } else if (sec_banner_ids.contains(activity.banner_id.toString())) {
                        // Same handling as the main list. Here the index points into
                        // secondary_banner_list and goes to secondaryBannerClickable.
                        for (i in sec_banner_ids.indices) {
                            if (sec_banner_ids[i] == activity.banner_id.toString()) {
                                activity.secondaryBannerClickable(i)
                                if (ManualLocationActivity.popup) {
                                    if (!NetworkUtil!!.getConnectivityStatusString(activity)
                                            .equals(
                                                "Not connected to Internet",
                                                ignoreCase = true
                                            )
                                    ) {
                                        //call popup api
                                        activity.PopupSwipe().execute()
                                    } else {
                                        if (LanguagePreferences((activity)).Language().equals(
                                                "En",
                                                ignoreCase = true
                                            )
                                        ) {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error_ar,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            }
                        }
                    } else if (popUp_banner_ids.contains(activity.banner_id.toString())) {
                        // Same handling again, for popUps_banner_list through
                        // popUpBannerClickable.
                        for (i in popUp_banner_ids.indices) {
                            if (popUp_banner_ids[i] == activity.banner_id.toString()) {
                                activity.popUpBannerClickable(i)
                                if (ManualLocationActivity.popup) {
                                    if (!NetworkUtil!!.getConnectivityStatusString(activity)
                                            .equals(
                                                "Not connected to Internet",
                                                ignoreCase = true
                                            )
                                    ) {
                                        //call popup api
                                        activity.PopupSwipe().execute()
                                    } else {
                                        if (LanguagePreferences((activity)).Language().equals(
                                                "En",
                                                ignoreCase = true
                                            )
                                        ) {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error_ar,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            }
                        }
                    } else if (storey_banner_ids.contains(activity.banner_id.toString())) {
                        // Same handling again, for story_banner_list through storyBannerClickable.
                        for (i in storey_banner_ids.indices) {
                            if (storey_banner_ids[i] == activity.banner_id.toString()) {
                                activity.storyBannerClickable(i)
                                if (ManualLocationActivity.popup) {
                                    if (!NetworkUtil!!.getConnectivityStatusString(activity)
                                            .equals(
                                                "Not connected to Internet",
                                                ignoreCase = true
                                            )
                                    ) {
                                        //call popup api
                                        activity.PopupSwipe().execute()
                                    } else {
                                        if (LanguagePreferences(activity).Language().equals(
                                                "En",
                                                ignoreCase = true
                                            )
                                        ) {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            Toast.makeText(
                                                activity,
                                                R.string.str_connection_error_ar,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached when no list holds banner_id, including when every list is
                        // empty. message starts empty and gets exactly one string appended below.
                        var message = "";
                        //id is unavailable for particular banner
                        if (ManualLocationActivity.popup) {
                            // The wording follows the popup flag: pop-up wording when it is set,
                            // banner wording otherwise. These checks use ignoreCase = false, so
                            // only exactly "En" gets English. A value such as "en" gets the Arabic
                            // text here, while the case-insensitive checks elsewhere would treat
                            // it as English.
                            if (LanguagePreferences(activity).Language().equals(
                                    "En",
                                    ignoreCase = false
                                ))
                                message = message + activity.resources.getString(R.string.popup_your_looking_for_is_not_available)
                            else message =
                                message + activity.resources.getString(R.string.popup_your_looking_for_is_not_available_ar)
                        } else {
                            if (LanguagePreferences(activity).Language().equals(
                                    "En",
                                    ignoreCase = false
                                )
                            ) message =
                                message + activity.resources.getString(R.string.banner_your_looking_for_is_not_available) else message =
                                message + activity.resources.getString(R.string.banner_your_looking_for_is_not_available_ar)
                        }
                        // The dialog title and button use the same language as the message.
                        val isEn = LanguagePreferences(activity).Language().equals("En", ignoreCase = false)
                        // The title and button use the same case-sensitive language test as the
                        // message, so all three parts of the dialog are in one language.
                        Constants.showOneButtonAlertDialog1(
                            message,
                            activity.resources.getString(if (isEn) R.string.app_name else R.string.app_name_ar),
                            activity.resources.getString(if (isEn) R.string.ok else R.string.ok_ar),
                            activity
                        )
                    }
                } catch (e: Exception) {
                    // Any exception in the try, such as a null list or a failed cast, is only
                    // printed. Activity fields assigned before the throw keep their new values,
                    // and execution continues to the dialog dismiss.
                    e.printStackTrace()
                }
            } else {
                // With status false no banner data is read. The server's own text is shown:
                // messageEn with English title and button, or messageAr with the Arabic ones.
                val error_msg_en = responseModel.messageEn
                if (LanguagePreferences((activity)).Language().equals("En", ignoreCase = true)) {
                    //show error msg in alert dialog
                    Constants.showOneButtonAlertDialog(
                        error_msg_en,
                        activity.resources.getString(R.string.app_name),
                        activity.resources.getString(R.string.ok),
                        activity
                    )
                } else {
                    //show arabic msg in alert dialog
                    Constants.showOneButtonAlertDialog(
                        responseModel.messageAr,
                        activity.resources.getString(R.string.app_name_ar),
                        activity.resources.getString(R.string.ok_ar),
                        activity
                    )
                }
            }
        } else {
            // Reached for any non-2xx reply; the body is not read on this path.
            Log.i("TAG", "onrespon: ")
            if (response.code() == 403) {
                // The flag is set before the connectivity check, so it is set even when no refresh
                // starts. PopupSwipeCallback sets the same flag to false on its own 403.
                activity.dashboard_bool = true
                if (!NetworkUtil!!.getConnectivityStatusString(activity).equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    // call refresh token api
                    activity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences((activity)).Language().equals(
                            "En",
                            ignoreCase = true
                        )
                    ) {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else if (response.code() == 401) {
                // A 401 shows no message here and only starts LogoutAsyncTask.
                val asyncTask = LogoutAsyncTask((activity))
                asyncTask.execute()
            } else {
                // Any other status, for example 500, shows the cannot-reach-server toast in the
                // chosen language.
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences((activity)).Language().equals(
                        "En",
                        ignoreCase = true
                    )) Toast.makeText(activity, activity.resources.getString(R.string.cannot_reach_server), Toast.LENGTH_SHORT).show() else  //show arabic msg in toast
                    Toast.makeText(activity,  R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT ).show()
            }
        }

        // Runs after every branch above, so the progress dialog closes whatever the outcome; any
        // exception from dismiss is swallowed.
        try {
            if (details.customDialog !=null)
                details.customDialog!!.dismiss()
        }catch (e:java.lang.Exception){}
    }

    /**
     * Called when no usable HTTP response arrived; the toast text depends on current connectivity
     * rather than on the Throwable.
     */
    override fun onFailure(call: Call<DashboardList>, t: Throwable) {
        // No connection gives the connection error toast. Otherwise the server is treated as
        // unreachable.
        if (NetworkUtil!!.getConnectivityStatusString(activity).equals(
                "Not connected to Internet",
                ignoreCase = true
            )
        ) {
            if (LanguagePreferences((activity)).Language().equals(
                    "En",
                    ignoreCase = true
                )) Toast.makeText(
                activity,
                activity.resources.getString(R.string.str_connection_error),
                Toast.LENGTH_SHORT ).show() else Toast.makeText(activity,
                R.string.str_connection_error_ar,
                Toast.LENGTH_SHORT ).show()
        } else {
            if (LanguagePreferences((activity)).Language().equals(
                    "En",
                    ignoreCase = true
                )) Toast.makeText(activity, activity.resources.getString(R.string.cannot_reach_server), Toast.LENGTH_SHORT).show() else  //show arabic msg in toast
                Toast.makeText(activity,  R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT ).show()
        }

        // The Throwable is only logged, after the toast has been shown.
        Log.i("TAG", "onFailure: $t")
        // Unlike onResponse, this dismiss is not wrapped in a try, so an exception from dismiss
        // leaves the callback.
        if (details.customDialog != null)
           details.customDialog!!.dismiss()
    }


}
