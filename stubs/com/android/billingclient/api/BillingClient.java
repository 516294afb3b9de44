// Stand-in for Play Billing's BillingClient (com.android.billingclient.api.BillingClient): there is no
// Play Store here. It connects, knows no products, and reports no purchase: a launched purchase
// ends in ITEM_UNAVAILABLE and a purchase query answers an empty list. Only a test's own call to
// setTestPurchases puts purchases in the query answers. Results reach the listeners on the main
// thread, as the real client delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(Builder builder) {
        this.purchasesUpdatedListener = builder.listener;
    }

    /**
     * Test hook: the purchases of one product type (ProductType.INAPP or SUBS) that
     * queryPurchasesAsync answers from now on; null or empty: none.
     */
    public static synchronized void setTestPurchases(String productType, List<Purchase> purchases) {
        testPurchases.remove(productType);
        if (purchases != null && !purchases.isEmpty()) testPurchases.put(productType, new ArrayList<>(purchases));
    }

    private static synchronized List<Purchase> ownedPurchases(String productType) {
        List<Purchase> owned = testPurchases.get(productType);
        return owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned);
    }

    /**
     * Ignores the context, which the real client uses to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Ready at once and always OK; the real client is ready only once the Play Store service
        // connects, can fail, and can call onBillingServiceDisconnected, which never happens here.
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready.");
        }
        // The real client opens Google Play's purchase screen here.
        final BillingResult result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "The store is not available here.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) purchasesUpdatedListener.onPurchasesUpdated(result, null);
            }
        });
        return result;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, Collections.<ProductDetails>emptyList());
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready.");
        final List<Purchase> purchases = ready ? ownedPurchases(params.getProductType()) : Collections.<Purchase>emptyList();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        // Acknowledges nothing and ignores the token; the real client records the acknowledgement
        // with Google Play.
        final BillingResult result = new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(this);
        }
    }

    /**
     * A subset of the real codes; DEVELOPER_ERROR (5) and ITEM_NOT_OWNED (8), among others, are
     * absent.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
