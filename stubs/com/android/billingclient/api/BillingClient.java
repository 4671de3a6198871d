package com.android.billingclient.api;

import android.content.Context;

/** Stand-in for Google Play Billing's client: unpaid, it never reports a purchase. */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
