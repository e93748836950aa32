/*
 * Drives the previews of the main screen with synthetic touch events and checks the results:
 * switching between grid and enlarged view, zooming, the long-press radial menu, likes and
 * unlikes, refreshing a preview, the chain of Back presses, the rate prompt, and resuming at the
 * last wallpaper viewed. Gestures go through send, which builds multi-pointer MotionEvents and
 * dispatches them to the decor view, so they reach the views the way real touches do. The state
 * checked is shared and static: AppConstants.enlargedView, Activity_main_3.actionOverlay, the app
 * preferences and the Rating table. The @Before step marks the help overlay as already seen, and
 * the one test that needs the overlay writes 0 again.
 */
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app1.boas.R;
import unnamed.ActionOverlayView;
import unnamed.AppConstants;
import unnamed.PreviewLayout;
import unnamed.WallpapersDbHelper;

/** Jobs on the previews of the main screen: enlarge, zoom, the radial menu, likes, reload, Back, the rate prompt, resume. */
public class PreviewJobsTest extends AppTestCase {
    /** A point on a grid preview in the lower right of the 320x470 test screen, clear of the toolbar. */
    private static final int X = 277, Y = 235;

    /** A returning user: the first-run help overlay is not shown again. */
    @Before
    public void helpAlreadySeen() {
        // With 1 stored the first-run overlay is skipped, so gestures reach the strip instead of
        // the overlay.
        prefs().edit().putInt("SETT_SHOW_INFO", 1).commit();
    }

    @Test
    public void tapSpreadPinchAndBackSwitchBetweenGridAndEnlargedView() {
        Activity_main_3 main = openMain();
        PreviewLayout big = enlarge(main);
        // The enlarged preview spans the full screen width, and its image is requested by its own
        // id with the _M. suffix.
        assertEquals(AppConstants.screenWidth, big.getWidth());
        assertTrue(big.imageUrl, big.imageUrl.contains("/img/w/" + big.getItemId() + "_M."));

        back(main);
        // Back returns to the grid; the wait also covers the loading that follows.
        waitFor("the grid", () -> isGrid(main) && !loadingShown(main));

        // Fingers that start 20 px either side of the point and move out to 100 px make a spread.
        fingers(main, X, Y, 20, 60, 100);
        waitFor("the enlarged view after a spread", () -> isEnlarged(main));
        // The spread's second finger lifted first; two fingers then moved along together are no pinch.
        int x = AppConstants.screenWidth / 2, y = AppConstants.screenHeight / 2;
        // All events of one gesture share this down time, as they would in a real touch sequence.
        long down = SystemClock.uptimeMillis();
        send(main, down, MotionEvent.ACTION_DOWN, 1, x - 20, y, 0, 0);
        send(main, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - 20, y, x + 20, y);
        // Both fingers move left together in 20 px steps, so their distance stays at 40 px and no
        // pinch is seen.
        for (int dx = 20; dx <= 80; dx += 20) send(main, down, MotionEvent.ACTION_MOVE, 2, x - 20 - dx, y, x + 20 - dx, y);
        // Pointer index 1 in the upper action bits means the second finger lifts first.
        send(main, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - 100, y, x - 60, y);
        send(main, down, MotionEvent.ACTION_UP, 1, x - 100, y, 0, 0);
        settle();
        assertTrue(isEnlarged(main));
        // Distances 100, 60 and 20 bring the fingers together, which makes a pinch.
        fingers(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2, 100, 60, 20);
        waitFor("the grid after a pinch", () -> isGrid(main));
    }

    @Test
    public void tapOnAnEnlargedPreviewZoomsItToTheScreenHeightAndBack() {
        Activity_main_3 main = openMain();
        PreviewLayout big = enlarge(main);
        int width = big.getWidth(), height = big.getHeight();
        // Before zooming, the enlarged preview is less than 90% of the screen height, so the zoom
        // below is a real change.
        assertTrue(height < AppConstants.screenHeight * 0.9);

        tap(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2);
        // One pixel of tolerance allows for rounding when the height is scaled to the screen.
        waitFor("the preview at the screen height", () -> big.isShown() && Math.abs(big.getHeight() - AppConstants.screenHeight) <= 1);
        assertTrue(big.getWidth() > width);
        // The zoom keeps the same preview in the middle of the screen rather than scrolling to
        // another one.
        assertSame(big, middle(main));

        tap(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2);
        // The second tap must restore the exact enlarged size in both dimensions.
        waitFor("the preview at its enlarged size", () -> big.isShown() && big.getHeight() == height && big.getWidth() == width);
    }

    @Test
    public void longPressOpensTheRadialMenuAtTheFingerAndTheIconDraggedToRunsAndCloses() {
        Activity_main_3 main = openMain();
        PreviewLayout big = enlarge(main);
        int x = AppConstants.screenWidth / 2, y = AppConstants.screenHeight / 2;
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        // Idling 200 ms past the platform's long-press timeout makes sure the long press fires.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        ActionOverlayView menu = Activity_main_3.actionOverlay;
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        assertTrue(menu.isShown());
        // The menu covers the whole width starting at x 0, and it records the press point to
        // within half a pixel.
        assertEquals(0, at[0]);
        assertEquals(AppConstants.screenWidth, menu.getWidth());
        assertEquals(x, ActionOverlayView.touchDownX, 0.5);
        assertEquals(y, ActionOverlayView.touchDownY, 0.5);

        // In the enlarged view ActionOverlayView puts the info icon straight above a finger this far down, dp50 + dp40 away.
        int up = AppConstants.dp50 + AppConstants.dp40;
        // The finger is dragged straight up by the computed distance onto the info icon, then
        // lifted there.
        drag(main, x, y, x, y - up);
        touch(main, MotionEvent.ACTION_UP, x, y - up);
        idle(100);
        // Releasing over the icon must start LinkInfoActivity for this preview's id and detach the
        // menu.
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
        // The like count is read from the server first, so later checks compare against it rather
        // than against a fixed number.
        int id = preview.getItemId(), before = serverLikes(id);

        // A finger this far right and down opens the grid icons up-left of it: like at 15 degrees above the level.
        radial(main, X, Y, 15);
        // The like is stored locally at once as exactly one Rating row, while the server count is
        // reached asynchronously.
        assertEquals(1, likedRows(main, id));
        waitFor("the like at the server", () -> serverLikes(id) == before + 1);
        assertEquals(View.VISIBLE, preview.likeImage.getVisibility());
        assertEquals(R.drawable.ic_menu_heart_like, shadowOf(preview.likeImage.getDrawable()).getCreatedFromResId());

        PreviewLayout big = enlarge(main);
        // The enlarged preview shows its like button only after the image page has finished
        // loading.
        imageLoaded(big);
        assertEquals(R.drawable.ic_menu_heart_like, shadowOf(big.likeButton.getCompoundDrawables()[1]).getCreatedFromResId());
        // The first text of the enlarged preview shows the server count plus the new like.
        assertEquals("" + (before + 1), texts(big).get(0));
        // The heart is tapped at its centre, which unlikes: the row is deleted and the server
        // count drops back.
        int[] heart = centre(big.likeButton);
        tap(main, heart[0], heart[1]);
        assertEquals(0, likedRows(main, id));
        waitFor("the unlike at the server", () -> serverLikes(id) == before);
        assertEquals(R.drawable.ic_menu_heart_shadow, shadowOf(big.likeButton.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals("" + before, texts(big).get(0));

        // A wallpaper shown with no likes shows its first one.
        back(main);
        waitFor("the grid", () -> isGrid(main) && !loadingShown(main));
        PreviewLayout unliked = enlarge(main);
        imageLoaded(unliked);
        // A wallpaper with zero likes shows no count text; one tap on the heart makes the count
        // "1".
        assertEquals(List.of(), texts(unliked));
        heart = centre(unliked.likeButton);
        tap(main, heart[0], heart[1]);
        assertEquals(List.of("1"), texts(unliked));
    }

    @Test
    public void radialRefreshRebuildsThePreviewAndLoadsItsImageAgain() throws Exception {
        Activity_main_3 main = openMain();
        PreviewLayout preview = shownAt(main, X, Y);
        String url = preview.imageUrl;
        WebView old = preview.webView;

        // A finger this far right and down opens the grid icons up-left of it: refresh at 75 degrees above the level.
        radial(main, X, Y, 75);
        // The refresh destroys the old WebView and replaces it with a new one.
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertNotSame(old, preview.webView);
        // The stand-in is the one image mirror, so the next mirror is the same address.
        assertEquals(url, preview.imageUrl);
        // The new WebView is given HTML as data; decoded, it must hold an img tag pointing at the
        // same address.
        assertTrue(URLDecoder.decode(shadowOf(preview.webView).getLastLoadData().data, "UTF-8").contains("<img src=\"" + url + "\""));
    }

    @Test
    public void backClosesHelpThenPeriodsThenEnlargedViewThenAsksBeforeExiting() {
        // This test needs the first-run help, so it undoes the @Before setting.
        prefs().edit().putInt("SETT_SHOW_INFO", 0).commit();
        Activity_main_3 main = openMain();
        waitFor("the first-run help", () -> shows(main, R.string.favorite_pictures));
        // Each Back moves the help on one step until it is gone, before Back reaches anything
        // else.
        back(main);
        assertTrue(shows(main, R.string.press_down_on_the_image_in_1_second_for_display_the_menu));
        back(main);
        assertTrue(shows(main, R.string.click_on_image_to_enlarge_it));
        back(main);
        assertFalse(shows(main, R.string.click_on_image_to_enlarge_it));

        View periods = main.findViewById(R.id.m3_ll_rating);
        main.findViewById(R.id.m3_btn_rating).performClick();
        // A frame plus 100 ms lets the period panel show before its visibility is read.
        frame(main);
        idle(100);
        assertTrue(periods.isShown());
        back(main);
        assertFalse(periods.isShown());

        enlarge(main);
        back(main);
        waitFor("the grid", () -> isGrid(main) && !loadingShown(main));

        // With nothing open in the grid, Back asks before exiting instead of finishing.
        back(main);
        Dialog exit = Activity_main_3.getDialog(main);
        assertTrue(exit.isShowing());
        assertEquals(main.getString(R.string.do_you_really_want_to_exit),
                ((TextView) exit.findViewById(R.id.ve_tv_question)).getText().toString());
        // Cancel closes the question and leaves the screen running.
        exit.findViewById(R.id.ve_btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        back(main);
        assertTrue(Activity_main_3.getDialog(main).isShowing());
        assertFalse(main.isFinishing());
        // A second Back while the question is showing finishes the screen.
        back(main);
        assertTrue(main.isFinishing());

        Activity_main_3 again = start(Activity_main_3.class, new Intent(main, Activity_main_3.class));
        waitFor("the main screen again", () -> previews(again).size() > 0 && !loadingShown(again));
        back(again);
        // In a fresh screen the dialog's OK button finishes it too.
        Activity_main_3.getDialog(again).findViewById(R.id.ve_btn_ok).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratePromptOnThe36thPageClosesStopsAskingOrOpensTheStorePage() {
        Dialog prompt = ratePrompt();
        // Close hides the prompt without setting SETT_RATE_ALREADY and resets the page counter to
        // 0.
        prompt.findViewById(R.id.vrq_btn_close).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(prefs().getBoolean("SETT_RATE_ALREADY", false));
        assertEquals(0, prefs().getInt("SETT_RATING_COUNT_TIMER", -1));

        prompt = ratePrompt();
        prompt.findViewById(R.id.vrq_btn_already_did).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("SETT_RATE_ALREADY", false));

        // The flag is cleared again so that ratePrompt, which puts the counter back to 35, can
        // show the prompt once more.
        prefs().edit().putBoolean("SETT_RATE_ALREADY", false).commit();
        prompt = ratePrompt();
        prompt.findViewById(R.id.vrq_btn_rate).performClick();
        // Rate opens the store page through ACTION_VIEW on AppConstants.storeUrl, closes the
        // prompt and sets the flag.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConstants.storeUrl, store.getDataString());
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("SETT_RATE_ALREADY", false));
    }

    @Test
    public void reopenedMainScreenResumesAtTheLastViewedWallpaperAndAStripTapClosesThePeriods() {
        // The first main screen gets its own controller, so that it can be destroyed as the system does after Back.
        ActivityController<Activity_main_3> first = Robolectric.buildActivity(Activity_main_3.class, started(launch())).setup();
        // This screen is built with its own controller so it can be taken through destroy as the
        // system does after Back.
        Activity_main_3 main = first.get();
        waitFor("the first page", () -> previews(main).size() > 0 && !loadingShown(main));
        Integer shownFirst = middleId(main);
        touch(main, MotionEvent.ACTION_DOWN, X, Y);
        // A 250 px drag to the left scrolls the strip so that another wallpaper reaches the
        // middle.
        drag(main, X, Y, X - 250, Y);
        touch(main, MotionEvent.ACTION_UP, X - 250, Y);
        waitForTheStripToStop(main);
        Integer viewed = middleId(main);
        assertNotEquals(shownFirst, viewed);
        back(main);
        // The first Back opens the exit question and the second one finishes the screen.
        back(main);
        assertTrue(main.isFinishing());
        first.pause().stop().destroy();
        // After destroy, SETT_LINK_ID_LAST holds the id that was in the middle.
        assertEquals(viewed.intValue(), prefs().getInt("SETT_LINK_ID_LAST", -1));

        Activity_main_3 again = openMain();
        // The reopened screen must bring that wallpaper to the middle and request its image.
        waitFor("wallpaper " + viewed + " in the middle, its image asked for",
                () -> viewed.equals(middleId(again)) && middle(again).imageUrl != null);

        View periods = again.findViewById(R.id.m3_ll_rating);
        again.findViewById(R.id.m3_btn_rating).performClick();
        frame(again);
        idle(100);
        assertTrue(periods.isShown());
        int[] column = new int[2];
        ((View) middle(again).getParent()).getLocationInWindow(column);
        // The tap lands halfway between the window top and the column's top edge, off the
        // previews, and still closes the period panel.
        tap(again, X, column[1] / 2);
        assertFalse(periods.isShown());
    }

    // ---- helpers: what the user's finger and eyes do ----

    static boolean isEnlarged(Activity_main_3 main) {
        // Enlarged means the flag is set and the first column of previews holds exactly one
        // preview.
        return AppConstants.enlargedView && !previews(main).isEmpty() && columns(main) == 1;
    }

    static boolean isGrid(Activity_main_3 main) {
        return !AppConstants.enlargedView && !previews(main).isEmpty() && columns(main) > 1;
    }

    /** Previews in the strip's first column of the window. */
    private static int columns(Activity_main_3 main) {
        // Counts the children of the first preview's parent, which is the number of previews
        // stacked in that column.
        LinearLayout first = (LinearLayout) previews(main).get(0).getParent();
        return first.getChildCount();
    }

    /** Rows of the wallpaper in the app's likes table. */
    static int likedRows(Context context, int id) {
        // Each call opens its own helper and database; the cursor closes with the try block and
        // the database in finally.
        SQLiteDatabase db = new WallpapersDbHelper(context).getReadableDatabase();
        try (Cursor rows = db.query("Rating", null, "link_id = ?", new String[] { "" + id }, null, null, null)) {
            return rows.getCount();
        } finally {
            db.close();
        }
    }

    /** The page of a preview's WebView finishes loading, as a browser engine reports it. */
    static void imageLoaded(PreviewLayout preview) {
        // Robolectric's WebView renders nothing, so the client's onPageFinished is called directly
        // to stand for a finished page.
        shadowOf(preview.webView).getWebViewClient().onPageFinished(preview.webView, "about:blank");
    }

    /** The main screen opened when 35 pages have been built before: its first page brings the rate prompt. */
    Dialog ratePrompt() {
        // With 35 pages counted before, building the first page makes 36, which brings up the
        // prompt.
        prefs().edit().putInt("SETT_RATING_COUNT_TIMER", 35).commit();
        Activity_main_3 main = openMain();
        Dialog prompt = Activity_main_3.getDialog(main);
        assertTrue(prompt.isShowing());
        assertEquals(main.getString(R.string.we_will_be_glad_if_you_will_appreciate_the_application),
                ((TextView) prompt.findViewById(R.id.vrq_tv_question)).getText().toString());
        return prompt;
    }

    /** Whether a text of the app is shown on the main screen. */
    static boolean shows(Activity_main_3 main, int text) {
        // Searches every text under the decor view, so overlays and dialogs drawn in the window
        // count as shown.
        return texts(main.getWindow().getDecorView()).contains(main.getString(text));
    }

    /** Enlarges the preview under (X, Y). */
    static PreviewLayout enlarge(Activity_main_3 main) {
        // The preview is found at the fixed point only once it is built and has asked for its
        // image.
        return enlarge(main, shownAt(main, X, Y).getItemId());
    }

    /** The preview in the middle of the screen, or null. */
    static PreviewLayout middle(Activity_main_3 main) {
        // May be null while no preview covers the centre, for example during a scroll.
        return previewAt(main, AppConstants.screenWidth / 2, AppConstants.screenHeight / 2);
    }

    static Integer middleId(Activity_main_3 main) {
        return middle(main) == null ? null : middle(main).getItemId();
    }

    /** The preview under a point of the screen, once it is built and has asked for its image. */
    static PreviewLayout shownAt(Activity_main_3 main, int x, int y) {
        // Waiting for imageUrl as well makes sure the preview has finished building before
        // gestures are sent to it.
        waitFor("the preview at " + x + "," + y, () -> previewAt(main, x, y) != null && previewAt(main, x, y).imageUrl != null);
        return previewAt(main, x, y);
    }

    /** The preview under a point of the screen. */
    static PreviewLayout previewAt(Activity_main_3 main, int x, int y) {
        for (PreviewLayout p : previews(main)) {
            int[] xy = new int[2];
            p.getLocationInWindow(xy);
            // Bounds are half-open, so a point on the right or bottom edge belongs to the next
            // preview.
            if (x >= xy[0] && x < xy[0] + p.getWidth() && y >= xy[1] && y < xy[1] + p.getHeight()) return p;
        }
        return null;
    }

    /** Lets a fling run out, frame by frame, until the strip stands still. */
    static void waitForTheStripToStop(Activity_main_3 main) {
        int scrolled;
        do {
            scrolled = Activity_main_3.getScrollView(main).getScrollX();
            frame(main);
            idle(100);
        } while (scrolled != Activity_main_3.getScrollView(main).getScrollX());
    }

    /** Two fingers on a level, each at the given distances left and right of (x, y) in turn. */
    void fingers(Activity_main_3 main, float x, float y, int... distances) {
        long down = SystemClock.uptimeMillis();
        // The first distance places both fingers; later ones move them, and the last one is where
        // they lift.
        int d = distances[0];
        send(main, down, MotionEvent.ACTION_DOWN, 1, x - d, y, 0, 0);
        send(main, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - d, y, x + d, y);
        for (int i = 1; i < distances.length; i++) {
            d = distances[i];
            send(main, down, MotionEvent.ACTION_MOVE, 2, x - d, y, x + d, y);
            send(main, down, MotionEvent.ACTION_MOVE, 2, x - d, y, x + d, y);
        }
        // The second finger lifts first, then the first, both at the last distance.
        send(main, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - d, y, x + d, y);
        send(main, down, MotionEvent.ACTION_UP, 1, x - d, y, 0, 0);
    }

    private static void send(Activity_main_3 main, long down, int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        // Pointer ids are 0 and 1; the first takes (x0, y0) and the second (x1, y1), and with
        // count 1 the second pair is ignored.
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        // After the shared down time, the event time is now; meta state, button state, device,
        // edge flags, source and flags are all 0, and both precisions are 1.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        // The event is recycled after dispatch returns, so it must not be used again.
        event.recycle();
    }
}
