/*
 * Holds a billing page and a slot number, 0 for the one-time product and any other value for the
 * subscription. runAction marks that slot loaded without storing details or a price. BillingTask's
 * default case reads the same action and page to store loaded details instead. Either way
 * showPricesIfReady follows, and nothing happens once the page is finishing or destroyed.
 */
package zennotec.launcher.orbitui.ui;

public final class PageActionRunner {
    public final int action;
    public final NewBillingPage page;

    public PageActionRunner(NewBillingPage newBillingPage, int action) {
        this.action = action;
        this.page = newBillingPage;
    }

    public final void runAction() {
        int action = this.action;
        NewBillingPage newBillingPage = this.page;
        switch (action) {
            case 0:
                if (!newBillingPage.isFinishing() && !newBillingPage.isDestroyed()) {
                    newBillingPage.oneTimeLoaded = true;
                    newBillingPage.showPricesIfReady();
                    return;
                }
                return;
            default:
                if (!newBillingPage.isFinishing() && !newBillingPage.isDestroyed()) {
                    newBillingPage.subscriptionLoaded = true;
                    newBillingPage.showPricesIfReady();
                    return;
                }
                return;
        }
    }
}
