/*
 * Runnable carrying up to three arguments that runs one of several UI or billing steps chosen by
 * action. Action 0 launches a purchase flow, 3 and 4 forward to PremiumThemePreviewActivity, 5
 * swaps a DIY tab fragment, 6 sets a loaded app icon and 8 handles a purchase update. Any other
 * value stores loaded product details for a PageActionRunner. The three constructors differ in
 * argument order, and the BillingManager form always builds action 8. Each case casts target,
 * primaryArg and secondaryArg to the types it needs, so callers must pass matching objects.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import billing.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.imageview.ShapeableImageView;

import app.launcher.home.DiyFragment;
import app.launcher.home.HomeAppsController;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BillingTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object secondaryArg;
    public final Object primaryArg;

    /**
     * In this form primaryArg must be a String.
     */
    public BillingTask(int action, Object target, Object secondaryArg, String primaryArg) {
        this.action = action;
        this.target = target;
        this.secondaryArg = secondaryArg;
        this.primaryArg = primaryArg;
    }

    /**
     * Same fields in a different order; here primaryArg may be any object, such as an image view.
     */
    public BillingTask(Object target, Object primaryArg, Object secondaryArg, int action) {
        this.action = action;
        this.target = target;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
    }

    /**
     * Fixed to action 8: the result and purchase list from a billing update.
     */
    public BillingTask(BillingManager billingManager, BillingResult billingResult, List purchases) {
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
                // Nothing runs, not even the failure callback, once the page is finishing or
                // destroyed or has no billing manager.
                if (!page.isFinishing() && !page.isDestroyed() && page.billingClient != null) {
                    Bundle bundle = new Bundle();
                    // The analytics value appends "_button" to primaryArg, e.g. "one_time" becomes
                    // "one_time_button".
                    bundle.putString("billing_page_click", ((String) this.primaryArg).concat("_button"));
                    page.analytics.logEvent("billing_page", bundle);
                    // Both buttons return to full opacity over 200 ms before the flow starts.
                    page.purchaseButton.animate().alpha(1.0f).setDuration(200L);
                    page.secondaryButton.animate().alpha(1.0f).setDuration(200L);
                    BillingManager billingManager = page.billingClient;
                    // A disconnected manager or a missing client falls through to onPurchaseFailed
                    // below.
                    if (billingManager.connected) {
                        BillingClient client = billingManager.client;
                        if (client != null) {
                            ProductDetails productDetails = (ProductDetails) this.secondaryArg;
                            // With no product details there is nothing to buy, so the purchase is
                            // reported failed at once.
                            if (productDetails == null) {
                                billingManager.onPurchaseFailed();
                                return;
                            }
                            BillingFlowParams.ProductDetailsParams.Builder detailsParamsBuilder;
                            try {
                                detailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                                detailsParamsBuilder.setProductDetails(productDetails);
                                // For one-time products the token comes from the one-time offer
                                // when it has one.
                                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                    String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                                    if (offerToken != null) {
                                        detailsParamsBuilder.setOfferToken(offerToken);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("BillingManager", "launchBillingFlow error", e);
                                e.getMessage();
                                billingManager.onPurchaseFailed();
                                return;
                            }
                            // The token set above from the one-time offer is overwritten here
                            // whenever the product has a non-empty offer list.
                            List offerDetails = productDetails.getSubscriptionOfferDetails();
                            try {
                                // Subscriptions launch with the token of their first offer
                                if (offerDetails != null && !offerDetails.isEmpty()) {
                                    String offerToken = ((ProductDetails.SubscriptionOfferDetails) offerDetails.get(0)).getOfferToken();
                                    // An empty first subscription token throws here and is caught
                                    // below, ending in onPurchaseFailed.
                                    if (TextUtils.isEmpty(offerToken)) {
                                        throw new IllegalArgumentException("offerToken can not be empty");
                                    }
                                    detailsParamsBuilder.setOfferToken(offerToken);
                                }
                                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                                // Exactly one product goes into the billing flow.
                                flowParamsBuilder.setProductDetailsParamsList(Collections.singletonList(detailsParamsBuilder.build()));
                                // The page is passed as the activity that hosts the billing
                                // screen.
                                client.launchBillingFlow(page, flowParamsBuilder.build());
                                return;
                            } catch (Exception e) {
                                Log.e("BillingManager", "launchBillingFlow error", e);
                                e.getMessage();
                                billingManager.onPurchaseFailed();
                                return;
                            }
                        }
                    }
                    billingManager.onPurchaseFailed();
                }
                return;
            }
            case 3:
                // Action 3 passes a string and a Runnable through to the activity's deletion
                // handler.
                PremiumThemePreviewActivity.onDeletionConfirmed((PremiumThemePreviewActivity) this.target, (String) this.primaryArg, (Runnable) this.secondaryArg);
                return;
            case 4:
                // Action 4 hands a string and a JSONObject to the activity's theme-loaded handler.
                PremiumThemePreviewActivity.onThemeLoaded((PremiumThemePreviewActivity) this.target, (String) this.primaryArg, (JSONObject) this.secondaryArg);
                return;
            case 5: {
                DiyFragment diyFragment = (DiyFragment) this.target;
                // Skipped unless the fragment has a context, is added and has a tabs card, since
                // the transaction and the animation need all three.
                if (diyFragment.context != null && diyFragment.isAdded() && diyFragment.tabsCard != null) {
                    // A fresh transaction is created for every swap, and committed allowing state loss.
                    diyFragment.parentFragment = diyFragment.getChildFragmentManager().beginTransaction();
                    // primaryArg becomes the fragment tag, and secondaryArg the fragment shown in
                    // the DIY tab container.
                    diyFragment.parentFragment.replace(R.id.tab_content_container_diy, (Fragment) this.secondaryArg, (String) this.primaryArg);
                    diyFragment.parentFragment.commitAllowingStateLoss();
                    // The tabs card starts shifted up by a fiftieth of the screen height, e.g.
                    // 2400 gives -48, then slides back to 0 over 200 ms.
                    diyFragment.tabsCard.setTranslationY((float) (-DiyFragment.screenHeight / 50));
                    diyFragment.tabsCard.animate().translationY(0.0f).setDuration(200L);
                }
                return;
            }
            case 6:
                // Only while the controller fragment is still added; a null drawable shows the
                // placeholder instead, and a null view is left alone.
                if (((HomeAppsController) this.target).isAdded()) {
                    ShapeableImageView imageView = (ShapeableImageView) this.primaryArg;
                    if (imageView != null) {
                        Drawable drawable = (Drawable) this.secondaryArg;
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        } else {
                            imageView.setImageResource(R.drawable.app_icon_placeholder);
                        }
                    }
                }
                return;
            case 8: {
                BillingManager billingManager = (BillingManager) this.target;
                BillingResult billingResult = (BillingResult) this.primaryArg;
                // A null result is ignored without reporting a failure.
                if (billingResult != null) {
                    int responseCode = billingResult.getResponseCode();
                    // 0 is BillingResponseCode.OK. An OK result with a null purchase list falls
                    // through to the check below and counts as a failure.
                    if (responseCode == 0) {
                        List purchases = (List) this.secondaryArg;
                        if (purchases != null) {
                            Iterator it = purchases.iterator();
                            while (it.hasNext()) {
                                Purchase purchase = (Purchase) it.next();
                                // Only purchased entries are processed. Pending ones, and null
                                // entries, are skipped.
                                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    // New purchases are acknowledged first, and purchases already
                                    // acknowledged go straight to handlePurchase.
                                    if (!purchase.isAcknowledged()) {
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
            default: {
                // Other actions expect a PageActionRunner target, a price string and the loaded
                // ProductDetails; runner.action 0 fills the one-time slot and any other value the
                // subscription slot.
                String price = (String) this.primaryArg;
                PageActionRunner runner = (PageActionRunner) this.target;
                ProductDetails productDetails = (ProductDetails) this.secondaryArg;
                switch (runner.action) {
                    case 0: {
                        NewBillingPage page = runner.page;
                        // Results that arrive once the page is finishing or destroyed are dropped.
                        if (!page.isFinishing() && !page.isDestroyed()) {
                            page.oneTimeDetails = productDetails;
                            page.oneTimePrice = price;
                            page.oneTimeLoaded = true;
                            NewBillingPage activity = page.activity;
                            if (activity != null) {
                                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(activity);
                                if (sharedPreferences != null) {
                                    // Only the one-time price is saved to preferences, under
                                    // in_app_price.
                                    sharedPreferences.edit().putString("in_app_price", price).apply();
                                }
                            }
                            // Called after each slot is filled, with that slot's loaded flag
                            // already set.
                            page.showPricesIfReady();
                        }
                        break;
                    }
                    default: {
                        NewBillingPage page = runner.page;
                        if (!page.isFinishing() && !page.isDestroyed()) {
                            // Subscription details and price are kept on the page only; nothing is
                            // saved to preferences.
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
