package com.cs.oregano.Activities

import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import java.util.ArrayList

class ManualLocationActivity : AppCompatActivity() {

    private var secondary_banner_list = ArrayList<DashboardList.SecondryBannersEntity>()

    /**
     * Must hold a valid index into secondary_banner_list before SecondaryStoreDetails runs; the
     * default -1 makes get(pos) throw.
     */
    var pos: Int = -1

    private var store_list_search = ArrayList<StoreInfoList1>()

    var ordertypeId: Int = -1

    // Copies the stores of the selected secondary banner into the search list,
    // then hands over to the banner click handler.
    fun SecondaryStoreDetails() {
        // A null storeList skips both the copy and SecondaryBannerClicked. A non-null but empty
        // list still reaches the handler.
        if (secondary_banner_list.get(pos).storeList != null) {
            // Stores are copied only for bannerStoreType 0. Any other type goes straight to
            // SecondaryBannerClicked without adding to store_list_search.
            if (secondary_banner_list!!.get(pos).bannerStoreType == 0) {
                for (i in secondary_banner_list!!.get(pos).storeList!!.indices) {

                    // Both values keep their defaults (false, 0) unless the first busy-schedule
                    // entry matches ordertypeId and is busy.
                    var can_schedule = false
                    var opensInMinutes = 0
                    // Only the first busySchedule entry is consulted. An empty schedule leaves the
                    // store not busy, but a null one throws.
                    if (secondary_banner_list.get(pos).storeList!!
                            .get(i)!!.busySchedule!!.size > 0
                    ) {
                        if (ordertypeId == secondary_banner_list.get(pos)
                                .storeList!!
                                .get(i)!!.busySchedule!!.get(0)!!.orderTypeId
                        ) {
                            // The result equals isBusy, and opensInMinute is read only in the busy
                            // case. Example: ordertypeId 2, entry orderTypeId 2, isBusy true,
                            // opensInMinute 30 gives orderTypeBusy true and opensInMinutes 30.
                            // With ordertypeId 1 it gives false and 0.
                            can_schedule = if (secondary_banner_list.get(pos)
                                    .storeList!!
                                    .get(i)!!.busySchedule!!.get(0)!!.isBusy
                            ) {
                                opensInMinutes = secondary_banner_list.get(pos)
                                    .storeList!!
                                    .get(i)!!.busySchedule!!.get(0)!!.opensInMinute
                                secondary_banner_list.get(pos)
                                    .storeList!!
                                    .get(i)!!.busySchedule!!.get(0)!!.isBusy
                            } else {
                                false
                            }
                        }
                    }
                    val storeInfoList1 = StoreInfoList1()
                    storeInfoList1.nameEn = secondary_banner_list.get(pos).storeList!!.get(i)!!.nameEn
                    storeInfoList1.nameAr = secondary_banner_list.get(pos).storeList!!.get(i)!!.nameAr
                    storeInfoList1.addressEn = secondary_banner_list.get(pos).storeList!!.get(i)!!.addressEn
                    storeInfoList1.addressAr = secondary_banner_list.get(pos).storeList!!.get(i)!!.addressAr
                    storeInfoList1.latitude = secondary_banner_list.get(pos).storeList!!.get(i)!!.latitude
                    storeInfoList1.longitude = secondary_banner_list.get(pos).storeList!!.get(i)!!.longitude
                    storeInfoList1.currentDateTime =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.currentDateTime
                    storeInfoList1.distance = secondary_banner_list.get(pos).storeList!!.get(i)!!.distance
                    storeInfoList1.store_distance =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.store_distance
                    storeInfoList1.id = secondary_banner_list.get(pos).storeList!!.get(i)!!.id
                    storeInfoList1.storeType = secondary_banner_list.get(pos).storeList!!.get(i)!!.storeType
                    storeInfoList1.opensInMinutes = opensInMinutes
                    storeInfoList1.storeStatus =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    storeInfoList1.shiftOpen = secondary_banner_list.get(pos).storeList!!.get(i)!!.isShiftOpen
                    storeInfoList1.storeStatus =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    storeInfoList1.orderTypeBusy = can_schedule
                    storeInfoList1.`24x7` = secondary_banner_list.get(pos).storeList!!.get(i)!!.is24x7
                    storeInfoList1.favourite = secondary_banner_list.get(pos).storeList!!.get(i)!!
                        .favourite
                    // A store with a null mobileNo throws here and stops the loop, so the stores
                    // after it are not added.
                    storeInfoList1.phone_no =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.mobileNo!!

                    // Each shift is rebuilt as a new StoreInfoList1.Shift, field by field. shifts
                    // must be non-null, and an empty list gives an empty result.
                    val shift = ArrayList<StoreInfoList1.Shift>()
                    for (k in secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.indices) {
                        val shift1: StoreInfoList1.Shift = StoreInfoList1.Shift()
                        shift1.setId(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.id)
                        shift1.setShiftId(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.shiftId)
                        shift1.setWeekDay(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.weekDay)
                        shift1.setWkDay(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(k)!!
                            .wkday)
                        shift1.setStartTime(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.startTime)
                        shift1.setEndTime(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.endTime)
                        shift1.setStartDateTime(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.startDateTime)
                        shift1.setEndDateTime(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.endDateTime)
                        shift1.setClose(secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(k)!!
                            .isClose)
                        shift.add(shift1)
                    }

                    // facilities must be non-null. Each entry is copied into a new Facilities
                    // object.
                    val f = ArrayList<StoreInfoList1.Facilities>()
                    for (k in secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.indices) {
                        val f1: StoreInfoList1.Facilities =
                            StoreInfoList1.Facilities()
                        f1.id = secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(k)!!
                            .id
                        f1.nameEn =
                            secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(k)!!
                                .nameEn
                        f1.nameAr =
                            secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(k)!!
                                .nameAr
                        f1.image = secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(
                            k
                        )!!.image

                        f.add(f1)
                    }

                    // segments must be non-null. Each entry is copied into a new Segments object.
                    val s = ArrayList<StoreInfoList1.Segments>()
                    for (k in secondary_banner_list.get(pos).storeList!!.get(i)!!.segments!!.indices) {
                        val s1: StoreInfoList1.Segments = StoreInfoList1.Segments()
                        s1.id = secondary_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(k)!!
                            .id
                        s1.nameEn = secondary_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(
                            k
                        )!!.nameEn
                        s1.nameAr = secondary_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(
                            k
                        )!!.nameAr

                        s.add(s1)
                    }

                    storeInfoList1.shifts = shift
                    storeInfoList1.segments = s
                    storeInfoList1.facilities = f

                    // Stores are appended and the list is never cleared here, so calling this
                    // again adds the same stores again.
                    store_list_search.add(storeInfoList1)
                }
            }

            SecondaryBannerClicked()
        }
    }

}
