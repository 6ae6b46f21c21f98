/*
 * Lazily builds and caches a Retrofit instance for the same default API URL as ApiClient, with
 * one-minute timeouts but no interceptor. Requests therefore carry only the headers the service
 * methods set, such as getOAuth's Authorization.
 */
package com.cs.oregano.Rest

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BasicAuthApiClient {

    private var retrofit: Retrofit? = null

    private var builder = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
             /**
              * Read once when the object initializes, unlike ApiClient's getter, so a later change
              * to the property has no effect here.
              */
             val BASE_URL: String = System.getProperty("oregano.api.url", "https://api.shop.example/api/")

        val client: Retrofit?
        get() {
            if (retrofit == null) {
                val gson = Gson()

                retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(builder.build())
                        .build()
            }
            return retrofit
        }
}
