/*
 * Owns one BillingClient for the page and drives it through these steps: connection, product
 * lookup, purchase query, acknowledgement and entitlement. Results reach the page through
 * runOnUiThread, mostly wrapped in BillingTask. The manager keeps the static
 * NewBillingPage.stateCode current, and the connected flag gates purchase queries. A purchase
 * counts only when handlePurchase finds one of the two Prime product ids; the flag is then written
 * and the page is told.
 */
package billing;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.BillingTask;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.PageActionRunner;

/**
 * The billing page's link to the Play Billing client: it connects, looks up the Prime products,
 * hands purchase results to BillingTask and stores the Prime entitlement once a purchase of a
 * Prime product is confirmed. Nothing else writes the entitlement.
 */
public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    // Written to MainActivity's preferences ("Mypref") after a confirmed purchase; read by
    // ThemeUtils.isPrimeApp.
    public static final String PRIME_KEY = "prime_purchased";
    public static final String PRODUCT_ONE_TIME = "orbit_prime_lifetime";
    public static final String PRODUCT_SUBSCRIPTION = "orbit_prime_subscription";

    public final NewBillingPage page;
    public BillingClient client;
    /**
     * True only from a successful setup until a disconnect, reconnect or release. Purchase queries
     * do nothing while it is false.
     */
    public boolean connected;

    public BillingManager(NewBillingPage page) {
        this.page = page;
        // The manager itself is the purchase listener, so every purchase result comes back through
        // onPurchasesUpdated.
        this.client = BillingClient.newBuilder(page).setListener(this).enablePendingPurchases().build();
    }

    public final void connect() {
        // The state is set before startConnection, because the setup callback then replaces it
        // with connected or disconnected.
        NewBillingPage.stateCode = NewBillingPage.STATE_CONNECTING;
        client.startConnection(this);
    }

    public final void reconnect() {
        // connected is cleared first, so no purchase query runs until the new setup succeeds.
        connected = false;
        connect();
    }

    public final void release() {
        connected = false;
        NewBillingPage.stateCode = NewBillingPage.STATE_DISCONNECTED;
        client.endConnection();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only response code OK counts as connected; any other code tells the page false and skips
        // the purchase check.
        connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        NewBillingPage.stateCode = connected ? NewBillingPage.STATE_CONNECTED : NewBillingPage.STATE_DISCONNECTED;
        if (!connected) {
            Log.w("BillingManager", "Billing setup failed: " + billingResult.getDebugMessage());
        }
        page.onBillingConnected(connected);
        // A purchase made earlier (or on another device) is picked up without asking.
        if (connected) {
            queryPurchases(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the state is updated here; nothing in this class retries the connection on its own.
        connected = false;
        NewBillingPage.stateCode = NewBillingPage.STATE_DISCONNECTED;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every purchase result, including cancels and errors, goes through BillingTask on the UI
        // thread.
        page.runOnUiThread(new BillingTask(this, billingResult, purchases));
    }

    /**
     * Looks up one product. Its price and details reach the page through BillingTask's price
     * callback; a product the store does not know is only marked loaded (no price, no purchase).
     */
    public final void queryProductDetails(String productId, final String productType, final PageActionRunner runner) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(productType).build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build();
        client.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // Only the first entry is used, since one product was asked for. A failed query
                // and an empty list both leave details null.
                ProductDetails details = null;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && productDetailsList != null && !productDetailsList.isEmpty()) {
                    details = productDetailsList.get(0);
                }
                // A product with neither a one-time offer nor a subscription offer also ends with
                // a null price.
                String price = details == null ? null : formattedPrice(details);
                if (price == null) {
                    // Without a price the runner still runs on the UI thread, so the page's
                    // follow-up action happens in both branches.
                    page.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runner.runAction();
                        }
                    });
                    return;
                }
                page.runOnUiThread(new BillingTask(runner, price, details, 9));
            }
        });
    }

    /**
     * Prefers the one-time offer, then the first subscription offer, and returns null when there
     * is neither.
     */
    private static String formattedPrice(ProductDetails details) {
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            return offers.get(0).getFormattedPrice();
        }
        return null;
    }

    /** Asks the store again for the purchases of this account; the user is told when none is found. */
    public final void restorePurchases() {
        queryPurchases(true);
    }

    // Both product types are asked; the "nothing to restore" note waits for both answers.
    private boolean restoreFound;
    /**
     * restorePending counts the answers still due from the pair of queries, from 2 down to 0.
     * restoreFound records whether either answer held a purchase. Both are reset at the start of
     * each pair.
     */
    private int restorePending;

    private void queryPurchases(final boolean userAsked) {
        if (!connected) {
            // When disconnected, only a restore the user asked for reports a failure; the silent
            // check after setup just stops.
            if (userAsked) onPurchaseFailed();
            return;
        }
        restoreFound = false;
        // Set before either query starts, so the first answer never sees a stale count.
        restorePending = 2;
        queryPurchases(BillingClient.ProductType.INAPP, userAsked);
        queryPurchases(BillingClient.ProductType.SUBS, userAsked);
    }

    private void queryPurchases(String productType, final boolean userAsked) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
        client.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Decremented for every answer, including failed or empty ones, so the note still
                // shows when one query errors. For example, INAPP empty leaves 1, then SUBS empty
                // leaves 0 with nothing found, and the toast shows once.
                restorePending--;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                    restoreFound = true;
                    page.runOnUiThread(new BillingTask(BillingManager.this, billingResult, purchases));
                }
                // Only the last answer can bring the count to zero, so the note appears at most
                // once per restore.
                if (userAsked && restorePending == 0 && !restoreFound) {
                    Toast.makeText(page, R.string.billing_nothing_to_restore, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void acknowledgePurchase(final Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        client.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // An unacknowledged purchase is refunded by the store, so it only counts once the
                // acknowledgement went through.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchase(purchase);
                } else {
                    onPurchaseFailed();
                }
            }
        });
    }

    /** Stores the entitlement for a confirmed purchase of a Prime product. */
    public final void handlePurchase(Purchase purchase) {
        // A purchase can list several products; one Prime id among them is enough.
        List<String> products = purchase.getProducts();
        if (!products.contains(PRODUCT_ONE_TIME) && !products.contains(PRODUCT_SUBSCRIPTION)) {
            Log.w("BillingManager", "Ignoring purchase of unknown products " + products);
            return;
        }
        SharedPreferences prefs = MainActivity.getSharedPreferences(page);
        // apply writes to disk in the background, but the in-memory value is already true when
        // onPrimeUnlocked runs.
        prefs.edit().putBoolean(PRIME_KEY, true).apply();
        page.onPrimeUnlocked();
    }

    /**
     * Failures from acknowledgement and from a disconnected restore both reach the page through
     * this one method.
     */
    public final void onPurchaseFailed() {
        page.onPurchaseFailed();
    }
}
