/*
 * Receives a checkout id, or an empty string when none was obtained.
 */
package com.cs.oregano.hyperpay

interface CheckoutIdRequestListener {
    fun onCheckoutIdReceived(checkoutId: String?)
}
