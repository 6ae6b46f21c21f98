// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in: the kinds of transaction a checkout result can report.
package com.oppwa.mobile.connect.provider;

public enum TransactionType {
    SYNC, ASYNC
}
