package com.cs.oregano

import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import java.util.ArrayList

class MainActivity : AppCompatActivity() {


     var popUps = ArrayList<DashboardList.PopUpsEntity>()
    /**
     * This must be assigned before StoreDetails runs, or the first add throws
     * UninitializedPropertyAccessException.
     */
    lateinit var store_list_search: ArrayList<StoreInfoList1>

     /**
      * This must be a valid index into popUps, or StoreDetails throws IndexOutOfBoundsException.
      */
     var pos:Int=0
     /**
      * This is matched against the orderTypeId of each store's first busy schedule entry.
      */
     var ordertypeId:Int = 1


    // Copies the stores of the selected popup (busy state, shifts, facilities, segments)
    // into the search list, then runs the banner click handling.
    fun StoreDetails() {
        // Everything here, including BannerClicked, runs only when the selected popup has a store
        // list; a null list does nothing at all.
        if (popUps.get(pos).storeList!==null){
            // Only banner store type 0 copies stores into the search list; other types go straight
            // to BannerClicked.
            if (popUps.get(pos).bannerStoreType==0){
                for (i in 0 until   popUps.get(pos).storeList.size){
                    var open_in_min:Int=0
                    var isbusy:Boolean=false
                    if (popUps.get(pos).storeList.get(i).busySchedule.size>0){
                        // Only the first busy schedule entry is checked. If its order type differs
                        // from ordertypeId, the store counts as not busy and opens in 0 minutes.
                        if (ordertypeId==popUps.get(pos).storeList.get(i).busySchedule.get(0).orderTypeId){
                                // The minutes are kept only while busy, e.g. isBusy true with
                                // opensInMinute 15 gives 15, and isBusy false gives 0.
                                open_in_min=if (popUps.get(pos).storeList.get(i).busySchedule.get(0).isBusy)   popUps.get(pos).storeList.get(i).busySchedule.get(0).opensInMinute else 0
                                isbusy=popUps.get(pos).storeList.get(i).busySchedule.get(0).isBusy

                        }

                    }


                    var search_list_father: StoreInfoList1 = StoreInfoList1()
                    search_list_father.nameEn = popUps.get(pos).storeList.get(i).nameEn
                    search_list_father.nameAr = popUps.get(pos).storeList.get(i).nameAr
                    search_list_father.addressEn = popUps.get(pos).storeList.get(i).addressEn
                    search_list_father.addressAr = popUps.get(pos).storeList.get(i).addressAr
                    search_list_father.latitude = popUps.get(pos).storeList.get(i).latitude
                    search_list_father.longitude = popUps.get(pos).storeList.get(i).longitude
                    search_list_father.currentDateTime = popUps.get(pos).storeList.get(i).currentDateTime
                    search_list_father.distance =  "";
                    search_list_father.id = popUps.get(pos).storeList.get(i).id
                    search_list_father.storeType = popUps.get(pos).storeList.get(i).storeType
                    search_list_father.opensInMinutes = open_in_min
                    search_list_father.storeStatus =popUps.get(pos).storeList.get(i).storeStatus
                    search_list_father.setShiftOpen(popUps.get(pos).storeList.get(i).isShiftOpen)
                    search_list_father.setStoreStatus(popUps.get(pos).storeList.get(i).storeStatus)
                    search_list_father.setOrderTypeBusy(isbusy)
                    search_list_father.set24x7(popUps.get(pos).storeList.get(i).is24x7)
                    search_list_father.setFavourite(popUps.get(pos).storeList.get(i).favourite)
                    search_list_father.setPhone_no(popUps.get(pos).storeList.get(i).mobileNo)



                   // Shifts, facilities and segments are rebuilt as new objects, and an empty
                   // source list gives an empty list.
                   var shifts:ArrayList<StoreInfoList1.Shift> = ArrayList<StoreInfoList1.Shift>()
                    for (j in 0  until  popUps.get(pos).storeList.get(i).shifts.size ){
                        var shift:StoreInfoList1.Shift = StoreInfoList1.Shift()
                        shift.id = popUps.get(pos).storeList.get(i).shifts.get(j).id
                        shift.shiftId = popUps.get(pos).storeList.get(i).shifts.get(j).shiftId
                        shift.weekDay = popUps.get(pos).storeList.get(i).shifts.get(j).weekDay
                        shift.wkDay = popUps.get(pos).storeList.get(i).shifts.get(j).wkday
                        shift.startTime = popUps.get(pos).storeList.get(i).shifts.get(j).startTime
                        shift.endTime  = popUps.get(pos).storeList.get(i).shifts.get(j).endTime
                        shift.startDateTime = popUps.get(pos).storeList.get(i).shifts.get(j).startDateTime
                        shift.endDateTime = popUps.get(pos).storeList.get(i).shifts.get(j).endDateTime
                        shift.close = popUps.get(pos).storeList.get(i).shifts.get(j).isClose
                        shifts.add(shift)

                    }
                    var facilities:ArrayList<StoreInfoList1.Facilities> = ArrayList<StoreInfoList1.Facilities>()
                    for (j in 0  until  popUps.get(pos).storeList.get(i).facilities.size) {
                        var facilities_data: StoreInfoList1.Facilities = StoreInfoList1.Facilities()
                        facilities_data.id = popUps.get(pos).storeList.get(i).facilities.get(j).id
                        facilities_data.nameEn = popUps.get(pos).storeList.get(i).facilities.get(j).nameEn
                        facilities_data.nameAr = popUps.get(pos).storeList.get(i).facilities.get(j).nameAr
                        facilities_data.image = popUps.get(pos).storeList.get(i).facilities.get(j).image
                        facilities.add(facilities_data)

                    }
                 var segments: ArrayList<StoreInfoList1.Segments> = ArrayList<StoreInfoList1.Segments>()
                    for (j in 0  until  popUps.get(pos).storeList.get(i).segments.size) {
                        var segments_data: StoreInfoList1.Segments = StoreInfoList1.Segments()
                        segments_data.id = popUps.get(pos).storeList.get(i).segments.get(j).id
                        segments_data.nameEn = popUps.get(pos).storeList.get(i).segments.get(j).nameEn
                        segments_data.nameAr = popUps.get(pos).storeList.get(i).segments.get(j).nameAr
                        segments.add(segments_data)

                    }
                    search_list_father.shifts = shifts
                    search_list_father.segments= segments
                    search_list_father.facilities =facilities
                    // Stores are appended, never replaced, so entries from earlier calls stay in
                    // the list.
                    store_list_search.add(search_list_father)
                }

            }

            BannerClicked()

        }

    }

}
