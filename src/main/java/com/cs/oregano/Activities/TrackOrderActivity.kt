/*
 * Shows the status, bill and driver details of one order, and lets the user share, cancel,
 * reorder, favourite or rate it, or open a help chat. The order id comes in as an intent extra. It
 * is wrapped with RequestBy 2 into JSON bodies that the inner AsyncTask classes send through
 * Retrofit. Each task only enqueues its call and hands this activity to a callback class, which
 * receives the response. A reload is requested on first layout, on pull to refresh, on a local
 * "PushNotification" broadcast and after a rating is submitted. The fields cancel_order and
 * str_fav_name are shared state: a task reads them when it builds its body and picks its endpoint,
 * so they must be set before the task is executed.
 */
package com.cs.oregano.Activities

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cs.oregano.Adapters.TrackOrderListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomTrackOrderItemRatingDialog
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.FavOrderToggleList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.NetworkUtil
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.lovejjfg.shadowcircle.CircleImageView
import com.xujiaji.happybubble.Auto

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifImageView

import retrofit2.Call

/**
 * Hosts the tracking screen and registers itself as the SwipeRefreshLayout listener, so each pull
 * gesture arrives in onRefresh.
 */
class TrackOrderActivity : AppCompatActivity(), OnMapReadyCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * A new rating dialog is built on every tap of a rating card and stored here, replacing the
     * previous instance.
     */
    lateinit var customTrackOrderItemRatingDialog: CustomTrackOrderItemRatingDialog

    /**
     * Set to this activity as the first step of onCreate. Handlers, dialogs and inner tasks all
     * read it, and as a lateinit it throws if used before that assignment.
     */
    lateinit var context : Context
    var orderType = ""
    lateinit var img_star1:ImageView
    lateinit var card_call_driver:CardView
    var ordertype =""
    var brand_name = ""
    var brand_name_ar = ""
    lateinit var orderDetailsListAdapter: TrackOrderListAdapter
    lateinit var back_btn: ImageView
    lateinit var order_image: ImageView
    lateinit var accept_image: ImageView
    lateinit var ready_image: ImageView
    lateinit var ontheway_image: ImageView
    lateinit var delivery_image: ImageView
    lateinit var driver_info:ImageView
    lateinit var txt_car_color: TextView
    lateinit var txt_car_brand: TextView
    lateinit var txt_btn: TextView
    lateinit var txt_order_time: TextView
    lateinit var txt_accept_text: TextView
    lateinit var txt_accept_desc: TextView
    lateinit var txt_accept_time: TextView
    lateinit var txt_ready_text: TextView
    lateinit var txt_ready_desc: TextView
    lateinit var txt_ready_time: TextView
    lateinit var txt_ontheway_text: TextView
    lateinit var txt_ontheway_desc: TextView
    lateinit var txt_ontheway_time: TextView
    lateinit var txt_delivered_text: TextView
    lateinit var txt_delivered_desc: TextView
    lateinit var txt_delivered_time: TextView
    lateinit var txt_order_desc: TextView
    lateinit var txt_date_time: TextView
    lateinit var txt_exp_date_time: TextView
    lateinit var txt_ordertype_date_time: TextView
    lateinit var txt_address: TextView
    lateinit var txt_order_type: TextView
    lateinit var txt_total_amount: TextView
    lateinit var delivery_chargers: TextView
    lateinit var txt_delivery_chargers: TextView
    lateinit var txt_vat_per: TextView
    lateinit var txt_vat_changers: TextView
    lateinit var txt_net_amount: TextView
    lateinit var txt_wallet: TextView
    lateinit var txt_coupon_discount: TextView
    lateinit var txt_driver_name: TextView
    lateinit var txt_vehicle_no: TextView
    lateinit var img_accept_image: ImageView
    lateinit var img_ready_image: ImageView
    lateinit var img_ontheway_image: ImageView
    lateinit var img_delivery_image: ImageView
    lateinit var img_bill_arrow: ImageView
    lateinit var nestedScrollView: NestedScrollView
    lateinit var accept_layout_track: RelativeLayout
    lateinit var ready_layout_track: RelativeLayout
    lateinit var ontheway_layout_track: RelativeLayout
    lateinit var delivery_layout_track: RelativeLayout
    lateinit var ontheway_gif: GifImageView
    lateinit var swipe_refresh: SwipeRefreshLayout
    lateinit var order_details_list:RecyclerView
    lateinit var main_layout: RelativeLayout
    lateinit var cancel_order_layout: LinearLayout
    lateinit var location_layout: LinearLayout
    lateinit var reorder_layout: LinearLayout
    lateinit var new_order_layout:LinearLayout
    lateinit var rating_order_layout:LinearLayout
    lateinit var layout_bill_header: RelativeLayout
    lateinit var img_star: LinearLayout
    lateinit var call_layout: LinearLayout
    lateinit var help_layout: LinearLayout
    lateinit var car_details_layout: LinearLayout
    lateinit var share_order_layout: LinearLayout
    lateinit var bottom_bar: LinearLayout
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var txt_no_record_found: TextView
    lateinit var coupon_discount_layout:RelativeLayout
    lateinit var sub_order_view:View
    lateinit var subscription_freq_layout:LinearLayout
    lateinit var subscribe_frequency:TextView
    lateinit var sub_order_type_layout: LinearLayout
    lateinit var txt_sub_order_type: TextView
    lateinit var order_layout_track: RelativeLayout
    lateinit var order_imagebg_layout: RelativeLayout
    lateinit var accept_imagebg_layout: RelativeLayout
    lateinit var ready_imagebg_layout: RelativeLayout
    lateinit var ontheway_imagebg_layout: RelativeLayout
    lateinit var delivery_imagebg_layout: RelativeLayout
    lateinit var accept_line: View
    lateinit var accept_view: View
    lateinit var ready_line: View
    lateinit var ready_view: View
    lateinit var ontheway_line: View
    lateinit var ontheway_view: View
    /**
     * The add-favourite dialog is kept in a field so its no button can dismiss it.
     */
    lateinit var favcustomDialog: Dialog
    lateinit var wallet_layout: RelativeLayout
    lateinit var delivery_layout: RelativeLayout
    lateinit var layout_price_details: LinearLayout
    var onTheWayAnimateStart = false
    /**
     * These three flags choose which request serviceCall repeats, checked in the order re-order,
     * favourite, tracking.
     */
    var re_order_bool = false
    var track_order_bool = false
    var fav_order_bool = false
    /**
     * When true, FavOrderToggleApi calls the cancel endpoint and prepareFavOrderJson omits
     * FavouriteName; when false, the favourite toggle endpoint is used. Each handler sets it just
     * before starting the task.
     */
    var cancel_order = false
    var favourite = false
    /**
     * Read from the "order_history" extra. It decides whether back simply closes this screen or
     * restarts MainActivity as a fresh task.
     */
    var order_history = false
    var mainactivtiy_boolean = false
    /**
     * Read from the "Orderid" extra and 0 when that extra is absent. Every request body carries
     * it, and the re-order button ignores taps while it is 0.
     */
    var order_id = 0
    /**
     * These values feed the shared text built by share_order_layout; they start empty and appear
     * empty in that text until filled.
     */
    var orderNumber = ""
    var DriverName = ""
    var totalQty = ""
    var totalPrice = ""
    var paymentMode = ""
    var value1 = 0
    var contact_person = ""
    /**
     * Registered for the "PushNotification" action through LocalBroadcastManager in onCreate and
     * unregistered in onDestroy. Every broadcast triggers a full reload, so the displayed status
     * follows incoming pushes.
     */
    private val PushNotification: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadRecyclerViewData()
        }
    }
    var user_lat = ""
    var user_long = ""
    var str_fav_name=""
    lateinit var flat_dic:TextView
    lateinit var coupon_discount:TextView
    /**
     * These are the phone numbers for the two call buttons; while a number is empty its button
     * does nothing on tap.
     */
    var call_no = ""
    var call_driver = ""
    /**
     * The share handler parses this text with the pattern yyyy-MM-dd'T'HH:mm:ss.
     */
    var ExpectedTime= ""
    lateinit var txt_table_no:TextView
    lateinit var tableno_layout: RelativeLayout
    lateinit var invoice_no:TextView
    lateinit var driver_remarks_layout:LinearLayout
    lateinit var driver_remarks:TextView
    lateinit var driver_rating:TextView
    lateinit var driver_rating_card:CardView
    lateinit var driver_details_layout:LinearLayout
    lateinit var rating_order:TextView
    lateinit var rating_order_card:CardView
    lateinit var rating_bar:MaterialRatingBar
    /**
     * Holds the loaded order data. The favourite, rating and share handlers read only index 0, so
     * they need at least one entry to be present when tapped.
     */
    var trackOrderList:ArrayList<TrackOrderList.DataEntity>? = ArrayList()
    lateinit var driver_rating_card1:CardView
    lateinit var driver_rating_layout1:LinearLayout
    lateinit var driver_rating1:TextView
    lateinit var call_driver_layout:LinearLayout
    lateinit var img_driver:CircleImageView
    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance. onResume opens the
         * cart only when this flag and the SignIn preference are both set, and clears this flag in
         * every path.
         */
        var re_order_cart = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@TrackOrderActivity
        // Both layouts must define the same view ids, because every findViewById below runs
        // against whichever layout was inflated.
        if (LanguagePreferences(context).Language()=="En")
        {
            setContentView(R.layout.activity_track_order)
        }
        else {
            setContentView(R.layout.activity_track_order_ar)
        }
        // When extras are missing, the defaults apply: not from history, no navigateToMain, order
        // id 0.
        try {
            order_history = intent.getBooleanExtra("order_history", false)
            mainactivtiy_boolean =intent.getBooleanExtra("navigateToMain",false)
            order_id =intent.getIntExtra("Orderid",0)
        }
        catch (e :Exception)
        {}
        back_btn = findViewById(R.id.back_btn)
        txt_ordertype_date_time = findViewById(R.id.ordertype_date_time)
        txt_exp_date_time =findViewById(R.id.exp_date_time)
        txt_order_time = findViewById(R.id.order_time)
        txt_accept_text =findViewById(R.id.accept_text)
        txt_accept_desc =findViewById(R.id.accepted_desc)
        txt_accept_time =findViewById(R.id.accept_time)
        txt_ready_text =findViewById(R.id.ready_text)
        txt_ready_desc =findViewById(R.id.ready_desc)
        txt_ready_time =findViewById(R.id.ready_time)
        txt_ontheway_text =findViewById(R.id.ontheway_text)
        txt_ontheway_desc =findViewById(R.id.ontheway_desc)
        txt_ontheway_time =findViewById(R.id.ontheway_time)
        txt_delivered_text =findViewById(R.id.delivered_text)
        txt_delivered_desc =findViewById(R.id.delivered_desc)
        txt_delivered_time =findViewById(R.id.delivered_time)
        txt_table_no =findViewById(R.id.txt_table_no)
        txt_order_desc =findViewById(R.id.order_desc)
        txt_btn =findViewById(R.id.txt_btn)
        txt_date_time =findViewById(R.id.txt_date_time)
        txt_address =findViewById(R.id.txt_address)
        txt_order_type =findViewById(R.id.txt_order_type)
        txt_total_amount =findViewById(R.id.txt_total_amounts)
        delivery_chargers =findViewById(R.id.delivery_changes)
        txt_delivery_chargers =findViewById(R.id.txt_delivery_change)
        txt_vat_per=findViewById(R.id.txt_vat_pers)
        txt_vat_changers=findViewById(R.id.txt_vat)
        txt_net_amount =findViewById(R.id.txt_net_amounts)
        flat_dic =findViewById(R.id.flat_dic)
        txt_wallet =findViewById(R.id.txt_wallet)
        txt_coupon_discount =findViewById(R.id.txt_coupon_discount)
        coupon_discount =findViewById(R.id.coupon_discount)
        invoice_no =findViewById(R.id.invoice_no)
        subscribe_frequency =findViewById(R.id.subscribe_frequency)
        img_accept_image =findViewById(R.id.accept_image)
        img_ready_image =findViewById(R.id.ready_image)
        img_ontheway_image =findViewById(R.id.ontheway_image)
        img_delivery_image =findViewById(R.id.delivery_image)
        img_bill_arrow = findViewById(R.id.img_bill_arrow)
        driver_info = findViewById(R.id.driver_info)
        order_image=findViewById(R.id.order_image)
        accept_image=findViewById(R.id.accept_image)
        ready_image=findViewById(R.id.ready_image)
        ontheway_image=findViewById(R.id.ontheway_image)
        delivery_image=findViewById(R.id.delivery_image)
        ontheway_gif=findViewById(R.id.ontheway_gif)
        txt_sub_order_type =findViewById(R.id.txt_sub_order_type)
        txt_vehicle_no =findViewById(R.id.txt_vehicle_no)
        txt_car_brand =findViewById(R.id.txt_car_brand)
        txt_car_color =findViewById(R.id.txt_car_color)
        sub_order_view =findViewById(R.id.sub_order_view)
        sub_order_type_layout =findViewById(R.id.sub_order_type_layout)
        tableno_layout =findViewById(R.id.tableno_layout)
        car_details_layout =findViewById(R.id.car_details_layout)
        help_layout =findViewById(R.id.help_layout)
        call_layout =findViewById(R.id.call_layout)
        img_star =findViewById(R.id.img_star)
        img_star1 =findViewById(R.id.img_star1)
        share_order_layout =findViewById(R.id.share_order_layout)
        cancel_order_layout =findViewById(R.id.cancel_order_layout)
        location_layout =findViewById(R.id.location_layout)
        reorder_layout =findViewById(R.id.re_order_layout)
        new_order_layout =findViewById(R.id.new_order_layout)
        order_imagebg_layout =findViewById(R.id.order_imagebg)
        accept_imagebg_layout =findViewById(R.id.accept_imagebg)
        ready_imagebg_layout =findViewById(R.id.ready_imagebg)
        ontheway_imagebg_layout =findViewById(R.id.ontheway_imagebg)
        delivery_imagebg_layout =findViewById(R.id.delivery_imagebg)
        no_record_found_layout =findViewById(R.id.no_record_found_layout)
        order_layout_track =findViewById(R.id.order_layout_track)
        accept_layout_track =findViewById(R.id.accept_layout_track)
        ready_layout_track =findViewById(R.id.ready_layout_track)
        ontheway_layout_track =findViewById(R.id.ontheway_layout_track)
        delivery_layout_track =findViewById(R.id.delivery_layout_track)
        layout_bill_header =findViewById(R.id.layout_bill_header)
        wallet_layout =findViewById(R.id.wallet_layout)
        delivery_layout =findViewById(R.id.delivery_layout)
        layout_price_details =findViewById(R.id.layout_price_details)
        subscription_freq_layout =findViewById(R.id.subscription_frequency_layout)
        txt_sub_order_type =findViewById(R.id.txt_sub_order_type)
        txt_vehicle_no =findViewById(R.id.txt_vehicle_no)
        txt_car_brand =findViewById(R.id.txt_car_brand)
        txt_car_color =findViewById(R.id.txt_car_color)
        accept_line =findViewById(R.id.accept_line)
        accept_view =findViewById(R.id.accept_view)
        ready_line =findViewById(R.id.ready_line)
        ready_view =findViewById(R.id.ready_view)
        ontheway_line =findViewById(R.id.ontheway_line)
        ontheway_view =findViewById(R.id.ontheway_view)
        bottom_bar =findViewById(R.id.bottom_bar)
        nestedScrollView =findViewById(R.id.nested_scroll_view)
        swipe_refresh =findViewById(R.id.swipe_refesh)
        order_details_list =findViewById(R.id.order_details_list)
        main_layout =findViewById(R.id.main_layout)
        txt_no_record_found =findViewById(R.id.txt_no_record_found)
        rating_order_card =findViewById(R.id.rating_order_card)
        driver_rating_card1 =findViewById(R.id.driver_rating_card1)
        call_driver_layout =findViewById(R.id.call_driver_layout)
        img_driver =findViewById(R.id.img_driver)
        txt_driver_name =findViewById(R.id.txt_driver_name)
        driver_remarks =findViewById(R.id.driver_remarks)
        driver_rating =findViewById(R.id.driver_rating)
        driver_rating_card =findViewById(R.id.driver_rating_card)
        card_call_driver =findViewById(R.id.card_call_driver)
        rating_order_layout =findViewById(R.id.rating_order_layout)
        rating_order_card =findViewById(R.id.rating_order_card)
        rating_order =findViewById(R.id.rating_order)
        driver_rating_layout1 =findViewById(R.id.driver_rating_layout1)
        driver_rating_card1 =findViewById(R.id.driver_rating_card1)
        driver_rating1 =findViewById(R.id.driver_rating1)
        coupon_discount_layout =findViewById(R.id.coupon_discount_layout)

        // The first step icon is recoloured to white before it is shown.
        order_image.setImageDrawable(Constants.changeDrawableColor(context,R.drawable.track_order_order,Color.parseColor("#FFFFFF")))

        // Each tap configures Freshchat again and copies the user's name, email and phone from
        // UserPreferences, with an empty last name. The user is set before showConversations, so
        // the chat opens with these details.
        help_layout.setOnClickListener {
            val freshchatConfig =
                FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY")
            freshchatConfig.setCameraCaptureEnabled(true)
            freshchatConfig.setGallerySelectionEnabled(true)
            Freshchat.getInstance(context).init(freshchatConfig)

            val freshchatUser = Freshchat.getInstance(context).getUser()
            freshchatUser.setFirstName(UserPreferences(context).Name())
            freshchatUser.setLastName("")
            freshchatUser.setEmail(UserPreferences(context).Email())
            freshchatUser.setPhone(UserPreferences(context).CountryCode(), UserPreferences(context).MobileNo())
            Freshchat.getInstance(context).setUser(freshchatUser)

            Log.i("TAG", "onCreate: " + Freshchat.getInstance(context).getUser())
            Freshchat.showConversations(context)
        }
        // Coming from order history, back only closes. Otherwise MainActivity starts with NEW_TASK
        // and CLEAR_TASK, which empties the current task so this screen cannot be reached again
        // with back.
        back_btn.setOnClickListener(View.OnClickListener {
            if (order_history)
            {
                finish()
            }
            else {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            }
        })
        // Starts a fresh MainActivity task with the same flags as the back button, then finishes
        // this screen.
        new_order_layout.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        })
        // With order id 0 nothing happens. Otherwise a re-order request is sent. Its body comes
        // from prepareFavOrderJson, so it includes FavouriteName whenever cancel_order is false at
        // that moment.
        reorder_layout.setOnClickListener(View.OnClickListener {
            if (order_id !=0)
            {
                // Connectivity is judged by comparing NetworkUtil's status text with "Not
                // connected to Internet", ignoring case; any other text counts as online. Every
                // request in this class is guarded the same way.
                if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                    Re_OrderApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
                Log.i("TAG", "onBindViewHolder: "+order_id)
            }
        })
        // Toggles the price breakdown. Expanding shows the right arrow and collapsing shows the
        // down arrow, so the icon follows the panel's visibility.
        layout_bill_header.setOnClickListener(View.OnClickListener {
            if (layout_price_details.visibility == View.VISIBLE) {
                img_bill_arrow.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                layout_price_details.visibility = View.GONE
            } else {
                img_bill_arrow.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                layout_price_details.visibility = View.VISIBLE
            }
        })
        // On Android 6.0 and later, a missing CALL_PHONE grant only triggers the permission
        // request with code PHONE_REQUEST; this tap places no call, and a later tap calls once the
        // permission is granted. Below 6.0 the permission is held from install and the call starts
        // at once.
        call_layout.setOnClickListener(View.OnClickListener {
            if (call_no!="") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!canAccessPhonecalls()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(PHONE_PERMS, PHONE_REQUEST)
                        }
                    } else {
                        val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel: $call_no"))
                        // The grant is checked again through ActivityCompat right before the call
                        // intent starts; without it the listener returns quietly.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return@OnClickListener
                        }
                        startActivity(callIntent)
                    }
                } else {
                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel: $call_no")))
                }
            }
        })
        // Follows the same permission flow as call_layout but dials call_driver.
        card_call_driver.setOnClickListener(View.OnClickListener {
            if (call_driver!="") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!canAccessPhonecalls()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(PHONE_PERMS, PHONE_REQUEST)
                        }
                    } else {
                        val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel: $call_driver"))
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return@OnClickListener
                        }
                        startActivity(callIntent)
                    }
                } else {
                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel: $call_driver")))
                }
            }
        })
        // Builds a plain-text summary of the order and passes it to the system share chooser.
        share_order_layout.setOnClickListener(View.OnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            var expectedTime:Date?=null
            // All three formatters use Locale.US, so month names and AM/PM are English whatever
            // the device language.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val sdf1 = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US)
            val sdf2 = SimpleDateFormat("dd MMM yyyy", Locale.US)
            // ExpectedTime is parsed with the first pattern, and expectedTime stays null when
            // parsing fails.
            try {
                expectedTime = sdf.parse(ExpectedTime)
            } catch (e: Exception) {

            }
            var start =""
            var end = ""
            // The shipping window is split at "-". For example, "10:00-12:00" gives start "10:00"
            // and end "12:00". The split needs a hyphen so that index 1 exists.
            var shippingTime = trackOrderList!!.get(0).shippingTime
            if (shippingTime!="") {
                var str = shippingTime!!.split("-")
                start = str[0]
                end = str[1]
            }
            var expect_date = ""
            // Section type 2 shows only the date, with the window on the next line joined by "to"
            // without spaces, for example "10:00to12:00". Any other section type shows date and
            // time in the dd MMM yyyy hh:mm a form.
            if (trackOrderList!!.get(0).sectionType == 2) {
                if (shippingTime!="") {
                    expect_date = sdf2.format(expectedTime) + "\n" + start + "to" + end

                }
                else
                {
                    expect_date = sdf2.format(expectedTime)
                }
            }
            else
            {
                expect_date = sdf1.format(expectedTime)
            }
            // The total passes through Constants.convertToLatinDigits before "SAR" is appended.
            // The other values are inserted as they stand.
            val shareBody = "Example Eats." + "\nOrder No : " + orderNumber + "\nEstimated Time : " + expect_date+ "\nOrder Type : " + orderType + "\nTotal Items : " + totalQty + "\nTotal Amount : " + Constants.convertToLatinDigits(totalPrice) + "SAR " + "\nPayment Mode : " + paymentMode+ "\nThank you for ordering Example Eats. It has been a pleasure serving you. We hope to serve you again soon!"
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sendIntent, "Share"))
        })
        // Asks for confirmation in the current language. A yes in showTwoButtonAlertDialog sets
        // cancel_order and sends the cancel request.
        cancel_order_layout.setOnClickListener(View.OnClickListener {
            if (LanguagePreferences(this).Language() == "En") {
                showTwoButtonAlertDialog (resources.getString(R.string.do_you_want_to_cancel),context.getResources().getString(R.string.app_name),context.getResources().getString(R.string.yes),context.getResources().getString(R.string.no),this)
            } else {
                showTwoButtonAlertDialog (resources.getString(R.string.do_you_want_to_cancel_ar),context.getResources().getString(R.string.app_name_ar),context.getResources().getString(R.string.yes_ar),context.getResources().getString(R.string.no_ar),this)
            }
        })
        // Pull gestures call onRefresh, which reloads through the same path as the first load
        // below.
        swipe_refresh.setOnRefreshListener(this)
        // showing refresh animation before making http call
        swipe_refresh.post {
            swipe_refresh.isRefreshing = true
            loadRecyclerViewData()
        }
        // Branches on the favourite state of the first loaded order. If it is not a favourite yet,
        // a name prompt opens; if it is, the user is asked to confirm removal. Both paths run
        // FavOrderToggleApi with cancel_order false, so the favourite toggle endpoint is used.
        img_star.setOnClickListener {
            if (!trackOrderList!![0].favorite) {
                cancel_order = false
                val builder = AlertDialog.Builder(context)
                val inflater = this@TrackOrderActivity.layoutInflater

                var dialogView: View
                dialogView = if (LanguagePreferences(context).Language()=="En")
                {
                    inflater.inflate(R.layout.insert_fav_order_dialog, null)
                }
                else
                {
                    inflater.inflate(R.layout.insert_fav_order_dialog_ar, null)
                }
                builder.setView(dialogView)
                builder.setCancelable(false)

                val fav_name = dialogView.findViewById<EditText>(R.id.fav_name)
                val yes_button = dialogView.findViewById<TextView>(R.id.txt_yes)
                val no_button = dialogView.findViewById<TextView>(R.id.txt_no)



                // If show() throws a BadTokenException, for example when the window can no longer
                // host a dialog, it is only logged.
                favcustomDialog = builder.create()
                try {
                    favcustomDialog.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                // drop a typed character that is not a letter or a space
                fav_name.afterTextChanged {
                    // The whole text is checked after each edit. When it fails, String.replace
                    // removes every occurrence of the last character; for example, "a1b1" becomes
                    // "ab". setText fires this listener again, and each pass shortens the text, so
                    // the loop ends once the text matches or is empty.
                    val temp = fav_name.text.toString()
                    // Accepted characters are Latin letters, space and the listed Arabic
                    // characters and range. An empty string fails the + quantifier but is left
                    // alone by the isNotEmpty check.
                    if (!temp.matches("^[a-zA-Z اأإءآ\u0621-\u064A]+$".toRegex())) {
                        if (temp.isNotEmpty()) {
                            val char = temp[temp.length - 1]
                            fav_name.setText(temp.replace(char + "", ""))
                        }
                    }
                    // The cursor moves to the end after any change, because setText would
                    // otherwise reset it to the start.
                    fav_name.setSelection(fav_name.text.length)
                }

                // An empty name shows an alert and refocuses the field. Otherwise the name is
                // stored in str_fav_name before the task starts, because onPreExecute reads it
                // into the JSON body.
                yes_button.setOnClickListener {
                    str_fav_name = fav_name.text.toString()
                    if (str_fav_name.length != 0) {
                        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                            FavOrderToggleApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        if (LanguagePreferences(context).Language() == "En") {
                            Constants.showOneButtonAlertDialog (context.getResources().getString(R.string.please_enter_favourite_name),resources.getString(R.string.app_name),resources.getString(R.string.ok),this)
                        } else {
                            Constants.showOneButtonAlertDialog (context.getResources().getString(R.string.please_enter_favourite_name_ar),resources.getString(R.string.app_name_ar),resources.getString(R.string.ok_ar),this)
                        }
                        fav_name.requestFocus()
                    }
                }

                no_button.setOnClickListener {
                    favcustomDialog.dismiss()
                }


                // Sizes the dialog to 85% of the display width with wrapped height; for example, a
                // 1080 px wide display gives 918 px.
                val lp = WindowManager.LayoutParams()
                val window = favcustomDialog.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window!!.attributes)
                val display =windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                lp.width = (size.x*0.85).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } else {
                // The removal confirmation uses the platform AlertDialog with the shared alert
                // layout, and sets its title and text here for each language.
                val builder = android.app.AlertDialog.Builder(this)
                val inflater = this@TrackOrderActivity.layoutInflater

                var dialogView: View
                dialogView = if (LanguagePreferences(context).Language()=="En")
                {
                    inflater.inflate(R.layout.alert_dialog, null)
                }
                else
                {
                    inflater.inflate(R.layout.alert_dialog_ar, null)
                }
                builder.setView(dialogView)
                builder.setCancelable(false)

                val title = dialogView.findViewById(R.id.title) as TextView
                val desc = dialogView.findViewById(R.id.desc) as TextView
                val pos_btn = dialogView.findViewById(R.id.pos_btn) as TextView
                val ngt_btn = dialogView.findViewById(R.id.ngt_btn) as TextView
                val vert_line = dialogView.findViewById<View>(R.id.vert_line) as View

                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    title.text = resources.getString(R.string.app_name)
                    desc.text =  "Do you want to remove this order as favourite?"
                } else {
                    title.text = resources.getString(R.string.app_name_ar)
                    desc.text =  "هل تريد إزالة هذا الطلب من المفضلة ؟"
                }

                val customDialog = builder.create()
                customDialog.show()
                // Confirming sends the toggle request with cancel_order false. The body still
                // carries whatever str_fav_name last held, which may be empty.
                pos_btn.setOnClickListener {
                    cancel_order = false
                    if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                        FavOrderToggleApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language() == "En") {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }

                    customDialog.dismiss()
                }
                ngt_btn.setOnClickListener {
                    customDialog.dismiss()
                }
                val lp = WindowManager.LayoutParams()
                val window = customDialog.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window!!.attributes)
                val display =windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                lp.width = (size.x*0.85).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            }
        }
        // Opens the order rating dialog only when no order rating exists or the first one has
        // value 0; an order already rated above 0 ignores the tap. The first driver rating goes
        // along as the other pair; for example, a driver rating of 4 with comment "ok" becomes
        // rating_text "ok" and rating_value 4.
        rating_order_card.setOnClickListener {
            var rating_text =""
            var rating_value =0
            // The comment is force-unwrapped, so any existing driver rating entry must have a
            // non-null comment.
            if (trackOrderList!![0].driverRating!!.size!=0)
            {
               rating_text =trackOrderList!![0].driverRating!![0].comment!!
                rating_value = trackOrderList!![0].driverRating!![0].value
            }

            if (trackOrderList!![0].orderRating!!.size!=0)
            {
                if (trackOrderList!![0].orderRating!![0].value ==0)
                {
                    val items = trackOrderList!![0].items!!

                    customTrackOrderItemRatingDialog = CustomTrackOrderItemRatingDialog(
                        context,
                        0,
                        items,
                        "OrderRating",rating_text,rating_value,this
                    ).setClickedView(rating_order_card).autoPosition(
                        Auto.AROUND
                    ) as CustomTrackOrderItemRatingDialog
                    customTrackOrderItemRatingDialog.show()
                }
            }
            else
            {
                val items = trackOrderList!![0].items!!

                customTrackOrderItemRatingDialog = CustomTrackOrderItemRatingDialog(
                    context,
                    0,
                    items,
                    "OrderRating",rating_text,rating_value,this
                ).setClickedView(rating_order_card).autoPosition(
                    Auto.AROUND
                ) as CustomTrackOrderItemRatingDialog
                customTrackOrderItemRatingDialog.show()
            }
        }
        // Mirrors the order card: it opens the driver rating dialog unless a first driver rating
        // with a non-zero value exists, and passes the first order rating as the other comment and
        // value.
        driver_rating_card1.setOnClickListener { 
            var rating_text =""
            var rating_value =0
            if (trackOrderList!![0].orderRating!!.size!=0)
            {
                rating_text =trackOrderList!![0].orderRating!![0].comment!!
                rating_value = trackOrderList!![0].orderRating!![0].value
            }

            if (trackOrderList!![0].driverRating!!.size!=0)
            {
                if (trackOrderList!![0].driverRating!![0].value ==0)
                {
                    val items = trackOrderList!![0].items!!

                    customTrackOrderItemRatingDialog = CustomTrackOrderItemRatingDialog(
                        context,
                        0,
                        items,
                        "DriverRating",rating_text,rating_value,this
                    ).setClickedView(driver_rating_card1).autoPosition(
                        Auto.AROUND
                    ) as CustomTrackOrderItemRatingDialog
                    customTrackOrderItemRatingDialog.show()
                }
            }
            else
            {
                val items = trackOrderList!![0].items!!

                customTrackOrderItemRatingDialog = CustomTrackOrderItemRatingDialog(
                    context,
                    0,
                    items,
                    "DriverRating",rating_text,rating_value,this
                ).setClickedView(driver_rating_card1).autoPosition(
                    Auto.AROUND
                ) as CustomTrackOrderItemRatingDialog
                customTrackOrderItemRatingDialog.show()
            }
        }

        // This registration pairs with unregisterReceiver in onDestroy, so broadcasts reach the
        // screen only while it exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(PushNotification,
            IntentFilter("PushNotification") )
        // Requests an in-app review on every creation of this screen, including recreation after a
        // configuration change.
        showRatingPopup()
    }

    /**
     * Requests a ReviewInfo from Play and launches the review flow only if that request succeeded.
     * A failed request is dropped without any message. Play itself decides whether a review dialog
     * actually appears.
     */
    fun showRatingPopup() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _: Task<Void> ->
                    // The API does not report whether a review was made, so the result is ignored.
                }
            }
        }
    }
    /**
     * This is the central reload used by the first layout, pull to refresh, push broadcasts and
     * rating submission. When offline it only shows a toast in the current language and sends
     * nothing.
     */
    fun loadRecyclerViewData() {
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            TrackOrderApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * These are the permissions asked for by both call buttons; PHONE_REQUEST is the request code
     * that accompanies them.
     */
    private val PHONE_PERMS = arrayOf(Manifest.permission.CALL_PHONE)

    private val PHONE_REQUEST = 3
    private fun canAccessPhonecalls(): Boolean {
        return hasPermission(Manifest.permission.CALL_PHONE)
    }

    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED ==
                ActivityCompat.checkSelfPermission(this, perm)
    }

    /**
     * super.onBackPressed() already finishes the activity. The branch then either finishes again
     * or, outside order history, starts MainActivity as a new cleared task.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (order_history)
        {
            finish()
        }
        else {
            val intent = Intent(this@TrackOrderActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }
    /**
     * Builds the body shared by the re-order, favourite toggle and cancel requests. With order_id
     * 42, cancel_order false and name "Lunch" it yields
     * {"OrderId":42,"FavouriteName":"Lunch","RequestBy":2}. With cancel_order true the
     * FavouriteName key is left out.
     */
    private fun prepareFavOrderJson(): String {
        val postObj = JSONObject()
        try {


            postObj.put("OrderId", order_id)
            if (!cancel_order) {
                postObj.put("FavouriteName", str_fav_name)
            }
            postObj.put("RequestBy",2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddressListJson: $postObj")
        return postObj.toString()
    }
    /**
     * Builds the tracking request body; for example, order_id 42 gives
     * {"OrderId":42,"RequestBy":2}.
     */
    private fun prepareTrackOrderJson(): String {
        val postObj = JSONObject()
        try {
            postObj.put("OrderId", order_id)
            postObj.put("RequestBy",2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareTrackOrderJson: $postObj")
        return postObj.toString()
    }

    /**
     * Repeats one request chosen by the flags: re-order first, then favourite toggle, then
     * tracking. The first true flag wins, and with no flag set nothing is sent. Each branch checks
     * connectivity first.
     */
    fun serviceCall()
    {
        if (re_order_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                Re_OrderApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        else if (fav_order_bool)
        {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                FavOrderToggleApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        else if (track_order_bool)
        {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                TrackOrderApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }


    /**
     * Always returns an empty JSON object, "{}", which is sent as the refresh request body.
     */
    private fun prepareRefreshTokenJson(): String {
        val postObj = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: $postObj")
        return postObj.toString()
    }

    /**
     * Builds the two-button confirm dialog used for order cancellation. The caller passes all
     * captions, and the language only picks the layout. The yes button sets cancel_order to true
     * before starting FavOrderToggleApi, so the body omits FavouriteName and the cancel endpoint
     * is called.
     */
    fun showTwoButtonAlertDialog(descriptionStr: String?, titleStr: String?, buttonStr: String?,buttonStr_no: String?, context: Activity) {

        val layoutInflater = context.layoutInflater
        val builder = android.app.AlertDialog.Builder(context)
        val dialogView: View =
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    layoutInflater.inflate(R.layout.alert_dialog, null)
                } else {
                    layoutInflater.inflate(R.layout.alert_dialog_arabic, null)
                }
        builder.setView(dialogView)
        builder.setCancelable(false)

        val title = dialogView.findViewById(R.id.title) as TextView
        val desc = dialogView.findViewById(R.id.desc) as TextView
        val pos_btn = dialogView.findViewById(R.id.pos_btn) as TextView
        val ngt_btn = dialogView.findViewById(R.id.ngt_btn) as TextView
        val vert_line = dialogView.findViewById<View>(R.id.vert_line) as View


        title.text = titleStr
        pos_btn.text = buttonStr
        ngt_btn.text = buttonStr_no
        desc.text = descriptionStr

        val customDialog = builder.create()
        customDialog.show()

        // The dialog is dismissed first, so it closes even when the device is offline and no
        // request is sent.
        pos_btn.setOnClickListener {
            customDialog.dismiss()
            cancel_order =true
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                FavOrderToggleApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        ngt_btn.setOnClickListener { customDialog.dismiss() }
        val lp = WindowManager.LayoutParams()
        val window = customDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window!!.attributes)
        // Width is 85% of the given activity's display width, measured the same way as the
        // favourite dialogs.
        val display = context.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        lp.width = (size.x*0.85).toInt()
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

    }

    override fun onMapReady(googleMap: GoogleMap) {
    }
    /**
     * Turns on the spinner explicitly before reloading.
     */
    override fun onRefresh() {
        swipe_refresh.isRefreshing = true
        loadRecyclerViewData()
    }
    /**
     * Reloads after a rating is submitted. The rating dialogs receive this activity as their last
     * constructor argument.
     */
    fun itemRatingSubmited()
    {
        loadRecyclerViewData()
    }
    /**
     * Fetches tracking data. The body is built in onPreExecute on the main thread. doInBackground
     * only creates and enqueues the Retrofit call, which runs asynchronously and delivers its
     * result to TrackOrderCallback along with this activity. The task's own result is always null.
     */
    inner class TrackOrderApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareTrackOrderJson()

        }
        override fun doInBackground(vararg params: String): String? {
            // ApiClient.client is force-unwrapped, so it must already be set up before any task
            // runs.
            val api = ApiClient.client!!.create(APIInterface::class.java)

            val track_order: Call<TrackOrderList> =
                    api.getTrackOrder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
            track_order.enqueue(TrackOrderCallback(this@TrackOrderActivity))
            return null
        }

    }
    /**
     * Shows a non-cancelable progress dialog at 45% of the display width (486 px on a 1080 px wide
     * display), then enqueues the re-order call. The task itself goes to ReOrderCallback, so that
     * callback can reach this task's customDialog.
     */
    inner class Re_OrderApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The re-order request reuses the favourite body builder, so the cancel_order and
            // str_fav_name values at this moment shape its JSON.
            inputStr = prepareFavOrderJson()
            val builder = AlertDialog.Builder(context)
            val inflater = this@TrackOrderActivity.layoutInflater
            val dialogView: View
            dialogView = if (LanguagePreferences(this@TrackOrderActivity).Language() == "En") {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder.setView(dialogView)
            builder.setCancelable(false)


            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window!!.attributes)
            val display =windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            lp.width = (size.x * 0.45).toInt()
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp

        }

        override fun doInBackground(vararg params: String): String? {
            val api = ApiClient.client!!.create(APIInterface::class.java)
            val order_reorder: Call<LogoutList> =
                    api.getReOrder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
            order_reorder.enqueue(ReOrderCallback(this@TrackOrderActivity, this))
            return null
        }

    }
    /**
     * Uses the same progress dialog as Re_OrderApi. The body comes from prepareFavOrderJson in
     * onPreExecute, and the endpoint is chosen later in doInBackground from cancel_order.
     */
    inner class FavOrderToggleApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareFavOrderJson()
            val builder = AlertDialog.Builder(context)
            val inflater = this@TrackOrderActivity.layoutInflater

            val dialogView: View
            dialogView = if (LanguagePreferences(this@TrackOrderActivity).Language()=="En")
            {
                inflater.inflate(R.layout.progress_bar_alert, null)
            }
            else
            {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder.setView(dialogView)
            builder.setCancelable(false)


            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window!!.attributes)
            val display =windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            lp.width = (size.x * 0.45).toInt()
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp

        }

        override fun doInBackground(vararg params: String): String? {
            val api = ApiClient.client!!.create(APIInterface::class.java)
            val fav_order: Call<FavOrderToggleList>
                      // cancel_order is read here on the worker thread, after onPreExecute built
                      // inputStr from the same flag. Both reads must see one value, or the body
                      // and the endpoint disagree. True calls the cancel endpoint; false calls the
                      // favourite toggle.
                      if (cancel_order) {
                          fav_order= api.getCancelOrder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
                      }
                else
                      {
                          fav_order= api.getToggleFav(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
                      }
             // The task goes to FavOrderToggleCallback along with the activity, so that callback
             // can reach this task's customDialog.
             fav_order.enqueue(FavOrderToggleCallback(this@TrackOrderActivity, this))
            return null
        }

    }
    /**
     * Sends the stored refresh token together with the empty JSON body. The whole dialog setup is
     * wrapped in a try, so an exception there is swallowed and the request still goes out.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                val builder = AlertDialog.Builder(context)
                val inflater = this@TrackOrderActivity.layoutInflater

                val dialogView: View
                dialogView = if (LanguagePreferences(this@TrackOrderActivity).Language()=="En")
                {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                }
                else
                {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder.setView(dialogView)
                builder.setCancelable(false)


                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window!!.attributes)
                val display =windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                lp.width = (size.x * 0.45).toInt()
                lp.height =  WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {

            }

        }

        override fun doInBackground(vararg params: String): String? {
            val api = ApiClient.client!!.create(APIInterface::class.java)
            // refreshToken() is force-unwrapped, so this throws on the worker thread when no token
            // is stored.
            val access_token = UserPreferences(this@TrackOrderActivity).refreshToken()!!
            val fav_order: Call<RefreshTokenList> =
                    api.getRefreshToken(access_token,RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!
            fav_order.enqueue(TrackOrderRefreshTokenCallback(this@TrackOrderActivity, this))
            return null
        }

    }

    /**
     * Unregistering before super.onDestroy stops later broadcasts from triggering reloads for a
     * destroyed screen.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(PushNotification)
        super.onDestroy()
    }

    /**
     * Acts once per SignIn flag, which is reset to false right away. Only when re_order_cart is
     * also set and the user is logged in are the order type and menu selection cleared and
     * CartActivity opened. A resume without the SignIn flag just clears re_order_cart.
     */
    override fun onResume() {
        super.onResume()
        // SignIn() is force-unwrapped, so a null preference value throws here.
        if ( LanguagePreferences(context).SignIn()!!) {
            LanguagePreferences(context).SignIn(false)
            if (re_order_cart) {
                re_order_cart = false
                if (UserPreferences(context).checkLoginStatus()) {
                    // The stored order type and menu details are reset to zeros and empty strings
                    // before the cart opens.
                    LanguagePreferences(context).OrderTypeData(0,0)
                    LanguagePreferences(context).MenuDetailsData("",0,"", "",0,"", "")
                    val intent = Intent(context, CartActivity::class.java)
                    context.startActivity(intent)
                }
            }
        } else {
            re_order_cart = false
        }
    }
}
