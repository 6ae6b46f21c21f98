package com.cs.oregano.Fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomOrderTypeDialog
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.xujiaji.happybubble.Auto

// This file shows part 5 of 11 of the HomeFragment class. This part handles the
// location permission result and the banner click that sets up the order-type picker.
// Members declared in other parts and used here:
//   ed_txt_ordertype: EditText
//   txt_done: TextView
//   txt_close: TextView
//   banner_ordertype_layout: ConstraintLayout
//   fun StoreDetails()
//   inner class DashboardDetails : AsyncTask<String, Int, String>
//   companion object (cart_view, order_activity)
class HomeFragment : Fragment() {
    private var confirm = false
    lateinit var customOrderTypeDialog: CustomOrderTypeDialog
    var delivery = false
    private var dinein = false
    private var pickup = false
    private var bannerlist = ArrayList<DashboardList.BannersEntity>()
    private var store_list_search = ArrayList<StoreInfoList1>()
    private var pos = -1

    private var orderType = ""
    private var ordertypeId = -1

    private fun canAccessLocation() = (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))

    private fun hasPermission(perm: String): Boolean {
        return ActivityCompat.checkSelfPermission(requireActivity(), perm) ==
                PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only request code 3 is handled; results for any other code are ignored.
            3 -> {
                // This re-reads the current permission state instead of using grantResults.
                if (canAccessLocation()) {
                    // The flags are checked in this order and only the first true one acts, so
                    // pickup wins over dine-in, confirm and delivery.
                    if (pickup){
                        try {
                            LanguagePreferences(activity).OrderTypeData(3, 0)
                            val intent1 = Intent(activity, StoreActivity::class.java)
                            startActivity(intent1)
                        }catch (e : Exception){

                        }
                    }else if (dinein){
                        try {
                            LanguagePreferences(activity).OrderTypeData(1, 0)
                            val intent = Intent(activity, StoreActivity::class.java)
                            startActivity(intent)
                        }catch (e : Exception){

                        }
                    }else if (confirm){
                        try {
                            if (UserPreferences(activity).checkLoginStatus()){
                                if (activity != null) {
                                    val fm: Fragment = CartFragment()
                                    // Committing on a destroyed FragmentManager throws, so the
                                    // replace is skipped in that case.
                                    if (!requireActivity().supportFragmentManager.isDestroyed) {
                                        requireActivity().supportFragmentManager.beginTransaction()
                                            .replace(R.id.fragment_layout, fm, "cart_fragment")
                                            .commit()
                                    }
                                }
                            }
                            else{
                                // This flag is set only on the not-signed-in path, before sign-in
                                // opens.
                                cart_view = true
                                startActivity(Intent(activity, SignInActivity::class.java))
                            }
                        }catch (e : Exception){

                        }
                    }
                    else if (delivery){
                        try {
                            LanguagePreferences(activity).OrderTypeData(4, 0)
                            if (UserPreferences(requireActivity()).checkLoginStatus()){
                                val intent = Intent(requireActivity(), AddressActivity::class.java)
                                intent.putExtra("SectionType", 1)
                                startActivity(intent)
                            }
                            else{
                                order_activity = true
                                startActivity(Intent(requireActivity(), SignInActivity::class.java))
                            }
                        }catch (e : Exception){

                        }
                    }
                    else{
                        try {
                            // Any status string other than this literal, compared
                            // case-insensitively, counts as connected.
                            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", true)){
                                DashboardDetails().execute()
                            }
                            else{
                                // Any language value other than "En" gets the Arabic text.
                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }catch (e : Exception){

                        }
                    }

                }
                else {
                    // When permission is denied, pickup and dine-in fall back to manual location
                    // with ordertypeId. That is -1 unless BannerClickable set it from a single
                    // type.
                    if (pickup){
                        try {
                            val intent = Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", ordertypeId)
                            startActivity(intent)
                        }catch (e : Exception){

                        }
                    }else if (dinein){
                        try {
                            val intent = Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", ordertypeId)
                            startActivity(intent)
                        }catch (e : Exception){

                        }
                    }
                    // The denial toast is shown in every denied case, even after the
                    // manual-location screen has been started.
                    try {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)){
                            Toast.makeText(activity, "Location permission denied, Unable to show nearby stores", Toast.LENGTH_LONG).show()
                        }
                        else{
                            Toast.makeText(activity, "خطأ في الموقع لايمكن عرض المتجر", Toast.LENGTH_LONG).show()
                        }
                    }catch (e : Exception){

                    }


                }
            }
        }

    }


    /**
     * position must be a valid index into bannerlist. The two lists stay parallel, in the order
     * Dine-In, PickUp, Driver Thru, Delivery with ids 1, 3, 2, 4. For example, a banner with
     * dineId and delivery set gives ["Dine-In", "Delivery"] and [1, 4], so the picker is shown.
     */
    fun BannerClickable(position: Int){
        pos = position
        store_list_search.clear()
        val orderType = ArrayList<String>()
        val orderTypeid = ArrayList<Int>()
        orderType.clear()
        if (bannerlist[position].dineId) {
            orderType.add("Dine-In")
            orderTypeid.add(1)
        }
        if (bannerlist[position].takeAway) {
            orderType.add("PickUp")
            orderTypeid.add(3)
        }
        if (bannerlist[position].driveThru) {
            orderType.add("Driver Thru")
            orderTypeid.add(2)
        }
        if (bannerlist[position].delivery) {
            orderType.add("Delivery")
            orderTypeid.add(4)
        }
        // More than one type shows the picker and exactly one is applied directly. With no types,
        // nothing happens and StoreDetails is not called.
        if (orderType.size > 1){
            banner_ordertype_layout.visibility = View.VISIBLE
            // The listeners are replaced on each call, so the dialog always uses this banner's
            // lists.
            ed_txt_ordertype.setOnClickListener {
                customOrderTypeDialog = CustomOrderTypeDialog(context, orderType, orderTypeid)
                    .setClickedView(ed_txt_ordertype)
                    .autoPosition(Auto.AROUND) as CustomOrderTypeDialog
                customOrderTypeDialog!!.show()
            }
            // The field is prefilled only when Constants.order_type is non-empty.
            if (Constants.order_type.equals("")){}else{
                ed_txt_ordertype.setText(Constants.order_type)
            }

            txt_done.setOnClickListener {
                // Done needs a non-empty order type before it loads stores and hides the layout.
                if (ed_txt_ordertype.text.toString().isEmpty()){
                    Constants.showOneButtonAlertDialog("Please select ordertype",resources.getString(R.string.app_name), resources.getString(R.string.ok), requireActivity())
                }else {
                    StoreDetails()
                    banner_ordertype_layout.visibility = View.GONE
                }
            }

            txt_close.setOnClickListener {
                banner_ordertype_layout.visibility = View.GONE
            }

        }else if (orderType.size == 1){
            if (orderType.size > 0){
                // this.orderType is the field; the plain name refers to the local list that
                // shadows it.
                this.orderType = orderType[0]
                ordertypeId = orderTypeid[0]
                StoreDetails()
            }

        }
    }
}
