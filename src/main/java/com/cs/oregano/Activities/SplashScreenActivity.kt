package com.cs.oregano.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.MainActivity
import com.cs.oregano.R

/**
 * The launcher: shows the splash screen, then hands on to MainActivity with the extras it was
 * opened with (a notification's PnType and TargetId).
 */
class SplashScreenActivity : AppCompatActivity() {
    companion object {
        // The device's push token, written by MyFirebaseMessagingService and sent with the user's requests.
        var regId: String? = null
    }

    private val handler = Handler(Looper.getMainLooper())
    private val openMain = Runnable {
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        handler.postDelayed(openMain, 2000)
    }

    override fun onDestroy() {
        handler.removeCallbacks(openMain)
        super.onDestroy()
    }
}
