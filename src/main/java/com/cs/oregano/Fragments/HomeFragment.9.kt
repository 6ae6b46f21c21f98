package com.cs.oregano.Fragments

import android.util.Log
import androidx.fragment.app.Fragment
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DashboardList.PopUpsEntity
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Models.DeckArrayList.BusySchedulePopupEntity
import com.cs.oregano.Models.DeckArrayList.FacilitiesPopupEntity
import com.cs.oregano.Models.DeckArrayList.SegmentsPopupEntity
import com.cs.oregano.Models.DeckArrayList.ShiftsPopupEntity
import com.cs.oregano.Models.DeckArrayList.StoreListPopupEntity

// Holds the deck-refresh logic: it finds the starting position in the pop-up list, then copies each
// pop-up and its nested store, busy-schedule, shift, facility and segment data into DeckArrayList entries.
class HomeFragment : Fragment() {
    private var popUps = ArrayList<PopUpsEntity>()
    private var deckArrayList = ArrayList<DeckArrayList>()

    private fun refreshDeck(reqCode: Int) {
        // Start one entry before the matching pop-up, or at the beginning when there is no match
        var startPosition = 0
        if (reqCode!=0) {
            for (i in 0 until popUps.size) {
                // reqCode 0 skips the search, and the first pop-up with a matching id wins if ids
                // repeat. With no match, startPosition stays 0 and the whole list is used.
                if (reqCode==popUps[i].id) {
                    // One entry before the match is kept. For example, a match at index 3 gives a
                    // start of 2, so the deck begins with popUps[2]. A match at index 0 has no
                    // earlier entry and stays at 0.
                    startPosition=if (i>0)  i-1 else i
                    break
                }
            }
        }
        Log.d("TAG", "refreshDeck: $startPosition")
        // The deck is rebuilt from scratch on every call. Pop-ups before startPosition are
        // dropped, and an empty popUps leaves the deck empty.
        deckArrayList.clear()
        // The deck keeps popUps order from startPosition to the end. For example, 5 pop-ups and a
        // start of 2 give 3 entries.
        for (i in startPosition until popUps.size) {
            val deckArrayItem = DeckArrayList()
            deckArrayItem.apply {
                id = popUps[i].id
                bannerName = popUps[i].bannerName
                bannerNameAr = popUps[i].bannerNameAr
                bannerImageEn = popUps[i].bannerImageEn
                bannerImageAr = popUps[i].bannerImageAr
                bannerStoreType = popUps[i].bannerStoreType
                isClick = popUps[i].isClick
                mainCategoryId = popUps[i].mainCategoryId
                mainCategoryEn = popUps[i].mainCategoryEn
                navigateTo = popUps[i].navigateTo
                externalUrl = popUps[i].externalUrl
                mainCategoryAr = popUps[i].mainCategoryAr
                categoryId = popUps[i].categoryId
                categoryEn = popUps[i].categoryEn
                categoryAr = popUps[i].categoryAr
                subCategoryId = popUps[i].subCategoryId
                subCategoryEn = popUps[i].subCategoryEn
                subCategoryAr = popUps[i].subCategoryAr
                itemId = popUps[i].itemId
                itemEn = popUps[i].itemEn
                itemAr = popUps[i].itemAr
                dineId = popUps[i].dineId
                takeAway = popUps[i].takeAway
                driveThru = popUps[i].driveThru
                delivery = popUps[i].delivery
                sequenceId = popUps[i].sequenceId
            }
            // Every nested entity and list here is a new object. Adding or removing items in the
            // deck's lists therefore leaves the lists held by popUps unchanged.
            val storeListArrayList = ArrayList<StoreListPopupEntity>()
            // storeList must be non-null on every pop-up from startPosition on. A null list or
            // null store throws NullPointerException partway through, leaving the deck cleared and
            // only partly filled.
            for (j in 0 until popUps[i].storeList!!.size) {
                val storeList = StoreListPopupEntity()
                storeList.id = popUps[i]!!.storeList!![j]!!.id
                storeList.storeCode = popUps[i]!!.storeList!![j]!!.storeCode
                storeList.nameEn = popUps[i]!!.storeList!![j]!!.nameEn
                storeList.nameAr = popUps[i]!!.storeList!![j]!!.nameAr
                storeList.descEn = popUps[i]!!.storeList!![j]!!.descEn
                storeList.descAr = popUps[i]!!.storeList!![j]!!.descAr
                storeList.landlineNo = popUps[i]!!.storeList!![j]!!.landlineNo
                storeList.latitude = popUps[i]!!.storeList!![j]!!.latitude
                storeList.storeType = popUps[i]!!.storeList!![j]!!.storeType
                storeList.longitude = popUps[i]!!.storeList!![j]!!.longitude
                storeList.distance = popUps[i]!!.storeList!![j]!!.distance
                storeList.store_distance = popUps[i]!!.storeList!![j]!!.store_distance
                storeList.mobileNo = popUps[i]!!.storeList!![j]!!.mobileNo
                storeList.addressEn = popUps[i]!!.storeList!![j]!!.addressEn
                storeList.addressAr = popUps[i]!!.storeList!![j]!!.addressAr
                storeList.exclusiveForWomen = popUps[i]!!.storeList!![j]!!.exclusiveForWomen
                storeList.storeStatus  = popUps[i]!!.storeList!![j]!!.storeStatus
                storeList.isTrending = popUps[i]!!.storeList!![j]!!.isTrending
                storeList.isActive = popUps[i]!!.storeList!![j]!!.isActive
                storeList.imagePath = popUps[i]!!.storeList!![j]!!.imagePath
                storeList.favourite = popUps[i]!!.storeList!![j]!!.favourite
                storeList.groupId = popUps[i]!!.storeList!![j]!!.groupId
                storeList.groupNameEn = popUps[i]!!.storeList!![j]!!.groupNameEn
                storeList.groupNameAr = popUps[i]!!.storeList!![j]!!.groupNameAr
                storeList.storeLaunchDate = popUps[i]!!.storeList!![j]!!.storeLaunchDate
                storeList.freeDrinkLimit = popUps[i]!!.storeList!![j]!!.freeDrinkLimit
                storeList.countryId = popUps[i]!!.storeList!![j]!!.countryId
                storeList.countryNameEn = popUps[i]!!.storeList!![j]!!.countryNameEn
                storeList.countryNameAr = popUps[i]!!.storeList!![j]!!.countryNameAr
                storeList.is24x7 = popUps[i]!!.storeList!![j]!!.is24x7
                storeList.isStoreCloseToday = popUps[i]!!.storeList!![j]!!.isStoreCloseToday
                storeList.isShiftOpen = popUps[i]!!.storeList!![j]!!.isShiftOpen
                storeList.currentDateTime = popUps[i]!!.storeList!![j]!!.currentDateTime

                val busyScheduleArrayList = ArrayList<BusySchedulePopupEntity>()
                // busySchedule, shifts, facilities and segments must each be non-null for every
                // store, or the refresh aborts the same way. An empty list just produces an empty
                // copy.
                for (k in 0 until popUps[i]!!.storeList!![j]!!.busySchedule!!.size) {
                    val busySchedule = BusySchedulePopupEntity()
                    busySchedule.orderTypeId = popUps[i]!!.storeList!![j]!!.busySchedule!![k]!!.orderTypeId
                    busySchedule.isBusy = popUps[i]!!.storeList!![j]!!.busySchedule!![k]!!.isBusy
                    busySchedule.opensInMinute = popUps[i]!!.storeList!![j]!!.busySchedule!![k]!!.opensInMinute

                    busyScheduleArrayList.add(busySchedule)
                }
                storeList.busySchedule = busyScheduleArrayList

                val shiftsArrayList = ArrayList<ShiftsPopupEntity>()
                for (k in 0 until popUps[i]!!.storeList!![j]!!.shifts!!.size) {
                    val shifts = ShiftsPopupEntity()
                    shifts.id = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.id
                    shifts.shiftId = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.shiftId
                    shifts.weekDay = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.weekDay
                    shifts.startDateTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.startDateTime
                    shifts.startTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.startTime
                    shifts.endDateTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.endDateTime
                    shifts.endTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.endTime
                    // The source's isClose is stored in the close field.
                    shifts.close = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.isClose
                    shifts.wkday = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.wkday
                    shifts.businessDate = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.businessDate

                    shiftsArrayList.add(shifts)
                }
                storeList.shifts = shiftsArrayList

                val facilitiesArrayList = ArrayList<FacilitiesPopupEntity>()
                for (k in 0 until popUps[i]!!.storeList!![j]!!.facilities!!.size) {
                    val facilities = FacilitiesPopupEntity()
                    facilities.id = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.id
                    facilities.nameEn = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.nameEn
                    facilities.nameAr = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.nameAr
                    facilities.image = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.image

                    facilitiesArrayList.add(facilities)
                }
                storeList.facilities = facilitiesArrayList

                val segmentsArrayList = ArrayList<SegmentsPopupEntity>()
                for (k in 0 until popUps[i]!!.storeList!![j]!!.segments!!.size) {
                    val segments = SegmentsPopupEntity()
                    segments.id = popUps[i]!!.storeList!![j]!!.segments!![k]!!.id
                    segments.nameEn = popUps[i]!!.storeList!![j]!!.segments!![k]!!.nameEn
                    segments.nameAr = popUps[i]!!.storeList!![j]!!.segments!![k]!!.nameAr
                    segmentsArrayList.add(segments)
                }
                storeList.segments = segmentsArrayList

                storeListArrayList.add(storeList)
            }

            // storeList is attached only after every nested list for this pop-up is built. A
            // pop-up with no stores still gets a deck entry with an empty store list.
            deckArrayList.add(deckArrayItem.apply {
                storeList = storeListArrayList
            })
        }
        // Logs the entry count, which equals popUps.size minus startPosition when every copy
        // succeeds.
        Log.d("TAG", "refreshDeck: "+deckArrayList.size)
    }
}
