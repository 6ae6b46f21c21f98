/*
 * Bound service whose onBind hands every client the same Binder, created once per service and
 * carrying no methods.
 */
package com.cs.oregano.Widgets

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class AudioService : Service() {

    private val audioServiceBinder: AudioServiceBinder = AudioServiceBinder()

    override fun onBind(intent: Intent?): IBinder? {
        return audioServiceBinder
    }

    fun AudioService() {}

    class AudioServiceBinder : Binder()
}
