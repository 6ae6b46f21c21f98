/*
 * Mutable holder for one order's details: item count, net price, store names and addresses in
 * English and Arabic, status, timing and payment display values. It has no logic and no
 * serialization annotations.
 */
package com.cs.oregano.Models

class RejectedOrderList {
    var orderId: Int? = 0
    var totalItems: Int? = 0
    var ordertype: String? = null
    var value1: Int? = 0
    var favouriteName: String? = null
    var netPrice: Double? = null
    var storeNameEn: String? = null
    var storeNameAr: String? = null
    var storeAddressEn: String? = null
    var storeAddressAr: String? = null
    var userAddress: String? = null
    var contactPerson: String? = null
    var invoice_no: String? = null
    var orderStatus: String? = null
    /**
     * Unlike most text fields here, these default to an empty string rather than null.
     */
    var shippingTime = ""
    var upcoming: Int? = 0
    var expectedTime: String? = null
    var isArchive = false
    var isSubscription = false
    var subscriptionId = 0
    var retryPayment = 0
    var lastDigits = ""
    var paymentMode = ""
    var paymentModeAr = ""
    var paymentModeimg = ""
    var registrationId = ""
    var sectionType: Int? = 0
    var favourite: Boolean? = false
}
