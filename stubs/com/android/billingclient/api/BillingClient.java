// Stand-in for Google Play Billing (not served here): connects, owns nothing, queried subscriptions get plain details, a purchase flow ends cancelled.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers as an unpaid user: startConnection succeeds, purchase queries return empty lists, each
 * queried subscription product gets plain details (one offer, one price) so a flow can be launched, a launched
 * purchase flow ends with USER_CANCELED, acknowledgements succeed. Callbacks are posted to the
 * main looper.
 */
public class BillingClient {

    /**
     * Set only by tests: purchases that subscription queries (ProductType.SUBS) report as owned.
     * Build them with {@code new Purchase(json, signature)}. Nothing in the app writes this list.
     */
    public static final List<Purchase> testPurchases = new CopyOnWriteArrayList<>();

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here; in Play Billing, build() throws IllegalArgumentException unless this was
         * called and a listener was set, while this stub builds either way.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** The price every queried subscription shows. */
    public static final String PLAIN_PRICE = "$0.99";

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ready at once with OK, never contacting the Play Store service, whereas Play Billing becomes
     * ready only after setup succeeds.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Invents one offer at PLAIN_PRICE for any SUBS product ID asked for; INAPP products get no
     * details.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        final BillingResult r = ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        final List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                if (!ProductType.SUBS.equals(p.getProductType())) continue;
                List<ProductDetails.PricingPhase> phases = new ArrayList<>();
                phases.add(new ProductDetails.PricingPhase(PLAIN_PRICE));
                List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
                offers.add(new ProductDetails.SubscriptionOfferDetails("offer-" + p.getProductId(),
                        new ProductDetails.PricingPhases(phases)));
                details.add(new ProductDetails(p.getProductId(), p.getProductType(), p.getProductId(), offers));
            }
        }
        post(() -> listener.onProductDetailsResponse(r, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult r;
        final List<Purchase> owned = new ArrayList<>();
        if (!ready) {
            r = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else {
            r = result(BillingResponseCode.OK, "");
            if (ProductType.SUBS.equals(params.getProductType())) {
                owned.addAll(testPurchases);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(r, owned));
    }

    /**
     * No purchase screen is shown; the listener always gets USER_CANCELED with null purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        android.util.Log.i("BillingClient", "purchase flow launched; the user cancels it");
        final PurchasesUpdatedListener l = purchasesUpdatedListener;
        if (l != null) {
            post(() -> l.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "purchase flow cancelled"), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The token in params is ignored; any acknowledgement succeeds while connected.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        final BillingResult r = ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        post(() -> listener.onAcknowledgePurchaseResponse(r));
    }
}
