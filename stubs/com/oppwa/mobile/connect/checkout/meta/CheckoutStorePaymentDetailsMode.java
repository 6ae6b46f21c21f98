// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in: whether the shopper's payment details would be stored.
package com.oppwa.mobile.connect.checkout.meta;

public enum CheckoutStorePaymentDetailsMode {
    NEVER, PROMPT, ALWAYS
}
