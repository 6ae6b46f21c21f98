/*
 * Supplies the pages of a ViewPager that shows secondary banner images, with each page 80% of the
 * pager width, and turns a tap on a banner into navigation to another screen. instantiateItem
 * inflates a page, loads its image with Glide and attaches a click listener that branches on the
 * banner's navigateTo value. Taps that none of those branches handle go through
 * SecondaryBannerClickable, SecondaryStoreDetails and SecondaryBannerClicked, in that order. These
 * three methods share adapter fields rather than arguments: pos, ordertypeId, orderType and
 * store_list_search are overwritten on each such tap and read by the later steps. A single-store
 * banner is checked for open status, shift and busy state before its item or category screen
 * opens, and a one-button alert is shown otherwise.
 */
package com.cs.oregano.Adapters

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.CateringOrderActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Activities.WebViewActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomOrderTypeDialog
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Models.StoreInfoList1.Facilities
import com.cs.oregano.Models.StoreInfoList1.Segments
import com.cs.oregano.Models.StoreInfoList1.Shift
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker

/**
 * context is nullable and is force-unwrapped at nearly every startActivity call. activity feeds
 * GPSTracker, UserPreferences and the permission check. Intents are built with either one, but
 * every screen is started through context. secondary_banner_list is indexed by page position both
 * when a page is built and when its banner is tapped, so the item at that position must still
 * exist when the page is tapped.
 */
class SecondaryBannersAdapter(var context: FragmentActivity?, var secondary_banner_list: ArrayList<DashboardList.SecondryBannersEntity>, var activity: Activity) : PagerAdapter() {

    lateinit var ed_txt_ordertype: EditText
    lateinit var customOrderTypeDialog: CustomOrderTypeDialog
    /**
     * A new GPSTracker replaces this on every instantiateItem call. The click listeners read this
     * field at tap time rather than keeping a per-page copy, so a tap on any page checks the
     * tracker made for the page that was instantiated last.
     */
    lateinit var gps: GPSTracker
    /**
     * Set from the tapped banner's id only on the fallback path that opens ManualLocationActivity,
     * and sent there as the banner_id extra. It keeps its last value between taps.
     */
    var banner_id:Int = 0
    /**
     * Rebuilt on each tap that reaches SecondaryBannerClickable. It is cleared there and filled by
     * SecondaryStoreDetails only when the banner's bannerStoreType is 0. It is then passed whole
     * as the StoreList extra, and for single-store banners it is read at index 0.
     */
    var store_list_search=ArrayList<StoreInfoList1>()

    /**
     * Index into secondary_banner_list of the banner handled by SecondaryBannerClickable and the
     * two methods it leads to. Those methods read this field instead of taking a parameter, so
     * they are valid only after SecondaryBannerClickable has set it. At the starting value of -1,
     * any list lookup would throw.
     */
    var pos:Int=-1

    /**
     * Label and id of the order type picked for the tapped banner: the first enabled one, checked
     * in the order Dine-In 1, PickUp 3, Driver Thru 2, Delivery 4. When a banner enables none, the
     * picking code leaves both unchanged, so they keep the previous tap's values or their initial
     * empty string and -1.
     */
    var orderType : String = ""
    /**
     * ordertypeId is used in four places. It selects the branch in SecondaryBannerClicked (4
     * against any other value), it is compared with each store's first busySchedule entry, it is
     * passed to OrderTypeData, and it is sent as the ordertype extra to ManualLocationActivity.
     */
    var ordertypeId:Int=-1


    /**
     * instantiateItem returns the inflated page view itself as the page key, so a view matches a
     * key only when they are the same object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
    /**
     * One page per banner; an empty list gives a pager with no pages.
     */
    override fun getCount(): Int {
        return secondary_banner_list.size
    }

    /**
     * Builds one banner page, adds it to the container and returns the view as its key. The click
     * listener captures position, so each page keeps acting on the banner at that index. The
     * fields it writes (gps, orderType, ordertypeId, banner_id) are shared by the whole adapter
     * and reflect whichever page was built or tapped last.
     */
    @SuppressLint("SetTextI18n", "MissingPermission")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.second_banner_layout, container, false)

        val banners = view.findViewById<ImageView>(R.id.img_banners)
        // When the stored language equals "Ar", the image view is rotated by 180 degrees; any
        // other value leaves it upright. The other language checks in this adapter test for "En"
        // instead, so a value that is neither gets the Arabic texts there but an unrotated banner
        // here.
        if (LanguagePreferences(context).Language().equals("Ar")) {
  banners.setRotation(180f)
        }

        // The image path is always IMAGE_URL followed by bannerimageen, whatever the language.
        // context is force-unwrapped here, so a null context fails while the page is being built.
        Glide.with(context!!)
            .load(Constants.IMAGE_URL +secondary_banner_list.get(position).bannerimageen)
            .into(banners)
        Log.d("TAG", "banner: " + Constants.IMAGE_URL + secondary_banner_list.get(position).bannerimageen)

        gps = GPSTracker(activity)
        // Taps on a banner whose isclick is false do nothing. Otherwise navigateTo is tested
        // against 45, 40, 36, 35, 30, 25 and 15 in turn. The latitude check in the last else-if
        // runs only when none of these match, and the tap reaches SecondaryBannerClickable only
        // when that check also fails.
        banners.setOnClickListener(View.OnClickListener {
            if (secondary_banner_list.get(position).isclick) {

                Log.d("TAG", "isclick: " + secondary_banner_list.get(position).isclick)
                // For navigateTo 45, a logged-in user goes straight to SmileLoyalityActivity.
                // Otherwise the static HomeFragment.reward_view flag is set to true before
                // SignInActivity starts.
                if (secondary_banner_list.get(position).navigateTo==45){
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val intent = Intent(activity, SmileLoyalityActivity::class.java)
                        context!!.startActivity(intent)
                    } else {
                        HomeFragment.reward_view=true
                        val intent = Intent(activity, SignInActivity::class.java)
                        context!!.startActivity(intent)
                    }
                }else if (secondary_banner_list.get(position).navigateTo==40){
                    // no action for this banner type
                }else if (secondary_banner_list.get(position).navigateTo == 36) {
                    // Lists the order types this banner enables as labels and matching ids, in a
                    // fixed order so that index 0 is the one used. Example: takeAway and delivery
                    // true, dineid and driveThru false, give labels [PickUp, Delivery] and ids [3,
                    // 4].
                    val selectOrderLaterList: ArrayList<Any> = ArrayList()
                    val selectOrderLaterIdList: ArrayList<Any> = ArrayList()
                    selectOrderLaterList.clear()
                    if (secondary_banner_list.get(position).dineid) {
                        selectOrderLaterList.add("Dine-In")
                        selectOrderLaterIdList.add(1)
                    }
                    if (secondary_banner_list.get(position).takeAway) {
                        selectOrderLaterList.add("PickUp")
                        selectOrderLaterIdList.add(3)
                    }
                    if (secondary_banner_list.get(position).driveThru) {
                        selectOrderLaterList.add("Driver Thru")
                        selectOrderLaterIdList.add(2)
                    }
                    if (secondary_banner_list.get(position).delivery) {
                        selectOrderLaterList.add("Delivery")
                        selectOrderLaterIdList.add(4)
                    }
// Only the first entry is kept: in the example above, orderType becomes PickUp and ordertypeId
// becomes 3. With no flag set the block is skipped, and the values from an earlier tap stay in
// place.
if (selectOrderLaterList.size>0){
    orderType=selectOrderLaterList.get(0) as String
    ordertypeId=selectOrderLaterIdList.get(0) as Int
}
                    // Runtime location permission exists from Android 6.0 (API 23,
                    // VERSION_CODES.M), so canAccessLocation is consulted only there. On older
                    // versions this path skips the location check and opens StoreActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (canAccessLocation()) {
                            // With fine location granted, a latitude of exactly 0.0 together with
                            // Constants.manualloc false opens ManualLocationActivity, passing
                            // discoverboolean and the chosen ordertype. Any other latitude, or
                            // manualloc true, records the order type and opens StoreActivity.
                            if (gps.getLatitude()==0.0&&!Constants.manualloc) {
                                val intent = Intent(activity, ManualLocationActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                intent.putExtra("ordertype", ordertypeId)
                                context!!.startActivity(intent)
                                Log.d("TAG", "ordertype: " + ordertypeId)
                            } else {
                                // OrderTypeData receives the chosen id and 0 before StoreActivity
                                // starts. The ManualLocationActivity path above does not call it
                                // and instead passes the id as the ordertype extra.
                                LanguagePreferences(activity).OrderTypeData(ordertypeId,0)
                                val intent = Intent(activity, StoreActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                context!!.startActivity(intent)
                            }
                        } else {
                            // Without fine location permission, the same latitude and manualloc
                            // test chooses between the two screens; here the intents and
                            // preferences are built from context rather than activity.
                            if (gps.getLatitude()==0.0&&!Constants.manualloc) {
                                val intent = Intent(context, ManualLocationActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                intent.putExtra("ordertype", ordertypeId)
                                context!!.startActivity(intent)
                                Log.d("TAG", "ordertype: " + ordertypeId)
                            } else {
                                LanguagePreferences(context).OrderTypeData(ordertypeId,0)
                                val intent = Intent(context, StoreActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                context!!.startActivity(intent)
                            }
                        }
                    } else {
                        // Below API 23 there is no latitude test: the order type is recorded and
                        // StoreActivity opens with discoverboolean true.
                        LanguagePreferences(activity).OrderTypeData(ordertypeId,0)
                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("discoverboolean", true)
                        context!!.startActivity(intent)
                    }
                }else if (secondary_banner_list.get(position).navigateTo==35){
                // For navigateTo 35, a logged-in user gets OrderHistoryActivity. This is the one
                // start call that uses context?., so a null context skips it without error. A
                // logged-out user gets HomeFragment.order_history set to true and then
                // SignInActivity.
                if (UserPreferences(activity).checkLoginStatus()) {
                    val intent = Intent(activity, OrderHistoryActivity::class.java)
                    context?.startActivity(intent)
                } else {
                    HomeFragment.order_history = true
                    val intent = Intent(activity, SignInActivity::class.java)
                    context!!.startActivity(intent)
                }
            }else if (secondary_banner_list.get(position).navigateTo==30){
                    // For navigateTo 30, WebViewActivity opens on externalurl, the same url in
                    // either language. Only the header switches: bannerName for "En" and
                    // bannerNameAr for any other value. setting_fragment is always true from here.
                    val intent = Intent(activity, WebViewActivity::class.java)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("str_header", secondary_banner_list.get(position).bannerName)
                        intent.putExtra("str_url", secondary_banner_list.get(position).externalurl)
                    }
                    else{
                        intent.putExtra("str_header", secondary_banner_list.get(position).bannerNameAr)
                        intent.putExtra("str_url", secondary_banner_list.get(position).externalurl)
                    }
                    intent.putExtra("setting_fragment", true)
                    context!!.startActivity(intent)
                }else if (secondary_banner_list.get(position).navigateTo==25){
                    // navigateTo 25 ignores the banner's own ids. It records order type 4 and
                    // opens ItemsindividualActivity with fixed catId, store_id, subcatid,
                    // SectionType and lat/long values. The language picks only the store name and
                    // menu name texts.
                    LanguagePreferences(context).OrderTypeData(4, 0)
                    val intent1 = Intent(context, ItemsindividualActivity::class.java)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent1.putExtra("store_name", context?.resources?.getString(R.string.beans_merchandise))
                        intent1.putExtra("address", context?.resources?.getString(R.string.beans_merchandise))
                    }
                    else{
                        intent1.putExtra("store_name", context?.resources?.getString(R.string.beans_merchandise_ar))
                        intent1.putExtra("address", context?.resources?.getString(R.string.beans_merchandise_ar))
                    }
                    intent1.putExtra("catId", 13)
                    intent1.putExtra("store_id", 190)
                    intent1.putExtra("mainCatlist", "")
                    intent1.putExtra("popupmainCatlist", "")
                    intent1.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent1.putExtra("str_menu_name", "Gift & More")
                    }
                    else{
                        intent1.putExtra("str_menu_name", "الهدايا و أكثر")
                    }
                    intent1.putExtra("delivery_boolean", false)
                    intent1.putExtra("banners_boolean", false)
                    intent1.putExtra("gift_boolean", true)
                    intent1.putExtra("subcatid", 13)
                    intent1.putExtra("SectionType", 2)
                    intent1.putExtra("lat", "0")
                    intent1.putExtra("long", "0")
                    intent1.putExtra("address", "")
                    context!!.startActivity(intent1)
                }else if (secondary_banner_list.get(position).navigateTo==15){
                    // navigateTo 15 opens CateringOrderActivity with no extras.
                    val intent = Intent(activity, CateringOrderActivity::class.java)
                    context!!.startActivity(intent)
                }else         if (gps.getLatitude()==0.0&&!Constants.manualloc) {
                    val selectOrderLaterList: ArrayList<Any> = ArrayList()
                    val selectOrderLaterIdList: ArrayList<Any> = ArrayList()
                    selectOrderLaterList.clear()
                    if (secondary_banner_list.get(position).dineid) {
                        selectOrderLaterList.add("Dine-In")
                        selectOrderLaterIdList.add(1)
                    }
                    if (secondary_banner_list.get(position).takeAway) {
                        selectOrderLaterList.add("PickUp")
                        selectOrderLaterIdList.add(3)
                    }
                    if (secondary_banner_list.get(position).driveThru) {
                        selectOrderLaterList.add("Driver Thru")
                        selectOrderLaterIdList.add(2)
                    }
                    if (secondary_banner_list.get(position).delivery) {
                        selectOrderLaterList.add("Delivery")
                        selectOrderLaterIdList.add(4)
                    }
                    if (selectOrderLaterList.size>0){
                        orderType=selectOrderLaterList.get(0) as String
                        ordertypeId=selectOrderLaterIdList.get(0) as Int
                   }
                    // The id is stored in the adapter field before it is copied into the extra, so
                    // the field holds the id of the last banner sent down this path.
                    banner_id=secondary_banner_list.get(position).id

                    val intent = Intent(activity, ManualLocationActivity::class.java)
                    intent.putExtra("banner", true)
                    intent.putExtra("banner_id", banner_id)
                    intent.putExtra("ordertype", ordertypeId)
                    context!!.startActivity(intent)
                }
                else{
                    // The remaining taps, where the latitude is not 0.0 or manualloc is true,
                    // enter the store flow at SecondaryBannerClickable.
                    SecondaryBannerClickable(position)
                }
            }
        })
        // PagerAdapter leaves attaching the page to the adapter, so the view is added here before
        // it is returned. destroyItem later removes this same view.
        container.addView(view)
        return view
    }

    /**
     * Only ACCESS_FINE_LOCATION counts; a user who granted coarse location alone is treated as
     * having no access.
     */
    private fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    /**
     * ActivityCompat.checkSelfPermission reports the current grant state for activity and does not
     * prompt the user, so a permission not yet granted simply gives false.
     */
    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, perm)
    }
    /**
     * Removes the view that instantiateItem returned as this page's key. The cast holds because
     * every key produced by this adapter is the page's View.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Each page takes 80% of the pager width, so part of the neighbouring banner shows beside the
     * current one.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.8f
    }


    // discover store clicks


    @SuppressLint("SetTextI18n")
    fun SecondaryBannerClickable(position: Int)
    { pos = position
        // pos has just been set, and SecondaryStoreDetails and SecondaryBannerClicked read the
        // banner through it. store_list_search is emptied so stores from a previous tap cannot
        // carry over into this one.
        store_list_search.clear()
    val selectOrderLaterList: ArrayList<Any> = ArrayList()
    val selectOrderLaterIdList: ArrayList<Any> = ArrayList()
        selectOrderLaterList.clear()
        if (secondary_banner_list.get(pos).dineid) {
            selectOrderLaterList.add("Dine-In")
            selectOrderLaterIdList.add(1)
        }
        if (secondary_banner_list.get(pos).takeAway) {
            selectOrderLaterList.add("PickUp")
            selectOrderLaterIdList.add(3)
        }
        if (secondary_banner_list.get(pos).driveThru) {
            selectOrderLaterList.add("Driver Thru")
            selectOrderLaterIdList.add(2)
        }
        if (secondary_banner_list.get(pos).delivery) {
            selectOrderLaterList.add("Delivery")
            selectOrderLaterIdList.add(4)
        }
        // The flow continues only when the banner enables at least one order type; with none
        // enabled, the tap ends here with no screen and no message. The type used is the first in
        // Dine-In, PickUp, Driver Thru, Delivery order, as in the click listener.
        if (selectOrderLaterList.size>0) {
            orderType = selectOrderLaterList.get(0) as String
            ordertypeId = selectOrderLaterIdList.get(0) as Int
            SecondaryStoreDetails()
        }
}


    /**
     * Copies the banner's stores into StoreInfoList1 entries in store_list_search, then hands off
     * to SecondaryBannerClicked. It must run after SecondaryBannerClickable, which sets pos and
     * ordertypeId and clears the list. A null storeList ends the flow here: SecondaryBannerClicked
     * is not called, so nothing opens.
     */
    @SuppressLint("LongLogTag")
    fun SecondaryStoreDetails()
    {
        if (secondary_banner_list.get(pos).storeList != null) {
            // Stores are copied only when bannerStoreType is 0. For any other type the loop is
            // skipped and store_list_search stays empty, but SecondaryBannerClicked still runs
            // with that empty list.
            if (secondary_banner_list.get(pos).bannerStoreType == 0) {
                for (i in 0 until secondary_banner_list.get(pos).storeList!!.size) {
                    var opensInMinutes = 0
                    var orderTypeBusy = false
                    // Only the first busySchedule entry is examined, and only when its orderTypeId
                    // equals ordertypeId and isBusy is true. Example: ordertypeId 4 with a first
                    // entry {orderTypeId 4, isBusy true, opensInMinute 20} gives opensInMinutes 20
                    // and orderTypeBusy true. A first entry for type 3 leaves 0 and false, even if
                    // a later entry for type 4 is busy.
                    if ((secondary_banner_list.get(pos).storeList!!.get(i).busySchedule?.size ?: 0) > 0) {
                        if (ordertypeId ==  secondary_banner_list.get(pos).storeList!!.get(i).busySchedule!!.get(0).orderTypeId  ) {
                            if ( secondary_banner_list.get(pos).storeList!!.get(i).busySchedule!!.get(0).isBusy) {
                                opensInMinutes = secondary_banner_list.get(pos).storeList!!.get(i).busySchedule!!.get(0).opensInMinute
                                orderTypeBusy =  secondary_banner_list.get(pos).storeList!!.get(i).busySchedule!!.get(0).isBusy
                            }
                        }
                    }

                    // Each server store becomes a new StoreInfoList1, copied field by field.
                    // opensInMinutes and orderTypeBusy come from the busy check above rather than
                    // from the store.
                    val store_info_list = StoreInfoList1()
                    store_info_list.nameEn = secondary_banner_list.get(pos).storeList!!.get(i).nameEn
                    store_info_list.nameAr = secondary_banner_list.get(pos).storeList!!.get(i).nameAr
                    store_info_list.addressEn = secondary_banner_list.get(pos).storeList!!.get(i).addressEn
                    store_info_list.addressAr = secondary_banner_list.get(pos).storeList!!.get(i).addressAr
                    store_info_list.latitude = secondary_banner_list.get(pos).storeList!!.get(i).latitude
                    store_info_list.longitude = secondary_banner_list.get(pos).storeList!!.get(i).longitude
                    store_info_list.currentDateTime = secondary_banner_list.get(pos).storeList!!.get(i).currentDateTime
                    store_info_list.distance = secondary_banner_list.get(pos).storeList!!.get(i).distance
                    store_info_list.store_distance = secondary_banner_list.get(pos).storeList!!.get(i).store_distance
                    store_info_list.id = secondary_banner_list.get(pos).storeList!!.get(i).id
                    store_info_list.storeType = secondary_banner_list.get(pos).storeList!!.get(i).storeType
                    store_info_list.opensInMinutes = opensInMinutes
                    store_info_list.storeStatus = secondary_banner_list.get(pos).storeList!!.get(i).storeStatus
                    store_info_list.isShiftOpen = secondary_banner_list.get(pos).storeList!!.get(i).isShiftOpen
                    store_info_list.storeStatus = secondary_banner_list.get(pos).storeList!!.get(i).storeStatus
                    store_info_list.orderTypeBusy = orderTypeBusy
                    store_info_list.is24x7 = secondary_banner_list.get(pos).storeList!!.get(i).is24x7
                    store_info_list.favourite = secondary_banner_list.get(pos).storeList!!.get(i).favourite
                    // A null mobileNo, busySchedule, shifts, facilities or segments from the
                    // server is read as empty. This method has no try block.
                    store_info_list.phone_no = secondary_banner_list.get(pos).storeList!!.get(i).mobileNo ?: ""

                    //  shift
                    val shift_list = ArrayList<Shift>()
                    // Shifts are copied one by one into new Shift objects in arrival order; the
                    // source field wkday feeds shift.wkDay. The !! on shifts inside the loop runs
                    // only after the loop bound has taken a size from that same list.
                    for (j in 0 until (secondary_banner_list.get(pos).storeList!!.get(i).shifts?.size ?: 0)) {
                        val shift = Shift()
                        shift.id = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).id
                        shift.shiftId = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).shiftId
                        shift.weekDay = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).weekDay
                        shift.wkDay = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).wkday
                        shift.startTime = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).startTime
                        shift.endTime = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).endTime
                        shift.startDateTime = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).startDateTime
                        shift.endDateTime = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).endDateTime
                        shift.isClose = secondary_banner_list.get(pos).storeList!!.get(i).shifts!!.get(j).isClose
                        shift_list.add(shift)

                    }

                    //  Facilities
                    val facility_list = ArrayList<Facilities>()
                    // Facilities are copied the same way, into new Facilities objects carrying the
                    // id, both names and the image value.
                    for (j in 0 until (secondary_banner_list.get(pos).storeList!!.get(i).facilities?.size ?: 0)) {
                        val facilities = Facilities()
                        facilities.id = secondary_banner_list.get(pos).storeList!!.get(i).facilities!!.get(j).id
                        facilities.nameEn = secondary_banner_list.get(pos).storeList!!.get(i).facilities!!.get(j).nameEn
                        facilities.nameAr = secondary_banner_list.get(pos).storeList!!.get(i).facilities!!.get(j).nameAr
                        facilities.image = secondary_banner_list.get(pos).storeList!!.get(i).facilities!!.get(j).image
                        facility_list.add(facilities)
                    }

                    // segments
                    val segment_list_add = ArrayList<Segments>()
                    // Segments carry only the id and both names. Their order, like that of shifts
                    // and facilities, matches the server list.
                    for (k in 0 until (secondary_banner_list.get(pos).storeList!!.get(i).segments?.size ?: 0)) {
                        val segments = Segments()
                        segments.id = secondary_banner_list.get(pos).storeList!!.get(i).segments!!.get(k).id
                        segments.nameEn = secondary_banner_list.get(pos).storeList!!.get(i).segments!!.get(k).nameEn
                        segments.nameAr = secondary_banner_list.get(pos).storeList!!.get(i).segments!!.get(k).nameAr
                        segment_list_add.add(segments)
                    }
                    // The three rebuilt lists are set on the entry, and the entry is appended, so
                    // store_list_search keeps the server order of storeList.
                    store_info_list.shifts = shift_list
                    store_info_list.segments = segment_list_add
                    store_info_list.facilities = facility_list
                    store_list_search.add(store_info_list)

                }
            }
            // Called once after the copy, for every banner with a non-null storeList, whether or
            // not any store was copied.
            SecondaryBannerClicked()
        }
    }


    /**
     * Chooses the screen or message for the tapped banner from ordertypeId, navigateTo,
     * bannerStoreType and the store count. It reads the banner through pos and the stores through
     * store_list_search. Every path that starts a screen records the order type with OrderTypeData
     * first; the busy and closed paths only show an alert.
     */
    fun SecondaryBannerClicked() {
        // An exception thrown anywhere inside, such as an index or null failure on the banner or
        // store list, is caught by the empty catch at the end. The tap then ends with no screen
        // and no message.
        try {

            // Order type 4 skips every store-status check: the banner opens AddressActivity,
            // SignInActivity or MenuActivity without looking at the copied stores' open, shift or
            // busy state.
            if (ordertypeId== 4) {
                LanguagePreferences(context).OrderTypeData(ordertypeId!!, 0)
                // navigateTo 1 requires login. A logged-in user gets AddressActivity with the
                // copied store list and the banner's category, subcategory and item; otherwise
                // HomeFragment.address_boolen is set and SignInActivity opens instead.
                if (secondary_banner_list.get(pos).navigateTo == 1) {
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val intent = Intent(context, AddressActivity::class.java)
                        intent.putExtra("StoreList", store_list_search)
                        intent.putExtra(
                            "catId",
                            secondary_banner_list.get(pos).categoryId
                        )
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        intent.putExtra("pos", 0)

                        // Text extras follow the language: categoryEn and itemEn when it equals
                        // "En", and the Ar fields for any other value. Ids are sent unchanged.
                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra(
                                "str_menu_name",
                                secondary_banner_list.get(pos).categoryEn
                            )
                        } else {
                            intent.putExtra(
                                "str_menu_name",
                                secondary_banner_list.get(pos).categoryAr
                            )

                        }
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra(
                            "subcatid",
                            secondary_banner_list.get(pos).subCategoryId
                        )
                        intent.putExtra(
                            "item_id",
                            secondary_banner_list.get(pos).itemId
                        )

                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra(
                                "item_name",
                                secondary_banner_list.get(pos).itemEn
                            )
                        } else {
                            intent.putExtra(
                                "item_name",
                                secondary_banner_list.get(pos).itemAr
                            )
                        }
                        intent.putExtra("bannerboolean", true)
                        context!!.startActivity(intent)
                    } else {
                        // The sign-in intent carries no extras, so nothing from this banner
                        // reaches the sign-in screen apart from the static flag set here.
                        HomeFragment.address_boolen = true
                        val intent = Intent(activity, SignInActivity::class.java)
                        context!!.startActivity(intent)
                    }
                } else {
                    // Any other navigateTo with order type 4 opens MenuActivity. It uses the
                    // banner name as both store_name and address, with empty lat and long strings,
                    // SectionType 2 and emptycart false.
                    val intent = Intent(context, MenuActivity::class.java)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra(
                            "store_name",
                            secondary_banner_list.get(pos).bannerName
                        )
                    } else {
                        intent.putExtra(
                            "store_name",
                            secondary_banner_list.get(pos).bannerNameAr
                        )

                    }
                    intent.putExtra("SectionType", 2)
                    intent.putExtra("lat", "")
                    intent.putExtra("long", "")
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra(
                            "address",
                            secondary_banner_list.get(pos).bannerName
                        )
                    } else {
                        intent.putExtra(
                            "address",
                            secondary_banner_list.get(pos).bannerNameAr
                        )
                    }
                    // store_id here is taken from the banner's navigateTo value, not from a store
                    // in storeList.
                    intent.putExtra(
                        "store_id",
                        secondary_banner_list.get(pos).navigateTo
                    )
                    intent.putExtra("emptycart", false)
                    context!!.startActivity(intent)
                }
            } else {
                // bannerStoreType 1 opens StoreActivity with BannerStoreType in the extras.
                // store_list_search is always empty at this point, because SecondaryStoreDetails
                // copies stores only for type 0, so the StoreList extra carries an empty list.
                if (secondary_banner_list.get(pos).bannerStoreType == 1) {
                    LanguagePreferences(context).OrderTypeData(ordertypeId!!, 0)
                    val intent = Intent(
                        context,
                        StoreActivity::class.java
                    )
                    // The category, subcategory, menu name and item extras use the same keys and
                    // language rule as the AddressActivity path above.
                    intent.putExtra("StoreList", store_list_search)
                    intent.putExtra(
                        "BannerStoreType",
                        secondary_banner_list.get(pos).bannerStoreType
                    )
                    intent.putExtra(
                        "catId",
                        secondary_banner_list.get(pos).categoryId
                    )
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)

                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra(
                            "str_menu_name",
                            secondary_banner_list.get(pos).categoryEn
                        )
                    } else {
                        intent.putExtra(
                            "str_menu_name",
                            secondary_banner_list.get(pos).categoryAr
                        )

                    }
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra(
                        "subcatid",
                        secondary_banner_list.get(pos).subCategoryId
                    )
                    intent.putExtra(
                        "item_id",
                        secondary_banner_list.get(pos).itemId
                    )
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra(
                            "item_name",
                            secondary_banner_list.get(pos).itemEn
                        )
                    } else {
                        intent.putExtra(
                            "item_name",
                            secondary_banner_list.get(pos).itemAr
                        )
                    }
                    intent.putExtra("bannerboolean", true)
                    context!!.startActivity(intent)
                } else {
                    // Other store types branch on the size of the server's storeList, not on
                    // store_list_search; the !! holds because this method is reached only with a
                    // non-null storeList. More than one store opens StoreActivity. Exactly one
                    // goes through the status checks below. An empty list matches neither branch,
                    // and nothing happens.
                    if (secondary_banner_list.get(pos).storeList!!.size > 1) {
                        LanguagePreferences(context).OrderTypeData(ordertypeId!!, 0)
                        val intent = Intent(
                            context,
                            StoreActivity::class.java
                        )
                        // When bannerStoreType is 0, this list holds one StoreInfoList1 per server
                        // store, in server order, each with its own busy flag for ordertypeId. For
                        // any other type it is empty.
                        intent.putExtra("StoreList", store_list_search)
                        intent.putExtra(
                            "catId",
                            secondary_banner_list.get(pos).categoryId
                        )
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        intent.putExtra("pos", 0)

                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra(
                                "str_menu_name",
                                secondary_banner_list.get(pos).categoryEn
                            )
                        } else {
                            intent.putExtra(
                                "str_menu_name",
                                secondary_banner_list.get(pos).categoryAr
                            )

                        }
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra(
                            "subcatid",
                            secondary_banner_list.get(pos).subCategoryId
                        )
                        intent.putExtra(
                            "item_id",
                            secondary_banner_list.get(pos).itemId
                        )

                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra(
                                "item_name",
                                secondary_banner_list.get(pos).itemEn
                            )
                        } else {
                            intent.putExtra(
                                "item_name",
                                secondary_banner_list.get(pos).itemAr
                            )
                        }
                        intent.putExtra("bannerboolean", true)
                        context!!.startActivity(intent)
                    } else if (secondary_banner_list.get(pos).storeList!!.size == 1) {
                        // The single store is read from store_list_search[0], which exists only
                        // when bannerStoreType was 0 and the copy ran; otherwise get(0) throws and
                        // the catch ends the tap. Checks run in this order: storeStatus, then
                        // is24x7 or isShiftOpen, then orderTypeBusy. Example: storeStatus true,
                        // is24x7 false, isShiftOpen true and orderTypeBusy false open the item or
                        // category screen. With isShiftOpen false, the closed alert appears
                        // instead.
                        if (store_list_search.get(
                                0
                            ).storeStatus
                        ) {
                            // A store open 24x7 skips the shift check and goes straight to the
                            // busy test.
                            if (store_list_search.get(0).is24x7) {
                                // orderTypeBusy is true only when the first busySchedule entry
                                // matched ordertypeId and was busy, so the alert below always
                                // shows that entry's opensInMinute.
                                if (!store_list_search.get(0).orderTypeBusy) {
                                    // The order type is recorded only on this not-busy path, just
                                    // before a screen opens.
                                    LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                    // A non-zero itemId opens AdditionalActivity for that item in
                                    // the single store; itemId 0 opens ItemsindividualActivity for
                                    // the banner's category. Both get store_id, store_name and
                                    // address from storeList[0] and set banners_boolean true.
                                    if (secondary_banner_list.get(pos).itemId != 0) {
                                        val intent = Intent(
                                            context,
                                            AdditionalActivity::class.java
                                        )
                                        // catId, subcatid and str_menu_name come from the banner;
                                        // store_id, store_name and address come from the one
                                        // store.
                                        intent.putExtra(
                                            "store_id",
                                            secondary_banner_list.get(pos).storeList!!.get(
                                                0
                                            ).id
                                        )
                                        intent.putExtra(
                                            "item_id",
                                            secondary_banner_list.get(pos).itemId
                                        )

                                        if (LanguagePreferences(context).Language().equals("En")) {
                                            intent.putExtra(
                                                "item_name",
                                                secondary_banner_list.get(pos).itemEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "item_name",
                                                secondary_banner_list.get(pos).itemAr
                                            )
                                        }
                                        intent.putExtra("banners_boolean", true)

                                        if (LanguagePreferences(context).Language().equals("En")) {
                                            intent.putExtra(
                                                "store_name",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).addressAr
                                            )
                                        }

                                        intent.putExtra(
                                            "catId",
                                            secondary_banner_list.get(pos).categoryId
                                        )
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)

                                        if (LanguagePreferences(context).Language().equals("En")) {
                                            intent.putExtra(
                                                "str_menu_name",
                                                secondary_banner_list.get(pos).categoryEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "str_menu_name",
                                                secondary_banner_list.get(pos).categoryAr
                                            )

                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra(
                                            "subcatid",
                                            secondary_banner_list.get(pos).subCategoryId
                                        )

                                        context!!.startActivity(intent)
                                    } else {
                                        // With itemId 0, the single store opens at category level.
                                        // ItemsindividualActivity gets the banner's categoryId and
                                        // subCategoryId, store_id from storeList[0] and the menu
                                        // name chosen by language, but no item extras.
                                        val intent = Intent(
                                            context,
                                            ItemsindividualActivity::class.java
                                        )
                                        if (LanguagePreferences(context).Language().equals("En")) {
                                            intent.putExtra(
                                                "store_name",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).addressAr
                                            )
                                        }
                                        intent.putExtra(
                                            "catId",
                                            secondary_banner_list.get(pos).categoryId
                                        )

                                        intent.putExtra(
                                            "store_id",
                                            secondary_banner_list.get(pos).storeList!!.get(
                                                0
                                            ).id
                                        )
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)

                                        if (LanguagePreferences(context).Language().equals("En")) {
                                            intent.putExtra(
                                                "str_menu_name",
                                                secondary_banner_list.get(pos).categoryEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "str_menu_name",
                                                secondary_banner_list.get(pos).categoryAr
                                            )

                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra(
                                            "subcatid",
                                            secondary_banner_list.get(pos).subCategoryId
                                        )

                                        context!!.startActivity(intent)
                                    }
                                } else {
                                    // The busy alert joins three parts with single spaces: the
                                    // prefix text, the store's opensInMinutes and the minutes
                                    // word. Example: opensInMinutes 20 gives "<busy text> 20 <mins
                                    // text>". All strings come from BasicApplication.context, and
                                    // the _ar resources are used whenever the language is not
                                    // "En".
                                    if (LanguagePreferences(context).Language().equals("En")) {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " "
                                                    + store_list_search.get(0).opensInMinutes + " "
                                                    + BasicApplication.context!!.resources.getString(
                                                R.string.caps_mins
                                            ),
                                            BasicApplication.context!!.resources.getString(R.string.app_name),
                                            BasicApplication.context!!.resources.getString(R.string.ok),
                                            activity!!
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " "
                                                    + store_list_search.get(
                                                0
                                            ).opensInMinutes + " "
                                                    + BasicApplication.context!!.resources.getString(
                                                R.string.caps_mins_ar
                                            ),
                                            BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.context!!.resources.getString(R.string.ok_ar),
                                            activity!!
                                        )
                                    }
                                }
                            } else {
                                // A store that is not open 24x7 must have isShiftOpen true. The
                                // steps that follow repeat the 24x7 path: the busy test, then
                                // AdditionalActivity or ItemsindividualActivity chosen by itemId.
                                if (store_list_search.get(
                                        0
                                    ).isShiftOpen
                                ) {
                                    if (!store_list_search.get(0).orderTypeBusy) {
                                        LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                        if (secondary_banner_list.get(pos).itemId != 0) {
                                            val intent = Intent(
                                                context,
                                                AdditionalActivity::class.java
                                            )
                                            intent.putExtra(
                                                "store_id",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).id
                                            )
                                            intent.putExtra(
                                                "item_id",
                                                secondary_banner_list.get(pos).itemId
                                            )

                                            if (LanguagePreferences(context).Language().equals("En")) {
                                                intent.putExtra(
                                                    "item_name",
                                                    secondary_banner_list.get(pos).itemEn
                                                )
                                            } else {
                                                intent.putExtra(
                                                    "item_name",
                                                    secondary_banner_list.get(pos).itemAr
                                                )
                                            }
                                            intent.putExtra("banners_boolean", true)

                                            if (LanguagePreferences(context).Language().equals("En")) {
                                                intent.putExtra(
                                                    "store_name",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).nameEn
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).addressEn
                                                )
                                            } else {
                                                intent.putExtra(
                                                    "store_name",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).nameAr
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).addressAr
                                                )
                                            }

                                            intent.putExtra(
                                                "catId",
                                                secondary_banner_list.get(pos).categoryId
                                            )
                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)

                                            if (LanguagePreferences(context).Language().equals("En")) {
                                                intent.putExtra(
                                                    "str_menu_name",
                                                    secondary_banner_list.get(pos).categoryEn
                                                )
                                            } else {
                                                intent.putExtra(
                                                    "str_menu_name",
                                                    secondary_banner_list.get(pos).categoryAr
                                                )

                                            }
                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra(
                                                "subcatid",
                                                secondary_banner_list.get(pos).subCategoryId
                                            )


                                            context!!.startActivity(intent)

                                        } else {
                                            val intent = Intent(
                                                context,
                                                ItemsindividualActivity::class.java
                                            )
                                            if (LanguagePreferences(context).Language().equals("En")) {
                                                intent.putExtra(
                                                    "store_name",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).nameEn
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).addressEn
                                                )
                                            } else {
                                                intent.putExtra(
                                                    "store_name",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).nameAr
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    secondary_banner_list.get(pos).storeList!!.get(
                                                        0
                                                    ).addressAr
                                                )
                                            }
                                            intent.putExtra(
                                                "catId",
                                                secondary_banner_list.get(pos).categoryId
                                            )

                                            intent.putExtra(
                                                "store_id",
                                                secondary_banner_list.get(pos).storeList!!.get(
                                                    0
                                                ).id
                                            )
                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)

                                            if (LanguagePreferences(context).Language().equals("En")) {
                                                intent.putExtra(
                                                    "str_menu_name",
                                                    secondary_banner_list.get(pos).categoryEn
                                                )
                                            } else {
                                                intent.putExtra(
                                                    "str_menu_name",
                                                    secondary_banner_list.get(pos).categoryAr
                                                )

                                            }
                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra("banners_boolean", true)
                                            intent.putExtra(
                                                "subcatid",
                                                secondary_banner_list.get(pos).subCategoryId
                                            )

                                            context!!.startActivity(intent)
                                        }
                                    } else {
                                        // The busy message here is built exactly as on the 24x7
                                        // path, from the same opensInMinutes value and the same
                                        // resource strings.
                                        if (LanguagePreferences(activity).Language().equals("En")) {
                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.context!!.resources.getString(
                                                    R.string.store_is_busy_will_be_open_in
                                                ) + " "
                                                        + store_list_search.get(
                                                    0
                                                ).opensInMinutes + " "
                                                        + BasicApplication.context!!.resources.getString(
                                                    R.string.caps_mins
                                                ),
                                                BasicApplication.context!!.resources.getString(R.string.app_name),
                                                BasicApplication.context!!.resources.getString(R.string.ok),
                                                activity!!
                                            )
                                        } else {
                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.context!!.resources.getString(
                                                    R.string.store_is_busy_will_be_open_in_ar
                                                ) + " "
                                                        + store_list_search.get(
                                                    0
                                                ).opensInMinutes + " "
                                                        + BasicApplication.context!!.resources.getString(
                                                    R.string.caps_mins_ar
                                                ),
                                                BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                                BasicApplication.context!!.resources.getString(R.string.ok_ar),
                                                activity!!
                                            )
                                        }
                                    }
                                } else {
                                    // A store that is neither open 24x7 nor in an open shift gets
                                    // the closed alert, the same message used when storeStatus is
                                    // false.
                                    if (LanguagePreferences(context).Language().equals("En")) {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_close),
                                            BasicApplication.context!!.resources.getString(R.string.app_name),
                                            BasicApplication.context!!.resources.getString(R.string.ok),
                                            activity!!
                                        )
                                    } else {

                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_close_ar),
                                            BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.context!!.resources.getString(R.string.ok_ar),
                                            activity!!
                                        )
                                    }
                                }
                            }
                        } else {
                            // storeStatus false shows the closed alert straight away, without
                            // looking at hours or busy state, and the order type is not recorded.
                            if (LanguagePreferences(context).Language().equals("En")) {
                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.context!!.resources.getString(R.string.store_is_close),
                                    BasicApplication.context!!.resources.getString(R.string.app_name),
                                    BasicApplication.context!!.resources.getString(R.string.ok), activity!!
                                )
                            } else {

                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.context!!.resources.getString(R.string.store_is_close_ar),
                                    BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                    BasicApplication.context!!.resources.getString(R.string.ok_ar), activity!!
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

    }


}
