/*
 * Drives the main wallpaper screen under Robolectric and checks its list loads: the reload button,
 * paging with the next and prev arrows, rated periods, favourites, tags, the toolbar sliding with
 * the strip, and the rejection of malformed pages. Each test opens the screen, starts a load
 * through clickAndWait or pageOnce, and reads the result only after the loading dialog has gone,
 * so assertions see a finished strip. Results are read from two places: the previews built in the
 * visible window, and the shared static AppConstants.loadedWallpapers, which holds every item
 * fetched for the current list. The tests rely on that static list being replaced whenever a
 * different list is chosen.
 */
package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app1.boas.R;
import unnamed.AppConstants;
import unnamed.CounterItem;
import unnamed.LinkItemView;
import unnamed.PreviewLayout;
import unnamed.RatingStore;

/**
 * The list jobs of the main screen. A 1080p phone held sideways shows one
 * column, so a page holds itemSpacing*6 = 48 wallpapers and the stand-in's 60 make two pages.
 */
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MainListJobTest extends AppTestCase {

    @Test
    public void reloadButtonLeavesPopularForTheNewestFirstPage() {
        Activity_main_3 main = openMain();
        openRatingPanel(main);
        // After a 24h rating load the first preview is 120, not 160, so the reload below visibly
        // has to leave the popular order.
        clickAndWait(main, main.findViewById(R.id.m3_btn_rating_24h));
        assertEquals(Integer.valueOf(120), previewIds(main).get(0));

        clickAndWait(main, main.findViewById(R.id.m3_btn_reload));

        PreviewLayout first = previews(main).get(0);
        // ids(160, 153) is the eight ids from 160 down to 153 inclusive, which is how many
        // previews fit in the first window of the newest list.
        assertEquals(ids(160, 153), previewIds(main));
        // A preview sets imageUrl only once it asks for its image, so the check waits instead of
        // reading it straight after the load.
        waitFor("the first image to be asked for", () -> first.imageUrl != null);
        assertTrue(first.imageUrl, first.imageUrl.startsWith("http://localhost:8526/img/w/160_"));
        // The rating button's left icon going back to the plain chart shows that the period choice
        // was cleared along with the list.
        assertEquals(R.drawable.stats_bar_chart_white,
                shadowOf(((Button) main.findViewById(R.id.m3_btn_rating)).getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void nextArrowPagesRightToTheLastPageOfNewestAndPopular() {
        Activity_main_3 main = openMain();
        // Paging the newest list to its end must collect ids 160 down to 101, sixty items with
        // none skipped or repeated across the page boundary.
        assertEquals(ids(160, 101), pageRightToTheEnd(main));

        openRatingPanel(main);
        clickAndWait(main, main.findViewById(R.id.m3_btn_rating_24h));
        List<Integer> popular = pageRightToTheEnd(main);
        assertEquals(Integer.valueOf(120), popular.get(0));
        // The popular list is sorted descending before comparing, so it must hold exactly the same
        // sixty ids, only in another order.
        assertEquals(ids(160, 101), popular.stream().sorted((a, b) -> b - a).collect(Collectors.toList()));
        // Every neighbouring pair must fall by count, with equal counts broken by falling id; for
        // example counts 5 and 5 need id 130 before id 120.
        for (int i = 1; i < AppConstants.loadedWallpapers.size(); i++) {
            CounterItem prev = (CounterItem) AppConstants.loadedWallpapers.get(i - 1), item = (CounterItem) AppConstants.loadedWallpapers.get(i);
            assertTrue("ordered by likes then id", prev.count > item.count || (prev.count == item.count && prev.id > item.id));
        }
    }

    @Test
    public void aLikeOnTheLastPopularWallpaperLoadedKeepsTheNextPageWhereTheServerLeftOff() {
        Activity_main_3 main = openMain();
        openRatingPanel(main);
        clickAndWait(main, main.findViewById(R.id.m3_btn_rating_24h));
        // Index 47 is the last item of the first popular page, so liking it changes the item the
        // next page request is measured from.
        int last = ((CounterItem) AppConstants.loadedWallpapers.get(47)).id;
        while (!previewIds(main).contains(last)) pageOnce(main, Activity_main_3.getNextButton(main));
        View strip = Activity_main_3.getScrollView(main); // scrolled near its end, short of loading the next page
        // Scroll offset = content width − one screen width − dp10, which leaves the strip dp10
        // short of its end; the size check below confirms no second page has been fetched yet.
        strip.scrollTo(((ViewGroup) strip).getChildAt(0).getWidth() - AppConstants.screenWidth - AppConstants.dp10, 0);
        waitFor("the last wallpaper's preview", () -> preview(main, last).likeButton != null);
        assertEquals(48, AppConstants.loadedWallpapers.size());

        // Paging on after the like must still give all sixty ids exactly once, so the like must
        // not shift where the next popular page starts.
        preview(main, last).likeButton.performClick();
        assertEquals(ids(160, 101), pageRightToTheEnd(main).stream().sorted((a, b) -> b - a).collect(Collectors.toList()));
    }

    @Test
    public void prevArrowMovesTheWindowBackWithoutARequest() {
        Activity_main_3 main = openMain();
        Button next = Activity_main_3.getNextButton(main), prev = Activity_main_3.getPrevButton(main);
        // The prev arrow is detached in the first window and is only added to the panel container
        // once the window has moved forward.
        assertNull(prev.getParent());
        pageOnce(main, next);
        pageOnce(main, next);
        // After two steps forward, 160, the first wallpaper of the list, has left the window.
        assertFalse(previewIds(main).contains(160));
        assertEquals(Activity_main_3.getPanelContainer(main), prev.getParent());

        while (prev.getParent() != null) pageOnce(main, prev);

        assertEquals(Integer.valueOf(160), previewIds(main).get(0));
        // Still 48 after paging all the way back, so moving back only shifts the window over items
        // already loaded.
        assertEquals(48, AppConstants.loadedWallpapers.size());
    }

    @Test
    public void toolbarSlidesOutWhenScrollingRightAndBackWhenScrollingLeft() {
        prefs().edit().putInt("SETT_SHOW_INFO", 1).commit(); // no help over the strip to take the finger
        Activity_main_3 main = openMain();
        View toolbar = main.findViewById(R.id.m3_ll_left);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Dragging from x 1200 to 400 moves the finger left, which scrolls the strip to the right
        // and hides the toolbar.
        swipe(main, 1200, 400);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());

        // The opposite drag scrolls the strip back to the left, and the toolbar must be visible
        // again.
        swipe(main, 400, 1200);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void ratingPanelLoadsEachPeriodOverHttpsAndBackClosesIt() {
        // The help overlay was seen on an earlier run, so Back reaches the panel first.
        prefs().edit().putInt("SETT_SHOW_INFO", 1).commit();
        Activity_main_3 main = openMain();
        // Each row holds the period button, the id expected first in that period's list, and the
        // icon the rating button must show afterwards.
        int[][] periods = { { R.id.m3_btn_rating_24h, 120, R.drawable.stats_bar_chart_white_select_24h },
                { R.id.m3_btn_rating_7d, 133, R.drawable.stats_bar_chart_white_select_7d },
                { R.id.m3_btn_rating_30d, 140, R.drawable.stats_bar_chart_white_select_30d },
                { R.id.m3_btn_rating_366d, 105, R.drawable.stats_bar_chart_white_select_366d },
                { R.id.m3_btn_rating_all, 111, R.drawable.stats_bar_chart_white_select_all } };
        Button rating = main.findViewById(R.id.m3_btn_rating);
        for (int[] period : periods) {
            openRatingPanel(main);
            clickAndWait(main, main.findViewById(period[0]));
            // Picking a period hides the panel again, which is why every round reopens it first.
            assertEquals(View.GONE, main.findViewById(R.id.m3_ll_rating).getVisibility());
            assertEquals(Integer.valueOf(period[1]), previewIds(main).get(0));
            assertEquals(period[2], shadowOf(rating.getCompoundDrawables()[0]).getCreatedFromResId());
        }

        openRatingPanel(main);
        back(main);
        assertEquals(View.GONE, main.findViewById(R.id.m3_ll_rating).getVisibility());
        // No dialog exists after this Back, so it closed the panel rather than opening the exit
        // question.
        assertNull(Activity_main_3.getDialog(main));
    }

    @Test
    public void heartButtonLoadsTheLikedWallpapersOrAnEmptyStrip() {
        Activity_main_3 main = openMain();
        Button favorite = main.findViewById(R.id.m3_btn_favorite);

        // The heart tapped within the next arrow's 350 ms delay, whose step then finds the list emptied.
        Activity_main_3.getNextButton(main).performClick();
        favorite.performClick();
        waitFor("the page to be built", () -> !loadingShown(main));
        settle();
        // With no likes stored, the favourites list is empty and no next arrow is attached.
        assertEquals(List.of(), previewIds(main));
        assertNull(Activity_main_3.getNextButton(main).getParent());

        // addRating stores two likes and loadRatings reads them back, so the next tap on the heart
        // lists them with the higher id first.
        RatingStore.addRating(120, main);
        RatingStore.addRating(150, main);
        RatingStore.loadRatings(main);
        clickAndWait(main, favorite);
        assertEquals(List.of(150, 120), previewIds(main));
        // The heart's icon is index 1 of the compound drawables, the top one, while the toolbar
        // buttons above check index 0, the left one.
        assertEquals(R.drawable.ic_menu_heart_selected, shadowOf(favorite.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void filterOpensTheTagsAndAPickLoadsTheListOfThatTag() {
        Activity_main_3 main = openMain();
        // With loadedTags emptied, the tags screen must fetch the tag list itself before any rows
        // appear.
        AppConstants.loadedTags.clear(); // as on an open before the start-up tag load has answered
        TagsActivity tags = openTags(main);
        LinearLayout rows = tags.findViewById(R.id.tag_ll_main);
        waitFor("the tag list", () -> rows.getChildCount() > 0);
        assertEquals(List.of(3, 2, 4, 1), tagIds(tagRows(rows))); // Abstract, City, Colors, Nature

        // row() looks up a row by its link id, not by its position, so the 1 here is a tag id.
        LinkItemView nature = row(tagRows(rows), 1);
        nature.performClick();
        assertEquals(List.of(1, 13, 11, 12), tagIds(children(rows))); // All, Forest, Mountains, Sea
        // A second click collapses the group, and its rows are removed only after they fade out,
        // hence the wait below.
        nature.performClick();
        waitFor("the group to collapse", () -> children(rows).isEmpty());
        nature.performClick();
        // A third click opens the group again, and picking child 12 must finish the tags screen
        // and start that tag's load.
        row(children(rows), 12).performClick();

        assertTrue(tags.isFinishing());
        waitFor("the Sea list", () -> !loadingShown(main) && previews(main).size() > 0);
        // The tag list holds only these eight ids, so the whole list fits in one window.
        assertEquals(List.of(157, 156, 152, 151, 150, 147, 146, 142), previewIds(main));
        assertEquals(R.drawable.ic_menu_filter_white_select,
                shadowOf(((Button) main.findViewById(R.id.m3_btn_filter)).getCompoundDrawables()[0]).getCreatedFromResId());

        TagsActivity again = openTags(main);
        LinearLayout rowsAgain = again.findViewById(R.id.tag_ll_main);
        // The reopened tags screen marks the picked child with the selected background.
        assertEquals(R.drawable.ic_menu_panel_tag_sel_0, shadowOf(row(children(rowsAgain), 12).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aTagPickedAfterTheMainScreenWasBuiltAgainLoadsOnTheNewScreen() {
        // Built with its own controller so the screen can be recreated while the tags screen is
        // still open.
        ActivityController<Activity_main_3> controller = Robolectric.buildActivity(Activity_main_3.class, started(launch())).setup();
        waitFor("the first page", () -> previews(controller.get()).size() > 0 && !loadingShown(controller.get()));
        TagsActivity tags = openTags(controller.get());
        controller.recreate(); // as the system does when the device is turned
        Activity_main_3 main = controller.get();
        waitFor("the page again", () -> previews(main).size() > 0 && !loadingShown(main));

        LinearLayout rows = tags.findViewById(R.id.tag_ll_main);
        // The pick is made in the tags screen opened before the recreate, and the recreated main
        // screen must still load it.
        row(tagRows(rows), 1).performClick();
        row(children(rows), 12).performClick();
        // The next page may join the strip before the dialog closes: the Sea list leads it.
        waitFor("the Sea list", () -> !loadingShown(main) && previewIds(main).size() >= 8);
        // Only the first eight are compared, because later pages may already have been appended
        // after them.
        assertEquals(List.of(157, 156, 152, 151, 150, 147, 146, 142), previewIds(main).subList(0, 8));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageMissingIdUrlOrFrmIsAnErrorAndNothingOfItIsShown() throws Exception {
        // The good item has every field; each bad item lacks one of id, url and frm in turn.
        String good = "{\"id\":160,\"url\":\"w/160_\",\"frm\":\"png\",\"rat\":0,\"k\":0}";
        String[] bad = { "{\"url\":\"w/159_\",\"frm\":\"jpg\"}", "{\"id\":159,\"frm\":\"jpg\"}", "{\"id\":159,\"url\":\"w/159_\"}" };
        // The lambda can only capture effectively final values, so the page body is swapped
        // through this holder between rounds.
        AtomicReference<String> page = new AtomicReference<>("[" + good + "," + bad[0] + "]");
        replaceServer(exchange -> {
            byte[] body = page.get().getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count of the body, which is what the response
            // stream receives.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        });
        Activity_main_3 main = startNext(launch(), Activity_main_3.class);
        String error = main.getString(R.string.error_connecting_to_server_2);
        for (int i = 0; i < bad.length; i++) {
            page.set("[" + good + "," + bad[i] + "]");
            // From the second round on, Refresh in the previous error dialog starts the next
            // request, which gets the new page.
            if (i > 0) click(dialogWith(error), main.getString(R.string.refresh));
            waitFor("the error dialog", () -> dialogWith(error) != null && !loadingShown(main));
            // The good item is not shown either, so a single malformed item rejects the whole
            // page.
            assertEquals(List.of(), previewIds(main));
        }
    }

    // --- small helpers -----------------------------------------------------------------------

    private static List<Integer> ids(int from, int to) {
        // Counts down from `from` while i >= to, so ids(160, 153) gives [160, 159, …, 153]; when
        // from < to the list is empty.
        return IntStream.iterate(from, i -> i >= to, i -> i - 1).boxed().collect(Collectors.toList());
    }

    /** Clicks a toolbar button that starts a load, and waits until its page is built. */
    private static void clickAndWait(Activity_main_3 main, View button) {
        // Pending UI work is run first, so the loading dialog checked below can only come from
        // this click.
        settle();
        button.performClick();
        // The dialog must show straight after the click, so a button that starts no load fails
        // here instead of passing on the old strip.
        assertTrue("the loading dialog shows", loadingShown(main));
        waitFor("the page to be built", () -> !loadingShown(main));
    }

    /** Taps an arrow at the end of the strip and waits until the window moved or a page came. */
    private static void pageOnce(Activity_main_3 main, Button arrow) {
        settle();
        arrow.performClick();
        // Waiting for both the arrow's tag to clear and the loading dialog to close covers both
        // outcomes: a window move, or a page fetch.
        waitFor("the arrow to be handled", () -> arrow.getTag() == null && !loadingShown(main));
    }

    /** Taps the next arrow until it is gone; returns the loaded ids. */
    private static List<Integer> pageRightToTheEnd(Activity_main_3 main) {
        Button next = Activity_main_3.getNextButton(main);
        // Stops once the next arrow is detached; the cap of 30 taps turns a never-ending list into
        // a failure rather than a hang.
        for (int taps = 0; next.getParent() != null; taps++) {
            assertTrue("the next arrow goes away on the last page", taps < 30);
            pageOnce(main, next);
        }
        // The last loaded item must also be the last preview shown, proving the window really
        // reached the end of the list.
        assertEquals(Integer.valueOf(((CounterItem) AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).id),
                previewIds(main).get(previewIds(main).size() - 1));
        List<Integer> ids = new ArrayList<>();
        for (Object item : AppConstants.loadedWallpapers) ids.add(((CounterItem) item).id);
        return ids;
    }

    private static void openRatingPanel(Activity_main_3 main) {
        main.findViewById(R.id.m3_btn_rating).performClick();
        // The panel is shown asynchronously, so the method waits for it to become visible before
        // returning.
        waitFor("the rating panel", () -> main.findViewById(R.id.m3_ll_rating).getVisibility() == View.VISIBLE);
    }

    /** One finger dragged along the strip from fromX to toX. */
    private static void swipe(Activity_main_3 main, int fromX, int toX) {
        touch(main, MotionEvent.ACTION_DOWN, fromX, 300);
        drag(main, fromX, 300, toX, 300);
        touch(main, MotionEvent.ACTION_UP, toX, 300);
        // Idling 600 ms lets the toolbar finish sliding before its visibility is read.
        idle(600);
    }

    private TagsActivity openTags(Activity_main_3 main) {
        main.findViewById(R.id.m3_btn_filter).performClick();
        // startNext returns the TagsActivity that the filter click started.
        return startNext(main, TagsActivity.class);
    }

    /** The rows of the expanded groups; a collapsed group is emptied when it has faded out. */
    private static List<LinkItemView> children(LinearLayout rows) {
        List<LinkItemView> views = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View group = rows.getChildAt(i);
            // Heading rows are LinkItemViews and are skipped; only nested LinearLayouts hold the
            // rows of expanded groups.
            if (group instanceof LinkItemView || !(group instanceof LinearLayout)) continue;
            for (int j = 0; j < ((LinearLayout) group).getChildCount(); j++) views.add((LinkItemView) ((LinearLayout) group).getChildAt(j));
        }
        return views;
    }

    private static LinkItemView row(List<LinkItemView> views, int tagId) {
        // A missing id fails with an AssertionError naming it, so a lookup miss shows as a test
        // failure.
        return views.stream().filter(v -> v.getLinkId() == tagId).findFirst().orElseThrow(() -> new AssertionError("no row " + tagId));
    }
}
