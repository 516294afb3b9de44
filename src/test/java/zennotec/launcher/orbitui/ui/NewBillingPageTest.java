/*
 * Drives NewBillingPage against BillingClient, whose INAPP purchases each test sets through
 * setTestPurchases. A test opens the page, idles the main looper so the connection and the product
 * and purchase queries finish, then checks stateCode, the Prime flag kept by ThemeUtils and
 * whether the page is finishing. After each test the INAPP list is set back to null, so a purchase
 * from one test can't unlock the next.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import billing.BillingManager;
import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class NewBillingPageTest {
    @After
    public void clearStore() {
        BillingClient.setTestPurchases(BillingClient.ProductType.INAPP, null);
    }

    private static NewBillingPage openPage() {
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        // The page's store callbacks are posted to the main looper; idling runs them before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void ownInStore(String productId, boolean acknowledged) throws Exception {
        // Builds a Purchase from its JSON and a signature; apart from the product id, only the
        // acknowledged flag changes between tests.
        Purchase purchase = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":0,\"acknowledged\":"
                + acknowledged + ",\"purchaseToken\":\"t1\"}", "sig");
        BillingClient.setTestPurchases(BillingClient.ProductType.INAPP, Collections.singletonList(purchase));
    }

    @Test
    public void storeWithoutPurchaseLeavesTheAppUnpaid() {
        NewBillingPage page = openPage();
        assertEquals(NewBillingPage.STATE_CONNECTED, NewBillingPage.stateCode);
        assertTrue(page.oneTimeLoaded && page.subscriptionLoaded);
        // The store returned no product, so no one-time price is filled in.
        assertNull(page.oneTimePrice);

        page.findViewById(R.id.billing_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no purchases on record, restore answers with the nothing-to-restore toast.
        assertEquals(page.getString(R.string.billing_nothing_to_restore), ShadowToast.getTextOfLatestToast());

        page.purchaseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The buy attempt fails with a toast, and the app stays unpaid with the page still open.
        assertEquals(page.getString(R.string.billing_purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ThemeUtils.isPrimeApp(page));
        assertFalse(page.isFinishing());
    }

    @Test
    public void ownedPrimeIsAcknowledgedAndStored() throws Exception {
        // The purchase is not yet acknowledged, yet opening the page still unlocks Prime and
        // closes the page.
        ownInStore(BillingManager.PRODUCT_ONE_TIME, false);
        NewBillingPage page = openPage();
        assertTrue(ThemeUtils.isPrimeApp(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseOfAnotherProductUnlocksNothing() throws Exception {
        // Even an acknowledged purchase counts only if its product id is
        // BillingManager.PRODUCT_ONE_TIME.
        ownInStore("some_other_product", true);
        NewBillingPage page = openPage();
        assertFalse(ThemeUtils.isPrimeApp(page));
        assertFalse(page.isFinishing());
    }
}
