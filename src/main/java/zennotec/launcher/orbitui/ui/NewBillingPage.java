/*
 * Runs the Prime purchase screen. onCreate wires five buttons to BillingButtonClickListener
 * indices, then starts a Remote Config fetch and a BillingManager connection side by side.
 * Products are queried only after both have answered, either from onBillingConnected or from
 * RunnableTask 12, and productsQueried keeps that to a single query. showPricesIfReady reveals the
 * buttons once oneTimeLoaded and subscriptionLoaded are both true. Purchase outcomes come back
 * through onPurchaseFailed and onPrimeUnlocked, which, like onBillingConnected, ignore calls that
 * arrive after the page was closed.
 */
package zennotec.launcher.orbitui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import app.dispatch.RunnableTask;
import billing.BillingManager;

/**
 * The Prime store page: shows the one-time and (when Remote Config allows it) the subscription
 * price, buys either through Play Billing, restores earlier purchases, and closes. The
 * entitlement itself is stored by BillingManager once a purchase is confirmed.
 */
public class NewBillingPage extends AppCompatActivity {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    // Connection state of the page's billing client (STATE_*), kept across page instances.
    public static int stateCode = STATE_DISCONNECTED;

    public NewBillingPage activity;
    public FirebaseAnalytics analytics;
    public BillingManager billingClient;

    public View loadingBar;
    public View buttonRow;
    public View subscriptionView;
    public Button purchaseButton;
    public Button secondaryButton;
    public View retryButton;
    public android.widget.TextView statusText;

    /**
     * Hold the Remote Config answer. onBillingConnected reads them to decide whether it may query
     * the products yet or must leave that to RunnableTask 12.
     */
    public boolean remoteConfigReady;
    public boolean showSubscription;
    /**
     * Set the first time products are queried, so a reconnect or a late Remote Config answer does
     * not query them again.
     */
    public boolean productsQueried;

    public ProductDetails oneTimeDetails;
    public ProductDetails subscriptionDetails;
    public String oneTimePrice;
    public String subscriptionPrice;
    /**
     * Cleared by queryProducts. showPricesIfReady shows nothing until both flags are true; a
     * loaded product with a null price means the store gave no price.
     */
    public boolean oneTimeLoaded;
    public boolean subscriptionLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_billing_page);
        activity = this;
        analytics = FirebaseAnalytics.getInstance(this);

        loadingBar = findViewById(R.id.billing_loading);
        buttonRow = findViewById(R.id.billing_button_row);
        subscriptionView = findViewById(R.id.billing_subscription_option);
        purchaseButton = findViewById(R.id.billing_buy_one_time);
        secondaryButton = findViewById(R.id.billing_buy_subscription);
        retryButton = findViewById(R.id.billing_retry);
        statusText = findViewById(R.id.billing_status);

        // Every button shares one listener class, and its index (0 to 4) selects the action. A new
        // button needs an index that the listener handles.
        purchaseButton.setOnClickListener(new BillingButtonClickListener(this, 0));
        secondaryButton.setOnClickListener(new BillingButtonClickListener(this, 1));
        findViewById(R.id.billing_close).setOnClickListener(new BillingButtonClickListener(this, 2));
        findViewById(R.id.billing_restore).setOnClickListener(new BillingButtonClickListener(this, 3));
        retryButton.setOnClickListener(new BillingButtonClickListener(this, 4));
        // Buying is impossible before the billing connection answers; onBillingConnected enables
        // the button.
        purchaseButton.setEnabled(false);

        Bundle bundle = new Bundle();
        bundle.putString("billing_page", "opened");
        analytics.logEvent("billing_page", bundle);

        // Whether the subscription is offered comes from Remote Config; RunnableTask 12 applies
        // the answer and queries the products once billing is connected too.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("billing_show_subscription_option", true);
        // Without a fetched value, the subscription is offered.
        remoteConfig.setDefaultsAsync(defaults);
        // onComplete runs whether the fetch succeeded or failed, so RunnableTask 12 runs even
        // offline and the products are not held back forever.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // The answer is applied on the UI thread, the only thread that may touch the
                // page's views.
                runOnUiThread(new RunnableTask(NewBillingPage.this, 12, remoteConfig));
            }
        });

        billingClient = new BillingManager(this);
        billingClient.connect();
    }

    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            // The client is released before super.onDestroy, so the connection ends with the page.
            // A null client means onCreate never reached its creation.
            billingClient.release();
        }
        super.onDestroy();
    }

    /** Called by BillingManager when the connection attempt has an answer. */
    public void onBillingConnected(boolean connected) {
        // The connection answer arrives asynchronously and can come after the page closed; the
        // views are then left alone.
        if (isFinishing() || isDestroyed()) return;
        if (!connected) {
            loadingBar.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the row's space in the layout, so it does not shift
            // when a retry succeeds.
            buttonRow.setVisibility(View.INVISIBLE);
            statusText.setText(R.string.billing_store_unavailable);
            statusText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            return;
        }
        statusText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // Both branches below need the connection. The first call that also finds the config
        // answer starts the single query; later calls only redraw prices already received.
        purchaseButton.setEnabled(true);
        // Without the Remote Config answer the products wait for RunnableTask 12.
        if (remoteConfigReady && !productsQueried) {
            productsQueried = true;
            queryProducts(showSubscription);
        } else {
            // After a reconnect the products already answered: show them again.
            showPricesIfReady();
        }
    }

    /**
     * Starts one query for each product. A subscription that is not asked for counts as loaded
     * already, so the wait is for the one-time product alone: withSubscription false gives
     * oneTimeLoaded false and subscriptionLoaded true.
     */
    public void queryProducts(boolean withSubscription) {
        oneTimeLoaded = false;
        subscriptionLoaded = !withSubscription;
        billingClient.queryProductDetails(BillingManager.PRODUCT_ONE_TIME, BillingClient.ProductType.INAPP, new PageActionRunner(this, 0));
        if (withSubscription) {
            billingClient.queryProductDetails(BillingManager.PRODUCT_SUBSCRIPTION, BillingClient.ProductType.SUBS, new PageActionRunner(this, 1));
        }
    }

    /** Shows the buttons once every product asked for has answered, with its price if the store gave one. */
    public void showPricesIfReady() {
        // Called after each product answers. Every call but the last returns here, and the last
        // one shows the row.
        if (!oneTimeLoaded || !subscriptionLoaded) return;
        loadingBar.setVisibility(View.GONE);
        buttonRow.setVisibility(View.VISIBLE);
        // Each button reads as its label plus a price. When the store returned no price it shows
        // the "unavailable" text instead, and the button stays enabled either way.
        String unavailable = getString(R.string.billing_price_unavailable);
        purchaseButton.setText(getString(R.string.billing_price, getString(R.string.billing_buy_once),
                oneTimePrice != null ? oneTimePrice : unavailable));
        purchaseButton.setEnabled(true);
        secondaryButton.setText(getString(R.string.billing_price, getString(R.string.billing_subscribe),
                subscriptionPrice != null ? subscriptionPrice : unavailable));
        secondaryButton.setEnabled(true);
    }

    /** Starts a purchase; the buttons are dimmed until BillingTask 0 takes the request. */
    public void startPurchase(ProductDetails details, String kind) {
        purchaseButton.setAlpha(0.5f);
        secondaryButton.setAlpha(0.5f);
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise. The kind string and the product details travel with the task.
        runOnUiThread(new BillingTask(this, kind, details, 0));
    }

    public void onPurchaseFailed() {
        if (isFinishing() || isDestroyed()) return;
        // Brings back the buttons and re-enables buying, so the user can try again after the short
        // toast.
        loadingBar.setVisibility(View.GONE);
        buttonRow.setVisibility(View.VISIBLE);
        purchaseButton.setEnabled(true);
        Toast.makeText(this, R.string.billing_purchase_failed, Toast.LENGTH_SHORT).show();
    }

    public void onPrimeUnlocked() {
        if (isFinishing() || isDestroyed()) return;
        Toast.makeText(this, R.string.billing_prime_unlocked, Toast.LENGTH_LONG).show();
        // The long toast outlives the activity, so it stays visible after finish closes the page.
        finish();
    }
}
