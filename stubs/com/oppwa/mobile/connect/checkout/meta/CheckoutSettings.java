// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in: the settings are only kept; CheckoutActivityResultContract copies them into the Intent it makes.
package com.oppwa.mobile.connect.checkout.meta;

import android.content.ComponentName;

import com.oppwa.mobile.connect.provider.Connect;

import java.util.Set;

public class CheckoutSettings {
    final String checkoutId;
    final Set<String> paymentBrands;
    final Connect.ProviderMode providerMode;
    CheckoutStorePaymentDetailsMode storePaymentDetailsMode = CheckoutStorePaymentDetailsMode.NEVER;
    ComponentName componentName;
    boolean windowSecurityEnabled;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        this.checkoutId = checkoutId;
        this.paymentBrands = paymentBrands;
        this.providerMode = providerMode;
    }

    public CheckoutSettings setStorePaymentDetailsMode(CheckoutStorePaymentDetailsMode mode) {
        this.storePaymentDetailsMode = mode;
        return this;
    }

    public CheckoutSettings setComponentName(ComponentName componentName) {
        this.componentName = componentName;
        return this;
    }

    public CheckoutSettings setWindowSecurityEnabled(boolean enabled) {
        this.windowSecurityEnabled = enabled;
        return this;
    }
}
