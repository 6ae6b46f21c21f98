/*
 * Binds saved delivery addresses to RecyclerView rows and turns taps on a row, its delete icon or
 * its edit icon into navigation or server calls. A row tap either opens MenuActivity with the
 * address coordinates, or, when confirm or confirm1 is set, runs AddressidApi to attach the
 * address to orderid and then moves on to ConfirmationActivity, CartActivity or back to the cart
 * fragment. A delete tap runs DeleteAddressListApi, which sends the local broadcast
 * "addressDeleted" on success. Both tasks read the chosen row from the shared pos field. A 403
 * reply records which call failed in the two bool flags and runs RefreshTokenApi, whose success
 * stores the new tokens and replays that call through serviceCall; a 401 reply starts
 * LogoutAsyncTask.
 */
package com.cs.oregano.Adapters

import android.app.Activity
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.AddAddressActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.CartActivity
import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Constants
import com.cs.oregano.Fragments.CartFragment
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.DeleteAddressList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import java.io.Serializable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The flags choose what a row tap does: confirm or confirm1 sends the address to the server for
 * orderid, setting_fragment makes a plain tap do nothing but refresh, and isfragment picks how
 * AddressidApi leaves the screen. activity is nullable, but every network path casts it to Context
 * or uses it with !!, so it must be set for those paths.
 */
class AddressListAdapter(var context: Context, data: ArrayList<AddressList.dateEntry>, var store_id : Int
                         , var store_lat : String, var store_long : String, var activity: Activity?, var confirm : Boolean,
                         var confirm1: Boolean, var setting_fragment : Boolean, var orderid :Int, var isfragment: Boolean)
    : RecyclerView.Adapter<AddressListAdapter.MyViewHolder>(){

    /**
     * Holds the same ArrayList the caller passed in, not a copy, so changes the caller makes to it
     * show up after the next notify call.
     */
    lateinit var addressList: ArrayList<AddressList.dateEntry>
    var inflater: LayoutInflater
    /**
     * Index of the row the next request is about. Click handlers set it before starting a task.
     * The JSON builders read it in onPreExecute, and AddressidApi reads it again when its response
     * arrives, so a later tap in between changes which row the success handler uses.
     */
    var pos :Int = 0
    /**
     * Set to true when a delete call gets 403, so serviceCall replays the delete after a token
     * refresh.
     */
    var address_delete_bool = false
    /**
     * Set to true when the address id call gets 403. serviceCall reads only address_delete_bool,
     * so any state other than a pending delete replays AddressidApi.
     */
    var address_id_bool = false

    init{
        this.addressList = data
        // This inflater is kept as a field. onCreateViewHolder inflates through the parent's
        // context instead.
        inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }



    /*implement required Overridden methods */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // "En" in any letter case picks the English row layout, and every other value picks the
        // _ar layout. Both layouts must contain all the ids MyViewHolder looks up, or its casts
        // fail.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            val listItem =  LayoutInflater.from(parent.context).inflate(R.layout.address_list, parent, false)
            return MyViewHolder(listItem)
        } else {
            val listItem =  LayoutInflater.from(parent.context).inflate(R.layout.address_list_ar, parent, false)
            return MyViewHolder(listItem)
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Texts are rebuilt on every bind, because recycled holders still carry the previous row's
        // values.
        holder?.txt_address?.text = "" + addressList[position]?.address
        holder?.txt_address_type?.text = "" + addressList[position]?.houseName

        // Only a default value of exactly 1 shows the label and the view3 divider. Other values
        // clear the text and set the divider to GONE, so it takes no space.
        if (addressList[position]?.default == 1) {
            // This test is case-sensitive, unlike the layout choice. Only exactly "En" gets the
            // English label, so "en" would get the Arabic one here.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                holder?.txt_default?.text = "" + context.resources.getString(R.string.defaults)
            } else {
                holder?.txt_default?.text = "" + context.resources.getString(R.string.default_ar)
            }
            holder.view.visibility = View.VISIBLE
        } else {
            holder?.txt_default?.text = ""
            holder.view.visibility = View.GONE
        }

        // The listener captures the bind-time position and copies it into pos before the task
        // starts, because prepareDeleteAddressJson reads pos in onPreExecute.
        holder?.img_delete_address?.setOnClickListener {
            pos = position
            // The check compares NetworkUtil's status text with this exact phrase. Any other
            // status counts as online. activity must be non-null here, since casting null to
            // Context throws.
            if (!NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)) {
                DeleteAddressListApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
                }

            }
        }

        // Sends the whole list plus the tapped index, so the list entries must be Serializable or
        // putting or delivering the extra fails at runtime.
        holder?.img_edit?.setOnClickListener {
            val intent = Intent(context, AddAddressActivity::class.java)
            intent.putExtra("addresslist", this.addressList as Serializable)
            intent.putExtra("pos", position)
            intent.putExtra("edit", true)
            context.startActivity(intent)
        }
    }

    /**
     * Counts the shared list directly, so the caller must notify the adapter after resizing it.
     */
    override fun getItemCount(): Int {

        return addressList.size
    }

    /*Inner class with properties and event handlers */
    inner class MyViewHolder : RecyclerView.ViewHolder{

        /**
         * Views are looked up once per holder in the constructor and reused for every row it
         * binds.
         */
        var txt_address: TextView
        var txt_address_type: TextView
        var txt_default: TextView
        var img_edit: ImageView
        var img_delete_address: ImageView
        var view: View
        var layout: ConstraintLayout
        var top_layout: ConstraintLayout

        /**
         * Each findViewById result is cast to its expected widget type. A layout missing one of
         * these ids or using another widget type throws here when the holder is created.
         */
        constructor(convertView : View)
            : super(convertView) {
            txt_address = convertView.findViewById<View>(R.id.txt_address) as TextView
            txt_address_type = convertView.findViewById<View>(R.id.txt_address_type) as TextView
            txt_default = convertView.findViewById<View>(R.id.txt_default) as TextView
            view = convertView.findViewById<View>(R.id.view3)
            img_edit = convertView.findViewById<View>(R.id.img_edit) as ImageView
            img_delete_address = convertView.findViewById<View>(R.id.img_delete_address) as ImageView
            layout = convertView.findViewById<View>(R.id.layout) as ConstraintLayout
            top_layout = convertView.findViewById<View>(R.id.toplayout) as ConstraintLayout

            //Inner Class event for clicking an item
            convertView.setOnClickListener {

                /*
                * Pass details to menu page
                * */

                if (AddressActivity.bannerboolean){
                    // In the banner flow the address becomes order type 4 and the coordinates go
                    // into the global Constants fields, and MenuActivity opens with SectionType 1
                    // and store_id 0. adapterPosition gives the holder's current index rather than
                    // the one from bind time.
                    LanguagePreferences(context).OrderTypeData(4,addressList[adapterPosition].id)
                    Constants.user_lat = addressList[adapterPosition].latitude
                    Constants.user_long = addressList[adapterPosition].longitude
                    val intent = Intent(context, MenuActivity::class.java)
                    intent.putExtra("store_name",addressList[adapterPosition].address)
                    intent.putExtra("SectionType",1)
                    intent.putExtra("lat",addressList[adapterPosition].latitude)
                    intent.putExtra("long",addressList[adapterPosition].longitude)
                    intent.putExtra("address",addressList[adapterPosition].address)
                    intent.putExtra("store_id",0)
                    context.startActivity(intent)
                }else{
                    // confirm and confirm1 take the same steps here. They differ only in
                    // AddressidApi's success handler, which checks confirm1 to pick the next
                    // screen.
                    if (confirm) {
                        pos = adapterPosition
                        if (!NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            AddressidApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    context,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }else if(confirm1){
                        pos = adapterPosition
                        if (!NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            AddressidApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    context,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                    } else if (!setting_fragment){
                        // This is the same hand-off as the banner flow, but SectionType comes from
                        // AddressActivity.sectionType and store_id from the constructor. When
                        // setting_fragment is true and neither confirm flag is set, a tap only
                        // reaches notifyDataSetChanged.
                        LanguagePreferences(context).OrderTypeData(4,addressList[adapterPosition].id)
                        Constants.user_lat = addressList[adapterPosition].latitude
                        Constants.user_long = addressList[adapterPosition].longitude
                        val intent = Intent(context, MenuActivity::class.java)
                        intent.putExtra("store_name",addressList[adapterPosition].address)
                        intent.putExtra("SectionType",AddressActivity.sectionType)
                        intent.putExtra("lat",addressList[adapterPosition].latitude)
                        intent.putExtra("long",addressList[adapterPosition].longitude)
                        intent.putExtra("address",addressList[adapterPosition].address)
                        intent.putExtra("store_id",store_id)
                        context.startActivity(intent)
                    }
                }
                // Runs after every branch of the tap handler, even the ones that start a task or
                // an activity, and rebinds all rows.
                notifyDataSetChanged()
            }
        }
    }

    /*
    * Json preparation of delete address
    * */
    private fun prepareDeleteAddressJson(): String {

        // Builds the delete body, for example {"Id":57,"RequestBy":2} when row pos has id 57. A
        // JSONException is printed and the partly filled object is still sent.
        val json = JSONObject()
        try {
            json.put("Id",addressList[pos]?.id)
            json.put("RequestBy",2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareAddressListJson: $json")
        return json.toString()
    }


    /*
    * Json preparation of addressID
    * */
    private fun prepareAddressIDJson(): String {

        // Builds the body that ties the address to the order, for example pos row id 57 with
        // orderid 12 gives {"AddressId":57,"OrderId":12,"RequestBy":2}.
        val json = JSONObject()
        try {
            json.put("AddressId",addressList[pos]?.id)
            json.put("OrderId",orderid)
            json.put("RequestBy",2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareAddressListJson: $json")
        return json.toString()
    }


    /*
* Json preparation of Refresh token
* */
    private fun prepareRefreshTokenJson(): String {

        // Always returns "{}". The refresh call carries the stored refresh token as a separate
        // argument to getRefreshToken instead.
        val json = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $json")
        return json.toString()
    }

    /**
     * Replays the call that got 403, after RefreshTokenApi stored new tokens. pos is not reset in
     * between, so the retry uses the same row as the first attempt.
     */
    fun serviceCall(){
        if (address_delete_bool){
            if (!NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)) {
                DeleteAddressListApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }

            }
        }else{
            if (!NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)) {
                AddressidApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }

            }
        }

    }

    /*
   * Api call of delete address
   * */
    inner class DeleteAddressListApi : AsyncTask<String, Int, String>() {
        /**
         * Progress dialog shown in onPreExecute and dismissed in whichever Retrofit callback runs.
         */
        var customDialog: AlertDialog? = null
        /**
         * Request body prepared on the UI thread in onPreExecute and read in doInBackground.
         */
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Built here rather than in doInBackground so pos is read right after the click
            // handler set it.
            inputStr = prepareDeleteAddressJson()
            val dialogBuilder = context?.let { AlertDialog.Builder(it) }
            val inflater = activity?.layoutInflater
            val dialogView: View
            // The progress layout uses the case-sensitive "En" test, so only exactly "En" gets the
            // English one.
            dialogView = if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                inflater!!.inflate(R.layout.progress_bar_alert, null);
            } else {
                inflater!!.inflate(R.layout.progress_bar_alert_ar, null);
            }
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            // show() can throw BadTokenException if the activity window is gone. That case is only
            // logged, and the window code after it still runs.
            try {
                customDialog?.show()
            } catch (e: WindowManager.BadTokenException) {
                //use a log message
                Log.e("WindowManagerBad ", e.toString());
            }
            val lp = WindowManager.LayoutParams()
            customDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(customDialog?.window!!.attributes)
            val display = activity!!.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The dialog is 45 percent of the screen width, so a 1080 px wide display gives (1080
            // * 0.45).toInt() = 486 px. The height follows its content.
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            customDialog?.window!!.attributes = lp
        }

        /**
         * enqueue hands the request to Retrofit and returns at once, so this method returns null
         * before any response. The result is handled only in the callback, which Retrofit delivers
         * on the Android main thread, so its Toasts and dialogs are allowed there.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apiInterface = ApiClient.client!!.create(APIInterface::class.java)
            val observable = apiInterface.getDeleteAddress(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            observable!!.enqueue(object : Callback<DeleteAddressList> {
                override fun onFailure(call: Call<DeleteAddressList>, t: Throwable) {
                    // The connectivity state is checked again at failure time, to tell an offline
                    // device from an unreachable server.
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onResponse(call: Call<DeleteAddressList>, response: Response<DeleteAddressList>) {

                    // A successful HTTP reply can still carry status false, so the body's status
                    // decides between the broadcast and the error dialog. body()!! requires a
                    // successful reply to have a body.
                    if (response.isSuccessful) {
                        val model: DeleteAddressList = response.body()!!

                        if (model.status) {
                            // The adapter's own list is not changed here. The "addressDeleted"
                            // broadcast is the only thing the delete sends out.
                            val intent = Intent("addressDeleted")
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            Log.i("TAG", "onResponse: " + model.messageEn)
                        } else {
                            // The English path shows messageEn and the other language shows
                            // messageAr. In either case the dialog appears only while activity is
                            // non-null.
                            val message: String = model.messageEn
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                if (activity != null) {
                                    Constants.showOneButtonAlertDialog(
                                        message,
                                        context.resources.getString(R.string.app_name),
                                        context.resources.getString(R.string.ok),
                                        activity!!
                                    )
                                }
                            } else {
                                if (activity != null) {
                                    Constants.showOneButtonAlertDialog(
                                        model.messageAr,
                                        context.resources.getString(R.string.app_name_ar),
                                        context.resources.getString(R.string.ok_ar),
                                        activity!!
                                    )
                                }
                            }
                        }

                    } else if (response.code() == 403) {

                        // 403 marks the delete as the call to replay, so that after
                        // RefreshTokenApi stores new tokens, serviceCall runs DeleteAddressListApi
                        // again with the same pos.
                        address_delete_bool = true
                        address_id_bool = false

                        if (!NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)) {
                            RefreshTokenApi().execute()
                        } else {
                            if (LanguagePreferences(activity as Context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else if (response.code() == 401) {
                        // 401 skips the refresh and logs the user out through LogoutAsyncTask.
                        LogoutAsyncTask(activity!!).execute()
                    } else {
                        // Any other HTTP code is reported as the server being unreachable.
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Runs after every response branch, including 403, where RefreshTokenApi shows
                    // its own progress dialog.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /*
   * Api call of address id
   * */
    inner class AddressidApi : AsyncTask<String, Int, String>() {
        /**
         * Same dialog and input pattern as DeleteAddressListApi, for the call that attaches the
         * address to orderid.
         */
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // pos is read here, right after the row click handler set it.
            inputStr = prepareAddressIDJson()
            val dialogBuilder = context?.let { AlertDialog.Builder(it) }
            val inflater = activity?.layoutInflater
            var dialogView: View? = null
            dialogView = if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                inflater!!.inflate(R.layout.progress_bar_alert, null);
            } else {
                inflater!!.inflate(R.layout.progress_bar_alert_ar, null);
            }
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog?.show()
            } catch (e: WindowManager.BadTokenException) {
                //use a log message
                Log.e("WindowManagerBad ", e.toString());
            }
            val lp = WindowManager.LayoutParams()
            customDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(customDialog?.window!!.attributes)
            val display = activity!!.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // 45 percent of the screen width, for example 720 px wide gives 324 px.
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            customDialog?.window!!.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface = ApiClient.client!!.create(APIInterface::class.java)
            // getAddressId replies with a LogoutList body, whose status and messages drive the
            // handling below.
            val observable = apiInterface.getAddressId(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            observable!!.enqueue(object : retrofit2.Callback<LogoutList> {
                override fun onFailure(call: retrofit2.Call<LogoutList>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onResponse(call: retrofit2.Call<LogoutList>, response: retrofit2.Response<LogoutList>) {

                    if (response.isSuccessful) {
                        val model: LogoutList = response.body()!!
                        // On status true the stored menu details are cleared with empty strings
                        // and zeros before the new order type 4 and address id are saved. The
                        // address is read from pos again, at response time.
                        if (model.status) {
                            LanguagePreferences(context).MenuDetailsData(
                                "",0,
                                "","",0,
                                "","")
                            LanguagePreferences(context).OrderTypeData(4,addressList[pos].id)
                            Constants.user_lat = addressList[pos]!!.latitude
                            Constants.user_long = addressList[pos]!!.longitude

                            // For confirm1, the global payment and order fields in Constants are
                            // reset first, so ConfirmationActivity starts without values from an
                            // earlier order. Then the current activity finishes.
                            if (confirm1){
                                Constants.isvisa = false
                                Constants. ismada = false
                                Constants.resourcePath = ""
                                Constants.payment_type = 0
                                Constants.invoice_no = ""
                                Constants.currentTime = ""
                                Constants.expectedtime = ""
                                Constants.orderId = ""
                                var intent = Intent(context, ConfirmationActivity::class.java)
                                context.startActivity(intent)
                                activity!!.finish()
                            }else{
                                // Outside a fragment a new CartActivity opens with changeAddress
                                // true. Inside one, only the CartFragment.changeAddress flag is
                                // set and this activity finishes, returning to the screen below
                                // it.
                                if (!isfragment){
                                    var checkoutIntent = Intent(context, CartActivity::class.java)
                                    checkoutIntent.putExtra("changeAddress",true)
                                    context.startActivity(checkoutIntent)
                                    activity!!.finish()
                                }else{
                                    if (isfragment){
                                        CartFragment.changeAddress = true
                                        activity!!.finish()
                                    }else {
                                        activity!!.finish()
                                    }
                                }
                            }
                            Log.i("TAG", "onResponse: " + model.messageEn)
                        } else {
                            // Status false shows the server message in a one-button dialog in the
                            // current language, only while activity is non-null.
                            val message: String? = model.messageEn
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                if (activity != null) {
                                    Constants.showOneButtonAlertDialog(
                                        message,
                                        context.resources.getString(R.string.app_name),
                                        context.resources.getString(R.string.ok),
                                        activity!!
                                    )
                                }
                            } else {
                                if (activity != null) {
                                    Constants.showOneButtonAlertDialog(
                                        model.messageAr,
                                        context.resources.getString(R.string.app_name_ar),
                                        context.resources.getString(R.string.ok_ar),
                                        activity!!
                                    )
                                }
                            }
                        }
                    } else if (response.code() == 403) {

                        // 403 marks this call as the one to replay, so serviceCall takes its else
                        // branch and runs AddressidApi again after the refresh.
                        address_delete_bool = false
                        address_id_bool = true

                        if (!NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)) {
                            RefreshTokenApi().execute()
                        } else {
                            if (LanguagePreferences(activity as Context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else if (response.code() == 401) {
                        // 401 skips the refresh and logs the user out.
                        LogoutAsyncTask(activity!!).execute()
                    } else {
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Runs after every response branch.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /*
* Api call of Refresh Token
* */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        /**
         * Dialog and body for the token refresh that sits between a 403 and the retried call.
         */
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Always "{}". The token itself goes in the call arguments.
            inputStr = prepareRefreshTokenJson()
            // Any exception while building or showing the progress dialog is swallowed, so the
            // refresh still runs, possibly with no dialog on screen.
            try {

                val dialogBuilder = context?.let { AlertDialog.Builder(it) }
                val inflater = activity?.layoutInflater
                val dialogView: View
                dialogView = if (LanguagePreferences(activity as Context).Language().equals("En", ignoreCase = false)) {
                    inflater!!.inflate(R.layout.progress_bar_alert, null);
                } else {
                    inflater!!.inflate(R.layout.progress_bar_alert_ar, null);
                }
                dialogBuilder!!.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog?.show()
                } catch (e: WindowManager.BadTokenException) {
                    //use a log message
                    Log.e("WindowManagerBad ", e.toString());
                }
                val lp = WindowManager.LayoutParams()
                customDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(customDialog?.window!!.attributes)
                val display = activity!!.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                lp.width = (size.x * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                customDialog?.window!!.attributes = lp
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is passed with !!, so a missing token throws here on the
            // background thread.
            val observable = apiInterface.getRefreshToken(UserPreferences(activity as Context).refreshToken()!!, RequestBody.create(
                "application/json".toMediaTypeOrNull(),
                inputStr!!
            ))
            observable!!.enqueue(object : retrofit2.Callback<RefreshTokenList> {
                override fun onFailure(call: retrofit2.Call<RefreshTokenList>, t: Throwable) {
                    // Toasts are wrapped in a catch-all, because activity may be null or gone by
                    // the time the callback runs.
                    try {
                        if (NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet", ignoreCase = true)) {
                            if (LanguagePreferences(activity as Context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (LanguagePreferences(activity as Context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity as Context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: Exception) {
                    }

                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onResponse(call: retrofit2.Call<RefreshTokenList>, response: retrofit2.Response<RefreshTokenList>) {

                    if (response.isSuccessful) {
                        val model: RefreshTokenList = response.body()!!
                        // With status true, both tokens are saved through TokenData, refresh token
                        // first and auth token second, before serviceCall retries, so the retry
                        // goes out after the new tokens are saved. A !! on missing data throws
                        // into the empty catch, so nothing is retried.
                        if (model.status) {

                            // store the new tokens, then retry the pending call
                            try {
                                UserPreferences(activity as Context).TokenData(
                                    model.data!!.refreshToken!!,
                                    model.data!!.authToken!!
                                )
                                serviceCall()
                            } catch (e: Exception) {
                            }

                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 on the refresh itself means the refresh token was refused, so
                            // the user is logged out. Other codes show the unreachable-server
                            // message.
                            if (response.code() == 401) {
                                LogoutAsyncTask(activity!!).execute()
                            } else {
                                if (LanguagePreferences(activity as Context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(
                                        activity as Context,
                                        R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        activity as Context,
                                        R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {
                        }

                    }
                    // Runs after every response branch.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }
}
