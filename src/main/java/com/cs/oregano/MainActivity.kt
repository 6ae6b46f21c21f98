package com.cs.oregano

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Fragments.OrderFragment
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Fragments.SmileLoyalityFragment
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.GPSTracker
import com.daprlabs.cardstack.SwipeDeck
import com.daprlabs.cardstack.SwipeFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    var wallet_fragment: Boolean = false
    var setting_fragment: Boolean = false
    var order_fragment: Boolean = false

    var store_fragment: Boolean = false

    /**
     * This is assigned only when the home tab is selected. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mitem: MenuItem

    var profile_bool: Boolean = false
    var doubleBackToExitPressedOnce: Boolean = false
    var value: Int = 0
    var cardViewPosition: Int = 0
    var language: String ? = null
    var format: String ? = null
    var targetId = 0
    var popup_id = 0
    var popupclick = false
    var dashboard_bool: Boolean = false
    var dashboardUpdateCount_bool: Boolean = false

    var popupid: Int = 0
    lateinit var context: Context
    lateinit var gps: GPSTracker
    /**
     * This is read once when the activity is constructed, so every tab transaction goes through
     * this same manager.
     */
    var fragmentManager: FragmentManager = supportFragmentManager

    var popUps: ArrayList<DashboardList.PopUpsEntity> = ArrayList()

    lateinit var cancel: TextView
    var userPrefs: SharedPreferences ? = null
    var languagePrefs: SharedPreferences ? = null
    var userId: String ? = null
    var cart = false

    lateinit var swipe_layout: SwipeFrameLayout
    lateinit var cardStack: SwipeDeck
    lateinit var container: RelativeLayout
    var deckArrayList: ArrayList<DeckArrayList> = ArrayList()
    var pnType = -1
    var store_list_search: ArrayList<StoreInfoList1> = ArrayList()

    var store = false
    private val NOTIFICATION_PERMISSION = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    private val NOTIFICATION_REQUEST = 5

    var pos = -1
    var orderType = ""
    var ordertypeId = -1

    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    Log.i("TAG", "onNavigationItemSelected: " + order_fragment)

                    mitem = item
                    value = 1

                    // Any value other than exactly "En" (case-sensitive) selects the Arabic title.
                    if (LanguagePreferences(context).Language().equals("En")) {
                        item.setTitle(resources.getString(R.string.home))
                    } else {
                        item.setTitle(resources.getString(R.string.home_menu_ar))
                    }
                    // The first matching state wins, so the checked state must come before its
                    // negation. A checked item is tinted white (#FFFFFF) and every other item grey
                    // (#888888).
                    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
                    val colors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#888888"))
                    val myList = ColorStateList(states, colors)
                    // The shared navigation view must be assigned before any tab is tapped, or
                    // this throws.
                    navigation!!.itemIconTintList = myList
                    navigation!!.itemTextColor = myList


                    val fragment = HomeFragment()
                    // Committing on a destroyed manager throws IllegalStateException, so a tap
                    // that arrives after teardown only updates the menu item and leaves the screen
                    // unchanged.
                    if (!fragmentManager.isDestroyed) {
                        Log.i("TAG", "isDestroyed: " + fragmentManager.isDestroyed)
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        // Replace removes whatever fragment is in the container, so only one tab
                        // is attached at a time. A new instance is built on every tap, so tab
                        // state is not kept.
                        fragmentTransaction.replace(R.id.fragment_layout, fragment, "home_fragment")
                        // The commit is asynchronous, so the new fragment appears after this
                        // listener returns.
                        fragmentTransaction.commit()
                    }
                    navigation!!.menu
                    // Returning true makes the bottom bar show this item as selected.
                    return true
                }
                R.id.navigation_order -> {

                    // An empty cart opens the order list, otherwise the cart is shown with a badge
                    val totalcount = LanguagePreferences(context).Totalcount()
                    // Only a stored count of exactly zero takes this branch.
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
                        // This reuses the existing badge if one is already attached, so repeated
                        // taps do not stack badges.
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
                            // Both the cart and the order list use the tag "order_fragment", so a
                            // lookup by that tag finds whichever of the two is currently shown.
                            fragmentTransaction.replace(R.id.fragment_layout, fragment, "order_fragment")
                            fragmentTransaction.commit()
                        }

                    }
                    return true
                }

                R.id.navigation_wallet -> {
                    item.setIcon(R.drawable.b_rewards)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        item.setTitle("Rewards")
                    } else {
                        item.setTitle(resources.getString(R.string.rewards_ar))
                    }
                    val fragment = SmileLoyalityFragment()
                    if (!fragmentManager.isDestroyed) {
                        val fragmentTransaction = fragmentManager.beginTransaction()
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
                        fragmentTransaction.replace(R.id.fragment_layout, fragment, "setting_fragment")
                        fragmentTransaction.commit()
                    }
                    return true
                }
            }
            // Returning false for an unknown id leaves the current selection unchanged.
            return false
        }
    }

    companion object {
        var order_activity = false

        private var inbox_boolen: Boolean = false
        private var subscribe_view: Boolean = false
        private var cart_view: Boolean = false
        private var order_history: Boolean = false
        private var order_history_fav: Boolean = false
        private var tracking_boolen: Boolean = false
        private var address_boolen: Boolean = false
        private var reward_view: Boolean = false

        private const val ACCOUNT_INTENT = 1
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private val LOCATION_PERMS =
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)

        private const val INITIAL_REQUEST = 1337
        private const val LOCATION_REQUEST = 3

        internal var popupcall = true

        private var quick_share: Boolean = false

        /**
         * This lives in the companion, so it is shared by every instance of this activity and
         * outlives any single one of them.
         */
        var navigation: BottomNavigationView? = null
        lateinit var dummyView: View
    }

}
