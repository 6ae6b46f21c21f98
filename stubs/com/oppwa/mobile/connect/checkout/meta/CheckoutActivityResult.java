// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in: the outcome of a checkout. The stand-in contract only ever gives canceled(); errored(...) and
// completed(...) exist so a test can hand one result to CheckoutActivityResultContract.setNextResultForTest.
// A completed result is not a payment: the app still asks its own server for the payment status.
package com.oppwa.mobile.connect.checkout.meta;

import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Transaction;

import java.util.Objects;

public class CheckoutActivityResult {
    private final boolean canceled;
    private final boolean errored;
    private final PaymentError paymentError;
    private final Transaction transaction;
    private final String resourcePath;

    private CheckoutActivityResult(boolean canceled, boolean errored, PaymentError paymentError,
                                   Transaction transaction, String resourcePath) {
        this.canceled = canceled;
        this.errored = errored;
        this.paymentError = paymentError;
        this.transaction = transaction;
        this.resourcePath = resourcePath;
    }

    public static CheckoutActivityResult canceled() {
        return new CheckoutActivityResult(true, false, null, null, null);
    }

    // paymentError may be null: the result still counts as errored.
    public static CheckoutActivityResult errored(PaymentError paymentError) {
        return new CheckoutActivityResult(false, true, paymentError, null, null);
    }

    // transaction may be null; resourcePath may not, since the handlers read it for every completed result.
    public static CheckoutActivityResult completed(Transaction transaction, String resourcePath) {
        return new CheckoutActivityResult(false, false, null, transaction,
                Objects.requireNonNull(resourcePath, "resourcePath"));
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isErrored() {
        return errored;
    }

    public PaymentError getPaymentError() {
        return paymentError;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getResourcePath() {
        return resourcePath;
    }
}
