package com.cs.oregano

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DeckArrayList

class MainActivity : AppCompatActivity() {

    private lateinit var deckArrayList: ArrayList<DeckArrayList>
    private lateinit var popUps: ArrayList<DashboardList.PopUpsEntity>

    // Rebuilds the deck list from the popup entries. When reqCode matches a popup id,
    // the deck starts one entry before that popup; otherwise it starts at the first one.
    private fun refreshDeck(reqCode: Int) {
        var pos = 0
        // A reqCode of 0 skips the search. A code that matches no id also leaves pos at 0, so the
        // whole list is used.
        if (reqCode != 0) {
            for (i in 0 until popUps.size) {
                if (reqCode == popUps.get(i).id) {
                    // Stepping back one keeps the popup before the match at the front of the deck.
                    // For example, ids [5, 8, 9] with reqCode 9 match at i = 2, so pos = 1 and the
                    // deck holds ids 8 and 9. A match at index 0 has nothing before it, so it
                    // stays at 0.
                    if (i > 0)
                        pos = i - 1
                    else
                        pos = i
                    // Only the first popup with a matching id counts when ids repeat.
                    break
                }
            }
        }
        Log.d("TAG", "refreshDeck.pos: $pos")
        // Entries before pos are dropped rather than kept from the last build. Both lateinit lists
        // must be set before this runs, or access throws UninitializedPropertyAccessException.
        deckArrayList.clear()
        // pos is always below popUps.size when popUps is not empty, so the deck gets at least one
        // entry. An empty popUps leaves the deck empty.
        for (i in pos until popUps.size) {
            // Each popup gets its own store list, so deck entries share no list with each other.
            val storeListColl: ArrayList<DeckArrayList.StoreListPopupEntity> = ArrayList()
            // New entity objects are built at every level, so deck entries are separate objects
            // from the popUps entries they copy.
            val data = DeckArrayList()
            data.setId(popUps.get(i).id)
            data.setBannerName(popUps.get(i).bannerName)
            data.setBannerImageEn(popUps.get(i).bannerImageEn)
            data.setBannerImageAr(popUps.get(i).bannerImageAr)
            data.setIsClick(popUps.get(i).isClick)
            data.setMainCategoryId(popUps.get(i).mainCategoryId)
            data.setMainCategoryEn(popUps.get(i).mainCategoryEn)
            data.setMainCategoryAr(popUps.get(i).mainCategoryAr)
            data.setCategoryId(popUps.get(i).categoryId)
            data.setCategoryEn(popUps.get(i).categoryEn)
            data.setCategoryAr(popUps.get(i).categoryAr)
            data.setSubCategoryId(popUps.get(i).subCategoryId)
            data.setSubCategoryEn(popUps.get(i).subCategoryEn)
            data.setSubCategoryAr(popUps.get(i).subCategoryAr)
            data.setItemId(popUps.get(i).itemId)
            data.setItemEn(popUps.get(i).itemEn)
            data.setItemAr(popUps.get(i).itemAr)
            data.setDineId(popUps.get(i).dineId)
            data.setTakeAway(popUps.get(i).takeAway)
            data.setDriveThru(popUps.get(i).driveThru)
            data.setDelivery(popUps.get(i).delivery)
            data.setSequenceId(popUps.get(i).sequenceId)
            // Every popup must have a non-null storeList, or the !! throws NullPointerException.
            // An empty list is fine and gives a deck entry with no stores.
            for (j in 0 until popUps.get(i).storeList!!.size) {
                val store = DeckArrayList.StoreListPopupEntity()
                store.setId(popUps.get(i).storeList!!.get(j).id)
                store.setStoreCode(popUps.get(i).storeList!!.get(j).storeCode)
                store.setNameEn(popUps.get(i).storeList!!.get(j).nameEn)
                store.setNameAr(popUps.get(i).storeList!!.get(j).nameAr)
                store.setDescEn(popUps.get(i).storeList!!.get(j).descEn)
                store.setDescAr(popUps.get(i).storeList!!.get(j).descAr)
                store.setLandlineNo(popUps.get(i).storeList!!.get(j).landlineNo)
                store.setLatitude(popUps.get(i).storeList!!.get(j).latitude)
                store.setStoreType(popUps.get(i).storeList!!.get(j).storeType)
                store.setLongitude(popUps.get(i).storeList!!.get(j).longitude)
                store.setDistance(popUps.get(i).storeList!!.get(j).distance)
                store.setStore_distance(popUps.get(i).storeList!!.get(j).store_distance)
                store.setMobileNo(popUps.get(i).storeList!!.get(j).mobileNo)
                store.setAddressEn(popUps.get(i).storeList!!.get(j).addressEn)
                store.setAddressAr(popUps.get(i).storeList!!.get(j).addressAr)
                store.setExclusiveForWomen(popUps.get(i).storeList!!.get(j).exclusiveForWomen)
                store.setStoreStatus(popUps.get(i).storeList!!.get(j).storeStatus)
                store.setTrending(popUps.get(i).storeList!!.get(j).isTrending)
                store.setActive(popUps.get(i).storeList!!.get(j).isActive)
                store.setImagePath(popUps.get(i).storeList!!.get(j).imagePath)
                store.setFavourite(popUps.get(i).storeList!!.get(j).favourite)
                store.setGroupId(popUps.get(i).storeList!!.get(j).groupId)
                store.setGroupNameEn(popUps.get(i).storeList!!.get(j).groupNameEn)
                store.setGroupNameAr(popUps.get(i).storeList!!.get(j).groupNameAr)
                store.setStoreLaunchDate(popUps.get(i).storeList!!.get(j).storeLaunchDate)
                store.setFreeDrinkLimit(popUps.get(i).storeList!!.get(j).freeDrinkLimit)
                store.setCountryId(popUps.get(i).storeList!!.get(j).countryId)
                store.setCountryNameEn(popUps.get(i).storeList!!.get(j).countryNameEn)
                store.setCountryNameAr(popUps.get(i).storeList!!.get(j).countryNameAr)
                store.set24x7(popUps.get(i).storeList!!.get(j).is24x7)
                store.setStoreCloseToday(popUps.get(i).storeList!!.get(j).isStoreCloseToday)
                store.setShiftOpen(popUps.get(i).storeList!!.get(j).isShiftOpen)
                store.setCurrentDateTime(popUps.get(i).storeList!!.get(j).currentDateTime)
                val busySchedule: ArrayList<DeckArrayList.BusySchedulePopupEntity> = ArrayList()
                // busySchedule, shifts, facilities and segments must also be non-null for every
                // store. Empty lists give empty copies.
                for (bcollWo in popUps.get(i).storeList!!.get(j).busySchedule!!) {
                    val busySch = DeckArrayList.BusySchedulePopupEntity()
                    busySch.setOrderTypeId(bcollWo.orderTypeId)
                    busySch.setBusy(bcollWo.isBusy)
                    busySch.setOpensInMinute(bcollWo.opensInMinute)
                    busySchedule.add(busySch)
                }
                store.setBusySchedule(busySchedule)
                val shifts: ArrayList<DeckArrayList.ShiftsPopupEntity> = ArrayList()
                for (sColl in popUps.get(i).storeList!!.get(j).shifts!!) {
                    val shift = DeckArrayList.ShiftsPopupEntity()
                    shift.setId(sColl.id)
                    shift.setShiftId(sColl.shiftId)
                    shift.setWeekDay(sColl.weekDay)
                    shift.setStartDateTime(sColl.startDateTime)
                    shift.setStartTime(sColl.startTime)
                    shift.setEndDateTime(sColl.endDateTime)
                    shift.setEndTime(sColl.endTime)
                    shift.setClose(sColl.isClose)
                    shift.setWkday(sColl.wkday)
                    shift.setBusinessDate(sColl.businessDate)
                    shifts.add(shift)
                }
                store.setShifts(shifts)
                val facilList: ArrayList<DeckArrayList.FacilitiesPopupEntity> = ArrayList()

                for (bcollWo in popUps.get(i).storeList!!.get(j).facilities!!) {
                    val fcoll = DeckArrayList.FacilitiesPopupEntity()
                    fcoll.setId(bcollWo.id)
                    fcoll.setNameEn(bcollWo.nameEn)
                    fcoll.setNameAr(bcollWo.nameAr)
                    fcoll.setImage(bcollWo.image)
                    facilList.add(fcoll)
                }
                store.setFacilities(facilList)

                val segmentList: ArrayList<DeckArrayList.SegmentsPopupEntity> = ArrayList()
                for (bcollWo in popUps.get(i).storeList!!.get(j).segments!!) {
                    val scoll = DeckArrayList.SegmentsPopupEntity()
                    scoll.setId(bcollWo.id)
                    scoll.setNameEn(bcollWo.nameEn)
                    scoll.setNameAr(bcollWo.nameAr)
                    segmentList.add(scoll)
                }
                store.setSegments(segmentList)
                storeListColl.add(store)
            }
            data.setStoreList(storeListColl)
            deckArrayList.add(data)
        }
        Log.d("TAG", "refreshDeck.size: ${deckArrayList.size}")
    }
}
