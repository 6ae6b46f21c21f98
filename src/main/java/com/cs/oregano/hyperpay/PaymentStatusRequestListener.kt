/*
 * Callback pair: a payment status on success, onErrorOccurred on any failure.
 */
package com.cs.oregano.hyperpay

import com.cs.oregano.Models.MyCards

interface PaymentStatusRequestListener {
    fun onPaymentStatusReceived(paymentStatus: MyCards?)
    fun onErrorOccurred()
}
