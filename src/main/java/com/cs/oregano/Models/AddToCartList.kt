/*
 * Holds the Gson-parsed reply of an add-to-cart request: a status flag, English and Arabic
 * messages, and a nested entry with cart totals. Keys missing from the JSON keep their initializer
 * values, because the no-argument constructor runs first.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AddToCartList {

        @SerializedName("Status")
        @Expose
        var status: Boolean = false

        @SerializedName("Data")
        @Expose
        var data: dataEntry ?= null

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String ?= null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String ?= null

        class dataEntry : Serializable{

                @SerializedName("CartItemsQuantity")
                @Expose
                var cartItemsQuantity: Int = 0

                @SerializedName("TotalPrice")
                @Expose
                var totalPrice: Double = 0.0

                /**
                 * Unlike the two counts above, this Int is nullable, so callers must handle null.
                 */
                @SerializedName("SubItemQty")
                @Expose
                var subItemQty: Int? = 0

        }


}
