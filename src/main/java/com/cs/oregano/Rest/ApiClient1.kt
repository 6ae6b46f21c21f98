/*
 * Lazily builds and caches one Retrofit instance for the payment service URL with Gson conversion
 * and default OkHttp settings, meaning no auth header and no custom timeouts; later reads of
 * client return the cached instance.
 */
package com.cs.oregano.Rest

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient1 {
        private var retrofit: Retrofit? = null
        const val BASE_URL = "https://payments.example/dcpaymentservice/api/"
        val client: Retrofit?
            get() {
                if (retrofit == null) {
                    val gson = Gson()

                    retrofit = Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build()
                }
                return retrofit
            }
    }
