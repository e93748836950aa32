package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app1.boas.R;
import server.WallpaperServer;
import unnamed.ActionOverlayView;
import unnamed.AppConstants;
import unnamed.PanelManager;
import unnamed.PreviewLayout;
import unnamed.WallpapersDbHelper;

/** Jobs on the previews of the main screen: enlarge, zoom, the radial menu, likes, reload, Back, the rate prompt, resume. */
public class PreviewJobsTest extends AppTestCase {
    private long downTime;

    /** A returning user: the first-run help overlay is not shown again. */
    @Before
    public void helpAlreadySeen() {
        prefs().edit().putInt("SETT_SHOW_INFO", 1).commit();
    }

    @Test
    public void tapSpreadPinchAndBackSwitchBetweenGridAndEnlargedView() {
        Activity_main_3 main = openMain();
        Integer tapped = previewAt(main, 277, 235).getItemId();
        PreviewLayout big = enlarge(main, 277, 235);
        assertEquals(tapped, big.getItemId());
        assertEquals(AppConstants.screenWidth, big.getWidth());
        assertTrue(big.imageUrl, big.imageUrl.contains("/img/w/" + tapped + "_M."));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("the grid", () -> isGrid(main));

        fingers(main, 277, 235, 20, 60, 100);
        waitFor("the enlarged view after a spread", () -> isEnlarged(main));
        fingers(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2, 100, 60, 20);
        waitFor("the grid after a pinch", () -> isGrid(main));
    }

    @Test
    public void tapOnAnEnlargedPreviewZoomsItToTheScreenHeightAndBack() {
        Activity_main_3 main = openMain();
        PreviewLayout big = enlarge(main, 277, 235);
        int width = big.getWidth(), height = big.getHeight();
        assertTrue(height < AppConstants.screenHeight * 0.9);

        tap(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2);
        waitFor("the preview at the screen height", () -> big.isShown() && Math.abs(big.getHeight() - AppConstants.screenHeight) <= 1);
        assertTrue(big.getWidth() > width);
        assertSame(big, middle(main));

        tap(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2);
        waitFor("the preview at its enlarged size", () -> big.isShown() && big.getHeight() == height && big.getWidth() == width);
    }

    @Test
    public void longPressOpensTheRadialMenuAtTheFingerAndTheIconDraggedToRunsAndCloses() {
        Activity_main_3 main = openMain();
        PreviewLayout big = enlarge(main, 277, 235);
        int x = AppConstants.screenWidth / 2, y = AppConstants.screenHeight / 2;
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        ActionOverlayView menu = Activity_main_3.actionOverlay;
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        assertTrue(menu.isShown());
        assertEquals(0, at[0]);
        assertEquals(AppConstants.screenWidth, menu.getWidth());
        assertEquals(x, ActionOverlayView.touchDownX, 0.5);
        assertEquals(y, ActionOverlayView.touchDownY, 0.5);

        // In the enlarged view the info icon sits straight above the finger, dp50 + dp40 away.
        int up = AppConstants.dp50 + AppConstants.dp40;
        touch(main, MotionEvent.ACTION_MOVE, x, y - up / 2);
        touch(main, MotionEvent.ACTION_MOVE, x, y - up);
        touch(main, MotionEvent.ACTION_UP, x, y - up);
        idle(100);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(LinkInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(big.getItemId(), LinkInfoActivity.linkId);
        assertNull(menu.getParent());

        // The strip takes gestures again: a pinch goes back to the grid.
        fingers(main, x, y, 100, 60, 20);
        waitFor("the grid after a pinch", () -> isGrid(main));
    }

    // ---- helpers: what the user's finger and eyes do ----

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
    }

    static boolean isEnlarged(Activity_main_3 main) {
        return AppConstants.debugEnabled && !previews(main).isEmpty() && columns(main) == 1;
    }

    static boolean isGrid(Activity_main_3 main) {
        return !AppConstants.debugEnabled && !previews(main).isEmpty() && columns(main) > 1;
    }

    /** Previews in the strip's first column of the window. */
    private static int columns(Activity_main_3 main) {
        LinearLayout first = (LinearLayout) previews(main).get(0).getParent();
        return first.getChildCount();
    }

    /** Taps the preview at (x, y) and waits until it is shown enlarged in the middle of the screen. */
    PreviewLayout enlarge(Activity_main_3 main, int x, int y) {
        Integer id = previewAt(main, x, y).getItemId();
        tap(main, x, y);
        waitFor("wallpaper " + id + " enlarged in the middle, its image asked for",
                () -> isEnlarged(main) && id.equals(middle(main).getItemId()) && middle(main).imageUrl != null);
        return middle(main);
    }

    static PreviewLayout middle(Activity_main_3 main) {
        PreviewLayout p = previewAt(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2);
        return p != null ? p : new PreviewLayout(main, null, null, null, null);
    }

    /** The preview under a point of the screen. */
    static PreviewLayout previewAt(Activity_main_3 main, int x, int y) {
        for (PreviewLayout p : previews(main)) {
            int[] xy = new int[2];
            p.getLocationInWindow(xy);
            if (x >= xy[0] && x < xy[0] + p.getWidth() && y >= xy[1] && y < xy[1] + p.getHeight()) return p;
        }
        return null;
    }

    void tap(Activity_main_3 main, float x, float y) {
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_UP, x, y);
    }

    /** One finger's event, sent to the window as the screen sends it, then a frame is drawn. */
    void touch(Activity_main_3 main, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        frame(main);
    }

    /** Two fingers on a level, each at the given distances left and right of (x, y) in turn. */
    void fingers(Activity_main_3 main, float x, float y, int... distances) {
        long down = SystemClock.uptimeMillis();
        int d = distances[0];
        send(main, down, MotionEvent.ACTION_DOWN, 1, x - d, y, 0, 0);
        send(main, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - d, y, x + d, y);
        for (int i = 1; i < distances.length; i++) {
            d = distances[i];
            send(main, down, MotionEvent.ACTION_MOVE, 2, x - d, y, x + d, y);
            send(main, down, MotionEvent.ACTION_MOVE, 2, x - d, y, x + d, y);
        }
        send(main, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - d, y, x + d, y);
        send(main, down, MotionEvent.ACTION_UP, 1, x - d, y, 0, 0);
    }

    private static void send(Activity_main_3 main, long down, int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the window as the screen does after input, which runs the views' onDraw. */
    static void frame(Activity_main_3 main) {
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
