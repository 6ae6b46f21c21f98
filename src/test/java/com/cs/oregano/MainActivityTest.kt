package com.cs.oregano

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.cs.oregano.Activities.StoreActivity
import android.content.Intent
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Fragments.OrderFragment
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Fragments.StoreFragment
import com.cs.oregano.Fragments.SmileLoyalityFragment
import com.cs.oregano.Utils.IntroShowCasePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main window, started as the launcher starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : StandInTest() {
    // The home screen keeps the dashboard for the whole process; each test starts without it.
    @Before
    fun start() = Constants.setDashboardList(null)

    /**
     * setup() runs the activity through create, start and resume; idling afterwards lets the
     * dashboard answer arrive before the caller reads anything.
     */
    private fun main(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    /**
     * generateSequence stops at the first null, and each read removes its intent, so the list
     * holds every intent started so far and leaves the queue empty.
     */
    private fun started(activity: MainActivity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /**
     * The fragment now in the container, or null when none has been added.
     */
    private fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_layout)

    @Test
    fun launcherReachesTheHomeTabWithTheDashboard() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Once it has handed over, the splash screen finishes itself.
        assertTrue(splash.isFinishing)

        // The window is built from the splash screen's own intent, so it gets whatever the splash
        // passed on.
        val home = main(next).shown() as HomeFragment
        // The banner pager holds the stand-in's three banners, each with the stores that serve it.
        assertEquals(3, home.autoscroll.adapter!!.count)
        assertEquals(listOf("Store One", "Store Two", "Store Three", "Store Four"), home.bannerlist[0].storeList!!.map { it.nameEn })
    }

    @Test
    fun tabsSwitchTheFragment() {
        val activity = main()
        // navigation is static on MainActivity, so setting its selected item switches tabs as a
        // tap would; an idle after each switch lets the fragment transaction run before the check.
        MainActivity.navigation!!.selectedItemId = R.id.navigation_order
        idle()
        assertTrue(activity.shown() is OrderFragment)
        MainActivity.navigation!!.selectedItemId = R.id.navigation_setting
        idle()
        assertTrue(activity.shown() is SettingFragment)
        MainActivity.navigation!!.selectedItemId = R.id.navigation_wallet
        idle()
        assertTrue(activity.shown() is SmileLoyalityFragment)
        MainActivity.navigation!!.selectedItemId = R.id.navigation_home
        idle()
        assertTrue(activity.shown() is HomeFragment)
        // Screens that hand back to the main window with "store" open it on the store list.
        assertTrue(main(Intent(app, MainActivity::class.java).putExtra("store", true)).shown() is StoreFragment)
    }

    @Test
    fun arabicLaysTheTabsOutRightToLeft() {
        // The language is saved before the window is built, so the menu is laid out in Arabic from
        // the start.
        LanguagePreferences(app).ChangelanguageData("Ar")
        val activity = main()
        val menu = MainActivity.navigation!!.menu
        // The order is reversed: the settings tab is first and home sits at index 3 with its
        // Arabic title, while home stays selected.
        assertEquals(R.id.navigation_setting, menu.getItem(0).itemId)
        assertEquals(app.getString(R.string.home_menu_ar), menu.getItem(3).title)
        assertEquals(R.id.navigation_home, MainActivity.navigation!!.selectedItemId)
        assertTrue(activity.shown() is HomeFragment)
    }

    @Test
    fun pushExtrasRouteToTheirScreen() {
        IntroShowCasePreferences(app).updateRefreshServiceCall(true)
        // A fresh intent each time: the routing marks the one it was given with navigateToMain.
        fun push() = Intent(app, MainActivity::class.java).putExtra("PnType", 21).putExtra("TargetId", 7)
        // A guest is asked to sign in first.
        assertTrue(started(main(push())).any { it.component!!.className == SignInActivity::class.java.name })

        UserPreferences(app).saveUserData(true, 1, "Test User", "Tester", "test@example.com", "500000111", "966")
        val routed = started(main(push()))
        // single fails if the inbox was started not at all or more than once.
        val inbox = routed.single { it.component!!.className == InboxActivity::class.java.name }
        // The push type 21 reaches the inbox as its filterId.
        assertEquals(21, inbox.getIntExtra("filterId", 0))
        // The main window it starts again, with navigateToMain, only shows itself.
        val again = main(routed.single { it.component!!.className == MainActivity::class.java.name })
        assertTrue(again.shown() is HomeFragment)
        assertTrue(started(again).none { it.component?.className == InboxActivity::class.java.name })
    }

    @Test
    fun withoutNetworkTheDashboardIsNotAskedFor() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // With no active network info the device appears to be offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = main()
        assertEquals(app.getString(R.string.str_connection_error), ShadowToast.getTextOfLatestToast())
        // No dashboard was fetched, so the home fragment has no banners.
        assertTrue((activity.shown() as HomeFragment).bannerlist.isEmpty())
    }

    /** The user stands in central Riyadh, with location allowed. */
    private fun located() {
        // Both location permissions are granted, GPS is switched on and it is given a last known
        // fix, so the app can read a position without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.7136; longitude = 46.6753 })
        // manualloc is held on Constants for the whole process, so it is reset here before each
        // use.
        Constants.manualloc = false
    }

    @Test
    fun bannerOrderTypePickerOpensTheStoresOfThePickedType() {
        located()
        val activity = main()
        val home = activity.shown() as HomeFragment
        // A tap on "Pizza week", which serves all four order types, asks for one.
        home.autoscroll.currentItem = 0
        // A down and an up at the same point 50 ms apart make a tap rather than a swipe on the
        // banner pager.
        val now = SystemClock.uptimeMillis()
        home.autoscroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        home.autoscroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle()
        assertEquals(View.VISIBLE, home.banner_ordertype_layout.visibility)
        home.ed_txt_ordertype.performClick()
        // The picker's list is never laid out; the test creates a row of its adapter itself and
        // binds position 1, the PickUp entry.
        val choices = home.customOrderTypeDialog.madapter
        val pickup = choices.createViewHolder(LinearLayout(app), 0).also { choices.bindViewHolder(it, 1) }
        assertEquals("PickUp", pickup.txt_country_code.text.toString())
        pickup.txt_country_code.performClick()
        idle()
        assertEquals("PickUp", home.ed_txt_ordertype.text.toString())

        home.txt_done.performClick()
        val stores = started(activity).single { it.component?.className == StoreActivity::class.java.name }
        // Picking PickUp saves order type 3 in the language preferences.
        assertEquals(3, LanguagePreferences(app).OrderType())
        assertEquals(1, stores.getIntExtra("BannerStoreType", 0))
    }

    @Test
    fun welcomePopupSwipedRightListsItsStores() {
        located()
        // The flag is set before the window is built so the pop-up card deck is shown.
        MainActivity.popupcall = true
        val activity = main()
        // The deck's top card is the "Welcome" pop-up, a pickup offer.
        activity.cardStack.swipeTopCardRight()
        idle()
        val intent = started(activity).single { it.component?.className == StoreActivity::class.java.name }
        assertEquals(3, LanguagePreferences(app).OrderType())
        val stores = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
        idle()
        assertTrue(stores.store_list.adapter!!.itemCount > 0)
    }
}
