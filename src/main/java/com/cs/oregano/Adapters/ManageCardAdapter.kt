/*
 * Shows a list of saved payment cards in RecyclerView rows, each with holder name, masked number,
 * expiry and a brand icon. Each row lets the user delete a card or, when opened for a
 * subscription, pick that card for it. Every network action is an AsyncTask whose doInBackground
 * only enqueues a Retrofit call, so results arrive later in Retrofit callbacks, which show toasts
 * or dialogs and dismiss the progress dialog. State shared across them: pos holds the tapped row
 * and must be set before CardUpdateApi starts, and card_update_bool tells serviceCall which
 * request to repeat after RefreshTokenApi has stored fresh tokens.
 */
package com.cs.oregano.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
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

import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Constants
import com.cs.oregano.Models.DeleteCardList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SavedCards
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * myGiftsList is nullable but is dereferenced with !! in binding, counting and deleting, so it
 * must be non-null before the list is shown. isSubscription turns on the row-tap card update, and
 * subscriptionId and orderid go into that request body. activity hosts the dialogs, gives the
 * screen size for them and is finished after a successful update.
 */
class ManageCardAdapter(var context : Context, var myGiftsList: ArrayList<SavedCards.DataEntry>?,
                        var isSubscription: Boolean, var subscriptionId: Int, var orderid: String, var activity: Activity) : RecyclerView.Adapter<ManageCardAdapter.MyViewHolder>() {

    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Index of the row last tapped for delete or select. prepareCardUpdateJson reads it, so it
     * must be assigned before CardUpdateApi is created.
     */
    var pos = 0

    /**
     * Assigned in deleteCardApi.onPreExecute and dismissed in that task's callbacks; being
     * lateinit, reading it before any delete task has started throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: ProgressDialog
    /**
     * Starts false and is set to true only when the card update gets a 403. serviceCall reads it
     * after a token refresh to decide which request to repeat.
     */
    var card_update_bool = false

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MyViewHolder {
        // A language of "En", in any case, picks the left-to-right layout; every other value,
        // including "Ar", gets the _ar layout.
        val view: View = if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            LayoutInflater.from(parent.context).inflate(R.layout.manage_card_list, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.manage_card_list_ar, parent, false)
        }

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: MyViewHolder, position: Int) {

        holder.holderName.setText(myGiftsList!![position].cardHolder)
        // Only the last four digits are shown. For example, last4Digits "4242" renders "**** ****
        // **** 4242", and expiry values "07" and "26" render "07/26".
        holder.CardNumber.setText("**** **** **** ${myGiftsList!![position].last4Digits}")
        holder.expiryDate.setText("${myGiftsList!![position].expireMonth}/${myGiftsList!![position].expireYear}")

        // The brand match ignores case. Only "visa" gets the Visa icon; every other brand string
        // falls through to the master drawable.
        if (myGiftsList!![position].cardBrand.equals("visa",true)){
            holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.visa))
        }else{
            holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.master))
        }

        holder.cardDelete.setOnClickListener{
            // Recording the row here keeps pos in step with the card the dialog asks about.
            pos=position
            val builder = AlertDialog.Builder(context)
            var yes=""
            var no=""
            var oregano=""
            var del_msg=""
            // Dialog texts are picked by language. A language that is neither En nor Ar leaves all
            // four strings empty.
            if (LanguagePreferences(context).Language().equals("En",true)){
                oregano="Basilico"
                del_msg="Are you sure to delete the card?"
                yes="Yes"
                no="No"
            }else if (LanguagePreferences(context).Language().equals("Ar",true)){
                oregano="بازيليكو"
                del_msg="هل انت متأكد من رغبتك في حذف البطاقة ؟"
                yes="نعم"
                no="لا"
            }


            builder.setTitle(oregano)
            // The dialog is not cancelable, so only the Yes or No button closes it.
            builder.setMessage(del_msg)
                    .setCancelable(false)
                    .setPositiveButton(yes,
                            DialogInterface.OnClickListener { dialog, id ->
                                dialog.dismiss()
                                Log.d("TAG", "onClick: "+myGiftsList!![position].token)
                                    // Sends the card token as params[0] and the row index as a
                                    // string in params[1]. deleteCardApi posts the token as
                                    // registrationId and, on success, removes the item at that
                                    // index. The index is the position captured when this row was
                                    // bound.
                                    deleteCardApi().execute(myGiftsList!![position].token,"" + position)

                            })

                    .setNegativeButton(no,
                            DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })

            val alert = builder.create()
            alert.show()


        }


        // notifyDataSetChanged rebinds every row. Only when isSubscription is true does the tap
        // record pos and start the card update.
        holder.itemView.setOnClickListener {

            notifyDataSetChanged()
            if (isSubscription) {
                pos = position
                CardUpdateApi().execute()
            }
        }
    }



    /**
     * Looks up each row's views once so that onBindViewHolder can set them without repeated
     * findViewById calls.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        lateinit var holderName: TextView
        lateinit var CardNumber: TextView
        lateinit var expiryDate: TextView
        lateinit var cardType: ImageView
        lateinit var cardDelete: ImageView
        lateinit var main_layout: CardView
        lateinit var txt_name: TextView
        lateinit var txt_card_no: TextView
        lateinit var expiry_title: TextView

        init {
            holderName = convertView.findViewById<View>(R.id.name_on_card) as TextView
            CardNumber = convertView.findViewById<View>(R.id.card_number) as TextView
            expiryDate = convertView.findViewById<View>(R.id.card_expiry) as TextView
            cardType = convertView.findViewById<View>(R.id.card_type) as ImageView
            cardDelete = convertView.findViewById<View>(R.id.delete_card) as ImageView
            main_layout = convertView.findViewById<View>(R.id.main_layout) as CardView
            txt_name = convertView.findViewById<View>(R.id.name) as TextView
            txt_card_no = convertView.findViewById<View>(R.id.txt_card_no) as TextView
            expiry_title = convertView.findViewById<View>(R.id.expiry_title) as TextView
            // This empty listener sits on the same view as itemView, so the listener set in
            // onBindViewHolder replaces it.
            convertView.setOnClickListener { }
        }
    }

    /**
     * Assigns the tapped card to the subscription. On status true it toasts the localized message
     * and finishes the activity. On status false it shows the server message in a one-button
     * alert. On HTTP 403 it sets card_update_bool and refreshes the token, and RefreshTokenApi
     * then calls serviceCall to run this task again.
     */
    private inner class CardUpdateApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built here on the UI thread, before the background step, so it captures
            // pos as it stands when execute is called.
            inputStr = prepareCardUpdateJson()

            val dialogBuilder1 = androidx.appcompat.app.AlertDialog.Builder(context)

            val inflater1 = activity.layoutInflater
            @SuppressLint("InflateParams") val dialogView1 = inflater1.inflate(if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)

            dialogBuilder1.setView(dialogView1)
            dialogBuilder1.setCancelable(false)

            customDialog = dialogBuilder1.create()
            // BadTokenException is thrown when the activity window is no longer valid. It is
            // logged, and the window sizing below still runs.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val params1 = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            params1.copyFrom(window.attributes)

            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The dialog is 45 percent of the screen width; for example, a 1080 px wide display
            // gives 486 px.
            params1.width = (size.x * 0.45).toInt()
            params1.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params1
        }

        override fun doInBackground(vararg params: String): String? {

            val retrofit = ApiClient.client
            val apii: APIInterface

            apii = retrofit!!.create<APIInterface>(APIInterface::class.java)

            // enqueue is asynchronous, so doInBackground returns null right away and the callbacks
            // below do all the result handling on the main thread.
            val logoutList = apii.getCardUpdate(
                    RequestBody.Companion.create("application/json".toMediaTypeOrNull(), inputStr!!))
            logoutList!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    if (response.isSuccessful) {

                        val list = response.body()

                        if (list!!.status) {

                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(context, list.messageEn, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, list.messageAr, Toast.LENGTH_SHORT).show()
                            }
                            activity.finish()

                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                val message = list.messageEn
                                Constants.showOneButtonAlertDialog(message, context!!.resources.getString(R.string.app_name),
                                        context!!.resources.getString(R.string.ok), activity)

                            } else {
                                val message = list.messageAr
                                Constants.showOneButtonAlertDialog(message, context!!.resources.getString(R.string.app_name_ar),
                                        context!!.resources.getString(R.string.ok_ar), activity)
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        // A 403 is answered by refreshing the token if a connection exists.
                        // NetworkUtil's status is compared with its literal "Not connected to
                        // Internet" text, ignoring case.
                        if (response.code() == 403) {
                            card_update_bool = true
                            if (!NetworkUtil.getConnectivityStatusString(activity!!).equals("Not connected to Internet", ignoreCase = true)) {
                                RefreshTokenApi().execute()
                            } else {
                                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else if (response.code() == 401) {
                            // A 401 hands the session to LogoutAsyncTask instead of retrying.
                            LogoutAsyncTask(activity).execute()
                        } else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // The progress dialog is closed after every response branch. The null check
                    // covers a dialog that was never created.
                    if (null != customDialog) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    // Log error here since request failed
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {

                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (null != customDialog) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /**
     * Builds the update body from the constructor values and the card at pos. For example,
     * subscriptionId 12, card id 5 and orderid "A1" give an object with SubscriptionId 12, CardId
     * 5, OrderId "A1" and RequestBy 2.
     */
    private fun prepareCardUpdateJson(): String {
        val parentObj = JSONObject()
        try {

            parentObj.put("SubscriptionId", subscriptionId)
            parentObj.put("CardId", myGiftsList!![pos].id)
            parentObj.put("OrderId", orderid)
            parentObj.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareCardUpdateJson: $parentObj")

        return parentObj.toString()
    }

    /**
     * Gets new tokens after a 403. The stored refresh token is passed as its own argument next to
     * the JSON body. On status true it saves the returned refresh and auth tokens through
     * TokenData and then calls serviceCall to repeat the interrupted request. A status of false
     * shows nothing and only closes the dialog.
     */
    private inner class RefreshTokenApi : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // The whole dialog setup sits in a catch-all. If it fails, customDialog may stay null,
            // which is why the callbacks check it before dismissing.
            try {
                val dialogBuilder1 = androidx.appcompat.app.AlertDialog.Builder(context)

                val inflater1 = activity.layoutInflater
                @SuppressLint("InflateParams") val dialogView1 = inflater1.inflate(if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)

                dialogBuilder1.setView(dialogView1)
                dialogBuilder1.setCancelable(false)

                customDialog = dialogBuilder1.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val params1 = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                params1.copyFrom(window.attributes)

                val display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                params1.width = (size.x * 0.45).toInt()
                params1.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = params1


            } catch (e: Exception) {
            }

        }

        override fun doInBackground(vararg params: String): String? {

            val retrofit = ApiClient.client
            val apii: APIInterface
            apii = retrofit!!.create<APIInterface>(APIInterface::class.java)

            val refreshList = apii.getRefreshToken(
                    UserPreferences(activity).refreshToken()!!, RequestBody.Companion.create("application/json".toMediaTypeOrNull(), inputStr!!))
            refreshList!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    if (response.isSuccessful) {

                        val list = response.body()

                        if (list!!.status) {
                            // Any exception from the null-asserted token fields, from storing them
                            // or from serviceCall is caught and dropped, so nothing is retried and
                            // no message appears.
                            try {
                                UserPreferences(activity).
                                        TokenData(list.data!!.refreshToken!!,list.data!!.authToken!!)
                               serviceCall()
                            } catch (e: Exception) {
                            }

                        }
                    } else {

                        Log.i("TAG", "onrespon: ")

                        try {

                            // A 401 during refresh logs out; any other error code shows the
                            // server-unreachable toast.
                            if (response.code() == 401) {
                                LogoutAsyncTask(activity).execute()
                            } else {

                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }

                        } catch (e: Exception) {
                        }


                    }

                    if (null != customDialog) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    // The connectivity check and toasts are wrapped so that an exception here
                    // cannot stop the dialog from being dismissed below.
                    try {
                        // Log error here since request failed
                        if (NetworkUtil.getConnectivityStatusString(activity!!).equals("Not connected to Internet", ignoreCase = true)) {

                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {
                    }

                    Log.i("TAG", "onFailure: $t")
                    if (null != customDialog) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /**
     * Returns the text of an empty JSON object, "{}", because the refresh token travels as a
     * separate argument to getRefreshToken.
     */
    private fun prepareRefreshTokenJson(): String {
        val parentObj = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: $parentObj")

        return parentObj.toString()
    }
    /**
     * The OK label defaults to the Arabic string and switches to English only when the language
     * equals "En" exactly, with case counted. The null listener lets the button just close the
     * dialog.
     */
    protected fun showAlertDialog(message: String) {

        var btn_01 = context.getResources().getString(R.string.ok_ar)
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            btn_01 = context.getResources().getString(R.string.ok)
        }

        val alertDialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(btn_01, null)
                .setCancelable(false)

        alertDialog.show()
    }

    /**
     * Deletes one saved card. It expects params[0] to be the card token and params[1] the row
     * index as a decimal string. It posts userId and the token as registrationId, and on status
     * true it removes that row and refreshes the list.
     */
    inner class deleteCardApi : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // The progress dialog goes into the adapter-level dialog field so that the Retrofit
            // callbacks, which outlive this method, can dismiss it.
            dialog = ProgressDialog.show(activity, "", "Please wait....")
        }

        override fun doInBackground(vararg params: String): String? {
            val api_status = NetworkUtil.getConnectivityStatusString(activity)!!
            val retrofit = ApiClient.client
            val apii: APIInterface
            apii = retrofit!!.create(APIInterface::class.java)

            val jsonObj = JSONObject()
            try {
                jsonObj.put("userId", UserPreferences(activity).userId())
                // The card token is sent under the key registrationId.
                jsonObj.put("registrationId", params[0])

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.i("TAG", "parentObj: $jsonObj")

            val responseCall = apii.deleteCard(RequestBody.Companion.create("application/json".toMediaTypeOrNull(), jsonObj.toString()))

            responseCall!!.enqueue(object : Callback<DeleteCardList> {

                override fun onResponse(call: Call<DeleteCardList>, response: Response<DeleteCardList>) {
                    Log.d("TAG", "onResponse: $response")
                    if (response.isSuccessful) {
                        val responseList = response.body()
                        try {
                            if (responseList!!.status) {
                                Log.d("TAG", "onResponse: true ")
                                // The index was captured when the delete was confirmed. parseInt
                                // throws on a non-numeric value, and that exception is caught
                                // below and shown as a server error.
                                myGiftsList!!.removeAt(Integer.parseInt(params[1]))
                                notifyDataSetChanged()
                            } else {
                                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                                    showAlertDialog(responseList.message!!)
                                } else {
                                    showAlertDialog(responseList.message!!)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                                showAlertDialog(context.getResources().getString(R.string.cannot_reach_server))
                            } else {
                                showAlertDialog(context.getResources().getString(R.string.cannot_reach_server_ar))
                            }
                        }
                    } else {
                        if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                            showAlertDialog(context.getResources().getString(R.string.cannot_reach_server))
                        } else {
                            showAlertDialog(context.getResources().getString(R.string.cannot_reach_server_ar))
                        }
                    }

                    // Runs after every branch, so the dialog closes whatever the response was.
                    dialog.dismiss()
                }

                override fun onFailure(call: Call<DeleteCardList>, t: Throwable) {
                    Log.d("TAG", "onFailure: $t")

                    // Network failures of any kind end in the same server-unreachable alert.
                    // Unlike CardUpdateApi, there is no separate connection-error message.
                    if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                        showAlertDialog(context.getResources().getString(R.string.cannot_reach_server))
                    } else {
                        showAlertDialog(context.getResources().getString(R.string.cannot_reach_server_ar))
                    }

                    dialog.dismiss()
                }
            })

            return null
        }


    }
    /**
     * Throws if myGiftsList is null, because of the !! on the list.
     */
    override fun getItemCount(): Int {
        Log.i("TAG", "onBindViewHolder: " + myGiftsList!!.size)
        return myGiftsList!!.size
    }

    /**
     * Repeats the request that was interrupted by a token refresh. It restarts CardUpdateApi when
     * card_update_bool is true and deleteCardApi otherwise, but only when NetworkUtil reports a
     * connection; with no connection it only shows a toast. The language check here counts case,
     * so only "En" gives the English toast.
     */
    fun serviceCall(){
        if (card_update_bool){
            if(!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet",true)){
                CardUpdateApi().execute()
            }else{
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }


            }

        }else{
            if(!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet",true)){
                deleteCardApi().execute()
            }else{
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }


            }


        }
    }

}
