/*
 * Posts a card registration's resource path and user id as a JSON body and reports the answer to a
 * listener. doInBackground only builds the body and enqueues the Retrofit call, so it returns at
 * once and the answer arrives later in the Retrofit callback. A 2xx body with status true goes to
 * onCardRegistrationStatusReceived. A false status, a null body, a non-2xx code or a network
 * failure each call onErrorOccurred once.
 */
package com.cs.oregano.hyperpay

import android.app.Activity
import android.os.AsyncTask
import android.util.Log

import com.cs.oregano.Models.CardRegistration
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks for the status of a card registration (resourcePath from the checkout UI, then the user
 * id). The outcome is delivered only through the listener.
 */
class CardRegistrationStatusRequestAsyncTask(
    private val listener: CardRegistrationStatusRequestListener?,
    activity: Activity
) :
    AsyncTask<String?, Void?, CardRegistration?>() {
    /**
     * Set from the callback, and only when the body's status is true.
     */
    private var cardRegistration: CardRegistration? = null

    override fun doInBackground(vararg params: String?): CardRegistration? {
        // params[0] is the resource path and params[1] the user id.
        val parentObj = JSONObject()
        try {
            parentObj.put("resourcePath", params[0])
            parentObj.put("userId", params[1])
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "doInBackground: $parentObj")
        val client = ApiClient.client
        // Throws if ApiClient.client is null, before any request is made.
        val apii = client!!.create(
            APIInterface::class.java
        )
        val cardStatus = apii.addCardStatus(
            RequestBody.create("application/json".toMediaTypeOrNull(), parentObj.toString())
        )
        // Any non-2xx response is reported as an error, with no token refresh.
        cardStatus.enqueue(object : Callback<CardRegistration> {
            override fun onResponse(call: Call<CardRegistration>, response: Response<CardRegistration>) {
                Log.d("TAG", "onResponse: $response")
                if (response.isSuccessful) {
                    val registration = response.body()
                    try {
                        // A null body throws here, and the catch below turns that into
                        // onErrorOccurred.
                        if (registration!!.status) {
                            cardRegistration = registration
                            listener?.onCardRegistrationStatusReceived(cardRegistration)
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

            override fun onFailure(call: Call<CardRegistration>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                listener?.onErrorOccurred()
            }
        })
        // The response has not arrived yet, because enqueue does not wait for it.
        return null
    }

    /**
     * Always receives null from doInBackground, so the listener is the only way the result gets
     * out.
     */
    override fun onPostExecute(cardRegistration: CardRegistration?) {
    }
}
