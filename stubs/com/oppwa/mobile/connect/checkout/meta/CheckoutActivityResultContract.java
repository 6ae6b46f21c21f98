// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in that answers UNPAID. createIntent opens no real checkout: it makes an Intent with a stand-in
// action that nothing resolves, carrying the settings as extras so a test can inspect what was launched.
// parseResult never reads the returned Intent or result code, so nothing from outside can mark a payment done: it
// always gives a canceled result, unless a test has set one result through setNextResultForTest, which is used once.
package com.oppwa.mobile.connect.checkout.meta;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class CheckoutActivityResultContract extends ActivityResultContract<CheckoutSettings, CheckoutActivityResult> {
    static final String ACTION_STAND_IN_CHECKOUT = "com.oppwa.mobile.connect.checkout.STAND_IN_CHECKOUT";

    private static final AtomicReference<CheckoutActivityResult> nextResultForTest = new AtomicReference<>();

    // Test-only: the next parseResult call (from any contract instance) gives this result instead of canceled,
    // then it is cleared. Passing null clears a result that was set and not used.
    public static void setNextResultForTest(CheckoutActivityResult result) {
        nextResultForTest.set(result);
    }

    @Override
    public Intent createIntent(Context context, CheckoutSettings settings) {
        Intent intent = new Intent(ACTION_STAND_IN_CHECKOUT);
        intent.putExtra("checkoutId", settings.checkoutId);
        if (settings.paymentBrands != null) {
            intent.putStringArrayListExtra("paymentBrands", new ArrayList<>(settings.paymentBrands));
        }
        if (settings.providerMode != null) {
            intent.putExtra("providerMode", settings.providerMode.name());
        }
        if (settings.storePaymentDetailsMode != null) {
            intent.putExtra("storePaymentDetailsMode", settings.storePaymentDetailsMode.name());
        }
        intent.putExtra("componentName", settings.componentName);
        intent.putExtra("windowSecurityEnabled", settings.windowSecurityEnabled);
        return intent;
    }

    @Override
    public CheckoutActivityResult parseResult(int resultCode, Intent intent) {
        CheckoutActivityResult result = nextResultForTest.getAndSet(null);
        return result != null ? result : CheckoutActivityResult.canceled();
    }
}
