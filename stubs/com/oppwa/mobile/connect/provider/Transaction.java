// Stand-in for the payment provider's checkout SDK (com.oppwa.mobile.connect), a billing service that can't be had here.
// A plain stand-in: a transaction only carries its type. The stand-in checkout never makes one; only a test that sets
// a result through CheckoutActivityResultContract.setNextResultForTest does.
package com.oppwa.mobile.connect.provider;

public class Transaction {
    private final TransactionType transactionType;

    public Transaction(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }
}
