package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app1.boas.R;
import server.WallpaperServer;
import unnamed.ActionOverlayView;
import unnamed.AppConstants;
import unnamed.PreviewLayout;
import unnamed.WallpapersDbHelper;

/** Jobs on the previews of the main screen: enlarge, zoom, the radial menu, likes, reload, Back, the rate prompt, resume. */
public class PreviewJobsTest extends AppTestCase {
    /** A point on a grid preview in the lower right of the 320x470 test screen, clear of the toolbar. */
    private static final int X = 277, Y = 235;
    private long downTime;

    /** A returning user: the first-run help overlay is not shown again. */
    @Before
    public void helpAlreadySeen() {
        prefs().edit().putInt("SETT_SHOW_INFO", 1).commit();
    }

    @Test
    public void tapSpreadPinchAndBackSwitchBetweenGridAndEnlargedView() {
        Activity_main_3 main = openMain();
        PreviewLayout big = enlarge(main, X, Y);
        assertEquals(AppConstants.screenWidth, big.getWidth());
        assertTrue(big.imageUrl, big.imageUrl.contains("/img/w/" + big.getItemId() + "_M."));

        back(main);
        waitFor("the grid", () -> isGrid(main) && !loadingShown(main));

        fingers(main, X, Y, 20, 60, 100);
        waitFor("the enlarged view after a spread", () -> isEnlarged(main));
        fingers(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2, 100, 60, 20);
        waitFor("the grid after a pinch", () -> isGrid(main));
    }

    @Test
    public void tapOnAnEnlargedPreviewZoomsItToTheScreenHeightAndBack() {
        Activity_main_3 main = openMain();
        PreviewLayout big = enlarge(main, X, Y);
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
        PreviewLayout big = enlarge(main, X, Y);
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

        // In the enlarged view ActionOverlayView puts the info icon straight above a finger this far down, dp50 + dp40 away.
        int up = AppConstants.dp50 + AppConstants.dp40;
        drag(main, x, y, x, y - up);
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

    @Test
    public void likeFromTheRadialMenuAndUnlikeWithTheEnlargedHeart() {
        Activity_main_3 main = openMain();
        PreviewLayout preview = shownAt(main, X, Y);
        int id = preview.getItemId(), before = serverLikes(id);

        // ActionOverlayView puts the grid icons up-left of a finger this far right and down, dp50 + dp40 away:
        // like at 15 degrees above the level.
        int r = AppConstants.dp50 + AppConstants.dp40;
        touch(main, MotionEvent.ACTION_DOWN, X, Y);
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        int likeX = X - (int) (r * Math.cos(Math.PI / 12)), likeY = Y - (int) (r * Math.sin(Math.PI / 12));
        drag(main, X, Y, likeX, likeY);
        touch(main, MotionEvent.ACTION_UP, likeX, likeY);
        assertEquals(1, likedRows(main, id));
        waitFor("the like at the server", () -> serverLikes(id) == before + 1);
        assertEquals(View.VISIBLE, preview.likeImage.getVisibility());
        assertEquals(R.drawable.ic_menu_heart_like, shadowOf(preview.likeImage.getDrawable()).getCreatedFromResId());

        PreviewLayout big = enlarge(main, X, Y);
        imageLoaded(big);
        assertEquals(R.drawable.ic_menu_heart_like, shadowOf(big.likeButton.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals("" + (before + 1), count(big).getText().toString());
        int[] heart = new int[2];
        big.likeButton.getLocationInWindow(heart);
        tap(main, heart[0] + big.likeButton.getWidth() / 2, heart[1] + big.likeButton.getHeight() / 2);
        assertEquals(0, likedRows(main, id));
        waitFor("the unlike at the server", () -> serverLikes(id) == before);
        assertEquals(R.drawable.ic_menu_heart_shadow, shadowOf(big.likeButton.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals("" + before, count(big).getText().toString());
    }

    @Test
    public void radialRefreshRebuildsThePreviewAndLoadsItsImageAgain() throws Exception {
        Activity_main_3 main = openMain();
        PreviewLayout preview = shownAt(main, X, Y);
        String url = preview.imageUrl;
        WebView old = preview.webView;

        // ActionOverlayView puts the grid icons up-left of a finger this far right and down, dp50 + dp40 away:
        // refresh at 75 degrees above the level.
        int r = AppConstants.dp50 + AppConstants.dp40;
        touch(main, MotionEvent.ACTION_DOWN, X, Y);
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        int refreshX = X - (int) (r * Math.sin(Math.PI / 12)), refreshY = Y - (int) (r * Math.cos(Math.PI / 12));
        drag(main, X, Y, refreshX, refreshY);
        touch(main, MotionEvent.ACTION_UP, refreshX, refreshY);
        idle(100);
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertNotSame(old, preview.webView);
        // The stand-in is the one image mirror, so the next mirror is the same address.
        assertEquals(url, preview.imageUrl);
        assertTrue(URLDecoder.decode(shadowOf(preview.webView).getLastLoadData().data, "UTF-8").contains("<img src=\"" + url + "\""));
    }

    @Test
    public void backClosesHelpThenPeriodsThenEnlargedViewThenAsksBeforeExiting() {
        prefs().edit().putInt("SETT_SHOW_INFO", 0).commit();
        Activity_main_3 main = openMain();
        waitFor("the first-run help", () -> shows(main, R.string.favorite_pictures));
        back(main);
        assertTrue(shows(main, R.string.press_down_on_the_image_in_1_second_for_display_the_menu));
        back(main);
        assertTrue(shows(main, R.string.click_on_image_to_enlarge_it));
        back(main);
        assertFalse(shows(main, R.string.click_on_image_to_enlarge_it));

        View periods = main.findViewById(R.id.m3_ll_rating);
        main.findViewById(R.id.m3_btn_rating).performClick();
        frame(main);
        idle(100);
        assertTrue(periods.isShown());
        back(main);
        assertFalse(periods.isShown());

        enlarge(main, X, Y);
        back(main);
        waitFor("the grid", () -> isGrid(main) && !loadingShown(main));

        back(main);
        Dialog exit = Activity_main_3.getDialog(main);
        assertTrue(exit.isShowing());
        assertEquals(main.getString(R.string.do_you_really_want_to_exit),
                ((TextView) exit.findViewById(R.id.ve_tv_question)).getText().toString());
        exit.findViewById(R.id.ve_btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        back(main);
        assertTrue(Activity_main_3.getDialog(main).isShowing());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());

        Activity_main_3 again = start(Activity_main_3.class, new Intent(main, Activity_main_3.class));
        waitFor("the main screen again", () -> previews(again).size() > 0 && !loadingShown(again));
        back(again);
        Activity_main_3.getDialog(again).findViewById(R.id.ve_btn_ok).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratePromptOnThe36thPageCanBeClosed() {
        Dialog prompt = ratePrompt();
        prompt.findViewById(R.id.vrq_btn_close).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(prefs().getBoolean("SETT_RATE_ALREADY", false));
        assertEquals(0, prefs().getInt("SETT_RATING_COUNT_TIMER", -1));
    }

    @Test
    public void ratePromptAlreadyRatedStopsAsking() {
        Dialog prompt = ratePrompt();
        prompt.findViewById(R.id.vrq_btn_already_did).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("SETT_RATE_ALREADY", false));
    }

    @Test
    public void ratePromptRateOpensTheStorePage() {
        Dialog prompt = ratePrompt();
        prompt.findViewById(R.id.vrq_btn_rate).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConstants.storeUrl, store.getDataString());
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("SETT_RATE_ALREADY", false));
    }

    @Test
    public void reopenedMainScreenResumesAtTheLastViewedWallpaperAndAStripTapClosesThePeriods() {
        // The first main screen gets its own controller, so that it can be destroyed as the system does after Back.
        StartActivity start = launch();
        waitFor("the main screen to be asked for", () -> shadowOf(start).peekNextStartedActivity() != null);
        ActivityController<Activity_main_3> first =
                Robolectric.buildActivity(Activity_main_3.class, shadowOf(start).getNextStartedActivity()).setup();
        Activity_main_3 main = first.get();
        waitFor("the first page", () -> previews(main).size() > 0 && !loadingShown(main));
        Integer shownFirst = middleId(main);
        touch(main, MotionEvent.ACTION_DOWN, X, Y);
        drag(main, X, Y, X - 250, Y);
        touch(main, MotionEvent.ACTION_UP, X - 250, Y);
        settle(main);
        Integer viewed = middleId(main);
        assertNotEquals(shownFirst, viewed);
        back(main);
        back(main);
        assertTrue(main.isFinishing());
        first.pause().stop().destroy();
        assertEquals(viewed.intValue(), prefs().getInt("SETT_LINK_ID_LAST", -1));

        Activity_main_3 again = openMain();
        waitFor("wallpaper " + viewed + " in the middle, its image asked for",
                () -> viewed.equals(middleId(again)) && middle(again).imageUrl != null);

        View periods = again.findViewById(R.id.m3_ll_rating);
        again.findViewById(R.id.m3_btn_rating).performClick();
        frame(again);
        idle(100);
        assertTrue(periods.isShown());
        int[] column = new int[2];
        ((View) middle(again).getParent()).getLocationInWindow(column);
        tap(again, X, column[1] / 2);
        assertFalse(periods.isShown());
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

    /** The like count the stand-in gives the wallpaper in its lists. */
    static int serverLikes(int id) {
        try (InputStream in = new URL("http://localhost:" + WallpaperServer.HTTP_PORT + "/list/fav?list_id=(" + id + ")").openStream()) {
            Matcher m = Pattern.compile("\"rat\":(\\d+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return Integer.parseInt(m.group(1));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Rows of the wallpaper in the app's likes table. */
    static int likedRows(Context context, int id) {
        SQLiteDatabase db = new WallpapersDbHelper(context).getReadableDatabase();
        try (Cursor rows = db.query("Rating", null, "link_id = ?", new String[] { "" + id }, null, null, null)) {
            return rows.getCount();
        } finally {
            db.close();
        }
    }

    /** The page of a preview's WebView finishes loading, as a browser engine reports it. */
    static void imageLoaded(PreviewLayout preview) {
        shadowOf(preview.webView).getWebViewClient().onPageFinished(preview.webView, "about:blank");
    }

    /** The like count a preview shows: its one text that is not a button. */
    static TextView count(View view) {
        if (view instanceof TextView && !(view instanceof android.widget.Button)) return (TextView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView found = count(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The main screen opened when 35 pages have been built before: its first page brings the rate prompt. */
    Dialog ratePrompt() {
        prefs().edit().putInt("SETT_RATING_COUNT_TIMER", 35).commit();
        Activity_main_3 main = openMain();
        Dialog prompt = Activity_main_3.getDialog(main);
        assertTrue(prompt.isShowing());
        assertEquals(main.getString(R.string.we_will_be_glad_if_you_will_appreciate_the_application),
                ((TextView) prompt.findViewById(R.id.vrq_tv_question)).getText().toString());
        return prompt;
    }

    /** Back pressed and released, each event going to the exit dialog while it is open on top, else to the screen. */
    static void back(Activity_main_3 main) {
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            Dialog top = Activity_main_3.getDialog(main);
            if (top != null && top.isShowing()) top.dispatchKeyEvent(key);
            else main.dispatchKeyEvent(key);
        }
        frame(main);
        idle(100);
    }

    /** Whether a text of the app is shown on the main screen. */
    static boolean shows(Activity_main_3 main, int text) {
        return shows(main.getWindow().getDecorView(), main.getString(text));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (!(view instanceof android.view.ViewGroup)) return false;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        return false;
    }

    /** Taps the preview at (x, y) and waits until it is shown enlarged in the middle of the screen. */
    PreviewLayout enlarge(Activity_main_3 main, int x, int y) {
        Integer id = shownAt(main, x, y).getItemId();
        tap(main, x, y);
        waitFor("wallpaper " + id + " enlarged in the middle, its image asked for",
                () -> isEnlarged(main) && id.equals(middleId(main)) && middle(main).imageUrl != null && !loadingShown(main));
        return middle(main);
    }

    /** The preview in the middle of the screen, or null. */
    static PreviewLayout middle(Activity_main_3 main) {
        return previewAt(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2);
    }

    static Integer middleId(Activity_main_3 main) {
        return middle(main) == null ? null : middle(main).getItemId();
    }

    /** The preview under a point of the screen, once it is built and has asked for its image. */
    static PreviewLayout shownAt(Activity_main_3 main, int x, int y) {
        waitFor("the preview at " + x + "," + y, () -> previewAt(main, x, y) != null && previewAt(main, x, y).imageUrl != null);
        return previewAt(main, x, y);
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

    /** The finger, already down at (x, y), moves to (toX, toY) in four steps. */
    void drag(Activity_main_3 main, float x, float y, float toX, float toY) {
        for (int step = 1; step <= 4; step++) touch(main, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y + (toY - y) * step / 4);
    }

    /** Lets a fling run out, frame by frame, until the strip stands still. */
    static void settle(Activity_main_3 main) {
        int scrolled;
        do {
            scrolled = Activity_main_3.getScrollView(main).getScrollX();
            frame(main);
            idle(100);
        } while (scrolled != Activity_main_3.getScrollView(main).getScrollX());
    }

    void tap(Activity_main_3 main, float x, float y) {
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_UP, x, y);
        idle(100);
    }

    /** One finger's event, sent to the window as the screen sends it, then a frame is drawn and a frame's time passes. */
    void touch(Activity_main_3 main, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        frame(main);
        idle(16);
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
