/*
 * Drives a RecyclerView list of store records and handles taps on them. For each store, a row
 * shows its image, its name and address in the chosen language, its distance, a favourite pin, and
 * a status (open, busy or closed) with a colour and times worked out from its shift table.
 * onCreateViewHolder picks an English or Arabic row layout. onBindViewHolder fills the row and
 * attaches click listeners that capture the bound position; a row tap writes the store's
 * coordinates into Constants and starts another screen with a shared-element transition. A
 * favourite tap stores the row index in pos before MakeAsFavApi runs, because prepareMakeAsFavJson
 * reads pos when the task starts; serviceCall repeats that request.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Activities.StoreDetailsActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.MakeAsFavListener
import com.cs.oregano.Widgets.NetworkUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * The three flags choose what a row tap does: fragment_boolean opens store details, while
 * discoverboolean and bannerboolean pick the destination when it is false. context is used for
 * strings, inflation and starting screens, and is cast to Activity for every transition, so it
 * must be an Activity. activity drives Glide, drawables and the progress dialogs.
 */
class StoreListAdapter(
    context: Context,
    var store_list: ArrayList<StoreInfoList1?>? = ArrayList(),
    var makeAsFavListener: MakeAsFavListener,
    var fragment_boolean: Boolean,
    var discoverboolean: Boolean,
    var bannerboolean: Boolean,
    var activity: Activity
) : RecyclerView.Adapter<StoreListAdapter.MyViewHolder>() {
    var context: Context
    /**
     * Index of the row whose favourite pin was last tapped; prepareMakeAsFavJson reads it when
     * MakeAsFavApi starts, so it must be set before execute().
     */
    var pos = 0
    var feature_list: ArrayList<StoreInfoList1.FeaturesList>? = ArrayList()
    var image_boolean = ArrayList<Boolean>()
    var image: ArrayList<String> = ArrayList()
    var feature_name: ArrayList<String> = ArrayList()
    var store_pos = 0
    var inflater: LayoutInflater

    /**
     * context is assigned first because the inflater lookup on the next line reads this.context.
     */
    init {
        this.context = context
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Any language value equal to "En" ignoring case gets the English row layout; every other
     * value, including an empty one, gets the Arabic layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        var view: View
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.store_list, parent, false)

        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.store_list_ar, parent, false)
        }
        return MyViewHolder(view)
    }

    /**
     * Fills one row and rebuilds its listeners on every bind. Each lambda captures this call's
     * position and reads store_list when clicked, so the list must still hold that index at click
     * time.
     */
    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {

        // The image URL is Constants.IMAGE_URL joined directly to storeImg, with a 900 ms
        // cross-fade; the load is tied to activity rather than the row's view.
        Glide.with(activity).load(Constants.IMAGE_URL + store_list!![position]!!.storeImg)
            .transition(DrawableTransitionOptions.withCrossFade(900))
            .into(viewHolder.store_img)
        Log.d("TAG", "store_img: " + Constants.IMAGE_URL + store_list!![position]!!.storeImg)


        Log.d("TAG", "AdapterStoreListAdapter: " + bannerboolean)
        // What a tap does. When fragment_boolean is false, a screen opens only if storeStatus is
        // true, orderTypeBusy is false, and either is24x7 is true or isShiftOpen is true; a busy,
        // shift-closed or closed store does nothing. When fragment_boolean is true, store details
        // open whatever the status.
        viewHolder.layout_map.setOnClickListener { view ->
            store_pos = position

            if (!fragment_boolean) {
                Log.d("TAG", "fragment_boolean: ")


                // Store status, then is24x7, then (for stores that are not 24x7) isShiftOpen, then
                // orderTypeBusy decide whether navigation happens at all.
                when (store_list!![position]!!.storeStatus) {
                    true -> {
                        when (store_list!![position]!!.is24x7) {
                            true -> {
                                // Only an explicit false lets a 24x7 store open; a busy 24x7 store
                                // ignores the tap.
                                if (store_list!![position]!!.orderTypeBusy == false) {
                                    // The coordinates are stored process-wide before the next
                                    // screen starts; the !! throws if the record has no latitude
                                    // or longitude.
                                    Constants.store_lat = store_list!![position]!!.latitude!!
                                    Constants.store_long = store_list!![position]!!.longitude!!

                                    // Destination precedence: discoverboolean wins over
                                    // bannerboolean, and MenuActivity is used only when both are
                                    // false.
                                    if (discoverboolean) {
                                        val myIntent = Intent(this.context, ItemsindividualActivity::class.java)
                                        if (LanguagePreferences(context).Language().equals("En")) {
                                            myIntent.putExtra("store_name", store_list!![position]!!.nameEn)
                                            myIntent.putExtra("address", store_list!![position]!!.addressEn)
                                        } else {
                                            myIntent.putExtra("store_name", store_list!![position]!!.nameAr)
                                            myIntent.putExtra("address", store_list!![position]!!.addressAr)
                                        }
                                        // The discover flow sends fixed zero and empty values for
                                        // category, category lists, position and subcategory,
                                        // unlike the banner flow, which copies them from
                                        // StoreActivity.
                                        myIntent.putExtra("catId", 0)
                                        myIntent.putExtra("store_id", store_list!![position]!!.id)
                                        myIntent.putExtra("mainCatlist", "")
                                        myIntent.putExtra("popupmainCatlist", "")
                                        myIntent.putExtra("pos", 0)
                                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                            myIntent.putExtra(
                                                "str_menu_name",
                                                context.resources.getString(R.string.discover)
                                            )

                                        } else {
                                            myIntent.putExtra(
                                                "str_menu_name",
                                                context.resources.getString(R.string.discover_ar)
                                            )

                                        }
                                        myIntent.putExtra("delivery_boolean", false)
                                        myIntent.putExtra("banners_boolean", false)
                                        myIntent.putExtra("home_discover_boolean", discoverboolean)

                                        myIntent.putExtra("subcatid", 0)
                                        // The tapped view is the shared element under the name
                                        // "layout_animate"; casting context to Activity throws if
                                        // the adapter was built with a non-Activity context.
                                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                            context as Activity, view!!, "layout_animate"
                                        )
                                        context.startActivity(myIntent, options.toBundle())
                                    } else if (bannerboolean) {
                                        // StoreActivity.item_id chooses the banner target: a
                                        // non-zero id opens AdditionalActivity for that item, and
                                        // zero opens the item list with category state copied from
                                        // StoreActivity.
                                        Log.d("TAG", "storeadapter: " + StoreActivity.item_id)
                                        if (StoreActivity.item_id != 0) {
                                            Log.d("TAG", "StoreActivity.item_id: " + StoreActivity.item_id)
                                            val myIntent = Intent(this.context, AdditionalActivity::class.java)
                                            myIntent.putExtra("store_id", store_list!![position]!!.id)
                                            myIntent.putExtra("item_id", StoreActivity.item_id)
                                            myIntent.putExtra("item_name", StoreActivity.item_name)
                                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                                context as Activity, view!!, "layout_animate"
                                            )
                                            context.startActivity(myIntent, options.toBundle())
                                        } else {
                                            Log.d("TAG", "StoreActivityEles: ")
                                            val myIntent = Intent(this.context, ItemsindividualActivity::class.java)
                                            if (LanguagePreferences(context).Language().equals("En")) {
                                                myIntent.putExtra("store_name", store_list!![position]!!.nameEn)
                                                myIntent.putExtra("address", store_list!![position]!!.addressEn)
                                            } else {
                                                myIntent.putExtra("store_name", store_list!![position]!!.nameAr)
                                                myIntent.putExtra("address", store_list!![position]!!.addressAr)
                                            }
                                            // The category id, position, menu name, delivery and
                                            // banner flags and subcategory are all read from
                                            // StoreActivity at tap time, so they reflect whatever
                                            // that screen last stored.
                                            myIntent.putExtra("catId", StoreActivity.catId)
                                            myIntent.putExtra("store_id", store_list!![position]!!.id)
                                            myIntent.putExtra("mainCatlist", "")
                                            myIntent.putExtra("popupmainCatlist", "")
                                            myIntent.putExtra("pos", StoreActivity.pos)
                                            myIntent.putExtra("str_menu_name", StoreActivity.str_menu_name)
                                            myIntent.putExtra("delivery_boolean", StoreActivity.delivery_boolean)
                                            myIntent.putExtra("banners_boolean", StoreActivity.bannerboolean)
                                            myIntent.putExtra("subcatid", StoreActivity.subcatid)

                                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                                context as Activity, view!!, "layout_animate"
                                            )
                                            context.startActivity(myIntent, options.toBundle())
                                        }
                                    } else {
                                        // store_fragment always carries false here, because this
                                        // branch runs only when fragment_boolean is false.
                                        val myIntent = Intent(this.context, MenuActivity::class.java)
                                        if (LanguagePreferences(context).Language().equals("En")) {
                                            myIntent.putExtra("store_name", store_list!![position]!!.nameEn)
                                            myIntent.putExtra("address", store_list!![position]!!.addressEn)
                                        } else {
                                            myIntent.putExtra("store_name", store_list!![position]!!.nameAr)
                                            myIntent.putExtra("address", store_list!![position]!!.addressAr)
                                        }
                                        myIntent.putExtra("store_id", store_list!![position]!!.id)
                                        myIntent.putExtra("store_fragment", fragment_boolean)
                                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                            context as Activity, view!!, "layout_animate"
                                        )
                                        context.startActivity(myIntent, options.toBundle())
                                    }
                                }
                            }
                            // A store that is not 24x7 must have an open shift and not be busy
                            // before the same three-way routing as the 24x7 case runs.
                            false -> {  //isShiftOpen
                                when (store_list!![position]!!.isShiftOpen) {
                                    true -> {

                                        //OrderTypeBusy
                                        when (store_list!![position]!!.orderTypeBusy) {
                                            // A busy store with an open shift ignores the tap.
                                            true -> {
                                            }
                                            false -> {
                                                Constants.store_lat = store_list!![position]!!.latitude!!
                                                Constants.store_long = store_list!![position]!!.longitude!!

                                                if (discoverboolean) {
                                                    val myIntent = Intent(this.context, ItemsindividualActivity::class.java)
                                                    if (LanguagePreferences(context).Language().equals("En")) {
                                                        myIntent.putExtra("store_name", store_list!![position]!!.nameEn)
                                                        myIntent.putExtra("address", store_list!![position]!!.addressEn)
                                                    } else {
                                                        myIntent.putExtra("store_name", store_list!![position]!!.nameAr)
                                                        myIntent.putExtra("address", store_list!![position]!!.addressAr)
                                                    }
                                                    myIntent.putExtra("catId", 0)
                                                    myIntent.putExtra("store_id", store_list!![position]!!.id)
                                                    myIntent.putExtra("mainCatlist", "")
                                                    myIntent.putExtra("popupmainCatlist", "")
                                                    myIntent.putExtra("pos", 0)
                                                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                                        myIntent.putExtra(
                                                            "str_menu_name",
                                                            context.resources.getString(R.string.discover)
                                                        )

                                                    } else {
                                                        myIntent.putExtra(
                                                            "str_menu_name",
                                                            context.resources.getString(R.string.discover_ar)
                                                        )

                                                    }
                                                    myIntent.putExtra("delivery_boolean", false)
                                                    myIntent.putExtra("banners_boolean", false)
                                                    myIntent.putExtra("home_discover_boolean", discoverboolean)

                                                    myIntent.putExtra("subcatid", 0)
                                                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                                        context as Activity, view!!, "layout_animate"
                                                    )
                                                    context.startActivity(myIntent, options.toBundle())
                                                } else if (bannerboolean) {
                                                    Log.d("TAG", "bannerAdditionalActivity: ")
                                                    if (StoreActivity.item_id != 0) {
                                                        val myIntent = Intent(this.context, AdditionalActivity::class.java)
                                                        myIntent.putExtra("store_id", store_list!![position]!!.id)
                                                        myIntent.putExtra("item_id", StoreActivity.item_id)
                                                        myIntent.putExtra("item_name", StoreActivity.item_name)
                                                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                                            context as Activity, view!!, "layout_animate"
                                                        )
                                                        context.startActivity(myIntent, options.toBundle())
                                                    } else {
                                                        val myIntent = Intent(this.context, ItemsindividualActivity::class.java)
                                                        if (LanguagePreferences(context).Language().equals("En")) {
                                                            myIntent.putExtra("store_name", store_list!![position]!!.nameEn)
                                                            myIntent.putExtra("address", store_list!![position]!!.addressEn)
                                                        } else {
                                                            myIntent.putExtra("store_name", store_list!![position]!!.nameAr)
                                                            myIntent.putExtra("address", store_list!![position]!!.addressAr)
                                                        }
                                                        myIntent.putExtra("catId", StoreActivity.catId)
                                                        myIntent.putExtra("store_id", store_list!![position]!!.id)
                                                        myIntent.putExtra("mainCatlist", "")
                                                        myIntent.putExtra("popupmainCatlist", "")
                                                        myIntent.putExtra("pos", StoreActivity.pos)
                                                        myIntent.putExtra("str_menu_name", StoreActivity.str_menu_name)
                                                        myIntent.putExtra("delivery_boolean", StoreActivity.delivery_boolean)
                                                        myIntent.putExtra("banners_boolean", StoreActivity.bannerboolean)
                                                        myIntent.putExtra("subcatid", StoreActivity.subcatid)

                                                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                                            context as Activity, view!!, "layout_animate"
                                                        )
                                                        context.startActivity(myIntent, options.toBundle())
                                                    }
                                                } else {
                                                    Log.d("TAG", "Adapterbannerboolean: " + bannerboolean)
                                                    val myIntent = Intent(this.context, MenuActivity::class.java)
                                                    if (LanguagePreferences(context).Language().equals("En")) {
                                                        myIntent.putExtra("store_name", store_list!![position]!!.nameEn)
                                                        myIntent.putExtra("address", store_list!![position]!!.addressEn)
                                                    } else {
                                                        myIntent.putExtra("store_name", store_list!![position]!!.nameAr)
                                                        myIntent.putExtra("address", store_list!![position]!!.addressAr)
                                                    }
                                                    myIntent.putExtra("store_id", store_list!![position]!!.id)
                                                    myIntent.putExtra("store_fragment", fragment_boolean)
                                                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                                        context as Activity, view!!, "layout_animate"
                                                    )
                                                    context.startActivity(myIntent, options.toBundle())
                                                }
                                            }
                                        }
                                    }
                                    // A store whose shift is closed ignores the tap.
                                    false -> {
                                    }
                                }
                            }

                        }
                    }
                    // A store whose storeStatus is false ignores the tap.
                    false -> {
                    }

                }
            } else {
                //StoreDetailsActivity
                Constants.store_lat = store_list!![position]!!.latitude!!
                Constants.store_long = store_list!![position]!!.longitude!!
                // The details screen gets the distance, id, flag, shift-open and busy values; the
                // status shown on the row is not passed on this path.
                val myIntent = Intent(context, StoreDetailsActivity::class.java)
                myIntent.putExtra("km", store_list!![position]!!.store_distance)
                myIntent.putExtra("store_id", store_list!![position]!!.id)
                myIntent.putExtra("fragment_boolean", fragment_boolean)
                myIntent.putExtra("isShiftOpen", store_list!![position]!!.isShiftOpen)
                myIntent.putExtra("OrderTypeBusy", store_list!![position]!!.orderTypeBusy)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as Activity, view!!, "layout_animate"
                )
                context.startActivity(myIntent, options.toBundle())
            }
        }
        // In fragment mode the info button and favourite pin are hidden, so only the row tap (to
        // store details) is available.
        if (fragment_boolean) {
            viewHolder.store_info.visibility = View.GONE
            viewHolder.make_as_fav.visibility = View.GONE
        } else {
            viewHolder.make_as_fav.visibility = View.VISIBLE
            viewHolder.store_info.visibility = View.VISIBLE
        }
        // A favourite tap records the position in pos, then: when checkLoginStatus is true and the
        // connectivity string is not the offline text, it starts MakeAsFavApi; when offline, it
        // shows a localized connection-error toast; when logged out, it opens SignInActivity and
        // sends no request.
        viewHolder.make_as_fav.setOnClickListener { view ->

            pos = position
            val customerId = UserPreferences(context).checkLoginStatus()
            if (customerId) {
                // Only that exact status text (ignoring case) counts as offline; any other string
                // returned by NetworkUtil is treated as connected.
                if (!NetworkUtil.getConnectivityStatusString(context).equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    MakeAsFavApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                val myIntent = Intent(context, SignInActivity::class.java)
                context.startActivity(myIntent)
            }
        }

        // The status text and colour are read when the button is clicked, after the status block
        // below has run for this bind, so they match what the row currently shows.
        viewHolder.store_info.setOnClickListener { view ->
            //StoreDetailsActivity
            val myIntent = Intent(this.context, StoreDetailsActivity::class.java)
            myIntent.putExtra("km", store_list!![position]!!.store_distance)
            myIntent.putExtra("store_id", store_list!![position]!!.id)
            myIntent.putExtra("store_status", viewHolder.status.text.toString())
            // status_color is a colour resource id such as R.color.open_color_code, not a resolved
            // colour value.
            myIntent.putExtra("store_status_color", viewHolder.status_color)
            Log.d("TAG", "store_status: " + viewHolder.status.text.toString())
            myIntent.putExtra("fragment_boolean", fragment_boolean)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity, view!!, "layout_animate"
            )
            context.startActivity(myIntent, options.toBundle())
        }


        // Status decision table. storeStatus false gives Closed with times hidden. 24x7 and busy
        // gives Busy and "next open in N mins". 24x7 and not busy gives Open and the 24x7 badge.
        // Not 24x7, shift open and busy gives Busy and "next open in N mins". Not 24x7, shift open
        // and not busy gives Open and today's shift hours. Not 24x7 with the shift closed gives
        // Closed and the next opening time.
        if (store_list!![position]!!.storeStatus) {
            when (store_list!![position]!!.is24x7) {
                true -> {
                    //OrderTypeBusy
                    when (store_list!![position]!!.orderTypeBusy) {
                        true -> {

                            if (LanguagePreferences(context).Language().equals("En")) {
                                viewHolder.status.setText("" + context.resources.getString(R.string.busy))
                            } else {
                                viewHolder.status.setText("" + context.resources.getString(R.string.busy_ar))
                            }
                            // The indicator view's background colour and status_color are set
                            // together so the info screen receives the same colour that the row
                            // shows.
                            viewHolder.status_img.setBackgroundColor(context.resources.getColor(R.color.busy_color_code))
                            viewHolder.status_color = R.color.busy_color_code
                            viewHolder.store_times_layout.visibility = View.VISIBLE

                            viewHolder.is_24X7.visibility = View.GONE
                            if (LanguagePreferences(context).Language().equals("En")) {
                                viewHolder.start_time.setText("" + context.resources.getString(R.string.next_open_in))
                                // end_time is opensInMinutes, a space, then the localized mins
                                // string; for example, 15 becomes "15 " followed by that string.
                                viewHolder.end_time.setText(
                                    store_list!![position]!!.opensInMinutes.toString() + " " + context.resources.getString(
                                        R.string.mins
                                    )
                                )
                            } else {
                                viewHolder.start_time.setText("" + context.resources.getString(R.string.next_open_in_ar))
                                viewHolder.end_time.setText(
                                    store_list!![position]!!.opensInMinutes.toString() + " " + context.resources.getString(
                                        R.string.mins_ar
                                    )
                                )
                            }
                        }
                        false -> {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                viewHolder.status.setText("" + context.resources.getString(R.string.open))
                            } else {
                                viewHolder.status.setText("" + context.resources.getString(R.string.open_ar))
                            }
                            viewHolder.status_img.setBackgroundColor(context.resources.getColor(R.color.open_color_code))
                            viewHolder.status_color = R.color.open_color_code

                            viewHolder.store_times_layout.visibility = View.GONE
                            viewHolder.is_24X7.visibility = View.VISIBLE
                        }
                    }
                }
                false -> {
                    // The 24x7 badge is hidden for every store that is not 24x7, whatever its
                    // shift state.
                    viewHolder.is_24X7.visibility = View.GONE
                    //isShiftOpen
                    when (store_list!![position]!!.isShiftOpen) {
                        true -> {

                            //OrderTypeBusy
                            when (store_list!![position]!!.orderTypeBusy) {
                                true -> {
                                    if (LanguagePreferences(context).Language().equals("En")) {
                                        viewHolder.status.setText("" + context.resources.getString(R.string.busy))
                                    } else {
                                        viewHolder.status.setText("" + context.resources.getString(R.string.busy_ar))
                                    }
                                    viewHolder.status_img.setBackgroundColor(context.resources.getColor(R.color.busy_color_code))
                                    viewHolder.status_color = R.color.busy_color_code
                                    viewHolder.store_times_layout.visibility = View.VISIBLE

                                    if (LanguagePreferences(context).Language().equals("En")) {
                                        viewHolder.start_time.setText("" + context.resources.getString(R.string.next_open_in))
                                        viewHolder.end_time.setText(
                                            store_list!![position]!!.opensInMinutes.toString() + " " + context.resources.getString(
                                                R.string.mins
                                            )
                                        )
                                    } else {
                                        viewHolder.start_time.setText("" + context.resources.getString(R.string.next_open_in_ar))
                                        viewHolder.end_time.setText(
                                            store_list!![position]!!.opensInMinutes.toString() + " " + context.resources.getString(
                                                R.string.mins_ar
                                            )
                                        )
                                    }
                                }
                                false -> {
                                    if (LanguagePreferences(context).Language().equals("En")) {
                                        viewHolder.status.setText("" + context.resources.getString(R.string.open))
                                    } else {
                                        viewHolder.status.setText("" + context.resources.getString(R.string.open_ar))
                                    }
                                    viewHolder.status_img.setBackgroundColor(context.resources.getColor(R.color.open_color_code))
                                    viewHolder.status_color = R.color.open_color_code
                                    viewHolder.store_times_layout.visibility = View.VISIBLE

                                    //Current day
                                    val calender = Calendar.getInstance()
                                    val weekdayFormat = SimpleDateFormat("EEEE", Locale.US)
                                    val sdf = SimpleDateFormat("hh:mm a", Locale.US)
                                    val sdf_24 = SimpleDateFormat("HH:mm", Locale.US)
                                    val sdf_date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                                    val sdf_date1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                    val sdf_date2 = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                                    var now: Date? = null

                                    val ShiftBusinessDate = store_list!![position]!!.shiftBusinessDate
                                    val CurrentDateTime = store_list!![position]!!.currentDateTime


                                    // A non-empty shiftBusinessDate is parsed as yyyy-MM-dd;
                                    // otherwise currentDateTime is tried with milliseconds, then
                                    // without them. A failed parse is silently skipped and now
                                    // keeps its earlier value.
                                    if (ShiftBusinessDate != "" && ShiftBusinessDate != null) {
                                        try {
                                            now = sdf_date2.parse(ShiftBusinessDate)
                                        } catch (e: Exception) {
                                        }
                                    } else {
                                        try {
                                            now = sdf_date.parse(CurrentDateTime)
                                        } catch (e: Exception) {
                                            try {
                                                now = sdf_date1.parse(CurrentDateTime)
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }

                                    calender.time = now
                                    // weekdayFormat uses Locale.US, so the day name is the full
                                    // English name (for example "Friday") whatever the device
                                    // language, matching English wkDay values.
                                    val weektoday = weekdayFormat.format(calender.time)


                                    // Indexes 0 to 6 are read directly, so shifts must hold at
                                    // least seven entries. Matching is by day name ignoring case,
                                    // and if two entries match, the later one's text replaces the
                                    // earlier.
                                    for (i in 0..6) {
                                        if (weektoday.equals(store_list!![position]!!.shifts!![i].wkDay, ignoreCase = true)) {
                                            var startdate: Date? = null
                                            var enddate: Date? = null
                                            try {
                                                // Shift times are tried as "hh:mm a" (for example
                                                // "09:30 PM"), then as 24-hour "HH:mm" (for example
                                                // "21:30"); both are shown as "hh:mm a", so "21:30"
                                                // displays as "09:30 PM".
                                                startdate = sdf.parse(store_list!![position]!!.shifts!![i].startTime)
                                                enddate = sdf.parse(store_list!![position]!!.shifts!![i].endTime)
                                            } catch (e: Exception) {
                                                try {
                                                    startdate = sdf_24.parse(store_list!![position]!!.shifts!![i].startTime)
                                                    enddate = sdf_24.parse(store_list!![position]!!.shifts!![i].endTime)
                                                } catch (e: Exception) {
                                                    enddate = null
                                                }
                                            }
                                            Log.i("TAG", "startTime: " + store_list!![position]!!.shifts!![i].startTime)
                                            // The row reads, for example, "09:00 AM To " followed
                                            // by "11:00 PM" in the two text views.
                                            viewHolder.start_time.setText(sdf.format(startdate) + " To ")
                                            viewHolder.end_time.setText(sdf.format(enddate))
                                        }

                                    }
                                }
                            }

                        }
                        // Closed shift: start_time shows the localized "next open at" text, and
                        // end_time receives the next opening time worked out below.
                        false -> {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                viewHolder.status.setText("" + context.resources.getString(R.string.closed))
                            } else {
                                viewHolder.status.setText("" + context.resources.getString(R.string.closed_ar))
                            }
                            viewHolder.store_times_layout.visibility = View.VISIBLE
                            viewHolder.status_img.setBackgroundColor(context.resources.getColor(R.color.close_color_code1))
                            viewHolder.status_color = R.color.close_color_code1
                            if (LanguagePreferences(context).Language().equals("En")) {
                                viewHolder.start_time.setText("" + context.resources.getString(R.string.next_open_at))
                            } else {
                                viewHolder.start_time.setText("" + context.resources.getString(R.string.next_open_at_ar))
                            }
                            val calender = Calendar.getInstance()
                            val weekdayFormat = SimpleDateFormat("EEEE", Locale.US)
                            val weekdayFormat1 = SimpleDateFormat("EEE", Locale.US)
                            val sdf = SimpleDateFormat("hh:mm a", Locale.US)
                            val sdf_24 = SimpleDateFormat("HH:mm", Locale.US)
                            val sdf_date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                            val sdf_date1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                            val sdf_date2 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            var now: Date? = null

                            val ShiftBusinessDate = store_list!![position]!!.shiftBusinessDate
                            val CurrentDateTime = store_list!![position]!!.currentDateTime


                            // The day is resolved as in the open branch, but here the parse
                            // failures are printed.
                            if (ShiftBusinessDate != "" && ShiftBusinessDate != null) {
                                try {
                                    now = sdf_date2.parse(ShiftBusinessDate)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    now = sdf_date.parse(CurrentDateTime)
                                } catch (e: Exception) {
                                    now = sdf_date1.parse(CurrentDateTime)
                                    e.printStackTrace()
                                }
                            }

                            calender.time = now
                            val weektoday = weekdayFormat.format(calender.time)

                            // Finds today's shift entry; its isClose flag decides between looking
                            // at today's hours and scanning later days.
                            for (i in 0..6) {
                                if (weektoday.equals(store_list!![position]!!.shifts!![i].wkDay, ignoreCase = true)) {
                                    // Formatting now as "hh:mm a" and parsing it back drops the
                                    // date part, so cal1 can be compared with shift times parsed
                                    // the same way. When now came from shiftBusinessDate, which
                                    // has no time, cal1 is 12:00 AM.
                                    val calendar1 = Calendar.getInstance()
                                    calendar1.time = now
                                    val weektoday1 = sdf.format(calendar1.time)
                                    var cal1: Date? = null
                                    try {
                                        cal1 = sdf.parse(weektoday1)
                                    } catch (e: Exception) {
                                    }
                                    var allowed_date: Date? = null
                                    var allowed_date1: Date?
                                    try {
                                        Log.i("TAG", "onBindViewHolder: " + store_list!![position]!!.shifts!![i].startTime)
                                        // allowed_date is today's start and allowed_date1 is
                                        // today's end; when both formats fail, the end is null and
                                        // the start keeps whatever the failed parse left.
                                        allowed_date = sdf.parse(store_list!![position]!!.shifts!![i].startTime)
                                        allowed_date1 = sdf.parse(store_list!![position]!!.shifts!![i].endTime)
                                    } catch (e: Exception) {
                                        try {
                                            allowed_date = sdf_24.parse(store_list!![position]!!.shifts!![i].startTime)
                                            allowed_date1 = sdf_24.parse(store_list!![position]!!.shifts!![i].endTime)
                                        } catch (e: Exception) {
                                            allowed_date1 = null
                                        }

                                    }
                                    Log.i("TAG", "onBindViewHolder: " + cal1)
                                    Log.i("TAG", "onBindViewHolder: " + allowed_date)

                                    // Today's entry is open. Before the start, end_time shows
                                    // today's start. After the end, end_time shows the next open
                                    // day's start. Between start and end, neither branch writes
                                    // end_time.
                                    if (!store_list!![position]!!.shifts!![i].isClose) {
                                        if (cal1!!.before(allowed_date)) {
                                            Log.i("TAG", "Before: ")
                                            val str_time = sdf.format(allowed_date)
                                            // The formatted start is split at the colon, and an
                                            // hour part of "00" is written as "12" with an AM
                                            // suffix; any other hour uses the normal format.
                                            val time = str_time.split(":")
                                            if (time[0] == "00") {
                                                viewHolder.end_time.setText("12:" + time[1] + " AM")
                                            } else {
                                                viewHolder.end_time.setText(sdf.format(allowed_date))
                                            }

                                        } else if (cal1.after(allowed_date1)) {
                                            // dayName starts from the day after now and moves one
                                            // day per pass. The first day whose entry is not
                                            // closed supplies the start time shown.
                                            calendar1.add(Calendar.DATE, 1)
                                            // Up to seven days after now are checked. The loop
                                            // variable i shadows the outer i and is used only in
                                            // the log line; the lookup itself uses firstOrNull on
                                            // the day name. This branch shows only a time, with no
                                            // day prefix.
                                            for (i in 0..6) {
                                                Log.i("TAG", "after: ")
                                                val dayName = weekdayFormat.format(calendar1.time)
                                                Log.i("TAG", "after cal1: " + calendar1.time)
                                                Log.i("TAG", "after weektoday1: " + dayName)
                                                Log.i("TAG", "after wkDay: " + store_list!![position]!!.shifts!![i].wkDay)
                                                val shift = store_list!![position]!!.shifts!!.firstOrNull { dayName.equals(it.wkDay, ignoreCase = true) }
                                                if (shift != null) {
                                                    if (!shift.isClose) {
                                                        Log.i("TAG", "after1: ")
                                                        try {
                                                            // The next day's start is tried as "hh:mm a", then
                                                            // "HH:mm"; if both fail, allowed_date keeps today's
                                                            // start and that is shown.
                                                            allowed_date = try { sdf.parse(shift.startTime) } catch (e: Exception) { sdf_24.parse(shift.startTime) }
                                                        } catch (e: Exception) {
                                                        }
                                                        Log.i("TAG", "after2: " + calendar1.time)
                                                        Log.i("TAG", "after3: " + weekdayFormat1.format(now))
                                                        viewHolder.end_time.setText("" + sdf.format(allowed_date))
                                                        break
                                                    }
                                                }
                                                calendar1.add(Calendar.DATE, 1)
                                            }
                                        }
                                    } else {

                                        // Today's entry is closed. end_time is cleared first so
                                        // that its length can act as a found flag. Each inner pass
                                        // walks the entries in list order and moves the calendar
                                        // one day ahead only when the entry for the current
                                        // calendar day is closed. For example, with Sunday to
                                        // Saturday at indexes 0 to 6 and Saturday closed, pass j=0
                                        // moves to Sunday at index 6, and pass j=1 finds Sunday at
                                        // index 0.
                                        val calendar = Calendar.getInstance()
                                        calendar.time = now
                                        viewHolder.end_time.setText("")
                                        // Three passes over the seven entries bound the search;
                                        // break only leaves the inner loop, and the length check
                                        // stops later passes from overwriting the found value.
                                        for (j in 0..2) {
                                            for (i in 0..6) {
                                                val dayName = weekdayFormat.format(calendar.time)
                                                Log.i("TAG", "next_day cal1: " + calendar1.time)
                                                Log.i("TAG", "next_day weektoday1: " + dayName)
                                                Log.i("TAG", "next_day wkDay: " + store_list!![position]!!.shifts!![i].wkDay)
                                                if (dayName.equals(store_list!![position]!!.shifts!![i].wkDay, ignoreCase = true)) {
                                                    if (!store_list!![position]!!.shifts!![i].isClose) {
                                                        if (viewHolder.end_time.text.toString().length > 1) {
                                                            break
                                                        } else {
                                                            Log.i("TAG", "next_day: ")
                                                            try {
                                                                allowed_date = try { sdf.parse(store_list!![position]!!.shifts!![i].startTime) } catch (e: Exception) { sdf_24.parse(store_list!![position]!!.shifts!![i].startTime) }
                                                            } catch (e: Exception) {
                                                            }
                                                            Log.i("TAG", "next_day: " + calendar1.time)
                                                            val stt_date1 = weekdayFormat1.format(calendar.time)
                                                            Log.i("TAG", "next_day: " + stt_date1)
                                                            // The result is the short US day name, a dash, and
                                                            // the start time, for example "Sat - 10:00 AM".
                                                            viewHolder.end_time.setText(stt_date1 + " - " + sdf.format(allowed_date))
                                                            break
                                                        }

                                                    } else {
                                                        calendar.add(Calendar.DATE, 1)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // storeStatus false: Closed, with both the times row and the 24x7 badge hidden.
            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.status.setText("" + context.resources.getString(R.string.closed))
            } else {
                viewHolder.status.setText("" + context.resources.getString(R.string.closed_ar))
            }
            viewHolder.status_img.setBackgroundColor(context.resources.getColor(R.color.close_color_code1))

            viewHolder.status_color = R.color.close_color_code1
            viewHolder.store_times_layout.visibility = View.GONE
            viewHolder.is_24X7.visibility = View.GONE
        }


        // The pin image reflects the favourite flag received in the list data; a tap does not
        // change it here.
        if (store_list!![position]!!.favourite) {
            Log.d("TAG", "favourite: " + store_list!![position]!!.favourite)
            viewHolder.make_as_fav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.store_list_fav_pin))
        } else {
            viewHolder.make_as_fav.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_fav_unselected))
        }


        // The English name and address are used only when the language value is exactly "En",
        // case-sensitively; any other value shows the Arabic fields.
        if (LanguagePreferences(context).Language().equals("En")) {
            viewHolder.mstore_name.setText("" + store_list!![position]!!.nameEn)
            viewHolder.mstore_address.setText("" + store_list!![position]!!.addressEn)
        } else {
            viewHolder.mstore_name.setText("" + store_list!![position]!!.nameAr)
            viewHolder.mstore_address.setText("" + store_list!![position]!!.addressAr)

        }

        // Reads index 0 on every bind, which requires a non-empty list; that holds whenever a row
        // is being bound.
        Log.i("TAG", "store_namear: " + store_list!![0]!!.nameAr)

        // Removes every "KM" (case-sensitive) and then appends " KM", so "2.5KM" and "2.5" both
        // show as "2.5 KM"; the !! throws if distance is null.
        val distance = store_list!![position]!!.distance
        val km = distance!!.replace("KM", "")
        viewHolder.txt_distance.setText("" + km + " KM")

    }

    /**
     * The count comes straight from store_list, which must not be null; replacing the list needs a
     * notify call for the RecyclerView to see the change.
     */
    override fun getItemCount(): Int {
        return store_list!!.size
    }

    /**
     * Looks up each row view once. status_color is written by onBindViewHolder and read by the
     * store_info click listener, so it carries the colour of the last bind for this holder.
     */
    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var mstore_name: TextView
        var status_color = 0
        var is_24X7: LinearLayout
        var mstore_address: TextView
        var txt_distance: TextView
        var status: TextView
        var status_img: View
        var make_as_fav: ImageView
        var start_time: TextView
        var end_time: TextView
        var layout_map: ConstraintLayout
        var store_info: ImageView
        var store_times_layout: LinearLayout
        var store_img: ImageView

        init {
            mstore_name = itemView.findViewById<View>(R.id.store_name) as TextView
            mstore_address = itemView.findViewById<View>(R.id.store_address) as TextView
            txt_distance = itemView.findViewById<View>(R.id.txt_distance) as TextView
            status = itemView.findViewById<View>(R.id.status) as TextView
            // The status indicator is a plain View found as view5; only its background colour is
            // set.
            status_img = itemView.findViewById<View>(R.id.view5)

            start_time = itemView.findViewById<View>(R.id.start_time) as TextView
            end_time = itemView.findViewById<View>(R.id.end_time) as TextView
            store_info = itemView.findViewById(R.id.store_info)
            store_times_layout = itemView.findViewById(R.id.store_times_layout)
            make_as_fav = itemView.findViewById(R.id.make_as_fav)
            layout_map = itemView.findViewById(R.id.layout_map)
            is_24X7 = itemView.findViewById(R.id.is_24X7)

            store_img = itemView.findViewById<ImageView>(R.id.store_img)

            itemView.setOnClickListener { _ ->
            }
        }
    }

    /**
     * Builds the favourite request body from the row at pos; for example, pos 3 holding store id
     * 17 yields {"StoreId":17,"RequestBy":2}.
     */
    private fun prepareMakeAsFavJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("StoreId", store_list!![pos]!!.id)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareFavJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * onPreExecute runs on the main thread. It captures the JSON for the current pos and shows a
     * non-cancelable progress dialog at 45% of the screen width. doInBackground only enqueues the
     * call and returns null. There is no onPostExecute, so this task and the adapter are handed to
     * MakeAsFavCallback, which has access to customDialog and the list.
     */
    inner class MakeAsFavApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: AlertDialog? = null

        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()

            // The body is built here, before the background step, so a later tap that changes pos
            // does not alter this request.
            inputStr = prepareMakeAsFavJson()
            val builder: AlertDialog.Builder?
            builder = if (context != null) {
                AlertDialog.Builder(context)
            } else {
                null
            }
            val inflater = activity.layoutInflater
            val dialogView: View?
            if (LanguagePreferences(context).Language().equals("En")) {
                dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(dialogView)
            builder.setCancelable(false)
            customDialog = builder.create()

            //show dialog
            try {
                // If the window token is invalid, the error is only logged, and the code still
                // goes on to size the dialog's window.
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // The width is 45% of the display width in pixels; for example, 1080 becomes 486. The
            // height wraps its content.
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp

        }

        /**
         * enqueue sends the call asynchronously, so this background step ends at once and the
         * response arrives through MakeAsFavCallback.
         */
        override fun doInBackground(vararg inputStrings: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val makeFavCall = apiService.getMakeFav(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            makeFavCall!!.enqueue(MakeAsFavCallback(this@StoreListAdapter, this))
            return null
        }
    }

    /**
     * Always returns an empty JSON object, "{}"; the token itself travels as a separate argument
     * in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Same dialog setup as MakeAsFavApi, but uses the androidx AlertDialog and wraps the whole
     * setup in a try that ignores any exception, so customDialog can still be null afterwards.
     */
    inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                val builder: androidx.appcompat.app.AlertDialog.Builder?
                builder = if (context != null) {
                    androidx.appcompat.app.AlertDialog.Builder(context)
                } else {
                    null
                }
                val inflater = activity.layoutInflater
                val dialogView: View?
                if (LanguagePreferences(activity).Language().equals("En")) {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(dialogView)
                builder.setCancelable(false)
                customDialog = builder.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                lp.width = (width * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg inputStrings: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is required; the !! throws if UserPreferences has none.
            val refersh_token = UserPreferences(activity).refreshToken()!!
            val refreshTokenCall = apiService.getRefreshToken(
                    refersh_token, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            // The response is handled by StoreListRefreshTokenCallback, which receives both this
            // adapter and this task.
            refreshTokenCall!!.enqueue(StoreListRefreshTokenCallback(this@StoreListAdapter, this))
            return null
        }
    }

    /**
     * Repeats the favourite request for the row already stored in pos. Unlike the click handler,
     * it does no login check, and it uses activity for the connectivity lookup and the toasts.
     */
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
            MakeAsFavApi().execute()
        } else {
            // Case-sensitive "En" picks the English connection-error message; any other value gets
            // the Arabic one.
            if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
