package com.cs.oregano

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Fragments.OrderFragment
import com.cs.oregano.Fragments.StoreFragment
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Utils.IntroShowCasePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil
import com.daprlabs.cardstack.SwipeDeck
import com.daprlabs.cardstack.SwipeFrameLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.ArrayList
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.OnCompleteListener
import me.toptas.fancyshowcase.listener.OnViewInflateListener

/**
 * Hosts the bottom navigation and its fragments. Launch extras pick the first tab, and PnType
 * decides whether a notification flow runs instead of the normal setup.
 */
class MainActivity : AppCompatActivity() {
    lateinit var cancel: TextView
    private var cart: Boolean = false
    lateinit var container: RelativeLayout
    private var store: Boolean = false
    private var order_fragment: Boolean = false
    private var store_fragment: Boolean = false
    private var wallet_fragment: Boolean = false
    private var setting_fragment: Boolean = false
    lateinit var swipe_layout: SwipeFrameLayout
    private var targetId: Int = 0
    private lateinit var fragmentManager: FragmentManager
    private lateinit var mOnNavigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener
    private lateinit var userPrefs: SharedPreferences
    private var pnType: Int = 0
    private var value: Int = 0
    private lateinit var popUps: ArrayList<DashboardList.PopUpsEntity>
    private var popupid: Int = 0


    /**
     * Held in the companion, so every MainActivity instance shares the last BottomNavigationView
     * assigned in onCreate.
     */
    companion object {
        private var navigation: BottomNavigationView? = null
        private val LOCATION_PERMS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact value "En" gets the English layout; any other value, including a
        // different case, gets the Arabic one.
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

            // The extra key is spelled "order_fragement", so senders must use that exact spelling
            // or the flag stays false.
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
        // PnType -1 means the activity was not opened from a notification; TargetId falls back to
        // 0.
        try {
            targetId = intent.getIntExtra("TargetId", 0)
            pnType = intent.getIntExtra("PnType", -1)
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
        context = this@MainActivity

        // When opened from a notification, only the token refresh or pnTypeSetData runs. The card
        // stack, navigation, fragments and dashboard loading below are skipped.
        if (pnType != -1) {
            // The flag is set before the request is attempted, so the refresh runs at most once
            // even if the user is logged out or offline.
            if (!IntroShowCasePreferences(context).getRefreshTokenService().equals(true)) {
                IntroShowCasePreferences(context).updateRefreshServiceCall(true)
                userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE)
                if (userPrefs.getString("login_status", "").equals("loggedin", ignoreCase = true)) {
                    // userId must be stored as a decimal integer string; an empty or non-numeric
                    // value makes toInt() throw.
                    UserPreferences(context).saveUserData(
                        false,
                        userPrefs.getString("userId", "")!!.toInt(),
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                    // Connectivity is judged by comparing NetworkUtil's message text, so this
                    // depends on that exact wording.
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
            // For example, a 1080 px wide screen gives a 1296 px tall card stack.
            val height: Double = size.x * 1.2
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = height.toInt()
            cardStack.requestLayout()
            cancel.setOnClickListener {
                // popUps must already be assigned before the first tap, because lateinit access
                // throws otherwise. Only the first popup's id is reported, and the layout is
                // hidden even when there are no popups or no connection.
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

            // mOnNavigationItemSelectedListener is lateinit and must be assigned before this
            // point, or this access throws.
            navigation!!.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

            // A ColorStateList uses the first state that matches, so checked (white) must come
            // before unchecked (grey).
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
            // The default tab is menu index 0 for English and index 3 for every other language.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                navigationMenuItem = menuView.getItem(0)
            } else {
                navigationMenuItem = menuView.getItem(3)
            }
            // This check is exact and case-sensitive. The badge goes on item 2 for "Ar" and on
            // item 1 for any other value.
            if ((LanguagePreferences(context).Language().equals("Ar"))) {
                // A non-zero count shows a red badge with the number and renames the item to cart;
                // zero removes the badge and restores the order title.
                if (!LanguagePreferences(context).Totalcount().equals(0)) {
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
                if (!LanguagePreferences(context).Totalcount().equals(0)) {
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


            // cart wins over store, and home is used when neither flag is set. The tab selection
            // and the fragment replaced into R.id.fragment_layout must stay in agreement.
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
                // Committing on a destroyed FragmentManager throws, so the transaction is skipped
                // in that case.
                if (!fragmentManager.isDestroyed) {
                    fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "order_fragment")
                        .commit()
                }
            } else if (store) {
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
            // Runtime permissions exist only from API 23. Below that, the dashboard loads
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!canAccessLocation()) {
                    // The location prompt is shown only while the showcase is unfinished; once it
                    // is done, a missing permission is not requested again here.
                    if (!IntroShowCasePreferences(context).showCaseStatus) {
                        // value keeps the request code (3) so the permission result can be matched
                        // to this request.
                        value = 3
                        requestPermissions(LOCATION_PERMS, value)
                    } else {
                        if (!NetworkUtil.getConnectivityStatusString(context).equals(
                                "Not connected to Internet", ignoreCase = true
                            )
                        ) {
                            // The dashboard data and its counts are always requested together.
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
                    // With location already granted, the notification permission is asked for
                    // before the dashboard loads.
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
            // This is the same one-time token refresh as in the notification path, run here for
            // normal launches.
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

            dummyView = findViewById<View>(R.id.view)
            // An empty click listener makes the overlay clickable, so it absorbs taps meant for
            // the screen beneath while the showcase is pending.
            if (!IntroShowCasePreferences(context).showCaseStatus) {
                dummyView.setOnClickListener() {

                }
            } else {
                dummyView.visibility = View.GONE
            }
            if (!IntroShowCasePreferences(context).showCaseStatus) {
                val tab = navigation!!.findViewById<View>(R.id.navigation_order)
                val tab2 = navigation!!.findViewById<View>(R.id.navigation_wallet)
                // The first step closes on any touch. The second step stays open until the queue
                // completes, and both allow tapping the highlighted tab itself.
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
                // The queue is created only before the showcase has been completed, so it is shown
                // at most until onComplete records completion.
                Constants.queue = FancyShowCaseQueue()
                    .add(Constants.showcaseView4)
                    .add(Constants.showcaseView5)
                Constants.queue.show()
                // On completion the overlay is removed and the showcase is marked done, so later
                // launches skip both the overlay and the queue.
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
     * Only fine location is checked; coarse location alone counts as no access.
     */
    private fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, perm)
    }


}
