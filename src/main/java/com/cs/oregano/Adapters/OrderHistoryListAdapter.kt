/*
 * Shows a list of OrderHistorySearch records as swipeable rows, choosing English or Arabic layouts
 * and strings from LanguagePreferences each time a row is bound. onBindViewHolder fills each row's
 * payment, status, date, address, price, order-type, favourite and rating views from the record at
 * that position, and wires clicks that open OrderDetailsActivity, TrackOrderActivity or
 * RatingActivity after writing OrderHistoryActivity.scroll_to_pos and refresher. Favouriting runs
 * through a dialog that stores the row index in pos and the typed name in str_fav_name.
 * FavOrderToggleApi reads both to build its request body, so they must be set before it is
 * executed. On a successful response the record's favourite flag is flipped in place and every row
 * is redrawn.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cs.oregano.Activities.OrderDetailsActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.RatingActivity
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.FavOrderToggleList
import com.cs.oregano.Models.OrderHistorySearch
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.NetworkUtil
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context is used for inflation, resources, Glide and starting activities; activity supplies the
 * layout inflater and window metrics for the dialogs. orderHistoryList is nullable here, but
 * getItemCount and onBindViewHolder dereference it with !!, so it must be non-null before the
 * RecyclerView asks for rows.
 */
class OrderHistoryListAdapter(
    var context: Context,
    orderHistoryList: ArrayList<OrderHistorySearch>?,
    var activity: Activity
) : RecyclerSwipeAdapter<OrderHistoryListAdapter.SimpleViewHolder>() {

    /**
     * Favourite name shared between the name dialog and the request: prepareFavOrderJson sends it
     * as FavouriteName, and a successful toggle that turns favourite on copies it into the
     * record's favouriteName.
     */
    var str_fav_name = ""
    /**
     * Holds the list passed in, not a copy, so the in-place favourite changes made after a toggle
     * are visible to whoever passed the list.
     */
    var orderhistoryList: ArrayList<OrderHistorySearch>? = orderHistoryList
    /**
     * Used only to inflate the remove-favourite confirmation layout; the name dialogs inflate
     * through activity.layoutInflater instead.
     */
    var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    lateinit var action: String
    /**
     * Index of the row whose favourite or detail action was last started. prepareFavOrderJson and
     * the toggle response both read it, so it must be set before FavOrderToggleApi runs and it
     * identifies the row by position, not by order id.
     */
    var pos = 0
    /**
     * Assigned only when a favourite-name dialog is built. The remove-favourite path never assigns
     * it, which is why the toggle response checks isInitialized before dismissing it.
     */
    lateinit var favcustomDialog: Dialog

    /**
     * A single listener instance is shared by every row created in onCreateViewHolder; none of its
     * callbacks changes any state.
     */
    private val swipeListener = object : SwipeLayout.SwipeListener {
        override fun onStartOpen(layout: SwipeLayout?) {
        }

        override fun onOpen(layout: SwipeLayout?) {
        }

        override fun onStartClose(layout: SwipeLayout?) {
        }

        override fun onClose(layout: SwipeLayout?) {
        }

        override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
        }

        override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
        }
    }

    /**
     * Any language value equal to "En", ignoring case, gets the English row layout; every other
     * value, including an empty one, gets the Arabic layout. viewType is not consulted, so all
     * rows share one holder shape.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view: View =
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                LayoutInflater.from(parent.context).inflate(R.layout.history_new_list, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.history_new_list_ar, parent, false)
            }
        // The listener is attached once, when the holder is created, so rebinding a recycled
        // holder does not add further listeners.
        return SimpleViewHolder(view).also { it.swipeLayout.addSwipeListener(swipeListener) }
    }

    /**
     * Every visibility and text is set in both branches of each check, because holders are
     * recycled and a row would otherwise keep the state of the record it showed before. Each click
     * lambda captures the position passed to this call, and each one reads the record again from
     * orderhistoryList when it fires.
     */
    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {

        // LayDown keeps the bottom actions fixed while the surface view slides away over them.
        viewHolder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown

        // The payment icon URL is Constants.IMAGE_URL with the record's paymentModeimg appended
        // directly, with no separator added.
        Glide.with(context).load(Constants.IMAGE_URL + orderhistoryList!![position]!!.paymentModeimg)
            .into(viewHolder.img_payment)

        // With no card digits, only the payment mode name is shown. Otherwise four asterisks and
        // the digits follow the name, so paymentMode "Card" with lastDigits "1234" shows "Card
        // ****1234"; the Arabic branch uses paymentModeAr in the same way.
        if (orderhistoryList!![position]!!.lastDigits.equals("")) {
            if (LanguagePreferences(activity).Language() == "En") {
                viewHolder.pay_method.text = "" + orderhistoryList!![position]!!.paymentMode
            } else {
                viewHolder.pay_method.text = "" + orderhistoryList!![position]!!.paymentModeAr
            }

        } else {
            if (LanguagePreferences(activity).Language() == "En") {
                viewHolder.pay_method.text = orderhistoryList!![position]!!.paymentMode +
                        " ****" + orderhistoryList!![position]!!.lastDigits
            } else {
                viewHolder.pay_method.text = orderhistoryList!![position]!!.paymentModeAr +
                        " ****" + orderhistoryList!![position]!!.lastDigits
            }
        }

        // rating_layout1 shows only for non-archived orders whose status is exactly "Close"; the
        // comparison is case-sensitive, so "close" hides it. The star block further down can hide
        // it again.
        if (orderhistoryList!![position]!!.isArchive) {
            viewHolder.rating_layout1.visibility = View.GONE
        } else {
            if (orderhistoryList!![position]!!.orderStatus.equals("Close")) {
                viewHolder.rating_layout1.visibility = View.VISIBLE
            } else {
                viewHolder.rating_layout1.visibility = View.GONE
            }
        }

        // Archived rows cannot be swiped. For the rest, upcoming orders and Close, Cancel or
        // Reject orders hide swipe_view and re_order_layout, any other status shows both, and
        // layout_fav is visible in every non-archived case.
        if (orderhistoryList!![position]!!.isArchive) {
            viewHolder.swipeLayout.setSwipeEnabled(false)
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(true)
            if (orderhistoryList!![position]!!.upcoming != null && orderhistoryList!![position]!!.upcoming == 1) {
                viewHolder.swipe_view.visibility = View.GONE
                viewHolder.re_order_layout.visibility = View.GONE
                viewHolder.layout_fav.visibility = View.VISIBLE
            } else {
                if (orderhistoryList!![position]!!.orderStatus.equals("Close")) {
                    viewHolder.swipe_view.visibility = View.GONE
                    viewHolder.re_order_layout.visibility = View.GONE
                    viewHolder.layout_fav.visibility = View.VISIBLE
                } else if (orderhistoryList!![position]!!.orderStatus.equals("Cancel")) {
                    viewHolder.swipe_view.visibility = View.GONE
                    viewHolder.re_order_layout.visibility = View.GONE
                    viewHolder.layout_fav.visibility = View.VISIBLE
                } else if (orderhistoryList!![position]!!.orderStatus.equals("Reject")) {
                    viewHolder.swipe_view.visibility = View.GONE
                    viewHolder.re_order_layout.visibility = View.GONE
                    viewHolder.layout_fav.visibility = View.VISIBLE
                } else {
                    viewHolder.swipe_view.visibility = View.VISIBLE
                    viewHolder.re_order_layout.visibility = View.VISIBLE
                    viewHolder.layout_fav.visibility = View.VISIBLE
                }
            }
        }

        // Reject and Cancel share one status colour and every other status gets the other.
        // orderStatus must be non-null for the second test to run.
        if (orderhistoryList!![position]!!.orderStatus.equals("Reject") || orderhistoryList!![position]!!.orderStatus!!
                .equals("Cancel")
        ) {
            viewHolder.txt_order_status.setTextColor(Color.parseColor("#DB7575"))
        } else {
            viewHolder.txt_order_status.setTextColor(Color.parseColor("#61AE4F"))
        }

        // For a favourite, img_fav1 becomes INVISIBLE, which keeps its space in the row instead of
        // collapsing it like GONE would. fav_img is set to the same selected drawable in both
        // branches, so only img_fav and img_fav1 differ between the two states.
        if (orderhistoryList!![position]!!.isArchive) {
            viewHolder.img_fav1.visibility = View.GONE
        } else {
            if (orderhistoryList!![position]!!.favourite!!) {
                viewHolder.img_fav.setImageDrawable(context.resources.getDrawable(R.drawable.fav_selected))
                viewHolder.img_fav1.visibility = View.INVISIBLE
                viewHolder.fav_img.setImageDrawable(context.resources.getDrawable(R.drawable.fav_selected))
            } else {
                viewHolder.img_fav.setImageDrawable(context.resources.getDrawable(R.drawable.fav_green))
                viewHolder.fav_img.setImageDrawable(context.resources.getDrawable(R.drawable.fav_selected))
                viewHolder.img_fav1.visibility = View.VISIBLE
            }
        }


        val mainLayout = viewHolder.main_layout
        // Archived orders, upcoming orders and Close, Cancel or Reject orders all open
        // OrderDetailsActivity with the same six extras. Any other status is treated as still in
        // progress and opens TrackOrderActivity instead. Both paths write scroll_to_pos and
        // refresher on OrderHistoryActivity before starting the activity.
        mainLayout.setOnClickListener {
            if (orderhistoryList!![position]!!.isArchive) {
                // pos is updated only on the detail paths; the tracking path further down leaves
                // it unchanged.
                pos = position
                // OrderDetailsActivity receives the id as a String under "orderId", while
                // TrackOrderActivity receives the raw orderId under "Orderid", so each receiver
                // must read its own key and type.
                val string = orderhistoryList!![position]!!.orderId.toString()
                Log.i("TAG", "onBindViewHolder: $string")
                // These shared fields on OrderHistoryActivity are set the same way by every
                // navigating click in this adapter.
                OrderHistoryActivity.scroll_to_pos = position
                OrderHistoryActivity.refresher = true
                val i = Intent(context, OrderDetailsActivity::class.java)
                i.putExtra("isSubscription", orderhistoryList!![position]!!.isSubscription)
                i.putExtra("orderId", string)
                i.putExtra("isarchive", orderhistoryList!![position]!!.isArchive)
                i.putExtra("DriverName", orderhistoryList!![position]!!.contactPerson)
                i.putExtra("value1", orderhistoryList!![position]!!.value1)
                i.putExtra("favourite", orderhistoryList!![position]!!.favourite)
                context.startActivity(i)
            } else {
                if (orderhistoryList!![position]!!.upcoming != null && orderhistoryList!![position]!!.upcoming == 1) {
                    pos = position
                    val string = orderhistoryList!![position]!!.orderId.toString()
                    Log.i("TAG", "onBindViewHolder: $string")
                    OrderHistoryActivity.scroll_to_pos = position
                    OrderHistoryActivity.refresher = true
                    val i = Intent(context, OrderDetailsActivity::class.java)
                    i.putExtra("isSubscription", orderhistoryList!![position]!!.isSubscription)
                    i.putExtra("orderId", string)
                    i.putExtra("isarchive", orderhistoryList!![position]!!.isArchive)
                    i.putExtra("DriverName", orderhistoryList!![position]!!.contactPerson)
                    i.putExtra("value1", orderhistoryList!![position]!!.value1)
                    i.putExtra("favourite", orderhistoryList!![position]!!.favourite)
                    context.startActivity(i)
                } else {
                    if (orderhistoryList!![position]!!.orderStatus.equals("Close")) {
                        pos = position
                        val string = orderhistoryList!![position]!!.orderId.toString()
                        Log.i("TAG", "onBindViewHolder: $string")
                        OrderHistoryActivity.scroll_to_pos = position
                        OrderHistoryActivity.refresher = true
                        val i = Intent(context, OrderDetailsActivity::class.java)
                        i.putExtra("isSubscription", orderhistoryList!![position]!!.isSubscription)
                        i.putExtra("orderId", string)
                        i.putExtra("isarchive", orderhistoryList!![position]!!.isArchive)
                        i.putExtra("DriverName", orderhistoryList!![position]!!.contactPerson)
                        i.putExtra("value1", orderhistoryList!![position]!!.value1)
                        i.putExtra("favourite", orderhistoryList!![position]!!.favourite)
                        context.startActivity(i)
                    } else if (orderhistoryList!![position]!!.orderStatus.equals("Cancel")) {
                        pos = position
                        val string = orderhistoryList!![position]!!.orderId.toString()
                        Log.i("TAG", "onBindViewHolder: $string")
                        OrderHistoryActivity.scroll_to_pos = position
                        OrderHistoryActivity.refresher = true
                        val i = Intent(context, OrderDetailsActivity::class.java)
                        i.putExtra("isSubscription", orderhistoryList!![position]!!.isSubscription)
                        i.putExtra("orderId", string)
                        i.putExtra("isarchive", orderhistoryList!![position]!!.isArchive)
                        i.putExtra("DriverName", orderhistoryList!![position]!!.contactPerson)
                        i.putExtra("value1", orderhistoryList!![position]!!.value1)
                        i.putExtra("favourite", orderhistoryList!![position]!!.favourite)
                        context.startActivity(i)
                    } else if (orderhistoryList!![position]!!.orderStatus.equals("Reject")) {
                        pos = position
                        val string = orderhistoryList!![position]!!.orderId.toString()
                        Log.i("TAG", "onBindViewHolder: $string")
                        OrderHistoryActivity.scroll_to_pos = position
                        OrderHistoryActivity.refresher = true
                        val i = Intent(context, OrderDetailsActivity::class.java)
                        i.putExtra("isSubscription", orderhistoryList!![position]!!.isSubscription)
                        i.putExtra("orderId", string)
                        i.putExtra("isarchive", orderhistoryList!![position]!!.isArchive)
                        i.putExtra("DriverName", orderhistoryList!![position]!!.contactPerson)
                        i.putExtra("value1", orderhistoryList!![position]!!.value1)
                        i.putExtra("favourite", orderhistoryList!![position]!!.favourite)
                        context.startActivity(i)
                    } else {
                        // Tracking path: only the id and an order_history flag of true are passed,
                        // not the archive, favourite or rating extras.
                        OrderHistoryActivity.scroll_to_pos = position
                        OrderHistoryActivity.refresher = true
                        val i = Intent(context, TrackOrderActivity::class.java)
                        // Key differs in case from the "orderId" extra used for
                        // OrderDetailsActivity.
                        i.putExtra("Orderid", orderhistoryList!![position]!!.orderId)
                        i.putExtra("order_history", true)
                        context.startActivity(i)
                    }
                }
            }
        }

        // Opens the add-favourite dialog: it records the row in pos, builds a non-cancelable
        // AppCompat dialog from the language's insert_fav_order_dialog layout, shows it and then
        // widens its window. Only txt_yes or txt_no closes it.
        viewHolder.img_fav1.setOnClickListener {
            pos = position
            val mBuilder = if (context != null) AlertDialog.Builder(context) else null
            val mView = activity.layoutInflater.inflate(
                if (LanguagePreferences(context).Language()
                        .equals("En")
                ) R.layout.insert_fav_order_dialog else R.layout.insert_fav_order_dialog_ar, null
            )
            mBuilder!!.setView(mView)
            mBuilder.setCancelable(false)
            val fav_name = mView.findViewById<EditText>(R.id.fav_name)
            val txt_yes = mView.findViewById<TextView>(R.id.txt_yes)
            val txt_no = mView.findViewById<TextView>(R.id.txt_no)

            // Stored in the field rather than a local so the toggle response can dismiss it once
            // the server replies.
            favcustomDialog = mBuilder.create()
            // A BadTokenException here, raised when the activity's window cannot host the dialog,
            // is logged and ignored; the code below still configures the window.
            try {
                favcustomDialog.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            // Keeps str_fav_name in step with typing; txt_yes reads the field again anyway, so the
            // request uses the text present at the moment of the tap.
            fav_name.afterTextChanged {
                str_fav_name = fav_name.text.toString()
            }

            // An empty name shows an alert and refocuses the field with the dialog still open. A
            // non-empty name starts the toggle only when NetworkUtil's status text is not "Not
            // connected to Internet", compared ignoring case; offline, a toast is shown and the
            // dialog stays open.
            txt_yes.setOnClickListener {
                str_fav_name = fav_name.text.toString()
                if (str_fav_name.isNotEmpty()) {
                    if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                        FavOrderToggleApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) Toast.makeText(
                            context,
                            R.string.str_connection_error, Toast.LENGTH_SHORT
                                    ).show() else Toast.makeText(
                            context, R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                    ).show()
                    }
                } else {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        Constants.showOneButtonAlertDialog(
                            context.resources.getString(R.string.please_enter_favourite_name),
                            context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok),
                            activity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            context.resources.getString(R.string.please_enter_favourite_name_ar),
                            context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar),
                            activity
                        )
                    }
                    fav_name.requestFocus()
                }
            }

            // Dismisses the dialog without a request; str_fav_name keeps whatever was typed.
            txt_no.setOnClickListener {
                favcustomDialog.dismiss()
            }

            // The width is set after show() so the window already exists; a transparent background
            // lets the layout's own shape show at the edges.
            val lp = WindowManager.LayoutParams()
            val window: Window = favcustomDialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display: Display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width2 = size.x
            // The dialog takes 85% of the display width, so a 1080-pixel-wide display gives (1080
            // * 0.85).toInt() = 918 pixels; the height wraps its content.
            lp.width = (width2 * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }


        // The swipe row is closed with animation first. The record's favourite flag, which must be
        // non-null, then chooses between a confirmation to remove the favourite and the same
        // name-entry dialog used by img_fav1.
        viewHolder.layout_fav.setOnClickListener {
            viewHolder.swipeLayout.close(true)
            if (orderhistoryList!![position]!!.favourite!!) {

                pos = position
                // This branch builds a framework android.app.AlertDialog, unlike the AppCompat
                // builder used by the name dialogs, and keeps it in a local rather than in
                // favcustomDialog.
                val builder = android.app.AlertDialog.Builder(activity)
                val view = inflater.inflate(
                    if (LanguagePreferences(context)
                            .Language().equals("En")
                    ) R.layout.alert_dialog else R.layout.alert_dialog_ar, null
                )
                builder.setView(view)
                builder.setCancelable(false)
                val title = view.findViewById<TextView>(R.id.title)
                val desc = view.findViewById<TextView>(R.id.desc)
                val ok = view.findViewById<TextView>(R.id.pos_btn)
                val cancel = view.findViewById<TextView>(R.id.ngt_btn)
                view.findViewById<View>(R.id.vert_line) as View
                // The title comes from resources, but the question text is written directly in the
                // code for each language.
                if (LanguagePreferences(context).Language()
                        .equals("En", true)
                ) {
                    title.text = context.resources.getString(R.string.app_name)
                    desc.text = "Do you want to remove this order as favourite?"
                } else {
                    title.text = context.resources.getString(R.string.app_name_ar)
                    desc.text =
                        "هل تريد إزالة هذا الطلب من المفضلة ؟"
                }
                val dialog = builder.create()
                dialog.show()
                // When online, the toggle starts with the current str_fav_name, which the request
                // still sends as FavouriteName. The dialog is dismissed whether or not a request
                // started.
                ok.setOnClickListener {
                    if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                        FavOrderToggleApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) Toast.makeText(
                            context,
                            R.string.str_connection_error, Toast.LENGTH_SHORT
                                        ).show() else Toast.makeText(
                            context, R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                        ).show()
                    }
                    dialog.dismiss()
                }
                cancel.setOnClickListener { dialog.dismiss() }

                cancel.setOnClickListener {
                    dialog.dismiss()
                }

                // Sized the same way as the name dialog, at 85% of the display width with wrapped
                // height.
                val lp = WindowManager.LayoutParams()
                val window = dialog.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                lp.width = (width * 0.85).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp

            } else {

                // Same add-favourite dialog as the img_fav1 click: pos and str_fav_name are set
                // before FavOrderToggleApi runs, and favcustomDialog is replaced by this new
                // dialog.
                pos = position
                val mBuilder = if (context != null) AlertDialog.Builder(context) else null
                val mView = activity.layoutInflater.inflate(
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) R.layout.insert_fav_order_dialog else R.layout.insert_fav_order_dialog_ar,
                            null
                            )
                mBuilder!!.setView(mView)
                mBuilder.setCancelable(false)
                val fav_name = mView.findViewById<EditText>(R.id.fav_name)
                val txt_yes = mView.findViewById<TextView>(R.id.txt_yes)
                val txt_no = mView.findViewById<TextView>(R.id.txt_no)

                favcustomDialog = mBuilder.create()
                try {
                    favcustomDialog.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                fav_name.afterTextChanged {
                    str_fav_name = fav_name.text.toString()
                }

                // The same name and connectivity checks as the img_fav1 dialog apply here.
                txt_yes.setOnClickListener {
                    str_fav_name = fav_name.text.toString()
                    if (str_fav_name.isNotEmpty()) {
                        if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                            FavOrderToggleApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) Toast.makeText(
                                context,
                                R.string.str_connection_error, Toast.LENGTH_SHORT
                                            ).show() else Toast.makeText(
                                context, R.string.str_connection_error_ar,
                                            Toast.LENGTH_SHORT
                                        ).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            Constants.showOneButtonAlertDialog(
                                context.resources.getString(R.string.please_enter_favourite_name),
                                context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok),
                                activity
                            )
                        } else {
                            Constants.showOneButtonAlertDialog(
                                context.resources.getString(R.string.please_enter_favourite_name_ar),
                                context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.ok_ar),
                                activity
                            )
                        }
                        fav_name.requestFocus()
                    }
                }

                txt_no.setOnClickListener {
                    favcustomDialog.dismiss()
                }

                // 85% of the display width, as in the other name dialog.
                val lp = WindowManager.LayoutParams()
                val window: Window = favcustomDialog.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display: Display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width2 = size.x
                lp.width = (width2 * 0.85).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp

            }
        }

        // The swipe action opens OrderDetailsActivity with the same extras as the detail paths of
        // the row click. It is only shown for non-archived orders that are not upcoming and not
        // Close, Cancel or Reject.
        viewHolder.re_order_layout.setOnClickListener {
            pos = position
            val string = orderhistoryList!![position]!!.orderId.toString()
            Log.i("TAG", "onBindViewHolder: $string")
            OrderHistoryActivity.scroll_to_pos = position
            OrderHistoryActivity.refresher = true
            val i = Intent(context, OrderDetailsActivity::class.java)
            i.putExtra("isSubscription", orderhistoryList!![position]!!.isSubscription)
            i.putExtra("orderId", string)
            i.putExtra("isarchive", orderhistoryList!![position]!!.isArchive)
            i.putExtra("DriverName", orderhistoryList!![position]!!.contactPerson)
            i.putExtra("value1", orderhistoryList!![position]!!.value1)
            i.putExtra("favourite", orderhistoryList!![position]!!.favourite)
            context.startActivity(i)
        }

        // sdf parses the server's ExpectedTime, sdf1 produces the date line, and sdf2 a 12-hour
        // time with an AM or PM marker, so a time of 14:05 is shown as "02:05 PM". Locale.US keeps
        // digits and markers Latin whatever the device locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val sdf1 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val sdf2 = SimpleDateFormat("hh:mm a", Locale.US)

        var strDate: Date? = null
        // ExpectedTime is read as "yyyy-MM-dd'T'HH:mm:ss" with no zone. A failed parse is
        // swallowed and leaves strDate null, and the date text is then left blank.
        try {
            strDate = sdf.parse(orderhistoryList!![position]!!.expectedTime)
        } catch (e: Exception) {
        }

        // Both languages show "#" followed by invoice_no.
        if (LanguagePreferences(context).Language().equals("En")) {
            viewHolder.txt_invoice_no.text =
                "#" + orderhistoryList!![position]!!.invoice_no
        } else {
            viewHolder.txt_invoice_no.text =
                "#" + orderhistoryList!![position]!!.invoice_no

        }

        // A shipping slot is split on "-" into a start and an end with no trimming, so "10:00
        // AM-12:00 PM" gives "10:00 AM" and "12:00 PM", and a slot written with spaces around the
        // dash keeps those spaces.
        var from_time = ""
        var end_time = ""
        val ship_timeslot = orderhistoryList!![position]!!.shippingTime
        if (!ship_timeslot.equals("")) {
            val ship_splits = ship_timeslot!!.split("-")
            from_time = ship_splits[0]
            end_time = ship_splits[1]

        }
        // Four cases: an unparsed date blanks the date and hides the slot line; sectionType 1 or 2
        // with a slot shows the date plus "start to end"; sectionType 1 or 2 without a slot shows
        // the date only; any other sectionType shows the date and 12-hour time on two lines.
        if (strDate == null) {
            viewHolder.txt_exp_time.text = ""
            viewHolder.txt_exp_time1.visibility = View.GONE
        } else if (orderhistoryList!![position]!!.sectionType == 2 || orderhistoryList!![position]!!.sectionType == 1) {

            if (!ship_timeslot.equals("")) {

                viewHolder.txt_exp_time1.visibility = View.VISIBLE
                if (LanguagePreferences(context).Language().equals("En")) {

                    viewHolder.txt_exp_time.text = "" + sdf1.format(strDate)
                    // R.string.to is placed between the two times with no spaces added, so any
                    // spacing has to come from that string or from the slot pieces themselves.
                    viewHolder.txt_exp_time1.text =
                        from_time + context.resources.getString(R.string.to) + end_time
                } else {

                    viewHolder.txt_exp_time.text = "" + sdf1.format(strDate)
                    viewHolder.txt_exp_time1.text =
                        from_time + context.resources.getString(R.string.to) + end_time
                }

            } else {
                viewHolder.txt_exp_time.text = "" + sdf1.format(strDate)
                viewHolder.txt_exp_time1.visibility = View.GONE
            }
        } else {
            viewHolder.txt_exp_time.text = "" + sdf1.format(strDate) + "\n" + sdf2.format(strDate)
            viewHolder.txt_exp_time1.visibility = View.GONE
        }
        // ordertype "4" or "Delivery" shows the customer's userAddress; every other type shows the
        // store address in the current language. ordertype must be non-null.
        if (orderhistoryList!![position]!!.ordertype!!.equals("4") || orderhistoryList!![position]!!.ordertype!!.equals("Delivery")) {
            viewHolder.txt_address.text = "" + orderhistoryList!![position]!!.userAddress
        } else {
            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.txt_address.text = "" + orderhistoryList!![position]!!.storeAddressEn

            } else {
                viewHolder.txt_address.text = "" + orderhistoryList!![position]!!.storeAddressAr

            }
        }


        // Both languages format netPrice with Constants.decimalFormat and pass the result through
        // Constants.convertToLatinDigits.
        if (LanguagePreferences(context).Language().equals("En")) {
            viewHolder.txt_price.text =
                "" +Constants.convertToLatinDigits(Constants.decimalFormat.format(orderhistoryList!![position]!!.netPrice))

        } else {
            viewHolder.txt_price.text =
                "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(orderhistoryList!![position]!!.netPrice))

        }
        // The raw server status is shown first. Only "Close" is replaced: with the delivered
        // string for ordertype "4" and the served string for every other type, in the current
        // language.
        viewHolder.txt_order_status.text = "" + orderhistoryList!![position]!!.orderStatus
        if (orderhistoryList!![position]!!.orderStatus.equals("Close")) {
            if (orderhistoryList!![position]!!.ordertype!!.equals("4")) {
                if (LanguagePreferences(activity).Language() == "En") {
                    viewHolder.txt_order_status.text =
                        "" + context.resources.getString(
                            R.string.cap_delivered
                                )
                } else {
                    viewHolder.txt_order_status.text =
                        "" + context.resources.getString(
                            R.string.delivered_ar
                                )
                }
            } else {
                if (LanguagePreferences(activity).Language() == "En") {
                    viewHolder.txt_order_status.text =
                        "" + context.resources.getString(
                            R.string.served
                                )
                } else {
                    viewHolder.txt_order_status.text =
                        "" + context.resources.getString(
                            R.string.served_ar
                                )
                }
            }
        }

        // ordertype "1" selects the dine-in icon and label and "3" the pick-up ones. For "4",
        // isSubscription chooses between the subscription icon and label and the delivery ones.
        if (orderhistoryList!![position]!!.ordertype!!.equals("1")) {
            viewHolder.img_subscription.visibility = View.GONE
            viewHolder.img_filter.setImageDrawable(context.resources.getDrawable(R.drawable.dinein_white))
            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.txt_order_type.text =
                    "" + context.resources.getString(R.string.dine_in)
            } else {
                viewHolder.txt_order_type.text =
                    "" + context.resources.getString(R.string.dinein_ar)
            }
        } else if (orderhistoryList!![position]!!.ordertype!!.equals("3")) {
            viewHolder.img_subscription.visibility = View.GONE
            viewHolder.img_filter.setImageDrawable(context.resources.getDrawable(R.drawable.pickup_white))
            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.txt_order_type.text =
                    "" + context.resources.getString(
                        R.string.pick_up
                            )

            } else {
                viewHolder.txt_order_type.text =
                    "" + context.resources.getString(
                        R.string.pick_up_ar
                            )
            }

        } else if (orderhistoryList!![position]!!.ordertype!!.equals("4")) {

            // img_subscription is hidden for every recognised order type.
            viewHolder.img_subscription.visibility = View.GONE
            if (orderhistoryList!![position]!!.isSubscription) {

                viewHolder.img_subscription.visibility = View.GONE
                viewHolder.img_filter.setImageDrawable(context.resources.getDrawable(R.drawable.history_subscription_selected))
                if (LanguagePreferences(context).Language().equals("En")) {
                    viewHolder.txt_order_type.text =
                        "" + context.resources.getString(
                            R.string.subscription
                                )
                } else {
                    viewHolder.txt_order_type.text =
                        "" + context.resources.getString(
                            R.string.subscription_ar
                                )
                }
            } else {
                viewHolder.img_filter.setImageDrawable(context.resources.getDrawable(R.drawable.delivery_white))
                if (LanguagePreferences(context).Language().equals("En")) {
                    viewHolder.txt_order_type.text =
                        "" + context.resources.getString(R.string.delivery)
                } else {
                    viewHolder.txt_order_type.text =
                        "" + context.resources.getString(R.string.delivery_ar)
                }
            }
        }
        // The item count comes from totalItems.
        viewHolder.txt_qty.text = "" + orderhistoryList!![position]!!.totalItems
        // Favourites show favouriteName in fav_name_layout, and the swipe label offers to
        // unfavourite. Non-favourites hide that layout and leave txt_type unchanged. favourite
        // must be non-null here.
        if (orderhistoryList!![position]!!.favourite!!) {


            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.txt_type.text = "" + orderhistoryList!![position]!!.favouriteName
                viewHolder.makefav.text = "Unfavourite"
            } else {
                viewHolder.txt_type.text = "" + orderhistoryList!![position]!!.favouriteName
                viewHolder.makefav.text = "غير مفضلة"
            }
            viewHolder.fav_name_layout.visibility = View.VISIBLE
        } else {
            if (LanguagePreferences(context).Language().equals("En")) {
                viewHolder.makefav.text = "favourite"
            } else {
                viewHolder.makefav.text = "" + context.resources.getString(R.string.favourite_ar)
            }
            viewHolder.fav_name_layout.visibility = View.GONE
        }

        // Archived rows make rating INVISIBLE and hide the stars; a value1 of -1 hides both.
        // Otherwise rating is hidden and value1 from 1 to 5 fills that many stars with the
        // matching rate drawable and the rest with unselected_rate, so value1 = 3 gives three
        // rate3 images and two unselected ones.
        if (orderhistoryList!![position]!!.isArchive) {
            viewHolder.rating.visibility = View.INVISIBLE
            viewHolder.rating_layout.visibility = View.GONE
        } else {
            // A null value1 makes this test false, so it falls through to the star chain and ends
            // in the last branch, which hides rating_layout1.
            if (orderhistoryList!![position]!!.value1?.compareTo(-1) == 0) {
                viewHolder.rating.visibility = View.GONE
                viewHolder.rating_layout.visibility = View.GONE
            } else {
                viewHolder.rating.visibility = View.GONE
                viewHolder.rating_layout.visibility = View.VISIBLE
                if (orderhistoryList!![position]!!.value1 == 5) {
                    viewHolder.img_rating1.setImageDrawable(context.resources.getDrawable(R.drawable.rate5))
                    viewHolder.img_rating2.setImageDrawable(context.resources.getDrawable(R.drawable.rate5))
                    viewHolder.img_rating3.setImageDrawable(context.resources.getDrawable(R.drawable.rate5))
                    viewHolder.img_rating4.setImageDrawable(context.resources.getDrawable(R.drawable.rate5))
                    viewHolder.img_rating5.setImageDrawable(context.resources.getDrawable(R.drawable.rate5))
                } else if (orderhistoryList!![position]!!.value1 == 4) {
                    viewHolder.img_rating1.setImageDrawable(context.resources.getDrawable(R.drawable.rate4))
                    viewHolder.img_rating2.setImageDrawable(context.resources.getDrawable(R.drawable.rate4))
                    viewHolder.img_rating3.setImageDrawable(context.resources.getDrawable(R.drawable.rate4))
                    viewHolder.img_rating4.setImageDrawable(context.resources.getDrawable(R.drawable.rate4))
                    viewHolder.img_rating5.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))

                } else if (orderhistoryList!![position]!!.value1 == 3) {
                    viewHolder.img_rating1.setImageDrawable(context.resources.getDrawable(R.drawable.rate3))
                    viewHolder.img_rating2.setImageDrawable(context.resources.getDrawable(R.drawable.rate3))
                    viewHolder.img_rating3.setImageDrawable(context.resources.getDrawable(R.drawable.rate3))
                    viewHolder.img_rating4.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))
                    viewHolder.img_rating5.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))

                } else if (orderhistoryList!![position]!!.value1 == 2) {
                    viewHolder.img_rating1.setImageDrawable(context.resources.getDrawable(R.drawable.rate2))
                    viewHolder.img_rating2.setImageDrawable(context.resources.getDrawable(R.drawable.rate2))
                    viewHolder.img_rating3.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))
                    viewHolder.img_rating4.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))
                    viewHolder.img_rating5.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))

                } else if (orderhistoryList!![position]!!.value1 == 1) {
                    viewHolder.img_rating1.setImageDrawable(context.resources.getDrawable(R.drawable.rate1))
                    viewHolder.img_rating2.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))
                    viewHolder.img_rating3.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))
                    viewHolder.img_rating4.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))
                    viewHolder.img_rating5.setImageDrawable(context.resources.getDrawable(R.drawable.unselected_rate))

                } else {
                    // Any value outside 1 to 5, including null, leaves the five star images as the
                    // recycled holder had them and hides rating_layout1.
                    viewHolder.rating_layout1.visibility = View.GONE
                }
            }
        }


        // Registers this row with the swipe adapter's item manager under its position, so the
        // manager can track that row's open or closed state.
        mItemManger.bindView(viewHolder.itemView, position)
        // Opens RatingActivity with the order id, both store names, the contact person, the
        // current rating value and the order type.
        viewHolder.rating.setOnClickListener {
            OrderHistoryActivity.scroll_to_pos = position
            OrderHistoryActivity.refresher = true
            val i = Intent(context, RatingActivity::class.java)
            i.putExtra("OrderId", orderhistoryList!![position]!!.orderId)
            i.putExtra("brand_name", orderhistoryList!![position]!!.storeNameEn)
            i.putExtra("brand_name_ar", orderhistoryList!![position]!!.storeNameAr)
            i.putExtra("DriverName", orderhistoryList!![position]!!.contactPerson)
            i.putExtra("rating", orderhistoryList!![position]!!.value1)
            i.putExtra("ordertype", orderhistoryList!![position]!!.ordertype)
            context.startActivity(i)
        }
    }

    /**
     * Requires a non-null list; the count is read from the same list onBindViewHolder indexes
     * into.
     */
    override fun getItemCount(): Int {
        return orderhistoryList!!.size
    }


    /**
     * Builds the toggle body as OrderId of the row at pos, FavouriteName from str_fav_name and
     * RequestBy of 2. A JSONException is printed and whatever was already put is still returned.
     * It is called from onPreExecute, so pos and str_fav_name are read when the task starts.
     */
    private fun prepareFavOrderJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("OrderId", orderhistoryList!![pos]!!.orderId)
            mainObj.put("FavouriteName", str_fav_name)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareUpdatecartJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Starts FavOrderToggleApi with the same connectivity check as the dialogs, but measured
     * against activity rather than context. pos and str_fav_name must already identify the row and
     * the name.
     */
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(activity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            FavOrderToggleApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En")) Toast.makeText(
                activity, R.string.str_connection_error,
                Toast.LENGTH_SHORT
            ).show() else Toast.makeText(
                activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * onPreExecute runs on the calling thread: it builds the body and shows a non-cancelable
     * progress dialog. doInBackground only creates the Retrofit call, enqueues it and returns null
     * at once, so onPostExecute receives nothing, and the result is handled in the enqueue
     * callbacks.
     */
    inner class FavOrderToggleApi : AsyncTask<String?, Int?, String?>() {
        /**
         * Progress dialog owned by this task instance; both callbacks dismiss it.
         */
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is fixed here, before the request is made, so changing pos or str_fav_name
            // afterwards does not alter this request.
            inputStr = prepareFavOrderJson()
            val mBuilder = if (context != null) AlertDialog.Builder(context) else null
            val mView = activity.layoutInflater.inflate(
                if (LanguagePreferences(context).Language()
                        .equals("En")
                ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
            )
            mBuilder!!.setView(mView)
            mBuilder.setCancelable(false)
            customDialog = mBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display: Display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // The progress dialog is narrower than the name dialogs: 45% of the width, so a
            // 1080-pixel display gives (1080 * 0.45).toInt() = 486 pixels.
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val client = ApiClient.client
            val apii: APIInterface = client!!.create(APIInterface::class.java)
            // The JSON string is sent as an application/json request body; inputStr was set in
            // onPreExecute, which runs before this method.
            val call = apii.getToggleFav(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            call!!.enqueue(object : Callback<FavOrderToggleList> {
                override fun onResponse(
                    call: Call<FavOrderToggleList>,
                    response: Response<FavOrderToggleList>
                ) {
                    // Any response, successful or not, closes the progress dialog and any name
                    // dialog that has been created.
                    customDialog?.dismiss()
                    if (this@OrderHistoryListAdapter::favcustomDialog.isInitialized) {
                        favcustomDialog.dismiss()
                    }
                    // On success the row's favourite flag and name are updated before the rows are
                    // redrawn.
                    if (response.isSuccessful && response.body()?.status == true) {
                        // Flipping the record in place: false becomes true and takes str_fav_name
                        // as favouriteName, while true becomes false and keeps its old name. For
                        // example, a record with favourite false and the name "Lunch" typed ends
                        // with favourite true and favouriteName "Lunch".
                        val item = orderhistoryList!![pos]!!
                        item.favourite = !item.favourite!!
                        if (item.favourite!!) item.favouriteName = str_fav_name
                    }
                    // Runs for every response, including unsuccessful ones, so all rows are
                    // rebound either way.
                    notifyDataSetChanged()
                }

                // On a transport failure only the progress dialog closes; the name dialog, if
                // shown, stays open with its text so it can be submitted again.
                override fun onFailure(call: Call<FavOrderToggleList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Has the same shape as FavOrderToggleApi: a progress dialog is built in onPreExecute and the
     * call is enqueued in doInBackground. Any exception while building the dialog is swallowed by
     * the outer catch.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // prepareRefreshTokenJson always gives an empty JSON object, so the body carries no
            // fields.
            inputStr = prepareRefreshTokenJson()
            try {
                val mBuilder = if (context != null) AlertDialog.Builder(context) else null
                val mView = activity.layoutInflater.inflate(
                    if (LanguagePreferences(activity).Language()
                            .equals("En")
                    ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar,
                            null
                            )
                mBuilder!!.setView(mView)
                mBuilder.setCancelable(false)
                customDialog = mBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display: Display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                lp.width = (width * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {
            val client = ApiClient.client
            val apii: APIInterface = client!!.create(APIInterface::class.java)
            // The stored refresh token is passed as its own argument beside the body;
            // refreshToken() must return non-null or the !! throws before the call is made.
            val call = apii.getRefreshToken(
                UserPreferences(
                    activity
                ).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            // Both callbacks only dismiss the progress dialog; the response body is not read here.
            call!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }

    }

    /**
     * Nothing is added to the object, so this always returns "{}".
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }


    /**
     * Every row reports R.id.swipe, so both row layouts must give their SwipeLayout that id;
     * SimpleViewHolder casts the same id.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * Looks up every child once per holder. Each lookup is cast to a non-null type, so both the
     * English and the Arabic row layouts must contain every id with a matching view type, or
     * creating the holder throws.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var swipeLayout: SwipeLayout = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
        var re_order_layout = itemView.findViewById<View>(R.id.re_order_layout) as LinearLayout
        var layout_fav = itemView.findViewById<View>(R.id.fav_layout) as LinearLayout
        var makefav = itemView.findViewById<View>(R.id.makefav) as TextView
        var main_layout = itemView.findViewById<View>(R.id.main_layout) as LinearLayout
        var fav_name_layout = itemView.findViewById<View>(R.id.fav_name_layout) as RelativeLayout
        var txt_invoice_no = itemView.findViewById<View>(R.id.txt_invoice_no) as TextView
        var txt_exp_time = itemView.findViewById<View>(R.id.txt_exp_time) as TextView
        var txt_exp_time1 = itemView.findViewById<View>(R.id.txt_exp_time1) as TextView
        var txt_address = itemView.findViewById<View>(R.id.txt_address) as TextView
        var txt_price = itemView.findViewById<View>(R.id.txt_price) as TextView
        var txt_order_status = itemView.findViewById<View>(R.id.txt_order_status) as TextView
        var txt_order_type = itemView.findViewById<View>(R.id.txt_order_type) as TextView
        var txt_qty = itemView.findViewById<View>(R.id.txt_qty) as TextView
        var txt_type = itemView.findViewById<View>(R.id.txt_type) as TextView
        var rating = itemView.findViewById<View>(R.id.rating) as TextView
        var order_status = itemView.findViewById<View>(R.id.order_status) as TextView
        var qty = itemView.findViewById<View>(R.id.qty) as TextView
        var amount_txt = itemView.findViewById<View>(R.id.amount_txt) as TextView
        var pay_method = itemView.findViewById<View>(R.id.pay_method) as TextView
        var rating_layout = itemView.findViewById<View>(R.id.rating_layout) as LinearLayout
        var img_payment = itemView.findViewById<View>(R.id.img_payment) as ImageView
        var img_filter = itemView.findViewById<View>(R.id.img_filter) as ImageView
        var img_fav1 = itemView.findViewById<View>(R.id.img_fav1) as ImageView
        var img_rating1 = itemView.findViewById<View>(R.id.img_rating1) as ImageView
        var img_rating2 = itemView.findViewById<View>(R.id.img_rating2) as ImageView
        var img_rating3 = itemView.findViewById<View>(R.id.img_rating3) as ImageView
        var img_rating4 = itemView.findViewById<View>(R.id.img_rating4) as ImageView
        var img_rating5 = itemView.findViewById<View>(R.id.img_rating5) as ImageView
        var img_fav = itemView.findViewById<View>(R.id.img_fav) as ImageView
        var fav_img = itemView.findViewById<View>(R.id.fav_img) as ImageView
        var img_subscription = itemView.findViewById<View>(R.id.img_subscription) as ImageView
        var swipe_view = itemView.findViewById<View>(R.id.swipe_view) as View
        var view = itemView.findViewById<View>(R.id.view) as View
        var view_qty = itemView.findViewById<View>(R.id.view_qty) as View
        var view_order_status = itemView.findViewById<View>(R.id.view_order_status) as View
        var rating_layout1 = itemView.findViewById<View>(R.id.rating_layout1) as RelativeLayout

        init {
            // Row clicks are consumed here; the actions sit on the inner views
            itemView.setOnClickListener { }
        }
    }

}
