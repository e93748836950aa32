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
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app1.boas.R;
import server.WallpaperServer;
import unnamed.AppConstants;
import unnamed.LinkItemView;
import unnamed.PreviewLayout;

/** The jobs that start from one enlarged wallpaper: download, set as wallpaper, share, link info. */
public class DownloadJobsTest extends AppTestCase {

    /** The device's media store, which the app's media scan calls; records the files it is asked to scan. */
    public static class MediaStoreStandIn extends ContentProvider {
        static final List<String> scanned = new ArrayList<>();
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
        if (storage == null) storage = Files.createTempDirectory("storage");
        File folder = new File(storage.toFile(), "Wallpapers");
        if (folder.exists()) {
            for (File saved : folder.listFiles()) saved.delete();
            folder.delete();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreStandIn.scanned.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app's java.util.Timers run in real time: let those still pending fire on this test's screen. */
    @After
    public void settle() throws InterruptedException {
        Thread.sleep(500);
        idle(500);
    }

    @Test
    public void downloadToTheDeviceSavesTheChosenSize() throws Exception {
        Activity_main_3 main = openMain();
        radialDownload(enlarge(main, 159));
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_download);

        Dialog sizes = ShadowDialog.getLatestDialog();
        assertEquals("159 has no S3H size", View.GONE, sizes.findViewById(R.id.v_c_r_btn_s3hdpi).getVisibility());
        click(sizes, R.id.v_c_r_btn_hdpi);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the download", () -> ShadowToast.showedToast("A new file has been downloaded"));

        File file = saved("159_H.jpg");
        assertJpeg(file, 960, 800);
        assertEquals(List.of("scan_file " + file.getPath()), MediaStoreStandIn.scanned);
        assertFalse(progress.isShowing());
    }

    @Test
    public void setTheWallpaperInstallsTheScreenSize() throws Exception {
        Activity_main_3 main = openMain();
        radialDownload(enlarge(main, 160));
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_wallpaper);
        clickText(ShadowDialog.getLatestDialog(), "OK");
        waitFor("the wallpaper", () -> ShadowToast.showedToast("The new wallpaper has been set"));

        assertJpeg(saved("160_M.jpg"), 640, 480);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(640, wallpaper.getWidth());
        assertEquals(480, wallpaper.getHeight());
    }

    @Test
    public void setThroughTheGalleryOpensTheSavedFile() throws Exception {
        Activity_main_3 main = openMain();
        radialDownload(enlarge(main, 160));
        click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_wallpaper_through_the_gallery);
        Dialog sizes = ShadowDialog.getLatestDialog();
        assertEquals("160 has the S3H size", View.VISIBLE, sizes.findViewById(R.id.v_c_r_btn_s3hdpi).getVisibility());
        click(sizes, R.id.v_c_r_btn_s3hdpi);

        Intent gallery = started(main, Intent.ACTION_VIEW);
        assertEquals("image/*", gallery.getType());
        assertEquals("true", gallery.getStringExtra("crop"));
        assertFileUri(gallery.getData(), saved("160_S3H.jpg"));
    }

    @Test
    public void shareSendsTheScreenSize() throws Exception {
        Activity_main_3 main = openMain();
        radialShare(enlarge(main, 160));

        Intent send = started(main, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        assertFileUri(send.getParcelableExtra(Intent.EXTRA_STREAM), saved("160_M.jpg"));
    }

    @Test
    public void withoutStoragePermissionNothingIsDownloadedAndItIsAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_main_3 main = openMain();
        PreviewLayout preview = enlarge(main, 160);
        radialDownload(preview);
        radialShare(preview);

        assertFalse(new File(storage.toFile(), "Wallpapers").exists());
        assertEquals(0, downloadChoicesShown());
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        radialDownload(preview);
        assertEquals(1, downloadChoicesShown());
    }

    @Test
    public void infoShowsTheNumberLikesAndTagsAndTheHeartLikes() throws Exception {
        Activity_main_3 main = openMain();
        radialInfo(enlarge(main, 150));
        LinkInfoActivity info = start(LinkInfoActivity.class, started(main, LinkInfoActivity.class.getName()));
        assertEquals("Number: 150", text(info, R.id.li_tv_id));
        waitFor("the tags", () -> LinkInfoActivity.getProgressBar(info).getParent() == null);

        assertEquals("Ratings: 1", text(info, R.id.li_tv_03));
        assertEquals(List.of(3, 31, 32, 4, 12, 21), tagIds(info));
        for (LinkItemView tag : tags(info)) {
            String icon = URLDecoder.decode(shadowOf(webView(tag)).getLastLoadData().data, "UTF-8");
            assertTrue(icon, icon.matches("(?s).*<img src=\"http://localhost:8526/img/w/\\d+_M\\.(jpg|png)\".*"));
        }

        Button heart = info.findViewById(R.id.li_b_rating);
        assertEquals(R.drawable.ic_menu_heart, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.ic_menu_heart_like, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Ratings: 2", text(info, R.id.li_tv_03));
        waitFor("the like on the server", () -> serverLikes(150) == 2);
        heart.performClick();
        assertEquals(R.drawable.ic_menu_heart, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Ratings: 1", text(info, R.id.li_tv_03));
        waitFor("the unlike on the server", () -> serverLikes(150) == 1);
    }

    @Test
    public void tappingATagClosesInfoAndListsTheTag() {
        Activity_main_3 main = openMain();
        radialInfo(enlarge(main, 150));
        LinkInfoActivity info = start(LinkInfoActivity.class, started(main, LinkInfoActivity.class.getName()));
        waitFor("the tags", () -> LinkInfoActivity.getProgressBar(info).getParent() == null);

        tags(info).get(tagIds(info).indexOf(31)).performClick();
        assertTrue(info.isFinishing());
        waitFor("the list of tag 31", () -> previewIds(main).equals(List.of(160, 151, 150, 141, 140, 131, 130, 121, 120, 111, 110, 101)));
    }

    @Test
    public void downloadFailingOnEveryTryIsReported() throws Exception {
        Activity_main_3 main = openMain();
        PreviewLayout preview = enlarge(main, 159);
        Runnable putBack = takeDown(159);
        try {
            radialDownload(preview);
            click(ShadowDialog.getLatestDialog(), R.id.vcdow_btn_download);
            click(ShadowDialog.getLatestDialog(), R.id.v_c_r_btn_hdpi);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor("the failure", () -> ShadowToast.showedToast("The file was not downloaded to the device"));
            assertFalse(progress.isShowing());
            assertFalse(saved("159_H.jpg").exists());
        } finally {
            putBack.run();
        }
    }

    @Test
    public void infoOfAWallpaperTheServerNoLongerHasShowsTheServerError() throws Exception {
        Activity_main_3 main = openMain();
        PreviewLayout preview = enlarge(main, 150);
        Runnable putBack = takeDown(150);
        try {
            radialInfo(preview);
            LinkInfoActivity info = start(LinkInfoActivity.class, started(main, LinkInfoActivity.class.getName()));
            waitFor("the server error", () -> ShadowToast.showedToast("Could not connect to the server. Check the connection and try again."));
            assertNull("the spinner is gone", LinkInfoActivity.getProgressBar(info).getParent());
            assertEquals(List.of(), tagIds(info));
        } finally {
            putBack.run();
        }
    }

    // ---- helpers ----

    /**
     * The stand-in takes the wallpaper down, as the server does when one is removed after the list
     * was loaded: its details and images answer 404. Returns what puts it back.
     */
    @SuppressWarnings("unchecked")
    private static Runnable takeDown(int id) throws Exception {
        Field field = WallpaperServer.class.getDeclaredField("byId");
        field.setAccessible(true);
        Map<Integer, Object> byId = (Map<Integer, Object>) field.get(server);
        Object wallpaper = byId.remove(id);
        return () -> byId.put(id, wallpaper);
    }

    /** The wallpaper's likes of all time as the stand-in counts them. */
    private static int serverLikes(int id) {
        try (InputStream in = new URL("http://localhost:8526/list/fav?list_id=(" + id + ")").openStream()) {
            Matcher rat = Pattern.compile("\"rat\":(\\d+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return rat.find() ? Integer.parseInt(rat.group(1)) : -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int downloadChoicesShown() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.vcdow_btn_download) != null) shown++;
        }
        return shown;
    }

    private static String text(LinkInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private static List<LinkItemView> tags(LinkInfoActivity info) {
        List<LinkItemView> tags = new ArrayList<>();
        ViewGroup list = LinkInfoActivity.getListLayout(info);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LinkItemView) tags.add((LinkItemView) list.getChildAt(i));
        }
        return tags;
    }

    private static List<Integer> tagIds(LinkInfoActivity info) {
        List<Integer> ids = new ArrayList<>();
        for (LinkItemView tag : tags(info)) ids.add(tag.getLinkId());
        return ids;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static PreviewLayout preview(Activity_main_3 main, int id) {
        for (PreviewLayout preview : previews(main)) if (preview.getItemId() == id) return preview;
        return null;
    }

    /** Taps the wallpaper's preview on the grid, which enlarges the strip, and returns its enlarged preview. */
    private static PreviewLayout enlarge(Activity_main_3 main, int id) {
        waitFor("the preview", () -> !preview(main, id).isReleased());
        preview(main, id).container.performClick();
        waitFor("the enlarged view", () -> AppConstants.debugEnabled && preview(main, id) != null && !preview(main, id).isReleased());
        return preview(main, id);
    }

    private static void radialDownload(PreviewLayout preview) {
        radial(preview, -radius(), 0);
    }

    private static void radialInfo(PreviewLayout preview) {
        radial(preview, 0, -radius());
    }

    private static void radialShare(PreviewLayout preview) {
        radial(preview, -radius() / Math.sqrt(2), -radius() / Math.sqrt(2));
    }

    private static int radius() {
        return AppConstants.dp50 + AppConstants.dp40;
    }

    /**
     * Long-presses near the preview's lower right corner, where the radial menu opens to the left and
     * up, drags by (dx, dy) onto an item and lifts.
     */
    private static void radial(PreviewLayout preview, double dx, double dy) {
        float x = preview.container.getWidth() - 10, y = preview.container.getHeight() - 10;
        touch(preview.container, MotionEvent.ACTION_DOWN, x, y);
        idle(1000);
        touch(preview.container, MotionEvent.ACTION_MOVE, (float) (x + dx), (float) (y + dy));
        // Robolectric draws no frames, and the menu marks the item under the finger as it is drawn.
        Activity_main_3.actionOverlay.draw(new Canvas(Bitmap.createBitmap(AppConstants.screenWidth, AppConstants.screenHeight, Bitmap.Config.ARGB_8888)));
        touch(preview.container, MotionEvent.ACTION_UP, (float) (x + dx), (float) (y + dy));
        idle(100);
    }

    /** Waits for the app to start an activity for the action, or of the class, and returns its intent. */
    private static Intent started(Activity_main_3 main, String actionOrClass) {
        Intent[] intent = { null };
        waitFor(actionOrClass, () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && (actionOrClass.equals(next.getAction())
                    || next.getComponent() != null && actionOrClass.equals(next.getComponent().getClassName()))) intent[0] = next;
            return intent[0] != null;
        });
        return intent[0];
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(100);
    }

    private static void clickText(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(100);
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Wallpapers/" + name);
    }

    private static void assertJpeg(File file, int width, int height) throws Exception {
        assertTrue(file + " saved", file.isFile());
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            assertEquals("JPEG", reader.getFormatName().toUpperCase());
            assertEquals(width, reader.getWidth(0));
            assertEquals(height, reader.getHeight(0));
        }
    }

    /** A content URI of the app's FileProvider, which answers with the saved file's name and size. */
    private static void assertFileUri(Uri uri, File file) {
        assertEquals("content://app1.boas.provider/wallpapers/" + file.getName(), String.valueOf(uri));
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(file.getName(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
