package com.cs.oregano

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SignUpActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Fragments.OrderFragment
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Fragments.SmileLoyalityFragment
import com.cs.oregano.Utils.IntroShowCasePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ways in from the start, walked by touch on a phone of 360 by 740 dp, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class WalkTest : StandInTest() {
    /**
     * Touches the control [id] at its middle, as a finger would, after scrolling it into view. Fails when it is 0 px,
     * off the screen, or when the touch lands on a view that covers it.
     */
    private fun touch(activity: Activity, id: Int, view: View = activity.findViewById(id)) {
        val name = app.resources.getResourceEntryName(id)
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val root = activity.window.decorView
        // A frame is drawn, as on a device: a scroller only sees its scroll end when it draws.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        assertTrue("$name is ${view.width}x${view.height} px", view.isShown && view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("$name is off the screen at $x,$y", x < root.width && y < root.height && x >= 0 && y >= 0)
        var reached = false
        view.setOnTouchListener { _, _ -> reached = true; false }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        view.setOnTouchListener(null)
        assertTrue("a touch on $name is taken by a view over it", reached)
        idle()
    }

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragment_layout)

    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun theTabsAndTheirFirstStepsAreReachedByTouch() {
        // As in a new process: the dashboard is asked for again and its pop-up cards show.
        Constants.setDashboardList(null)
        MainActivity.popupcall = true
        IntroShowCasePreferences(app).updateShowCase(true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().visible().get()
        idle()
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        assertTrue(shown(main) is HomeFragment)
        touch(main, R.id.cancel, main.findViewById<View>(R.id.swipe_layout).findViewById(R.id.cancel)) // the pop-up cards
        touch(main, R.id.txt_delivery)
        assertEquals(SignInActivity::class.java.name, started(main))

        touch(main, R.id.navigation_order)
        assertTrue(shown(main) is OrderFragment)
        touch(main, R.id.pickup_layout)
        val location = Robolectric.buildActivity(ManualLocationActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().visible().get()
        idle()
        touch(location, R.id.back_btn)
        assertTrue(location.isFinishing)

        touch(main, R.id.navigation_wallet)
        assertTrue(shown(main) is SmileLoyalityFragment)
        touch(main, R.id.navigation_setting)
        assertTrue(shown(main) is SettingFragment)
        touch(main, R.id.profile_layout)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        idle()
        touch(signIn, R.id.txt_sign_up)
        assertEquals(SignUpActivity::class.java.name, started(signIn))
    }
}
