package com.cs.oregano.Fragments

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ConfirmRecommendedAdapter
import com.cs.oregano.Adapters.DeliveryFreqAdapter
import com.cs.oregano.Adapters.RewardsItemsAdapter
import com.cs.oregano.Adapters.WishItemsListAdapter
import com.cs.oregano.Dialogs.CustomInfoDialog
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.NetworkUtil
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class CartFragment : Fragment(),AddToCartPos,FrequencyListener {
    /**
     * Companion state is shared by every CartFragment instance; the lateinit views throw if read
     * before they are assigned.
     */
    companion object {
        var swipe = true
        var cart_id = 0
        var pos = 0
        var changecatlog = false
        var apply_reward = 0
        var applied_reward_points = 0
        var remove_reward_points = 0
        var updatecatlog = false
        var changeAddress = false
        var outofstock = false
        var items_reward_applied = ""
        lateinit var mtxt_wishlist: ConstraintLayout
        lateinit var mtxt_recommended: ConstraintLayout
        lateinit var mrecommend_list: RecyclerView
        lateinit var mtxt_qty: TextView
        lateinit var txt_check_out_btn: LinearLayout
        lateinit var total_price: TextView
        lateinit var txt_congrats: TextView
        lateinit var redeem_rewards_layout: LinearLayout
        lateinit var reward_list: RecyclerView
        lateinit var madapter1: ConfirmRecommendedAdapter
        lateinit var wishListAdapter: WishItemsListAdapter
        lateinit var wish_list: RecyclerView
        lateinit var rewardAdapter: RewardsItemsAdapter
    }
    private var cartInfolist = ArrayList<CartsInfoList.DataEntity>()
    private var remove_reward = false

    override fun onResume() {
        super.onResume()
        // Any exception here, including a null subscription flag hitting !!, is swallowed, so
        // onResume never fails from this block.
        try {
            // Subscribed users with a non-empty cart get the cart reloaded
            if (LanguagePreferences(requireActivity()).IsSubscribe()!!) {
                // An empty cart list skips the reload entirely.
                if (cartInfolist.size != 0) {
                    remove_reward = true
                    // Only a Wi-Fi or mobile active network counts as online here; any other
                    // network type yields "Not connected to Internet", so the user gets the toast
                    // instead of a reload.
                    if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals("Not connected to Internet", ignoreCase = true)) {
                        LoadCartApi().execute()
                    } else if (LanguagePreferences(requireActivity()).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Kept in its own try so the dialog left by DeliveryFreqAdapter is dismissed even if the
        // reload block threw.
        try {
            if (DeliveryFreqAdapter.customInfoDialog != null) {
                DeliveryFreqAdapter.customInfoDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    private inner class WishlistApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The JSON body is built on the main thread before the background step reads inputStr.
            inputStr = prepareWishlistJson()
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            val inflater = layoutInflater
            // The match is case-sensitive, so only exactly "En" picks the English layout and every
            // other value gets the Arabic one.
            val dialogView: View = if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = false)) inflater.inflate(R.layout.progress_bar_alert, null) else inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            // show() throws BadTokenException if the activity window is gone; it is logged so the
            // sizing below still runs.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copying the current attributes keeps everything except the width and height set
            // below.
            layoutParams.copyFrom(window.attributes)
            val display = requireActivity().windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // The dialog takes 45% of the screen width, e.g. 1080 px wide gives 486 px.
            layoutParams.width = (width * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {
            // Throws if ApiClient.client is null.
            val apiInterface = ApiClient.client!!.create(APIInterface::class.java)
            val requestBody = inputStr!!.toRequestBody(
                "application/json".toMediaTypeOrNull()
            )
            val call = apiInterface.getWishlist(requestBody)
            // The response is handled asynchronously by the callback
            call!!.enqueue(object : Callback<WishList> {
                override fun onResponse(call: Call<WishList>, response: Response<WishList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<WishList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            // onPostExecute always receives null; the wishlist reply is not passed through the
            // task.
            return null
        }

    }
}
