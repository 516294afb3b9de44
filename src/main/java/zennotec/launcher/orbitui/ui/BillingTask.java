package zennotec.launcher.orbitui.ui;

import L4.u0_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.M1_2;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.messaging.EnhancedIntentService;

import app.launcher.home.DiyFragment;
import app.launcher.home.HomeAppsController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * One Runnable that bundles unrelated jobs, picked by action. The meaning of target, primaryArg
 * and secondaryArg depends on that action, and each case casts them to the types it expects.
 */
public final class BillingTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object secondaryArg;
    public final Object primaryArg;

    public BillingTask(int action, Object target, Object secondaryArg, String primaryArg) {
        this.action = action;
        this.target = target;
        this.secondaryArg = secondaryArg;
        this.primaryArg = primaryArg;
    }

    public BillingTask(Object target, Object primaryArg, Object secondaryArg, int action) {
        this.action = action;
        this.target = target;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
    }

    /**
     * Purchase-update callback form. It always uses action 8.
     */
    public BillingTask(BillingManager billingManager, K1.f_2 billingResult, List purchases) {
        this.action = 8;
        this.target = billingManager;
        this.primaryArg = billingResult;
        this.secondaryArg = purchases;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                NewBillingPage page = (NewBillingPage) this.target;
                // Skips the launch if the page is going away or never got a billing manager.
                if (!page.isFinishing() && !page.isDestroyed() && page.billingClient != null) {
                    Bundle bundle = new Bundle();
                    // Builds the analytics value, e.g. "one_time" becomes "one_time_button".
                    bundle.putString("billing_page_click", ((String) this.primaryArg).concat("_button"));
                    page.analytics.logEvent(bundle, "billing_page");
                    page.purchaseButton.animate().alpha(1.0f).setDuration(200L);
                    page.secondaryButton.animate().alpha(1.0f).setDuration(200L);
                    BillingManager billingManager = page.billingClient;
                    // If not connected, or the client is null, control falls through to
                    // onPurchaseFailed below.
                    if (billingManager.connected) {
                        K1.b_2 client = (K1.b_2) billingManager.client;
                        if (client != null) {
                            K1.k_2 productDetails = (K1.k_2) this.secondaryArg;
                            // A product whose details never loaded is reported as a failed
                            // purchase, not launched.
                            if (productDetails == null) {
                                billingManager.onPurchaseFailed();
                                return;
                            }
                            M1_2 detailsParamsBuilder;
                            try {
                                detailsParamsBuilder = new M1_2(11, false);
                                detailsParamsBuilder.w = productDetails;
                                if (productDetails.a() != null) {
                                    String offerToken = productDetails.a().b;
                                    if (offerToken != null) {
                                        detailsParamsBuilder.x = offerToken;
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("BillingManager", "launchBillingFlow error", e);
                                e.getMessage();
                                billingManager.onPurchaseFailed();
                                return;
                            }
                            // The token set above from productDetails.a() is overwritten here
                            // whenever the product has a non-empty offer list.
                            List offerDetails = productDetails.h;
                            try {
                                // Subscriptions launch with the token of their first offer
                                if (offerDetails != null && !offerDetails.isEmpty()) {
                                    String offerToken = ((K1.j) offerDetails.get(0)).a;
                                    if (TextUtils.isEmpty(offerToken)) {
                                        throw new IllegalArgumentException("offerToken can not be empty");
                                    }
                                    detailsParamsBuilder.x = offerToken;
                                }
                                f5.h_2 flowParamsBuilder = new f5.h_2(9, false);
                                K1.d_2 updateParamsBuilder = new K1.d_2(0);
                                updateParamsBuilder.w = true;
                                flowParamsBuilder.x = updateParamsBuilder;
                                // The builder is checked again before use. A product with an offer
                                // list must have a token by now.
                                K1.k_2 builderDetails = (K1.k_2) detailsParamsBuilder.w;
                                if (builderDetails == null) {
                                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                                }
                                if (builderDetails.h != null && detailsParamsBuilder.x == null) {
                                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                                }
                                Object[] paramsArray = {new K1.c_2(detailsParamsBuilder)};
                                com.bumptech.glide.d_2.e(1, paramsArray);
                                r4.g_2 paramsList = r4.d_2.j(1, paramsArray);
                                flowParamsBuilder.w = new ArrayList<>(paramsList);
                                // Any exception while building or launching is logged and reported
                                // through onPurchaseFailed, so the page is not left waiting.
                                client.c(page, flowParamsBuilder.c());
                                return;
                            } catch (Exception e) {
                                Log.e("BillingManager", "launchBillingFlow error", e);
                                e.getMessage();
                                billingManager.onPurchaseFailed();
                                return;
                            }
                        }
                    }
                    // Reached when the manager is not connected or has no client.
                    billingManager.onPurchaseFailed();
                }
                return;
            }
            case 1: {
                Intent intent = (Intent) this.primaryArg;
                G3.j taskSource = (G3.j) this.secondaryArg;
                EnhancedIntentService service = (EnhancedIntentService) this.target;
                // taskSource.b(null) runs whether or not handleIntent throws.
                try {
                    service.handleIntent(intent);
                } finally {
                    taskSource.b(null);
                }
                return;
            }
            case 2: {
                V1.e_2 loader = (V1.e_2) this.target;
                u0_2 callback = (u0_2) this.primaryArg;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.secondaryArg;
                try {
                    d0.f_2 config = t4.b_2.f(loader.w);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    d0.o_2 metadataLoader = (d0.o_2) config.b;
                    // The executor is assigned while holding the loader's lock.
                    synchronized (metadataLoader.y) {
                        metadataLoader.A = executor;
                    }
                    ((d0.h_2) config.b).b(new d0.k_2(callback, executor));
                } catch (Throwable e) {
                    callback.p(e);
                    executor.shutdown();
                }
                return;
            }
            case 3:
                PremiumThemePreviewActivity.onDeletionConfirmed((PremiumThemePreviewActivity) this.target, (String) this.primaryArg, (Runnable) this.secondaryArg);
                return;
            case 4:
                PremiumThemePreviewActivity.onThemeLoaded((PremiumThemePreviewActivity) this.target, (String) this.primaryArg, (JSONObject) this.secondaryArg);
                return;
            case 5: {
                DiyFragment diyFragment = (DiyFragment) this.target;
                // Skips the swap when the fragment is detached or its views are not yet built.
                if (diyFragment.context != null && diyFragment.isAdded() && diyFragment.tabsCard != null) {
                    FragmentManager fragmentManager = diyFragment.getChildFragmentManager();
                    // A fresh transaction is created for every swap, and f(true) is called on it.
                    diyFragment.parentFragment = new BackStackRecord(fragmentManager);
                    diyFragment.parentFragment.d(R.id.tab_content_container_diy, (Fragment) this.secondaryArg, (String) this.primaryArg);
                    diyFragment.parentFragment.f(true);
                    // The tab bar starts shifted up by one fiftieth of the screen height (integer
                    // division, e.g. 2000 gives -40) and slides back to 0 over 200 ms.
                    diyFragment.tabsCard.setTranslationY((float) (-DiyFragment.screenHeight / 50));
                    diyFragment.tabsCard.animate().translationY(0.0f).setDuration(200L);
                }
                return;
            }
            case 6:
                // Icons that arrive after the controller is detached are dropped.
                if (((HomeAppsController) this.target).isAdded()) {
                    ShapeableImageView imageView = (ShapeableImageView) this.primaryArg;
                    if (imageView != null) {
                        Drawable drawable = (Drawable) this.secondaryArg;
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        } else {
                            imageView.setImageResource(2131231214);
                        }
                    }
                }
                return;
            case 7: {
                q5.g_2 personalization = (q5.g_2) this.target;
                String key = (String) this.primaryArg;
                r5.c_2 configContainer = (r5.c_2) this.secondaryArg;
                f5.f_2 state = personalization.a;
                x4.b_2 connector = (x4.b_2) ((h5.b_2) state.w).get();
                if (connector != null) {
                    JSONObject metadata = configContainer.e;
                    // Logs nothing unless both the metadata and the config values are non-empty
                    // and this key has a non-empty choiceId.
                    if (metadata.length() >= 1) {
                        JSONObject configs = configContainer.b;
                        if (configs.length() >= 1) {
                            JSONObject object = metadata.optJSONObject(key);
                            if (object != null) {
                                String choiceId = object.optString("choiceId");
                                if (!choiceId.isEmpty()) {
                                    Map loggedChoiceIds = (Map) state.x;
                                    // The check and the put happen under one lock, so a choice
                                    // already logged for this key is never logged twice, even from
                                    // concurrent calls.
                                    synchronized (loggedChoiceIds) {
                                        if (choiceId.equals(((Map) state.x).get(key))) {
                                            return;
                                        }
                                        ((Map) state.x).put(key, choiceId);
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arm_key", key);
                                    bundle.putString("arm_value", configs.optString(key));
                                    bundle.putString("personalization_id", object.optString("personalizationId"));
                                    // armIndex is -1 when the metadata has none.
                                    bundle.putInt("arm_index", object.optInt("armIndex", -1));
                                    bundle.putString("group", object.optString("group"));
                                    x4.c_2 connectorImpl = (x4.c_2) connector;
                                    connectorImpl.a("fp", "personalization_assignment", bundle);
                                    Bundle choiceBundle = new Bundle();
                                    choiceBundle.putString("_fpid", choiceId);
                                    connectorImpl.a("fp", "_fpc", choiceBundle);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 8: {
                BillingManager billingManager = (BillingManager) this.target;
                K1.f_2 billingResult = (K1.f_2) this.primaryArg;
                if (billingResult != null) {
                    // A null result does nothing at all.
                    int responseCode = billingResult.a;
                    if (responseCode == 0) {
                        List purchases = (List) this.secondaryArg;
                        // A success code with a null list is not returned here, so it falls
                        // through and is reported as a failure.
                        if (purchases != null) {
                            Iterator it = purchases.iterator();
                            while (it.hasNext()) {
                                Purchase purchase = (Purchase) it.next();
                                // Only entries whose b() returns 1 are processed. Others, and null
                                // entries, are skipped.
                                if (purchase != null && purchase.b() == 1) {
                                    // A missing "acknowledged" field counts as already
                                    // acknowledged and goes to handlePurchase.
                                    if (!purchase.c.optBoolean("acknowledged", true)) {
                                        Log.d("BillingManager", "Purchase completed – acknowledging immediately (3-day window)");
                                        billingManager.acknowledgePurchase(purchase);
                                    } else {
                                        billingManager.handlePurchase(purchase);
                                    }
                                }
                            }
                            return;
                        }
                    }
                    // Response code 1 means the user canceled, which is not reported as a failure
                    if (responseCode != 1) {
                        billingManager.onPurchaseFailed();
                    }
                }
                return;
            }
            // Price-loaded callback. runner.action 0 fills the one-time product and any other
            // value fills the subscription. Both are ignored once the page is finishing or
            // destroyed.
            default: {
                String price = (String) this.primaryArg;
                PageActionRunner runner = (PageActionRunner) this.target;
                K1.k_2 productDetails = (K1.k_2) this.secondaryArg;
                switch (runner.action) {
                    case 0: {
                        NewBillingPage page = runner.page;
                        if (!page.isFinishing() && !page.isDestroyed()) {
                            page.oneTimeDetails = productDetails;
                            page.oneTimePrice = price;
                            page.oneTimeLoaded = true;
                            NewBillingPage activity = page.activity;
                            if (activity != null) {
                                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(activity);
                                if (sharedPreferences != null) {
                                    // Only the one-time price is saved to preferences, under
                                    // "in_app_price".
                                    sharedPreferences.edit().putString("in_app_price", price).apply();
                                }
                            }
                            // Each branch marks its product loaded before asking the page to show
                            // prices.
                            page.showPricesIfReady();
                        }
                        break;
                    }
                    default: {
                        NewBillingPage page = runner.page;
                        if (!page.isFinishing() && !page.isDestroyed()) {
                            page.subscriptionDetails = productDetails;
                            page.subscriptionPrice = price;
                            page.subscriptionLoaded = true;
                            page.showPricesIfReady();
                        }
                        break;
                    }
                }
                return;
            }
        }
    }
}
