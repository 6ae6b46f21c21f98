package com.cs.oregano.Fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Adapters.BannersAdapter
import com.cs.oregano.Adapters.DashBoardMenuAdapter
import com.cs.oregano.Adapters.HomeBulkRewardAdapter
import com.cs.oregano.Adapters.SecondaryBannersAdapter
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Home screen. Every section is filled from the shared Constants.dashboardList, and ServiceCall
 * performs the whole refresh.
 */
class HomeFragment : Fragment() {

    lateinit var user_name_tv: TextView
    lateinit var order_status: TextView

    /**
     * Kept parallel with dash_menu_lists_ar: each add to one has a matching add to the other at
     * the same index.
     */
    private var dash_menu_lists = ArrayList<String>()
    private var dash_menu_lists_ar = ArrayList<String>()
    private var cart_view = false

    lateinit var dash_menu_list: RecyclerView
    private var MenuAdapter: DashBoardMenuAdapter? = null
    private var homeBulkRewardAdapter: HomeBulkRewardAdapter? = null
    /**
     * Order mode flags. A tap on the cart summary sets confirm and clears the other three.
     */
    private var pickup = false
    private var confirm = false
    private var dinein = false
    private var delivery = false

    lateinit var bulk_list: RecyclerView
    lateinit var txt_bonus: TextView
    lateinit var you_have_reach: TextView
    private var mBanners: BannersAdapter? = null
    private var mSecondaryBanners: SecondaryBannersAdapter? = null

    private var bannerlist = ArrayList<DashboardList.BannersEntity>()
    private var secondarybannerlist = ArrayList<DashboardList.SecondryBannersEntity>()
    private var StoriesBannersList = ArrayList<DashboardList.StoriesBannersEntity>()
    private var closeOrderlist = ArrayList<DashboardList.ClosedOrder>()

    /**
     * Controls the end of ServiceCall: 3 or 0 start DashboardDetails when online, and -1 writes
     * the cart counts to preferences. Any other value does neither.
     */
    private var action = 3


    // Loads the dashboard data and refreshes the banners, menu, cart and order status views.
    fun ServiceCall(activity: FragmentActivity) {
        // Any exception in this method lands in the single catch at the end and is only printed.
        // Views already updated keep their new values, and every later step is skipped.
        try {
            // Banner lists are read from Constants before the dashboard check, so both branches
            // below use the same values.
            bannerlist = Constants.getBannerList()
            secondarybannerlist = Constants.getSecondarybannerList()!!
            Log.d("TAG", "Constants.bannerList: " + bannerlist!!.size)
            if (Constants.dashboardList != null) {
                if (Constants.dashboardList!!.greetings != null) {
                    val greetings = Constants.dashboardList!!.greetings
                    if (greetings!!.size != 0) {
                        // Only the first greeting is shown. Any language other than exactly "En"
                        // gets the Arabic text.
                        if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                            user_name_tv.text = "" + greetings[0]!!.greetingEn
                        } else {
                            user_name_tv.text = "" + greetings[0]!!.greetingAr
                        }
                    }
                }
                if (Constants.dashboardList!!.cartDetails!!.closedOrder != null) {
                    closeOrderlist = Constants.dashboardList!!.cartDetails!!.closedOrder!!
                }
                if (Constants.dashboardList!!.cartDetails != null) {
                    val userId = UserPreferences(activity).userId()
                    // Only a signed-in user (non-zero id) gets the bonus layout in place of the
                    // menu view. For id 0 these visibilities are left unchanged.
                    if (userId != 0) {
                        dash_view_list.visibility = View.GONE
                        bonus_layout.visibility = View.VISIBLE
                    }
                    // The base URL is only replaced by a non-empty value, so a blank or null field
                    // keeps the one already in Constants.
                    if (Constants.dashboardList!!.cartDetails!!.imageBasePathUrl != null) {
                        if (!Constants.dashboardList!!.cartDetails!!.imageBasePathUrl.equals("")) {
                            Constants.IMAGE_URL = Constants.dashboardList!!.cartDetails!!.imageBasePathUrl
                        }
                    }

                    // Same rule as the image base path: only a non-empty value replaces
                    // PROFILE_IMAGE_URL.
                    if (Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl != null) {
                        if (!Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl.equals("")) {
                            Constants.PROFILE_IMAGE_URL = Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl
                        }

                        Log.d("TAG", "PROFILE_IMAGE_URL" + Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl)
                    }

                    // DecimalFormat takes its grouping size from the last separator in the
                    // pattern, so this groups by three. For example, 1234567 loyalty points show
                    // as "1,234,567", using the grouping separator of the default locale.
                    val format = DecimalFormat("##,##,##0")

                    if (LanguagePreferences(context).Language().equals("En")) {
                        txt_bonus.text = "" + Constants.dashboardList!!.cartDetails!!.greetingsEn
                        you_have_reach.text =
                            "" + requireContext().resources.getString(R.string.you_have_reach) + " " + format.format(Constants.dashboardList!!.cartDetails!!.loyaltyPoints) + " " + requireContext().resources.getString(R.string.point)
                    } else {
                        txt_bonus.text = "" + Constants.dashboardList!!.cartDetails!!.greetingsAr
                        you_have_reach.text =
                            "" + requireContext().resources.getString(R.string.you_have_reach_ar) + " " + format.format(Constants.dashboardList!!.cartDetails!!.loyaltyPoints) + " " + requireContext().resources.getString(R.string.point_ar)
                    }

                    // Badge ids 1 to 4 set the text colours; any other id leaves the colours from
                    // the previous call.
                    if ((Constants.dashboardList!!.cartDetails!!.badgeId == 1)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#2D6E82"))
                    } else if ((Constants.dashboardList!!.cartDetails!!.badgeId == 2)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#5E5E5E"))
                    } else if ((Constants.dashboardList!!.cartDetails!!.badgeId == 3)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#835C1D"))
                    } else if ((Constants.dashboardList!!.cartDetails!!.badgeId == 4)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#FFFFFF"))
                    }

                    // Both quantities must be present; a null one throws and ends the refresh
                    // through the outer catch.
                    val qty = Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                    Log.i("TAG", "qty: $qty")
                    // Stores the server's current time, which must be present. The order countdown
                    // below parses the same field as "now".
                    LanguagePreferences(context).CurrentDateTimeData(Constants.dashboardList!!.cartDetails!!.currentTime!!)

                    LanguagePreferences(context).StoreDetailsData(Constants.dashboardList!!.cartDetails!!.storeId, Constants.dashboardList!!.cartDetails!!.storeNameEn, Constants.dashboardList!!.cartDetails!!.storeNameAr)

                    if (action == -1) {
                        // For example, cartItemsQuantity 3 and subItemQty 2 store 2 as the sub
                        // count, 3 as the non-sub count and 5 as the total that feeds the tab
                        // badge.
                        val cartcount =
                            Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                        LanguagePreferences(context).SubCartCountDetailsData(Constants.dashboardList!!.cartDetails!!.subItemQty!!)
                        LanguagePreferences(context).NonSubCartCountDetailsData(Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!!)
                        LanguagePreferences(context).CartCountDetailsData(cartcount)
                        Log.d("TAG", "action: $action")
                        Log.d("TAG", "cartcount: $cartcount")
                    }
                    // For example, totalPrice 20.5 and subTotalPrice 10 store 10, 20.5 and a
                    // combined 30.5.
                    val cartprice =
                        Constants.dashboardList!!.cartDetails!!.totalPrice + Constants.dashboardList!!.cartDetails!!.subTotalPrice
                    LanguagePreferences(context).SubCartPriceDetailsData(Constants.dashboardList!!.cartDetails!!.subTotalPrice.toFloat())
                    LanguagePreferences(context).NonSubCartPriceDetailsData(Constants.dashboardList!!.cartDetails!!.totalPrice.toFloat())
                    LanguagePreferences(context).CartPriceDetailsData(cartprice.toFloat())

                    val bottomNavigationMenu: Menu = MainActivity.navigation!!.menu
                    // In Arabic the cart/order tab sits at bottom navigation index 2, otherwise at
                    // index 1. A total count of zero removes the badge and gives the tab the order
                    // title. Any other count gives it the cart title and shows the count on a red
                    // badge.
                    if (LanguagePreferences(context).Language().equals("Ar")) {
                        // Totalcount is read from preferences, which this method writes only when
                        // action is -1. Otherwise it holds the last stored value.
                        if ((LanguagePreferences(context).Totalcount() == 0)) {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(2)
                            MainActivity.navigation!!.removeBadge(insertMenu.itemId)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.order)
                            } else {
                                insertMenu.title = resources.getString(R.string.order_ar)
                            }
                        } else {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(2)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.cart)
                            } else {
                                insertMenu.title = resources.getString(R.string.cart_ar)
                            }
                            val badgeDrawable = MainActivity.navigation!!.getOrCreateBadge(insertMenu.itemId)
                            badgeDrawable.isVisible = true
                            badgeDrawable.number = LanguagePreferences(context).Totalcount()!!
                            badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                        }
                    } else {
                        if ((LanguagePreferences(context).Totalcount() == 0)) {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(1)
                            MainActivity.navigation!!.removeBadge(insertMenu.itemId)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.order)
                            } else {
                                insertMenu.title = resources.getString(R.string.order_ar)
                            }
                        } else {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(1)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.cart)
                            } else {
                                insertMenu.title = resources.getString(R.string.cart_ar)
                            }
                            val badgeDrawable = MainActivity.navigation!!.getOrCreateBadge(insertMenu.itemId)
                            badgeDrawable.isVisible = true
                            badgeDrawable.number = LanguagePreferences(context).Totalcount()!!
                            badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                        }
                    }
                }
                // Called on every refresh that has dashboard data, before themes and orders are
                // read.
                LanguagePreferences(activity).SubscribeData(false)
                // theme_list1 is cleared before refilling, so repeated calls don't stack
                // duplicates. Each entry is a new ThemesList with the fields copied one by one.
                Constants.theme_list = Constants.dashboardList!!.themes!!
                Constants.theme_list1.clear()
                for (i in Constants.dashboardList!!.themes!!.indices) {
                    val themesList = DashboardList.ThemesList()
                    themesList.id = Constants.dashboardList!!.themes!![i]!!.id
                    themesList.themeName = Constants.dashboardList!!.themes!![i]!!.themeName
                    themesList.image = Constants.dashboardList!!.themes!![i]!!.image
                    themesList.backgroundColor = Constants.dashboardList!!.themes!![i]!!.backgroundColor
                    themesList.foregroundColor = Constants.dashboardList!!.themes!![i]!!.foregroundColor
                    themesList.defaultSelection = Constants.dashboardList!!.themes!![i]!!.defaultSelection
                    themesList.isSelected = Constants.dashboardList!!.themes!![i]!!.isSelected
                    Constants.theme_list1.add(themesList)
                }
                val order = Constants.dashboardList!!.orders

                Log.i("TAG", "order.size: " + order!!.size)
                // A non-empty order list shows tracking for the first order. Otherwise the same
                // layout shows the cart summary when the cart holds items, and is hidden when the
                // cart is empty or cart details are missing.
                if (Constants.dashboardList!!.orders != null) {
                    if (Constants.dashboardList!!.orders!!.size == 0) {
                        if (Constants.dashboardList!!.cartDetails != null) {
                            // The item count is plain items plus sub items; a total of zero hides
                            // the layout.
                            if ((Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!!
                                    + Constants.dashboardList!!.cartDetails!!.subItemQty!!) == 0
                            ) {
                                order_status_layout.visibility = View.GONE
                            } else {
                                order_status_layout.visibility = View.VISIBLE

                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    txt_track.text = "" + resources.getString(R.string.cart)
                                    order_status.text = "" + resources.getString(R.string.cart)
                                } else {
                                    txt_track.text = "" + resources.getString(R.string.cart_ar)
                                    order_status.text = "" + resources.getString(R.string.cart_ar)
                                }

                                img_track.setImageDrawable(resources.getDrawable(R.drawable.order_bag_white))
                                val qty = Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = requireContext().resources.getString(R.string.you_have) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart)
                                } else {
                                    status_message.text =
                                        requireContext().resources.getString(R.string.you_have_ar) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart_ar)
                                }

                                // setOnClickListener replaces any earlier listener, so after each
                                // call the layout opens the cart or the tracking screen, according
                                // to the branch taken last.
                                order_status_layout.setOnClickListener {
                                    dinein = false
                                    pickup = false
                                    confirm = true
                                    delivery = false
                                    // On API 23 and above, the bottom navigation selection moves
                                    // to index 1 before the cart replaces the content, and both
                                    // location outcomes do the same. Below API 23 only the
                                    // fragment is replaced.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (!canAccessLocation()) {
                                            if (UserPreferences(activity).checkLoginStatus()) {
                                                val menu: Menu = MainActivity.navigation!!.menu
                                                val insertMenu: MenuItem = menu.getItem(1)
                                                MainActivity.navigation!!.selectedItemId = insertMenu.itemId

                                                val fragment = CartFragment()
                                                // A commit on a destroyed fragment manager throws,
                                                // so the tap does nothing once the activity is being
                                                // torn down.
                                                if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                            } else {
                                                // When not signed in, the flag is set and sign-in
                                                // opens instead of the cart.
                                                cart_view = true
                                                val intent = Intent(activity, SignInActivity::class.java)
                                                startActivity(intent)
                                            }
                                        } else {
                                            if (UserPreferences(activity).checkLoginStatus()) {
                                                val menu: Menu = MainActivity.navigation!!.menu
                                                val insertMenu: MenuItem = menu.getItem(1)
                                                MainActivity.navigation!!.selectedItemId = insertMenu.itemId

                                                val fragment = CartFragment()
                                                if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()

                                            } else {
                                                cart_view = true
                                                val intent = Intent(activity, SignInActivity::class.java)
                                                startActivity(intent)
                                            }
                                        }
                                    } else {
                                        if (UserPreferences(activity).checkLoginStatus()) {
                                            val fragment = CartFragment()
                                            if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                        } else {
                                            cart_view = true
                                            val intent = Intent(activity, SignInActivity::class.java)
                                            startActivity(intent)
                                        }
                                    }
                                }

                            }
                        } else {
                            order_status_layout.visibility = View.GONE
                        }

                    } else {
                        Log.i("TAG", "Orderdisplayed: ")
                        order_status_layout.visibility = View.VISIBLE
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            txt_track.text = "" + resources.getString(R.string.track_order)
                        } else {
                            txt_track.text = "" + resources.getString(R.string.track_order_ar)
                        }
                        img_track.setImageDrawable(resources.getDrawable(R.drawable.icon_driver_white))
                        // Both times are parsed with the same pattern and the same default time
                        // zone, so the zone cancels out of their difference. Locale.US keeps the
                        // parsing of digits fixed whatever the app language is.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        Calendar.getInstance()
                        var d1: Date? = null
                        var d2: Date? = null

                        try {
                            d1 = dateFormat.parse(Constants.dashboardList!!.orders!![0].expectedTime!!)
                            d2 = dateFormat.parse(Constants.dashboardList!!.cartDetails!!.currentTime!!)
                        } catch (e: Exception) {
                            d2 = null
                        }
                        // For example, an expected time 35 min 30 s after the current time gives
                        // diff 2130000 ms, diffSeconds 30, diffMinutes 35 and diffHours 0. Each
                        // part is a remainder, so 1 h 35 min still gives diffMinutes 35, and an
                        // expected time already passed gives negative parts. If either time failed
                        // to parse, one value here is null, the throw reaches the outer catch, and
                        // the status text and tap action below are not set.
                        val diff = d1!!.time - d2!!.time
                        val diffSeconds = diff / 1000 % 60
                        val diffMinutes = diff / (60 * 1000) % 60
                        val diffHours = diff / (60 * 60 * 1000) % 24
                        val diff1 = diffMinutes.toString()
                        Log.i("TAG", "diff1: $diff1")
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            order_status.text = "" + Constants.dashboardList!!.orders!![0].orderStatus

                        } else {
                            order_status.text = "" + Constants.dashboardList!!.orders!![0].orderStatusAr

                        }
                        // Only the first order is shown. Order type "4" has its own texts for
                        // statuses 6, 9 and 10; other types show accepted for 6 and served for 10.
                        // A status id with no branch leaves status_message with its earlier text.
                        if (Constants.dashboardList!!.orders!![0].orderType.equals("4")) {
                            if ((Constants.dashboardList!!.orders!![0].orderStatusId == 2)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 6)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.preparing_your_order)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.preparing_your_order_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 7)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 9)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.rider_is_picking_up_your_order)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.rider_is_picking_up_your_order_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 10)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.rider_is_nearby_your_place)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.rider_is_nearby_your_place_ar)
                                }
                            }
                        } else {
                            if ((Constants.dashboardList!!.orders!![0].orderStatusId == 2)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 6)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_is_accepted)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_is_accepted_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 7)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 10)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.your_order_has_been_served)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.your_order_has_been_served_ar)
                                }
                            }
                        }
                        diff1.toInt()

                        order_status_layout.setOnClickListener {
                            val intent = Intent(activity, TrackOrderActivity::class.java)
                            // The lambda reads Constants.dashboardList when tapped, not when it is
                            // set, so the order id comes from whatever dashboard data is current
                            // at that moment.
                            intent.putExtra("Orderid", Constants.dashboardList!!.orders!![0].orderId)
                            startActivity(intent)
                        }
                    }
                } else {
                    if (Constants.dashboardList!!.cartDetails != null) {
                        if ((Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!!
                                + Constants.dashboardList!!.cartDetails!!.subItemQty!!) == 0
                        ) {
                            order_status_layout.visibility = View.GONE
                        } else {
                            order_status_layout.visibility = View.VISIBLE

                            if (LanguagePreferences(activity).Language().equals("En")) {
                                txt_track.text = "" + resources.getString(R.string.cart)
                                order_status.text = "" + resources.getString(R.string.cart)
                            } else {
                                txt_track.text = "" + resources.getString(R.string.cart_ar)
                                order_status.text = "" + resources.getString(R.string.cart_ar)
                            }

                            img_track.setImageDrawable(resources.getDrawable(R.drawable.order_bag_white))
                            val qty = Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                status_message.text = requireContext().resources.getString(R.string.you_have) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart)
                            } else {
                                status_message.text = requireContext().resources.getString(R.string.you_have_ar) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart_ar)
                            }

                            order_status_layout.setOnClickListener {
                                dinein = false
                                pickup = false
                                confirm = true
                                delivery = false
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (!canAccessLocation()) {
                                        if (UserPreferences(activity).checkLoginStatus()) {
                                            val fragment = CartFragment()
                                            if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                        } else {
                                            cart_view = true
                                            val intent = Intent(activity, SignInActivity::class.java)
                                            startActivity(intent)
                                        }
                                    } else {
                                        if (UserPreferences(activity).checkLoginStatus()) {

                                            val fragment = CartFragment()
                                            if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()

                                        } else {
                                            cart_view = true
                                            val intent = Intent(activity, SignInActivity::class.java)
                                            startActivity(intent)
                                        }
                                    }
                                } else {
                                    if (UserPreferences(activity).checkLoginStatus()) {
                                        val fragment = CartFragment()
                                        if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                    } else {
                                        cart_view = true
                                        val intent = Intent(activity, SignInActivity::class.java)
                                        startActivity(intent)
                                    }
                                }
                            }

                        }
                    } else {
                        order_status_layout.visibility = View.GONE
                    }
                }


                // Both lists are cleared and filled in step, so index i holds the same entry in
                // English and Arabic. The order is subscription, gift, beta, bulk order, catering.
                // Beta and bulk order are added whenever programs is present, and a null programs
                // leaves both lists empty.
                dash_menu_lists.clear()
                dash_menu_lists_ar.clear()
                if (Constants.dashboardList!!.programs != null) {
                    if ((Constants.dashboardList!!.programs!!.subscription!!.status)) {
                        dash_menu_lists.add(requireContext().resources.getString(R.string.subscription))
                        dash_menu_lists_ar.add(requireContext().resources.getString(R.string.subscription_ar))
                    }

                    if ((Constants.dashboardList!!.programs!!.gift!!.status)) {
                        dash_menu_lists.add(requireContext().resources.getString(R.string.gift))
                        dash_menu_lists_ar.add(requireContext().resources.getString(R.string.gift_ar))
                    }


                    dash_menu_lists.add(("beta"))
                    dash_menu_lists_ar.add(("beta"))

                    dash_menu_lists.add(("" + requireContext().resources.getString(R.string.bulk_order)))
                    dash_menu_lists_ar.add(("" + requireContext().resources.getString(R.string.bulk_order_ar)))


                    if ((Constants.dashboardList!!.programs!!.catering!!.status)) {
                        dash_menu_lists.add(requireContext().resources.getString(R.string.catering))
                        dash_menu_lists_ar.add(requireContext().resources.getString(R.string.catering_ar))
                    }

                }

                // The program menu scrolls horizontally, one entry per title in the parallel
                // lists.
                val layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager
                dash_menu_list.layoutManager = layoutManager

                MenuAdapter = DashBoardMenuAdapter(activity, dash_menu_lists, dash_menu_lists_ar, requireActivity())
                dash_menu_list.adapter = MenuAdapter
                // These are parallel lists of English name, Arabic name and icon, in the order
                // delivery, pick-up, dine-in, with history always last.
                val name_list = ArrayList<String?>()
                val name_list1 = ArrayList<String?>()
                val myDrawableList = ArrayList<Drawable>()
                // When orderTypes is null, the delivery, pick-up and dine-in views keep whatever
                // visibility they had before.
                if (Constants.dashboardList!!.orderTypes != null) {
                    if (Constants.dashboardList!!.orderTypes!!.delivery!!.status) {
                        delivery_bg1.visibility = View.VISIBLE
                        txt_delivery.visibility = View.VISIBLE
                        name_list.add(requireActivity().resources.getString(R.string.delivery))
                        name_list1.add(requireActivity().resources.getString(R.string.delivery_ar))
                        myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.store_details_delivery))
                    } else {
                        delivery_bg1.visibility = View.GONE
                        txt_delivery.visibility = View.GONE
                    }
                    if (Constants.dashboardList!!.orderTypes!!.pickUp!!.status) {
                        pickup_bg1.visibility = View.VISIBLE
                        txt_pickup.visibility = View.VISIBLE
                        name_list.add(requireActivity().resources.getString(R.string.pick_up))
                        name_list1.add(requireActivity().resources.getString(R.string.pick_up_ar))
                        myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.store_details_pickup))
                    } else {
                        pickup_bg1.visibility = View.GONE
                        txt_pickup.visibility = View.GONE
                    }
                    if (Constants.dashboardList!!.orderTypes!!.dineIn!!.status) {
                        dine_in_bg1.visibility = View.VISIBLE
                        txt_dine_in.visibility = View.VISIBLE
                        name_list.add(requireActivity().resources.getString(R.string.dine_in))
                        name_list1.add(requireActivity().resources.getString(R.string.dinein_ar))
                        myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.store_details_dinein))
                    } else {
                        dine_in_bg1.visibility = View.GONE
                        txt_dine_in.visibility = View.GONE
                    }
                }

                name_list.add(requireActivity().resources.getString(R.string.history))
                name_list1.add(requireActivity().resources.getString(R.string.history_ar))
                myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.history))
                if (UserPreferences(activity).checkLoginStatus()) {
                    Log.d("TAG", "IsFavourite: " + Constants.dashboardList!!.cartDetails!!.isFavourite)
                    if (Constants.dashboardList!!.cartDetails!!.isFavourite > 0) {
                        fav_bg1.visibility = View.VISIBLE
                        txt_fav.visibility = View.VISIBLE
                    } else {
                        fav_bg1.visibility = View.VISIBLE
                        txt_fav.visibility = View.VISIBLE
                    }
                } else {
                    fav_bg1.visibility = View.VISIBLE
                    txt_fav.visibility = View.VISIBLE
                }

                mBanners = BannersAdapter(getActivity(), Constants.getBannerList(), requireActivity())

                Log.d("TAG", "autoscroll: " + bannerlist!!.size)
                autoscroll.adapter = mBanners
                mBanners!!.notifyDataSetChanged()
                if (LanguagePreferences(activity).Language().equals("Ar")) {
                    // Turned 180 degrees in Arabic so the dots run right to left.
                    dotsIndicator.rotation = 180F
                }
                // Banners advance every 3000 ms and wrap from the last back to the first.
                autoscroll.setSlideInterval(3000)
                autoscroll.setCycle(true)
                autoscroll.startAutoScroll()
                dotsIndicator.setupWithViewPager(autoscroll, true)

                // The secondary banner card is hidden when there are no secondary banners.
                if (secondarybannerlist.size == 0) {
                    card_secondary_banner.visibility = View.GONE
                } else {
                    card_secondary_banner.visibility = View.VISIBLE
                }
                mSecondaryBanners = if (getActivity() != null) {
                    SecondaryBannersAdapter(
                        getActivity(), secondarybannerlist, requireActivity()
                    )
                } else {
                    null
                }
                secondary_banner_list!!.adapter = mSecondaryBanners
                mSecondaryBanners!!.notifyDataSetChanged()
                mSecondaryBanners!!.notifyDataSetChanged()
                if (LanguagePreferences(requireContext()).Language().equals("Ar")) {
                    secondary_dots_indicator!!.rotation = 180F
                }
                secondary_dots_indicator!!.setupWithViewPager(secondary_banner_list, true)

                // The bulk reward list scrolls vertically.
                val bulkpLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false) as RecyclerView.LayoutManager
                bulk_list.layoutManager = bulkpLayoutManager
                homeBulkRewardAdapter =
                    requireActivity().let { HomeBulkRewardAdapter(it, StoriesBannersList, requireActivity()) }
                bulk_list.adapter = homeBulkRewardAdapter
            } else {
                mBanners = BannersAdapter(getActivity(), bannerlist, requireActivity())

                Log.d("TAG", "autoscroll1: " + bannerlist!!.size)
                autoscroll.adapter = mBanners
                mBanners!!.notifyDataSetChanged()
                if (LanguagePreferences(activity).Language().equals("Ar")) {
                    dotsIndicator.rotation = 180F
                }
                autoscroll.setSlideInterval(3000)
                autoscroll.setCycle(true)
                autoscroll.startAutoScroll()
                dotsIndicator.setupWithViewPager(autoscroll, true)
                if (secondarybannerlist.size == 0) {
                    card_secondary_banner.visibility = View.GONE
                } else {
                    card_secondary_banner.visibility = View.VISIBLE
                }
                mSecondaryBanners = if (getActivity() != null) {
                    SecondaryBannersAdapter(
                        getActivity(), secondarybannerlist, requireActivity()
                    )
                } else {
                    null
                }
                secondary_banner_list!!.adapter = mSecondaryBanners
                mSecondaryBanners!!.notifyDataSetChanged()
                if (LanguagePreferences(requireContext()).Language().equals("Ar")) {
                    secondary_dots_indicator!!.rotation = 180F
                }
                secondary_dots_indicator!!.setupWithViewPager(secondary_banner_list, true)

                val layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false) as RecyclerView.LayoutManager
                bulk_list.layoutManager = layoutManager
                homeBulkRewardAdapter =
                    requireActivity().let { HomeBulkRewardAdapter(it, StoriesBannersList, requireActivity()) }
                bulk_list.adapter = homeBulkRewardAdapter
            }
            // The fetch is skipped only when NetworkUtil reports exactly this text, compared
            // ignoring case. Any other wording counts as connected.
            if (action == 3) {
                if (!NetworkUtil.getConnectivityStatusString(activity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) DashboardDetails().execute() else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else if (action == 0) {
                if (!NetworkUtil.getConnectivityStatusString(activity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) DashboardDetails().execute() else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
