package com.cs.oregano.hyperpay

import com.cs.oregano.Models.CardRegistration

/**
 * onCardRegistrationStatusReceived gets the body only when its status is true. Other outcomes call
 * onErrorOccurred.
 */
interface CardRegistrationStatusRequestListener {
    fun onCardRegistrationStatusReceived(paymentStatus: CardRegistration?)
    fun onErrorOccurred()
}
