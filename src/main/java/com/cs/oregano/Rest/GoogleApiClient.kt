/*
 * Lazily builds and caches a Retrofit instance for the Google Maps API with Gson conversion and
 * 10-second connect and read timeouts, and adds no auth header.
 */
package com.cs.oregano.Rest

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GoogleApiClient {

    private var retrofit: Retrofit? = null
    private var builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
    /**
     * The default ends in maps/api/, so getTrafficTime's relative distancematrix path resolves
     * beneath it; an override must be set before the object is first touched.
     */
    val BASE_URL: String = System.getProperty("oregano.google.url", "https://maps.googleapis.com/maps/api/")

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
