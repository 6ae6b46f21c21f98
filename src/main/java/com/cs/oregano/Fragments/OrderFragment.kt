/*
 * Shows the order-type screen for dine-in, pickup and delivery, in an English or Arabic layout,
 * and sends each choice to the next activity. Dine-in and pickup record order type 1 or 3 with
 * OrderTypeData and open StoreActivity. The exception is a GPS latitude of exactly 0.0 while
 * Constants.manualloc is false: then ManualLocationActivity opens with the type as an extra.
 * Delivery records type 4 and opens AddressActivity for signed-in users, or SignInActivity
 * otherwise. onResume refreshes the bottom-navigation order item and its badge, and uses the
 * SignIn flag to continue to AddressActivity. The pickup and dinein fields tell
 * onRequestPermissionsResult which choice to continue with.
 */
package com.cs.oregano.Fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker
import com.google.android.material.badge.BadgeDrawable

class OrderFragment : Fragment() {
    lateinit var rootView: View
    lateinit var back_btn: ImageView
    /**
     * Set by the click listeners and read in onRequestPermissionsResult; at most one of pickup and
     * dinein is true after a click.
     */
    var pickup = false
    var dinein = false
    lateinit var dine_in_layout: ConstraintLayout
    lateinit var pickup_layout: ConstraintLayout
    lateinit var delivery_layout: ConstraintLayout
    /**
     * Created once per onCreateView; its latitude is read at every dine-in or pickup click.
     */
    lateinit var gps: GPSTracker

    /**
     * Picks the layout by an exact, case-sensitive match with "En"; any other language value gets
     * the Arabic layout.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val appLanguage = LanguagePreferences(activity).Language()
        rootView = if (appLanguage == "En") {
            inflater.inflate(R.layout.activity_order_type, container, false)

        } else {
            inflater.inflate(R.layout.activity_order_type_ar, container, false)
        }
        dine_in_layout = rootView.findViewById(R.id.dine_in_layout)
        pickup_layout = rootView.findViewById(R.id.pickup_layout)
        delivery_layout = rootView.findViewById(R.id.delivery_layout)
        back_btn = rootView.findViewById(R.id.back_btn)
        gps = GPSTracker(requireActivity())
        dine_in_layout.setOnClickListener {
            dinein = true
            pickup = false
            // Below API M the location checks are skipped and the choice goes straight to
            // StoreActivity with type 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Both permission branches below take the same steps, so the permission state does
                // not change where a click leads.
                if (!canAccessLocation()) {
                    // A latitude of exactly 0.0 is taken as having no location fix.
                    if (gps.latitude == 0.0) {
                        // When manualloc is false, the type is not recorded here; it travels to
                        // ManualLocationActivity as the ordertype extra, 1 for dine-in.
                        if (!Constants.manualloc) {
                            val intent =
                                Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", 1)
                            startActivity(intent)
                        } else {
                            // Order type 1 is stored with a second argument of 0 before
                            // StoreActivity opens.
                            LanguagePreferences(activity).OrderTypeData(1, 0)
                            val intent = Intent(activity, StoreActivity::class.java)
                            // The order_fragement extra tells StoreActivity that it was started
                            // from this fragment.
                            intent.putExtra("order_fragement", true)
                            startActivity(intent)
                        }
                    } else {
                        LanguagePreferences(activity).OrderTypeData(1, 0)
                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("order_fragement", true)
                        startActivity(intent)
                    }
                } else {

                    if (gps.latitude == 0.0) {
                        if (!Constants.manualloc) {
                            val intent =
                                Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", 1)
                            startActivity(intent)
                        } else {
                            LanguagePreferences(activity).OrderTypeData(1, 0)

                            val intent = Intent(activity, StoreActivity::class.java)
                            intent.putExtra("order_fragement", true)
                            startActivity(intent)
                        }
                    } else {
                        LanguagePreferences(activity).OrderTypeData(1, 0)

                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("order_fragement", true)
                        startActivity(intent)
                    }
                }
            } else {
                LanguagePreferences(activity).OrderTypeData(1, 0)
                val intent = Intent(activity, StoreActivity::class.java)
                intent.putExtra("order_fragement", true)
                startActivity(intent)
            }
        }
        pickup_layout.setOnClickListener {
            dinein = false
            pickup = true
            // The same decision tree as dine-in, with order type 3 in both the stored value and
            // the ordertype extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (gps.latitude == 0.0) {
                        if (!Constants.manualloc) {
                            val intent =
                                Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", 3)
                            startActivity(intent)
                        } else {
                            LanguagePreferences(activity).OrderTypeData(3, 0)

                            val intent = Intent(activity, StoreActivity::class.java)
                            intent.putExtra("order_fragement", true)
                            startActivity(intent)
                        }
                    } else {
                        LanguagePreferences(activity).OrderTypeData(3, 0)

                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("order_fragement", true)
                        startActivity(intent)
                    }
                } else {

                    if (gps.latitude == 0.0) {
                        if (!Constants.manualloc) {
                            val intent =
                                Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", 3)
                            startActivity(intent)
                        } else {
                            LanguagePreferences(activity).OrderTypeData(3, 0)

                            val intent = Intent(activity, StoreActivity::class.java)
                            intent.putExtra("order_fragement", true)
                            startActivity(intent)
                        }
                    } else {
                        LanguagePreferences(activity).OrderTypeData(3, 0)

                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("order_fragement", true)
                        startActivity(intent)
                    }
                }
            } else {
                LanguagePreferences(activity).OrderTypeData(3, 0)

                val intent = Intent(activity, StoreActivity::class.java)
                intent.putExtra("order_fragement", true)
                startActivity(intent)
            }

        }
        // Delivery leaves the pickup and dinein flags unchanged and skips every location check.
        delivery_layout.setOnClickListener {
            // Type 4 is stored before the login check, so it is already saved when a user who is
            // not signed in is sent to SignInActivity.
            LanguagePreferences(activity).OrderTypeData(4, 0)

            if ((UserPreferences(activity)).checkLoginStatus()) {
                val intent = Intent(requireActivity(), AddressActivity::class.java)
                // SectionType 1 is passed to AddressActivity on this path and on the post-sign-in
                // path in onResume.
                intent.putExtra("SectionType", 1)
                startActivity(intent)
            } else {
                val intent = Intent(activity, SignInActivity::class.java)
                // After sign-in, onResume continues to AddressActivity if the SignIn flag is set.
                intent.putExtra("order_fragement", true)
                startActivity(intent)
            }
        }
        return rootView
    }

    /**
     * Only fine location is checked; coarse location alone counts as no access.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun canAccessLocation(): Boolean {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /**
     * LOCATION_REQUEST is the request code that onRequestPermissionsResult acts on; LOCATION_PERMS
     * holds the single fine-location permission.
     */
    companion object {
        private const val INITIAL_REQUEST = 1337
        private const val LOCATION_REQUEST = 3
        private val LOCATION_PERMS = arrayOf<String>(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun hasPermission(perm: String): Boolean {
        // requireActivity throws if the fragment is detached; otherwise this is true only when the
        // permission is granted.
        return (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            requireActivity(), perm
        ))
    }

    override fun onResume() {
        super.onResume()
        try {
            // A null navigation makes !! throw; the catch at the end then skips the badge update
            // and the sign-in follow-up without a sign.
            val menu: Menu = MainActivity.navigation!!.menu

            // An exact match with "Ar" uses menu item index 2; every other value uses index 1.
            if (LanguagePreferences(requireActivity()).Language()
                    .equals("Ar")
            ) {

                // A nonzero Totalcount shows the cart title and a red badge. For example, a count
                // of 3 gives a visible badge showing 3. A count of 0 shows the order title and
                // removes the badge.
                if (LanguagePreferences(context).Totalcount() != 0) {
                    val orderBtn = menu.getItem(2)

                    orderBtn.setIcon(R.drawable.b_order)

                    // Language is read again here; with the outer value "Ar", this picks the
                    // Arabic title.
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) {
                        orderBtn.title = resources.getString(R.string.cart)
                    } else {
                        orderBtn.title = resources.getString(R.string.cart_ar)
                    }

                    val badge: BadgeDrawable = MainActivity.navigation!!.getOrCreateBadge(orderBtn.itemId)

                    badge.isVisible = true

                    // If Totalcount returned null, the check above passes but !! throws here, and
                    // the catch swallows it.
                    badge.number = (LanguagePreferences(context).Totalcount())!!

                    badge.backgroundColor = resources.getColor(R.color.red)
                } else {
                    val orderBtn = menu.getItem(2)

                    orderBtn.setIcon(R.drawable.b_order)

                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) {
                        orderBtn.title = resources.getString(R.string.order)
                    } else {
                        orderBtn.title = resources.getString(R.string.order_ar)
                    }

                    MainActivity.navigation!!.removeBadge(orderBtn.itemId)
                }
            } else {
                if (LanguagePreferences(context).Totalcount() != 0) {


                    val orderBtn = menu.getItem(1)

                    orderBtn.setIcon(R.drawable.b_order)

                    // Only exactly "En" gets the English title; other values reaching this branch
                    // get the Arabic title.
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) {
                        orderBtn.title = resources.getString(R.string.cart)
                    } else {
                        orderBtn.title = resources.getString(R.string.cart_ar)
                    }

                    val badge: BadgeDrawable = MainActivity.navigation!!.getOrCreateBadge(orderBtn.itemId)

                    badge.isVisible = true

                    badge.number = (LanguagePreferences(context).Totalcount())!!

                    badge.backgroundColor = resources.getColor(R.color.red)

                } else {
                    val orderBtn = menu.getItem(1)

                    orderBtn.setIcon(R.drawable.b_order)

                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) {
                        orderBtn.title = resources.getString(R.string.order)
                    } else {
                        orderBtn.title = resources.getString(R.string.order_ar)
                    }

                    MainActivity.navigation!!.removeBadge(orderBtn.itemId)
                }
            }

            // The flag is cleared before navigating, so a resume continues to AddressActivity at
            // most once per time the flag is set. A null value makes !! throw and is swallowed.
            if (LanguagePreferences(activity).SignIn()!!) {
                LanguagePreferences(activity).SignIn(false)

                // If the user is still not logged in, the flag is cleared anyway and no screen
                // opens.
                if ((UserPreferences(activity)).checkLoginStatus()) {
                    val intent = Intent(requireActivity(), AddressActivity::class.java)
                    intent.putExtra("SectionType", 1)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * grantResults is not read; access is checked again through canAccessLocation.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Other request codes are ignored.
        if (requestCode == LOCATION_REQUEST) {
            if (canAccessLocation()) {
                // Pickup is checked first. If neither flag is set, as before any dine-in or pickup
                // click, a grant opens nothing.
                if (pickup) {
                    try {
                        LanguagePreferences(activity).OrderTypeData(3, 0)

                        // Unlike the click handlers, this start passes no order_fragement extra.
                        startActivity(Intent(activity, StoreActivity::class.java))
                    } catch (e: Exception) {
                    }

                } else if (dinein) {
                    try {
                        LanguagePreferences(activity).OrderTypeData(1, 0)

                        startActivity(Intent(activity, StoreActivity::class.java))
                    } catch (e: Exception) {

                    }

                }
            }
            else {
                // On denial, a long toast with hard-coded text is shown: English for "En" ignoring
                // case, the Arabic text otherwise.
                try {
                    if (LanguagePreferences(context).Language().equals("En", true)) {
                        Toast.makeText(
                            activity,
                            "Location permission denied, Unable to show nearby stores",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            "خطأ في الموقع لايمكن عرض المتجر",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                }

            }
        }
    }
}
