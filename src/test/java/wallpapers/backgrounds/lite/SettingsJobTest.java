package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app1.boas.R;
import unnamed.CardItemView;

public class SettingsJobTest extends AppTestCase {

    @Test
    public void gearOpensTheSettingsScreenAndBackClosesIt() {
        prefs().edit().putBoolean("donale_5", true).putBoolean("donale_15", true).commit();
        Activity_main_3 main = openMain();

        InfoActivity info = openSettings(main);
        assertEquals("Wallpapers & Backgrounds v5.6", text(info, R.id.infoTextInfoStarted));
        assertEquals("Donated: 20$", text(info, R.id.info_tv_donated));
        for (int id : new int[]{R.id.i_btn_language, R.id.infoButtonRating, R.id.info_btn_donate, R.id.i_btn_help, R.id.info_btn_private_policy}) {
            assertEquals(View.VISIBLE, info.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, info.findViewById(R.id.infoButtonInstall).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.info_btn_buy_ad).getVisibility());
        assertEquals(R.drawable.ic_menu_donate_new, donateIcon(info));
        assertTrue(prefs().getBoolean("SETT_SHOW_NEW_FUNCTION_1", false));

        back(info);
        assertTrue(info.isFinishing());
        assertEquals(R.drawable.ic_menu_donate, donateIcon(openSettings(main)));
    }

    @Test
    public void firstRunAndHelpOnTheSettingsScreenShowTheThreeHintPagesStepByStep() {
        Activity_main_3 main = openMain();
        waitFor("the first hint page", () -> hintTexts(main).contains("Settings"));
        assertTrue(hintTexts(main).contains("Favourite pictures"));

        back(main);
        assertTrue(hintTexts(main).contains("Press and hold an image for 1 second to show the menu"));
        assertFalse(hintTexts(main).contains("Settings"));

        arrow(main).performClick();
        assertTrue(hintTexts(main).contains("Tap an image to enlarge it"));
        arrow(main).performClick();
        assertFalse(hintTexts(main).contains("Tap an image to enlarge it"));
        assertEquals(1, prefs().getInt("SETT_SHOW_INFO", 0));

        InfoActivity info = openSettings(main);
        info.findViewById(R.id.i_btn_help).performClick();
        assertTrue(info.isFinishing());
        assertEquals(2, prefs().getInt("SETT_SHOW_INFO", 0));
        returnTo(main);
        assertTrue(hintTexts(main).contains("Settings"));
        assertEquals(1, prefs().getInt("SETT_SHOW_INFO", 0));
    }

    @Test
    public void languageDialogRelabelsTheScreens() {
        prefs().edit().putInt("SETT_LANGUAGE", 20).commit();
        Activity_main_3 main = openMain();
        InfoActivity info = openSettings(main);
        info.findViewById(R.id.i_btn_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.vcn_ll_main);
        assertEquals(28, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            CardItemView row = (CardItemView) rows.getChildAt(i);
            assertNotNull(((ImageView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getDrawable());
        }
        assertEquals(R.drawable.ic_menu_panel_tag_sel_0, shadowOf(languageRow(rows, 20).getBackground()).getCreatedFromResId());
        ScrollView scroll = dialog.findViewById(R.id.vcn_sv_main);
        waitFor("the list to scroll to Suomi", () -> scroll.getScrollY() > 0);

        languageRow(rows, 14).performClick();
        assertEquals("עזרה", text(info, R.id.i_btn_help));
        chooseLanguage(info, 0);
        assertEquals("Help", text(info, R.id.i_btn_help));
        chooseLanguage(info, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, prefs().getInt("SETT_LANGUAGE", 0));
        assertEquals("Помощь", text(info, R.id.i_btn_help));
        assertEquals("Политика конфиденциальности", text(info, R.id.info_btn_private_policy));

        info.findViewById(R.id.i_btn_help).performClick();
        returnTo(main);
        assertEquals("ru", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(hintTexts(main).contains("Настройки"));
        main.findViewById(R.id.m3_btn_filter).performClick();
        TagsActivity tags = startNext(main, TagsActivity.class);
        waitFor("the Russian tag titles", () -> texts(tags.getWindow().getDecorView()).contains("Природа"));
    }

    @Test
    public void rateTheAppStoresTheFlagAndOpensTheStorePage() {
        InfoActivity info = start(InfoActivity.class, new Intent());
        info.findViewById(R.id.infoButtonRating).performClick();
        assertTrue(prefs().getBoolean("SETT_RATE_ALREADY", false));
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app1.boas", store.getDataString());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        InfoActivity info = start(InfoActivity.class, new Intent());
        info.findViewById(R.id.info_btn_private_policy).performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost:8526/privacy.html", page.getDataString());
    }

    private InfoActivity openSettings(Activity_main_3 main) {
        main.findViewById(R.id.m3_btn_info).performClick();
        return startNext(main, InfoActivity.class);
    }

    /** Picks the language with this code in the settings screen's language dialog. */
    private static void chooseLanguage(InfoActivity info, int code) {
        info.findViewById(R.id.i_btn_language).performClick();
        languageRow(ShadowDialog.getLatestDialog().findViewById(R.id.vcn_ll_main), code).performClick();
    }

    private static CardItemView languageRow(LinearLayout rows, int code) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Integer.valueOf(code).equals(rows.getChildAt(i).getTag())) return (CardItemView) rows.getChildAt(i);
        }
        throw new AssertionError("no row for language " + code);
    }

    private static int donateIcon(InfoActivity info) {
        Button donate = info.findViewById(R.id.info_btn_donate);
        return shadowOf(donate.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** The arrow button of the hint page on top of the main screen. */
    private static Button arrow(Activity_main_3 main) {
        RelativeLayout screen = Activity_main_3.getBackgroundLayout(main);
        for (View view : views(screen.getChildAt(screen.getChildCount() - 1))) {
            if (view instanceof Button) return (Button) view;
        }
        throw new AssertionError("no hint page showing");
    }

    private static List<String> hintTexts(Activity_main_3 main) {
        return texts(Activity_main_3.getBackgroundLayout(main));
    }
}
