/*
 * Applies the reply of a store-details request to the StoreDetailsActivity passed in. On a 2xx
 * reply whose body status is true, onResponse writes the store's name, address, favourite pin,
 * order-type icons, feature lists, opening hours or closed message, image slider and filter groups
 * into that activity's fields and views. It reads the saved language through LanguagePreferences
 * each time it needs it. A false status shows a one-button alert, and an unsuccessful HTTP code
 * other than 401 shows a toast; onFailure only shows a toast chosen by connectivity. Both methods
 * end by dismissing the dialog held by the api object and starting the activity's postponed enter
 * transition.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.cs.oregano.Adapters.StoreImagesAdapter
import com.cs.oregano.Adapters.StoreOpeningHoursAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreDetailsList
import com.cs.oregano.Models.StoreFilterList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state of its own beyond the two constructor references: everything it changes lives on
 * the activity, its views or the response object.
 */
class StoreDetailsCallback(private val activity: StoreDetailsActivity, private val api: StoreDetailsActivity.StoreDetailsApi) :
        Callback<StoreDetailsList?> {
    /**
     * Branches three ways. A 2xx reply with status true fills the screen, a 2xx reply with status
     * false shows the server's message, and any other code shows a toast unless it is 401. The
     * closing steps after these branches run in all three cases.
     */
    override fun onResponse(
        call: Call<StoreDetailsList?>,
        response: Response<StoreDetailsList?>
    ) {
        // isSuccessful is true for HTTP codes 200 to 299. Such a reply can still carry status
        // false in its body, which the else branch further down handles.
        if (response.isSuccessful) {
            val responseList = response.body()!!
            if (responseList.status) {
                // Every step of the fill sits in this one try, so the first exception stops all
                // later steps and is only printed. Examples are a !! on a missing field or a
                // latitude that does not parse. Views set before that point keep their new values,
                // and views after it keep their old ones.
                try {
                    // The activity's current filter lists are emptied before their references are
                    // swapped for the response's lists, so any other holder of the old list
                    // objects also sees them empty.
                    activity.filter_order_type!!.clear()
                    activity.filter_store_type!!.clear()
                    activity.filter_facilities!!.clear()
                    activity.filter_segments!!.clear()
                    activity.storeDetailsList = responseList
                    // From here on the activity's filter fields point at the lists inside the
                    // response, and the filter-group loop at the end of this try reads them from
                    // there.
                    activity.filter_order_type = responseList.data!!.orderTypes!!
                    activity.filter_store_type = responseList.data!!.storetypes!!
                    activity.filter_facilities = responseList.data!!.facilities!!
                    activity.filter_segments = responseList.data!!.segments!!
                    // Only emptied here. It is refilled by the group-building loop at the end of
                    // the try, after the group name and id lists are rebuilt.
                    activity.storeFilterlist!!.clear()
                    // Every "+" is removed, not only a leading one, and the empty-string prefix
                    // keeps the result a String; "+123 456" becomes "123 456".
                    activity.call_no =
                        "" + responseList.data!!.mobileNo!!.replace("+", "")


                    // Kept as the response's raw values. The same values are parsed again into
                    // storelat and storelongi further down.
                    activity.latitude = responseList.data!!.latitude!!
                    activity.longitude = responseList.data!!.longitude!!

                    // The SignIn() result is forced non-null, so a null there throws and ends the
                    // fill through the catch below.
                    val isSignin = LanguagePreferences(activity.context).SignIn()
                    if (isSignin!!) {
                        UserPreferences(activity.context).checkLoginStatus()
                    }


                    // Only an exact, case-sensitive "En" picks the En fields; any other value
                    // takes the Ar fields. The error and toast branches further down compare with
                    // ignoreCase instead.
                    if (LanguagePreferences(activity.context).Language().equals("En")) {
                        activity.store_name.setText(responseList.data!!.nameEn)
                        activity.store_address.setText(responseList.data!!.addressEn)
                    } else {
                        activity.store_name.setText(responseList.data!!.nameAr)
                        activity.store_address.setText(responseList.data!!.addressAr)
                    }
                    if (responseList.data!!.favourite) {
                        activity.fav_img.setImageDrawable(
                            activity.resources
                                .getDrawable(R.drawable.store_list_fav_pin)
                        )
                    } else {
                        activity.fav_img.setImageDrawable(
                            activity.resources
                                .getDrawable(R.drawable.img_fav_unselected)
                        )
                    }
                    activity.storelat = responseList.data!!.latitude!!.toDouble()
                    activity.storelongi = responseList.data!!.longitude!!.toDouble()

                    Log.i("TAG", "storelat: " + activity.storelat)
                    Log.i("TAG", "storelongi: " + activity.storelongi)



                    // The three icons are only touched when orderTypes is non-empty. With an empty
                    // list, each keeps whatever drawable it already had.
                    if (responseList.data!!.orderTypes != null) {
                        if (responseList.data!!.orderTypes!!.size != 0) {
                            // The ids are joined into text, and each icon is then chosen by
                            // whether that text contains a given digit. For ids 1 and 4 the text
                            // is "1, 4": dine-in and delivery get their selected drawables and
                            // pickup gets its unselected one.
                            var store_type = ""
                            for (j in 0 until responseList.data!!.orderTypes!!
                                .size) {
                                if (store_type == "") {
                                    store_type =
                                        responseList.data!!.orderTypes!!
                                            .get(j).id.toString()
                                } else {
                                    store_type =
                                        store_type + ", " + responseList.data!!.orderTypes!!
                                            .get(j).id
                                }
                            }
                            if (store_type.contains("1")) {
                                activity.img_dine_in.setImageDrawable(
                                    activity.resources
                                        .getDrawable(R.drawable.dine_in_selected)
                                )
                            } else {
                                activity.img_dine_in.setImageDrawable(
                                    activity.resources
                                        .getDrawable(R.drawable.dine_in_unselected)
                                )
                            }
                            if (store_type.contains("3")) {
                                activity.img_pickup.setImageDrawable(
                                    activity.resources
                                        .getDrawable(R.drawable.pickup_selected)
                                )
                            } else {
                                activity.img_pickup.setImageDrawable(
                                    activity.resources
                                        .getDrawable(R.drawable.pickup_unselected)
                                )
                            }
                            if (store_type.contains("4")) {
                                activity.img_delivery.setImageDrawable(
                                    activity.resources
                                        .getDrawable(R.drawable.delivery_selected)
                                )
                            } else {
                                activity.img_delivery.setImageDrawable(
                                    activity.resources
                                        .getDrawable(R.drawable.delivery_unselected)
                                )
                            }
                        }
                    }
                    // image, feature_name and image_boolean are filled in step, so one index names
                    // the same feature in all three. Each branch below adds exactly one entry to
                    // each list.
                    activity.image.clear()
                    activity.feature_name.clear()
                    activity.image_boolean.clear()
                    if (responseList.data!!.segments!! != null) {
                        // Segment ids 1 to 6 each map to a fixed image name string, with
                        // image_boolean set to true. A segment with any other id adds nothing and
                        // does not appear among the features. The separate ifs cannot both match,
                        // since a segment has one id.
                        for (i in responseList.data!!.segments!!.indices) {
                            if (responseList.data!!.segments!!.get(i).id == 1) {
                                activity.image.add("store_details_airport")
                                // Language is read again through a new LanguagePreferences for
                                // each matched segment and each facility. The chosen nameEn or
                                // nameAr is forced non-null, so a missing name ends the fill.
                                if (LanguagePreferences(activity.context).Language()
                                        .equals("En")
                                ) {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameEn!!
                                    )
                                } else {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameAr!!
                                    )
                                }
                                activity.image_boolean.add(true)
                            }
                            if (responseList.data!!.segments!!.get(i).id == 2) {
                                activity.image.add("store_details_hospital")
                                if (LanguagePreferences(activity.context).Language()
                                        .equals("En")
                                ) {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameEn!!
                                    )
                                } else {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameAr!!
                                    )
                                }
                                activity.image_boolean.add(true)
                            }
                            if (responseList.data!!.segments!!.get(i).id == 3) {
                                activity.image.add("store_details_univer")
                                if (LanguagePreferences(activity.context).Language()
                                        .equals("En")
                                ) {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameEn!!
                                    )
                                } else {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameAr!!
                                    )
                                }
                                activity.image_boolean.add(true)
                            }
                            if (responseList.data!!.segments!!.get(i).id == 4) {
                                activity.image.add("store_details_meeting")
                                if (LanguagePreferences(activity.context).Language()
                                        .equals("En")
                                ) {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameEn!!
                                    )
                                } else {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameAr!!
                                    )
                                }
                                activity.image_boolean.add(true)
                            }
                            if (responseList.data!!.segments!!.get(i).id == 5) {
                                activity.image.add("store_details_shopping_mall")
                                if (LanguagePreferences(activity.context).Language()
                                        .equals("En")
                                ) {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameEn!!
                                    )
                                } else {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameAr!!
                                    )
                                }
                                activity.image_boolean.add(true)
                            }
                            if (responseList.data!!.segments!!.get(i).id == 6) {
                                activity.image.add("store_details_family")
                                if (LanguagePreferences(activity.context).Language()
                                        .equals("En")
                                ) {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameEn!!
                                    )
                                } else {
                                    activity.feature_name.add(
                                        responseList.data!!.segments!!
                                            .get(i).nameAr!!
                                    )
                                }
                                activity.image_boolean.add(true)
                            }
                        }
                    }
                    // Facilities come after all segments and carry the image value from the
                    // response rather than a fixed name. They are marked false in image_boolean,
                    // so the two kinds can be told apart by index.
                    for (i in responseList.data!!.facilities!!.indices) {
                        activity.image.add(
                            responseList.data!!.facilities!!
                                .get(i).image!!
                        )
                        if (LanguagePreferences(activity.context).Language().equals(
                                "En"
                            )
                        ) {
                            activity.feature_name.add(
                                responseList.data!!.facilities!!
                                    .get(i).nameEn!!
                            )
                        } else {
                            activity.feature_name.add(
                                responseList.data!!.facilities!!
                                    .get(i).nameAr!!
                            )
                        }
                        activity.image_boolean.add(false)
                        responseList.data!!.facilities!!.get(i).id
                    }
                    // A true storeStatus shows opening hours. A false one hides them and shows a
                    // closed message in store_close_txt instead.
                    if (responseList.data!!.storeStatus) {
                        // shifts is forced non-null even when the store is open 24/7 and the list
                        // goes unused, so a null shifts ends the fill in that case too.
                        val shifts_timings = responseList.data!!.shifts!!
                        Log.d("TAG", "shifts_timings: " + shifts_timings.size)
                        // When is24x7 is true, the hour list is hidden and the open_24_7 string is
                        // shown in its place.
                        if (responseList.data!!.is24x7) {
                            activity.opening_hours_list.setVisibility(View.GONE)
                            activity.txt_openning_hours
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.open_24_7)
                                )
                        } else {
                            activity.opening_hours_list.setVisibility(View.VISIBLE)
                            val layoutManager = LinearLayoutManager(
                                activity, LinearLayoutManager.VERTICAL, false
                            )
                            activity.opening_hours_list.setLayoutManager(layoutManager)
                            // With an empty shift list the RecyclerView is made visible with a
                            // fresh layout manager, but this call sets no adapter, so it keeps any
                            // adapter it had before.
                            if (responseList.data!!.shifts!!.size != 0) {
                                val storeShifts: List<StoreDetailsList.Shifts>? =
                                    responseList.data!!.shifts!!
                                Log.d("TAG", "shifts_timings: " + storeShifts!!.size)
                                // The adapter receives both the shift list and the whole data
                                // object, and it is stored on the activity as mopenning_adapter.
                                activity.mopenning_adapter = StoreOpeningHoursAdapter(
                                    activity, responseList.data!!.shifts, responseList.data!!
                                )
                                activity.opening_hours_list.setAdapter(activity.mopenning_adapter)
                            }
                        }
                    } else {
                        // All three opening-hours views are hidden, the text view included, so
                        // only store_close_txt reports the store's state.
                        activity.openning_hours_layout.setVisibility(View.GONE)
                        activity.txt_openning_hours.setVisibility(View.GONE)
                        activity.opening_hours_list.setVisibility(View.GONE)
                        // An empty or null storeStatusMsgEn writes defaults into both language
                        // fields of the response object. This overwrites storeStatusMsgAn even
                        // when it already had text. A non-empty storeStatusMsgEn leaves both
                        // fields as they were sent.
                        if ((responseList.data!!.storeStatusMsgEn == "" || responseList.data!!
                                .storeStatusMsgEn == null)
                        ) {
                            responseList.data!!.storeStatusMsgEn =
                                "" + activity.resources
                                    .getString(R.string.store_temporarily_closed)
                            responseList.data!!.storeStatusMsgAn =
                                "" + activity.resources
                                    .getString(R.string.store_temporarily_closed_ar)
                        }
                        if (LanguagePreferences(activity.context).Language()
                                .equals("En")
                        ) {
                            activity.store_close_txt.setText(
                                "" + responseList.data!!
                                    .storeStatusMsgEn
                            )
                        } else {
                            activity.store_close_txt.setText(
                                "" + responseList.data!!
                                    .storeStatusMsgAn
                            )
                        }
                    }
                    // storeImages is forced non-null in the log call, so a null image list stops
                    // the fill before the slider and the filter groups are set.
                    val StoreImages = responseList.data!!.storeImages
                    Log.i("TAG", "storeImages: " + StoreImages!!.size)
                    // A new adapter replaces the previous one on every successful reply. The
                    // slider is then given the interval value 3000, cycling is turned on and
                    // auto-scroll is started.
                    activity.mimg_adapter = StoreImagesAdapter(activity,
                        responseList.data!!.storeImages
                    )
                    activity.store_img_list.setAdapter(activity.mimg_adapter)
                    activity.store_img_list.setSlideInterval(3000)
                    activity.store_img_list.setCycle(true)
                    activity.store_img_list.startAutoScroll()
                    // The three parallel lists are cleared and rebuilt, so index i of
                    // filter_nameEn, filter_nameAr and filter_id describes one group. A group is
                    // added only when its source list is non-empty, always in the fixed order
                    // order type, store type, facilities, segments.
                    activity.filter_nameEn!!.clear()
                    activity.filter_nameAr!!.clear()
                    activity.filter_id!!.clear()
                    // Filter group ids: 1 order type, 2 store type, 3 facilities, 4 segments
                    if (activity.filter_order_type!!.size != 0) {
                        activity.filter_nameEn!!.add("Order Type")
                        activity.filter_nameAr!!.add(
                            activity.resources.getString(
                                R.string.order_type_ar
                            )
                        )
                        activity.filter_id!!.add(1)
                    }
                    if (activity.filter_store_type!!.size != 0) {
                        activity.filter_nameEn!!.add("Store Type")
                        activity.filter_nameAr!!.add(
                            activity.resources.getString(
                                R.string.store_type_ar
                            )
                        )
                        activity.filter_id!!.add(2)
                    }
                    if (activity.filter_facilities!!.size != 0) {
                        activity.filter_nameEn!!.add("Facilities")
                        activity.filter_nameAr!!.add(
                            activity.resources.getString(
                                R.string.facilities_ar
                            )
                        )
                        activity.filter_id!!.add(3)
                    }
                    if (activity.filter_segments!!.size != 0) {
                        activity.filter_nameEn!!.add("Segments")
                        activity.filter_nameAr!!.add(
                            activity.resources.getString(
                                R.string.segments_ar
                            )
                        )
                        activity.filter_id!!.add(4)
                    }
                    // Turns each recorded group into a FiltersGroupEntity with its items. With two
                    // order types, no store types, three facilities and no segments, filter_id is
                    // [1, 3], and two groups are added holding two and three items. Each item
                    // stores its group in groupFilterId and sets filterId to 0. Only the kind
                    // field matching its group is filled: orderTypeId, storeTypeId, isFacility or
                    // isSegment. The others stay 0 or false.
                    for (i in activity.filter_nameEn!!.indices) {
                        val group = StoreFilterList.FiltersGroupEntity()
                        group.nameEn = activity.filter_nameEn!![i]
                        group.nameAr = activity.filter_nameAr!![i]
                        group.id = activity.filter_id!![i]
                        // The group ids are tested with separate ifs rather than else-if. Each
                        // group has one id, so only one block runs per group.
                        if (activity.filter_id!![i] == 1) {
                            val items: ArrayList<StoreFilterList.FilterItemsEntity> =
                                ArrayList<StoreFilterList.FilterItemsEntity>()
                            for (j in activity.filter_order_type!!.indices) {
                                val item = StoreFilterList.FilterItemsEntity()
                                item.id = activity.filter_order_type!!.get(j).id
                                item.nameEn = activity.filter_order_type!!.get(j).nameEn
                                item.nameAr = activity.filter_order_type!!.get(j).nameAr
                                item.image = activity.filter_order_type!!.get(j).image
                                item.groupFilterId = 1
                                item.filterId = 0
                                item.orderTypeId = activity.filter_order_type!!.get(j).id
                                item.storeTypeId = 0
                                item.isFacility = false
                                item.isSegment = false
                                items.add(item)
                            }
                            group.filterItems = items
                        }
                        if (activity.filter_id!![i] == 2) {
                            val items: ArrayList<StoreFilterList.FilterItemsEntity> =
                                ArrayList<StoreFilterList.FilterItemsEntity>()
                            for (j in activity.filter_store_type!!.indices) {
                                val item = StoreFilterList.FilterItemsEntity()
                                item.id = activity.filter_store_type!!.get(j).id
                                item.nameEn = activity.filter_store_type!!.get(j).nameEn
                                item.nameAr = activity.filter_store_type!!.get(j).nameAr
                                item.image = activity.filter_store_type!!.get(j).image
                                item.groupFilterId = 2
                                item.filterId = 0
                                item.orderTypeId = 0
                                item.storeTypeId = activity.filter_store_type!!.get(j).id
                                item.isFacility = false
                                item.isSegment = false
                                items.add(item)
                            }
                            group.filterItems = items
                        }
                        if (activity.filter_id!![i] == 3) {
                            val items: ArrayList<StoreFilterList.FilterItemsEntity> =
                                ArrayList<StoreFilterList.FilterItemsEntity>()
                            for (j in activity.filter_facilities!!.indices) {
                                val item = StoreFilterList.FilterItemsEntity()
                                item.id = activity.filter_facilities!!.get(j).id
                                item.nameEn = activity.filter_facilities!!.get(j).nameEn
                                item.nameAr = activity.filter_facilities!!.get(j).nameAr
                                item.image = activity.filter_facilities!!.get(j).image
                                item.groupFilterId = 3
                                item.filterId = 0
                                item.orderTypeId = 0
                                item.storeTypeId = 0
                                item.isFacility = true
                                item.isSegment = false
                                items.add(item)
                            }
                            group.filterItems = items
                        }
                        if (activity.filter_id!![i] == 4) {
                            val items: ArrayList<StoreFilterList.FilterItemsEntity> =
                                ArrayList<StoreFilterList.FilterItemsEntity>()
                            for (j in activity.filter_segments!!.indices) {
                                val item = StoreFilterList.FilterItemsEntity()
                                item.id = activity.filter_segments!!.get(j).id
                                item.nameEn = activity.filter_segments!!.get(j).nameEn
                                item.nameAr = activity.filter_segments!!.get(j).nameAr
                                item.image = activity.filter_segments!!.get(j).image
                                item.groupFilterId = 4
                                item.filterId = 0
                                item.orderTypeId = 0
                                item.storeTypeId = 0
                                item.isFacility = false
                                item.isSegment = true
                                items.add(item)
                            }
                            group.filterItems = items
                        }
                        // Groups are appended to storeFilterlist, which was emptied earlier in
                        // this try, so after a full run it holds only this reply's groups.
                        activity.storeFilterlist!!.add(group)
                    }
                } catch (e: Exception) {
                    // The exception is only printed and no message reaches the user. The code
                    // after the branches still dismisses the dialog.
                    e.printStackTrace()
                }
            } else {
                // The message text comes from messageEn or messageAr. In the non-En case, the
                // dialog title and button label also switch to the _ar string resources.
                val errorMessage = responseList.messageEn
                if (LanguagePreferences(activity.context).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Constants.showOneButtonAlertDialog(
                        errorMessage,
                        activity.context!!.resources.getString(R.string.app_name),
                        activity.context!!.resources.getString(R.string.ok),
                        activity
                    )
                } else {
                    val errorMessageAr = responseList.messageAr
                    Constants.showOneButtonAlertDialog(
                        errorMessageAr,
                        activity.context!!.resources
                            .getString(R.string.app_name_ar),
                        activity.context!!.resources
                            .getString(R.string.ok_ar),
                        activity
                    )
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // A 401 reply shows no toast. Every other unsuccessful code shows the
            // cannot_reach_server string matching the saved language.
            if (!(response.code() == 401)) {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        activity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Runs after every branch above, including the status-false branch, the non-success branch
        // and a caught exception, so the dialog is closed once a reply has been handled.
        if (api.customDialog != null)
            api.customDialog!!.dismiss()
        // If the activity held back its entrance with postponeEnterTransition, this releases it,
        // so the screen animates in only after the reply has been applied or rejected.
        activity.startPostponedEnterTransition()
    }

    /**
     * Called when no HTTP reply was received. If the connectivity string equals "Not connected to
     * Internet" (ignoring case), the toast is the connection-error string; anything else gives the
     * cannot_reach_server string. Either way the En or _ar variant follows the saved language.
     */
    override fun onFailure(call: Call<StoreDetailsList?>, t: Throwable) {
        if (NetworkUtil.getConnectivityStatusString(activity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(activity.context).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(
                    activity,
                    R.string.str_connection_error, Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(
                    activity,
                    R.string.cannot_reach_server, Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                ).show()
            }
        }
        // As in onResponse, the dialog is then dismissed and the postponed transition started, so
        // the screen is released even though no data was loaded.
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null)
            api.customDialog!!.dismiss()
        activity.startPostponedEnterTransition()
    }

}
