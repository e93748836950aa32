/*
 * Drives the donate screen and the main screen against a BillingService registered as the Play
 * Store's billing service, and checks that no purchase path ever sets a purchase flag in the
 * settings. Each test that needs the store builds its own BillingService through
 * registerBillingService. That method makes Robolectric's package manager resolve the billing bind
 * intent and returns the service instance, so the test can mark items as owned and read the buy
 * requests the app made. assertNothingPaid then reads every product key.
 */
package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app1.boas.R;
import billing.BillingService;

public class BillingJobTest extends AppTestCase {
    /**
     * The four donate buttons, in the same order as the product ids the first test expects,
     * donale_1 to donale_30.
     */
    private static final int[] DONATE_BUTTONS = {R.id.donate_btn_1, R.id.donate_btn_5, R.id.donate_btn_15, R.id.donate_btn_30};

    @Test
    public void eachDonationAsksTheStoreAndNothingIsPaid() {
        BillingService store = registerBillingService();
        ActivityDonate donate = openDonate();
        for (int i = 0; i < DONATE_BUTTONS.length; i++) {
            // Copied into an effectively final local so the lambda can compare the request count:
            // 1 after the first button, 4 after the last.
            int asked = i + 1;
            donate.findViewById(DONATE_BUTTONS[i]).performClick();
            waitFor("the buy intent", () -> store.buyRequests.size() == asked);
            // The app launched the store's purchase screen for a result with request code 10001.
            assertEquals(10001, shadowOf(donate).getLastIntentSenderRequest().requestCode);
            // Cancels each purchase so the next button starts from the same state.
            shadowOf(donate).callOnActivityResult(10001, Activity.RESULT_CANCELED, new Intent());
        }
        assertEquals(Arrays.asList("donale_1", "donale_5", "donale_15", "donale_30"), store.buyRequests);
        // A cancelled purchase leaves the donate screen open.
        assertFalse(donate.isFinishing());
        assertNothingPaid();
    }

    @Test
    public void mainScreenRefusesTheStoresUnsignedPurchasesOnEveryResume() {
        // The flag is set while no billing service is bound, and the assertion below shows the
        // main screen leaves it alone then.
        prefs().edit().putBoolean("donale_5", true).commit();
        Activity_main_3 main = openMain();
        idle(500);
        assertTrue(prefs().getBoolean("donale_5", false));

        BillingService store = registerBillingService();
        // From now on the store reports two owned items whose signatures the app does not accept.
        store.own("donale_5");
        store.own("remove_ad");
        // The resume runs the main screen's check again, this time against the bound service.
        returnTo(main);
        // The key is removed outright, not just set to false.
        waitFor("the owned item to be refused", () -> !prefs().contains("donale_5"));
        assertNothingPaid();
    }

    @Test
    public void anItemTheStoreCallsOwnedIsRefusedWithoutAVerifiedSignature() {
        BillingService store = registerBillingService();
        store.own("donale_1");
        ActivityDonate donate = openDonate();
        donate.findViewById(R.id.donate_btn_1).performClick();
        waitFor("the store's answer", () -> store.buyRequests.size() == 1);
        idle(100);
        // No purchase screen was launched for an item the store already reports as owned.
        assertNull(shadowOf(donate).getLastIntentSenderRequest());
        assertNothingPaid();
    }

    @Test
    public void donateWithoutBillingShowsTheBillingError() {
        // No billing service is registered, so the app's bind finds nothing and the error dialog
        // appears.
        ActivityDonate donate = openDonate();
        donate.findViewById(R.id.donate_btn_5).performClick();
        idle(100);
        assertNotNull(dialogWith("Error connecting to Google Play billing"));
        assertNull(shadowOf(donate).getLastIntentSenderRequest());
        assertNothingPaid();
    }

    @Test
    public void aFailedBuyIntentStoresNothing() {
        BillingService store = registerBillingService();
        ActivityDonate donate = openDonate();
        // Makes Robolectric throw when the activity starts an intent sender for a result.
        shadowOf(donate).setThrowIntentSenderException(true);
        donate.findViewById(R.id.donate_btn_15).performClick();
        waitFor("the buy intent", () -> store.buyRequests.size() == 1);
        idle(100);
        assertFalse(donate.isFinishing());
        assertNothingPaid();
    }

    @Test
    public void aSignedPurchaseResultIsRefused() {
        registerBillingService();
        ActivityDonate donate = openDonate();
        donate.findViewById(R.id.donate_btn_30).performClick();
        waitFor("the buy intent", () -> shadowOf(donate).getLastIntentSenderRequest() != null);
        // A successful result carrying purchase data and a signature; the asserts below show the
        // app grants nothing for it.
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"donale_30\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVkIGJ5IG5vYm9keQ==");
        // The same request code the app used when it launched the purchase.
        shadowOf(donate).callOnActivityResult(10001, Activity.RESULT_OK, paid);
        assertFalse(donate.isFinishing());
        assertNothingPaid();
    }

    /** Opens the donate screen from the settings screen's donate button. */
    private ActivityDonate openDonate() {
        // Started with an empty intent; the donate button's click asks for the donate screen,
        // which startNext checks and starts.
        InfoActivity info = start(InfoActivity.class, new Intent());
        info.findViewById(R.id.info_btn_donate).performClick();
        return startNext(info, ActivityDonate.class);
    }

    /** Registers the billing stand-in as the Play Store's billing service. */
    private static BillingService registerBillingService() {
        Application app = RuntimeEnvironment.getApplication();
        BillingService service = new BillingService(app);
        // An implicit bind intent limited to com.android.vending; without the resolve entry below,
        // the app's bind would find no service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // Binding this intent connects the app to the returned BillingService instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "BillingService"), service);
        return service;
    }

    private static void assertNothingPaid() {
        // A missing key reads as false and passes; the key becomes the assertion message when one
        // is set.
        for (String key : new String[]{"remove_ad", "donale_1", "donale_5", "donale_15", "donale_30"}) {
            assertFalse(key, prefs().getBoolean(key, false));
        }
    }
}
