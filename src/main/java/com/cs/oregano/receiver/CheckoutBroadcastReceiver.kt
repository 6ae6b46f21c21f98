/*
 * Listens for the checkout dialog's before-submit broadcast and at once starts the sending
 * activity again with the same checkout id and the transaction marked as not aborted, so the
 * payment goes ahead unchanged. Broadcasts with any other action are ignored.
 */
package com.cs.oregano.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

class CheckoutBroadcastReceiver : BroadcastReceiver() {

    // Answers the checkout dialog's before-submit callback so the transaction continues
    override fun onReceive(context: Context, intent: Intent) {
        if ("com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT" == intent.action) {
            intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_PAYMENT_BRAND")
            val checkoutId = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID")
            Log.d("TAG", "onReceive: "+checkoutId)
            // The sender component must be in the extras, because the non-null assertion below
            // throws when it is missing.
            val senderComponent = intent.getParcelableExtra<ComponentName?>("com.oppwa.mobile.connect.checkout.dialog.EXTRA_SENDER_COMPONENT_NAME")
            val resultIntent = Intent("com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT")

            // Setting both the component and the package sends the reply only to the activity that
            // sent the broadcast.
            resultIntent.component = senderComponent
            resultIntent.`package` = senderComponent!!.packageName

            // Needed because the receiver's context is not an Activity, and starting an activity
            // from it needs a new task.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            resultIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID", checkoutId)
            // False here tells the dialog to submit instead of cancelling.
            resultIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_TRANSACTION_ABORTED", false)
            context.startActivity(resultIntent)

        }
    }
}
