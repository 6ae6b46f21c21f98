package com.cs.oregano.Fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("SetTextI18n", "StaticFieldLeak")
class HomeFragment : Fragment() {

    private var dash_details_bool = false
    private var bannerlist = ArrayList<DashboardList.BannersEntity>()

    /**
     * `pos` stays -1 until a banner is selected. It must be set before the dialog's negative
     * button is tapped, because every bannerlist lookup in that listener uses it.
     */
    private var store_list_search = ArrayList<StoreInfoList1>()
    private var pos = -1
    /**
     * ordertypeId stays -1 until it is set. It is saved as is when the negative button is tapped
     * and also decides which screen opens.
     */
    private var ordertypeId = -1
    private var action = 3

    @SuppressLint("ClickableViewAccessibility")
    fun showTwoButtonAlertDialog(
        descriptionStr: String?,
        titleStr: String?,
        buttonStr: String?,
        buttonStr_no: String?,
        context: Activity
    ) {

        try {
            val pref = requireContext().getSharedPreferences(
                "LANGUAGE_PREFS",
                Context.MODE_PRIVATE
            )
            pref.getString("language", "En")

            val builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            var dialogView: View
            // The layout is chosen with a case-insensitive comparison; any language other than
            // "En" gets the Arabic layout.
            dialogView = if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                inflater.inflate(R.layout.alert_dialog, null)
            } else {
                inflater.inflate(R.layout.alert_dialog_arabic, null)
            }
            builder.setView(dialogView)

            // The dialog is not cancelable, so back or an outside tap does not close it; only the
            // two buttons do.
            builder.setCancelable(false)
            val tv_title = dialogView.findViewById<View>(R.id.title) as TextView
            val tv_desc = dialogView.findViewById<View>(R.id.desc) as TextView
            val tv_pos = dialogView.findViewById<View>(R.id.pos_btn) as TextView
            val tv_ngt = dialogView.findViewById<View>(R.id.ngt_btn) as TextView
            val vertical_line = dialogView?.findViewById<View>(R.id.vert_line) as View
            tv_title.text = titleStr
            tv_pos.text = buttonStr
            tv_ngt.text = buttonStr_no
            tv_desc.text = descriptionStr

            val ad = builder.create()
            // The dialog is shown before its window attributes are changed, so the width set below
            // is applied after the dialog's own window setup.
            ad.show()

            tv_pos.setTextColor(context.resources.getColor(R.color.btn_text_color))
            tv_ngt.setTextColor(context.resources.getColor(R.color.btn_text_color))


            // The negative button is the path that proceeds. It saves the order type and the first
            // store of banner `pos`, then opens one of three screens. `pos` must be a valid index
            // into `bannerlist`, and that banner's `storeList` must have a non-null first entry.
            // This listener runs after the surrounding try has returned, so an out-of-range index
            // or a null here is not caught by it.
            tv_ngt.setOnClickListener {
                ad!!.dismiss()
                // The order type and the store are saved before any screen is started, whichever
                // branch follows.
                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                LanguagePreferences(context).StoreDetailsData(
                    bannerlist.get(pos).storeList!!.get(0)!!.id, bannerlist.get(pos).storeList!!
                        .get(0)!!.nameEn, bannerlist.get(pos).storeList!!.get(0)!!.nameAr
                )
                // For order type 4, the target is AddressActivity. It receives the searched store
                // list and the banner's category and item, with `bannerboolean` set to true.
                if (ordertypeId == 4) {
                    val intent_obj = Intent(context, AddressActivity::class.java)
                    intent_obj.putExtra(
                        "StoreList",
                        store_list_search as Serializable?
                    )
                    intent_obj.putExtra("catId", bannerlist.get(pos).categoryId)
                    intent_obj
                        .putExtra(
                            "mainCatlist",
                            ""
                        )
                    intent_obj
                        .putExtra(
                            "popupmainCatlist",
                            ""
                        )
                    intent_obj.putExtra(
                        "pos",
                        0
                    )
                    if (LanguagePreferences(context).Language().equals(
                            "En",
                            false
                        )
                    ) {
                        intent_obj
                            .putExtra(
                                "str_menu_name",
                                bannerlist.get(pos).categoryEn
                            )
                    } else {
                        intent_obj
                            .putExtra(
                                "str_menu_name",
                                bannerlist.get(pos).categoryAr
                            )
                    }
                    intent_obj
                        .putExtra(
                            "delivery_boolean",
                            false
                        )
                    intent_obj.putExtra(
                        "subcatid",
                        bannerlist.get(pos).subCategoryId
                    )
                    intent_obj.putExtra(
                        "item_id",
                        bannerlist.get(pos).itemId
                    )
                    if (LanguagePreferences(context).Language().equals(
                            "En",
                            false
                        )
                    ) {
                        intent_obj.putExtra(
                            "item_name",
                            bannerlist.get(pos).itemEn
                        )
                    } else {
                        intent_obj.putExtra(
                            "item_name",
                            bannerlist.get(pos).itemAr
                        )
                    }
                    intent_obj.putExtra(
                        "bannerboolean",
                        true
                    )

                    // requireContext() throws if the fragment has been detached by the time the
                    // button is tapped.
                    requireContext().startActivity(intent_obj)
                } else {
                    // A non-zero itemId opens that item in AdditionalActivity. An itemId of 0
                    // opens ItemsindividualActivity for the banner's category and store instead.
                    if (bannerlist.get(pos).itemId != 0) {
                        val intent_obj = Intent(context, AdditionalActivity::class.java)
                        intent_obj.putExtra("store_id", bannerlist.get(pos).storeList!!.get(0)!!.id)
                        intent_obj.putExtra("item_id", bannerlist.get(pos).itemId)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra("item_name", bannerlist.get(pos).itemEn)
                        } else {
                            intent_obj.putExtra("item_name", bannerlist.get(pos).itemAr)
                        }
                        intent_obj.putExtra("banners_boolean", true)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameEn
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressEn
                            )
                        } else {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameAr
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressAr
                            )
                        }


                        intent_obj.putExtra("catId", bannerlist.get(pos).categoryId)
                        intent_obj.putExtra("mainCatlist", "")
                        intent_obj.putExtra("popupmainCatlist", "")
                        intent_obj.putExtra("pos", 0)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryEn)
                        } else {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryAr)
                        }

                        intent_obj.putExtra("delivery_boolean", false)
                        intent_obj.putExtra("subcatid", bannerlist.get(pos).subCategoryId)
                        requireContext().startActivity(intent_obj)
                    } else {
                        val intent_obj = Intent(context, ItemsindividualActivity::class.java)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameEn
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressEn
                            )
                        } else {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameAr
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressAr
                            )
                        }
                        intent_obj.putExtra("catId", bannerlist.get(pos).categoryId)
                        intent_obj.putExtra("store_id", bannerlist.get(pos).storeList!!.get(0)!!.id)
                        intent_obj.putExtra("mainCatlist", "")
                        intent_obj.putExtra("popupmainCatlist", "")
                        intent_obj.putExtra("pos", 0)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryEn)
                        } else {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryAr)
                        }
                        intent_obj.putExtra("delivery_boolean", false)
                        intent_obj.putExtra("banners_boolean", true)
                        intent_obj.putExtra("subcatid", bannerlist.get(pos).subCategoryId)
                        requireContext().startActivity(intent_obj)
                    }
                }
            }
            // The positive button only closes the dialog. Nothing is saved and no screen opens.
            tv_pos.setOnClickListener { ad!!.dismiss() }
            val lp = WindowManager.LayoutParams()
            val window = ad.window
            window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            lp.copyFrom(window.attributes)
            val display = context.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The dialog is 85% of the screen width, e.g. a 1080 px wide display gives (1080 *
            // 0.85).toInt() = 918 px.
            @Suppress("DEPRECATION") val width = (size.x * 0.85).toInt()
            lp.width = width
            @Suppress("DEPRECATION") val height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = height
            window.attributes = lp
        } catch (e: Exception) {
        }
    }

    //---------------------prepareLoyalityPointsJson-----------------------------------

    private fun prepareLoyalityPointsJson(): String {
        val jsonObject = JSONObject()
        try {

            jsonObject.put("UserId", UserPreferences(context).userId())
            jsonObject.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The logged JSON includes the user id.
        Log.i("TAG", "prepareLoyalityJson: $jsonObject")
        return jsonObject.toString()
    }

    //---------------------prepareDashboardJson-----------------------------------

    private fun prepareDashboardJson(): String {
        val lat: String
        val lng: String
        // When manualloc is set, the manual coordinates from Constants take priority over the GPS
        // fix.
        if (Constants.manualloc) {
            lat = Constants.manual_lat
            lng = Constants.manual_long
        } else {
            lat = gps.getLatitude().toString()
            lng = gps.getLongitude().toString()
        }
        Log.i("TAG", "prepareDashboardJson: $lat")
        val jsonObject = JSONObject()
        var pInfo: PackageInfo? = null
        try {
            try {
                pInfo = requireActivity().packageManager.getPackageInfo(
                    requireActivity().packageName,
                    0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If the package lookup above failed, pInfo is null and this throws before any field
            // is put. The outer catch then leaves the object empty, and the request body is "{}".
            val version: String = pInfo!!.versionName
            jsonObject.put("UserId", UserPreferences(context).userId())
            jsonObject.put("AppVersion", version)
            jsonObject.put("AppType", "Android")
            jsonObject.put("DeviceToken", SplashScreenActivity.regId)

            // No location fix yet: fall back to fixed default coordinates
            if (lat == "0.0") {
                jsonObject.put("Latitude", "24.723394")
                jsonObject.put("Longitude", "46.636516")
            } else {
                jsonObject.put("Latitude", lat)
                jsonObject.put("Longitude", lng)
            }
            // `action` starts at 3 and is sent as is on every dashboard request.
            jsonObject.put("action", action)
            jsonObject.put("RequestBy", 2)
        } catch (je: Exception) {
            je.printStackTrace()
        }

        Log.i("TAG", "prepareDashboardJson: $jsonObject")

        return jsonObject.toString()
    }

    //---------------------prepareRefreshTokenJson-----------------------------------

    private fun prepareRefreshTokenJson(): String {
        // No fields are added, so this always returns "{}".
        val jsonObject = JSONObject()


        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")

        return jsonObject.toString()
    }


    //---------------------RefreshserviceCall-----------------------------------

    fun RefreshserviceCall() {
        // dash_details_bool decides which call runs: a dashboard reload when true, the
        // change-language request when false. Both paths show the same language-specific toast
        // when offline.
        if (dash_details_bool) {
            // Offline is detected by comparing the status text, ignoring case, with "Not connected
            // to Internet". Any other text counts as connected.
            if (!NetworkUtil.getConnectivityStatusString(activity)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                DashboardDetails().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            if (!NetworkUtil.getConnectivityStatusString(activity)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                ChangeLangApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


    /*-------------------------------Change Lang json-------------------------------------------------------*/
    private fun prepareChangeLangJson(): String {
        val jsonObject = JSONObject()
        try {

            // The request asks for the opposite of the current language: exactly "En" sends "Ar",
            // and anything else, including "en", sends "En".
            if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                jsonObject.put("Language", "Ar")
            } else {
                jsonObject.put("Language", "En")
            }
            jsonObject.put("DeviceToken", SplashScreenActivity.regId)
            jsonObject.put("DeviceInfo", "")
            jsonObject.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "preparelogoutJson: $jsonObject")

        return jsonObject.toString()
    }

    /**
     * The display is always rebuilt starting from index 0.
     */
    fun setdata() {
        refreshDeck(0)
    }

}
