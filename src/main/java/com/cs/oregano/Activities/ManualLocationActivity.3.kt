package com.cs.oregano.Activities

import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1

class ManualLocationActivity : AppCompatActivity() {

    //  Banners with their stores
    private var bannerlist = ArrayList<DashboardList.BannersEntity>()
    //  Store details taken from the selected banner
    private var store_list_search: ArrayList<StoreInfoList1> = ArrayList()
    //  Position of the selected banner
    private var pos = -1
    /**
     * Compared with the first busySchedule entry's orderTypeId to decide whether a store counts as
     * busy.
     */
    private var ordertypeId = -1

    //  Copies the stores of the banner at pos into store_list_search, then handles the banner click
    fun StoreDetails() {
        // When storeList is null nothing is copied and BannerClicked is not called. pos must
        // already index a banner in bannerlist, since the start value of -1 throws here.
        if (bannerlist[pos].storeList != null) {
            // Stores are copied only for bannerStoreType 0.
            if (bannerlist[pos].bannerStoreType == 0) {
                val storeDetailLength = bannerlist[pos].storeList!!.size
                for (i in 0 until storeDetailLength) {
                    var opensInMinutes = 0
                    var orderTypeBusy = false
                    // busySchedule must not be null. Only its first entry is checked, and only
                    // when that entry's orderTypeId equals ordertypeId and it is busy. In every
                    // other case the store gets opensInMinutes 0 and isOrderTypeBusy false.
                    if (bannerlist[pos].storeList!![i]!!.busySchedule!!.size > 0) {
                        if (ordertypeId == bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.orderTypeId) {
                            if (bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.isBusy) {
                                opensInMinutes =
                                    bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.opensInMinute
                                orderTypeBusy =
                                    bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.isBusy
                            }
                        }
                    }
                    val storeInfoList = StoreInfoList1()
                    storeInfoList.nameEn = bannerlist[pos].storeList!![i]!!.nameEn
                    storeInfoList.nameAr = bannerlist[pos].storeList!![i]!!.nameAr
                    storeInfoList.addressEn = bannerlist[pos].storeList!![i]!!.addressEn
                    storeInfoList.addressAr = bannerlist[pos].storeList!![i]!!.addressAr
                    storeInfoList.latitude = bannerlist[pos].storeList!![i]!!.latitude
                    storeInfoList.longitude = bannerlist[pos].storeList!![i]!!.longitude
                    storeInfoList.currentDateTime = bannerlist[pos].storeList!![i]!!.currentDateTime
                    storeInfoList.distance = bannerlist[pos].storeList!![i]!!.distance
                    storeInfoList.store_distance = bannerlist[pos].storeList!![i]!!.store_distance
                    storeInfoList.store_distance = bannerlist[pos].storeList!![i]!!.store_distance
                    storeInfoList.id = bannerlist[pos].storeList!![i]!!.id
                    storeInfoList.storeType = bannerlist[pos].storeList!![i]!!.storeType
                    storeInfoList.opensInMinutes = opensInMinutes
                    storeInfoList.storeStatus = bannerlist[pos].storeList!![i]!!.storeStatus
                    storeInfoList.isShiftOpen = bannerlist[pos].storeList!![i]!!.isShiftOpen
                    storeInfoList.storeStatus = bannerlist[pos].storeList!![i]!!.storeStatus
                    storeInfoList.isOrderTypeBusy = orderTypeBusy
                    storeInfoList.is24x7 = bannerlist[pos].storeList!![i]!!.is24x7
                    storeInfoList.favourite = bannerlist[pos].storeList!![i]!!.favourite
                    // mobileNo must not be null, or the copy throws.
                    storeInfoList.phone_no = bannerlist[pos].storeList!![i]!!.mobileNo!!
                    //Shift Arraylist
                    val shiftsList = ArrayList<StoreInfoList1.Shift>()
                    // shifts, facilities and segments must not be null. An empty list gives an
                    // empty copy.
                    val ShiftLength = bannerlist[pos].storeList!![i]!!.shifts!!.size
                    for (j in 0 until ShiftLength) {
                        val shiftsList1 = StoreInfoList1.Shift()
                        shiftsList1.id = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.id
                        shiftsList1.shiftId = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.shiftId
                        shiftsList1.weekDay = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.weekDay
                        shiftsList1.wkDay = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.wkday
                        shiftsList1.startTime = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.startTime
                        shiftsList1.endTime = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.endTime
                        shiftsList1.startDateTime =
                            bannerlist[pos].storeList!![i]!!.shifts!![j]!!.startDateTime
                        shiftsList1.endDateTime = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.endDateTime
                        shiftsList1.isClose = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.isClose
                        shiftsList.add(shiftsList1)
                    }
                    // Facilities Arraylist
                    val facilitesList = ArrayList<StoreInfoList1.Facilities>()
                    val FacilitesLength = bannerlist[pos].storeList!![i]!!.facilities!!.size
                    for (j in 0 until FacilitesLength) {
                        val facilites1 = StoreInfoList1.Facilities()
                        facilites1.id = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.id
                        facilites1.nameEn = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.nameEn
                        facilites1.nameAr = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.nameAr
                        facilites1.image = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.image
                        facilitesList.add(facilites1)
                    }
                    val segmentList = ArrayList<StoreInfoList1.Segments>()
                    val SegmentLength = bannerlist[pos].storeList!![i]!!.segments!!.size
                    for (j in 0 until SegmentLength) {
                        val segmentList1 = StoreInfoList1.Segments()
                        segmentList1.id = bannerlist[pos].storeList!![i]!!.segments!![j]!!.id
                        segmentList1.nameEn = bannerlist[pos].storeList!![i]!!.segments!![j]!!.nameEn
                        segmentList1.nameAr = bannerlist[pos].storeList!![i]!!.segments!![j]!!.nameAr
                        segmentList.add(segmentList1)
                    }
                    storeInfoList.shifts = shiftsList
                    storeInfoList.segments = segmentList
                    storeInfoList.facilities = facilitesList
                    // Appends to whatever store_list_search already holds, so stores from earlier
                    // calls stay in the list.
                    store_list_search.add(storeInfoList)
                }
            }
            // This runs after the copy so it sees the filled store_list_search. It is reached for
            // every bannerStoreType, including types that copy no stores.
            BannerClicked()
        }
    }

}
