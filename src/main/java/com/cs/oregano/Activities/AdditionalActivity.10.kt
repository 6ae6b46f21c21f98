package com.cs.oregano.Activities

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AdditionalListeners
import com.cs.oregano.Widgets.ClickableViewPager
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdditionalActivity : AppCompatActivity(), AdditionalListeners {

    lateinit var layout: RelativeLayout

    /**
     * Shared across all instances for the whole process, so values survive activity recreation and
     * stay visible to other classes until overwritten.
     */
    companion object {
        //For Additional
        var add_group_id = java.util.ArrayList<String>()
        var add_group_list = java.util.ArrayList<AdditionalList.AdditionalSortGroups>()
        var add_item_list = java.util.ArrayList<AdditionalList.AdditionalsEntity>()
        var add_price = java.util.ArrayList<Float>()


        var size_pos = 0
        var grinder_id = 0
        var size_id = 0
        var mprice = 0f
        var madd_price = 0f
        var add_bag_cart = false
        var view_cart = false
        var count_cart = false
        var mdiscountprice = 0f
        var mprice_without_grinder = 0f
        var mdiscountprice_without_grinder = 0f
        var total_price = 0f
        var discounttotal_price = 0f
        var max_groupcount = 0
        var max_selection = 0


        lateinit var viewpager: ClickableViewPager
        lateinit var viewpager1: ClickableViewPager


        var add_to_wishlist = false

    }



    lateinit var context: Context



    fun AdditionalGroup(additional_group: ArrayList<AdditionalList.AdditionalGroupsEntity>) {

    }

    /**
     * Shows a blocking progress dialog, then requests the additional items; the dialog stays up
     * until the request succeeds or fails.
     */
    inner class AdditionalListApi  : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Built on the main thread before the background step, which reads it.
            inputStr = prepareAdditionalJson()
            val builder: AlertDialog.Builder? = if (context != null) {
                AlertDialog.Builder(context)
            } else {
                null
            }
            val inflater = layoutInflater

            val view: View
            // "En" picks the English layout; any other language value picks the Arabic layout.
            if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                view = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                view = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            // Back and outside taps cannot close it; only the request callbacks dismiss it.
            builder!!.setCancelable(false)
            customDialog = builder!!.create()

          // show() throws BadTokenException when the activity window is no longer valid; it is
          // logged and the window setup below still runs.
          try {
                customDialog!!.show()

                if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                    txt_no_record_found.text= "" + resources.getString(R.string.items_details_loading)

                } else {
                    txt_no_record_found.text= "" + resources.getString(R.string.items_details_loading_ar)

                }
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Keeps the dialog window's other attributes and overrides only width and height.
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()

            display.getSize(size)
            // For example, a 1080 px wide display gives a 486 px wide dialog.
            lp.width = (size.x * 0.45).toInt() //Control the width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT //Control the height

            window.attributes = lp


        }

        override fun doInBackground(vararg params: String): String? {
            val api = ApiClient.client!!.create(APIInterface::class.java)
            val businessList =
                api.getAdditional_items(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            // enqueue returns at once and runs the request on Retrofit's own thread; on Android
            // the callbacks arrive on the main thread, where dismissing the dialog is allowed.
            businessList!!.enqueue(object : Callback<AdditionalList> {
                override fun onResponse(call: Call<AdditionalList>, response: Response<AdditionalList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<AdditionalList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            // Returned before the response arrives, so onPostExecute never receives a response.
            return null
        }
    }






    /**
     * Same dialog and request flow as AdditionalListApi, aimed at the wishlist endpoint.
     */
    inner class AddToWishlistApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body comes from prepareAddToCartJson, and the response is parsed as LogoutList.
            inputStr = prepareAddToCartJson()
            val builder: AlertDialog.Builder? = if (context != null) {
                AlertDialog.Builder(context)
            } else {
                null
            }
            val inflater = layoutInflater

            val view: View
            if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                view = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                view = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            builder!!.setCancelable(false)
            customDialog = builder!!.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()

            display.getSize(size)
            lp.width = (size.x * 0.45).toInt() //Control the width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT //Control the height

            window.attributes = lp


        }

        override fun doInBackground(vararg params: String): String? {
            val api = ApiClient.client!!.create(APIInterface::class.java)
            val businessList =
                api.getAddToWishlist(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            businessList!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            return null
        }
    }



}
