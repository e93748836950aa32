/*
 * Base class for the app's Robolectric tests. One WallpaperServer per test class listens on the
 * app's HTTP and HTTPS ports, the app's static state is reset before each test, and every activity
 * started through start() is recorded so that teardown can let pending timers fire, destroy the
 * screens and bring the server back. Helpers launch screens, read previews, tag rows, texts and
 * dialogs, and send taps, drags and back keys, each followed by turning the main looper. waitFor()
 * and idle() advance both the looper's paused clock and real time, because the app's worker
 * threads and java.util.Timers run in real time.
 */
package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import server.WallpaperServer;
import unnamed.AppConstants;
import unnamed.LinkItemView;
import unnamed.PreviewLayout;
import unnamed.QueryLinksTask;
import unnamed.TagListLoader;

/**
 * Runs the app as its host does: the wallpaper-server stand-in on this machine, the launcher
 * intent, and the main looper turned until what a test waits for shows.
 * Conscrypt is off: the server stand-in runs in the same JVM, and Robolectric's Conscrypt provider
 * breaks the JDK's TLS server (its thread fails on ECFieldF2m), so the app's HTTPS call to the
 * popular list would time out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {
    /**
     * Shared by all tests of a class. It is null between stopServer and the next startServer,
     * which is how restoreServer tells whether it must start again.
     */
    static WallpaperServer server;
    /** A host a test puts on the app's HTTP port in the stand-in's place. */
    private static HttpServer replacement;
    /**
     * Time of the last ACTION_DOWN, kept so that the MOVE and UP events that follow report the
     * same gesture start.
     */
    private static long downTime;
    /**
     * Every activity started through start(), in order, so that destroyActivities can close those
     * the test left open.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Listens on the fixed ports the app calls, which is why replaceServer must stop it before
        // binding the HTTP port itself.
        server = WallpaperServer.start(WallpaperServer.HTTP_PORT, WallpaperServer.HTTPS_PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Null when replaceServer has already stopped it.
        if (server != null) server.stop();
        server = null;
    }

    /** The app keeps its state in statics, which outlive one test in this process. */
    @Before
    public void resetAppState() {
        // Without these resets a test would begin with the wallpapers, tags, ratings and list
        // settings the previous test left in the statics.
        AppConstants.loadedWallpapers.clear();
        AppConstants.loadedTags = new ArrayList();
        AppConstants.ratings = null;
        AppConstants.listKind = 0;
        AppConstants.ratingPeriod = 0;
        AppConstants.enlargedView = false;
        AppConstants.languageIndex = 0;
        // Cleared so a loader's tag or running flag left set by an earlier test does not carry
        // into this one.
        QueryLinksTask.lastTag = null;
        TagListLoader.running = false;
    }

    /** Lets the app's timers still pending fire on this test's screens, closes them, and brings the stand-in back. */
    @After
    public void destroyActivities() throws Exception {
        // Settling first lets delayed work from the test's last step run while its screens still
        // exist, rather than after they are destroyed.
        settle();
        for (ActivityController<?> controller : controllers) {
            // Screens already destroyed are skipped; the rest go through pause, stop and destroy
            // in lifecycle order.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Gives callbacks posted during destruction a second of looper time before the next test
        // starts.
        idle(1000);
        // Puts the WallpaperServer back if the test replaced it, so every test starts against it.
        restoreServer();
    }

    /** Stops the stand-in and puts a host on the app's HTTP port that answers every request as the test says. */
    static void replaceServer(HttpHandler answer) throws Exception {
        // The server must release the HTTP port before the replacement can bind it; the HTTPS port
        // stays closed until restoreServer.
        stopServer();
        // Binds on loopback only; a backlog of 0 lets the JDK use its default.
        replacement = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), WallpaperServer.HTTP_PORT), 0);
        // One context for "/" catches every path. The exchange is closed after the handler, so a
        // handler that only sends headers, as sendResponseHeaders(404, -1) does, still ends the
        // response.
        replacement.createContext("/", exchange -> {
            answer.handle(exchange);
            exchange.close();
        });
        replacement.start();
    }

    /** Takes the replacement host down and starts the stand-in again. */
    static void restoreServer() throws Exception {
        // stop(0) returns without waiting for open exchanges to finish.
        if (replacement != null) replacement.stop(0);
        replacement = null;
        // Starts the server only if replaceServer stopped it, so a test that never replaced it
        // keeps the same instance.
        if (server == null) startServer();
    }

    /** The wallpaper's likes of all time as the stand-in counts them. */
    static int serverLikes(int id) {
        // Asks the server's /list/fav endpoint for a one-id list, with the id in parentheses, e.g.
        // list_id=(150).
        try (InputStream in = new URL("http://localhost:" + WallpaperServer.HTTP_PORT + "/list/fav?list_id=(" + id + ")").openStream()) {
            // Takes the first "rat" number out of the JSON text with a regex instead of parsing
            // it. For a body containing "rat":2 it returns 2, and -1 when no such field appears.
            Matcher rat = Pattern.compile("\"rat\":(\\d+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return rat.find() ? Integer.parseInt(rat.group(1)) : -1;
        } catch (Exception e) {
            // Any network or read failure fails the test rather than being read as a like count.
            throw new AssertionError(e);
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Waits until the activity has started another one, and returns its intent. */
    static Intent started(Activity activity) {
        // Peeking leaves the intent queued while waiting. The get below then removes it, so the
        // next started() call sees the activity's following start.
        waitFor("an activity to be started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen of this type that the activity has asked for. */
    <T extends Activity> T startNext(Activity activity, Class<T> type) {
        Intent intent = started(activity);
        // Fails when the screen asked for a different activity than expected, before the wrong one
        // is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The launcher intent, as the host sends it. */
    StartActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit component in package app1.boas, as a
        // home screen sends it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("app1.boas", StartActivity.class.getName());
        return start(StartActivity.class, intent);
    }

    /** Launches the app and opens the main screen the start screen asks for, with its first page. */
    Activity_main_3 openMain() {
        // The start screen asks for the main screen by itself; the test starts the intent it
        // produced.
        Activity_main_3 main = startNext(launch(), Activity_main_3.class);
        waitFor("the first page", () -> previews(main).size() > 0 && !loadingShown(main));
        return main;
    }

    /** The screen comes back to the front, as when the one opened over it has closed. */
    static void returnTo(Activity screen) {
        // Pause and then resume through the instrumentation run the screen's onPause and onResume,
        // so work done on resume runs again.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        idle(100);
    }

    static SharedPreferences prefs() {
        // The app's settings file, which tests seed and read directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
    }

    static boolean loadingShown(Activity_main_3 main) {
        // Both a missing loading helper and a helper whose dialog was never built count as not
        // shown.
        return Activity_main_3.getLoadingDialog(main) != null && Activity_main_3.getLoadingDialog(main).dialog != null
                && Activity_main_3.getLoadingDialog(main).dialog.isShowing();
    }

    /** The previews on the strip, in order. */
    static List<PreviewLayout> previews(Activity_main_3 main) {
        List<PreviewLayout> result = new ArrayList<>();
        LinearLayout container = Activity_main_3.getPanelContainer(main);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Children of the container that are not LinearLayout rows are skipped, and inside
            // each row only PreviewLayouts are collected, row by row.
            if (!(container.getChildAt(i) instanceof LinearLayout)) continue;
            LinearLayout row = (LinearLayout) container.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof PreviewLayout) result.add((PreviewLayout) row.getChildAt(j));
            }
        }
        return result;
    }

    static List<Integer> previewIds(Activity_main_3 main) {
        List<Integer> ids = new ArrayList<>();
        for (PreviewLayout preview : previews(main)) ids.add(preview.getItemId());
        return ids;
    }

    static PreviewLayout preview(Activity_main_3 main, int id) {
        // Returns the first preview with the id, or null when it is not on the strip.
        for (PreviewLayout preview : previews(main)) if (preview.getItemId() == id) return preview;
        return null;
    }

    /** Taps the wallpaper's preview on the grid and waits until the strip shows it enlarged across the screen, its image asked for. */
    static PreviewLayout enlarge(Activity_main_3 main, int id) {
        waitFor("preview " + id + " to ask for its image", () -> preview(main, id) != null && preview(main, id).imageUrl != null);
        // Taps the centre in window coordinates, which tap hands straight to the decor view.
        int[] centre = centre(preview(main, id));
        tap(main, centre[0], centre[1]);
        // Enlarged means the flag is set, the loading dialog is closed, the preview has asked for
        // its image and its centre x is half the screen width, e.g. 360 on a screen 720 pixels
        // wide.
        waitFor("wallpaper " + id + " enlarged, its image asked for", () -> AppConstants.enlargedView && !loadingShown(main)
                && preview(main, id) != null && preview(main, id).imageUrl != null && centre(preview(main, id))[0] == AppConstants.screenWidth / 2);
        return preview(main, id);
    }

    /** The tag rows of a list (the tags screen's groups, the link info screen's tags). */
    static List<LinkItemView> tagRows(ViewGroup list) {
        List<LinkItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only direct children are checked, so tag rows nested deeper are not found.
            if (list.getChildAt(i) instanceof LinkItemView) rows.add((LinkItemView) list.getChildAt(i));
        }
        return rows;
    }

    static List<Integer> tagIds(List<LinkItemView> rows) {
        List<Integer> ids = new ArrayList<>();
        for (LinkItemView row : rows) ids.add(row.getLinkId());
        return ids;
    }

    /** The view and every view inside it. */
    static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        // Depth-first, parent before its children. For a view that is not a ViewGroup, the loop
        // condition ends the recursion at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.addAll(views(((ViewGroup) view).getChildAt(i)));
        return all;
    }

    /** The texts shown in the view and inside it, buttons' labels left out. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View each : views(view)) {
            // Button extends TextView, so it is excluded explicitly. isShown drops views hidden
            // themselves or through an ancestor.
            if (each instanceof TextView && !(each instanceof Button) && each.isShown()) texts.add(((TextView) each).getText().toString());
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view that shows this text or label inside the given one, or null. */
    static TextView withText(View view, String text) {
        for (View each : views(view)) {
            // Matches the full text exactly and case-sensitively; the first match in depth-first
            // order wins.
            if (each instanceof TextView && text.equals(((TextView) each).getText().toString())) return (TextView) each;
        }
        return null;
    }

    /** The dialog on screen that shows this text or label, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs still lists dialogs after they close, so isShowing filters out the
            // closed ones.
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        return null;
    }

    /** Clicks the dialog's button with this label. */
    static void click(Dialog dialog, String label) {
        withText(dialog.getWindow().getDecorView(), label).performClick();
        idle(100);
    }

    /** Back pressed and released, each event going to the main screen's exit dialog while it is open on top, else to the screen. */
    static void back(Activity screen) {
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            // Looked up for each event, so if the down event opens the exit dialog, the up event
            // goes to that dialog.
            Dialog top = screen instanceof Activity_main_3 ? Activity_main_3.getDialog((Activity_main_3) screen) : null;
            if (top != null && top.isShowing()) top.dispatchKeyEvent(key);
            else screen.dispatchKeyEvent(key);
        }
        // Draws a frame so that views reacting in onDraw catch up before the looper turns.
        frame(screen);
        idle(100);
    }

    /** The view's centre in its window. */
    static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Top-left in the window plus half the size: a 200x100 view at (40, 60) gives (140, 110).
        return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
    }

    /** One finger's event at (x, y) of the screen's window, as the screen sends it; then a frame is drawn and a frame's time passes. */
    static void touch(Activity screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event of one gesture carries the time of its ACTION_DOWN; MOVE and UP reuse the
        // stored value.
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once dispatched.
        event.recycle();
        frame(screen);
        // 16 ms is about one frame at 60 Hz.
        idle(16);
    }

    static void tap(Activity screen, float x, float y) {
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        touch(screen, MotionEvent.ACTION_UP, x, y);
        // An extra 100 ms lets click handlers posted on UP run.
        idle(100);
    }

    /** The finger, already down at (x, y), moves to (toX, toY) in four steps. */
    static void drag(Activity screen, float x, float y, float toX, float toY) {
        // Moves in linear quarter steps: from (100, 500) to (20, 420) the finger visits (80, 480),
        // (60, 460), (40, 440) and (20, 420).
        for (int step = 1; step <= 4; step++) touch(screen, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y + (toY - y) * step / 4);
    }

    /**
     * Long-presses at (x, y), drags to the radial menu's icon at this angle above the leftward level
     * (ActionOverlayView puts its icons dp50 + dp40 from the finger) and lifts.
     */
    static void radial(Activity_main_3 main, float x, float y, double degrees) {
        // Radius in pixels, the sum of the two dp constants AppConstants holds.
        int r = AppConstants.dp50 + AppConstants.dp40;
        // The angle is measured up from the leftward horizontal, so both offsets are subtracted:
        // 0° lands r to the left, 90° lands r above, since y grows downward.
        float toX = x - (float) (r * Math.cos(Math.toRadians(degrees))), toY = y - (float) (r * Math.sin(Math.toRadians(degrees)));
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        // Holds the finger past the system long-press timeout, with a 200 ms margin, so the menu
        // is open before the finger moves.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        drag(main, x, y, toX, toY);
        touch(main, MotionEvent.ACTION_UP, toX, toY);
        idle(100);
    }

    /** Draws the window as the screen does after input, which runs the views' onDraw (Robolectric draws no frames). */
    static void frame(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // The decor view must be laid out first, because createBitmap rejects a width or height of
        // 0.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Turns the main looper, in its own time and in real time for the app's threads, until done. */
    static void waitFor(String what, BooleanSupplier done) {
        // A 30-second limit in real time, whatever the looper's clock has reached.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // Checked only after the condition fails, so a condition already true on entry never
            // times out.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each round advances the looper 100 ms and sleeps 20 ms in real time for the app's
            // threads.
            idle(100);
        }
    }

    /**
     * Lets the last step's delayed work finish in both clocks: the app's java.util.Timers run in real
     * time (a page build closes the loading dialog 350 ms on the looper plus 250 ms in real time later).
     */
    static void settle() {
        // Ten rounds give 1 s of looper time and at least 10 × (20 + 60) = 800 ms of real time,
        // enough for the 350 ms plus 250 ms of a page build.
        for (int i = 0; i < 10; i++) {
            idle(100);
            sleep(60);
        }
    }

    static void idle(long millis) {
        // Runs everything due on the paused main looper within this much looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Real sleep is capped at 20 ms, so idle(1000) costs only 20 ms of wall time while
        // idle(16) sleeps 16 ms.
        sleep(Math.min(millis, 20));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it, and returns early.
            Thread.currentThread().interrupt();
        }
    }
}
