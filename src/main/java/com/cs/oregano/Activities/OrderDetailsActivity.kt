/*
 * Shows one order's details, taking the order id and several flags from the launching Intent and
 * binding a large set of views, and fetches the order each time the activity resumes, from the
 * live or the archive endpoint depending on isarchive. Every network request is an AsyncTask
 * subclass: onPreExecute builds any JSON body and shows a progress dialog, and doInBackground only
 * enqueues a Retrofit call whose response goes to a separate callback class that receives both the
 * activity and the task. Click handlers start the favourite toggle, reorder, card change and
 * rating dialogs. The *_bool flags record which request serviceCall should repeat. The rating and
 * retry code index orderDetailsLists[0], so they need at least one entry there first.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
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
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.OrderDetailsArchiveListAdapter
import com.cs.oregano.Adapters.OrderDetailsListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomItemRatingDialog
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.OrderDetailsArchiveList
import com.cs.oregano.Models.OrderDetailsList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.NetworkUtil
import com.lovejjfg.shadowcircle.CircleImageView
import com.xujiaji.happybubble.Auto

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderDetailsActivity : AppCompatActivity() {
    /**
     * Order entries for this screen. Every read in this file uses index 0 and unwraps it with !!,
     * so an empty list makes those reads throw IndexOutOfBoundsException.
     */
    var orderDetailsLists: ArrayList<OrderDetailsList.DataEntity>? = ArrayList()
    var  freqOptionLists: ArrayList<OrderDetailsList.FrequencyOptions>? = ArrayList()
    /**
     * Entries for an archived order, kept apart from orderDetailsLists because the archive
     * endpoint returns its own model type.
     */
    var  orderDetailsArchiveLists: ArrayList<OrderDetailsArchiveList.DataEntity>? = ArrayList()

    var call_driver:String = ""
    var frequency_id:String = ""
    var morder_id :String = ""
    var driverName :String = ""
    var ordertype : String = ""
    /**
     * Favourite name typed in the add-favourite dialog. prepareFavOrderJson reads it when a
     * FavOrderToggleApi starts, so the remove path sends whatever value it holds at that moment,
     * which is empty unless a name was typed earlier.
     */
    var str_fav_name:String = ""
    /**
     * Taken from the "value1" Intent extra, which defaults to 0 when it is absent.
     */
    var value1 : Int = 0
    /**
     * When false, OrderdetailsApi skips its progress dialog for one run and then sets this back to
     * true. itemRatingSubmited clears it so that a reload after rating shows no spinner.
     */
    var loader: Boolean = true
    /**
     * Checked in onResume only when the sign-in flag is set. It is cleared before the cart opens,
     * so the cart is opened at most once per sign-in.
     */
    var view_cart: Boolean = false
    /**
     * Chooses what tapping img_fav1 does: false asks for a name to add the order as a favourite,
     * true asks to confirm removal. Both paths send the same toggle request.
     */
    var favourite: Boolean = false
    /**
     * Chooses the archive endpoint (OrderdetailsarchiveApi) over the live one in onResume and
     * itemRatingSubmited. It stays false when the extra is absent.
     */
    var isarchive: Boolean = false
    var isretry: Boolean = false
    var onresume: Boolean = false

    /**
     * Flags that tell serviceCall which request to repeat. serviceCall tests them in a fixed order
     * and runs only the first one that is true.
     */
    var re_order_bool: Boolean = false
    var order_details_bool: Boolean = false
    var order_details_archive_bool: Boolean = false
    var fav_order_bool: Boolean = false
    var retry_bool: Boolean = false
    /**
     * Passed unchanged to ManageCardActivity together with the order id when the change-card row
     * is tapped.
     */
    var isSubscription: Boolean = false
    var subscriptionId:Int = 0


    /**
     * The add-favourite name dialog. It is kept in a field so that the No button, which is wired
     * after creation, can dismiss it. It is assigned only on the add path, so reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var favcustomDialog: Dialog




    /**
     * Set to this in onCreate before any listener is registered. Because it is lateinit, any use
     * before that assignment throws.
     */
    lateinit var context: Context

    lateinit var back_btn: ImageView
    lateinit var order_details_list: RecyclerView


    /**
     * Rebuilt on every rating tap, so it always refers to the most recently opened rating dialog.
     */
    lateinit var customItemRatingDialog: CustomItemRatingDialog
    lateinit var orderDetailsListAdapter: OrderDetailsListAdapter
    lateinit var orderDetailsArchiveListAdapter: OrderDetailsArchiveListAdapter


    lateinit var txt_invoice_no: TextView
    lateinit var txt_order_status: TextView
    lateinit var txt_qty: TextView
    lateinit var txt_exp_time: TextView
    lateinit var txt_exp_time1: TextView
    lateinit var txt_address: TextView
    lateinit var txt_table_no: TextView
    lateinit var txt_price: TextView
    lateinit var rating: TextView
    lateinit var subscribe_frequency: TextView
    lateinit var txt_type: TextView
    lateinit var freq_view: View
    lateinit var bottom_view: View
    lateinit var net_amount_view: View
    lateinit var total_price_view: View
    lateinit var subscription_freq_layout: RelativeLayout
    lateinit var rating_layout: LinearLayout

    lateinit var img_rating1: ImageView
    lateinit var img_rating2: ImageView
    lateinit var img_rating3: ImageView
    lateinit var img_rating4: ImageView
    lateinit var img_rating5: ImageView


    lateinit var img_driver: CircleImageView
    lateinit var txt_driver_name: TextView
    lateinit var driver_remarks: TextView
    lateinit var img_fav: ImageView
    lateinit var img_fav1: ImageView
    lateinit var unfav_img: TextView

    lateinit var img_filter: ImageView
    lateinit var img_payment: ImageView
    lateinit var rating_view: View
    lateinit var rating_layout1: RelativeLayout
    lateinit var wallet_layout: RelativeLayout
    lateinit var delivery_layout: RelativeLayout
    lateinit var fav_name_layout: RelativeLayout
    lateinit var  coupon_discount_layout: RelativeLayout
    lateinit var vat_layout: RelativeLayout
    lateinit var total_amount_layout: RelativeLayout
    lateinit var  net_amount_layout: RelativeLayout
    lateinit var  net_amount_layout1: RelativeLayout
    lateinit var pay_method: TextView
    lateinit var txt_order_type: TextView
    lateinit var txt_total_amount: TextView
    lateinit var txt_delivery_chargers: TextView
    lateinit var delivery_charges: TextView
    lateinit var txt_vat_per: TextView
    lateinit var txt_vat_changers: TextView
    lateinit var txt_net_amount: TextView
    lateinit var flat_dic: TextView
    lateinit var txt_net_amount1: TextView
    lateinit var txt_wallet: TextView
    lateinit var txt_coupon_discount : TextView
    lateinit var main_layout1: RelativeLayout
    lateinit var coupon_discount: TextView
    lateinit var txt_order_again: TextView
    lateinit var txt_change_card: TextView
    lateinit var order_again_layout: LinearLayout
    lateinit var change_card_layout: LinearLayout
    lateinit var bottom_bar: LinearLayout


    lateinit var sub_order_type_layout: LinearLayout
    lateinit var car_details_layout: LinearLayout
    lateinit var txt_sub_order_type: TextView
    lateinit var txt_vehicle_no: TextView
    lateinit var txt_car_brand: TextView
    lateinit var txt_car_color: TextView

    lateinit var driver_details_layout: LinearLayout
    lateinit var  driver_remarks_layout: LinearLayout
    lateinit var driver_rating: TextView
    lateinit var driver_rating_card: CardView

    lateinit var rate_layout: LinearLayout
    lateinit var rating_order_layout: LinearLayout
    lateinit var rating_order_card: CardView
    lateinit var rating_order: TextView
    lateinit var driver_rating_layout1: LinearLayout
    lateinit var driver_rating_card1: CardView
    lateinit var driver_rating1: TextView
    lateinit var item_rating_layout1: RelativeLayout
    lateinit var tableno_layout: RelativeLayout
    lateinit var item_rating: TextView

    lateinit var main_layout: LinearLayout

       /**
        * Chooses the English or Arabic layout, reads the Intent extras, binds the views and
        * registers the click listeners. Data loading is left to onResume.
        */
       override fun onCreate(savedInstanceState: Bundle?) {
           super.onCreate(savedInstanceState)
             // Any language value other than exactly "En" selects the Arabic layout, so each id
             // looked up below is read from that layout in that case.
             if (LanguagePreferences(this).Language()=="En"){
                 setContentView(R.layout.activity_order_details_new)

             }else{
                 setContentView(R.layout.activity_order_details_new_ar)
             }


        // Both extras are required. If either is missing, !! throws NullPointerException and
        // onCreate fails before any view is bound.
        morder_id = intent.getStringExtra("orderId")!!
        driverName = intent.getStringExtra("DriverName")!!
        value1 = intent.getIntExtra("value1",0)
        favourite = intent.getBooleanExtra("favourite", false)

           // getBooleanExtra already returns false for a missing key. The catch also forces false
           // if reading the extras throws.
           try {
               isarchive = intent.getBooleanExtra("isarchive", false)

           }catch (e:Exception){
               isarchive = false

           }



        // Assigned before the listeners below, which use context for dialogs, preferences and
        // Intents.
        context = this

        back_btn = findViewById(R.id.back_btn)
         order_details_list = findViewById(R.id.order_details_list)
         main_layout1 = findViewById(R.id.main_layout1)

       txt_invoice_no = findViewById(R.id.txt_invoice_no)
       txt_exp_time = findViewById(R.id.txt_exp_time)
       txt_exp_time1 = findViewById(R.id.txt_exp_time1)
       txt_address = findViewById(R.id.txt_address)
       txt_price = findViewById(R.id.txt_price)
       txt_order_status = findViewById(R.id.txt_order_status)
       txt_qty = findViewById(R.id.txt_qty)
       rating = findViewById(R.id.rating)
      subscribe_frequency = findViewById(R.id.subscribe_frequency)
           txt_type = findViewById(R.id.txt_type)
        freq_view = findViewById(R.id.freq_view)
        bottom_view = findViewById(R.id.bottom_view)
        net_amount_view = findViewById(R.id.net_amount_view)
        total_price_view = findViewById(R.id.total_price_view)
      subscription_freq_layout = findViewById(R.id.subscription_frequency_layout)
          rating_layout = findViewById(R.id.rating_layout)
          img_rating1 =findViewById(R.id.img_rating1)
          img_rating2 = findViewById(R.id.img_rating2)
          img_rating3 = findViewById(R.id.img_rating3)
          img_rating4 = findViewById(R.id.img_rating4)
          img_rating5 = findViewById(R.id.img_rating5)
          img_fav = findViewById(R.id.img_fav)
          img_fav1 = findViewById(R.id.img_fav1)
          unfav_img = findViewById(R.id.unfav_img)
           img_filter = findViewById(R.id.img_filter)
           img_payment = findViewById(R.id.img_payment)
           rating_view = findViewById(R.id.rating_view)
           rating_layout1 = findViewById(R.id.rating_layout1)
            wallet_layout = findViewById(R.id.wallet_layout)
           delivery_layout = findViewById(R.id.delivery_layout)
           fav_name_layout = findViewById(R.id.fav_name_layout)
            coupon_discount_layout = findViewById(R.id.coupon_discount_layout)
          vat_layout = findViewById(R.id.vat_layout)
           total_amount_layout = findViewById(R.id.total_amount_layout)
          net_amount_layout = findViewById(R.id.net_amount_layout)
          net_amount_layout1  = findViewById(R.id.net_amount_layout1)
          pay_method = findViewById(R.id.pay_method)
           txt_order_type = findViewById(R.id.txt_order_type)
           txt_total_amount = findViewById(R.id.txt_total_amounts)
           txt_delivery_chargers = findViewById(R.id.txt_delivery_change)
           delivery_charges = findViewById(R.id.delivery_charges)
           txt_vat_per = findViewById(R.id.txt_vat_pers)
           txt_vat_changers = findViewById(R.id.txt_vat)
           txt_net_amount = findViewById(R.id.txt_net_amounts)
           flat_dic = findViewById(R.id.flat_dic)
           txt_net_amount1 = findViewById(R.id.txt_net_amounts1)
              txt_wallet = findViewById(R.id.txt_wallet)
            txt_coupon_discount = findViewById(R.id.txt_coupon_discount)
            coupon_discount = findViewById(R.id.coupon_discount)
         txt_order_again = findViewById(R.id.txt_order_again)
         txt_change_card = findViewById(R.id.txt_change_card)
        order_again_layout = findViewById(R.id.order_again_layout)
        change_card_layout = findViewById(R.id.change_card_layout)
        bottom_bar = findViewById(R.id.bottom_bar)
     sub_order_type_layout = findViewById(R.id.sub_order_type_layout)
      car_details_layout = findViewById(R.id.car_details_layout)
         txt_sub_order_type = findViewById(R.id.txt_sub_order_type)
        txt_vehicle_no = findViewById(R.id.txt_vehicle_no)
         txt_car_brand = findViewById(R.id.txt_car_brand)
        txt_car_color = findViewById(R.id.txt_car_color)
     driver_details_layout = findViewById(R.id.driver_details_layout)
         driver_remarks_layout = findViewById(R.id.driver_remarks_layout)
         img_driver = findViewById(R.id.img_driver)
         txt_driver_name = findViewById(R.id.txt_driver_name)
         driver_remarks = findViewById(R.id.driver_remarks)
          driver_rating = findViewById(R.id.driver_rating)
         driver_rating_card  = findViewById(R.id.driver_rating_card)
       rate_layout = findViewById(R.id.rate_layout)
        rating_order_layout = findViewById(R.id.rating_order_layout)
        rating_order_card  = findViewById(R.id.rating_order_card)
      rating_order = findViewById(R.id.rating_order)
        driver_rating_layout1 = findViewById(R.id.driver_rating_layout1)
        driver_rating_card1  = findViewById(R.id.driver_rating_card1)
     driver_rating1 = findViewById(R.id.driver_rating1)
        rating_view  = findViewById(R.id.rating_view)
        rating_layout1  = findViewById(R.id.rating_layout1)
        item_rating_layout1 = findViewById(R.id.item_rating_layout1)
      item_rating = findViewById(R.id.item_rating)
       txt_table_no = findViewById(R.id.txt_table_no)
       tableno_layout = findViewById(R.id.tableno_layout)
       main_layout = findViewById(R.id.main_layout)

    // One button handles both directions of the favourite toggle. Adding first collects a
    // non-empty name, while removing only asks for confirmation. Both paths check connectivity and
    // then run FavOrderToggleApi.
    img_fav1.setOnClickListener {
        if (!favourite) {
            val dialog: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            val dialogView: View
            if (LanguagePreferences(this@OrderDetailsActivity.context).Language()=="En"){
                 dialogView = inflater.inflate(R.layout.insert_fav_order_dialog, null)

            }else{
                dialogView = inflater.inflate(R.layout.insert_fav_order_dialog_ar, null)
            }
            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            val fav_name = dialogView.findViewById(R.id.fav_name) as EditText
            val yesButton = dialogView.findViewById(R.id.txt_yes) as TextView
            val noButton = dialogView.findViewById(R.id.txt_no) as TextView

            val alertDialog = dialog.create()
            favcustomDialog = alertDialog
            // show() throws BadTokenException when the activity window is no longer valid, for
            // example while it is finishing. The exception is logged and the code after it still
            // runs.
            try {
                favcustomDialog.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            // Keeps str_fav_name updated on each edit. The Yes handler reads the field again
            // anyway, so the text present at the tap is what gets sent.
            fav_name.afterTextChanged {
                str_fav_name = fav_name.text.toString()
            }

            yesButton.setOnClickListener {
                str_fav_name =  fav_name.text.toString()
                // A blank name shows a one-button alert and returns focus to the field. A
                // non-empty name is sent only if NetworkUtil reports a connection.
                when {
                    str_fav_name.isNotEmpty() -> {
                        // Connectivity is judged by comparing NetworkUtil's status text, ignoring
                        // case, with "Not connected to Internet". Any other status counts as
                        // online.
                        if (!(NetworkUtil.getConnectivityStatusString(this.context)).equals("Not connected to Internet", ignoreCase = true)) {
                             FavOrderToggleApi().execute()
                        } else {
                            if (LanguagePreferences(this.context).Language().equals("En", true)) {
                                Toast.makeText(this.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    else -> {
                        val title: String
                        val desc: String
                        val button: String
                        if (LanguagePreferences(this.context).Language()=="En") {
                            title = this.context.resources.getString(R.string.app_name)
                            desc = this.context.resources.getString(R.string.please_enter_favourite_name)
                            button =  this.context.resources.getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(desc, title, button, this)
                        } else {
                            title =  this.context.resources.getString(R.string.app_name_ar)
                            desc =  this.context.resources.getString(R.string.please_enter_favourite_name_ar)
                            button =  this.context.resources.getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(desc, title, button, this)
                        }
                        fav_name.requestFocus()
                    }
                }
            }


            noButton.setOnClickListener { favcustomDialog.dismiss() }
            // Sets the dialog to 85% of the display width with wrap-content height and a
            // transparent background. On a 1080-px-wide display the width is (1080 * 0.85).toInt()
            // = 918 px.
            val WMLP = WindowManager.LayoutParams()
            var mwindow = favcustomDialog.window
            mwindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WMLP.copyFrom(mwindow!!.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            WMLP.width = (width * 0.85).toInt()
            WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
            mwindow!!.attributes = WMLP
        } else {

            // The remove path uses the framework android.app.AlertDialog builder, while the add
            // path uses the appcompat one.
            val dialog = android.app.AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogView: View
            if (LanguagePreferences(this@OrderDetailsActivity.context).Language()=="En")
            {
                dialogView = inflater.inflate(R.layout.alert_dialog, null)
            }
            else {
                dialogView = inflater.inflate(R.layout.alert_dialog_ar, null)
            }

            dialog.setView(dialogView)
            dialog.setCancelable(false)
            val title = dialogView.findViewById(R.id.title) as TextView
            val desc = dialogView.findViewById(R.id.desc) as TextView
            val ok = dialogView.findViewById(R.id.pos_btn) as TextView
            val cancel = dialogView.findViewById(R.id.ngt_btn) as TextView
            val vert_line =  dialogView.findViewById(R.id.vert_line) as View

            // The title comes from resources, but the question text is set as a literal string in
            // each language.
            if (LanguagePreferences(this@OrderDetailsActivity.context).Language().equals("En", true)) {
                title.text = resources.getString(R.string.app_name)
                desc.text = "Do you want to remove this order as favourite?"

            } else {
                title.text = resources.getString(R.string.app_name_ar)
                desc.text = "هل تريد إزالة هذا الطلب من المفضلة ؟"

            }

            val alertDialog = dialog.create()
            alertDialog.show()

            // The confirm dialog closes after the tap whether or not a request was sent. When
            // offline, only the toast appears.
            ok.setOnClickListener {
                if (!(NetworkUtil.getConnectivityStatusString(this)).equals("Not connected to Internet", ignoreCase = true)) {
                    FavOrderToggleApi().execute()
                } else {
                    if (LanguagePreferences(this).Language()=="En") {
                        Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
                alertDialog.dismiss()
            }
            cancel.setOnClickListener { alertDialog.dismiss() }
            val WMLP = WindowManager.LayoutParams()
            var mwindow = alertDialog.window

            mwindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WMLP.copyFrom(mwindow!!.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            WMLP.width = (width * 0.85).toInt()
            WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
            mwindow!!.attributes = WMLP
        }
    }


           back_btn.setOnClickListener {
           finish()
    }




           // Opens the order-rating dialog when no rating entry exists, or when the first entry's
           // value is 0. When a rating with a non-zero value already exists, the tap does nothing.
           // The items of orderDetailsLists[0] are passed to the dialog.
           rating_order_layout.setOnClickListener {

            if(orderDetailsLists!![0]!!.orderRatings!!.size!=0){
                if (orderDetailsLists!![0]!!.orderRatings!![0].value==0){

                   customItemRatingDialog = CustomItemRatingDialog(context,0,orderDetailsLists!![0]!!.items!!, "OrderRating","",0,this).setClickedView(rating_order_card).autoPosition(Auto.AROUND)
                    customItemRatingDialog.show()
                }

            }else{

                customItemRatingDialog = CustomItemRatingDialog(context,0,orderDetailsLists!![0]!!.items!!, "OrderRating","",0,this).setClickedView(rating_order_card).autoPosition(Auto.AROUND)
                customItemRatingDialog.show()
            }
           }

        // The driver dialog also receives the current order rating comment and value, or "" and 0
        // when there is no order rating. It opens under the same rule as the order rating: no
        // entry, or a first entry whose value is 0.
        driver_rating_card1.setOnClickListener {
             var text = ""
            var rating = 0
           if(orderDetailsLists!![0]!!.orderRatings!!.size!=0){
          // comment is unwrapped with !!, so an order rating that has a null comment makes this
          // tap throw.
          text = orderDetailsLists!![0]!!.orderRatings!![0].comment!!
          rating = orderDetailsLists!![0]!!.orderRatings!![0].value
           }

            if( orderDetailsLists!![0]!!.driverRatings!!.size!=0){
                if (orderDetailsLists!![0]!!.driverRatings!![0].value==0){

                   customItemRatingDialog = CustomItemRatingDialog(context,0,orderDetailsLists!![0]!!.items!!, "DriverRating",text,rating,this).setClickedView(driver_rating_card1).autoPosition(Auto.AROUND)
                    customItemRatingDialog.show()
                }

            }else{
                customItemRatingDialog = CustomItemRatingDialog(context,0,orderDetailsLists!![0]!!.items!!, "DriverRating",text,rating,this).setClickedView(driver_rating_card1).autoPosition(Auto.AROUND)
                customItemRatingDialog.show()
            }
           }


               // Hands the subscription flag, the subscription id and the order id to the card
               // screen. onResume reloads the order on return, so any change made there appears
               // here.
               change_card_layout.setOnClickListener {
                         val intent = Intent(context,ManageCardActivity::class.java)
                   intent.putExtra("isSubscription",isSubscription)
                   intent.putExtra("subscriptionId",subscriptionId)
                   intent.putExtra("orderId",morder_id)
                         context.startActivity(intent)
               }

       // Runs the reorder request only when NetworkUtil reports a connection. Otherwise it shows
       // the language-specific connection toast.
       order_again_layout.setOnClickListener {
           if (!(NetworkUtil.getConnectivityStatusString(this.context)).equals("Not connected to Internet", ignoreCase = true)) {
               Re_OrderApi().execute()

           } else {
               if (LanguagePreferences(this.context).Language().equals("En", true)) {
                   Toast.makeText(this.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
               } else {
                   Toast.makeText(this.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
               }
           }
       }


}

    /**
     * Reloads the order on every resume, including the first one after onCreate, so the screen
     * also refreshes after the user comes back from the card or cart screens.
     */
    override fun onResume() {
        super.onResume()

            // No fetch is started when morder_id is empty.
            if (!morder_id.equals("")) {
                if (isarchive) {
                    OrderdetailsarchiveApi().execute()
                } else {
                    OrderdetailsApi().execute()
                }
        }

        // The sign-in flag is a one-shot signal and is reset before it is acted on. With view_cart
        // set and the user logged in, the stored order-type and menu values are overwritten with
        // zeros and blanks, and then the cart opens.
        if (LanguagePreferences(this).SignIn()!!) {
            LanguagePreferences(this).SignIn(false)
            if (view_cart) {
                view_cart=false
                if (UserPreferences(context).checkLoginStatus()) {

                    LanguagePreferences(context).OrderTypeData(0,0)
                    LanguagePreferences(context).MenuDetailsData("",0,"","",0,"","")

                    val intent = Intent(context, CartActivity::class.java)
                    context.startActivity(intent)

                }
            }
        }else{
            // Without the sign-in flag, a pending cart request is dropped so that it cannot fire
            // on a later resume.
            view_cart=false
        }

    }


    /**
     * Loads the live order. onPreExecute runs on the UI thread and shows a spinner. doInBackground
     * only enqueues the Retrofit call, so it returns at once. The task itself is passed to
     * OrderDetailsCallback, which gives that callback access to customDialog.
     */
    inner class  OrderdetailsApi : AsyncTask<String, Int, String>() {

        /**
         * The spinner shown by onPreExecute. It stays null when loader was false, so the callback
         * may receive a task without a dialog.
         */
        var customDialog: AlertDialog? = null


        override fun onPreExecute() {
            super.onPreExecute()
            if (loader) {

                val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
                val inflater = layoutInflater
                val dialogView: View
                if (LanguagePreferences(this@OrderDetailsActivity).Language() == "En") {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }

                dialog.setView(dialogView)
                dialog.setCancelable(false)
                val alertDialog = dialog.create()
                customDialog = alertDialog!!
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val WMLP = WindowManager.LayoutParams()
                var window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                WMLP.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // The spinner is 45% of the display width, for example (1080 * 0.45).toInt() = 486
                // px.
                WMLP.width = (width * 0.45).toInt()
                WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = WMLP
            }else{
                // Restores the default, so only the one fetch that follows a rating submission is
                // silent.
                loader=true

            }
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)

            val call = apiService.getorderdetails(morder_id.toString())

            Log.i("TAG", "doInBackground: " + morder_id)


            // enqueue runs the request asynchronously and delivers the result on Retrofit's
            // callback executor. The null return leaves AsyncTask's onPostExecute with nothing to
            // do.
            call!!.enqueue(OrderDetailsCallback(this@OrderDetailsActivity, this))

            return null
        }
    }

    /**
     * Archive counterpart of OrderdetailsApi. It always shows the spinner and never reads or
     * resets loader, so after itemRatingSubmited on an archived order, loader remains false.
     */
    inner class  OrderdetailsarchiveApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null


        override fun onPreExecute() {
            super.onPreExecute()

                val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
                val inflater = layoutInflater
                val dialogView: View
                if (LanguagePreferences(this@OrderDetailsActivity).Language() == "En") {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }

                dialog.setView(dialogView)
                dialog.setCancelable(false)
                val alertDialog = dialog.create()
                customDialog = alertDialog!!
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val WMLP = WindowManager.LayoutParams()
                var window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                WMLP.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                WMLP.width = (width * 0.45).toInt()
                WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = WMLP
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)

            val call = apiService.getorderdetailsArchive(morder_id.toString())

            Log.i("TAG", "doInBackground: " + morder_id)


            // The archive response is handled by its own callback type, matching the separate
            // archive model list.
            call!!.enqueue(OrderDetailsArchiveCallback(this@OrderDetailsActivity, this))

            return null
        }
    }


//**************  Favourite API
    inner class  FavOrderToggleApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null

        var customDialog: AlertDialog? = null


        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareFavOrderJson()
            val dialog: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            val dialogView: View
            if (LanguagePreferences(this@OrderDetailsActivity.context).Language() == "En") {
                dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            val alertDialog = dialog.create()
            customDialog = alertDialog!!
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val WMLP = WindowManager.LayoutParams()
            var window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WMLP.copyFrom(window!!.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            WMLP.width = (width * 0.45).toInt()
            WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = WMLP
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)

            // Sends the prepared JSON string as an application/json body. inputStr is always set
            // in onPreExecute, which AsyncTask runs before doInBackground.
            val body =   RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)

            val call = apiService.getToggleFav( body)

            call!!.enqueue(OrderDetailsFavOrderToggleCallback(this@OrderDetailsActivity, this))
            return null
        }
    }


//////  Retry Payment API

    inner class  RetryApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRetryJson()


            val dialog: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            val dialogView: View
            if (LanguagePreferences(this@OrderDetailsActivity).Language() == "En") {
                dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            val alertDialog =  dialog.create()
            customDialog = alertDialog!!
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val WMLP = WindowManager.LayoutParams()
            var window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WMLP.copyFrom(window!!.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            WMLP.width = (width * 0.45).toInt()
            WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = WMLP
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)

            val body =  RequestBody.create(
                "application/json".toMediaTypeOrNull(),
                inputStr!!
            )

            val call = apiService.getrecurringPayment(body)
            call!!.enqueue(OrderDetailsRetryPaymentCallback(this@OrderDetailsActivity, this))
            return null
        }
    }

    /**
     * Requests a new token. The body is always the empty JSON object "{}" from
     * prepareRefreshTokenJson, and the stored refresh token is passed separately as the first
     * argument of getRefreshToken.
     */
    inner class  RefreshTokenApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null


        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()

            // Any exception while building or sizing the spinner is swallowed, so the token
            // request in doInBackground still runs.
            try{

                val dialog: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                val dialogView: View
                if (LanguagePreferences(this@OrderDetailsActivity).Language() == "En") {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                dialog!!.setView(dialogView)
                dialog.setCancelable(false)
                val alertDialog = dialog.create()
                customDialog = alertDialog!!
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val WMLP = WindowManager.LayoutParams()
                var window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                WMLP.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                WMLP.width = (width * 0.45).toInt()
                WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = WMLP
            } catch (e: Exception) {
            }


        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // Throws NullPointerException when no refresh token is stored, before any request is
            // made.
            var bearerToken = UserPreferences(this@OrderDetailsActivity).refreshToken()!!
            val body =RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            val call = apiService.getRefreshToken(bearerToken,body)

            call!!.enqueue(OrderDetailsRefreshTokenCallback(this@OrderDetailsActivity, this))

            return null
        }
    }



    /**
     * Reruns whichever request is flagged. OrderDetailsReOrderCallback hands the text
     * "serviceCall()" to its retry dialog, so this name must stay in step with that string. The
     * flags are checked in a fixed order: retry, details, archive, reorder, favourite. Only the
     * first one that is true runs, even when several are set.
     */
    fun serviceCall() {
    if (retry_bool) {
        // Every branch runs the same connectivity check. Offline, it shows a toast through
        // applicationContext instead of starting the task.
        if (!(NetworkUtil.getConnectivityStatusString(this)).equals(
                "Not connected to Internet",
                true
            )
        ) {
            RetryApi().execute()
        } else {
            if (LanguagePreferences(context).Language()=="En") {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }
    else if (order_details_bool) {
        if (!(NetworkUtil.getConnectivityStatusString(this)).equals(
                "Not connected to Internet",
                true
            )
        ) {
            OrderdetailsApi().execute()
        } else {
            if (LanguagePreferences(context).Language()=="En") {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }else if (order_details_archive_bool) {
        if (!(NetworkUtil.getConnectivityStatusString(this)).equals(
                "Not connected to Internet",
                true
            )
        ) {
            OrderdetailsarchiveApi().execute()
        } else {
            if (LanguagePreferences(context).Language()=="En") {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }
        else if (re_order_bool) {
                if (!(NetworkUtil.getConnectivityStatusString(this)).equals(
                        "Not connected to Internet",
                        true
                    )
                ) {
                    Re_OrderApi().execute()
                } else {
                    if (LanguagePreferences(context).Language()=="En") {
                        Toast.makeText(
                            applicationContext,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            applicationContext,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
        else if (fav_order_bool) {
            if (!(NetworkUtil.getConnectivityStatusString(this)).equals(
                    "Not connected to Internet",
                    true
                )
            ) {
                FavOrderToggleApi().execute()
            } else {
                if (LanguagePreferences(context).Language()=="En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }

}



/////// PrepareRetryJson
    private fun prepareRetryJson(): String {
        // Builds the payment retry body from the first order entry and the stored user profile. If
        // put throws JSONException, the trace is printed and the object is returned with only the
        // fields added so far.
        val retry = JSONObject()

        try {
            retry.put("OrderId", morder_id)
            retry.put("registrationId", orderDetailsLists!![0]!!.registrationId)
            retry.put("SubscriptionId", orderDetailsLists!![0]!!.subscriptionId)
            // isVisaMaster is always true and RequestBy is always 2 in this body. RequestBy 2 is
            // also sent in the reorder and favourite bodies.
            retry.put("isVisaMaster", true)
            retry.put("amount", orderDetailsLists!![0]!!.netTotal)
            retry.put("merchantTransactionId", orderDetailsLists!![0]!!.invoice)
            retry.put("Email", UserPreferences(this).Email())
            retry.put("PhoneNo", UserPreferences(this).MobileNo())
            retry.put("CustomerName", UserPreferences(this).Name())
            retry.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The payload carries payment and personal data, so it is not logged
        Log.i("TAG", "prepareCardUpdateJson")
        return retry.toString()

    }

///////// Order Again

    private fun prepareReOrderJson(): String {
        // The reorder body carries only the order id and the fixed RequestBy value, for example
        // {"OrderId":"123","RequestBy":2}.
        val reOrder = JSONObject()

        try {

            reOrder.put("OrderId", morder_id)
            reOrder.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: $reOrder")
        return reOrder.toString()

    }

    /**
     * Sends the reorder request. OrderDetailsReOrderCallback opens the cart on success.
     */
    inner class Re_OrderApi : AsyncTask<String, Int, String>() {

        /**
         * Set in onPreExecute on the UI thread and read in doInBackground. AsyncTask's ordering
         * guarantees it is present by then.
         */
        var inputStr: String? = null

        var customDialog: AlertDialog? = null


        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareReOrderJson()
            val dialog: AlertDialog.Builder? = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView: View
            if (LanguagePreferences(this@OrderDetailsActivity).Language() == "En") {
                dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            val alertDialog = dialog.create()
            customDialog = alertDialog!!
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val WMLP = WindowManager.LayoutParams()
            var window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WMLP.copyFrom(window!!.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            WMLP.width = (width * 0.45).toInt()
            WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = WMLP
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val body =  RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            val call = apiService.getReOrder(body)
             call!!.enqueue(OrderDetailsReOrderCallback(this@OrderDetailsActivity, this))
            return null
        }
    }


//////// Refresh Token

    private fun prepareRefreshTokenJson(): String {
        // No fields are added, so this always returns "{}". The token travels in the call argument
        // instead of the body.
        val orderReg = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: $orderReg")
        return orderReg.toString()

    }



////////// Favourite

    private fun prepareFavOrderJson(): String {
        // The same body shape serves both adding and removing, for example
        // {"OrderId":"123","FavouriteName":"Lunch","RequestBy":2}. FavouriteName holds whatever
        // str_fav_name contains at that time.
        val fav = JSONObject()

        try {

            fav.put("OrderId", morder_id)
            fav.put("FavouriteName", str_fav_name)
            fav.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: $fav")
        return fav.toString()

    }




    /**
     * Reloads the current order with no spinner on the live path, using the same endpoint choice
     * as onResume. The loader flag is cleared first so that OrderdetailsApi skips its dialog once.
     */
    fun itemRatingSubmited() {
        loader =false
        if (!morder_id.equals("")) {
            if (isarchive){
                OrderdetailsarchiveApi().execute()
            }
            else{
                OrderdetailsApi().execute()
            }
        }
    }

    /**
     * Companion fields belong to the class, not an instance, so every OrderDetailsActivity shares
     * them. Reading activity before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        var estimateDate = ""

        lateinit var activity:Activity
    }
}
