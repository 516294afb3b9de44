/*
 * Click listener for the billing page's buttons, with action choosing the handler. 0 and 1 start
 * the one-time or subscription purchase with the page's stored product details, and 2 closes the
 * page. 3 asks the billing manager to restore purchases. Any other value puts the page into its
 * loading state and reconnects billing.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

import billing.BillingManager;

public final class BillingButtonClickListener implements View.OnClickListener {
    public final int action;
    public final NewBillingPage page;

    public BillingButtonClickListener(NewBillingPage newBillingPage, int action) {
        this.action = action;
        this.page = newBillingPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        NewBillingPage newBillingPage = this.page;
        switch (action) {
            case 0:
                newBillingPage.startPurchase(newBillingPage.oneTimeDetails, "one_time");
                return;
            case 1:
                newBillingPage.startPurchase(newBillingPage.subscriptionDetails, "subscription");
                return;
            case 2:
                newBillingPage.finish();
                return;
            case 3:
                BillingManager billingManager = newBillingPage.billingClient;
                if (billingManager != null) {
                    // The toast shows only when a billing manager exists; with none, the click
                    // does nothing.
                    billingManager.restorePurchases();
                    Toast.makeText(newBillingPage.activity, R.string.restoring_purchases, 0).show();
                    return;
                }
                return;
            default:
                // The loading bar is shown, the button row made invisible but still taking space
                // (4 is View.INVISIBLE), and the purchase button disabled; this happens even when
                // there is no billing manager to reconnect.
                newBillingPage.loadingBar.setVisibility(0);
                newBillingPage.buttonRow.setVisibility(4);
                newBillingPage.purchaseButton.setEnabled(false);
                BillingManager manager = newBillingPage.billingClient;
                if (manager != null) {
                    manager.reconnect();
                    return;
                }
                return;
        }
    }
}
