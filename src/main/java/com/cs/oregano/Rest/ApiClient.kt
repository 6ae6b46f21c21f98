/*
 * Supplies the Retrofit instance for the main API with bearer authentication. Each read of client
 * builds a new OkHttp client with one-minute connect and read timeouts and a header interceptor.
 * It then rebuilds Retrofit over BASE_URL with Gson conversion and stores the result in retrofit.
 */
package com.cs.oregano.Rest

import android.util.Log
import com.cs.oregano.BasicApplication
import com.cs.oregano.Utils.UserPreferences
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private var retrofit: Retrofit? = null
        /**
         * This is a getter, so a changed oregano.api.url system property takes effect on the next
         * read of client.
         */
        val BASE_URL: String get() = System.getProperty("oregano.api.url", "https://api.shop.example/api/")

        // Builds a fresh client on every call; each request carries the stored bearer token.
        val client: Retrofit?
            get() {
                val gson = Gson()
                val builder = OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                // The token is read from UserPreferences on each request, so a token saved after
                // the client was built is still sent.
                builder.addInterceptor { chain: Interceptor.Chain ->
                    val requestBuilder = chain.request().newBuilder()
                            .addHeader("Authorization", "Bearer ${UserPreferences(BasicApplication.mContext).authToken()}")
                   Log.d("TAG", ":Authorization header added")
                    chain.proceed(requestBuilder.build())
                }.build()
                retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(builder.build())
                        .build()
                return retrofit
            }
}
