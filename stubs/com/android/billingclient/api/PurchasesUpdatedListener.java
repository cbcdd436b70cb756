// Stand-in for Google Play Billing (not served here): purchase-flow result callback (purchases may be null).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
