package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start's error paths: no network on the start screen, and a server that does not answer the first load. */
public class StartErrorPathsTest extends AppTestCase {
    private static final String ERROR = "Could not connect to the server. Check the connection and try again.";

    @Test
    public void firstLoadTriesThreeTimesThenCloseFinishesAndRetryLoadsThePage() throws Exception {
        AtomicInteger listRequests = new AtomicInteger();
        replaceServer(exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/list/")) listRequests.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
        });
        Activity_main_3 closed = startNext(launch(), Activity_main_3.class);
        waitFor("the retry/close dialog", () -> dialogWith(ERROR) != null);
        idle(1000);
        assertEquals(3, listRequests.get());
        assertTrue(previews(closed).isEmpty());
        click(dialogWith(ERROR), "Cancel");
        assertNull(dialogWith(ERROR));
        assertTrue(closed.isFinishing());

        Activity_main_3 main = startNext(launch(), Activity_main_3.class);
        waitFor("the retry/close dialog", () -> dialogWith(ERROR) != null);
        Dialog dialog = dialogWith(ERROR);
        restoreServer();
        click(dialog, "Refresh");
        waitFor("the first page", () -> previews(main).size() > 0 && !loadingShown(main));
        assertEquals(Integer.valueOf(160), previewIds(main).get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noNetworkShowsTheMessageAndOkFinishesTheStartScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity start = launch();
        waitFor("the message", () -> dialogWith(ERROR) != null);
        assertFalse(start.isFinishing());

        Dialog dialog = dialogWith(ERROR);
        click(dialog, "OK");
        assertFalse(dialog.isShowing());
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
