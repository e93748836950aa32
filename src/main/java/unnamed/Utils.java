/*
 * Static helpers shared across the app, most of which read or write the global fields of
 * AppConstants. initDimensions has to run before the dialogs and styleDialogWindow, which take
 * their padding and width from the dp fields and the screen size it fills. The three dialog
 * builders share one path: createDialog, createContent, addButtonRow and addButton assemble a
 * non-cancelable dialog, and showDialog sets dialogActive and frames it. Results leave the dialogs
 * as clicks on caller-supplied buttons, the same pattern TagListLoader uses.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app1.boas.R;

import java.util.Locale;

/**
 * Screen sizes, language, the message dialogs, network and server choice, shared by the
 * activities and helpers.
 */
public final class Utils {

    /**
     * True while the next key event on one of the three dialogs below must only clear it.
     */
    public static Boolean dialogActive;

    public static String getStringRes(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Sets the size in scaled pixels.
     */
    public static void setTextSizeOf(TextView view, int size) {
        // Scaled pixels follow the user's font size setting as well as the density, so 16 grows
        // when the system font is enlarged.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Fills the dp sizes in pixels and the screen size from the display.
     */
    public static void initDimensions(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;

        // Each size is rounded on its own. For example, density 1.5 gives dp1 = 2 (from 1.5), dp5
        // = 8 (from 7.5) and dp15 = 23 (from 22.5), so sums of small sizes can differ from the
        // larger ones.
        AppConstants.dp1 = Math.round(1 * density);
        AppConstants.dp2 = Math.round(2 * density);
        AppConstants.dp5 = Math.round(5 * density);
        AppConstants.dp10 = Math.round(10 * density);
        AppConstants.dp15 = Math.round(15 * density);
        AppConstants.dp20 = Math.round(20 * density);
        AppConstants.dp30 = Math.round(30 * density);
        AppConstants.dp40 = Math.round(40 * density);
        AppConstants.dp50 = Math.round(50 * density);
        AppConstants.dp100 = Math.round(100 * density);
        AppConstants.paddingUnit = AppConstants.dp2;
        // A help label starts dp15 below the top of its button.
        AppConstants.hintShiftDown = AppConstants.dp15;
        AppConstants.hintShiftUp = 0;

        // This is called last, so one initDimensions call fills both the dp sizes and the screen
        // size.
        readScreenSize(activity);
    }

    /**
     * Reads the screen size for the current orientation.
     */
    public static void readScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The values follow the orientation at the time of the call: a 1080x1920 screen reads
        // width 1080 in portrait and 1920 in landscape.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        AppConstants.screenWidth = metrics.widthPixels;
        AppConstants.screenHeight = metrics.heightPixels;
    }

    /**
     * Sets exactly one screen class from the shorter side x and the longer side y, with the
     * thresholds of StartActivity.clickButtonForScreen.
     */
    public static void detectScreenClass(Activity activity) {
        // A zero size means readScreenSize has not run yet, so it is read here before classifying.
        if (AppConstants.screenWidth == 0 || AppConstants.screenHeight == 0) {
            readScreenSize(activity);
        }

        // Taking the shorter and longer side makes the class the same in both orientations.
        int x = Math.min(AppConstants.screenWidth, AppConstants.screenHeight);
        int y = Math.max(AppConstants.screenWidth, AppConstants.screenHeight);

        // Each flag excludes the ones above it, so exactly one ends up true. For example, 800x1280
        // is XLarge, 600x1024 is Large (600 < 720), 320x480 is TabletSmall and 240x320 is
        // PhoneSmall.
        AppConstants.isTabletXLarge = x >= 720 && y >= 1080;
        AppConstants.isTabletLarge = !AppConstants.isTabletXLarge && x >= 480 && y >= 600;
        AppConstants.isTabletSmall = !AppConstants.isTabletXLarge && !AppConstants.isTabletLarge && x >= 320 && y >= 280;
        AppConstants.isPhoneSmall = !AppConstants.isTabletXLarge && !AppConstants.isTabletLarge && !AppConstants.isTabletSmall;
    }

    public static float dpToPx(int dp, Context context) {
        // Unlike the dp fields, this is computed per call and returned unrounded as a float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * True on the two large screen classes, which get bigger sizes.
     */
    public static boolean isLargeScreen() {
        return AppConstants.isTabletLarge || AppConstants.isTabletXLarge;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The view's x and y in its window, written into location, or into a new array when it is
     * null.
     */
    public static Integer[] getViewLocation(View view, Integer[] location) {
        int[] xy = new int[2];
        // getLocationInWindow fills an int array, so the values are copied into the boxed array
        // that callers pass and reuse.
        view.getLocationInWindow(xy);

        if (location == null) {
            location = new Integer[2];
        }
        location[0] = xy[0];
        location[1] = xy[1];
        return location;
    }

    /**
     * Caps the window at width (and at height when it is above 0) on screens larger than that,
     * then frames it with backgroundRes, padded for the frame. A backgroundRes of 0 keeps the
     * window's own background. The two views and the two ints are not used.
     */
    public static void styleDialogWindow(Window window, int width, int height, View first, View second,
            int third, int fourth, int backgroundRes) {
        // Windows on screens no larger than the cap keep their own size. For example, with width
        // 600, a 1080-pixel-wide screen gets params.width = 600 and a 540-pixel one is left alone.
        if (AppConstants.screenWidth > width || (height > 0 && AppConstants.screenHeight > height)) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes first means that only width and height change when
            // they are set back.
            params.copyFrom(window.getAttributes());

            if (AppConstants.screenWidth > width) {
                params.width = width;
            }
            if (height > 0 && AppConstants.screenHeight > height) {
                params.height = height;
            }

            window.setAttributes(params);
        }

        if (backgroundRes != 0) {
            // The window background is made transparent so that only the decor view's drawable
            // frames the dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setBackgroundResource(backgroundRes);
        }
        // The padding is applied even when backgroundRes is 0.
        window.getDecorView().setPadding(AppConstants.dp5, 0, AppConstants.dp10, AppConstants.dp10);
    }

    /**
     * One-button dialog. OK and Back dismiss it, then click onClose when it is not null.
     */
    public static void showMessageDialog(Activity activity, String message, Button onClose) {
        Dialog dialog = createDialog(activity);
        LinearLayout content = createContent(activity, message, null);
        LinearLayout buttons = addButtonRow(content);

        addButton(buttons, getStringRes(activity, android.R.string.ok), new DialogDismissClickListener(dialog, onClose));

        dialog.setOnKeyListener(new BackKeyClickListener(onClose));
        showDialog(dialog, content);
    }

    /**
     * Yes/no dialog with the message of messageRes. Yes dismisses it and clicks onYes; No and Back
     * only dismiss it.
     */
    public static void showQuestionDialog(Activity activity, int messageRes, Object title, Button onYes,
            Object noButton, Object icon) {
        Dialog dialog = createDialog(activity);
        LinearLayout content = createContent(activity, getStringRes(activity, messageRes), null);
        LinearLayout buttons = addButtonRow(content);

        addButton(buttons, getStringRes(activity, android.R.string.ok), new DismissAndClickListener(dialog, onYes));
        addButton(buttons, getStringRes(activity, android.R.string.cancel), new DismissAndPerformListener(dialog, null));

        dialog.setOnKeyListener(new BackKeyDismissListener(null));
        showDialog(dialog, content);
    }

    /**
     * Error dialog with an icon. Retry dismisses it and clicks retry; Cancel and Back dismiss it
     * and click close.
     */
    public static void showFeedbackDialog(Activity activity, String message, Object title, Button retry,
            Button close, Integer iconRes, Object extra) {
        Dialog dialog = createDialog(activity);
        LinearLayout content = createContent(activity, message, iconRes);
        LinearLayout buttons = addButtonRow(content);

        // The retry button is labelled with R.string.refresh.
        addButton(buttons, getStringRes(activity, R.string.refresh), new DismissAndClickListener(dialog, retry));
        addButton(buttons, getStringRes(activity, android.R.string.cancel), new DismissAndPerformListener(dialog, close));

        dialog.setOnKeyListener(new BackKeyDismissListener(close));
        showDialog(dialog, content);
    }

    /**
     * Only resets dialogActive; no dialog is dismissed.
     */
    public static void setDialogActive(Boolean value) {
        dialogActive = value;
    }

    /**
     * The dialogs close only through their buttons and the key listener, so each close runs its
     * action.
     */
    private static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A non-cancelable dialog ignores outside touches and is not closed by Back on its own,
        // which leaves Back to the key listener set by each builder.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The message in white, after the icon when iconRes is not null.
     */
    private static LinearLayout createContent(Activity activity, String message, Integer iconRes) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp5);

        LinearLayout messageRow = new LinearLayout(activity);
        messageRow.setOrientation(LinearLayout.HORIZONTAL);
        messageRow.setGravity(Gravity.CENTER_VERTICAL);

        if (iconRes != null) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            icon.setPadding(0, 0, AppConstants.dp10, 0);
            messageRow.addView(icon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        setTextSizeOf(text, 16);
        // Width 0 with weight 1 gives the text whatever space the icon leaves, so long messages
        // wrap instead of pushing the icon out.
        messageRow.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        content.addView(messageRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return content;
    }

    private static LinearLayout addButtonRow(LinearLayout content) {
        LinearLayout buttons = new LinearLayout(content.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, AppConstants.dp10, 0, 0);
        content.addView(buttons, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return buttons;
    }

    private static void addButton(LinearLayout buttons, String label, View.OnClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(label);
        setTextSizeOf(button, 16);
        button.setOnClickListener(listener);
        // Every button has width 0 and weight 1, so two buttons split the row equally.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Shows the dialog framed like the other dialogs, dp100 * 4 wide.
     */
    private static void showDialog(Dialog dialog, View content) {
        dialog.setContentView(content);
        // The flag is set before show, so it is already true when the dialog can first receive a
        // key.
        dialogActive = Boolean.TRUE;
        dialog.show();
        // The window wraps its content first, then styleDialogWindow caps it at dp100 * 4, for
        // example 600 px at density 1.5. Height 0 leaves the height uncapped.
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        styleDialogWindow(dialog.getWindow(), AppConstants.dp100 * 4, 0, null, null, 0, 0, R.drawable.btn_fone_9_dialog_2);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, getActiveNetworkInfo returns null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Takes the first server for the lists and the images, and shows its host name and flag in
     * the three views. Nothing goes over the network here.
     */
    public static void chooseServer(TextView connecting, TextView serverName, ImageView serverImage) {
        // Both indexes are reset to 0 on every call, so any earlier choice is replaced.
        AppConstants.selectedPhpServerIndex = 0;
        AppConstants.selectedServerIndex = 0;

        connecting.setText(getStringRes(connecting.getContext(), R.string.loading));
        serverName.setText(Uri.parse(AppConstants.serverHosts[AppConstants.selectedPhpServerIndex]).getHost());
        // The modulo keeps the flag index inside flagIcons even when there are more servers than
        // flags.
        serverImage.setImageResource(Languages.flagIcons[AppConstants.selectedPhpServerIndex % Languages.flagIcons.length]);

        connecting.setVisibility(View.VISIBLE);
        serverName.setVisibility(View.VISIBLE);
        serverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Starts loading the tag list when it is empty (or when forced) and no load is running.
     * running is set here, so polls in the meantime start no second load.
     */
    public static void loadTagsIfEmpty(Context context, boolean force) {
        // For example, with five tags loaded and force false nothing starts, and while running is
        // true nothing starts even when force is true.
        if ((force || AppConstants.loadedTags == null || AppConstants.loadedTags.size() == 0)
                && !TagListLoader.running) {
            // The flag is set here, before execute, because downloadInner sets it only once the
            // background thread runs, and a call in between would otherwise start a second load.
            TagListLoader.running = true;
            new TagListLoader(null, null, null).execute();
        }
    }

    /**
     * True if the app may write to external storage. Otherwise asks for it and returns false.
     */
    public static boolean requestStoragePermission(Activity activity) {
        // Below API 23 (M), storage permission is granted at install, so there is no runtime
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // This returns false at once; the user's answer arrives later in the activity's
        // onRequestPermissionsResult with request code 1.
        activity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        return false;
    }

    /**
     * Sent as key= on rating requests: the package name, which needs no encoding.
     */
    public static String getApiKey(Context context) {
        return context.getPackageName();
    }

    /**
     * Clicks first, then second, ms milliseconds later on the main thread.
     */
    public static void clickAfterDelay(Button first, Button second, int ms) {
        // Posting to the main looper runs the clicks on the UI thread even when this is called
        // from another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new ClickRunnable(first, second), ms);
    }

    private static final class ClickRunnable implements Runnable {
        final Button first;
        final Button second;

        ClickRunnable(Button first, Button second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public final void run() {
            // first's click listeners run to completion before second is clicked.
            first.performClick();
            second.performClick();
        }
    }

    /**
     * Reads SETT_LANGUAGE into languageIndex, or takes the system language when it is not saved,
     * and applies it.
     */
    public static void loadLanguageSetting(Context context) {
        // contains separates "never saved" from a saved index of 0, which getInt alone could not.
        SharedPreferences prefs = context.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);

        if (prefs.contains("SETT_LANGUAGE")) {
            AppConstants.languageIndex = prefs.getInt("SETT_LANGUAGE", 0);
        } else {
            // When codeOf has no match for the system language it returns null, and index 0 is
            // used.
            Integer code = Languages.codeOf(Locale.getDefault().getLanguage());
            AppConstants.languageIndex = code != null ? code.intValue() : 0;
        }

        applyLocale(context);
    }

    /**
     * Applies languageIndex to the resources of context.
     */
    public static void applyLocale(Context context) {
        Locale locale = new Locale(Languages.findLanguage(AppConstants.languageIndex).isoCode);
        // setDefault changes the locale of the whole process, including locale-dependent
        // formatting, not only these resources.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // A copy of the configuration gets the new locale and is applied through
        // updateConfiguration, so strings loaded from these resources afterwards use the chosen
        // language.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
