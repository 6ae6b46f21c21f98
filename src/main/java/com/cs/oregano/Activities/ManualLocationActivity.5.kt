package com.cs.oregano.Activities

import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1

class ManualLocationActivity : AppCompatActivity() {

    private var ordertypeId = -1
    private var popUps_banner_list = ArrayList<DashboardList.PopUpsEntity>()

    private var store_list_search = ArrayList<StoreInfoList1>()
    private var pos = -1

    // Copies the stores of the selected popup banner into the search list, then opens the banner.
    fun PopUpStoreDetails() {

        // pos must already index popUps_banner_list; at its initial -1 this line throws
        // IndexOutOfBoundsException. A null storeList skips everything, including
        // PopupBannerClicked().
        if (popUps_banner_list[pos].storeList != null) {
            // Only bannerStoreType 0 is handled. Any other type copies no stores and never opens
            // the banner.
            if (popUps_banner_list[pos].bannerStoreType == 0) {
                var opensInMinute = 0
                var isBusyBool = false
                for (i1 in 0 until popUps_banner_list[pos].storeList!!.size) {
                    // Reset for each store so one store's busy state never carries over to the
                    // next.
                    isBusyBool = false
                    opensInMinute = 0
                    // busySchedule must not be null. Only its first entry is checked, so a busy
                    // entry at index 1 or later is ignored.
                    if (popUps_banner_list[pos].storeList!![i1].busySchedule!!.size > 0) {
                        // A busy entry counts only when it is for the current ordertypeId. While
                        // ordertypeId is still -1, it counts only if the entry's orderTypeId is
                        // also -1.
                        if (ordertypeId == popUps_banner_list[pos].storeList!![i1].busySchedule!![0].orderTypeId) {
                            if (popUps_banner_list[pos].storeList!![i1].busySchedule!![0].isBusy!!) {
                                // opensInMinute is nonzero only for a store that is busy for this
                                // order type, for example an entry of (ordertypeId, busy, 15)
                                // gives 15.
                                opensInMinute = popUps_banner_list[pos].storeList!![i1].busySchedule!![0].opensInMinute
                                isBusyBool = popUps_banner_list[pos].storeList!![i1].busySchedule!![0].isBusy!!

                            } else {
                                opensInMinute = 0
                                isBusyBool = false
                            }
                        } else {
                            opensInMinute = 0
                            isBusyBool = false
                        }
                    } else {
                        opensInMinute = 0
                        isBusyBool = false
                    }

                    val storeObj = StoreInfoList1()
                    storeObj.nameEn = popUps_banner_list[pos].storeList!![i1].nameEn
                    storeObj.nameAr = popUps_banner_list[pos].storeList!![i1].nameAr
                    storeObj.addressEn = popUps_banner_list[pos].storeList!![i1].addressEn
                    storeObj.addressAr = popUps_banner_list[pos].storeList!![i1].addressAr
                    storeObj.latitude = popUps_banner_list[pos].storeList!![i1].latitude
                    storeObj.longitude = popUps_banner_list[pos].storeList!![i1].longitude
                    storeObj.currentDateTime = popUps_banner_list[pos].storeList!![i1].currentDateTime
                    storeObj.distance = ""
                    storeObj.id = popUps_banner_list[pos].storeList!![i1].id
                    storeObj.storeType = popUps_banner_list[pos].storeList!![i1].storeType
                    storeObj.opensInMinutes = opensInMinute
                    storeObj.storeStatus = popUps_banner_list[pos].storeList!![i1].storeStatus
                    storeObj.shiftOpen = popUps_banner_list[pos].storeList!![i1].isShiftOpen
                    storeObj.storeStatus = popUps_banner_list[pos].storeList!![i1].storeStatus
                    storeObj.orderTypeBusy = isBusyBool
                    storeObj.is24x7 = popUps_banner_list[pos].storeList!![i1].is24x7
                    storeObj.favourite = popUps_banner_list[pos].storeList!![i1].favourite
                    // mobileNo, shifts, facilities and segments must be non-null. A null throws
                    // partway through the loop, leaving earlier stores already added to
                    // store_list_search.
                    storeObj.phone_no = popUps_banner_list[pos].storeList!![i1].mobileNo!!
                    val data2 = ArrayList<StoreInfoList1.Shift>()
                    for (i2 in 0 until popUps_banner_list[pos].storeList!![i1].shifts!!.size) {
                        val objs = StoreInfoList1.Shift()
                        objs.id = popUps_banner_list[pos].storeList!![i1].shifts!![i2].id
                        objs.shiftId = popUps_banner_list[pos].storeList!![i1].shifts!![i2].shiftId
                        objs.weekDay = popUps_banner_list[pos].storeList!![i1].shifts!![i2].weekDay
                        objs.wkDay = popUps_banner_list[pos].storeList!![i1].shifts!![i2].wkday
                        objs.startTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].startTime
                        objs.endTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].endTime
                        objs.startDateTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].startDateTime
                        objs.endDateTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].endDateTime
                        objs.close = popUps_banner_list[pos].storeList!![i1].shifts!![i2].isClose
                        data2.add(objs)
                    }

                    val datas = ArrayList<StoreInfoList1.Facilities>()
                    for (i2 in 0 until popUps_banner_list[pos].storeList!![i1].facilities!!.size) {
                        val objs = StoreInfoList1.Facilities()
                        objs.id = popUps_banner_list[pos].storeList!![i1].facilities!![i2].id
                        objs.nameEn = popUps_banner_list[pos].storeList!![i1].facilities!![i2].nameEn
                        objs.nameAr = popUps_banner_list[pos].storeList!![i1].facilities!![i2].nameAr
                        objs.image = popUps_banner_list[pos].storeList!![i1].facilities!![i2].image

                        datas.add(objs)
                    }


                    val dataSeg = ArrayList<StoreInfoList1.Segments>()
                    for (i2 in 0 until popUps_banner_list[pos].storeList!![i1].segments!!.size) {

                        val objse = StoreInfoList1.Segments()
                        objse.id = popUps_banner_list[pos].storeList!![i1].segments!![i2].id
                        objse.nameEn = popUps_banner_list[pos].storeList!![i1].segments!![i2].nameEn
                        objse.nameAr = popUps_banner_list[pos].storeList!![i1].segments!![i2].nameAr

                        dataSeg.add(objse)
                    }

                    storeObj.shifts = data2
                    storeObj.segments = dataSeg
                    storeObj.facilities = datas
                    // Appends to the list; nothing in this method clears it first.
                    store_list_search.add(storeObj)
                }
                // Runs only after every store in the banner has been copied.
                PopupBannerClicked()
            }
        }
    }

}
