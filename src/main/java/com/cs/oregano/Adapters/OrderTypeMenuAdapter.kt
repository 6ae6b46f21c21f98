/*
 * Shows the order-type menu as a RecyclerView list, each row an icon and a label in the user's
 * language, and turns a tap on a row into navigation. The English label list drives everything: it
 * sets the row count and, on click, is compared with string resources to choose delivery, pick-up,
 * dine-in, history or favourites. On Android 6.0 and above the three ordering choices need fine
 * location permission first. The tapped choice is kept in the pickup, dinein and delivery flags so
 * that onRequestPermissionsResult can finish the navigation after the user answers; the host
 * activity must pass the result in, since an adapter receives no permission callbacks itself.
 */
package com.cs.oregano.Adapters

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.OrderActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences

/**
 * The three lists are matched by index, so the Arabic and image lists need at least as many
 * entries as the English one. All three are dereferenced with !!, so a null list throws when rows
 * are counted or bound.
 */
class OrderTypeMenuAdapter(
    var context: Context, var order_type_name_list_en: ArrayList<String>?,
    var order_type_name_list_ar: ArrayList<String>?,
    var order_type_img_list: ArrayList<Drawable>?,
    var activity: Activity
) : RecyclerView.Adapter<OrderTypeMenuAdapter.MyViewHolder>() {


    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var cardViewList: List<TextView> = ArrayList()
    var pos: Int = 1

    private val LOCATION_PERMS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)


    /**
     * These flags record the last ordering choice. A delivery, pick-up or dine-in tap sets exactly
     * one of pickup, dinein and delivery and clears confirm. History and favourite taps leave them
     * unchanged.
     */
    var confirm = false
    var dinein = false
    var pickup = false
    var delivery = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderTypeMenuAdapter.MyViewHolder {
        val view: View
        // Both language branches inflate the same layout. The Arabic orientation is applied later,
        // in MyViewHolder.
        view = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            LayoutInflater.from(parent.context).inflate(R.layout.menu_order_type, parent, false)

        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.menu_order_type, parent, false)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderTypeMenuAdapter.MyViewHolder, position: Int) {

        // This comparison is case-sensitive. Only an exact "En" selects the English label; any
        // other value, including "Ar", reads the Arabic list at the same position.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            holder.txt_delivery.text = order_type_name_list_en!![position]
        } else {
            holder.txt_delivery.text = order_type_name_list_ar!![position]
        }

        holder.img_order_type.setImageDrawable(order_type_img_list!!.get(position))
    }

    override fun getItemCount(): Int {
        // The row count comes from the English list alone. For example, five English names give
        // five rows, so the Arabic and image lists must reach index 4.
        return order_type_name_list_en!!.size

    }

    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var img_order_type: ImageView
        var txt_delivery: TextView
        var delivery_bg: RelativeLayout



        init {
            img_order_type = convertView.findViewById(R.id.img_order_type) as ImageView
            txt_delivery = convertView.findViewById(R.id.txt_delivery) as TextView
            delivery_bg = convertView.findViewById(R.id.delivery_bg) as RelativeLayout
            // This check is also case-sensitive. For an exact "Ar", the whole row view is turned
            // 180 degrees.
            if (LanguagePreferences(context).Language().equals("Ar", ignoreCase = false)) {
                convertView.setRotation(180f)
            }


            // The English item name decides which order type was chosen
            convertView.setOnClickListener(View.OnClickListener {

                // The English name must equal the resource string exactly for a branch to run. A
                // row whose name matches no resource does nothing when tapped.
                if(order_type_name_list_en!![adapterPosition].equals(activity.resources.getString(R.string.delivery))) {
                    pickup = false
                    dinein = false
                    confirm = false
                    delivery = true



                    // Below API 23, location permission is granted at install, so the code goes
                    // straight to the next screen. Above it, the request is asynchronous, and
                    // navigation waits for onRequestPermissionsResult, guided by the flag set
                    // above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!canAccessLocation()) {

                            activity!!.requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)


                        } else {
                            // Delivery stores type code 4 and opens OrderActivity. Pick-up (3) and
                            // dine-in (1) open StoreActivity instead.
                            LanguagePreferences(activity).OrderTypeData(4,0)
                            val intent = Intent(activity, OrderActivity::class.java)
                            activity!!.startActivity(intent)

                        }
                    } else {


                        LanguagePreferences(activity).OrderTypeData(4,0)
                        val intent = Intent(activity, OrderActivity::class.java)
                        activity!!.startActivity(intent)

                    }

                }

                else if(order_type_name_list_en!![adapterPosition].equals(activity.resources.getString(R.string.pick_up))) {
                    pickup = true
                    dinein = false
                    confirm = false
                    delivery = false



                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!canAccessLocation()) {

                            activity!!.requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)


                        } else {
                            LanguagePreferences(activity).OrderTypeData(3,0)
                            val intent = Intent(activity, StoreActivity::class.java)
                            activity!!.startActivity(intent)

                        }
                    } else {


                        LanguagePreferences(activity).OrderTypeData(3,0)
                        val intent = Intent(activity, StoreActivity::class.java)
                        activity!!.startActivity(intent)

                    }

                }


                else if(order_type_name_list_en!![adapterPosition].equals(activity.resources.getString(R.string.dine_in))) {
                    pickup = false
                    dinein = true
                    confirm = false
                    delivery = false



                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!canAccessLocation()) {

                            activity!!.requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)


                        } else {
                            LanguagePreferences(activity).OrderTypeData(1,0)
                            val intent = Intent(activity, StoreActivity::class.java)
                            activity!!.startActivity(intent)

                        }
                    } else {


                        LanguagePreferences(activity).OrderTypeData(1,0)
                        val intent = Intent(activity, StoreActivity::class.java)
                        activity!!.startActivity(intent)

                    }

                }

                else if(order_type_name_list_en!![adapterPosition].equals(activity.resources.getString(R.string.history))) {


                    // History needs a login. Without one, the code opens sign-in and first raises
                    // a static HomeFragment flag recording that history was asked for. Favourites
                    // below does the same with order_history_fav.
                    if (UserPreferences(activity).checkLoginStatus())
                    {


                        val intent = Intent(activity, OrderHistoryActivity::class.java)
                        activity!!.startActivity(intent)

                    }
                    else
                    {
                        HomeFragment.order_history = true
                        val intent = Intent(activity, SignInActivity::class.java)
                        activity!!.startActivity(intent)
                    }

                }

                else if(order_type_name_list_en!![adapterPosition].equals(activity.resources.getString(R.string.favourite))) {


                    if (UserPreferences(activity).checkLoginStatus()) {


                        val intent = Intent(activity, OrderHistoryActivity::class.java)
                        // Favourites opens the same history screen. The "fav" extra set to true is
                        // the only thing that tells the two requests apart.
                        intent.putExtra("fav", true)
                        activity!!.startActivity(intent)

                    }
                    else
                    {
                        HomeFragment.order_history_fav = true
                        val intent = Intent(activity, SignInActivity::class.java)
                        activity!!.startActivity(intent)
                    }

                }
            })
        }
    }


    private fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun hasPermission(perm: String): Boolean {
        // checkSelfPermission returns either granted or denied. Only PERMISSION_GRANTED counts as
        // access.
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, perm)
    }

    // Continues with the order type chosen before the location permission was requested
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // Any request code other than LOCATION_REQUEST falls through with no effect.
        when (requestCode) {


            LOCATION_REQUEST -> {

                // This checks the live permission state rather than grantResults. The outcome
                // therefore matches what canAccessLocation reports on the next tap.
                if (canAccessLocation()) {

                    // The flags from the last click decide where to go, in the order pick-up,
                    // dine-in, delivery. If none is set, nothing is started.
                    if (pickup) {

                        LanguagePreferences(activity).OrderTypeData(3,0)
                        val intent = Intent(activity, StoreActivity::class.java)
                        activity!!.startActivity(intent)
                    }

                    else if (dinein) {

                        LanguagePreferences(activity).OrderTypeData(1,0)
                        val intent = Intent(activity, StoreActivity::class.java)
                        activity!!.startActivity(intent)
                    }


                    else if (delivery) {

                        LanguagePreferences(activity).OrderTypeData(4,0)
                        val intent = Intent(activity, OrderActivity::class.java)
                        activity!!.startActivity(intent)
                    }




                } else {
                    // On denial, a long toast is shown in the user's language. Unlike the checks
                    // in binding, this comparison ignores case.
                    if (LanguagePreferences(context).Language().equals("En", true)) {
                        Toast.makeText(activity, "Location permission denied, Unable to show nearby stores", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, "خطأ في الموقع لايمكن عرض المتجر", Toast.LENGTH_LONG).show()
                    }

                }
            }
        }
    }

    companion object {

        private val INITIAL_REQUEST = 1337
        /**
         * This request code is passed to requestPermissions in every ordering branch and matched
         * here to recognise the answer.
         */
        private val LOCATION_REQUEST = 3

    }

}
