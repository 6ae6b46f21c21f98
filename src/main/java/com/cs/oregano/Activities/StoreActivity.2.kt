/*
 * Shows the stores for a category and lets the user mark or unmark a store as a favourite, with
 * each server call run on an AsyncTask. StoreSApi builds a GetStoresDetails request from the
 * category, the order type, the language and the user's stored coordinates. If the reply does not
 * parse, it switches to the not-available view. Favourite changes arrive through selectItem, which
 * stores the store id in StoreFav_Id and mcurSearchVal and then starts AddRemoveFavouriteApi with
 * a code: 0 means add and 1 means remove. That task's reply handler finds the store again through
 * those ids, sets its isFav flag and refreshes the adapter.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.StoreListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.MakeAsFavListener
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Implements MakeAsFavListener so that favourite toggles reach this activity through selectItem.
 */
class StoreActivity : AppCompatActivity(), MakeAsFavListener {




    /**
     * As an inner class, the task holds a reference to the activity for its whole run. The
     * annotation only silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class StoreSApi : AsyncTask<String, Int, String>() {

        var progressDialog: ProgressDialogLoader = ProgressDialogLoader(this@StoreActivity)

        override fun onPreExecute() {

            // A Language() value equal to "En", ignoring case, picks the English strings, and any
            // other value picks the Arabic ones. The same test recurs in every message below.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                progressDialog.showProgressDialog(resources.getString(R.string.loading), false)
            } else {
                progressDialog.showProgressDialog(resources.getString(R.string.loading_ar), false)
            }
        }

        /**
         * Runs on the UI thread after doInBackground, so it may touch views directly.
         */
        override fun onPostExecute(result: String?) {
            progressDialog.hideProgressDialog()

            // doInBackground never returns null; it returns an empty string when the request
            // threw, so empty here means a connection problem.
            if (result!!.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(result)
                    // getString throws JSONException when ErrorCode is absent, so such a reply
                    // also ends up in the catch block.
                    val errorcode = jsonObject.getString("ErrorCode")
                    if (errorcode.equals("1", ignoreCase = true)) {

                    }

                } catch (e: JSONException) {

                    // Any parse failure, including a reply that is not JSON or lacks ErrorCode,
                    // hides the store list and shows the not-available view instead.
                    store_list.visibility=View.GONE
                    store_not_available.visibility=View.VISIBLE
                    e.printStackTrace()


                }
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
        }

        /**
         * Runs off the UI thread and builds the request body from activity fields read at the
         * moment the task runs.
         */
        override fun doInBackground(vararg params: String?): String {
            val jsonObject = JsonObject()
            return try {

                jsonObject.addProperty("categoryId", catId)
                jsonObject.addProperty("selectOrderTypeValue", orderTypeValue)
                jsonObject.addProperty("languageId", LanguagePreferences(context).LanguageId())
                jsonObject.addProperty("languageTypeId", LanguagePreferences(context).LanguageId())
                // Coordinates come from whatever was last stored in Constants and are not
                // refreshed here.
                jsonObject.addProperty("longitude", Constants.user_long)
                jsonObject.addProperty("latitude", Constants.user_lat)
                jsonObject.addProperty("segmentValue", "")

                val reqModel1 = RequestModel(jsonObject)
                Log.d("TAG",   "data : "+reqModel1)
                // RequestModel sends the body to the named endpoint and returns the response text.
                val getStoresDetails =reqModel1.RequestMethod("GetStoresDetails")

                getStoresDetails                                                                   // Pass Request JSON object to RequestModel class
            } catch (ex: java.lang.Exception) {

                // Every exception is turned into an empty string, which onPostExecute reports as a
                // connection error.
                ex.printStackTrace()
                ""
            }

        }
    }

    /**
     * bool true requests an add and false requests a removal.
     */
    override fun selectItem(item: StoreInfoList1, bool: Boolean) {
        if (bool) {
            var count = 0
            // Each branch of this subscription check ends with count at 0, so the add path always
            // reaches selectQuantity with 0.
            if(item.storesSubscription!=null  && item.storesSubscription?.plan!=null)
            {
                if (item.storesSubscription?.plan!!.add)
                { count = 0}

            }else
            {
                if(item.storesSubscription!=null)
                {
                    if (item.storesSubscription!!.add)
                    { count = 0}
                }else

                {
                    count = 0
                }
            }

            // Both ids must be set before the task starts, because the reply handler looks the
            // store up again through StoreFav_Id rather than through the item.
            StoreFav_Id = item.storeId
            mcurSearchVal = item.storeId
            selectQuantity(item, count)

        } else {

            StoreFav_Id = item.storeId
            mcurSearchVal = item.storeId
            // When searchPos returns -1 the removal is dropped silently, with no request and no
            // message.
            val pos = searchPos(mcurSearchVal, item.storeId)
            when (pos) {
                -1 -> {
                }
                else -> RemoveFav(pos, item)
            }
        }

    }

    /**
     * count becomes the task's num, so 0 here sends the add path.
     */
    private fun selectQuantity(segmentsStoresList: StoreInfoList1, count: Int) {
        if (segmentsStoresList != null) {

            // Connectivity is judged by matching NetworkUtil's status text. Any other text, in any
            // case, counts as connected.
            if (!NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
            ) {
                val taskaddFav = AddRemoveFavouriteApi(count, segmentsStoresList)
                taskaddFav.execute()
            } else {
                if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                ) {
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

        } else {
            if (LanguagePreferences(context).Language()
                            .equals("En", ignoreCase = true)
            ) {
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
    }
    /**
     * Always starts the task with 1, the removal path that calls DeleteUserFavouriteStores.
     */
    internal fun RemoveFav(pos: Int, item: StoreInfoList1) {

        if (!NetworkUtil.getConnectivityStatusString(context)
                        .equals("Not connected to Internet", ignoreCase = true)
        ) {
            val task = AddRemoveFavouriteApi(1, item)
            task.execute()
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
    }
    /**
     * num 0 means add and any other value means remove. m_Info supplies the store id for the
     * request only.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class AddRemoveFavouriteApi internal constructor(private val num: Int, private val m_Info: StoreInfoList1) : AsyncTask<Void, Void, String>() {

        internal var progressDialog = ProgressDialogLoader(context)

        override fun onPreExecute() {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                progressDialog.showProgressDialog(resources.getString(R.string.loading), false)
            } else {

                progressDialog.showProgressDialog(resources.getString(R.string.loading_ar), false)

            }
        }

        override fun onPostExecute(result: String?) {
            progressDialog.hideProgressDialog()
            // The same empty-string rule applies: empty means the request threw.
            if (result!!.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(result)
                    val errorcode = jsonObject.getString("ErrorCode")
                    if (errorcode.equals("1", ignoreCase = true)) {


                        // On success, num 0 shows the "marked" message and sets isFav true. Any
                        // other num shows the "unmarked" message and sets isFav false.
                        if (num == 0) {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                                Toast.makeText(
                                        context,
                                        " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.nameEn + "  " + "Marked as favorite.",
                                        Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Toast.makeText(
                                        context,
                                        " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.arabicName + "  " + "تمت إضافة المطعم إلى قائمة المفضلة لديك.",
                                        Toast.LENGTH_SHORT
                                ).show()
                            }
                            // The target store is resolved from the shared StoreFav_Id at reply
                            // time, not from m_Info. If another toggle changed that field in the
                            // meantime, this update lands on that later store.
                            mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.isFav = true
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                                Toast.makeText(context, " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.nameEn + "  " + "Unmarked as favorite.", Toast.LENGTH_SHORT).show()
                            } else {

                                Toast.makeText(context, " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.arabicName + "  " + "تمت إزالة المطعم من المفضلة لديك.", Toast.LENGTH_SHORT).show()
                            }
                            mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.isFav = false
                        }
                        // Redraws the whole list so the changed favourite flag appears.
                        madapter.notifyDataSetChanged()


                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                            Toast.makeText(
                                    context,
                                    " " + "" + jsonObject.getString("ErrorMessage"),
                                    Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            Toast.makeText(
                                    context,
                                    " " + "" + jsonObject.getString("ErrorMessageAr"),
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                        // On a server error the flag is put back to its state before the request.
                        // For example, a failed removal (num 1) leaves isFav true, and a failed
                        // add (num 0) leaves it false.
                        mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.isFav = num != 0

                    }

                } catch (e: JSONException) {

                }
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
        }


        /**
         * Only a nonzero num builds a request here. It sends the language type and m_Info's
         * storeId to DeleteUserFavouriteStores.
         */
        protected override fun doInBackground(vararg params: Void): String {
            val jsonObject = JsonObject()
            if (num == 0) {

            } else {

                try {
                    jsonObject.addProperty("languageTypeId", LanguagePreferences(context).LanguageId())
                    jsonObject.addProperty("id", m_Info.storeId)
                    val reqModel1 = RequestModel(jsonObject)
                    return reqModel1.RequestMethod("DeleteUserFavouriteStores")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // An exception yields an empty string, which onPostExecute shows as a
                    // connection error.
                    return ""
                }

            }
            // The add path falls through to here and returns the empty object's text
            // "{}". onPostExecute then finds no "ErrorCode" and leaves the favourite state
            // untouched.
            return jsonObject.toString()
        }
    }
}
