/*
 * Stores the binder on the helper, then checks in-app v3 support and subscription support. The
 * listener gets exactly one result per connection: the service's code if in-app billing is
 * unsupported, -1001 on a remote failure, or 0.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes billing setup once the store's billing service has connected and reports the outcome
 * to the setup listener.
 */
final class BillingServiceConnection implements ServiceConnection {
    final AdManager helper;

    final SetupListener listener;

    BillingServiceConnection(AdManager helper, SetupListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Set before any check, so dispose unbinds even when setup fails afterwards.
        helper.bound = true;
        helper.logDebug("Billing service connected.");
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        String packageName = helper.context.getPackageName();
        try {
            int response = helper.service.isBillingSupported(3, packageName, "inapp");
            if (response != 0) {
                listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                return;
            }
            // An unsupported or failing "subs" check only leaves the flag false; it does not fail
            // setup.
            helper.subscriptionsSupported = helper.service.isBillingSupported(3, packageName, "subs") == 0;
            // setupDone is set first, because the listener goes on to purchase or query at once.
            helper.setupDone = true;
        } catch (RemoteException e) {
            e.printStackTrace();
            listener.onSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
            return;
        }
        // Reached only when both checks have run without error.
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        // Only the binder is cleared. bound and setupDone keep their values.
        helper.service = null;
    }
}
