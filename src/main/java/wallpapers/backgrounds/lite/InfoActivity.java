/*
 * Builds the information screen as a dialog-styled window and repaints its texts, icons and
 * visibility from shared preferences every time it resumes. onCreate finds the views and gives
 * each button a listener. onResume calls refreshUi, which also dismisses any loading dialog put up
 * by initHelper or initHelperFrom. Outside code reaches the private dialog, the hidden button and
 * the billing setup through the static helpers. The external dialog, the loading dialog and the
 * AdManager are torn down as the activity pauses, stops or is destroyed.
 */
package wallpapers.backgrounds.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app1.boas.R;

import unnamed.AdManager;
import unnamed.AppConstants;
import unnamed.BillingErrorClickListener;
import unnamed.BillingErrorClickListener2;
import unnamed.BillingManager;
import unnamed.DonateClickListener;
import unnamed.InfoCloseClickListener;
import unnamed.InfoOpenClickListener;
import unnamed.InfoPrimaryClickListener;
import unnamed.InfoRateClickListener;
import unnamed.InfoSecondaryClickListener;
import unnamed.InstallClickListener;
import unnamed.LanguageDialogClickListener;
import unnamed.LoadingDialog;
import unnamed.PrivacyClickListener;
import unnamed.ResetInfoClickListener;
import unnamed.Utils;

public class InfoActivity extends Activity {

    private TextView titleText;
    private TextView authorText;
    private Button helpButton;
    private Button installButton;
    private Button privacyButton;
    private Button removeAdsButton;
    private Button donateButton;
    private Button ratingButton;
    private Button languageButton;
    private TextView donatedText;
    /**
     * Created in code and never added to the layout; it only carries the close listener and is
     * handed out by getHiddenButton so other code can trigger it.
     */
    private Button hiddenButton;
    private LinearLayout buttonsLayout;
    /**
     * Stored from outside through setDialog and dismissed on pause, stop and destroy; the
     * reference is kept after dismissal, so the same dialog may be dismissed more than once.
     */
    private Dialog dialog;
    /**
     * Set by setupAds or replaced in onActivityResult; it is null before either runs and again
     * after onDestroy, and while null onActivityResult falls through to the default handling.
     */
    private AdManager adManager;
    /**
     * Created lazily by initHelper and reused for every later loading display.
     */
    private LoadingDialog helper;
    private ImageView separatorImage;


    /*! Called to set dialog. */
    public static Dialog setDialog(InfoActivity object, Dialog dialog) {
        object.dialog = dialog;
        return dialog;
    }

    /*! Called to get dialog. */
    public static Dialog getDialog(InfoActivity object) {
        return object.dialog;
    }

    /*! Called to show loading dialog. */
    private void initHelper() {
        // Lazy creation means repeated calls reuse one LoadingDialog rather than building a new
        // one each time.
        if (helper == null) {
            helper = new LoadingDialog();
        }
        helper.showLoading(this);
    }

    /*! Called to release loading dialog. */
    private void releaseHelper() {
        // Does nothing when initHelper never ran, so lifecycle callbacks can call it
        // unconditionally.
        if (helper != null) {
            helper.dismiss();
        }
    }

    /*! Called to get hidden button. */
    public static Button getHiddenButton(InfoActivity object) {
        return object.hiddenButton;
    }

    /*! Called to show loading dialog.
     * From outside of class.
     */
    public static void initHelperFrom(InfoActivity object) {
        object.initHelper();
    }

    /*! Called to create the billing helpers.
     * From outside of class.
     */
    public static void setupAds(InfoActivity object) {
        // Neither button is added to a layout; they only carry the error and ready listeners
        // handed to BillingManager, with the ready button passed in two argument positions.
        Button buttonError = new Button(object);
        buttonError.setOnClickListener(new BillingErrorClickListener2(object));
        Button buttonReady = new Button(object);
        buttonReady.setOnClickListener(new InfoPrimaryClickListener(object));
        try {
            // Any exception from building AdManager or BillingManager is printed and swallowed, so
            // adManager may stay null or hold a manager for which no BillingManager was built.
            object.adManager = new AdManager(object, AppConstants.publicKeys[0]);
            new BillingManager(object, object.adManager, 1, buttonReady, buttonReady, buttonError);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*! Called to refresh interface. */
    public final void refreshUi() {
        // Runs before any text is set, so every string read below comes after the locale step.
        Utils.applyLocale(this);
        helpButton.setText(Utils.getStringRes(this, R.string.help));
        installButton.setText(Utils.getStringRes(this, R.string.download_the_full_version));
        ratingButton.setText(Utils.getStringRes(this, R.string.rate_the_app));
        // The title is the app name, a space, then a fixed version label.
        titleText.setText(Utils.getStringRes(this, R.string.app_name) + " " + "v5.6");
        removeAdsButton.setText(Utils.getStringRes(this, R.string.remove_ads));
        donateButton.setText(Utils.getStringRes(this, R.string.donate_for_improve));
        languageButton.setText(R.string.language);
        privacyButton.setText(Utils.getStringRes(this, R.string.privacy_policy));
        installButton.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.VISIBLE);
        // storeType 0 together with a true remove_ad preference hides the remove-ads button;
        // preference mode 0 is Context.MODE_PRIVATE.
        if (AppConstants.storeType == 0
                && this.getSharedPreferences("WALLPAPERS_SETTINGS", 0).getBoolean("remove_ad", false)) {
            removeAdsButton.setVisibility(View.GONE);
        }
        SharedPreferences preferences = this.getSharedPreferences("WALLPAPERS_SETTINGS", 0);
        // SETT_SHOW_NEW_FUNCTION_1 works as a seen-once flag: while it is false both buttons get
        // the _new icons, then the flag is written true, so later refreshes show the plain icons.
        // Example: on a fresh install the first resume shows ic_menu_donate_new and the second
        // shows ic_menu_donate.
        boolean newDrawables = preferences.getBoolean("SETT_SHOW_NEW_FUNCTION_1", false);
        donateButton.setCompoundDrawablesWithIntrinsicBounds(!newDrawables ? R.drawable.ic_menu_donate_new : R.drawable.ic_menu_donate, 0, 0, 0);
        removeAdsButton.setCompoundDrawablesWithIntrinsicBounds(!newDrawables ? R.drawable.ic_menu_remove_ads_new : R.drawable.ic_menu_remove_ads, 0, 0, 0);
        if (!newDrawables) {
            // commit writes synchronously, so the flag is stored before this method goes on.
            SharedPreferences.Editor ed = preferences.edit();
            ed.remove("SETT_SHOW_NEW_FUNCTION_1");
            ed.putBoolean("SETT_SHOW_NEW_FUNCTION_1", true);
            ed.commit();
        }
        boolean removeAd = preferences.getBoolean("remove_ad", false);
        buttonsLayout.setPadding(AppConstants.dp5, 0, AppConstants.dp5, AppConstants.dp30 + AppConstants.dp5);
        boolean donated_1 = preferences.getBoolean("donale_1", false);
        boolean donated_5 = preferences.getBoolean("donale_5", false);
        boolean donated_15 = preferences.getBoolean("donale_15", false);
        boolean donated_30 = preferences.getBoolean("donale_30", false);
        // Each donale_ key adds its amount once. With donale_1 and donale_15 true the sum is 1 +
        // 15 = 16, and the label reads the donated string, a space, then 16$. The largest possible
        // total is 51.
        int totalDonate = 0 + (donated_1 ? 1 : 0)
                + (donated_5 ? 5 : 0)
                + (donated_15 ? 15 : 0)
                + (donated_30 ? 30 : 0);
        donatedText.setText(Utils.getStringRes(this, R.string.donated) + " " + totalDonate + "$");
        // The donate button hides only when all four amounts are recorded; if any one is missing
        // it stays visible.
        if (donated_1 && donated_5 && donated_15 && donated_30) {
            donateButton.setVisibility(View.GONE);
        }
        // storeType 4 hides every donation-related view and the separator, whatever the
        // preferences hold.
        if (AppConstants.storeType == 4) {
            removeAdsButton.setVisibility(View.GONE);
            donateButton.setVisibility(View.GONE);
            donatedText.setVisibility(View.GONE);
            separatorImage.setVisibility(View.GONE);
        }
        // This call runs on every path, so the remove-ads button ends hidden whatever the earlier
        // checks chose.
        removeAdsButton.setVisibility(View.GONE);
        boolean isLargeTablet = Utils.isLargeScreen();
        // Buttons get size 18, the donated label 10, and the title and author 14; the unit is
        // whatever Utils.setTextSizeOf applies.
        Utils.setTextSizeOf(helpButton, Integer.valueOf(18));
        Utils.setTextSizeOf(installButton, Integer.valueOf(18));
        Utils.setTextSizeOf(privacyButton, Integer.valueOf(18));
        Utils.setTextSizeOf(removeAdsButton, Integer.valueOf(18));
        Utils.setTextSizeOf(donateButton, Integer.valueOf(18));
        Utils.setTextSizeOf(ratingButton, Integer.valueOf(18));
        Utils.setTextSizeOf(languageButton, Integer.valueOf(18));
        Utils.setTextSizeOf(donatedText, Integer.valueOf(10));
        Utils.setTextSizeOf(titleText, Integer.valueOf(14));
        Utils.setTextSizeOf(authorText, Integer.valueOf(14));
        // dp10 of side padding, plus dp5 when Utils.isLargeScreen() returns true.
        int donatedTextPadding = AppConstants.dp10 + (isLargeTablet ? AppConstants.dp5 : 0);
        donatedText.setPadding(donatedTextPadding, AppConstants.dp5, donatedTextPadding, 0);
        // The loading dialog is dismissed last, so a loading display started before the resume
        // stays up until the screen has been fully refreshed.
        releaseHelper();
    }

    /*! Called on activity result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // adManager sees the result first. Only when there is no manager, or it reports the result
        // as not handled, does the activity pass it to the default handling and stop.
        try {
            if (adManager == null
                    || !adManager.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // After a handled result the AdManager is rebuilt, and a new BillingManager gets null
            // for its third and fourth arguments plus only the ready and error buttons. This path
            // wires InfoSecondaryClickListener, where setupAds wires InfoPrimaryClickListener.
            Button buttonReady = new Button(this);
            buttonReady.setOnClickListener(new InfoSecondaryClickListener(this));
            Button buttonError = new Button(this);
            buttonError.setOnClickListener(new BillingErrorClickListener(this));
            adManager = new AdManager(this, AppConstants.publicKeys[0]);
            new BillingManager(this, adManager, null, null, buttonReady, buttonError);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*! Called when activity initializes. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        {
            setContentView(R.layout.info_main);
            Utils.readScreenSize(this);
        }
        {
            // findViewById works only after setContentView. Every id here must exist in info_main,
            // or its field stays null and refreshUi throws when it sets text on it.
            ratingButton = (Button) this.findViewById(R.id.infoButtonRating);
            titleText = (TextView) this.findViewById(R.id.infoTextInfoStarted);
            authorText = (TextView) this.findViewById(R.id.i_author);
            hiddenButton = new Button(this);
            languageButton = (Button) this.findViewById(R.id.i_btn_language);
            removeAdsButton = (Button) this.findViewById(R.id.info_btn_buy_ad);
            donateButton = (Button) this.findViewById(R.id.info_btn_donate);
            helpButton = (Button) this.findViewById(R.id.i_btn_help);
            buttonsLayout = (LinearLayout) this.findViewById(R.id.i_ll_main);
            installButton = (Button) this.findViewById(R.id.infoButtonInstall);
            donatedText = (TextView) this.findViewById(R.id.info_tv_donated);
            privacyButton = (Button) this.findViewById(R.id.info_btn_private_policy);
            separatorImage = (ImageView) this.findViewById(R.id.info_iv_separator_1);
            // The window is sized nine dp50 units wide by seven dp100 units tall and is given the
            // btn_fone_9_dialog_2 background by Utils.styleDialogWindow.
            int width = AppConstants.dp50 * 9;
            int height = AppConstants.dp100 * 7;
            // WRAP_CONTENT for both sides; the dialog defaults are applied afterwards.
            this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            Utils.styleDialogWindow(this.getWindow(), width, height, null, null, 0, 0, R.drawable.btn_fone_9_dialog_2);
        }
        {
            // Each listener receives this activity. Button texts are not set here but by refreshUi
            // on the first onResume.
            helpButton.setOnClickListener(new ResetInfoClickListener(this));
            installButton.setOnClickListener(new InstallClickListener(this));
            removeAdsButton.setOnClickListener(new InfoOpenClickListener(this));
            donateButton.setOnClickListener(new DonateClickListener(this));
            ratingButton.setOnClickListener(new InfoRateClickListener(this));
            privacyButton.setOnClickListener(new PrivacyClickListener(this));
            languageButton.setOnClickListener(new LanguageDialogClickListener(this));
        }
        {
            boolean isLargeTablet = Utils.isLargeScreen();
            // The minimum height is dp65, plus dp10 on a large tablet.
            languageButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15
                    + (isLargeTablet ? AppConstants.dp10 : 0));
            ratingButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15
                    + (isLargeTablet ? AppConstants.dp10 : 0));
            removeAdsButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15
                    + (isLargeTablet ? AppConstants.dp10 : 0));
            donateButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15
                    + (isLargeTablet ? AppConstants.dp10 : 0));
            installButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15
                    + (isLargeTablet ? AppConstants.dp10 : 0));
            helpButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15
                    + (isLargeTablet ? AppConstants.dp10 : 0));
            privacyButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15
                    + (isLargeTablet ? AppConstants.dp10 : 0));
            languageButton.setBackgroundResource(R.drawable.style_button_info_0);
            ratingButton.setBackgroundResource(R.drawable.style_button_info_0);
            removeAdsButton.setBackgroundResource(R.drawable.style_button_info_0);
            donateButton.setBackgroundResource(R.drawable.style_button_info_0);
            installButton.setBackgroundResource(R.drawable.style_button_info_0);
            privacyButton.setBackgroundResource(R.drawable.style_button_info_0);
            helpButton.setBackgroundResource(R.drawable.style_button_info_0);
            separatorImage.setBackgroundResource(R.drawable.style_button_info_0);
            // The text inset is dp10, plus dp5 on a large screen; the language button sits dp1
            // further left than the others.
            int leftPadding = AppConstants.dp10 + (isLargeTablet ? AppConstants.dp5 : 0);
            languageButton.setPadding(leftPadding - AppConstants.dp1, 0, 0, 0);
            ratingButton.setPadding(leftPadding, 0, 0, 0);
            removeAdsButton.setPadding(leftPadding, 0, 0, 0);
            donateButton.setPadding(leftPadding, 0, 0, 0);
            installButton.setPadding(leftPadding, 0, 0, 0);
            privacyButton.setPadding(leftPadding, 0, 0, 0);
            helpButton.setPadding(leftPadding, 0, 0, 0);
            // hiddenButton gets a style and the close listener even though it is never laid out,
            // so a performClick on the button returned by getHiddenButton runs
            // InfoCloseClickListener.
            hiddenButton.setBackgroundResource(R.drawable.style_button_0);
            hiddenButton.setOnClickListener(new InfoCloseClickListener(this));
            authorText.setText("Copyright (c) 2011 Sample Studio");
        }
    }

    /*! Called on activity destroyed. */
    @Override
    protected void onDestroy() {
        // Teardown order is the loading dialog, then the external dialog, then the AdManager. A
        // dispose failure is printed and ignored, and adManager is nulled so a late
        // onActivityResult takes the default path.
        super.onDestroy();
        releaseHelper();
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            if (adManager != null) {
                adManager.dispose();
                adManager = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*! Called on key down. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the loading dialog before finishing, and releaseHelper in onStop and
        // onDestroy dismisses it. Returning true keeps the default back handling from also
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initHelper();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /*! Called on activity controlled at background. */
    @Override
    protected void onPause() {
        super.onPause();
        // The external dialog is dismissed as soon as the activity leaves the foreground; the
        // reference is kept, so onStop and onDestroy dismiss it again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /*! Called on activity controlled at foreground. */
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground rebuilds texts, icons and visibility from preferences, so
        // preference changes made while another screen was open show up here.
        refreshUi();
    }

    /*! Called on activity started. */
    @Override
    public void onStart() {
        super.onStart();
    }

    /*! Called on activity stopped. */
    @Override
    protected void onStop() {
        super.onStop();
        // Same dismissal as in onPause, plus the loading dialog left by a back press or by
        // initHelperFrom.
        if (dialog != null) {
            dialog.dismiss();
        }
        releaseHelper();
    }

}
