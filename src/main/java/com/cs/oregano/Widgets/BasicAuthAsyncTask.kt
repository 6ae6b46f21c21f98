/*
 * Fetches a JWT in the background and stores it in the shared Constants.str_jwt_token field, then
 * notifies an optional BasicAuthListener. doInBackground builds two JSON objects, sends one as the
 * JSON request body and the other inside the header value, then queues the call through Retrofit.
 * The result arrives later in the callback, which sets the token to the response text or to "" on
 * any failure. Callers should therefore wait for onBasicAuthTokenRecived, not use the task's
 * return value.
 */
package com.cs.oregano.Widgets

import android.os.AsyncTask
import android.util.Log

import com.cs.oregano.Constants
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.BasicAuthApiClient

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class BasicAuthAsyncTask(private val listener: BasicAuthListener?) : AsyncTask<String, Void, String>() {
    override fun onPreExecute() {
        super.onPreExecute()
    }

    /**
     * Runs on AsyncTask's worker thread, but enqueue returns straight away and the callback runs
     * later on Retrofit's callback thread.
     */
    override fun doInBackground(vararg params: String): String {

        // request jwtToken
            val object1 = JSONObject()
            try {
                // input  param for jwt auth
                object1.put("Username", "YOUR_USERNAME")
                object1.put("Key_Pair", "YOUR_KEY_PAIR")
                object1.put("Pair_Value", "YOUR_PAIR_VALUE")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var object2 = JSONObject()
            try {
                // input  param for jwt auth
                object2.put("Username",  "YOUR_USERNAME")
                object2.put("Password", "YOUR_PASSWORD")
                object2.put("Key_Pair", "YOUR_KEY_PAIR")
                object2.put("Pair_Value", "YOUR_PAIR_VALUE")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Throws NullPointerException if the shared client has not been created.
            val retrofit: Retrofit = BasicAuthApiClient.client!!
            val apii = retrofit.create(APIInterface::class.java)
            // The header value is "API_Key " followed by object2's JSON text, and the body is
            // object1 serialised as application/json.
            val call = apii.getOAuth(
                "API_Key $object2",
                RequestBody.create("application/json".toMediaTypeOrNull(), object1.toString())
            )
            call!!.enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    Log.d("TAG", "onResponse: $response")
                    if (response.isSuccessful) {
                        val `object` = response.body()
                        try {
                            // A null body also passes this check, because the nullable equals
                            // returns false; the !! then throws and the catch block clears the
                            // token.
                            if (!`object`.equals("", false)) {
                                Constants.str_jwt_token = `object`!!
                                if (listener != null) {
                                    listener.onBasicAuthTokenRecived()
                                }
                            } else {
                                Constants.str_jwt_token = ""
                                if (listener != null) {
                                    listener.onBasicAuthTokenRecived()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Constants.str_jwt_token = ""
                            if (listener != null) {
                                listener.onBasicAuthTokenRecived()
                            }
                        }
                    } else {
                        Constants.str_jwt_token = ""
                        if (listener != null) {
                            listener.onBasicAuthTokenRecived()
                        }
                    }
                }

                // Network or conversion errors end the same way as an unsuccessful HTTP status: an
                // empty token, then the listener call.
                override fun onFailure(call: Call<String?>, t: Throwable) {
                    Log.d("TAG", "onFailure: $t")
                    Constants.str_jwt_token = ""
                    if (listener != null) {
                        listener.onBasicAuthTokenRecived()
                    }
                }
            })
        // Returns the field's value when the call is queued, which may be a token from an earlier
        // run, not the one this request will fetch.
        return Constants.str_jwt_token
    }

    override fun onPostExecute(checkoutId: String) {
    }
}
