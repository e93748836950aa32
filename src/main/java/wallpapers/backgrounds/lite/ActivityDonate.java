/*
 * Screen whose four buttons each start a donation purchase of one product type, building a fresh
 * AdManager and BillingManager for every click. BillingManager reports back by clicking one of two
 * off-screen buttons that this activity also listens to, so every outcome arrives in onClick.
 * onActivityResult passes purchase results to the current AdManager, and onDestroy releases it.
 */
package wallpapers.backgrounds.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app1.boas.R;

import unnamed.AdManager;
import unnamed.AppConstants;
import unnamed.BillingManager;
import unnamed.Utils;

/**
 * Donation screen opened by DonateClickListener. Each button buys one donation through
 * BillingManager; InfoActivity re-reads the stored flags when it resumes.
 */
public class ActivityDonate extends Activity implements View.OnClickListener {

    private AdManager adManager;
    private Button okButton;
    private Button errorButton;

    /*! Called when activity initializes. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_donate);
        // These buttons are never added to a layout. They only carry the results handed to
        // BillingManager: a stored donation closes the screen, no billing shows the error.
        okButton = new Button(this);
        okButton.setOnClickListener(this);
        errorButton = new Button(this);
        errorButton.setOnClickListener(this);
        findViewById(R.id.donate_btn_1).setOnClickListener(this);
        findViewById(R.id.donate_btn_5).setOnClickListener(this);
        findViewById(R.id.donate_btn_15).setOnClickListener(this);
        findViewById(R.id.donate_btn_30).setOnClickListener(this);
    }

    /*! Called on a click of a donation button or of a hidden result button. */
    @Override
    public void onClick(View view) {
        if (view == okButton) {
            finish();
            return;
        }
        if (view == errorButton) {
            Utils.showMessageDialog(this, Utils.getStringRes(this, R.string.error_connecting_to_google_billing), null);
            return;
        }
        // Product types 2 to 5 buy donale_1, donale_5, donale_15 and donale_30.
        int id = view.getId();
        // For example, donate_btn_15 gives 4; any other view that reaches this line gives 5.
        int productType = id == R.id.donate_btn_1 ? 2 : id == R.id.donate_btn_5 ? 3 : id == R.id.donate_btn_15 ? 4 : 5;
        try {
            // Setup runs once per AdManager, so each purchase gets a new one.
            if (adManager != null) {
                adManager.dispose();
            }
            // The first entry of publicKeys is always used.
            adManager = new AdManager(this, AppConstants.publicKeys[0]);
            // okButton fills two result slots, so both of those outcomes close the screen.
            new BillingManager(this, adManager, productType, okButton, okButton, errorButton);
        } catch (Exception ex) {
            // A failure while starting billing is only printed, and the screen stays open.
            ex.printStackTrace();
        }
    }

    /*! Called on activity result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that AdManager does not claim, or that arrive when there is no AdManager, get
        // the default handling.
        if (adManager == null || !adManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*! Called on activity destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.dispose();
            // Clearing the field keeps dispose from running twice on the same AdManager.
            adManager = null;
        }
    }
}
