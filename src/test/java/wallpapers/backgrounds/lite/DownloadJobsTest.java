/*
 * Covers what the radial menu of an enlarged wallpaper starts: download to shared storage, setting
 * the system wallpaper, opening the saved file in a gallery, sharing, and the link info screen
 * with its likes and tags. device() prepares each test with a temporary external storage folder
 * kept for the whole JVM, a media store provider that records scan calls, the storage permission
 * granted and the first-use help turned off. Tests open the main screen, enlarge a wallpaper,
 * long-press near its lower right corner and drag to an icon. They then check files on disk,
 * started intents, dialogs and toasts.
 */
package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app1.boas.R;
import unnamed.LinkItemView;
import unnamed.PreviewLayout;

/** The jobs that start from one enlarged wallpaper: download, set as wallpaper, share, link info. */
public class DownloadJobsTest extends AppTestCase {
    /** The radial menu's icons, by their angle above the leftward level from a finger in an enlarged preview's lower right corner. */
    private static final int DOWNLOAD = 0, SHARE = 45, INFO = 90;

    /** The device's media store, which the app's media scan calls; records the files it is asked to scan. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so it outlives each provider instance; device() clears it before every test.
         * Each entry is the method name, a space and the argument, e.g. "scan_file" followed by
         * the saved file's path.
         */
        static final List<String> scanned = new ArrayList<>();
        /**
         * Only call is recorded; it answers with a null bundle, and every other operation answers
         * empty.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { scanned.add(method + " " + arg); return null; }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The shared storage stays in one place, as on a device (FileProvider keeps the first place it sees). */
    private static Path storage;

    @Before
    public void device() throws Exception {
        // The folder is created only on the first test; later tests empty it instead of making a
        // new one.
        if (storage == null) storage = Files.createTempDirectory("storage");
        File folder = new File(storage.toFile(), "Wallpapers");
        // Removes the files a previous test saved, so existence checks start false. Only plain
        // files are expected inside the folder.
        if (folder.exists()) {
            for (File saved : folder.listFiles()) saved.delete();
            folder.delete();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreStandIn.scanned.clear();
        // Registers the recorder under the authority "media", where the app's scan reaches it
        // through call().
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs().edit().putInt("SETT_SHOW_INFO", 1).commit(); // a returning user: no help over the screen
    }

    @Test
    public void downloadToTheDeviceSavesTheChosenSize() throws Exception {
        Activity_main_3 main = openMain();
        // enlarge returns the preview, and the local radial helper presses near that preview's
        // lower right corner.
        radial(main, enlarge(main, 159), DOWNLOAD);
        // The latest dialog is the download choice dialog the menu opened.
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_download);

        Dialog sizes = ShadowDialog.getLatestDialog();
        // The first argument is the failure message, shown if the S3H button is visible.
        assertEquals("159 has no S3H size", View.GONE, sizes.findViewById(R.id.v_c_r_btn_s3hdpi).getVisibility());
        click(sizes, R.id.v_c_r_btn_hdpi);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The toast is the sign that the file is written and scanned.
        waitFor("the download", () -> ShadowToast.showedToast("A new file has been downloaded"));

        File file = saved("159_H.jpg");
        // The H size of wallpaper 159 is 960x800 pixels, read from the JPEG header through
        // ImageIO.
        assertJpeg(file, 960, 800);
        // Exactly one scan, for the saved file's path.
        assertEquals(List.of("scan_file " + file.getPath()), MediaStoreStandIn.scanned);
        // The progress dialog captured right after the size click has closed.
        assertFalse(progress.isShowing());
    }

    @Test
    public void setTheWallpaperInstallsTheScreenSize() throws Exception {
        Activity_main_3 main = openMain();
        radial(main, enlarge(main, 160), DOWNLOAD);
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_wallpaper);
        // The confirmation dialog's OK button, found by its label.
        click(ShadowDialog.getLatestDialog(), "OK");
        waitFor("the wallpaper", () -> ShadowToast.showedToast("The new wallpaper has been set"));

        // Setting the wallpaper saves and installs the M size, 640x480.
        assertJpeg(saved("160_M.jpg"), 640, 480);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(640, wallpaper.getWidth());
        assertEquals(480, wallpaper.getHeight());

        // A wallpaper without the S3H size is installed once, in the screen's size, not in H as well.
        back(main);
        // Back from the enlarged view returns to the grid; the loading dialog must close before
        // the next tap.
        waitFor("the grid", () -> PreviewJobsTest.isGrid(main) && !loadingShown(main));
        radial(main, enlarge(main, 159), DOWNLOAD);
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_wallpaper);
        click(ShadowDialog.getLatestDialog(), "OK");
        waitFor("the second wallpaper", () -> saved("159_M.jpg").exists());
        // Settling after the M file appears gives any H download time to land before its absence
        // is checked.
        settle();
        assertFalse(saved("159_H.jpg").exists());
        // The system wallpaper is still 640 wide, the M size.
        assertEquals(640, shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void setThroughTheGalleryOpensTheSavedFile() throws Exception {
        Activity_main_3 main = openMain();
        radial(main, enlarge(main, 160), DOWNLOAD);
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_wallpaper_through_the_gallery);
        Dialog sizes = ShadowDialog.getLatestDialog();
        assertEquals("160 has the S3H size", View.VISIBLE, sizes.findViewById(R.id.v_c_r_btn_s3hdpi).getVisibility());
        // Picking S3H saves 160_S3H.jpg and opens it in a viewer instead of installing it.
        click(sizes, R.id.v_c_r_btn_s3hdpi);

        Intent gallery = started(main);
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // The crop extra is expected as the string "true", not as a boolean extra.
        assertEquals("true", gallery.getStringExtra("crop"));
        // The data is a FileProvider content URI, not a file path.
        assertFileUri(gallery.getData(), saved("160_S3H.jpg"));
    }

    @Test
    public void shareSendsTheScreenSize() throws Exception {
        Activity_main_3 main = openMain();
        radial(main, enlarge(main, 160), SHARE);

        Intent send = started(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Sharing sends the M size as EXTRA_STREAM, a parcelable Uri.
        assertFileUri(send.getParcelableExtra(Intent.EXTRA_STREAM), saved("160_M.jpg"));
    }

    @Test
    public void withoutStoragePermissionNothingIsDownloadedAndItIsAsked() {
        // Denied before the app starts, so both menu picks below meet the missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_main_3 main = openMain();
        PreviewLayout preview = enlarge(main, 160);
        radial(main, preview, DOWNLOAD);
        radial(main, preview, SHARE);

        // Not even the Wallpapers folder is created.
        assertFalse(new File(storage.toFile(), "Wallpapers").exists());
        assertEquals(0, downloadChoicesShown());
        // The app asked for exactly WRITE_EXTERNAL_STORAGE; getLastRequestedPermission holds only
        // the most recent request.
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After granting, a download pick shows exactly one choice dialog, so the denied picks
        // left none open.
        radial(main, preview, DOWNLOAD);
        assertEquals(1, downloadChoicesShown());
    }

    @Test
    public void infoShowsTheNumberLikesAndTagsTheHeartLikesAndATagListsItsWallpapers() throws Exception {
        Activity_main_3 main = openMain();
        radial(main, enlarge(main, 150), INFO);
        LinkInfoActivity info = startNext(main, LinkInfoActivity.class);
        assertEquals("Number: 150", text(info, R.id.li_tv_id));
        // The spinner is detached from its parent once the tags have loaded, so a null parent is
        // the done signal.
        waitFor("the tags", () -> LinkInfoActivity.getProgressBar(info).getParent() == null);

        assertEquals("Ratings: 1", text(info, R.id.li_tv_03));
        // Tag ids in the order the server lists them for wallpaper 150.
        assertEquals(List.of(3, 31, 32, 4, 12, 21), tagIds(tags(info)));
        for (LinkItemView tag : tags(info)) {
            // Each tag row holds a WebView whose loaded HTML is URL-encoded; decoding it reveals
            // the img tag.
            WebView image = (WebView) views(tag).stream().filter(view -> view instanceof WebView).findFirst().get();
            String icon = URLDecoder.decode(shadowOf(image).getLastLoadData().data, "UTF-8");
            // The icon must be an M-size jpg or png under /img/w/ on localhost port 8526.
            assertTrue(icon, icon.matches("(?s).*<img src=\"http://localhost:8526/img/w/\\d+_M\\.(jpg|png)\".*"));
        }

        Button heart = info.findViewById(R.id.li_b_rating);
        // getCreatedFromResId tells which drawable resource the left compound drawable came from.
        assertEquals(R.drawable.ic_menu_heart, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        heart.performClick();
        // The heart and the count change as soon as it is clicked, before the server is asked.
        assertEquals(R.drawable.ic_menu_heart_like, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Ratings: 2", text(info, R.id.li_tv_03));
        // serverLikes queries the server directly, which confirms the like reached it.
        waitFor("the like on the server", () -> serverLikes(150) == 2);
        heart.performClick();
        assertEquals(R.drawable.ic_menu_heart, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Ratings: 1", text(info, R.id.li_tv_03));
        waitFor("the unlike on the server", () -> serverLikes(150) == 1);

        // Clicks the row of tag 31, found by its index in the id list. The info screen closes, and
        // the main screen loads that tag's list.
        tags(info).get(tagIds(tags(info)).indexOf(31)).performClick();
        assertTrue(info.isFinishing());
        waitFor("the list of tag 31", () -> previewIds(main).equals(List.of(160, 151, 150, 141, 140, 131, 130, 121, 120, 111, 110, 101)));
    }

    @Test
    public void downloadFailingOnEveryTryIsReported() throws Exception {
        Activity_main_3 main = openMain();
        PreviewLayout preview = enlarge(main, 159);
        AtomicInteger imageRequests = new AtomicInteger();
        // From here every request gets a 404, and only requests for the H image of wallpaper 159
        // are counted.
        replaceServer(exchange -> { // as the server answers for a wallpaper removed after the list was loaded
            if (exchange.getRequestURI().getPath().startsWith("/img/w/159_H.")) imageRequests.incrementAndGet();
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(404, -1);
        });
        radial(main, preview, DOWNLOAD);
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_download);
        click(ShadowDialog.getLatestDialog(), R.id.v_c_r_btn_hdpi);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the failure", () -> ShadowToast.showedToast("The file was not downloaded to the device"));
        // The H image is requested three times before the app gives up.
        assertEquals(3, imageRequests.get());
        assertFalse(progress.isShowing());
        assertFalse(saved("159_H.jpg").exists());
    }

    @Test
    public void infoOfAWallpaperTheServerNoLongerHasShowsTheServerError() throws Exception {
        Activity_main_3 main = openMain();
        PreviewLayout preview = enlarge(main, 150);
        // From here every server call fails with a 404.
        replaceServer(exchange -> exchange.sendResponseHeaders(404, -1)); // as for a wallpaper removed after the list was loaded
        radial(main, preview, INFO);
        LinkInfoActivity info = startNext(main, LinkInfoActivity.class);
        waitFor("the server error", () -> ShadowToast.showedToast("Could not connect to the server. Check the connection and try again."));
        // The spinner is removed on failure too.
        assertNull("the spinner is gone", LinkInfoActivity.getProgressBar(info).getParent());
        // No tag rows were added.
        assertEquals(List.of(), tags(info));
    }

    // ---- helpers ----

    private static int downloadChoicesShown() {
        // Counts open dialogs that hold the download button, which marks the download choice
        // dialog.
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.vcdow_btn_download) != null) shown++;
        }
        return shown;
    }

    private static List<LinkItemView> tags(LinkInfoActivity info) {
        return tagRows(LinkInfoActivity.getListLayout(info));
    }

    /** Long-presses near the enlarged preview's lower right corner, where the radial menu opens to the left and up, and picks an icon. */
    private static void radial(Activity_main_3 main, PreviewLayout preview, int icon) {
        int[] at = new int[2];
        // Window position of the preview's container.
        preview.container.getLocationInWindow(at);
        // Presses 10 pixels inside the container's bottom-right corner so the press still lands in
        // the container.
        radial(main, at[0] + preview.container.getWidth() - 10, at[1] + preview.container.getHeight() - 10, icon);
    }

    private static void click(Dialog dialog, int id) {
        // Finds the button by id, unlike AppTestCase.click, which finds it by label; the 100 ms
        // looper turn runs work the handler posted.
        dialog.findViewById(id).performClick();
        idle(100);
    }

    private static File saved(String name) {
        // Resolved against the external storage directory that device() set, so it points into the
        // temporary folder.
        return new File(Environment.getExternalStorageDirectory(), "Wallpapers/" + name);
    }

    private static void assertJpeg(File file, int width, int height) throws Exception {
        assertTrue(file + " saved", file.isFile());
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            // Takes the first reader that recognises the file; next() throws when none does.
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            // The format name is upper-cased before comparing, since a reader may report it in
            // lower case.
            assertEquals("JPEG", reader.getFormatName().toUpperCase());
            assertEquals(width, reader.getWidth(0));
            assertEquals(height, reader.getHeight(0));
        }
    }

    /** A content URI of the app's FileProvider, which answers with the saved file's name and size. */
    private static void assertFileUri(Uri uri, File file) {
        // Authority app1.boas.provider, the wallpapers path and the bare file name.
        assertEquals("content://app1.boas.provider/wallpapers/" + file.getName(), String.valueOf(uri));
        // Querying with no projection asks the FileProvider for its default columns.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The provider reports the saved file's own name and byte size, which ties the URI to
            // that file.
            assertEquals(file.getName(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
