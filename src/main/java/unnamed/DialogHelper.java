/*
 * Builds the app's dialogs for acting on one wallpaper: a question dialog, a three-button
 * wallpaper/download choice, a resolution picker and a progress dialog that starts a download. The
 * static field dialog holds the last choice or resolution dialog built, so dismissDialog and
 * WallpaperChoiceListener can close it. Button clicks go to separate listener classes that receive
 * the activity and the preview or item. Buttons created in code but never shown act as callbacks:
 * a listener or this class runs one by calling performClick. The resolution picker can click the
 * button that matches the device class by itself, in modes 1 and 3.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app1.boas.R;

public class DialogHelper {
    /**
     * Set only by showChoice type 6 and showResolutionChoice. Each new dialog replaces the
     * reference without dismissing the old one, and the field is null until the first one is
     * built.
     */
    static Dialog dialog;

    /**
     * removes the current visible dialog window
     */
    public static void dismissDialog() {
        // The null check covers calls made before any dialog was built.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * shows a choice for the user
     */
    public static void showChoice(final Activity activity, final int type, final PreviewLayout previewLayout) {
        // Only types 1, 6 and 11 do anything; any other value leaves the screen unchanged.
        switch (type) {
            case 1:
                // This button is never placed in a layout. It only carries
                // BuyAlternateClickListener into Utils.showQuestionDialog.
                Button button = new Button(activity);
                button.setOnClickListener(new BuyAlternateClickListener(previewLayout, activity));

                Utils.showQuestionDialog(activity,
                        R.string.make_this_image_as_your_desktop_wallpaper,
                        null, button, null, null);
                break;
            case 6:
                // Without storage permission no dialog is built and the dialog field keeps its old
                // value.
                if (!Utils.requestStoragePermission(activity)) return;

                Utils.readScreenSize(activity);

                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.view_choice_download);
                // The window is sized and styled only after show(), once the content view has been
                // placed in it.
                dialog.show();
                dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // The width is nine of the dp50 unit. For example, if dp50 is 100 px, the dialog
                // is 900 px wide.
                Utils.styleDialogWindow(dialog.getWindow(), AppConstants.dp50 * 9,
                        0, null, null, 0, 0, R.drawable.btn_fone_9_dialog_2);

                final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.vcdow_ll_fone);
                final Button setWallpaperButton = (Button) dialog.findViewById(R.id.vcdow_btn_wallpaper);
                setWallpaperButton.setText(Utils.getStringRes(activity, R.string.set_the_wallpaper));
                // WallpaperChoiceListener closes this dialog and then opens the type 1 question
                // for the same preview.
                setWallpaperButton.setOnClickListener(new WallpaperChoiceListener(activity, previewLayout));
                final Button setWallpaperThroughPickupButton = (Button) dialog.findViewById(R.id.vcdow_btn_wallpaper_through_the_gallery);
                setWallpaperThroughPickupButton.setText(Utils.getStringRes(activity, R.string.set_the_wallpaper_through_the_gallery));
                setWallpaperThroughPickupButton.setOnClickListener(new DismissAndBuyClickListener(activity, previewLayout));
                final Button downloadButton = (Button) dialog.findViewById(R.id.vcdow_btn_download);
                downloadButton.setText(Utils.getStringRes(activity, R.string.download_to_the_device));
                downloadButton.setOnClickListener(new BuyDefaultClickListener(previewLayout, activity));

                final ImageView imageView1 = (ImageView) dialog.findViewById(R.id.vcdow_iv_1);
                final ImageView imageView2 = (ImageView) dialog.findViewById(R.id.vcdow_iv_2);

                // All five views get this style first. The download button alone is changed to the
                // empty drawable a few lines below.
                int buttonStyle = R.drawable.style_fone_2;

                linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.fone_menu_1));
                setWallpaperButton.setBackgroundResource(buttonStyle);
                setWallpaperThroughPickupButton.setBackgroundResource(buttonStyle);
                downloadButton.setBackgroundResource(buttonStyle);
                imageView1.setBackgroundResource(buttonStyle);
                imageView2.setBackgroundResource(buttonStyle);

                downloadButton.setBackgroundResource(R.drawable.empty);

                setWallpaperButton.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);
                setWallpaperThroughPickupButton.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);
                downloadButton.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);
                imageView1.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);
                imageView2.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);

                Utils.setTextSizeOf(setWallpaperButton, 18);
                Utils.setTextSizeOf(setWallpaperThroughPickupButton, 18);
                Utils.setTextSizeOf(downloadButton, 18);

                // On large screens each row is at least dp50 + dp15 high, for example 130 px when
                // dp50 is 100 px and dp15 is 30 px.
                if (Utils.isLargeScreen()) {
                    setWallpaperButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
                    setWallpaperThroughPickupButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
                    downloadButton.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
                    imageView1.setMinimumHeight(AppConstants.dp50 + AppConstants.dp15);
                    imageView2.setMinimumHeight(AppConstants.dp50 + AppConstants.dp15);
                }

                // Both image views are hidden whatever styling they got above, so only the three
                // buttons show.
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);

                // With storeType 4 only the gallery and download buttons stay visible.
                if (AppConstants.storeType == 4) {
                    setWallpaperButton.setVisibility(View.GONE);
                }
                break;
            case 11:
                // The id comes from the preview's wallpaper. If there is no preview, or the
                // preview has no wallpaper, the link id shown in LinkScrollView is used instead. A
                // null id makes showResolutionChoice return without a dialog.
                Integer integer;
                if (previewLayout != null) {
                    integer = previewLayout.getItemId();
                } else {
                    integer = LinkScrollView.getShowedLinkId();
                }

                if (integer == null) {
                    integer = LinkScrollView.getShowedLinkId();
                }

                // Mode 2 never clicks a button by itself, because only modes 1 and 3 do.
                showResolutionChoice(activity, integer, 2);
                break;
        }
    }

    /**
     * shows a progress dialog and starts the download of the given url
     */
    static void showDownloadProgress(Activity activity, int mode, String url) {
        try {
            // Neither button is shown. The download listener clicks one of them to report that the
            // download finished or failed.
            Button doneButton = new Button(activity);
            Button failedButton = new Button(activity);
            String message = Utils.getStringRes(activity,
                    mode == 1 ? R.string.installing_the_new_wallpaper : R.string.please_wait_a_few_seconds);
            ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme);
            progressDialog.setTitle("");
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // The width is capped only on screens wider than six dp50 units. For example, with
            // dp50 = 150 px the limit is 900 px, so a 1080 px screen gets a 900 px dialog and a
            // 720 px screen keeps the default width. copyFrom keeps the other window attributes.
            int maxWidth = AppConstants.dp50 * 6;
            if (AppConstants.screenWidth > maxWidth) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(progressDialog.getWindow().getAttributes());
                params.width = maxWidth;
                progressDialog.getWindow().setAttributes(params);
            }
            // The window background is made transparent so that the decor view's drawable frames
            // the dialog.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.btn_fone_12_dialog);
            progressDialog.getWindow().getDecorView().setPadding(AppConstants.dp5, 0, AppConstants.dp10, AppConstants.dp10);
            doneButton.setOnClickListener(new DownloadDoneClickListener(progressDialog, mode, activity));
            failedButton.setOnClickListener(new DownloadFailedListener(progressDialog, activity));
            Button outOfMemoryButton = new Button(activity);
            outOfMemoryButton.setOnClickListener(new OutOfMemoryListener(progressDialog, activity));
            try {
                // The one-element array is shared by reference, so DownloadAttemptClickListener
                // can change the attempt count across clicks. The listener also gets its own
                // button.
                int[] attempts = {0};
                Button downloadButton = new Button(activity);
                downloadButton.setOnClickListener(new DownloadAttemptClickListener(attempts, failedButton, outOfMemoryButton,
                        activity, url, mode, doneButton, downloadButton));
                // performClick runs the first attempt right away on the calling thread.
                downloadButton.performClick();
            } catch (Exception e) {
                e.printStackTrace();
                // If setup or the first attempt throws, the failure listener closes the progress
                // dialog and shows the not-downloaded toast.
                failedButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shows a dialog for the user
     */
    public static void showResolutionChoice(Activity activity, Integer id, int mode) {
        // A null id, or an id not found among loadedWallpapers, returns without building a dialog,
        // and the dialog field stays as it was.
        if (id == null) {
            return;
        }
        CounterItem counterItem = FavoriteHelper.findById(id, AppConstants.loadedWallpapers);

        if (counterItem == null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_choice_resolution);
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Utils.styleDialogWindow(dialog.getWindow(), AppConstants.dp100 * 4,
                0, null, null, 0, 0, R.drawable.btn_fone_9_dialog_2);
        final TextView textView = (TextView) dialog.findViewById(R.id.v_c_r_tv_head);
        textView.setText(Utils.getStringRes(activity, R.string.select_the_resolution));
        final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.v_c_r_ll_fone);
        final Button ldpi_Button = (Button) dialog.findViewById(R.id.v_c_r_btn_ldpi);
        // Each export listener gets the item and the mode. The s3 listener also gets the hdpi
        // button.
        ldpi_Button.setOnClickListener(new ExportLClickListener(counterItem, activity, mode));
        final Button mdpi_Button = (Button) dialog.findViewById(R.id.v_c_r_btn_mdpi);
        mdpi_Button.setOnClickListener(new ExportMClickListener(counterItem, activity, mode));
        final Button hdpi_Button = (Button) dialog.findViewById(R.id.v_c_r_btn_hdpi);
        hdpi_Button.setOnClickListener(new ExportHClickListener(counterItem, activity, mode));

        final Button s3Xhdpi_Button = (Button) dialog.findViewById(R.id.v_c_r_btn_s3hdpi);
        s3Xhdpi_Button.setOnClickListener(new ExportS3HClickListener(counterItem, hdpi_Button, activity, mode));

        final Integer backgroundResource = R.drawable.style_fone_2;
        final Integer bgEmpty = R.drawable.empty;
        final Integer bg2s = R.drawable.fone_2s;
        final Integer bg3s = R.drawable.fone_3s;

        ldpi_Button.setBackgroundResource(backgroundResource);
        mdpi_Button.setBackgroundResource(backgroundResource);
        hdpi_Button.setBackgroundResource(backgroundResource);
        s3Xhdpi_Button.setBackgroundResource(bgEmpty);

        // isHdpiEnabled ends true exactly when the s3 button is made visible.
        boolean isHdpiEnabled = false;
        s3Xhdpi_Button.setVisibility(View.GONE);
        // The s3 button is offered only when s3hFlag equals 0.
        if (counterItem.s3hFlag != null && counterItem.s3hFlag.equals(0)) {
            s3Xhdpi_Button.setVisibility(View.VISIBLE);
            isHdpiEnabled = true;
        }

        // Without the s3 option, hdpi is the last visible button and takes the empty background
        // the s3 button would have had.
        if (!isHdpiEnabled) {
            hdpi_Button.setBackgroundResource(bgEmpty);
        }

        ldpi_Button.setTextColor(Color.WHITE);
        mdpi_Button.setTextColor(Color.WHITE);
        hdpi_Button.setTextColor(Color.WHITE);
        s3Xhdpi_Button.setTextColor(Color.WHITE);

        // Each device-class flag is checked on its own. If several are true, each matching button
        // is highlighted and, in modes 1 and 3, clicked in this order while the dialog stays open.
        if (AppConstants.isPhoneSmall) {
            ldpi_Button.setBackgroundResource(bg2s);
            if (mode == 1 || mode == 3) {
                ldpi_Button.performClick();
            }
        }
        if (AppConstants.isTabletSmall) {
            mdpi_Button.setBackgroundResource(bg2s);
            if (mode == 1 || mode == 3) {
                mdpi_Button.performClick();
            }
        }
        // On extra-large tablets with no s3 option, hdpi takes the s3 button's place: bg3s and, in
        // modes 1 and 3, the click.
        if (AppConstants.isTabletLarge || (AppConstants.isTabletXLarge && !isHdpiEnabled)) {
            // For example, a large tablet whose item offers s3 gets bg2s on hdpi, because the s3
            // button is still shown after it.
            hdpi_Button.setBackgroundResource(isHdpiEnabled ? bg2s : bg3s);
            if (mode == 1 || mode == 3) {
                hdpi_Button.performClick();
            }
        }
        if (AppConstants.isTabletXLarge) {
            s3Xhdpi_Button.setBackgroundResource(bg3s);
            if (mode == 1 || mode == 3) {
                s3Xhdpi_Button.performClick();
            }
        }

        // This styling runs after any automatic click, so it applies even when an export has
        // already started.
        linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.fone_menu_1));

        ldpi_Button.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);
        mdpi_Button.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);
        hdpi_Button.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);
        s3Xhdpi_Button.setPadding(AppConstants.dp10, AppConstants.dp10, AppConstants.dp10, AppConstants.dp10);

        Utils.setTextSizeOf(textView, 18);
        Utils.setTextSizeOf(ldpi_Button, 18);
        Utils.setTextSizeOf(mdpi_Button, 18);
        Utils.setTextSizeOf(hdpi_Button, 18);
        Utils.setTextSizeOf(s3Xhdpi_Button, 18);

        // On large screens the header and every button are at least dp50 + dp15 high.
        if (Utils.isLargeScreen()) {
            ldpi_Button.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
            mdpi_Button.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
            hdpi_Button.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
            s3Xhdpi_Button.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
            textView.setMinHeight(AppConstants.dp50 + AppConstants.dp15);
        }
    }
}
