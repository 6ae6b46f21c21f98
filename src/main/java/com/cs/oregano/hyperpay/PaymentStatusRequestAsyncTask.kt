/*
 * Sends a payment result to the backend and reports the parsed MyCards answer through a
 * PaymentStatusRequestListener. doInBackground maps thirteen positional strings into a JSON body
 * and enqueues a Retrofit call, so it returns null at once and the outcome arrives in the
 * callbacks. A response with status true goes to onPaymentStatusReceived. Every other outcome
 * calls onErrorOccurred, including HTTP errors, network failures and exceptions while reading the
 * body.
 */
package com.cs.oregano.hyperpay

import android.app.Activity
import android.os.AsyncTask
import android.util.Log

import com.cs.oregano.Models.MyCards
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentStatusRequestAsyncTask(
    private val listener: PaymentStatusRequestListener?,
    activity: Activity
) :
    AsyncTask<String?, Void?, MyCards?>() {
    /**
     * Set only when a response with status true arrives.
     */
    private var cardsResponse: MyCards? = null

    override fun doInBackground(vararg params: String?): MyCards? {
        val parentObj = JSONObject()
        try {
            parentObj.put("isApplePay", false)
            // Index mapping: 0 resourcePath, 1 userId, 2 InvoiceNo, 3 OrderDate, 4 ExpectedDate, 5
            // OrderStatus, 6 KitchenStartTime, 7 isVisaMaster, 8 isMada, 9 IsSubscription, 10
            // FrequencyId, 11 OrderId, 12 PreferredDay. Indices 0 through 12 are read.
            parentObj.put("isMada", params.get(8))
            parentObj.put("isVisaMaster", params.get(7))
            parentObj.put("resourcePath", params[0])
            parentObj.put("userId", params[1])
            parentObj.put("InvoiceNo", params[2])
            parentObj.put("OrderDate", params[3])
            parentObj.put("ExpectedDate", params[4])
            parentObj.put("OrderStatus", params[5])
            parentObj.put("KitchenStartTime", params[6])
            parentObj.put("IsSubscription", params[9])
            parentObj.put("FrequencyId", params[10])
            parentObj.put("OrderId", params[11])
            parentObj.put("PreferredDay", params[12])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "doInBackground: $parentObj")
        val client = ApiClient.client
        val apii = client!!.create(
            APIInterface::class.java
        )
        val paymentStatus = apii.getPaymentStatus(
            RequestBody.create("application/json".toMediaTypeOrNull(), parentObj.toString())
        )
        paymentStatus!!.enqueue(object : Callback<MyCards?> {
            override fun onResponse(call: Call<MyCards?>, response: Response<MyCards?>) {
                Log.d("TAG", "onResponse: $response")
                if (response.isSuccessful) {
                    val cards = response.body()
                    try {
                        // A null body throws inside this try and is reported through
                        // onErrorOccurred.
                        if (cards!!.status) {
                            cardsResponse = cards
                            if (listener != null) {
                                listener.onPaymentStatusReceived(cardsResponse)
                            }
                        } else {
                            Log.i("TAG", "status false case: ")
                            listener?.onErrorOccurred()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.onErrorOccurred()
                    }
                } else {
                    Log.i("TAG", "isSucessfull: ")
                    listener?.onErrorOccurred()
                }
            }

            override fun onFailure(call: Call<MyCards?>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                listener?.onErrorOccurred()
            }
        })
        return null
    }

    override fun onPostExecute(paymentStatus: MyCards?) {
    }

}
