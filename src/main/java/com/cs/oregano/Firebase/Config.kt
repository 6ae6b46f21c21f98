package com.cs.oregano.Firebase

object Config {
    /**
     * Name of the preferences file that keeps the FCM token under "regId".
     */
    const val SHARED_PREF = "Firebase"
}
