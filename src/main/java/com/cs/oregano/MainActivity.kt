/*
 * Runs the app's main screen: a bottom navigation bar swaps fragments inside fragment_layout, and
 * a swipeable deck of pop-up banners lies over it. A launch with a notification type either
 * refreshes the token, or routes the notification and relaunches this activity with
 * navigateToMain. That second copy builds the normal screen: cart badge, first-run tour, location
 * prompt and dashboard requests. A right swipe on a banner passes through PopupClickable,
 * StoreDetails and BannerClicked in that order, and they share pos, ordertypeId and
 * store_list_search. Requests run in inner AsyncTasks whose callbacks receive this activity, and
 * companion flags carry a pending screen across sign-in to onResume.
 */
package com.cs.oregano

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.CateringOrderActivity
import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.QuickShareActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Activities.WalletHistory
import com.cs.oregano.Activities.WebViewActivity
import com.cs.oregano.Adapters.SwipeDeckAdapter
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Fragments.OrderFragment
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Fragments.SmileLoyalityFragment
import com.cs.oregano.Fragments.StoreFragment
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.IntroShowCasePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil
import com.daprlabs.cardstack.SwipeDeck
import com.daprlabs.cardstack.SwipeFrameLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.Serializable
import java.util.ArrayList
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.OnCompleteListener
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    /**
     * These four flags are copied from intent extras in onCreate, and each defaults to false. The
     * key for the order flag is spelled "order_fragement", so a caller that sends "order_fragment"
     * leaves it false.
     */
    var wallet_fragment: Boolean = false
    var setting_fragment: Boolean = false
    var order_fragment: Boolean = false

    var store_fragment: Boolean = false

    /**
     * Assigned only when the home tab is selected. onRequestPermissionsResult sets its icon when
     * value is 2, so the lateinit must have been assigned by then or that access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mitem: MenuItem

    var profile_bool: Boolean = false
    /**
     * Counts net right swipes on the deck. Each right swipe adds one, and each left swipe
     * subtracts one only while the value is above zero, so it never drops below 0. For example,
     * right, right, left, left, left gives 1, 2, 1, 0, 0.
     */
    var cardViewPosition: Int = 0
    var language: String ? = null
    var format: String ? = null
    /**
     * Set on a right swipe of a clickable banner with no fixed target when the GPS latitude reads
     * 0.0. popup_id is then forwarded to ManualLocationActivity as the "popup_id" extra, together
     * with the "popup" flag.
     */
    var popup_id = 0
    var popupclick = false

    /**
     * serviceCall checks dashboard_bool, then dashboardUpdateCount_bool, then profile_bool, and
     * re-issues the request of the first one that is true. Only that one runs, so if
     * dashboard_bool is set the profile request is not sent even when profile_bool is also true.
     */
    var dashboard_bool: Boolean = false
    var dashboardUpdateCount_bool: Boolean = false

    /**
     * Value placed in the PopupId field of the next PopupSwipe body. It is read in onPreExecute,
     * so each swipe or cancel path assigns it just before execute(). serviceCall's fallback branch
     * sends whatever value was left here.
     */
    var popupid: Int = 0
    /**
     * Created in onCreate before any request body is built. The dashboard JSON builders and the
     * right-swipe routing read its latitude, and a latitude of exactly 0.0 is treated as having no
     * location fix.
     */
    lateinit var gps: GPSTracker

    /**
     * Taken from supportFragmentManager when the activity object is constructed. The navigation
     * listener, onCreate and onRequestPermissionsResult commit through this field, while onResume
     * calls supportFragmentManager directly.
     */
    var fragmentManager: FragmentManager = supportFragmentManager

    /**
     * Pop-up banner entries. Deck callback positions, pos and the companion dialog all index this
     * list, and refreshDeck copies from it, so setdata builds the deck from whatever the list
     * holds when it runs.
     */
    var popUps: ArrayList<DashboardList.PopUpsEntity> = ArrayList()

    lateinit var cancel: TextView
    var languagePrefs: SharedPreferences ? = null
    var userId: String ? = null
    var cart = false

    /**
     * swipe_layout wraps the deck and is set to GONE after a cancel tap or after the last card is
     * swiped. cardStack shows deckArrayList through the SwipeDeckAdapter that setdata creates.
     */
    lateinit var swipe_layout: SwipeFrameLayout
    lateinit var cardStack: SwipeDeck
    lateinit var container: RelativeLayout
    var deckArrayList: ArrayList<DeckArrayList> = ArrayList()

    /**
     * Cleared by PopupClickable and refilled by StoreDetails, with one StoreInfoList1 for each
     * store of popUps[pos]. BannerClicked reads its first entry and passes the whole list as a
     * Serializable extra to AddressActivity or StoreActivity.
     */
    var store_list_search: ArrayList<StoreInfoList1> = ArrayList()

    var store = false
    /**
     * Label of the chosen order type: "Dine-In", "PickUp", "Driver Thru" or "Delivery". It is set
     * together with ordertypeId whenever a banner's enabled order types are resolved, and an empty
     * string until then.
     */
    var orderType = ""

    /**
     * Each tab replaces the content of fragment_layout with a new fragment under a fixed tag.
     * onResume reads that tag back to rebuild the same tab, so the tags here and there must match.
     * Returning true lets the view mark the tapped item as selected, and false for an unknown id
     * leaves the selection as it was. Assigning selectedItemId from code also runs this listener.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    Log.i("TAG", "onNavigationItemSelected: " + order_fragment)

                    mitem = item
                    // value records why location permission was asked. Value 1 marks the home tab,
                    // so onRequestPermissionsResult neither reloads the dashboard (3) nor opens
                    // the store (2) on its behalf.
                    value = 1

                    if (LanguagePreferences(context).Language().equals("En")) {
                        item.setTitle(resources.getString(R.string.home))
                    } else {
                        item.setTitle(resources.getString(R.string.home_menu_ar))
                    }
                    // Checked items are drawn white and unchecked ones grey, for both icons and
                    // labels. onCreate applies the same list, and it is applied again on each home
                    // selection.
                    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
                    val colors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#888888"))
                    val myList = ColorStateList(states, colors)
                    navigation!!.itemIconTintList = myList
                    navigation!!.itemTextColor = myList


                    val fragment = HomeFragment()
                    // The commit is skipped once the manager is destroyed, because a transaction
                    // on a destroyed FragmentManager would throw IllegalStateException.
                    if (!fragmentManager.isDestroyed) {
                        Log.i("TAG", "isDestroyed: " + fragmentManager.isDestroyed)
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.replace(R.id.fragment_layout, fragment, "home_fragment")
                        fragmentTransaction.commit()
                    }
                    navigation!!.menu
                    return true
                }
                R.id.navigation_order -> {

                    // An empty cart opens the order list, otherwise the cart is shown with a badge
                    val totalcount = LanguagePreferences(context).Totalcount()
                    if (totalcount != null && totalcount == 0) {


                        navigation!!.removeBadge(item.itemId)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.setTitle(resources.getString(R.string.order))
                        } else {
                            item.setTitle(resources.getString(R.string.order_ar))
                        }
                        val fragment = OrderFragment()
                        if (!fragmentManager.isDestroyed) {
                            val fragmentTransaction = fragmentManager.beginTransaction()
                            fragmentTransaction.replace(R.id.fragment_layout, fragment, "order_fragment")
                            fragmentTransaction.commit()
                        }


                    } else {
                        // The badge shows the stored count, so three items in the cart give a red
                        // badge reading 3. Both branches commit under the "order_fragment" tag, so
                        // onResume treats the cart and the order list as the same tab and
                        // re-decides between them from the count.
                        val badgeDrawable = navigation!!.getOrCreateBadge(item.itemId)
                        badgeDrawable.isVisible = true
                        var totalcount = LanguagePreferences(context).Totalcount()
                        badgeDrawable.number = totalcount!!
                        badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                        item.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            item.setTitle(resources.getString(R.string.cart))
                            Log.i("TAG", "onNavigationItemSelectedEN: " + item.title)
                        } else {
                            item.setTitle(resources.getString(R.string.cart_ar))
                        }
                        Log.i("TAG", "onNavigationItemSelected: " + item.title)
                        val fragment = CartFragment()
                        if (!fragmentManager.isDestroyed) {
                            val fragmentTransaction = fragmentManager.beginTransaction()
                            fragmentTransaction.replace(R.id.fragment_layout, fragment, "order_fragment")
                            fragmentTransaction.commit()
                        }

                    }
                    return true
                }

                R.id.navigation_wallet -> {
                    item.setIcon(R.drawable.b_rewards)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        // The English title is a literal string here, while the Arabic title and
                        // the other tabs' titles come from string resources.
                        item.setTitle("Rewards")
                    } else {
                        item.setTitle(resources.getString(R.string.rewards_ar))
                    }
                    val fragment = SmileLoyalityFragment()
                    if (!fragmentManager.isDestroyed) {
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        // onResume maps the "wallet_fragment" tag back to menu index 2 in English
                        // and index 1 in Arabic.
                        fragmentTransaction.replace(R.id.fragment_layout, fragment, "wallet_fragment")
                        fragmentTransaction.commit()
                    }
                    return true
                }
                R.id.navigation_setting -> {
                    item.setIcon(R.drawable.b_more)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        item.setTitle(resources.getString(R.string.more))
                    } else {
                        item.setTitle(resources.getString(R.string.more_ar))
                    }
                    val fragment = SettingFragment()
                    if (!fragmentManager.isDestroyed) {
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        // onResume maps the "setting_fragment" tag back to menu index 3 in English
                        // and index 0 in Arabic.
                        fragmentTransaction.replace(R.id.fragment_layout, fragment, "setting_fragment")
                        fragmentTransaction.commit()
                    }
                    return true
                }
            }
            return false
        }
    }

    /**
     * Assigned only on the paths that check login before a token refresh. It is the raw USER_PREFS
     * store, read for "login_status" and "userId".
     */
    private lateinit var userPrefs: SharedPreferences

    /**
     * pnType is -1 for a normal launch, and any other value is a notification type routed by
     * pnTypeSetData. targetId is the order id passed to TrackOrderActivity for the tracking types,
     * and it falls back to 0.
     */
    private var pnType: Int = 0
    private var targetId: Int = 0
    private var value: Int = 0

    /**
     * Stays true for two seconds after the first back press. onBackPressed lets the activity close
     * only if a second press arrives in that window.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Set to this activity in onCreate after the views are bound. Every use that goes through
     * context, including pnTypeSetData, the request builders and the AsyncTasks, needs that
     * assignment first or the lateinit access throws.
     */
    lateinit var context: Context

    // The callbacks read context through this call. The JVM name differs from the property's
    // own getter, which is also getContext().
    @JvmName("contextForCallbacks")
    fun getContext(): Context = context

    /**
     * Index into popUps of the banner being handled. This is separate from the "pos" extra, which
     * is always sent as 0.
     * This must be a valid index into popUps, or StoreDetails throws IndexOutOfBoundsException.
     */
    var pos = 0

    /**
     * Value 4 takes the direct route. Any other value goes through the store-count and store-state
     * checks. Whichever value is used is the one saved through OrderTypeData(ordertypeId, 0).
     * This is matched against the orderTypeId of each store's first busy schedule entry.
     */
    var ordertypeId: Int = 0

    /**
     * Request code for the Android 13 notification prompt. onRequestPermissionsResult only acts on
     * LOCATION_REQUEST, so nothing here reacts to the answer to this prompt.
     */
    private val NOTIFICATION_REQUEST = 111
    private val NOTIFICATION_PERMISSION = arrayOf(android.Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Held in the companion, so every MainActivity instance shares the last BottomNavigationView
     * assigned in onCreate.
     *
     * These flags live in the companion object, so every MainActivity instance shares them and
     * they outlive this one. They are set to true just before the user is sent away to sign in.
     *
     * These flags live in the companion object, so they are shared by every MainActivity instance
     * and outlast activity recreation within the process.
     */
    companion object {
        var order_activity = false

        private const val ACCOUNT_INTENT = 1
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        // Only fine location is requested, and canAccessLocation checks that same permission, so
        // coarse-only grants count as no access.
        private val LOCATION_PERMS =
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)

        private const val INITIAL_REQUEST = 1337
        // onCreate passes value, set to 3, as the request code. This constant must stay equal to
        // that value for onRequestPermissionsResult to handle the answer.
        private const val LOCATION_REQUEST = 3

        internal var popupcall = true

        var navigation: BottomNavigationView? = null

        // Bound only on the normal launch path of onCreate. It stays visible while the first-run
        // tour is pending and is set to GONE once the tour completes or has already been seen.
        lateinit var dummyView: View
        // pnTypeSetData and the right-swipe routing set these before opening sign-in. onResume
        // clears quick_share, cart_view, order_history, order_history_fav, reward_view and
        // address_boolen. tracking_boolen and inbox_boolen are not cleared there.
        var cart_view: Boolean = false
        var reward_view: Boolean = false
        var subscribe_view: Boolean = false
        var order_history_fav: Boolean = false
        var quick_share: Boolean = false
        var order_history: Boolean = false
        var inbox_boolen: Boolean = false
        var tracking_boolen: Boolean = false
        var address_boolen: Boolean = false

        // Shows a non-cancelable two-button dialog with an English or Arabic layout. The button
        // labelled negativeText does the work: it saves mainActivity.ordertypeId and the first
        // store of popUps[pos], then opens AddressActivity for order type 4. For other types it
        // opens AdditionalActivity when the banner has an item id, and ItemsindividualActivity
        // otherwise. The positiveText button only dismisses. ctx must be non-null, and popUps[pos]
        // needs at least one store.
        private fun showTwoButtonAlertDialog(mainActivity: MainActivity,message:String,title:String,positiveText:String,negativeText:String,ctx:Activity?) {

            val pref = ctx!!.getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE)
            var storedLanguage = pref.getString("language", "En")

            // Create the AlertDialog
            val builder = android.app.AlertDialog.Builder(ctx)
            val inflater = ctx.layoutInflater
            val dialogView = inflater.inflate(if(LanguagePreferences(ctx).Language().equals("En",true))R.layout.alert_dialog else R.layout.alert_dialog_arabic, null)

            // Set the custom layout to the AlertDialog builder
            builder.setView(dialogView)
            builder.setCancelable(false)

            // Find the views in your custom layout
            val tvTitle = dialogView.findViewById<View>(R.id.title) as TextView
            val  tvDesc= dialogView.findViewById<View>(R.id.desc) as TextView
            val posBtn = dialogView.findViewById<View>(R.id.pos_btn) as TextView
            val  ngtBtn= dialogView.findViewById<View>(R.id.ngt_btn) as TextView
            val  verticalLine= dialogView.findViewById<View>(R.id.vert_line) as View

            tvTitle.text =title
            posBtn.text =positiveText
            ngtBtn.text =negativeText
            tvDesc.text=message

            // Show the dialog
            val dialog = builder.create()
            dialog.show()

            posBtn.setTextColor(ctx.resources.getColor(R.color.btn_text_color))
            ngtBtn.setTextColor(ctx.resources.getColor(R.color.btn_text_color))

            ngtBtn.setOnClickListener (View.OnClickListener {
                dialog!!.dismiss()
                LanguagePreferences(ctx).OrderTypeData(mainActivity.ordertypeId, 0)
                // Saves the id and the English and Arabic names of the banner's first store.
                // storeList and its first element are asserted non-null, so a banner without
                // stores throws here, after the dialog is already dismissed.
                LanguagePreferences(ctx).StoreDetailsData(mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.id,mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameEn,mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameAr)
                // Order type 4 goes through AddressActivity first.
                if (mainActivity.ordertypeId == 4) {
                    val intentCart = Intent(ctx, AddressActivity::class.java)
                    intentCart.putExtra("StoreList",mainActivity.store_list_search as Serializable)
                    intentCart.putExtra("catId", mainActivity.popUps.get(mainActivity.pos).categoryId)
                    intentCart.putExtra("mainCatlist", "")
                    intentCart.putExtra("popupmainCatlist", "")
                    intentCart.putExtra("pos", 0)

                    if (LanguagePreferences(ctx).Language() == "En")
                        intentCart.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryEn)
                    else
                        intentCart.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryAr)

                    intentCart.putExtra("delivery_boolean", false)
                    intentCart.putExtra("subcatid",  mainActivity.popUps.get(mainActivity.pos).subCategoryId)
                    intentCart.putExtra("item_id",  mainActivity.popUps.get(mainActivity.pos).itemId)
                    if (LanguagePreferences(ctx).Language() == "En")
                        intentCart.putExtra("item_name", mainActivity.popUps.get(mainActivity.pos).itemEn)
                    else
                        intentCart.putExtra("item_name",  mainActivity.popUps.get(mainActivity.pos).itemAr)
                    intentCart.putExtra("bannerboolean", true)
                    ctx.startActivity(intentCart)



                } else {
                    // An item id of 0 means the banner points at a category rather than one item,
                    // so the category screen opens instead of the item screen.
                    if( mainActivity.popUps.get(mainActivity.pos).itemId!=0){
                        val int = Intent(ctx, AdditionalActivity::class.java)

                        int.putExtra("store_id", mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.id)
                        int.putExtra("item_id",  mainActivity.popUps.get(mainActivity.pos).itemId)
                        if (LanguagePreferences(ctx).Language() == "En")
                            int.putExtra("item_name", mainActivity.popUps.get(mainActivity.pos).itemEn)
                        else
                            int.putExtra("item_name",  mainActivity.popUps.get(mainActivity.pos).itemAr)
                        int.putExtra("banners_boolean", true)
                        if (LanguagePreferences(ctx).Language() == "En") {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameEn)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressEn)

                        } else {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameAr)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressAr)
                        }

                        int.putExtra("catId", mainActivity.popUps.get(mainActivity.pos).categoryId)
                        int.putExtra("mainCatlist", "")
                        int.putExtra("popupmainCatlist", "")
                        int.putExtra("pos", 0)
                        if (LanguagePreferences(ctx).Language() == "En")
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryEn)
                        else
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryAr)
                        int.putExtra("delivery_boolean", false)
                        int.putExtra("subcatid", mainActivity.popUps.get(mainActivity.pos).subCategoryId)

                        ctx.startActivity(int)
                    }else{
                        val int = Intent(ctx, ItemsindividualActivity::class.java)

                        if (LanguagePreferences(ctx).Language() == "En") {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameEn)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressEn)

                        } else {
                            int.putExtra("store_name",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.nameAr)
                            int.putExtra("address",  mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.addressAr)
                        }

                        int.putExtra("catId", mainActivity.popUps.get(mainActivity.pos).categoryId)

                        int.putExtra("store_id", mainActivity.popUps.get(mainActivity.pos).storeList!!.get(0)!!.id)

                        int.putExtra("mainCatlist", "")
                        int.putExtra("popupmainCatlist", "")
                        int.putExtra("pos", 0)
                        if (LanguagePreferences(ctx).Language() == "En")
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryEn)
                        else
                            int.putExtra("str_menu_name", mainActivity.popUps.get(mainActivity.pos).categoryAr)
                        int.putExtra("delivery_boolean", false)
                        int.putExtra("banners_boolean", true)
                        int.putExtra("subcatid", mainActivity.popUps.get(mainActivity.pos).subCategoryId)
                        ctx.startActivity(int)
                    }


                }


            })
            posBtn.setOnClickListener (View.OnClickListener {
                dialog!!.dismiss()
            })
            // The window is sized after show(): its width becomes 85% of the display width with
            // the height wrapping the content. A 1080-pixel-wide display gives 918 pixels. The
            // transparent window background lets the layout's own shape show through.
            val params = WindowManager.LayoutParams()
            val window: Window = dialog.getWindow()!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            params.copyFrom(window.getAttributes())
            val display: Display = ctx.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            val percentage = 0.85
            params.width = (width * percentage).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(params)

        }

        // Adds the inflated count_layout as an extra child of the item view. removeBadge runs
        // first, so repeated calls replace the badge instead of stacking copies. The navigation
        // view and the item id must exist, since the view is asserted non-null and the found item
        // is cast without a check.
        fun showBadge(
            context: Context?, bottomNavigationView: BottomNavigationView?,
            itemId: Int, value: String?
        ) {
            removeBadge(bottomNavigationView!!, itemId)
            val itemView: BottomNavigationItemView =
                bottomNavigationView.findViewById(itemId)
            val badge: View = LayoutInflater.from(context)
                .inflate(R.layout.count_layout, bottomNavigationView, false)
            val text = badge.findViewById<TextView>(R.id.badge_text_view)
            text.text = value
            itemView.addView(badge)
        }

        // Treats a second child as the badge. The item view is assumed to hold one child of its
        // own, so the child at index 1 is removed only when there are exactly two. This is the
        // custom badge from showBadge, separate from the material BadgeDrawable that
        // navigation.removeBadge clears.
        fun removeBadge(bottomNavigationView: BottomNavigationView?, @IdRes itemId: Int) {
            val itemView: BottomNavigationItemView =
                bottomNavigationView!!.findViewById(itemId)
            if (itemView.childCount == 2) {
                itemView.removeViewAt(1)
            }
        }
    }

    /**
     * Picks the English or Arabic layout, reads the launch extras, binds the views and then takes
     * one of two paths. A notification launch either refreshes the token or routes the
     * notification. Otherwise it builds, in order, the deck size, cancel action, navigation bar,
     * order badge, first fragment, location prompt, dashboard requests, one-time token refresh and
     * first-run tour.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity_main_ar orders the navigation items differently, which is why later code picks
        // menu indices per language. Going by the indices this class uses, English has home,
        // order, wallet and settings at 0 to 3, and Arabic has settings, wallet, order and home.
        if (LanguagePreferences(this).Language().equals("En")) {
            setContentView(R.layout.activity_main)
        } else {
            setContentView(R.layout.activity_main_ar)
        }
        try {
            cart = intent.getBooleanExtra("cart", false)
        } catch (e: Exception) {
            cart = false
        }
        try {

            store = intent.getBooleanExtra("store", false)
        } catch (e: Exception) {
            store = false
        }
        try {

            order_fragment = intent.getBooleanExtra("order_fragement", false)
        } catch (e: Exception) {
        }
        try {
            store_fragment = intent.getBooleanExtra("store_fragment", false)
        } catch (e: Exception) {
        }
        try {

            wallet_fragment = intent.getBooleanExtra("wallet_fragment", false)
        } catch (e: Exception) {
        }
        try {

            setting_fragment = intent.getBooleanExtra("setting_fragment", false)
        } catch (e: Exception) {
        }
        // PnType -1 means the activity was not opened from a notification, or is the copy that
        // pnTypeSetData starts with navigateToMain; TargetId falls back to 0.
        try {
            targetId = intent.getIntExtra("TargetId", 0)
            pnType = if (intent.getBooleanExtra("navigateToMain", false)) -1 else intent.getIntExtra("PnType", -1)
        } catch (e: Exception) {
            pnType = -1
            targetId = 0
        }

        gps = GPSTracker(this)

        container = findViewById<View>(R.id.container) as RelativeLayout
        navigation = findViewById(R.id.navigation)
        cardStack = findViewById<View>(R.id.swipe_deck) as SwipeDeck
        swipe_layout = findViewById<View>(R.id.swipe_layout) as SwipeFrameLayout
        cancel = findViewById<View>(R.id.cancel) as TextView
        // This must come before any LanguagePreferences(context), request or notification routing
        // below. The lines above use this directly because context is not set yet.
        context = this@MainActivity

        // The notification path first checks the stored refresh flag. While the flag is unset, it
        // stores the flag and, for a logged-in user, re-saves user data with the stored id and
        // starts PlainRefreshTokenApi. The notification itself is routed by pnTypeSetData only
        // when the flag was already set.
        if (pnType != -1) {
            if (!IntroShowCasePreferences(context).getRefreshTokenService().equals(true)) {
                IntroShowCasePreferences(context).updateRefreshServiceCall(true)
                userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE)
                if (userPrefs.getString("login_status", "").equals("loggedin", ignoreCase = true)) {
                    // userId is stored as text and parsed with toInt(). The "" default cannot be
                    // parsed, so this call runs only after the "loggedin" check has passed.
                    UserPreferences(context).saveUserData(
                        false,
                        userPrefs.getString("userId", "")!!.toInt(),
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                    // Connectivity is judged by comparing NetworkUtil's text with "Not connected
                    // to Internet", ignoring case, and any other text counts as online. When
                    // offline the refresh is not retried, only a toast in the stored language
                    // appears, and the stored flag stays set.
                    if (!NetworkUtil.getConnectivityStatusString(context).equals(
                            "Not connected to Internet", ignoreCase = true
                        )
                    ) {
                        PlainRefreshTokenApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            } else {
                pnTypeSetData()
            }
        } else {
            // Card stack height is 1.2 times the screen width
            val layoutParams: ViewGroup.LayoutParams = cardStack.getLayoutParams()
            val display: android.view.Display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The deck's height is 1.2 times the width from getSize, so a 1080-pixel-wide display
            // gives a 1296-pixel-tall deck. requestLayout applies the changed parameters.
            val height: Double = size.x * 1.2
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = height.toInt()
            cardStack.requestLayout()
            // Dismissing the deck reports the first pop-up as swiped when the list is not empty
            // and the device is online, then hides the deck in every case. With an empty list it
            // only hides.
            cancel.setOnClickListener {
                if (popUps.size != 0)
                {
                    popupid = popUps.get(0).id
                    if (!NetworkUtil.getConnectivityStatusString(context).equals(
                            "Not connected to Internet", ignoreCase = true
                        )
                    ) {
                        PopupSwipe().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }


                swipe_layout.visibility = View.GONE
            }

            // The listener is attached before any selectedItemId assignment below, so those
            // assignments run it and commit its fragment as well.
            navigation!!.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),  // checked
                intArrayOf(-android.R.attr.state_checked) // unchecked
            )
            val colors = intArrayOf(
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#888888")
            )
            val iconSelector =
                ColorStateList(states, colors)
            navigation!!.itemIconTintList = iconSelector
            navigation!!.itemTextColor = iconSelector
            val menuView: Menu = navigation!!.menu
            var navigationMenuItem: MenuItem
            // The home item sits at index 0 in the English menu and at index 3 in the Arabic one.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                navigationMenuItem = menuView.getItem(0)
            } else {
                navigationMenuItem = menuView.getItem(3)
            }
            // Sets the order tab's look from the stored cart count. A non-zero count shows a red
            // BadgeDrawable with the number and the cart title, and zero removes the badge and
            // shows the order title. The tab is index 2 when the language is exactly "Ar" and
            // index 1 otherwise. Totalcount() is asserted non-null.
            if ((LanguagePreferences(context).Language().equals("Ar"))) {
                if (!LanguagePreferences(context).Totalcount()!!.equals(0)) {
                    val itemOrder = menuView.getItem(2)
                    val badgeDrawable: BadgeDrawable = navigation!!.getOrCreateBadge(itemOrder.itemId)
                    badgeDrawable.setVisible(true)
                    val totalCount: Int = LanguagePreferences(context).Totalcount()!!
                    badgeDrawable.setNumber(totalCount)
                    badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                    itemOrder.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    )
                        itemOrder.title = resources.getString(R.string.cart)
                    else
                        itemOrder.title = resources.getString(R.string.cart_ar)
                } else {
                    val itemOrder = menuView.getItem(2)
                    navigation!!.removeBadge(itemOrder.itemId)
                    itemOrder.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    )
                        itemOrder.title = resources.getString(R.string.order)
                    else
                        itemOrder.title = resources.getString(R.string.order_ar)
                }
            } else {
                if (!LanguagePreferences(context).Totalcount()!!.equals(0)) {
                    val itemOrder = menuView.getItem(1)
                    val badgeDrawable: BadgeDrawable = navigation!!.getOrCreateBadge(itemOrder.itemId)
                    badgeDrawable.setVisible(true)
                    val totalCount: Int = LanguagePreferences(context).Totalcount()!!
                    badgeDrawable.setNumber(totalCount)
                    badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                    itemOrder.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    )
                        itemOrder.title = resources.getString(R.string.cart)
                    else
                        itemOrder.title = resources.getString(R.string.cart_ar)
                } else {
                    val itemOrder = menuView.getItem(1)
                    navigation!!.removeBadge(itemOrder.itemId)
                    itemOrder.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    )
                        itemOrder.title = resources.getString(R.string.order)
                    else
                        itemOrder.title = resources.getString(R.string.order_ar)
                }
            }


            // cart takes precedence over store, and with neither the home tab opens. Assigning
            // selectedItemId runs the listener, which commits its own fragment first. The replace
            // committed right after it is the one left showing.
            if (cart) {
                val navigationMenuItemcart: MenuItem
                if ((LanguagePreferences(context).Language().equals("Ar"))) {
                    navigationMenuItemcart = menuView.getItem(2)
                } else {
                    navigationMenuItemcart = menuView.getItem(1)
                }
                navigation!!.selectedItemId = navigationMenuItemcart.itemId
                Log.i("TAG", "onCreate1: " + order_fragment)
                val fragment = OrderFragment()
                if (!fragmentManager.isDestroyed) {
                    fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "order_fragment")
                        .commit()
                }
            } else if (store) {
                // No tab commits StoreFragment, so this path selects index 1 in English and index
                // 3 in Arabic, the same items onResume selects for "store_fragment". It then
                // replaces whatever the listener committed with StoreFragment.
                val navigationMenuItemstore: MenuItem
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    navigationMenuItemstore = menuView.getItem(1)
                } else {
                    navigationMenuItemstore = menuView.getItem(3)
                }
                navigation!!.selectedItemId = navigationMenuItemstore.itemId
                val fragment = StoreFragment()
                if (!fragmentManager.isDestroyed) {
                    fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "store_fragment")
                        .commit()
                }
            } else {

                navigation!!.selectedItemId = navigationMenuItem.itemId

                Log.i("TAG", "onCreate1: " + order_fragment)
                val fragment = HomeFragment()
                if (!fragmentManager.isDestroyed) {
                    fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "home_fragment")
                        .commit()
                }
            }
            // From Android 6 on, a missing location permission is requested only while the
            // first-run tour is still pending. Once the tour is done, the dashboard loads without
            // asking. The request code is value, set to 3, so the dashboard loads in
            // onRequestPermissionsResult after the answer. Below Android 6 permissions come with
            // the install and the dashboard loads directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (!IntroShowCasePreferences(context).getShowCaseStatus()) {
                        value = 3
                        requestPermissions(LOCATION_PERMS, value)
                    } else {
                        if (!NetworkUtil.getConnectivityStatusString(context).equals(
                                "Not connected to Internet", ignoreCase = true
                            )
                        ) {
                            // DashboardDetails and DashboardUpdateCountDetails post to the same
                            // dashboard call with action 3 and action 0, and separate callbacks
                            // handle the two replies.
                            DashboardDetails().execute()
                            DashboardUpdateCountDetails().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                } else {
                    // Location is already granted here, so the notification prompt is the only one
                    // that can appear at this point.
                    askNotificationPermission()
                    if (!NetworkUtil.getConnectivityStatusString(context).equals(
                            "Not connected to Internet", ignoreCase = true
                        )
                    ) {
                        DashboardDetails().execute()
                        DashboardUpdateCountDetails().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                if (!NetworkUtil.getConnectivityStatusString(context).equals(
                        "Not connected to Internet", ignoreCase = true
                    )
                ) {
                    DashboardDetails().execute()
                    DashboardUpdateCountDetails().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Same one-time token refresh as the notification path. The flag is stored before the
            // login check, so a logged-out launch also marks the refresh as done, and later
            // launches skip it while the stored flag stays true.
            if (!IntroShowCasePreferences(context).getRefreshTokenService().equals(true)) {
                IntroShowCasePreferences(context).updateRefreshServiceCall(true)
                userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE)
                if (userPrefs.getString("login_status", "").equals("loggedin", ignoreCase = true)) {
                    UserPreferences(context).saveUserData(
                        false,
                        userPrefs.getString("userId", "")!!.toInt(),
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                    if (!NetworkUtil.getConnectivityStatusString(context).equals(
                            "Not connected to Internet", ignoreCase = true
                        )
                    ) {
                        PlainRefreshTokenApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }

            // While the tour is pending the view gets an empty click listener. That makes it
            // clickable, so taps that land on it stop there. After the tour it is removed from
            // layout with GONE.
            dummyView = findViewById<View>(R.id.view)
            if (!IntroShowCasePreferences(context).getShowCaseStatus()) {
                dummyView.setOnClickListener() {

                }
            } else {
                dummyView.visibility = View.GONE
            }
            // First-run tour of the order tab, then the wallet tab, each with the
            // view_showcase_store layout. The first closes on any touch, the second does not, and
            // both let the highlighted tab receive touches. Completion hides dummyView, stores the
            // tour as seen and cancels the queue. The stored value also changes the location
            // prompt on later launches.
            if (!IntroShowCasePreferences(context).getShowCaseStatus()) {
                val tab = navigation!!.findViewById<View>(R.id.navigation_order)
                val tab2 = navigation!!.findViewById<View>(R.id.navigation_wallet)
                Constants.showcaseView4 = FancyShowCaseView.Builder(this)
                    .focusOn(tab)
                    .enableTouchOnFocusedView(true)
                    .customView(R.layout.view_showcase_store, object : OnViewInflateListener {
                        override fun onViewInflated(view: View) {
                        }
                    })
                    .closeOnTouch(true)
                    .build()
                Constants.showcaseView5 = FancyShowCaseView.Builder(this)
                    .focusOn(tab2)
                    .enableTouchOnFocusedView(true)
                    .customView(R.layout.view_showcase_store, object : OnViewInflateListener {
                        override fun onViewInflated(view: View) {
                        }
                    })
                    .closeOnTouch(false)
                    .build()
                Constants.queue = FancyShowCaseQueue()
                    .add(Constants.showcaseView4)
                    .add(Constants.showcaseView5)
                Constants.queue.show()
                Constants.queue.completeListener = object : OnCompleteListener {
                    override fun onComplete() {
                        dummyView.visibility = View.GONE
                        IntroShowCasePreferences(this@MainActivity).updateShowCase(true)
                        Constants.queue.cancel()
                    }

                }

            }
        }
    }

    /**
     * Checks only fine location, the same permission onCreate requests.
     */
    private fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, perm)
    }

    /**
     * Handles only the location request, and judges the grant by checking the permission again
     * rather than reading grantResults. When granted, it asks for notifications and then acts on
     * value: 3 loads the dashboard and its counts, and 2 shows StoreFragment and sets mitem's
     * icon. When denied, it still asks for notifications and shows a long toast, and the dashboard
     * is not loaded from here.
     */
    override fun onRequestPermissionsResult(requestCode : Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults)
        if (requestCode == LOCATION_REQUEST) {
            if (canAccessLocation()) {
                askNotificationPermission()
                if (value == 3) {
                    if (!NetworkUtil.getConnectivityStatusString(this)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        DashboardDetails().execute()
                        DashboardUpdateCountDetails().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(
                                this,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else if (value == 2) {
                    mitem.setIcon(R.drawable.menu_store1)
                    val store = StoreFragment()
                    if (!fragmentManager.isDestroyed) fragmentManager.beginTransaction()
                        .replace(R.id.fragment_layout, store, "store_fragment").commit()

                }
            } else {
                askNotificationPermission()
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        this,
                        "Location permission denied, Unable to show nearby stores",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        "خطأ في الموقع لايمكن عرض المتجر",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    // Handles a push notification by its type; users who are not signed in are sent to sign-in
    fun pnTypeSetData(){

        // Types 2 to 8 open TrackOrderActivity with Orderid set to targetId. Types 21, 22, 24, 38,
        // 39, 41 and 42 open InboxActivity filtered by the same number. Type 14 opens
        // SmileLoyalityActivity, and 15 and 16 open it with rewardHistoryPN. A logged-out user
        // goes to sign-in instead, with tracking_boolen, inbox_boolen or reward_view set. Any
        // other type opens the unfiltered inbox (filterId 0) without a login check.
        if (pnType == 2) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)
                startActivity(order)


            }
        } else if (pnType == 3) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)
                startActivity(order)

            }

        } else if (pnType == 4) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)
                startActivity(order)


            }

        } else if (pnType == 5) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)
                startActivity(order)


            }
        } else if (pnType == 6) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)
                startActivity(order)


            }

        } else if (pnType == 7) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)
                startActivity(order)


            }

        } else if (pnType == 8) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)
                startActivity(order)


            }

        } else if (pnType == 21) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }



        } else if (pnType == 22) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }


        } else if (pnType == 24) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }
        } else if (pnType == 38) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }
        } else if (pnType == 39) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }
        } else if (pnType == 41) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }
        } else if (pnType == 42) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }
        } else if (pnType == 13) {


            // Type 13 is the exception: a logged-out user goes to SmileLoyalityActivity with
            // rewardHistoryPN instead of sign-in, with inbox_boolen set. A logged-in user gets the
            // inbox filtered by 13.
            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(this, SmileLoyalityActivity::class.java)
                i.putExtra("rewardHistoryPN", true)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)
                startActivity(inbox)

            }
        } else if (pnType == 14) {
            if (!UserPreferences(context).checkLoginStatus()) {
                reward_view = true
                val i = Intent(context, SignInActivity::class.java)
                i.putExtra("order_fragement", true)
                context.startActivity(i)
            } else {

                val reward = Intent(this, SmileLoyalityActivity::class.java)
                startActivity(reward)

            }
        } else if (pnType == 15) {
            if (!UserPreferences(context).checkLoginStatus()) {
                reward_view = true
                val i = Intent(context, SignInActivity::class.java)
                i.putExtra("order_fragement", true)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, SmileLoyalityActivity::class.java).putExtra("rewardHistoryPN", true)
                startActivity(inbox)

            }

        } else if (pnType == 16) {
            if (!UserPreferences(context).checkLoginStatus()) {
                reward_view = true
                val i = Intent(context, SignInActivity::class.java)
                i.putExtra("order_fragement", true)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, SmileLoyalityActivity::class.java).putExtra("rewardHistoryPN", true)
                startActivity(inbox)

            }


        } else {
            val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", 0)
            startActivity(inbox)


        }

        // After routing, the activity starts itself again with the same intent plus
        // navigateToMain. onCreate then forces pnType to -1, so the new copy builds the normal
        // screen instead of routing the notification again. Both startActivity calls run, the
        // target screen first.
        intent.putExtra("navigateToMain", true)
        startActivity(intent)


    }

    /**
     * Builds the dashboard body with action 3. The position comes from the manual location in
     * Constants when manualloc is set, and from the GPS tracker otherwise. For example, a fix at
     * 12.5 and 45.25 sends "12.5" and "45.25", while a zero fix sends the fixed fallback pair
     * instead.
     */
    private fun prepareDashboardJson(): String {
        val manual_lat:String
        val manual_long:String

        if (Constants.manualloc) {
            manual_lat = Constants.manual_lat
            manual_long = Constants.manual_long
        } else {
            manual_lat = gps.getLatitude().toString()
            manual_long = gps.getLongitude().toString()

        }

        val obj = JSONObject()
        try {

            obj.put(
                "UserId", UserPreferences(
                    context
                ).userId()
            )
            obj.put("AppVersion", "1.0")
            obj.put("AppType", "Android")
            // AppVersion is the fixed text "1.0", and DeviceToken is the registration id held on
            // SplashScreenActivity. RequestBy 2 appears in the dashboard, pop-up and profile
            // bodies this class builds.
            obj.put("DeviceToken", SplashScreenActivity.regId)
            // Fall back to fixed coordinates when no location is known
            if (manual_lat == "0.0") {

                // The test compares text, so it only catches a latitude written exactly as "0.0",
                // which Double.toString gives for a zero fix. The longitude is not checked.
                obj.put("Latitude", "24.723394")
                obj.put(
                    "Longitude",
                    "46.636516"
                )
            } else {
                obj.put("Latitude", manual_lat)
                obj.put(
                    "Longitude",
                    manual_long
                )
            }
            obj.put("action", 3)
            obj.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardJson: $obj")
        return obj.toString()
    }

    /**
     * Same fields and location rules as prepareDashboardJson except action 0.
     * DashboardUpdateCountDetails sends this body to the same dashboard call.
     */
    private fun prepareDashboardUpdateCountJson(): String {
        val manual_lat:String
        val manual_long:String

        if (Constants.manualloc) {
            manual_lat = Constants.manual_lat
            manual_long = Constants.manual_long
        } else {
            manual_lat = gps.getLatitude().toString()
            manual_long = gps.getLongitude().toString()

        }
        val obj = JSONObject()
        try {
            obj.put(
                "UserId", UserPreferences(
                    context
                ).userId()
            )
            obj.put("AppVersion", "1.0")
            obj.put("AppType", "Android")
            obj.put("DeviceToken", SplashScreenActivity.regId)
            // Fall back to fixed coordinates when no location is known
            if (manual_lat == "0.0") {
                obj.put("Latitude", "24.723394")
                obj.put(
                    "Longitude",
                    "46.636516"
                )
            } else {
                obj.put("Latitude", manual_lat)
                obj.put(
                    "Longitude",
                    manual_long
                )
            }
            obj.put("action", 0)
            obj.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardUpdateCountJson: $obj")
        return obj.toString()

    }

    /**
     * Re-issues one request after a connectivity check, showing the offline toast on
     * applicationContext. When none of the three flags is set, PopupSwipe is sent with popupid as
     * it stands.
     */
    fun serviceCall() {
        if (dashboard_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                DashboardDetails().execute()
                DashboardUpdateCountDetails().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (dashboardUpdateCount_bool) {

            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                DashboardUpdateCountDetails().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (profile_bool) {

            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                ProfileApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {

            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                PopupSwipe().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    }

    private fun prepareRefreshTokenJson(): String {
        // Returns "{}". RefreshTokenApi passes the stored refresh token to the call as a separate
        // argument, not in this body.
        val obj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $obj")
        return obj.toString()
    }

    /**
     * Rebuilds the deck from the first pop-up and binds a new SwipeDeckAdapter over popUps and
     * deckArrayList. It then registers the swipe handlers, where only the two swipe events act.
     * Both directions report the card through PopupSwipe and hide the deck after the last card,
     * and a right swipe also opens the banner's target when it is clickable.
     */
    fun setdata() {
        refreshDeck(0)
        Log.i("TAG", "setdata: " + popUps.size)
        val adapter=SwipeDeckAdapter(popUps, deckArrayList, this@MainActivity,this, gps)
        cardStack.setAdapter(adapter)
            cardStack.setEventCallback(object : SwipeDeck.SwipeEventCallback{
                override fun cardsDepleted() {

                }

                override fun cardActionDown() {

                }

                override fun cardActionUp() {

                }
                override fun cardSwipedLeft(position: Int) {
                    // position indexes both deckArrayList and popUps. refreshDeck runs with the
                    // swiped card's id before popupid is read, and it restarts the deck one entry
                    // before that card. With ids 10, 20 and 30, swiping position 2 (id 30)
                    // rebuilds the deck from id 20.
                    refreshDeck(deckArrayList.get(position).id)
                    popupid = popUps.get(position).id

                    if (!NetworkUtil.getConnectivityStatusString(context!!).equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        PopupSwipe().execute()
                    } else {
                        if (LanguagePreferences(context!!).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    // position equal to popUps.size - 1 marks the last card, and the deck is
                    // hidden then.
                    if (position == popUps.size - 1) {
                        swipe_layout!!.visibility = View.GONE
                    }
                    if (cardViewPosition !=0){
                        cardViewPosition = cardViewPosition -1
                    }


                }

                override fun cardSwipedRight(position: Int) {


                    // Nothing opens unless the banner's isClick is set. Either way the swipe is
                    // reported below, cardViewPosition rises and the deck hides after the last
                    // card.
                    if(popUps.get(position).isClick){
                        // navigateTo picks the target: 45 rewards, 40 wallet history, 36 store
                        // list, 35 order history, 30 web page, 25 gift items and 15 catering. Any
                        // other value goes through PopupClickable. Routes that need an account
                        // send a logged-out user to sign-in with the matching companion flag set.
                        if(popUps.get(position).navigateTo ==45){

                            if(UserPreferences(context!!).checkLoginStatus()){
                                val intent = Intent(this@MainActivity, SmileLoyalityActivity::class.java)
                                startActivity(intent)
                            }else{
                                reward_view = true
                                val intent = Intent(context, SignInActivity::class.java)
                                intent.putExtra("order_fragement", true)
                                context!!.startActivity(intent)
                            }

                        }else if(popUps.get(position).navigateTo ==40){
                            val intent = Intent(this@MainActivity, WalletHistory::class.java)
                            startActivity(intent)
                        }
                        else if(popUps.get(position).navigateTo==36){


                            // Enabled order types are collected in a fixed priority, Dine-In (1),
                            // PickUp (3), Driver Thru (2) and Delivery (4), and the first one
                            // wins. A banner offering take-away and delivery gets ordertypeId 3.
                            // When none is enabled, orderType and ordertypeId keep their previous
                            // values.
                            val restaurantType = java.util.ArrayList<String>()
                            val jmsArrayList: ArrayList<Int> = java.util.ArrayList()
                            restaurantType.clear()

                            if (popUps.get(position).dineId)
                            {
                                restaurantType.add("Dine-In")
                                jmsArrayList.add(1)
                            }
                            if (popUps.get(position).takeAway)
                            {
                                restaurantType.add("PickUp")
                                jmsArrayList.add(3)
                            }
                            if (popUps.get(position).driveThru)
                            {
                                restaurantType.add("Driver Thru")
                                jmsArrayList.add(2)
                            }
                            if (popUps.get(position).delivery)
                            {
                                restaurantType.add("Delivery")
                                jmsArrayList.add(4)
                            }
                            if (restaurantType.size>0){
                                orderType = restaurantType.get(0)
                                ordertypeId = jmsArrayList.get(0)
                            }



                            // Both permission branches behave the same. With no GPS fix and no
                            // manual location, ManualLocationActivity lets the user pick a place
                            // and receives the order type. Otherwise the type is saved and
                            // StoreActivity opens in discover mode. Below Android 6, StoreActivity
                            // opens directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!canAccessLocation()) {
                                    if ( gps.getLatitude()==0.0  && !Constants.manualloc) {
                                        val intent1 = Intent(context, com.cs.oregano.Activities.ManualLocationActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        intent1.putExtra("ordertype",ordertypeId!!)

                                        context!!.startActivity(intent1)
                                    } else {
                                        LanguagePreferences(context!!).OrderTypeData(ordertypeId!!,0)
                                        val intent1 = Intent(context, StoreActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        context!!.startActivity(intent1)
                                    }
                                } else {
                                    if ( gps.getLatitude()==0.0  && !Constants.manualloc) {
                                        val intent1 = Intent(context, ManualLocationActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        intent1.putExtra("ordertype",ordertypeId!!)

                                        context!!.startActivity(intent1)
                                    } else {
                                        LanguagePreferences(context!!).OrderTypeData(ordertypeId!!,0)
                                        val intent1 = Intent(context, StoreActivity::class.java)
                                        intent1.putExtra("discoverboolean",true)
                                        context!!.startActivity(intent1)
                                    }
                                }
                            } else {
                                LanguagePreferences(context!!).OrderTypeData(ordertypeId!!,0)
                                val intent1 = Intent(context, StoreActivity::class.java)
                                intent1.putExtra("discoverboolean",true)
                                context!!.startActivity(intent1)
                            }

                        }


                        else if(popUps.get(position).navigateTo==35){
                            if(UserPreferences(context!!).checkLoginStatus()){
                                val i = Intent(context, OrderHistoryActivity::class.java)
                                context?.startActivity(i)
                            }
                            else{
                                order_history = true
                                val intent = Intent(context, SignInActivity::class.java)
                                intent.putExtra("order_fragement", true)
                                context!!.startActivity(intent)
                            }

                        }

                        else if(popUps.get(position).navigateTo==30){
                            val intent = Intent(context, WebViewActivity::class.java)
                            // Only the header follows the language, and the URL is the same
                            // externalUrl in both branches. The comparison is case-sensitive, so
                            // only exactly "En" gets the English banner name.
                            if (LanguagePreferences(context!!).Language().equals("En", ignoreCase = false)){
                                intent.putExtra("str_header", popUps.get(position).bannerName)
                                intent.putExtra("str_url", popUps.get(position).externalUrl)
                            }else{
                                intent.putExtra("str_header", popUps.get(position).bannerNameAr)
                                intent.putExtra("str_url", popUps.get(position).externalUrl)
                            }
                            intent.putExtra("setting_fragment", true)
                            startActivity(intent)
                        }

                        else if (popUps.get(position).navigateTo==25){
                            // Gift items always use order type 4, fixed category, sub-category and
                            // store ids, SectionType 2 and a hard-coded section title per
                            // language.
                            LanguagePreferences(context!!).OrderTypeData(4,0)
                            val intent = Intent(context, ItemsindividualActivity::class.java)
                            if (LanguagePreferences(context!!).Language().equals(
                                    "En",
                                    ignoreCase = false
                                )){
                                intent.putExtra(
                                    "store_name",
                                    context!!.getResources().getString(R.string.beans_merchandise)
                                )
                                intent.putExtra(
                                    "address",
                                    context!!.getResources().getString(R.string.beans_merchandise)
                                )
                            }else{
                                intent.putExtra(
                                    "store_name",
                                    context!!.getResources().getString(R.string.beans_merchandise_ar)
                                )
                                intent.putExtra(
                                    "address",
                                    context!!.getResources().getString(R.string.beans_merchandise_ar)
                                )
                            }
                            intent.putExtra("catId", 13)
                            intent.putExtra("store_id", 190)
                            intent.putExtra("mainCatlist", "")
                            intent.putExtra("popupmainCatlist", "")
                            intent.putExtra("pos",  0)
                            if (LanguagePreferences(context!!).Language().equals(
                                    "En",
                                    ignoreCase = false
                                )){
                                intent.putExtra(
                                    "str_menu_name",
                                    "Gift & More"
                                )
                            }else{
                                intent.putExtra(
                                    "str_menu_name",
                                    "الهدايا و أكثر"
                                )
                            }
                            intent.putExtra("delivery_boolean", false)
                            intent.putExtra("banners_boolean", false)
                            intent.putExtra("gift_boolean", true)
                            intent.putExtra("subcatid", 13)
                            intent.putExtra("SectionType", 2)
                            intent.putExtra("lat", "0")
                            intent.putExtra("long", "0")
                            // This second "address" extra replaces the one set above, so the
                            // screen receives an empty address in either language.
                            intent.putExtra("address", "")
                            startActivity(intent)

                        }


                        else if(popUps.get(position).navigateTo==15){

                            val intent = Intent(context, CateringOrderActivity::class.java)
                            startActivity(intent)

                        }

                        else{
                            // Without a GPS fix, the banner id is kept in popup_id and popupclick
                            // is set. If there is no manual location either,
                            // ManualLocationActivity gets the pop-up id and the ordertypeId left
                            // by the last resolution. Otherwise PopupClickable resolves the order
                            // type and the store.
                            if ( gps.getLatitude()==0.0 ) {
                                val restaurantType = java.util.ArrayList<String>()
                                val jmsArrayList: ArrayList<Int> = java.util.ArrayList()
                                restaurantType.clear()

                                if (popUps.get(position).dineId)
                                {
                                    restaurantType.add("Dine-In")
                                    jmsArrayList.add(1)
                                }
                                if (popUps.get(position).takeAway)
                                {
                                    restaurantType.add("PickUp")
                                    jmsArrayList.add(3)
                                }
                                if (popUps.get(position).driveThru)
                                {
                                    restaurantType.add("Driver Thru")
                                    jmsArrayList.add(2)
                                }
                                if (popUps.get(position).delivery)
                                {
                                    restaurantType.add("Delivery")
                                    jmsArrayList.add(4)
                                }
                                popupclick=true
                                popup_id = popUps.get(position).id

                                if ( gps.getLatitude()==0.0  && !Constants.manualloc) {
                                    val intent1 = Intent(this@MainActivity, ManualLocationActivity::class.java)
                                    intent1.putExtra("popup",true)
                                    intent1.putExtra("popup_id",popup_id)
                                    intent1.putExtra("ordertype",ordertypeId!!)
                                    startActivity(intent1)
                                } else {
                                    PopupClickable(position)

                                }


                            } else {
                                PopupClickable(position)
                            }
                        }

                    }

                    // Every right swipe is reported, clickable or not, after any navigation above
                    // has already been started.
                    popupid = popUps.get(position).id

                    if (!NetworkUtil.getConnectivityStatusString(context!!).equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        PopupSwipe().execute()
                    } else {
                        if (LanguagePreferences(context!!).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    cardViewPosition = cardViewPosition+1
                    if (position == popUps.size - 1) {
                        swipe_layout!!.visibility = View.GONE
                    }
                }


            })




    }

    // Rebuilds the deck list from the popup entries. When reqCode matches a popup id,
    // the deck starts one entry before that popup; otherwise it starts at the first one.
    private fun refreshDeck(reqCode: Int) {
        // With ids 10, 20 and 30: reqCode 10 matches at index 0 and keeps pos 0, reqCode 20 gives
        // pos 0, and reqCode 30 gives pos 1. An unknown id or 0 leaves pos at 0, so the whole list
        // is copied.
        var pos = 0
        if (reqCode != 0) {
            for (i in 0 until popUps.size) {
                if (reqCode == popUps.get(i).id) {
                    if (i > 0)
                        pos = i - 1
                    else
                        pos = i
                    break
                }
            }
        }
        Log.d("TAG", "refreshDeck.pos: $pos")
        // The list is cleared and refilled in place, so the instance passed to SwipeDeckAdapter in
        // setdata is the one that changes.
        deckArrayList.clear()
        for (i in pos until popUps.size) {
            val storeListColl: ArrayList<DeckArrayList.StoreListPopupEntity> = ArrayList()
            val data = DeckArrayList()
            data.id = popUps.get(i).id
            data.bannerName = popUps.get(i).bannerName
            data.bannerImageEn = popUps.get(i).bannerImageEn
            data.bannerImageAr = popUps.get(i).bannerImageAr
            data.isClick = popUps.get(i).isClick
            data.mainCategoryId = popUps.get(i).mainCategoryId
            data.mainCategoryEn = popUps.get(i).mainCategoryEn
            data.mainCategoryAr = popUps.get(i).mainCategoryAr
            data.categoryId = popUps.get(i).categoryId
            data.categoryEn = popUps.get(i).categoryEn
            data.categoryAr = popUps.get(i).categoryAr
            data.subCategoryId = popUps.get(i).subCategoryId
            data.subCategoryEn = popUps.get(i).subCategoryEn
            data.subCategoryAr = popUps.get(i).subCategoryAr
            data.itemId = popUps.get(i).itemId
            data.itemEn = popUps.get(i).itemEn
            data.itemAr = popUps.get(i).itemAr
            data.dineId = popUps.get(i).dineId
            data.takeAway = popUps.get(i).takeAway
            data.driveThru = popUps.get(i).driveThru
            data.delivery = popUps.get(i).delivery
            data.sequenceId = popUps.get(i).sequenceId
            // Each store is copied field by field with its busy schedule, shifts, facilities and
            // segments. storeList and those four lists are asserted non-null, so every pop-up must
            // carry them, even if empty.
            for (j in 0 until popUps.get(i).storeList!!.size) {
                val store = DeckArrayList.StoreListPopupEntity()
                store.id = popUps.get(i).storeList!!.get(j).id
                store.storeCode = popUps.get(i).storeList!!.get(j).storeCode
                store.nameEn = popUps.get(i).storeList!!.get(j).nameEn
                store.nameAr = popUps.get(i).storeList!!.get(j).nameAr
                store.descEn = popUps.get(i).storeList!!.get(j).descEn
                store.descAr = popUps.get(i).storeList!!.get(j).descAr
                store.landlineNo = popUps.get(i).storeList!!.get(j).landlineNo
                store.latitude = popUps.get(i).storeList!!.get(j).latitude
                store.storeType = popUps.get(i).storeList!!.get(j).storeType
                store.longitude = popUps.get(i).storeList!!.get(j).longitude
                store.distance = popUps.get(i).storeList!!.get(j).distance
                store.store_distance = popUps.get(i).storeList!!.get(j).store_distance
                store.mobileNo = popUps.get(i).storeList!!.get(j).mobileNo
                store.addressEn = popUps.get(i).storeList!!.get(j).addressEn
                store.addressAr = popUps.get(i).storeList!!.get(j).addressAr
                store.exclusiveForWomen = popUps.get(i).storeList!!.get(j).exclusiveForWomen
                store.storeStatus = popUps.get(i).storeList!!.get(j).storeStatus
                store.isTrending = popUps.get(i).storeList!!.get(j).isTrending
                store.isActive = popUps.get(i).storeList!!.get(j).isActive
                store.imagePath = popUps.get(i).storeList!!.get(j).imagePath
                store.favourite = popUps.get(i).storeList!!.get(j).favourite
                store.groupId = popUps.get(i).storeList!!.get(j).groupId
                store.groupNameEn = popUps.get(i).storeList!!.get(j).groupNameEn
                store.groupNameAr = popUps.get(i).storeList!!.get(j).groupNameAr
                store.storeLaunchDate = popUps.get(i).storeList!!.get(j).storeLaunchDate
                store.freeDrinkLimit = popUps.get(i).storeList!!.get(j).freeDrinkLimit
                store.countryId = popUps.get(i).storeList!!.get(j).countryId
                store.countryNameEn = popUps.get(i).storeList!!.get(j).countryNameEn
                store.countryNameAr = popUps.get(i).storeList!!.get(j).countryNameAr
                store.is24x7 = popUps.get(i).storeList!!.get(j).is24x7
                store.isStoreCloseToday = popUps.get(i).storeList!!.get(j).isStoreCloseToday
                store.isShiftOpen = popUps.get(i).storeList!!.get(j).isShiftOpen
                store.currentDateTime = popUps.get(i).storeList!!.get(j).currentDateTime
                val busySchedule: ArrayList<DeckArrayList.BusySchedulePopupEntity> = ArrayList()
                for (schedule in popUps.get(i).storeList!!.get(j).busySchedule!!) {
                    val busySch = DeckArrayList.BusySchedulePopupEntity()
                    busySch.orderTypeId = schedule.orderTypeId
                    busySch.isBusy = schedule.isBusy
                    busySch.opensInMinute = schedule.opensInMinute
                    busySchedule.add(busySch)
                }
                store.busySchedule = busySchedule
                val shifts: ArrayList<DeckArrayList.ShiftsPopupEntity> = ArrayList()
                for (sColl in popUps.get(i).storeList!!.get(j).shifts!!) {
                    val shift = DeckArrayList.ShiftsPopupEntity()
                    shift.id = sColl.id
                    shift.shiftId = sColl.shiftId
                    shift.weekDay = sColl.weekDay
                    shift.startDateTime = sColl.startDateTime
                    shift.startTime = sColl.startTime
                    shift.endDateTime = sColl.endDateTime
                    shift.endTime = sColl.endTime
                    shift.isClose = sColl.isClose
                    shift.wkday = sColl.wkday
                    shift.businessDate = sColl.businessDate
                    shifts.add(shift)
                }
                store.shifts = shifts
                val facilList: ArrayList<DeckArrayList.FacilitiesPopupEntity> = ArrayList()

                for (facility in popUps.get(i).storeList!!.get(j).facilities!!) {
                    val fcoll = DeckArrayList.FacilitiesPopupEntity()
                    fcoll.id = facility.id
                    fcoll.nameEn = facility.nameEn
                    fcoll.nameAr = facility.nameAr
                    fcoll.image = facility.image
                    facilList.add(fcoll)
                }
                store.facilities = facilList

                val segmentList: ArrayList<DeckArrayList.SegmentsPopupEntity> = ArrayList()
                for (segment in popUps.get(i).storeList!!.get(j).segments!!) {
                    val scoll = DeckArrayList.SegmentsPopupEntity()
                    scoll.id = segment.id
                    scoll.nameEn = segment.nameEn
                    scoll.nameAr = segment.nameAr
                    segmentList.add(scoll)
                }
                store.segments = segmentList
                storeListColl.add(store)
            }
            data.storeList = storeListColl
            deckArrayList.add(data)
        }
        Log.d("TAG", "refreshDeck.size: ${deckArrayList.size}")
    }

    /**
     * Records the banner as pos, clears the search list and collects the enabled order types in
     * the priority Dine-In (1), PickUp (3), Driver Thru (2), Delivery (4). It continues to
     * StoreDetails only when exactly one type is enabled. A delivery-only banner sets ordertypeId
     * 4, while a banner with dine-in and delivery stops here with the list empty and nothing
     * opened.
     */
    fun PopupClickable(position: Int) {
        pos = position
        store_list_search.clear()

        val order_info = ArrayList<String>()
        val order_id = ArrayList<Int>()
        order_info.clear()
        if (popUps.get(position).dineId){
            order_info.add("Dine-In")
            order_id.add(1)
        }
        if (popUps.get(position).takeAway){
            order_info.add("PickUp")
            order_id.add(3)
        }
        if (popUps.get(position).driveThru){
            order_info.add("Driver Thru")
            order_id.add(2)
        }
        if (popUps.get(position).delivery){
            order_info.add("Delivery")
            order_id.add(4)
        }
        if (order_info.size==1){
            if (order_info.size>0){
                orderType = order_info[0]
                ordertypeId =order_id.get(0)
                StoreDetails()
            }
        }
    }

    private fun preparePopupSwipeJson(): String {
        // Body of the swipe report: the user id, the device token, the pop-up id from popupid and
        // RequestBy 2.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("UserId", UserPreferences(context).userId())
            jsonObject.put("DeviceToken", SplashScreenActivity.regId)
            jsonObject.put("PopupId", popupid)
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparePopupSwipeJson: "+jsonObject)
        return jsonObject.toString()

    }

    // Turns off the shifting mode through reflection, since the field is not public.
    private fun disableShiftMode(view: BottomNavigationView) {

        val menuView: BottomNavigationMenuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            // The field name must match the private field of the menu view. If it is absent,
            // NoSuchFieldException is logged and the items keep their padding. On success each
            // item gets 15 pixels of top padding, and the field's accessibility is restored
            // afterwards.
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item: BottomNavigationItemView =
                    menuView.getChildAt(i) as BottomNavigationItemView
                item.setPadding(0, 15, 0, 0)
            }
        } catch (e: NoSuchFieldException) {
            Log.e("BNVHelper", "Unable to get shift mode field", e)
        } catch (e: IllegalAccessException) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e)
        }
    }

    /**
     * Only for a normal launch (pnType -1). The current fragment's tag decides which tab is
     * rebuilt with a new fragment, so returning from another screen redraws it, for example with a
     * changed cart count. findFragmentById is asserted non-null, so fragment_layout must hold a
     * fragment. Afterwards the sign-in flag decides whether a screen requested before sign-in
     * opens.
     */
    override fun onResume() {
        super.onResume()
        Log.i("TAG", "onResume: "+pnType)
        if (pnType==-1){
            val fm = supportFragmentManager
            val backStackTag = fm.findFragmentById(R.id.fragment_layout)
            Log.i("TAG", "onResume: "+backStackTag!!.tag)
            // The order tab is rebuilt from the stored count as in the listener: 0 gives
            // OrderFragment without a badge, and any other count gives CartFragment with a red
            // badge. Selecting the item runs the listener too, and the commit here follows it.
            if (backStackTag.tag.equals("order_fragment")) {
                if (LanguagePreferences(context).Language()=="Ar"){
                    var totalcount_order = LanguagePreferences(context).Totalcount()
                    if (totalcount_order == 0) {
                        val menu: Menu = navigation!!.getMenu()
                        val menuItem: MenuItem = menu.getItem(2)
                        navigation!!.removeBadge(menuItem.itemId)
                        navigation!!.selectedItemId = menuItem.itemId
                        menuItem.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language() == "En") {
                            menuItem.title =
                                resources.getString(R.string.order)
                        } else {
                            menuItem.title =
                                resources.getString(R.string.order_ar)
                        }
                        Log.i("TAG", "onCreate2: " + order_fragment)
                        val fragment: Fragment = OrderFragment()
                        if (!supportFragmentManager.isDestroyed) {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_layout, fragment, "order_fragment")
                                .commit()
                        }
                    } else {
                        val menu: Menu = navigation!!.getMenu()
                        val menuItem: MenuItem = menu.getItem(2)
                        val badgeDrawable: BadgeDrawable =
                            navigation!!.getOrCreateBadge(menuItem.itemId)
                        badgeDrawable.isVisible = true
                        badgeDrawable.setNumber(LanguagePreferences(context).Totalcount()!!)
                        badgeDrawable.backgroundColor =
                            resources.getColor(R.color.red);
                        navigation!!.selectedItemId = menuItem.itemId
                        menuItem.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language() == "En") {
                            menuItem.title = resources.getString(R.string.cart)
                        } else {
                            menuItem.title =
                                resources.getString(R.string.cart_ar)
                        }
                        Log.i("TAG", "onCreate2: " + order_fragment)
                        val fragment: Fragment = CartFragment()
                        if (!supportFragmentManager.isDestroyed) {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_layout, fragment, "order_fragment")
                                .commit()
                        }
                    }

                }else{
                    var totalcount_order = LanguagePreferences(context).Totalcount()
                    if (totalcount_order == 0) {
                        val menu: Menu = navigation!!.getMenu()
                        val menuItem: MenuItem = menu.getItem(1)
                        navigation!!.removeBadge(menuItem.itemId)
                        navigation!!.selectedItemId = menuItem.itemId
                        menuItem.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language() == "En") {
                            menuItem.title =
                                resources.getString(R.string.order)
                        } else {
                            menuItem.title =
                                resources.getString(R.string.order_ar)
                        }
                        Log.i("TAG", "onCreate2: " + order_fragment)
                        val fragment: Fragment = OrderFragment()
                        if (!supportFragmentManager.isDestroyed) {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_layout, fragment, "order_fragment")
                                .commit()
                        }
                    } else {
                        val menu: Menu = navigation!!.getMenu()
                        val menuItem: MenuItem = menu.getItem(1)
                        val badgeDrawable: BadgeDrawable =
                            navigation!!.getOrCreateBadge(menuItem.itemId)
                        badgeDrawable.isVisible = true
                        badgeDrawable.setNumber(LanguagePreferences(context).Totalcount()!!)
                        badgeDrawable.backgroundColor =
                            resources.getColor(R.color.red);
                        navigation!!.selectedItemId = menuItem.itemId
                        menuItem.setIcon(R.drawable.b_order)
                        if (LanguagePreferences(context).Language() == "En") {
                            menuItem.title = resources.getString(R.string.cart)
                        } else {
                            menuItem.title =
                                resources.getString(R.string.cart_ar)
                        }
                        Log.i("TAG", "onCreate2: " + order_fragment)
                        val fragment: Fragment = CartFragment()
                        if (!supportFragmentManager.isDestroyed) {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_layout, fragment, "order_fragment")
                                .commit()
                        }
                    }
                }

            } else if (backStackTag.tag.equals("store_fragment")) {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(1)
                    navigation!!.selectedItemId = menuItem.itemId
                } else {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(3)
                    navigation!!.selectedItemId = menuItem.itemId
                }
                val fragment: Fragment = StoreFragment()
                if (!supportFragmentManager.isDestroyed) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_layout, fragment, "store_fragment")
                        .commit()
                }
            } else if (backStackTag.tag.equals("wallet_fragment")) {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(2)
                    navigation!!.selectedItemId = menuItem.itemId
                } else {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(1)
                    navigation!!.selectedItemId = menuItem.itemId
                }
                val fragment: Fragment = SmileLoyalityFragment()
                if (!supportFragmentManager.isDestroyed) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_layout, fragment, "wallet_fragment")
                        .commit()
                }
            } else if (backStackTag.tag.equals("setting_fragment")) {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(3)
                    navigation!!.selectedItemId = menuItem.itemId
                } else {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(0)
                    navigation!!.selectedItemId = menuItem.itemId
                }
                val fragment: Fragment = SettingFragment()
                if (!supportFragmentManager.isDestroyed) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_layout, fragment, "setting_fragment")
                        .commit()
                }
            } else {
                // Any other tag, including "home_fragment" and the "cart_fragment" tag used
                // further down, ends here. The home item is selected, HomeFragment replaces the
                // content, and only DashboardDetails is sent again, not the count request.
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(0)
                    navigation!!.selectedItemId = menuItem.itemId
                } else {
                    val menu: Menu = navigation!!.getMenu()
                    val menuItem: MenuItem = menu.getItem(3)
                    navigation!!.selectedItemId = menuItem.itemId
                }
                Log.i("TAG", "onCreate1: " + order_fragment)
                val fragment: Fragment = HomeFragment()
                if (!supportFragmentManager.isDestroyed) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_layout, fragment, "home_fragment")
                        .commit()
                }
                if (!NetworkUtil.getConnectivityStatusString(this)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    DashboardDetails().execute()
                } else {
                    if (LanguagePreferences(context).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            try {
                // SignIn() reports that a sign-in has just completed, and it is reset to false at
                // once so the follow-up runs only once. The HomeFragment flags are checked in this
                // order, and only the first one that is set acts. It clears the same-named
                // companion flag here and opens its screen only if the user is now logged in. Any
                // exception, including a null SignIn(), is swallowed.
                val signIn = LanguagePreferences(context).SignIn()!!
                if (signIn) {
                    LanguagePreferences(context).SignIn(false)
                    if (HomeFragment.quick_share) {
                        quick_share=false
                        if (UserPreferences(context).checkLoginStatus()) {
                            startActivity(Intent(context, QuickShareActivity::class.java))
                        }
                    } else if (HomeFragment.order_history) {
                        order_history=false
                        if (UserPreferences(context).checkLoginStatus()) {
                            startActivity(
                                Intent(context, OrderHistoryActivity::class.java)
                            )
                        }
                    } else if (HomeFragment.order_history_fav) {
                        order_history_fav=false
                        if (UserPreferences(context).checkLoginStatus()) {
                            val intent = Intent(context, OrderHistoryActivity::class.java)
                            intent.putExtra("fav", true)
                            startActivity(intent)
                        }
                    } else if (HomeFragment.reward_view) {
                        reward_view=false
                        if (UserPreferences(context).checkLoginStatus()) {
                            val intent = Intent(context, SmileLoyalityActivity::class.java)
                            intent.putExtra("fav", true)
                            startActivity(intent)
                        }
                    } else if (HomeFragment.cart_view) {
                        cart_view=false
                        if (UserPreferences(context).checkLoginStatus()) {
                            if (context != null) {
                                // The cart opens under the "cart_fragment" tag, which the tag
                                // checks above do not match, so the next onResume rebuilds the
                                // home tab.
                                val fragment: Fragment = CartFragment()
                                if (!supportFragmentManager.isDestroyed) {
                                    supportFragmentManager.beginTransaction()
                                        .replace(R.id.fragment_layout, fragment, "cart_fragment")
                                        .commit()
                                }
                            }
                        }
                    } else if (HomeFragment.address_boolen) {
                        address_boolen=false
                        if (UserPreferences(context).checkLoginStatus()) {
                            val intent = Intent(context, AddressActivity::class.java)
                            intent.putExtra("fav", true)
                            startActivity(intent)
                        }
                    }
                } else {
                    // With no sign-in pending, all six companion flags are cleared, so a sign-in
                    // that was abandoned does not open its screen later.
                    quick_share=false
                    cart_view=false
                    order_history=false
                    order_history_fav=false
                    reward_view=false
                    address_boolen=false

                }
            } catch (ignored: java.lang.Exception) {
            }
        }
    }

    /**
     * Leaving takes two presses within 2000 ms. The first press sets doubleBackToExitPressedOnce
     * and shows a toast in the stored language, and a delayed task on the main thread clears the
     * flag. Presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the toast
     * twice.
     */
    override fun onBackPressed() {

        if (LanguagePreferences(this).Language().equals("En")) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }else{
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Press BACK again to exit.", Toast.LENGTH_SHORT
                ).show()

                Handler().postDelayed(
                    { doubleBackToExitPressedOnce = false },
                    (2000).toLong(),
                )
            }

        }else{
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }else{
                doubleBackToExitPressedOnce = true
                Toast.makeText(
                    this, "للخروج أضغط مرة أخرى",
                    Toast.LENGTH_SHORT
                ).show()
                Handler().postDelayed(
                    { doubleBackToExitPressedOnce = false },
                    (2000).toLong(),
                )
            }

        }

    }

    /**
     * Logs the night-mode bits of the current configuration. An undefined mode logs nothing.
     */
    fun NightMode() {
        when (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> Log.i("TAG", "NightMode: ")
            Configuration.UI_MODE_NIGHT_NO -> Log.i("TAG", "DayMode: ")
        }
    }

    /**
     * True only when uiMode reports night. Day, undefined and any other value give false.
     */
    private fun isUsingNightModeResources(): Boolean {
        return when (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }

    // Copies the stores of the selected popup (busy state, shifts, facilities, segments)
    // into the search list, then runs the banner click handling.
    fun StoreDetails() {
        // pos must already be set by PopupClickable. The search list is filled only when
        // bannerStoreType is 0, and for any other value it stays empty as PopupClickable left it,
        // yet BannerClicked still runs. A null storeList skips both steps.
        if (popUps.get(pos).storeList!==null){
            if (popUps.get(pos).bannerStoreType==0){
                for (i in 0 until   popUps.get(pos).storeList!!.size){
                    var open_in_min:Int=0
                    var isbusy:Boolean=false
                    // Only the first busy-schedule entry is read, and only when its orderTypeId
                    // equals ordertypeId. With ordertypeId 3 and a first entry of type 3, busy,
                    // opening in 15 minutes, the store gets orderTypeBusy true and opensInMinutes
                    // 15. When not busy it gets false and 0, and a first entry for type 4 leaves
                    // both at false and 0.
                    if (popUps.get(pos).storeList!!.get(i).busySchedule.orEmpty().size>0){
                        if (ordertypeId==popUps.get(pos).storeList!!.get(i).busySchedule!!.get(0).orderTypeId){
                                open_in_min=if (popUps.get(pos).storeList!!.get(i).busySchedule!!.get(0).isBusy)   popUps.get(pos).storeList!!.get(i).busySchedule!!.get(0).opensInMinute else 0
                                isbusy=popUps.get(pos).storeList!!.get(i).busySchedule!!.get(0).isBusy

                        }

                    }


                    var search_list_father: StoreInfoList1 = StoreInfoList1()
                    search_list_father.nameEn = popUps.get(pos).storeList!!.get(i).nameEn
                    search_list_father.nameAr = popUps.get(pos).storeList!!.get(i).nameAr
                    search_list_father.addressEn = popUps.get(pos).storeList!!.get(i).addressEn
                    search_list_father.addressAr = popUps.get(pos).storeList!!.get(i).addressAr
                    search_list_father.latitude = popUps.get(pos).storeList!!.get(i).latitude
                    search_list_father.longitude = popUps.get(pos).storeList!!.get(i).longitude
                    search_list_father.currentDateTime = popUps.get(pos).storeList!!.get(i).currentDateTime
                    // Distance is left empty. The copies below use orEmpty, so a missing shifts,
                    // facilities or segments list gives an empty list instead of throwing.
                    search_list_father.distance =  "";
                    search_list_father.id = popUps.get(pos).storeList!!.get(i).id
                    search_list_father.storeType = popUps.get(pos).storeList!!.get(i).storeType
                    search_list_father.opensInMinutes = open_in_min
                    search_list_father.storeStatus =popUps.get(pos).storeList!!.get(i).storeStatus
                    search_list_father.isShiftOpen = popUps.get(pos).storeList!!.get(i).isShiftOpen
                    search_list_father.storeStatus = popUps.get(pos).storeList!!.get(i).storeStatus
                    search_list_father.orderTypeBusy = isbusy
                    search_list_father.is24x7 = popUps.get(pos).storeList!!.get(i).is24x7
                    search_list_father.favourite = popUps.get(pos).storeList!!.get(i).favourite
                    search_list_father.phone_no = popUps.get(pos).storeList!!.get(i).mobileNo ?: ""



                   // Shift fields are copied across under the target's names: wkday becomes wkDay
                   // and isClose becomes close.
                   var shifts:ArrayList<StoreInfoList1.Shift> = ArrayList<StoreInfoList1.Shift>()
                    for (j in 0  until  popUps.get(pos).storeList!!.get(i).shifts.orEmpty().size ){
                        var shift:StoreInfoList1.Shift = StoreInfoList1.Shift()
                        shift.id = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).id
                        shift.shiftId = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).shiftId
                        shift.weekDay = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).weekDay
                        shift.wkDay = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).wkday
                        shift.startTime = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).startTime
                        shift.endTime  = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).endTime
                        shift.startDateTime = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).startDateTime
                        shift.endDateTime = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).endDateTime
                        shift.close = popUps.get(pos).storeList!!.get(i).shifts!!.get(j).isClose
                        shifts.add(shift)

                    }
                    var facilities:ArrayList<StoreInfoList1.Facilities> = ArrayList<StoreInfoList1.Facilities>()
                    for (j in 0  until  popUps.get(pos).storeList!!.get(i).facilities.orEmpty().size) {
                        var facilities_data: StoreInfoList1.Facilities = StoreInfoList1.Facilities()
                        facilities_data.id = popUps.get(pos).storeList!!.get(i).facilities!!.get(j).id
                        facilities_data.nameEn = popUps.get(pos).storeList!!.get(i).facilities!!.get(j).nameEn
                        facilities_data.nameAr = popUps.get(pos).storeList!!.get(i).facilities!!.get(j).nameAr
                        facilities_data.image = popUps.get(pos).storeList!!.get(i).facilities!!.get(j).image
                        facilities.add(facilities_data)

                    }
                 var segments: ArrayList<StoreInfoList1.Segments> = ArrayList<StoreInfoList1.Segments>()
                    for (j in 0  until  popUps.get(pos).storeList!!.get(i).segments.orEmpty().size) {
                        var segments_data: StoreInfoList1.Segments = StoreInfoList1.Segments()
                        segments_data.id = popUps.get(pos).storeList!!.get(i).segments!!.get(j).id
                        segments_data.nameEn = popUps.get(pos).storeList!!.get(i).segments!!.get(j).nameEn
                        segments_data.nameAr = popUps.get(pos).storeList!!.get(i).segments!!.get(j).nameAr
                        segments.add(segments_data)

                    }
                    search_list_father.shifts = shifts
                    search_list_father.segments= segments
                    search_list_father.facilities =facilities
                    store_list_search.add(search_list_father)
                }

            }

            BannerClicked()

        }

    }

    /**
     * Routes a tap on a pop-up banner to the screen that fits the order type and the store's state.
     * The banner is popUps[pos], and store_list_search supplies the store data.
     */
    // Opens the screen the selected pop-up banner points to, or tells the user the store is busy or closed.
    fun BannerClicked() {
        // Order type 4 skips every store-state check. It saves the type, then opens
        // AddressActivity with the search list when navigateTo is 1, or MenuActivity otherwise. In
        // MenuActivity the store_id extra carries navigateTo, and the banner name serves as both
        // store name and address.
        if (ordertypeId == 4) {
            LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
            if (popUps.get(pos).navigateTo == 1) {
                val intent = Intent(context!!, AddressActivity::class.java)
                intent.putExtra("StoreList", store_list_search as Serializable)
                intent.putExtra("catId", popUps.get(pos).categoryId)
                intent.putExtra("mainCatlist", "")
                intent.putExtra("popupmainCatlist", "")
                intent.putExtra("pos", 0)
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                } else {
                    intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                }
                intent.putExtra("delivery_boolean", false)
                intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                intent.putExtra("item_id", popUps.get(pos).itemId)
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("item_name", popUps.get(pos).itemEn)
                } else {
                    intent.putExtra("item_name", popUps.get(pos).itemAr)
                }
                intent.putExtra("bannerboolean", true)
                context!!.startActivity(intent)
            } else {
                val intent = Intent(context!!, MenuActivity::class.java)
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("store_name", popUps.get(pos).bannerName)
                } else {
                    intent.putExtra("store_name", popUps.get(pos).bannerNameAr)
                }
                intent.putExtra("SectionType", 2)
                intent.putExtra("lat", "")
                intent.putExtra("long", "")
                if (LanguagePreferences(context!!).Language() == "En") {
                    intent.putExtra("address", popUps.get(pos).bannerName)
                } else {
                    intent.putExtra("address", popUps.get(pos).bannerNameAr)
                }
                intent.putExtra("store_id", popUps.get(pos).navigateTo)
                intent.putExtra("emptycart", false)
                startActivity(intent)
            }
        } else {
            // A null storeList throws NullPointerException here, before any order type is saved.
            // With no store in the list, this tap does nothing.
            if (popUps.get(pos).storeList!!.size >= 1) {

                // Every route in this branch that starts a screen saves the order type first.
                if (popUps.get(pos).storeList!!.size > 1) {
                    // With more than one store, the type is saved and StoreActivity receives the
                    // whole search list plus bannerStoreType to choose from. No open or busy check
                    // happens here.
                    LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(context!!, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("BannerStoreType", popUps.get(pos).bannerStoreType)
                    intent.putExtra("catId", popUps.get(pos).categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context!!).Language() == "En") {
                        intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                    } else {
                        intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                    }
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                    intent.putExtra("item_id", popUps.get(pos).itemId)
                    if (LanguagePreferences(context!!).Language() == "En") {
                        intent.putExtra("item_name", popUps.get(pos).itemEn)
                    } else {
                        intent.putExtra("item_name", popUps.get(pos).itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    context!!.startActivity(intent)
                } else if (popUps.get(pos).storeList!!.size == 1) {
                    // The single-store route reads store_list_search[0], so it relies on
                    // StoreDetails having filled the list, which happens only for bannerStoreType
                    // 0. A store whose storeStatus is false is reported closed. An open store can
                    // take orders when it is 24x7 or its shift is open, and then only if the
                    // chosen type is not busy.
                    if (store_list_search.get(0).storeStatus) {
                        if (store_list_search.get(0).is24x7) {

                            // When the type is not busy, it is saved first. A banner with an item
                            // id then opens AdditionalActivity for that item, and one without
                            // opens ItemsindividualActivity for the category, both for the first
                            // store.
                            if (!store_list_search.get(0).orderTypeBusy) {
                                LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
                                if (popUps.get(pos).itemId != 0) {
                                    val intent =
                                        Intent(context!!, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                    intent.putExtra("item_id", popUps.get(pos).itemId)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra("item_name", popUps.get(pos).itemEn)
                                    } else {
                                        intent.putExtra("item_name", popUps.get(pos).itemAr)
                                    }
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", popUps.get(pos).categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                    context!!.startActivity(intent)
                                } else {
                                    val intent =
                                        Intent(context!!, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            popUps.get(pos).storeList!!.get(0)!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            popUps.get(pos).storeList!!.get(0)!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", popUps.get(pos).categoryId)
                                    intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context!!).Language() == "En") {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", popUps.get(pos).categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                    context!!.startActivity(intent)
                                }
                            } else {

                                if (LanguagePreferences(this).Language() == "En") {

                                    // The message joins the busy text, opensInMinutes and the
                                    // minutes word with spaces, so 15 minutes reads as the busy
                                    // text, then 15, then the minutes text. The strings come from
                                    // BasicApplication.context, and the dialog is shown on this
                                    // activity.
                                    val strmessage =

                                        BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                            R.string.caps_mins
                                        )
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                } else {

                                    val strmessage =
                                        BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                            R.string.caps_mins_ar
                                        )
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                }
                            }
                        } else {

                            // A store that is not 24x7 needs an open shift. Past that, the same
                            // busy check and item-or-category choice apply as in the 24x7 branch.
                            if (store_list_search.get(0).isShiftOpen) {
                                if (!store_list_search.get(0).orderTypeBusy) {
                                    LanguagePreferences(context!!).OrderTypeData(ordertypeId, 0)
                                    if (popUps.get(pos).itemId != 0) {
                                        val intent =
                                            Intent(context!!, AdditionalActivity::class.java)
                                        intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                        intent.putExtra("item_id", popUps.get(pos).itemId)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra("item_name", popUps.get(pos).itemEn)
                                        } else {
                                            intent.putExtra("item_name", popUps.get(pos).itemAr)
                                        }
                                        intent.putExtra("banners_boolean", true)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressAr
                                            )
                                        }
                                        intent.putExtra("catId", popUps.get(pos).categoryId)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryAr
                                            )
                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                        context!!.startActivity(intent)
                                    } else {
                                        val intent =
                                            Intent(
                                                context!!,
                                                ItemsindividualActivity::class.java
                                            )
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameEn
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "store_name",
                                                popUps.get(pos).storeList!!.get(0)!!.nameAr
                                            )
                                            intent.putExtra(
                                                "address",
                                                popUps.get(pos).storeList!!.get(0)!!.addressAr
                                            )
                                        }
                                        intent.putExtra("catId", popUps.get(pos).categoryId)
                                        intent.putExtra("store_id", popUps.get(pos).storeList!!.get(0)!!.id)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(context!!).Language() == "En") {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryEn
                                            )
                                        } else {
                                            intent.putExtra(
                                                "str_menu_name",
                                                popUps.get(pos).categoryAr
                                            )
                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra("subcatid", popUps.get(pos).subCategoryId)
                                        context!!.startActivity(intent)
                                    }
                                } else {

                                    if (LanguagePreferences(this).Language() == "En") {
                                        val strmessage =

                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                                R.string.caps_mins
                                            )
                                        val title: String =
                                            BasicApplication.context!!.resources.getString(R.string.app_name)
                                        val continues: String =
                                            BasicApplication.context!!.resources.getString(R.string.ok)
                                        Constants.showOneButtonAlertDialog(
                                            strmessage,
                                            title,
                                            continues,
                                            this
                                        )
                                    } else {
                                        val strmessage =

                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.context!!.resources.getString(
                                                R.string.caps_mins_ar
                                            )
                                        val title: String =
                                            BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                        val continues: String =
                                            BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                        Constants.showOneButtonAlertDialog(
                                            strmessage,
                                            title,
                                            continues,
                                            this
                                        )
                                    }
                                }
                            } else {


                                // A closed shift gives the store-closed message in the stored
                                // language, and no order type is saved.
                                if (LanguagePreferences(this).Language() == "En") {
                                    val strmessage =
                                        BasicApplication.context!!.resources.getString(R.string.store_is_close)
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                } else {
                                    val strmessage =
                                        BasicApplication.context!!.resources.getString(R.string.store_is_close_ar)
                                    val title: String =
                                        BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                    val continues: String =
                                        BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(
                                        strmessage,
                                        title,
                                        continues,
                                        this
                                    )
                                }
                            }
                        }
                    } else {
                        // storeStatus false gives the same store-closed message without looking at
                        // the shift or the busy state.
                        if (LanguagePreferences(this).Language() == "En") {
                            val strmessage =
                                BasicApplication.context!!.resources.getString(R.string.store_is_close)
                            val title: String =
                                BasicApplication.context!!.resources.getString(R.string.app_name)
                            val continues: String =
                                BasicApplication.context!!.resources.getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(
                                strmessage,
                                title,
                                continues,
                                this
                            )
                        } else {
                            val strmessage =
                                BasicApplication.context!!.resources.getString(R.string.store_is_close_ar)
                            val title: String =
                                BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                            val continues: String =
                                BasicApplication.context!!.resources.getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(
                                strmessage,
                                title,
                                continues,
                                this
                            )
                        }
                    }
                }


            }
        }
    }

    private fun askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the prompt. The answer arrives under NOTIFICATION_REQUEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(NOTIFICATION_PERMISSION, NOTIFICATION_REQUEST)
            }
        }
    }

    private fun preparePlainRefreshTokenJson(): String {
        // Also "{}". PlainRefreshTokenApi sends the encrypted user id to the call as a separate
        // argument.
        val mainObj = JSONObject()


        Log.i("TAG", "preparePlainRefreshTokenJson: " + mainObj)

        return mainObj.toString()
    }

    private fun prepareProfileJson(): String {
        val mainObj = JSONObject()
        try {

            // The profile body carries only RequestBy 2.
            mainObj.put("RequestBy", 2)




        } catch (jse: JSONException) {
            jse.printStackTrace()
        }
        Log.i("TAG", "prepareProfileJson: " + mainObj)

        return mainObj.toString()
    }

    /**
     * Shows a progress dialog and sends the refresh-token request with the stored refresh token,
     * which is asserted non-null. doInBackground only enqueues, so the reply arrives later in
     * MainRefreshTokenCallback, which receives both the activity and this task.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // Any failure while building or sizing the dialog is swallowed, so the request still
            // goes out. A BadTokenException from show() is logged on its own.
            try {
                val builder = when (context) {
                    null -> null
                    else -> AlertDialog.Builder(context)
                }
                val inflater = this@MainActivity.layoutInflater
                val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(view)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // The progress dialog is 45% of the display width, so 1080 pixels gives 486.
                val width = (size.x * 0.45).toInt()
                lp.width = width
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val refreshToken  = UserPreferences(this@MainActivity).refreshToken()!!
            val call = apiService.getRefreshToken(refreshToken, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            // The call is enqueued rather than run here, so doInBackground returns null at once,
            // and the reply is left to the callback. ApiClient.client is asserted non-null.
            call!!.enqueue(MainRefreshTokenCallback(this@MainActivity, this))
            return null
        }

    }

    /**
     * Same flow as RefreshTokenApi, but it names the user by id instead of a refresh token, and
     * its reply goes to PlainRefreshTokenCallback. onCreate starts it at most once while the
     * stored refresh flag stays set.
     */
    inner class PlainRefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = preparePlainRefreshTokenJson()
            try {
                val builder = when (context) {
                    null -> null
                    else -> AlertDialog.Builder(context)
                }
                val inflater = this@MainActivity.layoutInflater
                val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(view)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = (size.x * 0.45).toInt()
                lp.width = width
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The user id is sent encrypted and Base64-encoded
            val userId  = Base64.encodeToString(Constants.encryptMsg(UserPreferences(this@MainActivity).userId().toString()), Base64.NO_WRAP)
            // NO_WRAP leaves out line breaks, so the encoded id is one unbroken string.
            val call = apiService.getPlainRefreshToken(userId, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(PlainRefreshTokenCallback(this@MainActivity, this))
            return null
        }

    }

    /**
     * Same dialog and enqueue pattern, sending prepareProfileJson to the edit-profile call.
     * serviceCall starts it when profile_bool is the first flag set. Unlike the token tasks, the
     * dialog setup has no outer try, so only a BadTokenException from show() is caught.
     */
    inner class ProfileApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareProfileJson()

            val builder = when (context) {
                null -> null
                else -> AlertDialog.Builder(context)
            }
            val inflater = this@MainActivity.layoutInflater
            val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            builder.setCancelable(false)
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = (size.x * 0.45).toInt()
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getEditProfile(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(ProfileApiCallback(this@MainActivity, this))
            return null
        }

    }

    /**
     * Shows no progress dialog. The action 3 body is built in onPreExecute, where context and gps
     * are already set, and enqueued with DashboardDetailsCallback, which receives only the
     * activity.
     */
    inner class DashboardDetails : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareDashboardJson()
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getDashboard(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(DashboardDetailsCallback(this@MainActivity))
            return null
        }

    }

    /**
     * Sends the action 0 body to the same getDashboard call as DashboardDetails, and its reply
     * goes to DashboardUpdateCountCallback.
     */
    inner class DashboardUpdateCountDetails : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareDashboardUpdateCountJson()
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getDashboard(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(DashboardUpdateCountCallback(this@MainActivity))
            return null
        }
    }

    /**
     * Reports a swiped or dismissed pop-up. popupid is read when onPreExecute builds the body, so
     * it must be set before execute(). A progress dialog is shown, and both the activity and this
     * task go to PopupSwipeCallback.
     */
    inner class PopupSwipe : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = preparePopupSwipeJson()

            val builder = when (context) {
                null -> null
                else -> AlertDialog.Builder(context)
            }
            val inflater = this@MainActivity.layoutInflater
            val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            builder.setCancelable(false)
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = (size.x * 0.45).toInt()
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getPopupSwipe(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(PopupSwipeCallback(this@MainActivity, this))
            return null
        }

    }
}
