package com.cs.oregano

import android.content.Intent
import android.view.View
import com.cs.oregano.Activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app starts as the launcher would start it. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherShowsTheSplashScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The application object Robolectric creates is the app's own BasicApplication class.
        assertTrue(app is BasicApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashScreenActivity::class.java.name, launch.component!!.className)
        // The screen is started with a copy of the launcher intent, as a launcher would start it.
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(launch)).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splash).visibility)
    }
}
