package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.WallpaperServer;

/** The start's error paths: no network on the start screen, and a server that does not answer the first load. */
public class StartErrorPathsTest extends AppTestCase {
    private static final String ERROR = "Could not connect to the server. Check the connection and try again.";
    private HttpServer failingHost;

    @Before
    public void stopTheStandIn() {
        if (server != null) server.stop();
        server = null;
    }

    @After
    public void stopTheFailingHost() {
        if (failingHost != null) failingHost.stop(0);
    }

    @Test
    public void firstLoadTriesThreeTimesThenRetryLoadsThePage() throws Exception {
        AtomicInteger listRequests = new AtomicInteger();
        failingHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), WallpaperServer.HTTP_PORT), 0);
        failingHost.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().startsWith("/list/")) listRequests.incrementAndGet();
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        failingHost.start();

        Activity_main_3 main = openMainScreen();
        Dialog dialog = waitForErrorDialog();
        idle(1000);
        assertEquals(3, listRequests.get());
        assertTrue(previews(main).isEmpty());

        failingHost.stop(0);
        failingHost = null;
        server = WallpaperServer.start(WallpaperServer.HTTP_PORT, WallpaperServer.HTTPS_PORT);
        button(dialog, "Refresh").performClick();
        waitFor("the first page", () -> previews(main).size() > 0 && !loadingShown(main));
        assertEquals(Integer.valueOf(160), previewIds(main).get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeOnTheErrorDialogFinishesTheMainScreen() {
        Activity_main_3 main = openMainScreen();
        Dialog dialog = waitForErrorDialog();
        button(dialog, "Cancel").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNetworkShowsTheMessageAndOkFinishesTheStartScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity start = launch();
        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(ERROR));
        assertFalse(start.isFinishing());

        button(dialog, "OK").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** The main screen the start screen opens, before its first page has loaded. */
    private Activity_main_3 openMainScreen() {
        StartActivity start = launch();
        waitFor("the main screen to be asked for", () -> shadowOf(start).peekNextStartedActivity() != null);
        return start(Activity_main_3.class, shadowOf(start).getNextStartedActivity());
    }

    private static Dialog waitForErrorDialog() {
        waitFor("the retry/close dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(ERROR));
        return ShadowDialog.getLatestDialog();
    }

    private static Button button(Dialog dialog, String label) {
        return find(dialog.getWindow().getDecorView(), label);
    }

    private static Button find(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
