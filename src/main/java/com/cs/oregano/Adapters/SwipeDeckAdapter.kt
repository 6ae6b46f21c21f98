/*
 * Drives a swipeable deck of promotional banner cards and turns a tap on a card into navigation to
 * another screen. getView binds each DeckArrayList entry's name and image and attaches a click
 * listener that branches on the entry's navigateTo value. Most values open one fixed screen
 * directly. Any other value runs PopupClickable, then StoreDetails, then BannerClicked in that
 * order. These three share state through the adapter fields pos, ordertypeId and
 * store_list_search, so each step relies on the one before it having set those fields. The private
 * two-button dialog reads the same fields through the adapter it is given.
 */
package com.cs.oregano.Adapters

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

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
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker

import java.io.Serializable

/**
 * BaseAdapter whose rows come from deckData. The data list of PopUpsEntity is held but not read by
 * any of the methods below. The adapter needs an Activity in two roles: context is cast to
 * Activity in getView, and activity is used for permission checks, preferences and dialogs.
 */
class SwipeDeckAdapter(
    private val data: ArrayList<DashboardList.PopUpsEntity>,
    var deckData: ArrayList<DeckArrayList>,
    private val context: Context,
    var activity: Activity,
    var gps: GPSTracker,

    ) : BaseAdapter() {

    /**
     * Store rows rebuilt by StoreDetails for the banner at pos. The list is cleared first on every
     * PopupClickable call, and entries are added only when bannerStoreType is 0. BannerClicked and
     * the dialog pass it as the serializable "StoreList" extra and read entry 0 for single-store
     * banners.
     */
    var store_list_search = ArrayList<StoreInfoList1>()
    /**
     * Index into deckData of the banner that PopupClickable last handled. It stays -1 until then.
     * StoreDetails, BannerClicked and the dialog all index deckData with it, so PopupClickable
     * must have run before any of them.
     */
    var pos = -1
    /**
     * Label of the chosen order type. It is set only when a banner enables at least one type, and
     * otherwise keeps whatever an earlier click left.
     */
    var orderType: String = ""
    /**
     * Numeric order type chosen on the last click. The pairing is 1 Dine-In, 3 PickUp, 2 Driver
     * Thru, 4 Delivery. It stays -1 until a click picks one, and it is reused by later clicks that
     * do not pick a new one, such as the fallback branch's ManualLocationActivity extra.
     */
    var ordertypeId = -1
    /**
     * Filled once in init. getView inflates rows through the Activity's own layoutInflater
     * instead.
     */
    var inflater: LayoutInflater
    /**
     * Reassigned on every getView call, so after a layout pass it refers to the views of the last
     * row bound, not to any particular card.
     */
    lateinit var txt_popup_name: TextView
    lateinit var popup_img: ImageView


    /**
     * Looks up the LayoutInflater system service from the constructor's context. The cast on the
     * next statement throws if that service is not a LayoutInflater.
     */
    init {
        val layoutService = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)

        inflater = layoutService as LayoutInflater
    }

    /**
     * Returns a card view for position. It recycles convertView when one is given, fills in the
     * banner name and image, and replaces any earlier click listener with one bound to this
     * position. Because the view may be recycled, the listener captured here is the only one
     * active on it.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A null convertView means no recycled view is available. The popups_list layout is then
        // inflated with attachToRoot false, so the parent adds the view itself. The cast of
        // context to Activity throws if the adapter was built with a non-Activity context.
        if (convertView == null) {
            convertView = (this.context as Activity).layoutInflater.inflate(
                R.layout.popups_list,
                parent,
                false
            )
        }
        // Views are looked up on every call rather than cached per row, and are stored in the
        // shared lateinit fields.
        txt_popup_name = convertView!!.findViewById(R.id.txt_popup_name)
        popup_img = convertView.findViewById(R.id.popup_img)

        // The card title always uses bannerName, whatever the language preference. Only the click
        // handlers below switch to bannerNameAr.
        txt_popup_name.text = deckData[position].bannerName

        // The image URL is Constants.IMAGE_URL followed by bannerImageEn, so the English image is
        // shown in both languages. Glide loads it asynchronously into popup_img.
        Glide.with(context).load(Constants.IMAGE_URL + deckData[position].bannerImageEn)
            .into(popup_img)

        Log.d(
            "TAG",
            "popup_imgSwipeAdapter: " + Constants.IMAGE_URL + deckData[position].bannerImageEn
        )
        // The listener reads deckData[position] at tap time. If deckData is replaced or reordered
        // before the view is rebound, the tap reads whatever entry is now at that index.
        convertView.setOnClickListener {
            // The whole navigateTo chain below is the single statement of this if. A banner whose
            // isClick is false therefore does nothing when tapped.
            if (deckData[position].isClick)
                // Branches on navigateTo, testing the values in this order: 45, 40, 30, 36, 35,
                // 25, 15. Any other value falls to the final else, which is the only path into
                // PopupClickable. Value 40 is matched on purpose so that it does not reach that
                // fallback.
                if (deckData[position].navigateTo == 45) {
                    // A logged-in user goes straight to SmileLoyalityActivity. Otherwise a static
                    // flag is set and sign-in opens instead.
                    if (UserPreferences(activity).checkLoginStatus()) {//user
                        val intent = Intent(context, SmileLoyalityActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        // The flag is set before SignInActivity starts, because it is a static
                        // field on MainActivity that outlives this adapter's call.
                        MainActivity.reward_view = true
                        val intent = Intent(activity, SignInActivity::class.java)
                        context.startActivity(intent)
                    }

                } else if (deckData[position].navigateTo == 40) {
                    // no action for this banner type
                } else if (deckData[position].navigateTo == 30) {
                    // Opens WebViewActivity with the banner's externalUrl and a header in the
                    // current language. The URL is the same in both languages; only str_header
                    // switches between bannerName and bannerNameAr.
                    val intent = Intent(context, WebViewActivity::class.java)
                    // Language() is compared with the exact string "En", so any other value,
                    // including a different case, takes the Arabic branch.
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("str_header", deckData[position].bannerName)
                        intent.putExtra("str_url", deckData[position].externalUrl)
                    } else {
                        intent.putExtra("str_header", deckData[position].bannerNameAr)
                        intent.putExtra("str_url", deckData[position].externalUrl)
                    }
                    // "setting_fragment" is always true for this launch, whatever the language.
                    intent.putExtra("setting_fragment", true)
                    context.startActivity(intent)

                } else if (deckData[position].navigateTo == 36) {
                    // Builds parallel lists of order-type labels and ids from the banner's four
                    // flags, always in the order dine-in, takeaway, drive-thru, delivery. Both
                    // lists are new on every click, so the clear on the next line has nothing to
                    // remove.
                    val array_list = java.util.ArrayList<String>()
                    val orderyype_id_array = java.util.ArrayList<Int>()

                    array_list.clear()
                    // Example: dineId false, takeAway true, driveThru false, delivery true gives
                    // labels [PickUp, Delivery] and ids [3, 4].
                    if (deckData[position].dineId) {
                        array_list.add("Dine-In")
                        orderyype_id_array.add(1)
                    }
                    if (deckData[position].takeAway) {
                        array_list.add("PickUp")
                        orderyype_id_array.add(3)
                    }
                    if (deckData[position].driveThru) {
                        array_list.add("Driver Thru")
                        orderyype_id_array.add(2)
                    }
                    if (deckData[position].delivery) {
                        array_list.add("Delivery")
                        orderyype_id_array.add(4)
                    }

                    // The first enabled type wins. In the example above, orderType becomes PickUp
                    // and ordertypeId becomes 3. If no flag is set, both fields keep their
                    // previous values, which start as "" and -1.
                    if (array_list.size > 0) {
                        orderType = array_list.get(0)
                        ordertypeId = orderyype_id_array.get(0)
                    }

                    // Runtime location permission only exists from API 23. Below that, the code
                    // skips the location check and goes straight to StoreActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Both permission outcomes run the same two-way check below. The only
                        // difference is whether the intents and preferences use context or
                        // activity.
                        if (!canAccessLocation()) {
                            // A latitude of exactly 0.0 is treated as having no GPS fix. Unless
                            // Constants.manualloc is set, the user is sent to pick a location
                            // manually, and the chosen ordertypeId goes along as the "ordertype"
                            // extra.
                            if (gps.latitude == 0.0 && !Constants.manualloc) {
                                val intent =
                                    Intent(context, ManualLocationActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                intent.putExtra("ordertype", ordertypeId)
                                context.startActivity(intent)
                                Log.d("TAG", "ordertype: $ordertypeId")
                            } else {
                                // With a location available, the order type is saved through
                                // OrderTypeData before StoreActivity opens. The "discoverboolean"
                                // flag is passed, but no store list is.
                                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                val intent = Intent(context, StoreActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                context.startActivity(intent)
                            }
                        } else {
                            // Same as the branch above. It is reached when fine location
                            // permission is granted.
                            if (gps.latitude == 0.0 && !Constants.manualloc) {
                                val intent =
                                    Intent(activity, ManualLocationActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                intent.putExtra("ordertype", ordertypeId)
                                context.startActivity(intent)
                                Log.d("TAG", "ordertype: $ordertypeId")
                            } else {
                                LanguagePreferences(activity).OrderTypeData(ordertypeId, 0)
                                val intent = Intent(activity, StoreActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                context.startActivity(intent)
                            }
                        }
                    } else {
                        // Pre-API-23 path: no latitude check is made, so StoreActivity opens even
                        // when gps.latitude is 0.0.
                        LanguagePreferences(activity).OrderTypeData(ordertypeId, 0)
                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("discoverboolean", true)
                        context.startActivity(intent)
                    }

                } else if (deckData[position].navigateTo == 35) {
                    // order history
                    if (UserPreferences(activity).checkLoginStatus()) {//user
                        // Logged-in users see their order history directly. Otherwise
                        // MainActivity.order_history is set to true before the sign-in screen
                        // opens, mirroring the loyalty branch above.
                        val intent = Intent(activity, OrderHistoryActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        MainActivity.order_history = true
                        val intent = Intent(activity, SignInActivity::class.java)
                        context.startActivity(intent)
                    }

                }  else if (deckData[position].navigateTo == 25) {
                    // Saves order type 4 through OrderTypeData before opening the fixed item list.
                    // This happens regardless of the banner's own order-type flags.
                    LanguagePreferences(context).OrderTypeData(4, 0)

                    val intent = Intent(context, ItemsindividualActivity::class.java)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra(
                            "store_name",
                            context.resources.getString(R.string.beans_merchandise)
                        )
                        intent.putExtra(
                            "address",
                            context.resources.getString(R.string.beans_merchandise)
                        )

                    } else {
                        intent.putExtra(
                            "store_name",
                            context.resources.getString(R.string.beans_merchandise_ar)
                        )
                        intent.putExtra(
                            "address",
                            context.resources.getString(R.string.beans_merchandise_ar)
                        )

                    }

                    // catId, store_id and subcatid are fixed numbers here rather than values from
                    // the banner. The screen opened is ItemsindividualActivity, with gift_boolean
                    // true and banners_boolean false.
                    intent.putExtra("catId", 13)
                    intent.putExtra("store_id", 190)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    // The menu name is the English literal "Gift & More" when the language is
                    // "En", and the Arabic literal otherwise.
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "str_menu_name",
                        "Gift & More"
                    ) else intent.putExtra("str_menu_name", "الهدايا و أكثر")
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("banners_boolean", false)
                    intent.putExtra("gift_boolean", true)
                    intent.putExtra("subcatid", 13)
                    intent.putExtra("SectionType", 2)
                    // lat and long are passed as the string "0", whereas MenuActivity in
                    // BannerClicked receives empty strings.
                    intent.putExtra("lat", "0")
                    intent.putExtra("long", "0")
                    intent.putExtra("address", "")
                    context.startActivity(intent)

                }else if (deckData[position].navigateTo == 15) {
                    // Opens CateringOrderActivity with no extras.
                    val intent = Intent(context, CateringOrderActivity::class.java)
                    context.startActivity(intent)

                } else {
                    // In this fallback branch the banner is resolved whether or not a position is
                    // known.
                    run {
                        // The banner's id is captured for the manual-location path, which forwards
                        // it as "popup_id" together with "popup" true.
                        val id = deckData[position].id

                        // With no GPS fix and no manual location, ManualLocationActivity opens
                        // instead of resolving the banner. The "ordertype" extra is then whatever
                        // ordertypeId an earlier click left, or -1.
                        if (gps.latitude == 0.0 && !Constants.manualloc) {
                            val intent =
                                Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("popup", true)
                            intent.putExtra("popup_id", id)
                            intent.putExtra("ordertype", ordertypeId)
                            context.startActivity(intent)
                        } else {
                            // With a usable location, the banner is resolved here through
                            // PopupClickable, StoreDetails and BannerClicked, on the same tap.
                            PopupClickable(position)
                        }
                    }
                }

        }
        return convertView
    }

    /**
     * Returns the DeckArrayList entry itself; the caller must cast it.
     */
    override fun getItem(position: Int): Any {
        return deckData[position]
    }


    /**
     * The id is just the position, so it changes whenever deckData is reordered and gives no
     * stable identity.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Row count follows deckData, not the data constructor list.
     */
    override fun getCount(): Int {
        return deckData.size
    }


    /**
     * Records the banner as pos, resets the store list, and picks an order type from the banner's
     * flags. It calls StoreDetails only when exactly one type is enabled.
     */
    fun PopupClickable(position: Int) {
        // Must be set before StoreDetails and BannerClicked, which both read deckData[pos].
        pos = position
        // Cleared on every call, so a banner with two or more order types, or none, leaves the
        // list empty.
        store_list_search.clear()

        val array_list = java.util.ArrayList<String>()
        val orderyype_id_array = java.util.ArrayList<Int>()

        array_list.clear()
        // Same flag order and id pairing as the navigateTo 36 branch in getView: 1, 3, 2, 4.
        if (deckData[position].dineId) {
            array_list.add("Dine-In")
            orderyype_id_array.add(1)
        }
        if (deckData[position].takeAway) {
            array_list.add("PickUp")
            orderyype_id_array.add(3)
        }
        if (deckData[position].driveThru) {
            array_list.add("Driver Thru")
            orderyype_id_array.add(2)
        }
        if (deckData[position].delivery) {
            array_list.add("Delivery")
            orderyype_id_array.add(4)
        }

        // The second test adds nothing once size is 1. Example: only delivery set gives ids [4],
        // so ordertypeId becomes 4 and StoreDetails runs. With dineId and takeAway both set,
        // nothing happens and ordertypeId keeps its earlier value.
        if (array_list.size == 1 && array_list.size > 0) {
            orderType = array_list.get(0)
            ordertypeId = orderyype_id_array.get(0)
            StoreDetails()
        }
    }


    /**
     * Copies each store of the banner at pos into a new StoreInfoList1, working out per-order-type
     * busy state, then hands off to BannerClicked. pos and ordertypeId must already be set by
     * PopupClickable.
     */
    fun StoreDetails() {
        // A null storeList ends the chain here, and no screen opens.
        if (deckData[pos].storeList != null) {
            // Only bannerStoreType 0 builds store rows. For any other type, store_list_search
            // stays empty but BannerClicked still runs.
            if (deckData[pos].bannerStoreType == 0) {
                // The copy keeps the server order of stores, so index 0 in store_list_search
                // matches index 0 in storeList.
                for (i in deckData[pos].storeList!!.indices) {
                    var store_is_busy = false
                    var minutes = 0
                    // Only the first busySchedule entry is checked. It marks the store busy only
                    // when its orderTypeId equals the chosen ordertypeId and isBusy is true.
                    // Otherwise the store counts as not busy with 0 minutes. A null busySchedule
                    // counts as empty.
                    if ((deckData[pos].storeList!![i].busySchedule?.size ?: 0) > 0) {
                        // Example: busySchedule[0] with orderTypeId 3, isBusy true and
                        // opensInMinute 20, and ordertypeId 3, gives minutes 20 and busy true.
                        // With ordertypeId 4, the same entry leaves minutes 0 and busy false.
                        if (ordertypeId == deckData[pos].storeList!![i].busySchedule!![0].orderTypeId) {
                            if (deckData[pos].storeList!![i].busySchedule!![0].isBusy) {
                                minutes =
                                    deckData[pos].storeList!![i].busySchedule!![0].opensInMinute
                                store_is_busy =
                                    deckData[pos].storeList!![i].busySchedule!![0].isBusy
                            }
                        }
                    }
                    // Fresh lists are made for each store, so nested data is never shared between
                    // StoreInfoList1 rows.
                    val shifts: ArrayList<StoreInfoList1.Shift> = ArrayList()
                    val facilities: ArrayList<StoreInfoList1.Facilities> = ArrayList()
                    val categories: ArrayList<StoreInfoList1.Segments> = ArrayList()
                    // Fields are copied one by one from the server model into the screen model
                    // that the store screens receive as "StoreList".
                    val list = StoreInfoList1()
                    list.nameEn = deckData[pos].storeList!![i].nameEn
                    list.nameAr = deckData[pos].storeList!![i].nameAr
                    list.addressEn = deckData[pos].storeList!![i].addressEn
                    list.addressAr = deckData[pos].storeList!![i].addressAr
                    list.latitude = deckData[pos].storeList!![i].latitude
                    list.longitude = deckData[pos].storeList!![i].longitude
                    list.currentDateTime = deckData[pos].storeList!![i].currentDateTime
                    list.shiftBusinessDate = deckData[pos].storeList!![i].shiftBusinessDate
                    // Distance is left blank because no location-based calculation happens on this
                    // path.
                    list.distance = ""
                    list.id = deckData[pos].storeList!![i].id
                    list.storeType = deckData[pos].storeList!![i].storeType
                    // opensInMinutes holds the busy minutes found above. BannerClicked shows this
                    // value in the busy alert.
                    list.opensInMinutes = minutes
                    list.storeStatus = deckData[pos].storeList!![i].storeStatus
                    list.isShiftOpen = deckData[pos].storeList!![i].isShiftOpen
                    list.storeStatus = deckData[pos].storeList!![i].storeStatus
                    // orderTypeBusy reflects only the chosen order type, not the store's overall
                    // status.
                    list.orderTypeBusy = store_is_busy
                    list.is24x7 = deckData[pos].storeList!![i].is24x7
                    list.favourite = deckData[pos].storeList!![i].favourite
                    // A null mobileNo, shifts, facilities or segments from the server is read as
                    // empty.
                    list.phone_no = deckData[pos].storeList!![i].mobileNo ?: ""
                    // orEmpty gives zero iterations for a null list, so the !! reads inside the
                    // loop only run when shifts is non-null.
                    for (j in deckData[pos].storeList!![i].shifts.orEmpty().indices) {
                        val shift = StoreInfoList1.Shift()
                        shift.id = deckData[pos].storeList!![i].shifts!![j].id
                        shift.shiftId = deckData[pos].storeList!![i].shifts!![j].shiftId
                        shift.weekDay = deckData[pos].storeList!![i].shifts!![j].weekDay
                        shift.wkDay = deckData[pos].storeList!![i].shifts!![j].wkday
                        shift.startTime = deckData[pos].storeList!![i].shifts!![j].startTime
                        shift.endTime = deckData[pos].storeList!![i].shifts!![j].endTime
                        shift.startDateTime = deckData[pos].storeList!![i].shifts!![j].startDateTime
                        shift.endDateTime = deckData[pos].storeList!![i].shifts!![j].endDateTime
                        shift.close = deckData[pos].storeList!![i].shifts!![j].isClose
                        shifts.add(shift)
                    }
                    // Facilities use the same pattern: a null list is skipped, and each entry is
                    // copied into a new Facilities object.
                    for (j in deckData[pos].storeList!![i].facilities.orEmpty().indices) {
                        val facility = StoreInfoList1.Facilities()
                        facility.id = deckData[pos].storeList!![i].facilities!![j].id
                        facility.nameEn = deckData[pos].storeList!![i].facilities!![j].nameEn
                        facility.nameAr = deckData[pos].storeList!![i].facilities!![j].nameAr
                        facility.image = deckData[pos].storeList!![i].facilities!![j].image
                        facilities.add(facility)
                    }
                    // Segments are copied as Segments objects. They are assigned to the list's
                    // segments property below under the local name categories.
                    for (s in deckData[pos].storeList!![i].segments.orEmpty().indices) {
                        val category = StoreInfoList1.Segments()
                        category.id = deckData[pos].storeList!![i].segments!![s].id
                        category.nameEn = deckData[pos].storeList!![i].segments!![s].nameEn
                        category.nameAr = deckData[pos].storeList!![i].segments!![s].nameAr
                        categories.add(category)
                    }
                    // The nested lists are attached after all loops finish, and then the row is
                    // appended to store_list_search.
                    list.shifts = shifts
                    list.segments = categories
                    list.facilities = facilities
                    store_list_search.add(list)
                }
            }

            // Runs for every non-null storeList, even one with no stores or one whose
            // bannerStoreType is not 0.
            BannerClicked()

        }
    }

    /**
     * Chooses the destination for the banner at pos using ordertypeId and store_list_search.
     * Delivery, order type 4, does not look at stores. Other types go to the store list when there
     * are several stores, or check the single store's open and busy state before opening its item
     * or category screen. Otherwise it shows an alert.
     */
    fun BannerClicked() {


        // Order type 4 saves the type and then splits on navigateTo. With a value of 1 it goes to
        // the address screen, which needs a login; any other value opens the menu directly.
        if (ordertypeId == 4) {
            LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
            // BannerClicked is reached only from the getView fallback, so navigateTo here is never
            // one of 45, 40, 30, 36, 35, 25 or 15.
            if (deckData[pos].navigateTo == 1) {
                // The address screen receives the whole store list plus the banner's category,
                // subcategory and item, with names in the current language, and "bannerboolean"
                // set to true.
                if (UserPreferences(activity).checkLoginStatus()) { //login
                    val intent = Intent(context, AddressActivity::class.java)
                    // The cast to Serializable only compiles; whether the intent can carry the
                    // list depends on StoreInfoList1 and its nested types being serializable.
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("catId", deckData[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "str_menu_name",
                        deckData[pos].categoryEn
                    ) else intent.putExtra("str_menu_name", deckData[pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", deckData[pos].subCategoryId)
                    intent.putExtra("item_id", deckData[pos].itemId)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "item_name",
                        deckData[pos].itemEn
                    ) else intent.putExtra("item_name", deckData[pos].itemAr)
                    intent.putExtra("bannerboolean", true)
                    context.startActivity(intent)
                } else {
                    // Without a login, MainActivity.address_boolen is set to true and sign-in
                    // opens. No store data is passed along.
                    MainActivity.address_boolen = true
                    val intent = Intent(activity, SignInActivity::class.java)
                    context.startActivity(intent)
                }
            } else {
                //menu
                val intent = Intent(context, MenuActivity::class.java)
                // MenuActivity gets the banner name as both store_name and address, in the current
                // language.
                if (LanguagePreferences(context).Language().equals("En"))
                    intent.putExtra("store_name", deckData[pos].bannerName)
                else
                    intent.putExtra("store_name", deckData[pos].bannerNameAr)


                intent.putExtra("SectionType", 2)
                intent.putExtra("lat", "")
                intent.putExtra("long", "")
                if (LanguagePreferences(context).Language().equals("En"))
                    intent.putExtra("address", deckData[pos].bannerName)
                else
                    intent.putExtra("address", deckData[pos].bannerNameAr)
                // store_id carries the banner's navigateTo value, which on this branch is any
                // value other than 1.
                intent.putExtra("store_id", deckData[pos].navigateTo)
                intent.putExtra("emptycart", false)
                context.startActivity(intent)
            }
        } else {
            // storeList is known to be non-null here, because StoreDetails calls this method only
            // after checking it. An empty list falls through every branch and does nothing.
            if (deckData[pos].storeList!!.size > 0) {
                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)

                if (deckData[pos].storeList!!.size > 1) {
                    LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
//store list
                    val intent = Intent(context, StoreActivity::class.java)
                    // With two or more stores, StoreActivity receives the built store list so the
                    // user can choose a branch.
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("catId", deckData[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "str_menu_name",
                        deckData[pos].categoryEn
                    ) else intent.putExtra("str_menu_name", deckData[pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", deckData[pos].subCategoryId)
                    intent.putExtra("item_id", deckData[pos].itemId)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "item_name",
                        deckData[pos].itemEn
                    ) else intent.putExtra("item_name", deckData[pos].itemAr)
                    intent.putExtra("bannerboolean", true)
                    context.startActivity(intent)
                } else {
                    // Single-store path. It reads store_list_search[0], which exists only when
                    // StoreDetails built it, that is when bannerStoreType is 0.
                    if (deckData[pos].storeList!!.size == 1) {
                        // storeStatus false skips every other check and shows the store-closed
                        // alert in the outer else.
                        if (store_list_search[0].storeStatus) {
                            // A 24x7 store skips the shift check, and only the order-type busy
                            // flag decides. Other stores must also have isShiftOpen true.
                            if (store_list_search[0].is24x7) {
                                // When the store is not busy, the order type is saved and then
                                // itemId chooses the screen: non-zero opens AdditionalActivity for
                                // that item, and zero opens ItemsindividualActivity for the
                                // category.
                                if (!store_list_search[0].orderTypeBusy) {
                                    LanguagePreferences(
                                        context
                                    ).OrderTypeData(ordertypeId, 0)
                                    //store have 1 branch menu item screen
                                    if (deckData[pos].itemId != 0) {//item
                                        //Additional
                                        val intent = Intent(context, AdditionalActivity::class.java)
                                        // store_id comes from the server storeList entry, which
                                        // matches store_list_search[0] because StoreDetails copies
                                        // in order.
                                        intent.putExtra(
                                            "store_id",
                                            deckData[pos].storeList!![0].id
                                        )
                                        intent.putExtra("item_id", deckData[pos].itemId)
                                        if (LanguagePreferences(
                                                context
                                            ).Language()
                                                .equals("En")
                                        ) intent.putExtra(
                                            "item_name",
                                            deckData[pos].itemEn
                                        ) else intent.putExtra(
                                            "item_name",
                                            deckData[pos].itemAr
                                        )
                                        // banners_boolean true tells AdditionalActivity the launch
                                        // came from a banner; no "bannerboolean" extra is sent on
                                        // this path.
                                        intent.putExtra("banners_boolean", true)
                                        if (LanguagePreferences(
                                                context
                                            ).Language()
                                                .equals("En")
                                        ) {
                                            intent.putExtra(
                                                "store_name",
                                                deckData[pos].storeList!!.get(0).nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                deckData[pos].storeList!!.get(0).addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                deckData[pos].storeList!!.get(0).nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                deckData[pos].storeList!!.get(0).addressAr
                                            )
                                        }
                                        intent.putExtra("catId", deckData[pos].categoryId)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(
                                                context
                                            ).Language()
                                                .equals("En")
                                        ) intent.putExtra(
                                            "str_menu_name",
                                            deckData[pos].categoryEn
                                        ) else intent.putExtra(
                                            "str_menu_name",
                                            deckData[pos].categoryAr
                                        )
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("subcatid", deckData[pos].subCategoryId)
                                        context.startActivity(intent)
                                    } else {//category

                                        //item list
                                        val intent = Intent(context, ItemsindividualActivity::class.java)
                                        // Category path: store name and address in the current
                                        // language, plus catId, subcatid and the single store's
                                        // id.
                                        if (LanguagePreferences(
                                                context
                                            ).Language()
                                                .equals("En")
                                        ) {
                                            intent.putExtra(
                                                "store_name",
                                                deckData[pos].storeList!!.get(0).nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                deckData[pos].storeList!!.get(0).addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                deckData[pos].storeList!!.get(0).nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                deckData[pos].storeList!!.get(0).addressAr
                                            )
                                        }

                                        intent.putExtra("catId", deckData[pos].categoryId)
                                        intent.putExtra("store_id", deckData[pos].storeList!!.get(0).id)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(
                                                context
                                            ).Language()
                                                .equals("En")
                                        ) intent.putExtra(
                                            "str_menu_name",
                                            deckData[pos].categoryEn
                                        ) else intent.putExtra(
                                            "str_menu_name",
                                            deckData[pos].categoryAr
                                        )
                                        intent.putExtra("delivery_boolean", false)
                                        // This is the same extra set as the 24x7 category path,
                                        // with banners_boolean true.
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra("subcatid", deckData[pos].subCategoryId)
                                        context.startActivity(intent)
                                    }
                                } else {
                                    // Busy alert text: the busy string, a space, opensInMinutes, a
                                    // space, then the minutes string. With opensInMinutes 20 it
                                    // reads "<busy text> 20 <mins text>".
                                    if (LanguagePreferences(activity).Language()
                                            .equals("En")
                                    ) {
                                        // Texts come from BasicApplication.context, and the !!
                                        // throws if that static context has not been set. The
                                        // dialog itself is attached to activity.
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources
                                                .getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " +
                                                    BasicApplication.context!!.resources.getString(
                                                        R.string.caps_mins
                                                    ),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.app_name),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.ok),
                                            activity
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources
                                                .getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search[0].opensInMinutes + " " +
                                                    BasicApplication.context!!.resources.getString(
                                                        R.string.caps_mins_ar
                                                    ),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.app_name_ar),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.ok_ar),
                                            activity
                                        )
                                    }
                                }
                            } else {
                                // For stores that are not 24x7, an open shift is required before
                                // the busy check. A closed shift shows the store-closed alert.
                                if (store_list_search[0].isShiftOpen) {
                                    // This repeats the 24x7 flow: save the order type, then itemId
                                    // non-zero opens AdditionalActivity and zero opens
                                    // ItemsindividualActivity.
                                    if (!store_list_search[0].orderTypeBusy) {
                                        LanguagePreferences(
                                            context
                                        ).OrderTypeData(ordertypeId, 0)

                                        // Same extras as the 24x7 item path, so a change to one
                                        // launch usually needs the same change in the other.
                                        if (deckData[pos].itemId != 0) {//item
                                            val intent =
                                                Intent(context, AdditionalActivity::class.java)
                                            intent.putExtra(
                                                "store_id",
                                                deckData[pos].storeList!![0].id
                                            )
                                            intent.putExtra("item_id", deckData[pos].itemId)
                                            if (LanguagePreferences(
                                                    context
                                                ).Language()
                                                    .equals("En")
                                            ) intent.putExtra(
                                                "item_name",
                                                deckData[pos].itemEn
                                            ) else intent.putExtra(
                                                "item_name",
                                                deckData[pos].itemAr
                                            )
                                            // banners_boolean is set here as in the 24x7 branch,
                                            // before store name and address.
                                            intent.putExtra("banners_boolean", true)
                                            if (LanguagePreferences(
                                                    context
                                                ).Language()
                                                    .equals("En")
                                            ) {
                                                intent.putExtra(
                                                    "store_name",
                                                    deckData[pos].storeList!!.get(0).nameEn
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    deckData[pos].storeList!!.get(0).addressEn
                                                )
                                            } else {
                                                intent.putExtra(
                                                    "store_name",
                                                    deckData[pos].storeList!!.get(0).nameAr
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    deckData[pos].storeList!!.get(0).addressAr
                                                )
                                            }
                                            intent.putExtra("catId", deckData[pos].categoryId)

                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)
                                            if (LanguagePreferences(
                                                    context
                                                ).Language()
                                                    .equals("En")
                                            ) intent.putExtra(
                                                "str_menu_name",
                                                deckData[pos].categoryEn
                                            ) else intent.putExtra(
                                                "str_menu_name",
                                                deckData[pos].categoryAr
                                            )
                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra("subcatid", deckData[pos].subCategoryId)
                                            context.startActivity(intent)
                                        } else {//category
                                            //item list
                                            val intent = Intent(
                                                context,
                                                ItemsindividualActivity::class.java
                                            )
                                            if (LanguagePreferences(
                                                    context
                                                ).Language()
                                                    .equals("En")
                                            ) {
                                                intent.putExtra(
                                                    "store_name",
                                                    deckData[pos].storeList!!.get(0).nameEn
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    deckData[pos].storeList!!.get(0).addressEn
                                                )
                                            } else {
                                                intent.putExtra(
                                                    "store_name",
                                                    deckData[pos].storeList!!.get(0).nameAr
                                                )
                                                intent.putExtra(
                                                    "address",
                                                    deckData[pos].storeList!!.get(0).addressAr
                                                )
                                            }

                                            intent.putExtra("catId", deckData[pos].categoryId)
                                            intent.putExtra(
                                                "store_id",
                                                deckData[pos].storeList!!.get(0).id
                                            )
                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)
                                            if (LanguagePreferences(
                                                    context
                                                ).Language()
                                                    .equals("En")
                                            ) intent.putExtra(
                                                "str_menu_name",
                                                deckData[pos].categoryEn
                                            ) else intent.putExtra(
                                                "str_menu_name",
                                                deckData[pos].categoryAr
                                            )
                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra("banners_boolean", true)
                                            intent.putExtra("subcatid", deckData[pos].subCategoryId)
                                            context.startActivity(intent)


                                        }
                                    } else {
                                        // Busy alert for a store with an open shift. It uses the
                                        // same message format as the 24x7 busy alert.
                                        if (LanguagePreferences(activity).Language()
                                                .equals("En")
                                        ) {
                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.context!!.resources
                                                    .getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " +
                                                        BasicApplication.context!!.resources.getString(
                                                            R.string.caps_mins
                                                        ),
                                                BasicApplication.context!!.resources
                                                    .getString(R.string.app_name),
                                                BasicApplication.context!!.resources
                                                    .getString(R.string.ok),
                                                activity
                                            )
                                        } else {
                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.context!!.resources
                                                    .getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search[0].opensInMinutes + " " +
                                                        BasicApplication.context!!.resources.getString(
                                                            R.string.caps_mins_ar
                                                        ),
                                                BasicApplication.context!!.resources
                                                    .getString(R.string.app_name_ar),
                                                BasicApplication.context!!.resources
                                                    .getString(R.string.ok_ar),
                                                activity
                                            )
                                        }
                                    }
                                } else {
                                    // Reached when the shift is closed. The message is the
                                    // store-closed text in the current language.
                                    if (LanguagePreferences(activity).Language()
                                            .equals("En")
                                    ) {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources
                                                .getString(R.string.store_is_close),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.app_name),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.ok),
                                            activity
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources
                                                .getString(R.string.store_is_close_ar),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.app_name_ar),
                                            BasicApplication.context!!.resources
                                                .getString(R.string.ok_ar), activity
                                        )
                                    }
                                }
                            }
                        } else {
                            // Reached when storeStatus is false, whatever the 24x7 and shift flags
                            // say.
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.context!!.resources
                                        .getString(R.string.store_is_close),
                                    BasicApplication.context!!.resources
                                        .getString(R.string.app_name),
                                    BasicApplication.context!!.resources
                                        .getString(R.string.ok), activity
                                )

                            } else {
                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.context!!.resources
                                        .getString(R.string.store_is_close_ar),
                                    BasicApplication.context!!.resources
                                        .getString(R.string.app_name_ar),
                                    BasicApplication.context!!.resources
                                        .getString(R.string.ok_ar), activity
                                )

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a two-button dialog for the banner at adapter.pos. The negative button saves the order
     * type and the first store's details, then opens the delivery address screen, or the item or
     * category screen. The positive button only dismisses the dialog. It expects adapter.pos to be
     * set and that banner's storeList to hold at least one store.
     */
    private fun showTwoButtonAlertDialog(
        adapter: SwipeDeckAdapter,
        s: String,
        str_title: String,
        pos_btn: String,
        neg_btn: String,
        activity: Activity
    ) {

        // The language read here from LANGUAGE_PREFS is not used further down. Layout and texts
        // follow LanguagePreferences instead.
        val prefs =
            activity.getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE)
        val language = prefs.getString("language", "En")

        val context: Context = activity
        // Uses the framework AlertDialog built on the passed activity, not on the adapter's own
        // context.
        val builder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater

        val dialogView: View
        // Unlike the other language checks in this adapter, this one ignores case, so "en" also
        // selects the English layout.
        if (LanguagePreferences(
                context
            ).Language()
                .equals("En", ignoreCase = true)
        ) dialogView =
            inflater.inflate(R.layout.alert_dialog, null) else dialogView =
            inflater.inflate(
                R.layout.alert_dialog_arabic,
                null
            )
        // setCancelable(false) means back and outside taps do not close the dialog; only the two
        // buttons dismiss it.
        builder.setView(dialogView)
        builder.setCancelable(false)
        val title =
            dialogView.findViewById<View>(R.id.title) as TextView
        val desc = dialogView
            .findViewById<View>(R.id.desc) as TextView
        val positive =
            dialogView.findViewById<View>(R.id.pos_btn) as TextView
        val negative =
            dialogView.findViewById<View>(R.id.ngt_btn) as TextView
        val ver_line = dialogView.findViewById<View>(R.id.vert_line)

        title.text = str_title
        positive.text = pos_btn
        negative.text = neg_btn
        desc.text = s


        // The dialog is created and shown before the button colours, listeners and window size are
        // set. Those changes then apply to the dialog already on screen.
        val alertDialog = builder.create()
        alertDialog.show()

        // Resources.getColor without a theme is used for both buttons, giving them the same
        // colour.
        positive.setTextColor(activity.resources.getColor(R.color.btn_text_color))
        negative.setTextColor(activity.resources.getColor(R.color.btn_text_color))

        // The negative button dismisses first, then saves ordertypeId and the first store's id and
        // both names through LanguagePreferences before navigating.
        negative.setOnClickListener {
            alertDialog.dismiss()

            LanguagePreferences(
                context
            ).OrderTypeData(adapter.ordertypeId, 0)
            // storeList!! and get(0) throw if the banner has no stores, so the dialog must only be
            // shown for banners with at least one store.
            LanguagePreferences(
                context
            )
                .StoreDetailsData(
                    adapter.deckData[adapter.pos].storeList!!.get(0).id,
                    adapter.deckData[adapter.pos].storeList!!.get(0).nameEn,
                    adapter.deckData[adapter.pos].storeList!!.get(0).nameAr
                )

            // Order type 4 goes to the address screen with the same extras BannerClicked sends for
            // a logged-in delivery banner, but without any login check.
            if (adapter.ordertypeId == 4) {
                        val intent = Intent(context, AddressActivity::class.java)
                        intent.putExtra("StoreList", adapter.store_list_search as Serializable)
                        intent.putExtra("catId", adapter.deckData[adapter.pos].categoryId)
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        intent.putExtra("pos", 0)
                        if (LanguagePreferences(
                                context
                            ).Language()
                                .equals("En")
                        ) intent.putExtra(
                            "str_menu_name",
                            adapter.deckData[adapter.pos].categoryEn
                        ) else intent.putExtra("str_menu_name", adapter.deckData[adapter.pos].categoryAr)
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra("subcatid", adapter.deckData[adapter.pos].subCategoryId)
                        intent.putExtra("item_id", adapter.deckData[adapter.pos].itemId)
                        if (LanguagePreferences(
                                context
                            ).Language()
                                .equals("En")
                        ) intent.putExtra(
                            "item_name",
                            adapter.deckData[adapter.pos].itemEn
                        ) else intent.putExtra("item_name", adapter.deckData[adapter.pos].itemAr)
                        intent.putExtra("bannerboolean", true)
                        // Launched from activity rather than the adapter context, since the dialog
                        // belongs to that activity.
                        activity.startActivity(intent)

            } else {

                // For other order types, itemId decides again: non-zero opens AdditionalActivity
                // for the first store, and zero opens its item list.
                if (adapter.deckData[adapter.pos].itemId != 0) {
                    val intent =
                        Intent(context, AdditionalActivity::class.java)
                    intent.putExtra(
                        "store_id",
                        adapter.deckData[adapter.pos].storeList!!.get(0).id
                    )
                    intent.putExtra("item_id", adapter.deckData[adapter.pos].itemId)
                    if (LanguagePreferences(
                            context
                        ).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "item_name",
                        adapter.deckData[adapter.pos].itemEn
                    ) else intent.putExtra(
                        "item_name",
                        adapter.deckData[adapter.pos].itemAr
                    )
                    intent.putExtra("banners_boolean", true)
                    if (LanguagePreferences(
                            context
                        ).Language()
                            .equals("En")
                    ) {
                        intent.putExtra(
                            "store_name",
                            adapter.deckData[adapter.pos].storeList!!.get(0).nameEn
                        )
                        intent.putExtra(
                            "address",
                            adapter.deckData[adapter.pos].storeList!!.get(0).addressEn
                        )
                    } else {
                        intent.putExtra(
                            "store_name",
                            adapter.deckData[adapter.pos].storeList!!.get(0).nameAr
                        )
                        intent.putExtra(
                            "address",
                            adapter.deckData[adapter.pos].storeList!!.get(0).addressAr
                        )
                    }
                    intent.putExtra("catId", adapter.deckData[adapter.pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(
                            context
                        ).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "str_menu_name",
                        adapter.deckData[adapter.pos].categoryEn
                    ) else intent.putExtra("str_menu_name", adapter.deckData[adapter.pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", adapter.deckData[adapter.pos].subCategoryId)
                    activity.startActivity(intent)
                } else {
                    //item list
                    val intent = Intent(context, ItemsindividualActivity::class.java)
                    if (LanguagePreferences(
                            context
                        ).Language()
                            .equals("En")
                    ) {
                        intent.putExtra(
                            "store_name",
                            adapter.deckData[adapter.pos].storeList!!.get(0).nameEn
                        )
                        intent.putExtra(
                            "address",
                            adapter.deckData[adapter.pos].storeList!!.get(0).addressEn
                        )
                    } else {
                        intent.putExtra(
                            "store_name",
                            adapter.deckData[adapter.pos].storeList!!.get(0).nameAr
                        )
                        intent.putExtra(
                            "address",
                            adapter.deckData[adapter.pos].storeList!!.get(0).addressAr
                        )
                    }

                    intent.putExtra("catId", adapter.deckData[adapter.pos].categoryId)
                    intent.putExtra(
                        "store_id",
                        adapter.deckData[adapter.pos].storeList!!.get(0).id
                    )
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(
                            context
                        ).Language()
                            .equals("En")
                    ) intent.putExtra(
                        "str_menu_name",
                        adapter.deckData[adapter.pos].categoryEn
                    ) else intent.putExtra("str_menu_name", adapter.deckData[adapter.pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("banners_boolean", true)
                    intent.putExtra("subcatid", adapter.deckData[adapter.pos].subCategoryId)
                    activity.startActivity(intent)
                }
            }
        }

        // The positive button only closes the dialog, with no other effect.
        positive.setOnClickListener { alertDialog.dismiss() }
        // Window parameters are copied from the current attributes, so only width and height
        // change when they are assigned back.
        val layoutParams = android.view.WindowManager.LayoutParams()
        val window = alertDialog.window
        // The window background is made transparent so only the inflated layout is drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.copyFrom(window.attributes)

        // dialog width is 85% of the screen width
        val display = activity.windowManager.defaultDisplay
        // Display.getSize fills size with the screen's width and height in pixels.
        val size = Point()
        display.getSize(size)
        val screenWidth = size.x
        // Example: a screen 1080 px wide gives 918.0, so the dialog is 918 px wide; toInt
        // truncates any fraction.
        val d =
            (screenWidth * 0.85).toDouble()
        // Height follows the content, while the width is fixed to that fraction of the screen.
        layoutParams.width = d.toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams



    }

    /**
     * Checks only ACCESS_FINE_LOCATION; coarse permission alone counts as no access.
     */
    fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Checks against activity, and true only for PERMISSION_GRANTED. This check does not prompt
     * the user.
     */
    fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, perm)
    }

    /**
     * Removes the given view from parent. obj must be a View or the cast throws. BaseAdapter does
     * not call this itself.
     */
    fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }


}
