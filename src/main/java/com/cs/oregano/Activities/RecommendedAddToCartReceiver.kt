/*
 * Receives a broadcast and reads two extras from its intent: a serialized list of cross-sell items
 * under "suggestiveItemslist" and an item position under "pos".
 */
package com.cs.oregano.Activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cs.oregano.Models.LoadCartList

class RecommendedAddToCartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        var suggestiveItemslist: ArrayList<LoadCartList.CrossItemsEntity> = ArrayList()
        // A null intent, or a missing or mistyped extra, throws here because of the non-null
        // assertion and the cast.
        suggestiveItemslist = intent!!.getSerializableExtra("suggestiveItemslist") as ArrayList<LoadCartList.CrossItemsEntity>
        // The position defaults to 0 when the extra is absent.
        val pos: Int = intent.getIntExtra("pos",0)
    }
}
