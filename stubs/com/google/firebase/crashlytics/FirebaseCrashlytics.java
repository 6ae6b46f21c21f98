// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), a crash-report service that can't be had here.
// A plain stand-in: custom keys are kept in a map and recorded exceptions are written to the log with
// android.util.Log. Nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    // A synchronized LinkedHashMap rather than a ConcurrentHashMap, because callers may pass a null value.
    private final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void recordException(Throwable throwable) {
        String keys;
        synchronized (customKeys) {
            keys = customKeys.toString();
        }
        Log.e(TAG, "recordException (stand-in, not sent), keys " + keys, throwable);
    }
}
