package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.StoreInfoList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.MakeAsFavListener
import com.cs.oregano.Widgets.NetworkUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Doubles as the listener for favourite toggles; makeasfav() reloads the store after one.
 */
class StoreActivity : AppCompatActivity(), MakeAsFavListener {
    lateinit var context: Context

    /**
     * Shared by every instance and kept for the life of the process; view_cart must outlive the
     * sign-in round trip.
     */
    companion object {
        var view_cart: Boolean = false
        var dashpopup: Boolean = false
        var catId: Int = 0
        var subcatid: Int = 0
        var pos: Int = 0
        var swipe: Boolean = true
        var str_menu_name: String = ""
        var bannerboolean: Boolean = false
        var BannerStoreType: Int = 0
        var item_name: String = ""
        var type: String = ""
        var delivery_boolean: Boolean = false
        var item_id: Int = 0
    }

    override fun onResume() {
        super.onResume()

        // Subscribed and non-subscribed carts keep separate totals and counts; the active one is
        // chosen by IsSubscribe().
        if (LanguagePreferences(this).IsSubscribe()!!) {
            // Case-sensitive match, so only "En" takes the English branch; makeasfav() compares
            // ignoring case.
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(context).SubTotalprice()
                ) + " SAR")
            } else {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(
                        context
                    ).SubTotalprice()
                ) + " " + getResources().getString(R.string.sar_ar))
            }
        } else {
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(
                        context
                    ).NonSubTotalprice()
                ) + " SAR")
            } else {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(
                        context
                    ).NonSubTotalprice()
                ) + " " + getResources().getString(R.string.sar_ar))
            }
        }

        // Shown when either cart has items, even though cart_count shows only the active cart's
        // count.
        if (LanguagePreferences(context).SubTotalcount() == 0) {
            if (LanguagePreferences(context).NonSubTotalcount() == 0) {
                count_layout.visibility = View.GONE
            } else {
                count_layout.visibility = View.VISIBLE
            }
        } else {
            count_layout.visibility = View.VISIBLE
        }

        if (LanguagePreferences(context).IsSubscribe()!!) {
            cart_count.text = "" + LanguagePreferences(context).SubTotalcount()
        } else {
            cart_count.text = "" + LanguagePreferences(context).NonSubTotalcount()
        }

        // Unlike count_layout, this depends only on the active cart's count.
        if (LanguagePreferences(context).IsSubscribe()!!) {
            if (LanguagePreferences(context).SubTotalcount() == 0) {
                view_cart_layout.visibility = View.GONE
            } else {
                view_cart_layout.visibility = View.VISIBLE
            }
        } else {
            if (LanguagePreferences(context).NonSubTotalcount() == 0) {
                view_cart_layout.visibility = View.GONE
            } else {
                view_cart_layout.visibility = View.VISIBLE
            }
        }

        // SignIn is a one-shot flag: it is cleared at once so later resumes do not act on it
        // again.
        if (LanguagePreferences(this).SignIn()!!) {
            LanguagePreferences(this).SignIn(false)
            // Returning from sign-in after tapping the cart: continue to the cart
            if (view_cart) {
                view_cart = false
                // Still checked, since the flag may be set after a cancelled or failed sign-in.
                if (UserPreferences(context).checkLoginStatus()) {
                    // Clears the order type and menu details before opening the cart, as the click
                    // listener does.
                    LanguagePreferences(context).OrderTypeData(0, 0)
                    LanguagePreferences(context).MenuDetailsData(
                        "",
                        0,
                        "",
                        "",
                        0,
                        "",
                        ""
                    )
                    startActivity(Intent(context, CartActivity::class.java))
                }
            }
        } else {
            // Resuming without the flag drops a pending cart request, so an abandoned sign-in
            // never opens the cart later.
            view_cart = false
        }
        // Set again on every resume, replacing the earlier listener.
        view_cart_layout.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                LanguagePreferences(context).OrderTypeData(0, 0)
                LanguagePreferences(context).MenuDetailsData("", 0, "", "", 0, "", "")
                val intent = Intent(context, CartActivity::class.java)
                startActivity(intent)
            } else {
                // Lets onResume() continue to the cart after sign-in.
                view_cart = true
                startActivity(Intent(context, SignInActivity::class.java))
            }
        })

    }

    override fun makeasfav() {
        // No reload while bannerboolean is set.
        if (!bannerboolean) {
            // Relies on NetworkUtil returning this exact text when offline (case ignored).
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                StoreSApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        getApplicationContext(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Inner class, so it holds the activity until the request callbacks run.
     */
    @SuppressLint("StaticFieldLeak")
    inner class StoreSApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()

            // Built on the main thread before the background step, which reads it with !!.
            inputStr = prepareStoreDetailsJson()
            val dialogBuilder = AlertDialog.Builder(this@StoreActivity)
            val inflater = this@StoreActivity.layoutInflater
            val dialogView = if (LanguagePreferences(this@StoreActivity).Language().equals("En", ignoreCase = false)) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            dialogBuilder.setView(dialogView)
            // The dialog can't be dismissed by the user; only the request callbacks close it.
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val display =
                windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // 45% of the screen width, e.g. 1080 px gives 486 px.
            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            customDialog!!.window!!.attributes = layoutParams
        }

        @SuppressLint("WrongThread")
        override fun doInBackground(vararg params: String): String? {
            val apiService: APIInterface =
                ApiClient.client!!.create(APIInterface::class.java)
            val response = apiService.getStore(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            // enqueue() is asynchronous, so doInBackground returns at once and onPostExecute
            // always receives null. Retrofit runs these callbacks on the main thread on Android.
            response!!.enqueue(object : Callback<StoreInfoList> {
                override fun onResponse(call: Call<StoreInfoList>, response: Response<StoreInfoList>) {
                    // The dialog is closed the same way on success and failure; the response body
                    // is not read.
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<StoreInfoList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareRefreshTokenJson()
            // Any exception while building the dialog is swallowed; customDialog may stay null,
            // which the null-safe dismiss calls allow.
            try {
                val dialogBuilder = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                val dialogView = if (LanguagePreferences(this@StoreActivity).Language().equals("En", ignoreCase = false)) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                dialogBuilder!!.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog!!.window!!.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog!!.window!!.attributes = layoutParams
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService: APIInterface =
                ApiClient.client!!.create(APIInterface::class.java)
            val response = apiService.getRefreshToken(
                UserPreferences(this@StoreActivity).refreshToken()!!,
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            response!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }


}
