/*
 * Brings the stored purchase flags in SharedPreferences "WALLPAPERS_SETTINGS" in line with a
 * queried inventory, then signals completion. For each of five item keys, remove_ad and donale_1,
 * donale_5, donale_15, donale_30, it compares ownership in inv with the stored boolean and writes
 * only when they differ. A differing key is removed and, if owned, put back as true, so a key is
 * either absent or true afterwards. When all is done it clicks manager.doneButton.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class InventoryResultHandler implements InventoryFinishedListener {

    final BillingManager
    manager;

    InventoryResultHandler(BillingManager m) {
        manager = m;
    }

    /**
     * A failed query returns before any write and before doneButton is clicked; inv is not touched
     * then.
     */
    @Override public final void onInventoryQueried(BillingResult result, Inventory inv) {
        manager.getClass();
        new StringBuilder("#-> 20 result = ").append(result);
        if (result.isFailure()) return;
        // Do we have the ad removal purchase?

        boolean payed_for_remove_ads = inv.hasPurchase("remove_ad");
        manager.getClass();
        new StringBuilder("#-> 20 payed_for_remove_ads = ").append(payed_for_remove_ads);

        boolean is_restored = false;

        SharedPreferences storage = manager.activity.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
        boolean was_payed_for_remove_ads = storage.getBoolean("remove_ad", false);
        // is_restored is true exactly when inventory and storage disagree, e.g. owned but stored
        // false, or stored true but no longer owned.
        if ((payed_for_remove_ads && was_payed_for_remove_ads) || (!payed_for_remove_ads && !was_payed_for_remove_ads)) {
            is_restored = false;
        } else {
            is_restored = true;
        }

        manager.getClass();
        new StringBuilder("#-> 20 isNeedSave = ").append(is_restored);

        if (is_restored) {
            // Removing and re-putting only when owned means a lost purchase leaves no key, and
            // getBoolean then falls back to false.
            SharedPreferences.Editor ___storage$edit = storage.edit();
            ___storage$edit.remove("remove_ad");
            if (payed_for_remove_ads) {
                ___storage$edit.putBoolean("remove_ad", payed_for_remove_ads);
            }
            ___storage$edit.commit();
        }

        // Each donation key gets the same compare-and-write treatment as remove_ad.
        boolean have_donate_1 = inv.hasPurchase("donale_1");
        boolean have_donate_5 = inv.hasPurchase("donale_5");
        boolean have_donate_15 = inv.hasPurchase("donale_15");
        boolean have_donate_30 = inv.hasPurchase("donale_30");

        manager.getClass();
        new StringBuilder("#-> 20 have_donate_1 = ").append(have_donate_1);
        manager.getClass();
        new StringBuilder("#-> 20 have_donate_5 = ").append(have_donate_5);
        manager.getClass();
        new StringBuilder("#-> 20 have_donate_15 = ").append(have_donate_15);
        manager.getClass();
        new StringBuilder("#-> 20 have_donate_30 = ").append(have_donate_30);

        // A missing key reads as false, so it matches a key that is not owned and causes no write.
        boolean was_have_donate_1 = storage.getBoolean("donale_1", false);
        boolean was_have_donate_5 = storage.getBoolean("donale_5", false);
        boolean was_have_donate_15 = storage.getBoolean("donale_15", false);
        boolean was_have_donate_30 = storage.getBoolean("donale_30", false);

        boolean is_restored_donate_1 = false;
        boolean is_restored_donate_5 = false;
        boolean is_restored_donate_15 = false;
        boolean is_restored_donate_30 = false;

        // Equal values, both true or both false, mean no write; any mismatch marks the key for
        // rewriting.
        if (
                (have_donate_1 && was_have_donate_1) ||
                (!have_donate_1 && !was_have_donate_1)
        ) {
            is_restored_donate_1 = false;
        } else {
            is_restored_donate_1 = true;
        }

        if (
                (have_donate_5 && was_have_donate_5) ||
                (!have_donate_5 && !was_have_donate_5)
        ) {
            is_restored_donate_5 = false;
        } else {
            is_restored_donate_5 = true;
        }

        if (
                (have_donate_15 && was_have_donate_15) ||
                (!have_donate_15 && !was_have_donate_15)
        ) {
            is_restored_donate_15 = false;
        } else {
            is_restored_donate_15 = true;
        }

        if (
                (have_donate_30 && was_have_donate_30) ||
                (!have_donate_30 && !was_have_donate_30)
        ) {
            is_restored_donate_30 = false;
        } else {
            is_restored_donate_30 = true;
        }

        manager.getClass();
        new StringBuilder("#-> 20 isNeedSave_donate_1 = ").append(is_restored_donate_1);
        manager.getClass();
        new StringBuilder("#-> 20 isNeedSave_donate_5 = ").append(is_restored_donate_5);
        manager.getClass();
        new StringBuilder("#-> 20 isNeedSave_donate_15 = ").append(is_restored_donate_15);
        manager.getClass();
        new StringBuilder("#-> 20 isNeedSave_donate_30 = ").append(is_restored_donate_30);

        // Each key is committed in its own editor, so one key's write does not depend on
        // another's.
        if (is_restored_donate_1) {
            SharedPreferences.Editor ___storage$edit = storage.edit();
            ___storage$edit.remove("donale_1");
            if (have_donate_1) {
                ___storage$edit.putBoolean("donale_1", have_donate_1);
            }
            ___storage$edit.commit();
        }
        if (is_restored_donate_5) {
            SharedPreferences.Editor ___storage$edit = storage.edit();
            ___storage$edit.remove("donale_5");
            if (have_donate_5) {
                ___storage$edit.putBoolean("donale_5", have_donate_5);
            }
            ___storage$edit.commit();
        }
        if (is_restored_donate_15) {
            SharedPreferences.Editor ___storage$edit = storage.edit();
            ___storage$edit.remove("donale_15");
            if (have_donate_15) {
                ___storage$edit.putBoolean("donale_15", have_donate_15);
            }
            ___storage$edit.commit();
        }
        if (is_restored_donate_30) {
            SharedPreferences.Editor ___storage$edit = storage.edit();
            ___storage$edit.remove("donale_30");
            if (have_donate_30) {
                ___storage$edit.putBoolean("donale_30", have_donate_30);
            }
            ___storage$edit.commit();
        }

        // Called only after all writes have been committed; a null doneButton is skipped.
        if (manager.doneButton != null) manager.doneButton.performClick();
    }
}
