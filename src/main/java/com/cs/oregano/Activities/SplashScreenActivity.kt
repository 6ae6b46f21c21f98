package com.cs.oregano.Activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.R

/**
 * The launcher: shows the splash screen.
 */
class SplashScreenActivity : AppCompatActivity() {
    companion object {
        // The device's push token, written by MyFirebaseMessagingService and sent with the user's requests.
        var regId: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
    }
}
