package com.cs.oregano.Fragments

import androidx.appcompat.app.AlertDialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Retrofit

// This file is an excerpt of the class CartFragment. It holds the nested AsyncTask classes
// that prepare a request body, show a progress dialog and call the cart-related APIs.
// Members of CartFragment used here, declared in other parts:
//   private fun prepareRefreshTokenJson(): String
//   private fun prepareAddressIDJson(): String
//   private fun prepareRewardPointsJson(): String
//   private fun prepareRemoveWishlistItemJson(): String
class CartFragment : Fragment(), AddToCartPos, FrequencyListener {
    /**
     * Shows a blocking progress dialog on the main thread, then sends the refresh-token request.
     * The request is only enqueued here; its outcome arrives in RefreshTokenApiCallback, which
     * receives both the fragment and this task, so customDialog stays reachable from it.
     */
    private inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // The JSON body is built before the try block, so a failure here is not swallowed.
            // doInBackground needs inputStr to be non-null.
            inputStr = prepareRefreshTokenJson()
            try {
                // This is the only task that checks isAdded before touching the dialog. If the
                // fragment is detached, no dialog is shown, but the request is still sent.
                if (isAdded && requireActivity() != null) {
                    val builder11 = context?.let { AlertDialog.Builder(it) }
                    val mInflater3 = layoutInflater
                    val mView3: View

                    // The comparison is exact and case-sensitive. Any value other than "En" gets
                    // the _ar layout.
                    mView3 = if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                        mInflater3.inflate(R.layout.progress_bar_alert, null)

                    } else {
                        mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

                    }
                    builder11!!.setView(mView3)
                    // Back presses and outside touches cannot dismiss the dialog; it can only be
                    // closed from code.
                    builder11!!.setCancelable(false)
                    customDialog = builder11.create()
                    try {
                        // show() throws BadTokenException when the activity's window is no longer
                        // valid. The exception is logged, and sizing continues on the unshown
                        // dialog.
                        customDialog!!.show()
                    } catch (e: WindowManager.BadTokenException) {
                        Log.e("WindowManagerBad ", e.toString())
                    }
                    val layoutParams3 = WindowManager.LayoutParams()
                    val window3 = customDialog!!.window
                    window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // Copying the existing attributes keeps everything except width and height,
                    // which are set next.
                    layoutParams3.copyFrom(window3.attributes)
                    val display3 = requireActivity().windowManager.defaultDisplay
                    val size3 = Point()
                    display3.getSize(size3)
                    val deviceWidth3 = size3.x
                    // The dialog is 45% of the screen width. On a 1080 px wide display that is 486
                    // px; the fractional part is truncated.
                    layoutParams3.width = (deviceWidth3 * 0.45).toInt()
                    layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
                    window3.attributes = layoutParams3
                }
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * Runs on a worker thread. requireActivity() throws if the fragment was detached after
         * onPreExecute. The !! on refreshToken() throws if no refresh token is stored.
         */
        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            val paymentCardsListCall = apiInterface.getRefreshToken(
                UserPreferences(requireActivity()).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            // enqueue is asynchronous, so this method returns before the response arrives.
            paymentCardsListCall!!.enqueue(
                RefreshTokenApiCallback(
                    this@CartFragment, this
                )
            )

            // The result is always null; the response is handled only through the callback.
            return null
        }
    }

    /**
     * Same flow as RefreshTokenApi, but it uses the address-id body and AddressidApiCallback. It
     * has no isAdded check, so requireContext() throws when detached, and the outer catch drops
     * that exception.
     */
    private inner class AddressidApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareAddressIDJson()
            try {
                val builder11 = context?.let { AlertDialog.Builder(it) }
                val mInflater3 = layoutInflater
                val mView3: View

                mView3 = if (LanguagePreferences(requireContext()).Language().equals("En")) {
                    mInflater3.inflate(R.layout.progress_bar_alert, null)

                } else {
                    mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

                }
                builder11!!.setView(mView3)
                builder11!!.setCancelable(false)
                customDialog = builder11.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams3 = WindowManager.LayoutParams()
                val window3 = customDialog!!.window
                window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams3.copyFrom(window3.attributes)
                val display3 = requireActivity().windowManager.defaultDisplay
                val size3 = Point()
                display3.getSize(size3)
                val deviceWidth3 = size3.x
                layoutParams3.width = (deviceWidth3 * 0.45).toInt()
                layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
                window3.attributes = layoutParams3
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            val paymentCardsListCall = apiInterface.getAddressId(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            paymentCardsListCall!!.enqueue(
                AddressidApiCallback(
                    this@CartFragment, this
                )
            )

            return null
        }
    }

    /**
     * Same flow as AddressidApi. It posts the reward-points body to getRewardBand and reports to
     * RewardPointsApiCallback.
     */
    private inner class RewardPointsApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareRewardPointsJson()
            try {
                val builder11 = context?.let { AlertDialog.Builder(it) }
                val mInflater3 = layoutInflater
                val mView3: View

                mView3 = if (LanguagePreferences(requireContext()).Language().equals("En")) {
                    mInflater3.inflate(R.layout.progress_bar_alert, null)

                } else {
                    mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

                }
                builder11!!.setView(mView3)
                builder11!!.setCancelable(false)
                customDialog = builder11.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams3 = WindowManager.LayoutParams()
                val window3 = customDialog!!.window
                window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams3.copyFrom(window3.attributes)
                val display3 = requireActivity().windowManager.defaultDisplay
                val size3 = Point()
                display3.getSize(size3)
                val deviceWidth3 = size3.x
                layoutParams3.width = (deviceWidth3 * 0.45).toInt()
                layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
                window3.attributes = layoutParams3
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            val paymentCardsListCall = apiInterface.getRewardBand(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            paymentCardsListCall!!.enqueue(
                RewardPointsApiCallback(
                    this@CartFragment, this
                )
            )

            return null
        }
    }

    /**
     * Same flow as the other tasks, with one difference: onPreExecute has no outer try. Any
     * exception other than BadTokenException propagates to the caller of execute().
     */
    private inner class RemoveWishlistItemApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareRemoveWishlistItemJson()
            // requireContext() never returns null; it throws IllegalStateException when the
            // fragment is not attached, so the ?.let never skips.
            val builder11 = requireContext()?.let { AlertDialog.Builder(it) }
            val mInflater3 = layoutInflater
            val mView3: View

            mView3 = if (LanguagePreferences(requireContext()).Language().equals("En")) {
                mInflater3.inflate(R.layout.progress_bar_alert, null)

            } else {
                mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

            }
            builder11!!.setView(mView3)
            builder11!!.setCancelable(false)
            customDialog = builder11.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams3 = WindowManager.LayoutParams()
            val window3 = customDialog!!.window
            window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams3.copyFrom(window3.attributes)
            val display3 = requireActivity().windowManager.defaultDisplay
            val size3 = Point()
            display3.getSize(size3)
            val deviceWidth3 = size3.x
            layoutParams3.width = (deviceWidth3 * 0.45).toInt()
            layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
            window3.attributes = layoutParams3
        }

        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            val paymentCardsListCall = apiInterface.getRemoveWishlistItem(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            paymentCardsListCall!!.enqueue(
                RemoveWishlistItemApiCallback(
                    this@CartFragment, this
                )
            )

            return null
        }
    }
}
