package com.cs.oregano.Activities

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.StoreListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreFilterList
import com.cs.oregano.Models.StoreInfoList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.MakeAsFavListener
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Lists stores from a parsed response, filtered by store type, facility names and segment names,
 * and builds the groups of the filter sheet. It implements MakeAsFavListener.
 */
class StoreActivity : AppCompatActivity() , MakeAsFavListener {
    private var discoverboolean = false
    private var order_fragement: Boolean = false

    /**
     * Holds the filtered copies the adapter displays. ServiceCall rebuilds it on every call.
     */
    private var store_list_search = ArrayList<StoreInfoList1>()
    private var store_info_list = ArrayList<StoreInfoList.dataEntry>()
    private var filter_order_type = ArrayList<StoreInfoList.OrderTypes>()
    private var filter_store_type = ArrayList<StoreInfoList.StoreTypes>()
    private var filter_facilities = ArrayList<StoreInfoList.FilterFacilities>()
    private var filter_segments = ArrayList<StoreInfoList.FilterSegments>()
    private var filter_nameEn = ArrayList<String>()
    private var filter_nameAr = ArrayList<String>()
    private var filter_id = ArrayList<Int>()
    /**
     * Holds the four filter groups, rebuilt on each ServiceCall.
     */
    private var storeFilterlist = ArrayList<StoreFilterList.FiltersGroupEntity>()
    /**
     * An empty string means there is no facility filter. Otherwise each facility's English name is
     * searched for as a substring of this text, so it can hold several names at once.
     */
    private var facility_name: String = ""
    /**
     * An empty string means there is no segment filter. Otherwise each segment's English name is
     * searched for as a substring of this text.
     */
    private var segment_name: String = ""
    /**
     * -1 turns the store-type filter off. Any other value is compared with each store's type
     * before the store is listed.
     */
    private var storeType: Int = -1

    companion object {
        /**
         * This flag is kept in the companion object, so it is shared by every StoreActivity
         * instance and outlives any single one. Each adapter built in ServiceCall reads its
         * current value.
         */
        private var bannerboolean = false
    }

    /**
     * super.onBackPressed() runs first. The activity then finishes whichever value order_fragement
     * holds.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (order_fragement) {
            finish()
        } else {
            finish()
        }
    }

    /**
     * Builds the body of the store request. If any put throws JSONException, the trace is printed
     * and the body built so far is still returned, so the fields after the failing put are missing
     * from it.
     */
    private fun prepareStoreDetailsJson(): String {
        val mobile = JSONObject()
        try {
            mobile.put("UserId", UserPreferences(context).userId())
            mobile.put("DeviceToken", SplashScreenActivity.regId)
            // When manualloc is set, the coordinates stored in Constants are sent instead of the
            // current gps position.
            if (Constants.manualloc) {
                mobile.put("Latitude", Constants.manual_lat)
                mobile.put("Longitude", Constants.manual_long)
            } else {
                mobile.put("Latitude", gps.getLatitude())
                mobile.put("Longitude", gps.getLongitude())
            }

            mobile.put("orderType", LanguagePreferences(this).OrderType())
            mobile.put("onlineStores", 1)
            mobile.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareStoreJson: " + mobile)
        return mobile.toString()
    }

    /**
     * Shows a connection error instead of making the call when NetworkUtil reports no connection.
     * The check compares that status text ignoring case, so any other text lets the call go ahead.
     */
    fun serviceCall() {
        val status = NetworkUtil.getConnectivityStatusString(this)
        if (status.equals("Not connected to Internet", true)) {
            // Only the exact value "En" selects the English message. Every other language value
            // gets the Arabic one.
            if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            }else{
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

        } else {
            StoreSApi().execute()
        }
    }

    /**
     * Nothing is put into the object, so this always returns "{}".
     */
    private fun prepareRefreshTokenJson(): String {
        val mobile = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + mobile)
        return mobile.toString()
    }

    /**
     * Rebuilds everything shown from one parsed response. It produces the filtered store list, the
     * four filter groups and each store's feature list, and then installs a fresh adapter.
     * activity is used only as the context of the layout manager. The method touches views, so it
     * must run on the main thread.
     */
    fun ServiceCall(storeList: StoreInfoList,activity: FragmentActivity){

                Log.i("TAG", "onResponse: " + storeList.getMessageEn())
                // The old lists are cleared before the fields are pointed at the lists returned by
                // storeList's getters. From then on, the fields hold whatever those getters
                // returned.
                store_info_list.clear()
                filter_order_type.clear()
                filter_store_type.clear()
                filter_facilities.clear()
                filter_segments.clear()
                this@StoreActivity.store_info_list = storeList.getData()
                filter_order_type = storeList.getOrderTypes()
                filter_store_type = storeList.getStoreTypes()
                filter_facilities = storeList.getFilterFacilities()
                filter_segments = storeList.getFilterSegments()
                // store_list_search is emptied in place rather than replaced, so every adapter
                // built here receives the same list object.
                store_list_search.clear()
                // storeFilterlist is emptied here so that each call ends with exactly the four
                // groups built below, not copies appended to earlier ones.
                storeFilterlist.clear()
                // There are four cases, decided by the two text filters, where an empty string
                // means that filter is off. With neither set, every store is kept, subject only to
                // storeType. With only a facility filter or only a segment filter, that one filter
                // decides. With both set, a store passes if it matches either.
                if (facility_name == "" && segment_name == ""){
                    for (pos  in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(pos).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // Each matching store is copied field by field into a new
                                // StoreInfoList1. The adapter shows this copy, not the entry in
                                // store_info_list.
                                val store_array = StoreInfoList1()
                                store_array.setNameEn(store_info_list.get(pos).getNameEn())
                                store_array.setNameAr(store_info_list.get(pos).getNameAr())
                                store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                                store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                                store_array.setLatitude(store_info_list.get(pos).getLatitude())
                                store_array.setLongitude(store_info_list.get(pos).getLongitude())
                                store_array.setCurrentDateTime(
                                    store_info_list.get(
                                        pos
                                    ).getCurrentDateTime()
                                )
                                // A null business date is stored as "" so that the copied entry
                                // never carries null for this field.
                                if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                    store_array.setShiftBusinessDate(
                                        store_info_list.get(pos).getShiftBusinessDate()
                                    )
                                } else {
                                    store_array.setShiftBusinessDate("")
                                }
                                store_array.setDistance(store_info_list.get(pos).getDistance())
                                store_array.setStore_distance(
                                    store_info_list.get(
                                        pos
                                    ).getStore_distance()
                                )
                                store_array.setStoreImg(
                                    store_info_list.get(
                                        pos
                                    ).getImagePath()
                                )
                                store_array.setId(store_info_list.get(pos).getId())
                                store_array.setStoreType(
                                    store_info_list.get(
                                        pos
                                    ).getStoreType()
                                )
                                store_array.setOpensInMinutes(
                                    store_info_list.get(
                                        pos
                                    ).getOpensInMinutes()
                                )
                                store_array.setStoreStatus(
                                    store_info_list.get(
                                        pos
                                    ).getStoreStatus()
                                )
                                store_array.setShiftOpen(
                                    store_info_list.get(
                                        pos
                                    ).isShiftOpen()
                                )
                                store_array.setOrderTypeBusy(
                                    store_info_list.get(
                                        pos
                                    ).getOrderTypeBusy()
                                )
                                store_array.set24x7(store_info_list.get(pos).is24x7())
                                store_array.setFavourite(
                                    store_info_list.get(
                                        pos
                                    ).getFavourite()
                                )
                                store_array.setPhone_no(
                                    store_info_list.get(
                                        pos
                                    ).getMobileNo()
                                )
                                // Shifts, facilities and segments are rebuilt as new objects, so
                                // the copies do not share these nested objects with storeList.
                                val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                for (index in store_info_list.get(pos).getShifts()
                                    .indices) {
                                    val shift = StoreInfoList1.Shift()
                                    shift.setId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getId()
                                    )
                                    shift.setShiftId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getShiftId()
                                    )
                                    shift.setWeekDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWeekDay()
                                    )
                                    shift.setWkDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWkDay()
                                    )
                                    shift.setStartTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartTime()
                                    )
                                    shift.setEndTime(
                                        store_info_list.get(pos).getShifts()
                                            .get(index).getEndTime()
                                    )
                                    shift.setStartDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartDateTime()
                                    )
                                    shift.setEndDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getEndDateTime()
                                    )
                                    shift.setClose(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).isClose()
                                    )
                                    shiftArray.add(shift)
                                }
                                val arr_facilities =
                                    java.util.ArrayList<StoreInfoList1.Facilities>()
                                for (j in store_info_list.get(pos)
                                    .getFacilities().indices) {
                                    val facilities = StoreInfoList1.Facilities()
                                    facilities.setId(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getId()
                                    )
                                    facilities.setNameEn(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameEn()
                                    )
                                    facilities.setNameAr(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameAr()
                                    )
                                    facilities.setImage(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getImage()
                                    )
                                    arr_facilities.add(facilities)
                                }
                                val arr_segments =
                                    java.util.ArrayList<StoreInfoList1.Segments>()
                                for (myCnt in store_info_list.get(pos)
                                    .getSegments().indices) {
                                    val segments = StoreInfoList1.Segments()
                                    segments.setId(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getId()
                                    )
                                    segments.setNameEn(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameEn()
                                    )
                                    segments.setNameAr(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameAr()
                                    )
                                    arr_segments.add(segments)
                                }
                                // An empty source list yields an empty list here, never null, so
                                // the adapter can iterate it directly.
                                store_array.setShifts(shiftArray)
                                store_array.setSegments(arr_segments)
                                store_array.setFacilities(arr_facilities)
                                store_list_search.add(store_array)
                            }
                        } else {
                            // With no store-type filter and no text filters, every store is
                            // copied. The result then has the same length and order as
                            // store_info_list.
                            val store_array = StoreInfoList1()
                            store_array.setNameEn(store_info_list.get(pos).getNameEn())
                            store_array.setNameAr(store_info_list.get(pos).getNameAr())
                            store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                            store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                            store_array.setLatitude(store_info_list.get(pos).getLatitude())
                            store_array.setLongitude(store_info_list.get(pos).getLongitude())
                            store_array.setCurrentDateTime(
                                store_info_list.get(
                                    pos
                                ).getCurrentDateTime()
                            )
                            // A missing business date becomes "" in the copy.
                            if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                store_array.setShiftBusinessDate(
                                    store_info_list.get(pos).getShiftBusinessDate()
                                )
                            } else {
                                store_array.setShiftBusinessDate("")
                            }
                            store_array.setDistance(store_info_list.get(pos).getDistance())
                            store_array.setStore_distance(
                                store_info_list.get(
                                    pos
                                ).getStore_distance()
                            )
                            store_array.setStoreImg(
                                store_info_list.get(
                                    pos
                                ).getImagePath()
                            )
                            store_array.setId(store_info_list.get(pos).getId())
                            store_array.setStoreType(
                                store_info_list.get(
                                    pos
                                ).getStoreType()
                            )
                            store_array.setOpensInMinutes(
                                store_info_list.get(
                                    pos
                                ).getOpensInMinutes()
                            )
                            store_array.setStoreStatus(
                                store_info_list.get(
                                    pos
                                ).getStoreStatus()
                            )
                            store_array.setShiftOpen(
                                store_info_list.get(
                                    pos
                                ).isShiftOpen()
                            )
                            store_array.setOrderTypeBusy(
                                store_info_list.get(
                                    pos
                                ).getOrderTypeBusy()
                            )
                            store_array.set24x7(store_info_list.get(pos).is24x7())
                            store_array.setFavourite(
                                store_info_list.get(
                                    pos
                                ).getFavourite()
                            )
                            store_array.setPhone_no(
                                store_info_list.get(
                                    pos
                                ).getMobileNo()
                            )
                            // Shifts are copied in their original order, one new Shift per source
                            // shift.
                            val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                            for (index in store_info_list.get(pos).getShifts()
                                .indices) {
                                val shift = StoreInfoList1.Shift()
                                shift.setId(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getId()
                                )
                                shift.setShiftId(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getShiftId()
                                )
                                shift.setWeekDay(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getWeekDay()
                                )
                                shift.setWkDay(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getWkDay()
                                )
                                shift.setStartTime(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getStartTime()
                                )
                                shift.setEndTime(
                                    store_info_list.get(pos).getShifts()
                                        .get(index).getEndTime()
                                )
                                shift.setStartDateTime(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getStartDateTime()
                                )
                                shift.setEndDateTime(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getEndDateTime()
                                )
                                shift.setClose(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).isClose()
                                )
                                shiftArray.add(shift)
                            }
                            val arr_facilities =
                                java.util.ArrayList<StoreInfoList1.Facilities>()
                            for (j in store_info_list.get(pos)
                                .getFacilities().indices) {
                                val facilities = StoreInfoList1.Facilities()
                                facilities.setId(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getId()
                                )
                                facilities.setNameEn(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getNameEn()
                                )
                                facilities.setNameAr(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getNameAr()
                                )
                                facilities.setImage(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getImage()
                                )
                                arr_facilities.add(facilities)
                            }
                            val arr_segments =
                                java.util.ArrayList<StoreInfoList1.Segments>()
                            for (myCnt in store_info_list.get(pos)
                                .getSegments().indices) {
                                val segments = StoreInfoList1.Segments()
                                segments.setId(
                                    store_info_list.get(pos)
                                        .getSegments().get(myCnt).getId()
                                )
                                segments.setNameEn(
                                    store_info_list.get(pos)
                                        .getSegments().get(myCnt).getNameEn()
                                )
                                segments.setNameAr(
                                    store_info_list.get(pos)
                                        .getSegments().get(myCnt).getNameAr()
                                )
                                arr_segments.add(segments)
                            }
                            store_array.setShifts(shiftArray)
                            store_array.setSegments(arr_segments)
                            store_array.setFacilities(arr_facilities)
                            store_list_search.add(store_array)
                        }
                    }
                }else if (!facility_name.equals("") && segment_name.equals("")){
                    // This branch applies only the facility filter. Segments play no part in
                    // selection, though they are still copied.
                    for (xIndex  in store_info_list.indices) {
                        if (storeType != -1) {
                            // A store whose type differs from storeType is skipped before its
                            // facilities are examined.
                            if (store_info_list.get(xIndex).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // -1 once the store has been added, so it is added only once
                                var beginFlag = xIndex
                                // Every facility is tested, but the beginFlag guard lets only the
                                // first match build an entry, so a store with two matching
                                // facilities is listed once.
                                for (j in store_info_list.get(xIndex).getFacilities().indices) {
                                    // Matching asks whether each facility's English name occurs as
                                    // a substring anywhere in facility_name. So facility_name
                                    // "WiFi,Parking" matches a store that has either "WiFi" or
                                    // "Parking". Arabic names never take part in filtering.
                                    if (facility_name.contains(store_info_list.get(xIndex).getFacilities().get(j).getNameEn())
                                        && beginFlag == xIndex
                                    ) {
                                        val store_array = StoreInfoList1()
                                        store_array.setNameEn(store_info_list.get(xIndex).getNameEn())
                                        store_array.setNameAr(store_info_list.get(xIndex).getNameAr())
                                        store_array.setAddressEn(store_info_list.get(xIndex).getAddressEn())
                                        store_array.setAddressAr(store_info_list.get(xIndex).getAddressAr())
                                        store_array.setLatitude(store_info_list.get(xIndex).getLatitude())
                                        store_array.setLongitude(store_info_list.get(xIndex).getLongitude())
                                        store_array.setCurrentDateTime(
                                            store_info_list.get(
                                                xIndex
                                            ).getCurrentDateTime()
                                        )
                                        // A null business date becomes "" in the copy.
                                        if (store_info_list.get(xIndex).getShiftBusinessDate() != null) {
                                            store_array.setShiftBusinessDate(
                                                store_info_list.get(xIndex).getShiftBusinessDate()
                                            )
                                        } else {
                                            store_array.setShiftBusinessDate("")
                                        }
                                        store_array.setDistance(store_info_list.get(xIndex).getDistance())
                                        store_array.setStore_distance(
                                            store_info_list.get(
                                                xIndex
                                            ).getStore_distance()
                                        )
                                        store_array.setStoreImg(
                                            store_info_list.get(
                                                xIndex
                                            ).getImagePath()
                                        )
                                        store_array.setId(store_info_list.get(xIndex).getId())
                                        store_array.setStoreType(
                                            store_info_list.get(
                                                xIndex
                                            ).getStoreType()
                                        )
                                        store_array.setOpensInMinutes(
                                            store_info_list.get(
                                                xIndex
                                            ).getOpensInMinutes()
                                        )
                                        store_array.setStoreStatus(
                                            store_info_list.get(
                                                xIndex
                                            ).getStoreStatus()
                                        )
                                        store_array.setShiftOpen(
                                            store_info_list.get(
                                                xIndex
                                            ).isShiftOpen()
                                        )
                                        store_array.setOrderTypeBusy(
                                            store_info_list.get(
                                                xIndex
                                            ).getOrderTypeBusy()
                                        )
                                        store_array.set24x7(store_info_list.get(xIndex).is24x7())
                                        store_array.setFavourite(
                                            store_info_list.get(
                                                xIndex
                                            ).getFavourite()
                                        )
                                        store_array.setPhone_no(
                                            store_info_list.get(
                                                xIndex
                                            ).getMobileNo()
                                        )
                                        val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                        for (index in store_info_list.get(xIndex)
                                            .getShifts().indices) {
                                            val shift = StoreInfoList1.Shift()
                                            shift.setId(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getId()
                                            )
                                            shift.setShiftId(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getShiftId()
                                            )
                                            shift.setWeekDay(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getWeekDay()
                                            )
                                            shift.setWkDay(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getWkDay()
                                            )
                                            shift.setStartTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getStartTime()
                                            )
                                            shift.setEndTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getEndTime()
                                            )
                                            shift.setStartDateTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index)
                                                    .getStartDateTime()
                                            )
                                            shift.setEndDateTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getEndDateTime()
                                            )
                                            shift.setClose(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).isClose()
                                            )
                                            shiftArray.add(shift)
                                        }
                                        // All of the store's facilities are copied here, not just
                                        // the one that matched the filter.
                                        val arr_facilities =
                                            java.util.ArrayList<StoreInfoList1.Facilities>()
                                        for (myCnt in store_info_list.get(xIndex)
                                            .getFacilities().indices) {
                                            val facilities = StoreInfoList1.Facilities()
                                            facilities.setId(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getId()
                                            )
                                            facilities.setNameEn(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getNameEn()
                                            )
                                            facilities.setNameAr(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getNameAr()
                                            )
                                            facilities.setImage(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getImage()
                                            )
                                            arr_facilities.add(facilities)
                                        }
                                        val arr_segments =
                                            java.util.ArrayList<StoreInfoList1.Segments>()
                                        for (myCnt in store_info_list.get(xIndex)
                                            .getSegments().indices) {
                                            val segments = StoreInfoList1.Segments()
                                            segments.setId(
                                                store_info_list.get(xIndex)
                                                    .getSegments().get(myCnt).getId()
                                            )
                                            segments.setNameEn(
                                                store_info_list.get(xIndex)
                                                    .getSegments().get(myCnt).getNameEn()
                                            )
                                            segments.setNameAr(
                                                store_info_list.get(xIndex)
                                                    .getSegments().get(myCnt).getNameAr()
                                            )
                                            arr_segments.add(segments)
                                        }
                                        store_array.setShifts(shiftArray)
                                        store_array.setSegments(arr_segments)
                                        store_array.setFacilities(arr_facilities)
                                        store_list_search.add(store_array)
                                        // Setting beginFlag to -1 closes the guard, so later
                                        // matching facilities of this store add nothing.
                                        beginFlag = -1
                                    }
                                }
                            }
                        } else {
                            // With no store-type filter, every store is checked against the
                            // facility filter. beginFlag starts equal to xIndex and is set to -1
                            // after the first add, so each store is listed at most once.
                            var beginFlag = xIndex
                            for (j in store_info_list.get(xIndex).getFacilities().indices) {
                                // Each facility's English name is looked for as a substring of
                                // facility_name. Only the first match builds an entry, because
                                // beginFlag is then set to -1.
                                if (facility_name.contains(store_info_list.get(xIndex).getFacilities().get(j).getNameEn())
                                    && beginFlag == xIndex
                                ) {
                                    val store_array = StoreInfoList1()
                                    store_array.setNameEn(store_info_list.get(xIndex).getNameEn())
                                    store_array.setNameAr(store_info_list.get(xIndex).getNameAr())
                                    store_array.setAddressEn(store_info_list.get(xIndex).getAddressEn())
                                    store_array.setAddressAr(store_info_list.get(xIndex).getAddressAr())
                                    store_array.setLatitude(store_info_list.get(xIndex).getLatitude())
                                    store_array.setLongitude(store_info_list.get(xIndex).getLongitude())
                                    store_array.setCurrentDateTime(
                                        store_info_list.get(
                                            xIndex
                                        ).getCurrentDateTime()
                                    )
                                    // A null business date is replaced by "".
                                    if (store_info_list.get(xIndex).getShiftBusinessDate() != null) {
                                        store_array.setShiftBusinessDate(
                                            store_info_list.get(xIndex).getShiftBusinessDate()
                                        )
                                    } else {
                                        store_array.setShiftBusinessDate("")
                                    }
                                    store_array.setDistance(store_info_list.get(xIndex).getDistance())
                                    store_array.setStore_distance(
                                        store_info_list.get(
                                            xIndex
                                        ).getStore_distance()
                                    )
                                    store_array.setStoreImg(
                                        store_info_list.get(
                                            xIndex
                                        ).getImagePath()
                                    )
                                    store_array.setId(store_info_list.get(xIndex).getId())
                                    store_array.setStoreType(
                                        store_info_list.get(
                                            xIndex
                                        ).getStoreType()
                                    )
                                    store_array.setOpensInMinutes(
                                        store_info_list.get(
                                            xIndex
                                        ).getOpensInMinutes()
                                    )
                                    store_array.setStoreStatus(
                                        store_info_list.get(
                                            xIndex
                                        ).getStoreStatus()
                                    )
                                    store_array.setShiftOpen(
                                        store_info_list.get(
                                            xIndex
                                        ).isShiftOpen()
                                    )
                                    store_array.setOrderTypeBusy(
                                        store_info_list.get(
                                            xIndex
                                        ).getOrderTypeBusy()
                                    )
                                    store_array.set24x7(store_info_list.get(xIndex).is24x7())
                                    store_array.setFavourite(
                                        store_info_list.get(
                                            xIndex
                                        ).getFavourite()
                                    )
                                    store_array.setPhone_no(
                                        store_info_list.get(
                                            xIndex
                                        ).getMobileNo()
                                    )
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(xIndex)
                                        .getShifts().indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.setId(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getId()
                                        )
                                        shift.setShiftId(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getShiftId()
                                        )
                                        shift.setWeekDay(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getWeekDay()
                                        )
                                        shift.setWkDay(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getWkDay()
                                        )
                                        shift.setStartTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getStartTime()
                                        )
                                        shift.setEndTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getEndTime()
                                        )
                                        shift.setStartDateTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getStartDateTime()
                                        )
                                        shift.setEndDateTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getEndDateTime()
                                        )
                                        shift.setClose(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).isClose()
                                        )
                                        shiftArray.add(shift)
                                    }
                                    // The whole facility list of the store is copied, including
                                    // facilities that did not match.
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (myCnt in store_info_list.get(xIndex)
                                        .getFacilities().indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.setId(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getId()
                                        )
                                        facilities.setNameEn(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getNameEn()
                                        )
                                        facilities.setNameAr(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getNameAr()
                                        )
                                        facilities.setImage(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getImage()
                                        )
                                        arr_facilities.add(facilities)
                                    }
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(xIndex)
                                        .getSegments().indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.setId(
                                            store_info_list.get(xIndex)
                                                .getSegments().get(myCnt).getId()
                                        )
                                        segments.setNameEn(
                                            store_info_list.get(xIndex)
                                                .getSegments().get(myCnt).getNameEn()
                                        )
                                        segments.setNameAr(
                                            store_info_list.get(xIndex)
                                                .getSegments().get(myCnt).getNameAr()
                                        )
                                        arr_segments.add(segments)
                                    }
                                    store_array.setShifts(shiftArray)
                                    store_array.setSegments(arr_segments)
                                    store_array.setFacilities(arr_facilities)
                                    store_list_search.add(store_array)
                                    // This closes the guard for this store; the remaining
                                    // facilities are still looped over but add nothing.
                                    beginFlag = -1
                                }
                            }
                        }
                    }
                } else if (facility_name.equals("") && !segment_name.equals("")) {
                    // This branch applies only the segment filter. Facilities play no part in
                    // selection, though they are still copied.
                    for (i in store_info_list.indices) {
                        if (storeType != -1) {
                            // Stores of another type are skipped before their segments are
                            // examined.
                            if (store_info_list.get(i).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // -1 once the store has been added, so it is added only once
                                var beginFlag = i
                                // Each segment is tested, but only the first match builds an
                                // entry, so a store with several matching segments is still listed
                                // once.
                                for (j in store_info_list.get(i)
                                    .getSegments().indices) {
                                    // The segment's English name must occur somewhere inside
                                    // segment_name. For example, segment_name "Airport,Hospital"
                                    // matches a store with an "Airport" segment.
                                    if (segment_name.contains(store_info_list.get(i).getSegments()
                                            .get(j).getNameEn()
                                        ) && beginFlag == i
                                    ) {
                                        val store_array = StoreInfoList1()
                                        store_array.setNameEn(store_info_list.get(i).getNameEn())
                                        store_array.setNameAr(store_info_list.get(i).getNameAr())
                                        store_array.setAddressEn(store_info_list.get(i).getAddressEn())
                                        store_array.setAddressAr(store_info_list.get(i).getAddressAr())
                                        store_array.setLatitude(store_info_list.get(i).getLatitude())
                                        store_array.setLongitude(store_info_list.get(i).getLongitude())
                                        store_array.setCurrentDateTime(
                                            store_info_list.get(
                                                i
                                            ).getCurrentDateTime()
                                        )
                                        // A null business date is stored as "".
                                        if (store_info_list.get(i).getShiftBusinessDate() != null) {
                                            store_array.setShiftBusinessDate(
                                                store_info_list.get(i).getShiftBusinessDate()
                                            )
                                        } else {
                                            store_array.setShiftBusinessDate("")
                                        }
                                        store_array.setDistance(store_info_list.get(i).getDistance())
                                        store_array.setStore_distance(
                                            store_info_list.get(
                                                i
                                            ).getStore_distance()
                                        )
                                        store_array.setStoreImg(
                                            store_info_list.get(
                                                i
                                            ).getImagePath()
                                        )
                                        store_array.setId(store_info_list.get(i).getId())
                                        store_array.setStoreType(
                                            store_info_list.get(
                                                i
                                            ).getStoreType()
                                        )
                                        store_array.setOpensInMinutes(
                                            store_info_list.get(
                                                i
                                            ).getOpensInMinutes()
                                        )
                                        store_array.setStoreStatus(
                                            store_info_list.get(
                                                i
                                            ).getStoreStatus()
                                        )
                                        store_array.setShiftOpen(
                                            store_info_list.get(
                                                i
                                            ).isShiftOpen()
                                        )
                                        store_array.setOrderTypeBusy(
                                            store_info_list.get(
                                                i
                                            ).getOrderTypeBusy()
                                        )
                                        store_array.set24x7(store_info_list.get(i).is24x7())
                                        store_array.setFavourite(
                                            store_info_list.get(
                                                i
                                            ).getFavourite()
                                        )
                                        store_array.setPhone_no(
                                            store_info_list.get(
                                                i
                                            ).getMobileNo()
                                        )
                                        val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                        for (index in store_info_list.get(i)
                                            .getShifts().indices) {
                                            val shift = StoreInfoList1.Shift()
                                            shift.setId(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getId()
                                            )
                                            shift.setShiftId(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getShiftId()
                                            )
                                            shift.setWeekDay(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getWeekDay()
                                            )
                                            shift.setWkDay(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getWkDay()
                                            )
                                            shift.setStartTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getStartTime()
                                            )
                                            shift.setEndTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getEndTime()
                                            )
                                            shift.setStartDateTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index)
                                                    .getStartDateTime()
                                            )
                                            shift.setEndDateTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getEndDateTime()
                                            )
                                            shift.setClose(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).isClose()
                                            )
                                            shiftArray.add(shift)
                                        }
                                        val arr_facilities =
                                            java.util.ArrayList<StoreInfoList1.Facilities>()
                                        for (myCnt in store_info_list.get(i)
                                            .getFacilities().indices) {
                                            val facilities = StoreInfoList1.Facilities()
                                            facilities.setId(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getId()
                                            )
                                            facilities.setNameEn(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getNameEn()
                                            )
                                            facilities.setNameAr(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getNameAr()
                                            )
                                            facilities.setImage(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getImage()
                                            )
                                            arr_facilities.add(facilities)
                                        }
                                        // All of the store's segments are copied, not only the
                                        // matching one.
                                        val arr_segments =
                                            java.util.ArrayList<StoreInfoList1.Segments>()
                                        for (myCnt in store_info_list.get(i)
                                            .getSegments().indices) {
                                            val segments = StoreInfoList1.Segments()
                                            segments.setId(
                                                store_info_list.get(i)
                                                    .getSegments().get(myCnt).getId()
                                            )
                                            segments.setNameEn(
                                                store_info_list.get(i)
                                                    .getSegments().get(myCnt).getNameEn()
                                            )
                                            segments.setNameAr(
                                                store_info_list.get(i)
                                                    .getSegments().get(myCnt).getNameAr()
                                            )
                                            arr_segments.add(segments)
                                        }
                                        store_array.setShifts(shiftArray)
                                        store_array.setSegments(arr_segments)
                                        store_array.setFacilities(arr_facilities)
                                        store_list_search.add(store_array)
                                        // After the first match the guard is closed, so the store
                                        // is not added again.
                                        beginFlag = -1
                                    }
                                }
                            }
                        } else {
                            // With no store-type filter, every store is tested against
                            // segment_name. beginFlag is set to -1 after the first match so that
                            // the store is added once.
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .getSegments().indices) {
                                // This is a substring test of each segment's English name against
                                // segment_name. Arabic names are not used for matching.
                                if (segment_name.contains(store_info_list.get(i).getSegments()
                                        .get(j).getNameEn()
                                    ) && beginFlag == i
                                ) {
                                    val store_array = StoreInfoList1()
                                    store_array.setNameEn(store_info_list.get(i).getNameEn())
                                    store_array.setNameAr(store_info_list.get(i).getNameAr())
                                    store_array.setAddressEn(store_info_list.get(i).getAddressEn())
                                    store_array.setAddressAr(store_info_list.get(i).getAddressAr())
                                    store_array.setLatitude(store_info_list.get(i).getLatitude())
                                    store_array.setLongitude(store_info_list.get(i).getLongitude())
                                    store_array.setCurrentDateTime(
                                        store_info_list.get(
                                            i
                                        ).getCurrentDateTime()
                                    )
                                    // A null business date is replaced by "" in the copy.
                                    if (store_info_list.get(i).getShiftBusinessDate() != null) {
                                        store_array.setShiftBusinessDate(
                                            store_info_list.get(i).getShiftBusinessDate()
                                        )
                                    } else {
                                        store_array.setShiftBusinessDate("")
                                    }
                                    store_array.setDistance(store_info_list.get(i).getDistance())
                                    store_array.setStore_distance(
                                        store_info_list.get(
                                            i
                                        ).getStore_distance()
                                    )
                                    store_array.setStoreImg(
                                        store_info_list.get(
                                            i
                                        ).getImagePath()
                                    )
                                    store_array.setId(store_info_list.get(i).getId())
                                    store_array.setStoreType(
                                        store_info_list.get(
                                            i
                                        ).getStoreType()
                                    )
                                    store_array.setOpensInMinutes(
                                        store_info_list.get(
                                            i
                                        ).getOpensInMinutes()
                                    )
                                    store_array.setStoreStatus(
                                        store_info_list.get(
                                            i
                                        ).getStoreStatus()
                                    )
                                    store_array.setShiftOpen(
                                        store_info_list.get(
                                            i
                                        ).isShiftOpen()
                                    )
                                    store_array.setOrderTypeBusy(
                                        store_info_list.get(
                                            i
                                        ).getOrderTypeBusy()
                                    )
                                    store_array.set24x7(store_info_list.get(i).is24x7())
                                    store_array.setFavourite(
                                        store_info_list.get(
                                            i
                                        ).getFavourite()
                                    )
                                    store_array.setPhone_no(
                                        store_info_list.get(
                                            i
                                        ).getMobileNo()
                                    )
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(i)
                                        .getShifts().indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.setId(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getId()
                                        )
                                        shift.setShiftId(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getShiftId()
                                        )
                                        shift.setWeekDay(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getWeekDay()
                                        )
                                        shift.setWkDay(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getWkDay()
                                        )
                                        shift.setStartTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getStartTime()
                                        )
                                        shift.setEndTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getEndTime()
                                        )
                                        shift.setStartDateTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getStartDateTime()
                                        )
                                        shift.setEndDateTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getEndDateTime()
                                        )
                                        shift.setClose(
                                            store_info_list.get(i)
                                                .getShifts().get(index).isClose()
                                        )
                                        shiftArray.add(shift)
                                    }
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (myCnt in store_info_list.get(i)
                                        .getFacilities().indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.setId(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getId()
                                        )
                                        facilities.setNameEn(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getNameEn()
                                        )
                                        facilities.setNameAr(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getNameAr()
                                        )
                                        facilities.setImage(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getImage()
                                        )
                                        arr_facilities.add(facilities)
                                    }
                                    // The full segment list is copied, matched or not.
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(i)
                                        .getSegments().indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.setId(
                                            store_info_list.get(i)
                                                .getSegments().get(myCnt).getId()
                                        )
                                        segments.setNameEn(
                                            store_info_list.get(i)
                                                .getSegments().get(myCnt).getNameEn()
                                        )
                                        segments.setNameAr(
                                            store_info_list.get(i)
                                                .getSegments().get(myCnt).getNameAr()
                                        )
                                        arr_segments.add(segments)
                                    }
                                    store_array.setShifts(shiftArray)
                                    store_array.setSegments(arr_segments)
                                    store_array.setFacilities(arr_facilities)
                                    store_list_search.add(store_array)
                                    // This closes the guard for this store, so the remaining
                                    // segments cannot add it again.
                                    beginFlag = -1
                                }
                            }
                        }
                    }
                } else if (!facility_name.equals("") && !segment_name.equals("")) {
                    // With both a facility and a segment filter set, a store is kept when it
                    // matches either one, not both. posArray collects the indices of those stores.
                    // For example, with facility_name "WiFi" and segment_name "Airport", a store
                    // that has WiFi but no Airport segment is still listed.
                    val posArray = java.util.ArrayList<Int>()
                    for (i in store_info_list.indices) {
                        if (storeType != -1) {
                            // Only stores of the selected type can enter posArray through their
                            // facilities.
                            if (store_info_list.get(i).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                var beginFlag = i
                                for (j in store_info_list.get(i)
                                    .getFacilities().indices) {
                                    if (facility_name.contains(store_info_list.get(i).getFacilities()
                                            .get(j).getNameEn()
                                        ) && beginFlag == i
                                    ) {
                                        if (!posArray.contains(i)) posArray.add(i)
                                        // Setting beginFlag to 0 closes the guard for every store
                                        // except the one at index 0. There 0 == i, so the guard
                                        // stays open, and the posArray.contains check is what
                                        // keeps index 0 from being added twice.
                                        beginFlag = 0
                                    }
                                }
                            }
                        } else {
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .getFacilities().indices) {
                                if (facility_name.contains(store_info_list.get(i).getFacilities()
                                        .get(j).getNameEn()
                                    ) && beginFlag == i
                                ) {
                                    if (!posArray.contains(i)) // Only add if it does not exist
                                        posArray.add(i)
                                    // As in the typed branch, setting beginFlag to 0 leaves the
                                    // guard open when i is 0, so the contains check above does the
                                    // real work for the first store.
                                    beginFlag = 0
                                }
                            }
                        }
                        // This is a second pass over the same store, this time over its segments.
                        // An index already added through a facility is skipped by the contains
                        // check, so each store appears at most once in posArray.
                        if (storeType != -1) {
                            // Only stores of the selected type can enter posArray through their
                            // segments.
                            if (store_info_list.get(i).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                var beginFlag = i
                                for (j in store_info_list.get(i)
                                    .getSegments().indices) {
                                    if (segment_name.contains(store_info_list.get(i).getSegments()
                                            .get(j).getNameEn()
                                        ) && beginFlag == i
                                    ) {
                                        if (!posArray.contains(i)) posArray.add(i)
                                        // Setting beginFlag to 0 leaves the guard open for index
                                        // 0; the contains check is what stops a duplicate there.
                                        beginFlag = 0
                                    }
                                }
                            }
                        } else {
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .getSegments().indices) {
                                if (segment_name.contains(store_info_list.get(i).getSegments()
                                        .get(j).getNameEn()
                                    ) && beginFlag == i
                                ) {
                                    if (!posArray.contains(i)) // Only add if it does not exist
                                        posArray.add(i)
                                    // Setting beginFlag to 0 leaves the guard open for index 0;
                                    // the preceding contains check is what stops a duplicate
                                    // there.
                                    beginFlag = 0
                                }
                            }
                        }
                    }
                    // The output keeps the order of store_info_list, not the order in which
                    // indices entered posArray. posArray is only used to test membership.
                    for (pos  in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(pos).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // A store is copied only if the facility or the segment pass
                                // recorded its index.
                                if (posArray.contains(pos)) {
                                    val store_array = StoreInfoList1()
                                    store_array.setNameEn(store_info_list.get(pos).getNameEn())
                                    store_array.setNameAr(store_info_list.get(pos).getNameAr())
                                    store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                                    store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                                    store_array.setLatitude(store_info_list.get(pos).getLatitude())
                                    store_array.setLongitude(store_info_list.get(pos).getLongitude())
                                    store_array.setCurrentDateTime(
                                        store_info_list.get(
                                            pos
                                        ).getCurrentDateTime()
                                    )
                                    if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                        store_array.setShiftBusinessDate(
                                            store_info_list.get(pos).getShiftBusinessDate()
                                        )
                                    } else {
                                        store_array.setShiftBusinessDate("")
                                    }
                                    store_array.setDistance(store_info_list.get(pos).getDistance())
                                    store_array.setStore_distance(
                                        store_info_list.get(
                                            pos
                                        ).getStore_distance()
                                    )
                                    store_array.setStoreImg(
                                        store_info_list.get(
                                            pos
                                        ).getImagePath()
                                    )
                                    store_array.setId(store_info_list.get(pos).getId())
                                    store_array.setStoreType(
                                        store_info_list.get(
                                            pos
                                        ).getStoreType()
                                    )
                                    store_array.setOpensInMinutes(
                                        store_info_list.get(
                                            pos
                                        ).getOpensInMinutes()
                                    )
                                    store_array.setStoreStatus(
                                        store_info_list.get(
                                            pos
                                        ).getStoreStatus()
                                    )
                                    store_array.setShiftOpen(
                                        store_info_list.get(
                                            pos
                                        ).isShiftOpen()
                                    )
                                    store_array.setOrderTypeBusy(
                                        store_info_list.get(
                                            pos
                                        ).getOrderTypeBusy()
                                    )
                                    store_array.set24x7(store_info_list.get(pos).is24x7())
                                    store_array.setFavourite(
                                        store_info_list.get(
                                            pos
                                        ).getFavourite()
                                    )
                                    store_array.setPhone_no(
                                        store_info_list.get(
                                            pos
                                        ).getMobileNo()
                                    )
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(pos)
                                        .getShifts().indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.setId(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getId()
                                        )
                                        shift.setShiftId(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getShiftId()
                                        )
                                        shift.setWeekDay(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getWeekDay()
                                        )
                                        shift.setWkDay(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getWkDay()
                                        )
                                        shift.setStartTime(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getStartTime()
                                        )
                                        shift.setEndTime(
                                            store_info_list.get(pos).getShifts()
                                                .get(index).getEndTime()
                                        )
                                        shift.setStartDateTime(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getStartDateTime()
                                        )
                                        shift.setEndDateTime(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getEndDateTime()
                                        )
                                        shift.setClose(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).isClose()
                                        )
                                        shiftArray.add(shift)
                                    }
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (j in store_info_list.get(pos)
                                        .getFacilities().indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.setId(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getId()
                                        )
                                        facilities.setNameEn(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getNameEn()
                                        )
                                        facilities.setNameAr(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getNameAr()
                                        )
                                        facilities.setImage(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getImage()
                                        )
                                        arr_facilities.add(facilities)
                                    }
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(pos)
                                        .getSegments().indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.setId(
                                            store_info_list.get(pos)
                                                .getSegments().get(myCnt).getId()
                                        )
                                        segments.setNameEn(
                                            store_info_list.get(pos)
                                                .getSegments().get(myCnt).getNameEn()
                                        )
                                        segments.setNameAr(
                                            store_info_list.get(pos)
                                                .getSegments().get(myCnt).getNameAr()
                                        )
                                        arr_segments.add(segments)
                                    }
                                    store_array.setShifts(shiftArray)
                                    store_array.setSegments(arr_segments)
                                    store_array.setFacilities(arr_facilities)
                                    store_list_search.add(store_array)
                                }
                            }
                        } else {
                            // With no store-type filter, posArray alone decides which stores are
                            // copied.
                            if (posArray.contains(pos)) {
                                val store_array = StoreInfoList1()
                                store_array.setNameEn(store_info_list.get(pos).getNameEn())
                                store_array.setNameAr(store_info_list.get(pos).getNameAr())
                                store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                                store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                                store_array.setLatitude(store_info_list.get(pos).getLatitude())
                                store_array.setLongitude(store_info_list.get(pos).getLongitude())
                                store_array.setCurrentDateTime(
                                    store_info_list.get(
                                        pos
                                    ).getCurrentDateTime()
                                )
                                // A null business date becomes "".
                                if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                    store_array.setShiftBusinessDate(
                                        store_info_list.get(pos).getShiftBusinessDate()
                                    )
                                } else {
                                    store_array.setShiftBusinessDate("")
                                }
                                store_array.setDistance(store_info_list.get(pos).getDistance())
                                store_array.setStore_distance(
                                    store_info_list.get(
                                        pos
                                    ).getStore_distance()
                                )
                                store_array.setStoreImg(
                                    store_info_list.get(
                                        pos
                                    ).getImagePath()
                                )
                                store_array.setId(store_info_list.get(pos).getId())
                                store_array.setStoreType(
                                    store_info_list.get(
                                        pos
                                    ).getStoreType()
                                )
                                store_array.setOpensInMinutes(
                                    store_info_list.get(
                                        pos
                                    ).getOpensInMinutes()
                                )
                                store_array.setStoreStatus(
                                    store_info_list.get(
                                        pos
                                    ).getStoreStatus()
                                )
                                store_array.setShiftOpen(
                                    store_info_list.get(
                                        pos
                                    ).isShiftOpen()
                                )
                                store_array.setOrderTypeBusy(
                                    store_info_list.get(
                                        pos
                                    ).getOrderTypeBusy()
                                )
                                store_array.set24x7(store_info_list.get(pos).is24x7())
                                store_array.setFavourite(
                                    store_info_list.get(
                                        pos
                                    ).getFavourite()
                                )
                                store_array.setPhone_no(
                                    store_info_list.get(
                                        pos
                                    ).getMobileNo()
                                )
                                val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                for (index in store_info_list.get(pos)
                                    .getShifts().indices) {
                                    val shift = StoreInfoList1.Shift()
                                    shift.setId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getId()
                                    )
                                    shift.setShiftId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getShiftId()
                                    )
                                    shift.setWeekDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWeekDay()
                                    )
                                    shift.setWkDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWkDay()
                                    )
                                    shift.setStartTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartTime()
                                    )
                                    shift.setEndTime(
                                        store_info_list.get(pos).getShifts()
                                            .get(index).getEndTime()
                                    )
                                    shift.setStartDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartDateTime()
                                    )
                                    shift.setEndDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getEndDateTime()
                                    )
                                    shift.setClose(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).isClose()
                                    )
                                    shiftArray.add(shift)
                                }
                                val arr_facilities =
                                    java.util.ArrayList<StoreInfoList1.Facilities>()
                                for (j in store_info_list.get(pos)
                                    .getFacilities().indices) {
                                    val facilities = StoreInfoList1.Facilities()
                                    facilities.setId(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getId()
                                    )
                                    facilities.setNameEn(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameEn()
                                    )
                                    facilities.setNameAr(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameAr()
                                    )
                                    facilities.setImage(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getImage()
                                    )
                                    arr_facilities.add(facilities)
                                }
                                val arr_segments =
                                    java.util.ArrayList<StoreInfoList1.Segments>()
                                for (myCnt in store_info_list.get(pos)
                                    .getSegments().indices) {
                                    val segments = StoreInfoList1.Segments()
                                    segments.setId(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getId()
                                    )
                                    segments.setNameEn(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameEn()
                                    )
                                    segments.setNameAr(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameAr()
                                    )
                                    arr_segments.add(segments)
                                }
                                store_array.setShifts(shiftArray)
                                store_array.setSegments(arr_segments)
                                store_array.setFacilities(arr_facilities)
                                store_list_search.add(store_array)
                            }
                        }
                    }
                    Log.i("TAG", "pos: " + posArray.size)
                }
                Log.i("TAG", "store_list_search.size: " + store_list_search.size)

                /*filter sheet*/

                filter_nameEn.clear()
                filter_nameAr.clear()
                filter_id.clear()
                // The three lists are read together by index k below, so names and ids must be
                // added in the same order. The ids 1 to 4 choose the item source: order types,
                // store types, facilities and segments.
                filter_nameEn.add("Order Type")
                filter_nameEn.add("Store Type")
                filter_nameEn.add("Facilities")
                filter_nameEn.add("Segments")
                // The Arabic group names come from resources. The English ones are fixed text.
                filter_nameAr.add(resources.getString(R.string.order_type_ar))
                filter_nameAr.add(resources.getString(R.string.store_type_ar))
                filter_nameAr.add(resources.getString(R.string.facilities_ar))
                filter_nameAr.add(resources.getString(R.string.segments_ar))
                filter_id.add(1)
                filter_id.add(2)
                filter_id.add(3)
                filter_id.add(4)

                for(k in filter_nameEn.indices){
                    val filterList =  StoreFilterList.FiltersGroupEntity()
                    filterList.setNameEn(filter_nameEn.get(k))
                    filterList.setNameAr(filter_nameAr.get(k))
                    filterList.setId(filter_id.get(k))
                    // Only ids 1 to 4 carry items. A group with any other id would be added with
                    // no items set.
                    val filter_array = filter_id.get(k)
                    if (filter_array == 1) {
                        val filter_orderArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_order_type.indices) {
                            val filterOrdder = StoreFilterList.FilterItemsEntity()
                            filterOrdder.setId(filter_order_type.get(i).getId())
                            filterOrdder.setNameEn(filter_order_type.get(i).getNameEn())
                            filterOrdder.setNameAr(filter_order_type.get(i).getNameAr())
                            filterOrdder.setImage(filter_order_type.get(i).getImage())
                            // Each item records the id of its group. OrderTypeId holds the item's
                            // id only in this group and is 0 in the others. FilterId is 0 for
                            // every item.
                            filterOrdder.setGroupFilterId(1)
                            filterOrdder.setFilterId(0)
                            filterOrdder.setOrderTypeId( filter_order_type.get(i).getId())
                            filterOrdder.setStoreTypeId(0)
                            filterOrdder.setFacility(false)
                            filterOrdder.setSegment(false)
                            filter_orderArray.add(filterOrdder)
                        }
                        filterList.setFilterItems(filter_orderArray)
                    }

                    // store Type
                    if (filter_array == 2) {
                        val filter_storeArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_store_type.indices) {
                            val filterStore = StoreFilterList.FilterItemsEntity()
                            filterStore.setId(filter_store_type.get(i).getId())
                            filterStore.setNameEn(filter_store_type.get(i).getNameEn())
                            filterStore.setNameAr(filter_store_type.get(i).getNameAr())
                            filterStore.setImage(filter_store_type.get(i).getImage())
                            filterStore.setGroupFilterId(2)
                            filterStore.setFilterId(0)
                            filterStore.setOrderTypeId(0)
                            // StoreTypeId holds the item's id only in the store-type group.
                            // OrderTypeId is 0 here.
                            filterStore.setStoreTypeId( filter_store_type.get(i).getId())
                            filterStore.setFacility(false)
                            filterStore.setSegment(false)
                            filter_storeArray.add(filterStore)
                        }
                        filterList.setFilterItems(filter_storeArray)
                    }

                    // Facilities
                    if (filter_array == 3) {
                        val filter_facilityArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_facilities.indices) {
                            val filterFacility = StoreFilterList.FilterItemsEntity()
                            filterFacility.setId(filter_facilities.get(i).getId())
                            filterFacility.setNameEn(filter_facilities.get(i).getNameEn())
                            filterFacility.setNameAr(filter_facilities.get(i).getNameAr())
                            filterFacility.setImage(filter_facilities.get(i).getImage())
                            filterFacility.setGroupFilterId(3)
                            filterFacility.setFilterId(0)
                            filterFacility.setOrderTypeId(0)
                            filterFacility.setStoreTypeId(0 )
                            // The Facility flag is true only for items of group 3.
                            filterFacility.setFacility(true)
                            filterFacility.setSegment(false)
                            filter_facilityArray.add(filterFacility)
                        }
                        filterList.setFilterItems(filter_facilityArray)
                    }
                    // Segments
                    if (filter_array == 4) {
                        val filter_segArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_segments.indices) {
                            val filterSegment = StoreFilterList.FilterItemsEntity()
                            filterSegment.setId(filter_segments.get(i).getId())
                            filterSegment.setNameEn(filter_segments.get(i).getNameEn())
                            filterSegment.setNameAr(filter_segments.get(i).getNameAr())
                            filterSegment.setImage(filter_segments.get(i).getImage())
                            filterSegment.setGroupFilterId(4)
                            filterSegment.setFilterId(0)
                            filterSegment.setOrderTypeId(0)
                            filterSegment.setStoreTypeId(0)
                            filterSegment.setFacility(false)
                            // The Segment flag is true only for items of group 4.
                            filterSegment.setSegment(true)
                            filter_segArray.add(filterSegment)
                        }
                        filterList.setFilterItems(filter_segArray)
                    }
                    // Groups are added in id order 1 to 4, matching the order of the name lists.
                    storeFilterlist.add(filterList)
                  }



                // Gson serializes a list as a JSON array, so the cast to JsonArray holds for
                // storeFilterlist.
                val filters_list_array = Gson().toJsonTree(storeFilterlist) as JsonArray
            /* Build the features list of each filtered store from its segments and facilities */
                for (i  in 0 until store_list_search.size){
                    // Features are built only for stores that passed the filters, after copying.
                    // Segment features are added before facility features, so they come first in
                    // each store's list.
                    var featuresLists = ArrayList<StoreInfoList1.FeaturesList>()

                    for (j in 0 until  store_list_search.get(i).getSegments().size){

                        val segmentList = StoreInfoList1.FeaturesList()

                        // Segment ids 1 to 6 each pick a fixed image name and set ImageBoolean to
                        // true. A segment with any other id still adds an entry, with none of
                        // these fields set here.
                        if (store_list_search.get(i).getSegments().get(j).getId() == 1){

                            segmentList.setFeaturesImage("store_details_airport")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 2){

                            segmentList.setFeaturesImage("store_details_hospital")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 3){

                            segmentList.setFeaturesImage("store_details_univer")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 4){

                            segmentList.setFeaturesImage("store_details_meeting")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 5){

                            segmentList.setFeaturesImage("store_details_shopping_mall")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 6){

                            segmentList.setFeaturesImage("store_details_family")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        featuresLists.add(segmentList)
                    }

                    for (j in 0 until  store_list_search.get(i).getFacilities().size){

                        val featureList = StoreInfoList1.FeaturesList()
                        // Facility entries take their image value from the data and are marked
                        // with ImageBoolean false, which sets them apart from the fixed segment
                        // images.
                        featureList.setFeaturesImage(store_list_search.get(i).getFacilities().get(j).getImage())
                        featureList.setFeatureName(store_list_search.get(i).getFacilities().get(j).getNameEn())
                        featureList.setImageBoolean(false)
                        val id = store_list_search.get(i).getFacilities().get(j).getId()
                        featuresLists.add(featureList)
                    }
                    // This replaces any feature list the copy held before, so repeated calls do
                    // not accumulate entries.
                    store_list_search.get(i).setFeaturesList(featuresLists)
                }

                // The list is vertical and not reversed. Its context is the activity passed in,
                // not this.
                val layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                // !! throws if store_list is null when this runs.
                store_list!!.setLayoutManager(layoutManager)

                Log.d("TAG","ActivityStoreListAdapter: $bannerboolean")
                // A new adapter is built on every call around the same store_list_search object.
                // bannerboolean is the companion value shared by all instances.
                madapter = StoreListAdapter(
                    this@StoreActivity,
                    store_list_search, makeAsFavListener, false,discoverboolean, bannerboolean,this@StoreActivity
                )
                store_list!!.setAdapter(madapter)
                // The empty-state view also shows when the response has stores but none of them
                // pass the current filters.
                if (store_list_search.size == 0) {
                    store_not_available!!.setVisibility(View.VISIBLE)
                } else {
                    store_not_available!!.setVisibility(View.GONE)
                }

    }
}
