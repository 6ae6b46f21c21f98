package com.cs.oregano

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until the stand-in's answers (they arrive from OkHttp's threads) have been handled. */
fun idle() = repeat(5) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Thread.sleep(100)
}
