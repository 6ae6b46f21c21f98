package com.cs.oregano

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.QuickShareActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Fragments.OrderFragment
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Fragments.SmileLoyalityFragment
import com.cs.oregano.Fragments.StoreFragment
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    lateinit var context: Context
    var cart = false
    private var order_fragment = false
    var pos = 0
    private lateinit var orderType: String
    var ordertypeId=0
    var popUps=ArrayList<DashboardList.PopUpsEntity>()
    var popupid=0

    private lateinit var store_list_search: ArrayList<StoreInfoList1>
    /**
     * Picks an order type only when the popup at position offers exactly one. Example: only
     * delivery set gives orderType "Delivery" and ordertypeId 4. With none or several set, neither
     * field changes and StoreDetails is not called. position must be a valid index into popUps,
     * and store_list_search must be assigned before this runs or the lateinit access throws.
     */
    fun PopupClickable(position: Int) {
        pos = position
        store_list_search.clear()

        val order_info = ArrayList<String>()
        val order_id = ArrayList<Int>()
        order_info.clear()
        // The checks run in a fixed order, Dine-In, PickUp, Driver Thru, Delivery. order_info and
        // order_id are filled in step, so index 0 of one matches index 0 of the other. The ids are
        // 1, 3, 2 and 4, which is not the order of the checks.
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

    /**
     * Builds the popup swipe request body. If a put throws JSONException, the fields added before
     * it are still returned.
     */
    private fun preparePopupSwipeJson(): String {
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


    /**
     * These live on the class, not the instance, so navigation and the flags are shared by every
     * MainActivity instance.
     */
    companion object {
        var navigation: BottomNavigationView? = null
        var quick_share = false
        var order_history = false
        var order_history_fav = false
        var reward_view = false
        var address_boolen = false
        var cart_view = false
    }

    // Turns off the shifting mode through reflection, since the field is not public.
    private fun disableShiftMode(view: BottomNavigationView) {

        // The first child must be a BottomNavigationMenuView. Any other type throws
        // ClassCastException, which the catch blocks below do not handle.
        val menuView: BottomNavigationMenuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            // The lookup is by private field name. If the field is absent, NoSuchFieldException is
            // logged and the item padding loop below is skipped as well.
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            // Access is switched back off once the value has been written.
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


    override fun onResume() {
        super.onResume()
        Log.i("TAG", "onResume: "+pnType)
        // onResume only rebuilds the screen when pnType is -1. For any other value nothing is
        // replaced or redirected.
        if (pnType==-1){
            val fm = supportFragmentManager
            // A fragment must already be in fragment_layout. If it is empty, the !! below throws.
            val backStackTag = fm.findFragmentById(R.id.fragment_layout)
            Log.i("TAG", "onResume: "+backStackTag!!.tag)
            // The fragment tag decides which tab is reselected and which fragment is recreated.
            // The tab index depends on the language, because the menu order differs between "Ar"
            // and the other languages.
            if (backStackTag.tag.equals("order_fragment")) {
                if (LanguagePreferences(context).Language()=="Ar"){
                    var totalcount_order = LanguagePreferences(context).Totalcount()
                    // With an empty order count the tab shows the order icon and has no badge.
                    // Otherwise it shows a badge with the count and opens CartFragment.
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
                        // Committing on a destroyed FragmentManager throws, so the replace is
                        // skipped then.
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
                        // Totalcount() must be non-null here or the !! throws.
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
                    // Non-"Ar" layout: the order tab is menu index 1 here, not 2.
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
                // The "En" comparison ignores case here but not in the order branch above.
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
                // Online detection compares against the exact text from NetworkUtil, ignoring
                // case. The dashboard request starts only when that text is not returned.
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
                // The sign-in flag is read once and cleared at once, so the redirect below fires
                // on only one resume after sign-in.
                val signIn = LanguagePreferences(context).SignIn()!!
                if (signIn) {
                    LanguagePreferences(context).SignIn(false)
                    // Only the first set flag is acted on, in this order: quick share, history,
                    // favourites, rewards, cart, address. Each target opens only if the user is
                    // logged in.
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
                            // OrderHistoryActivity receives "fav" true here to open on favourites.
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
                                // Cart is shown in place under the "cart_fragment" tag rather than
                                // started as an activity.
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
                    // Without a fresh sign-in, every pending redirect flag is dropped.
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
     * Set by the first back press and cleared 2 seconds later. Only a second press inside that
     * window leaves the activity.
     */
    private var doubleBackToExitPressedOnce = false


    override fun onBackPressed() {

        // Both branches behave the same apart from the language of the toast.
        if (LanguagePreferences(this).Language().equals("En")) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }else{
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Press BACK again to exit.", Toast.LENGTH_SHORT
                ).show()

                // Handler() is bound to the calling thread's looper, here the main thread, so the
                // reset runs on the UI thread. Example: presses at 0 ms and 1500 ms exit, presses
                // at 0 ms and 2500 ms only show the toast again.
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
    internal var pnType = 0
    fun NightMode() {
        // uiMode holds several fields; the night bits are masked out before comparing.
        when (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> Log.i("TAG", "NightMode: ")
            Configuration.UI_MODE_NIGHT_NO -> Log.i("TAG", "DayMode: ")
        }
    }

    /**
     * Only UI_MODE_NIGHT_YES counts as night. Undefined or any other value is treated as day.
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

}
