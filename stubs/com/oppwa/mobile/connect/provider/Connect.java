// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in: only the provider mode the code names. Nothing connects to the provider.
package com.oppwa.mobile.connect.provider;

public final class Connect {
    public enum ProviderMode {
        TEST, LIVE
    }

    private Connect() {
    }
}
