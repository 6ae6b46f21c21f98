package com.cs.oregano.Activities

import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1

// This file shows part 6 of 11 of the ManualLocationActivity class. This part builds the store list
// for the currently selected story banner, filling in each store's shifts, facilities and segments.
// Members used here but declared in other parts:
//   fun StoryBannerClicked()
class ManualLocationActivity : AppCompatActivity() {
    private var pos = -1
    private var ordertypeId = -1
    private var store_list_search: java.util.ArrayList<StoreInfoList1> = java.util.ArrayList<StoreInfoList1>()
    private var story_banner_list: ArrayList<DashboardList.StoriesBannersEntity> = ArrayList()
    /**
     * Appends one StoreInfoList1 per store of the banner at pos to store_list_search, without
     * clearing it first. pos must be a valid index into story_banner_list; its initial value of -1
     * would throw.
     */
    fun StoryStoreDetails() {
        if (story_banner_list.get(pos).storeList != null) {
            // Stores are copied only for bannerStoreType 0. Any other type leaves
            // store_list_search unchanged.
            if (story_banner_list.get(pos).bannerStoreType == 0) {
                val store_size = story_banner_list.get(pos).storeList!!.size
                for (i in 0 until store_size) {
                    var opensInMinute = 0
                    var orderTypeBusy = false
                    // Only the first busySchedule entry is consulted, and only when it matches the
                    // current ordertypeId. In every other case the store keeps opensInMinute 0 and
                    // orderTypeBusy false.
                    if (story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.size > 0) {
                        if (ordertypeId == story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!.orderTypeId) {
                            if (story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!.isBusy) {
                                opensInMinute = story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!
                                        .opensInMinute
                                // Inside the isBusy check this always assigns true.
                                orderTypeBusy = story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!.isBusy
                            }
                        }
                    }
                    val infoList = StoreInfoList1()
                    infoList.nameEn = story_banner_list.get(pos).storeList!!.get(i)!!.nameEn
                    infoList.nameAr = story_banner_list.get(pos).storeList!!.get(i)!!.nameAr
                    infoList.addressEn = story_banner_list.get(pos).storeList!!.get(i)!!.addressEn
                    infoList.addressAr = story_banner_list.get(pos).storeList!!.get(i)!!.addressAr
                    infoList.latitude = story_banner_list.get(pos).storeList!!.get(i)!!.latitude
                    infoList.longitude = story_banner_list.get(pos).storeList!!.get(i)!!.longitude
                    infoList.currentDateTime = story_banner_list.get(pos).storeList!!.get(i)!!.currentDateTime
                    // The distance is left blank for stores built from a banner.
                    infoList.distance = ""
                    infoList.id = story_banner_list.get(pos).storeList!!.get(i)!!.id
                    infoList.storeType = story_banner_list.get(pos).storeList!!.get(i)!!.storeType
                    infoList.opensInMinutes = opensInMinute
                    infoList.storeStatus = story_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    infoList.isShiftOpen = story_banner_list.get(pos).storeList!!.get(i)!!.isShiftOpen
                    infoList.storeStatus = story_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    infoList.isOrderTypeBusy = orderTypeBusy
                    infoList.is24x7 = story_banner_list.get(pos).storeList!!.get(i)!!.is24x7
                    infoList.favourite = story_banner_list.get(pos).storeList!!.get(i)!!.favourite
                    // The !! throws if mobileNo is null. The shifts, facilities and segments lists
                    // below must also be non-null; an empty list simply gives an empty child list.
                    infoList.phone_no = story_banner_list.get(pos).storeList!!.get(i)!!.mobileNo!!

                    val shiftList: java.util.ArrayList<StoreInfoList1.Shift> = java.util.ArrayList<StoreInfoList1.Shift>()
                    val shift_size = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.size
                    for (j in 0 until shift_size) {
                        val shift = StoreInfoList1.Shift()
                        shift.id = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.id
                        shift.shiftId = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.shiftId
                        shift.weekDay = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.weekDay
                        shift.wkDay = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.wkday
                        shift.startTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.startTime
                        shift.endTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.endTime
                        shift.startDateTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.startDateTime
                        shift.endDateTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.endDateTime
                        shift.isClose = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.isClose
                        shiftList.add(shift)
                    }

                    val facilitiesList: java.util.ArrayList<StoreInfoList1.Facilities> =
                        java.util.ArrayList<StoreInfoList1.Facilities>()
                    val facilities_size = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.size
                    for (j in 0 until facilities_size) {
                        val facilities = StoreInfoList1.Facilities()
                        facilities.id = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.id
                        facilities.nameEn = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.nameEn
                        facilities.nameAr = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.nameAr
                        facilities.image = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.image
                        facilitiesList.add(facilities)
                    }

                    val segmentsList: java.util.ArrayList<StoreInfoList1.Segments> =
                        java.util.ArrayList<StoreInfoList1.Segments>()
                    val segments_size = story_banner_list.get(pos).storeList!!.get(i)!!.segments!!.size
                    for (j in 0 until segments_size) {
                        val segments = StoreInfoList1.Segments()
                        segments.id = story_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(j)!!.id
                        segments.nameEn = story_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(j)!!.nameEn
                        segments.nameAr = story_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(j)!!.nameAr
                        segmentsList.add(segments)
                    }

                    // The child lists are attached only after all three are fully built, so each
                    // store carries complete shifts, segments and facilities.
                    infoList.shifts = shiftList
                    infoList.segments = segmentsList
                    infoList.facilities = facilitiesList
                    store_list_search.add(infoList)
                }
            }
        }
        // Runs on every call, even when the banner has no store list or its bannerStoreType is not
        // 0 and nothing was added.
        StoryBannerClicked()
    }
}
