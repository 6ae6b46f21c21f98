/*
 * Turns Firebase Cloud Messaging callbacks into app state and system notifications. A refreshed
 * token is saved to shared preferences and also copied into SplashScreenActivity.regId. For each
 * incoming data message, onMessageReceived sends a local "PushNotification" broadcast, reads the
 * data map into a push type, target id, text and image address, picks the screen to open from the
 * login state and the push type, and wraps that screen in a PendingIntent. With no image address
 * it posts a plain big-text notification; otherwise remoteContentView and remoteBigContentView
 * fill custom layouts with the downloaded image.
 */
package com.cs.oregano.Firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The Firebase messaging library calls these callbacks; app code does not call them directly.
 */
class MyFirebaseMessagingService() : FirebaseMessagingService() {


    companion object {
        private val TAG = "TAG"
    }


    /**
     * Called when Firebase issues a new registration token, so the stored copy is replaced each
     * time the token changes.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        storeRegIdInPref(token)
    }

    /**
     * Writes the token under the key "regId" in the Config.SHARED_PREF file in private mode (0).
     * It also sets the static SplashScreenActivity.regId, so code in this process sees the new
     * value without reading preferences again.
     */
    private fun storeRegIdInPref(token: String) {
        var pref: SharedPreferences = applicationContext.getSharedPreferences(Config.SHARED_PREF, 0)
        var editor: SharedPreferences.Editor = pref.edit()
        editor.putString("regId", token)
        SplashScreenActivity.regId = token;
        // commit writes synchronously before returning, unlike apply.
        editor.commit()
    }

    /**
     * title is a field, not a local. A message without a "title" key keeps the title of the
     * previous message handled by this service instance.
     */
    var title = ""
    var icon: String? = null
    var mContext: Context? = null
    var intent: Intent? = null

    /**
     * Only a non-empty data map leads to a notification. A message with an empty data map only
     * triggers the local broadcast.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.e(TAG, "From: " + remoteMessage?.from)

        // The broadcast has no extras and is sent before the payload is read, so local receivers
        // learn that a message arrived even when no notification follows.
        val pushNotification = Intent("PushNotification")
        LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService).sendBroadcast(pushNotification)
        var body: String = ""
        var image: String = ""
        var imgIbp: String  = ""
        // These defaults apply when a key is missing. A pnType of 1 matches no explicit case
        // below, so a logged-in user goes to InboxActivity with filterId 0.
        var pnType: Int = 1
        var targetId: Int = 0

        // Check if message contains a data payload.
        if (remoteMessage.data.size > 0) {
            Log.d(TAG, "Data Payload: ${remoteMessage.data}")
            Log.d(TAG, "onMessageReceived: ${remoteMessage.data}")
            // Keys not listed are ignored. "PnType" and "TargetId" are parsed as integers, and a
            // non-numeric value throws NumberFormatException out of this callback. For example,
            // {"PnType":"3","TargetId":"120"} gives pnType 3 and targetId 120.
            remoteMessage.data.forEach { data ->
                when (data.key) {
                    "PnType" -> pnType = Integer.parseInt(data.value)
                    "body" -> body = data.value
                    "title" -> title = data.value
                    "image" -> image = data.value
                    "TargetId" -> targetId = data.value.toInt()
                    "IBP" -> imgIbp = data.value.toString()
                }
            }
            // A non-empty "IBP" value overwrites the app-wide Constants.IMAGE_URL, so later image
            // loads in other parts of the app use the pushed value. An empty value leaves the
            // current one in place.
            if (!imgIbp.equals("")){
                Constants.IMAGE_URL = imgIbp
            }
            Log.i(TAG, "body: $body")
            Log.i(TAG, "pnType: $pnType")
            Log.i(TAG, "pnType: $title")

            var actIntent: Intent

            // Logged-in routing depends on the push type. For example, 5 opens TrackOrderActivity
            // with Orderid = targetId, 22 opens InboxActivity with filterId 22, and 13, 15 and 16
            // open SmileLoyalityActivity with rewardHistoryPN true. Type 14 opens
            // SmileLoyalityActivity without that extra.
            if (UserPreferences(this@MyFirebaseMessagingService).checkLoginStatus()) {
                    when(pnType){
                        2,3,4,5,6,7,8-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, TrackOrderActivity::class.java)
                            actIntent.putExtra("Orderid", targetId)
                        }
                        21-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 21)}
                        22-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 22)}
                        24-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 24)}
                        38-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 38)}
                        39-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 39)}
                        41-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 41)}
                        42-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 42)}
                        13-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, SmileLoyalityActivity::class.java)
                            actIntent.putExtra("rewardHistoryPN",true)}
                        14-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, SmileLoyalityActivity::class.java)
                            }
                        15-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, SmileLoyalityActivity::class.java)
                            actIntent.putExtra("rewardHistoryPN",true)}
                        16-> {
                            actIntent = Intent(this@MyFirebaseMessagingService, SmileLoyalityActivity::class.java)
                            actIntent.putExtra("rewardHistoryPN",true)}
                        else -> {
                            actIntent = Intent(this@MyFirebaseMessagingService, InboxActivity::class.java)
                            actIntent.putExtra("filterId", 0)
                        }
                    }
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service, not from an activity context.
                    actIntent.putExtra("navigateToMain", true)
                    actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                // When the user is not logged in, the raw PnType and TargetId are passed to
                // SignInActivity as extras instead of a resolved destination screen.
                actIntent = Intent(this@MyFirebaseMessagingService, SignInActivity::class.java)
                actIntent.putExtra("navigateToMain", true)
                actIntent.putExtra("PnType", pnType)
                actIntent.putExtra("TargetId", targetId);
                actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                java.net.URL(image).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
            }catch (e: Exception){

            }
            // The request code is the current time in milliseconds truncated to Int, so successive
            // notifications get distinct PendingIntents rather than overwriting each other's
            // extras. FLAG_IMMUTABLE fixes the extras at creation; Android 12 and later require
            // either this flag or FLAG_IMMUTABLE's mutable counterpart.
            val pendingIntent = PendingIntent.getActivity(
                this@MyFirebaseMessagingService,
                System.currentTimeMillis().toInt(),
                actIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // With no image address, BigTextStyle lets the full body show when the notification is
            // expanded.
            if (image.equals("") || image == null){
                val notificationBuilder = NotificationCompat.Builder(this@MyFirebaseMessagingService)
                notificationBuilder.setContentTitle(title)
                notificationBuilder.setContentText(body)
                notificationBuilder
                    .setSmallIcon(R.drawable.appicon_en)
                    .setColor(Color.parseColor("#000000"))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setChannelId("Oregano")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText(body)
                    )
                    .setContentIntent(pendingIntent)
                val notification = notificationBuilder.build()
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // On Android O and later, the channel's IMPORTANCE_DEFAULT governs the
                // notification and setPriority is ignored. Creating a channel whose id already
                // exists keeps the existing channel, so repeating this call for every message does
                // not reset user settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        "Oregano", "Oregano", NotificationManager.IMPORTANCE_DEFAULT
                    )
                    channel.description = "Oregano"
                    notificationManager.createNotificationChannel(channel)
                }
                // FLAG_AUTO_CANCEL removes the notification once the user taps it.
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                // Using the current millisecond time as the id means each message posts a new
                // notification instead of replacing the last one.
                notificationManager.notify(System.currentTimeMillis().toInt() /* ID of notification */, notification)
            } else {
                // In this branch the collapsed view uses notification_context_view and the
                // expanded view uses notification_inbox_list. DecoratedCustomViewStyle wraps both
                // views in the system header.
                val notificationBuilder = NotificationCompat.Builder(this@MyFirebaseMessagingService)
                notificationBuilder
                    .setSmallIcon(R.drawable.appicon_en)
                    .setColor(Color.parseColor("#000000"))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setChannelId("Oregano")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setCustomContentView(remoteContentView(title,  body,image ))
                    .setCustomBigContentView(remoteBigContentView(title,  body,image))
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    .setContentIntent(pendingIntent)
                val notification = notificationBuilder.build()
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        "Oregano", "Oregano", NotificationManager.IMPORTANCE_DEFAULT
                    )
                    channel.description = "Oregano"
                    notificationManager.createNotificationChannel(channel)
                }
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                notificationManager.notify(System.currentTimeMillis().toInt() /* ID of notification */, notification)
            }

        }

    }

    /**
     * Downloads and decodes the image at str_img synchronously on every call. Any exception, such
     * as a malformed address or a network error, leaves the bitmap null, and the image view is
     * then set with null.
     */
    private fun remoteContentView(title: String, msg: String, str_img: String): RemoteViews {
        val view = RemoteViews(
            packageName, R.layout.notification_context_view
        )
        var bitmap : Bitmap? = null
        try {
            bitmap =
                java.net.URL(str_img).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
        }catch (e: Exception){

        }
        view.setImageViewBitmap(R.id.notify_img, bitmap)
        view.setImageViewBitmap(R.id.notify_img, bitmap)
        // The app icon, title and message are set the same way in both layouts, under the ids
        // inbox_icon, txt_title and inbox_msg.
        view.setImageViewResource(R.id.inbox_icon, R.drawable.appicon_en)
        view.setTextViewText(R.id.txt_title, title)
        view.setTextViewText(R.id.inbox_msg, msg)
        return view
    }

    /**
     * Builds the expanded view with its own connection to the same address. Failures are handled
     * the same way as in remoteContentView, and the bitmap goes into inbox_img instead of
     * notify_img.
     */
    private fun remoteBigContentView(title: String, msg: String, str_img: String): RemoteViews {
        val view = RemoteViews(
            packageName, R.layout.notification_inbox_list
        )
        var bitmap : Bitmap? = null
        try {
            bitmap =
                java.net.URL(str_img).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
        }catch (e: Exception){

        }
        view.setImageViewBitmap(R.id.inbox_img, bitmap)
        view.setImageViewBitmap(R.id.inbox_img, bitmap)
        view.setImageViewResource(R.id.inbox_icon, R.drawable.appicon_en)
        view.setTextViewText(R.id.txt_title, title)
        view.setTextViewText(R.id.inbox_msg, msg)
        return view
    }


}
