/*
 * Flat Serializable order record that holds, in plain properties, the store, address and payment
 * values that OrderHistoryList.OrdersEntity keeps in nested lists. value1, favourite and upcoming
 * are nullable, so unset reads as null, while the other numbers and flags start at 0 or false.
 */
package com.cs.oregano.Models

import java.io.Serializable

class OrderHistorySearch : Serializable {

    var orderId: Int = 0
    var invoice_no: String? = null
    var expectedTime: String? = null
    var storeNameEn: String? = null
    var storeNameAr: String? = null
    var storeAddressEn: String? = null
    var storeAddressAr: String? = null
    var netPrice: Double = 0.0
    var orderStatus: String? = null
    var shippingTime: String? = null
    var totalItems: Int = 0
    var isArchive: Boolean = false
    var value1: Int? = null
    var contactPerson: String? = null
    var ordertype: String? = null
    var sectionType: Int = 0
    var favouriteName: String? = null
    var favourite: Boolean? = null
    var isSubscription: Boolean = false
    var upcoming: Int? = null
    var lastDigits: String? = null
    var paymentMode: String? = null
    var paymentModeAr: String? = null
    var paymentModeimg: String? = null
    var userAddress: String? = null
}
