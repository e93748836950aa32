package wallpapers.backgrounds.lite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.WallpaperServer;
import unnamed.AppConstants;
import unnamed.PreviewLayout;
import unnamed.QueryLinksTask;
import unnamed.WallpaperLoader;

/**
 * Runs the app as its host does: the wallpaper-server stand-in on this machine, the launcher
 * intent, and the main looper turned until what a test waits for shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static WallpaperServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = WallpaperServer.start(WallpaperServer.HTTP_PORT, WallpaperServer.HTTPS_PORT);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** The app keeps its state in statics, which outlive one test in this process. */
    @Before
    public void resetAppState() {
        AppConstants.loadedWallpapers.clear();
        AppConstants.favoriteWallpapers = new ArrayList();
        AppConstants.ratings = null;
        AppConstants.loadCounter = 0;
        AppConstants.sessionCounter = 0;
        AppConstants.debugEnabled = false;
        AppConstants.languageIndex = 0;
        QueryLinksTask.lastTag = null;
        WallpaperLoader.running = false;
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        idle(1000);
    }

    <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The launcher intent, as the host sends it. */
    StartActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("app1.boas", StartActivity.class.getName());
        return start(StartActivity.class, intent);
    }

    /** Launches the app and opens the main screen the start screen asks for, with its first page. */
    Activity_main_3 openMain() {
        StartActivity startActivity = launch();
        waitFor("the main screen to be asked for", () -> shadowOf(startActivity).peekNextStartedActivity() != null);
        Activity_main_3 main = start(Activity_main_3.class, shadowOf(startActivity).getNextStartedActivity());
        waitFor("the first page", () -> previews(main).size() > 0 && !loadingShown(main));
        return main;
    }

    static boolean loadingShown(Activity_main_3 main) {
        return Activity_main_3.getLoadingDialog(main) != null && Activity_main_3.getLoadingDialog(main).dialog != null
                && Activity_main_3.getLoadingDialog(main).dialog.isShowing();
    }

    /** The previews on the strip, in order. */
    static List<PreviewLayout> previews(Activity_main_3 main) {
        List<PreviewLayout> result = new ArrayList<>();
        LinearLayout container = Activity_main_3.getPanelContainer(main);
        for (int i = 0; i < container.getChildCount(); i++) {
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

    /** Turns the main looper, in its own time and in real time for the app's threads, until done. */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle(100);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(Math.min(millis, 20));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
