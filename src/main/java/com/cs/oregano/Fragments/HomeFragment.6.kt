package com.cs.oregano.Fragments

import androidx.fragment.app.Fragment
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1

class HomeFragment : Fragment() {


    private var pos = -1

    private var bannerlist = ArrayList<DashboardList.BannersEntity>()
    private var store_list_search = ArrayList<StoreInfoList1>()


    private var ordertypeId = -1

    /**
     * Copies the stores of the banner at pos into store_list_search as StoreInfoList1 entries,
     * then calls BannerClicked. pos must be a valid index into bannerlist before this runs; at its
     * default of -1 the first lookup throws.
     */
    fun StoreDetails() {
        // With no store list on the banner, nothing is copied and BannerClicked is not called.
        if (bannerlist[pos].storeList != null) {
            // Only banners with bannerStoreType 0 copy stores; other types skip straight to
            // BannerClicked.
            if (bannerlist[pos].bannerStoreType == 0) {
                for (i in bannerlist[pos].storeList!!.indices) {
                    // These stay 0 and false unless the busy check below matches.
                    var opensInMinute = 0
                    var busy = false

                    // busySchedule must be non-null. Only its first entry is read, and only when
                    // that entry's orderTypeId equals ordertypeId and it is marked busy.
                    if (bannerlist[pos].storeList!![i].busySchedule!!.isNotEmpty()) {
                        if (ordertypeId == bannerlist[pos].storeList!![i].busySchedule!![0].orderTypeId) {
                            if (bannerlist[pos].storeList!![i].busySchedule!![0].isBusy) {
                                opensInMinute =
                                    bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.opensInMinute
                                busy = bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.isBusy
                            }
                        }
                    }

                    var storeList = StoreInfoList1()

                    storeList.nameEn = bannerlist[pos].storeList!![i]!!.nameEn
                    storeList.nameAr = bannerlist[pos].storeList!![i]!!.nameAr
                    storeList.addressEn = bannerlist[pos].storeList!![i]!!.addressEn
                    storeList.addressAr = bannerlist[pos].storeList!![i]!!.addressAr
                    storeList.latitude = bannerlist[pos].storeList!![i]!!.latitude
                    storeList.longitude = bannerlist[pos].storeList!![i]!!.longitude
                    storeList.currentDateTime = bannerlist[pos].storeList!![i]!!.currentDateTime
                    storeList.distance = bannerlist[pos].storeList!![i]!!.distance
                    storeList.store_distance = bannerlist[pos].storeList!![i]!!.store_distance
                    storeList.id = bannerlist[pos].storeList!![i]!!.id
                    storeList.storeType = bannerlist[pos].storeList!![i]!!.storeType
                    storeList.opensInMinutes = opensInMinute
                    storeList.storeStatus =
                        bannerlist[pos].storeList!![i]!!.storeStatus

                    storeList.shiftOpen =
                        bannerlist[pos].storeList!![i]!!.isShiftOpen
                    storeList.storeStatus =
                        bannerlist[pos].storeList!![i]!!.storeStatus
                    storeList.orderTypeBusy = busy
                    storeList.set24x7(
                        bannerlist[pos].storeList!![i]!!.is24x7
                    )
                    storeList.favourite = bannerlist[pos].storeList!![i]!!.favourite
                    // mobileNo must be non-null here or the copy throws.
                    storeList.phone_no = bannerlist[pos].storeList!![i]!!.mobileNo!!


                    val shiftList: ArrayList<StoreInfoList1.Shift> =
                        ArrayList<StoreInfoList1.Shift>()
                    // shifts, facilities and segments must each be non-null; an empty source list
                    // gives an empty copied list.
                    for (j in bannerlist[pos].storeList!![i]!!.shifts!!.indices) {
                        var shift = StoreInfoList1.Shift()
                        shift.id = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.id
                        shift.shiftId = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.shiftId
                        shift.weekDay = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.weekDay
                        shift.wkDay = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.wkday
                        shift.startTime = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.startTime
                        shift.endTime = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.endTime
                        shift.startDateTime =
                            bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.startDateTime
                        shift.endDateTime =
                            bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.endDateTime
                        shift.isClose = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.isClose
                        shiftList.add(shift)
                    }

                    val facilitiesList: ArrayList<StoreInfoList1.Facilities> =
                        ArrayList()
                    for (k in bannerlist[pos].storeList!![i]!!.facilities!!.indices) {
                        val facilities = StoreInfoList1.Facilities()
                        facilities.id = bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.id
                        facilities.nameEn =
                            bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.nameEn
                        facilities.nameAr =
                            bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.nameAr
                        facilities.image =
                            bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.image
                        facilitiesList.add(facilities)
                    }

                    val segmentsList: ArrayList<StoreInfoList1.Segments> =
                        ArrayList()
                    for (l in bannerlist[pos].storeList!![i]!!.segments!!.indices) {
                        val segments = StoreInfoList1.Segments()
                        segments.id = bannerlist[pos].storeList!!.get(i)!!.segments!!.get(l)!!.id
                        segments.nameEn =
                            bannerlist[pos].storeList!!.get(i)!!.segments!!.get(l)!!.nameEn
                        segments.nameAr =
                            bannerlist[pos].storeList!!.get(i)!!.segments!!.get(l)!!.nameAr
                        segmentsList.add(segments)
                    }

                    storeList.setShifts(shiftList)
                    storeList.setSegments(segmentsList)
                    storeList.setFacilities(facilitiesList)
                    // Appends to whatever store_list_search already holds; nothing in this method
                    // clears it, so repeated calls add the same stores again.
                    store_list_search.add(storeList)
                }
            }
            // Runs after the loop, so store_list_search already holds this banner's stores when
            // BannerClicked is called.
            BannerClicked()
        }
    }
}
