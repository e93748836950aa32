/*
 * Starts the app through its launcher intent against the local WallpaperServer and prints the
 * start screen's four text views by resource name. It then opens the main screen the start screen
 * asked for, waits for its first page and the first preview's image request, and prints every
 * preview's wallpaper id with its image URL.
 */
package wallpapers.backgrounds.lite;

import android.content.Intent;

import org.junit.Test;

import app1.boas.R;
import unnamed.PreviewLayout;

/**
 * The README's start command, not a test of a job: starts the program as its host does (the
 * stand-in server, then the launcher intent) and prints what each screen shows.
 * Run: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void run() {
        StartActivity start = launch();
        Intent mainScreen = started(start);
        System.out.println("== Start screen (StartActivity)");
        for (int id : new int[] { R.id.m_tv_name, R.id.m_tv_author, R.id.m_tv_connecting, R.id.m_tv_server_name }) {
            System.out.println("  " + start.getResources().getResourceEntryName(id) + ": " + text(start, id));
        }

        Activity_main_3 main = start(Activity_main_3.class, mainScreen);
        // A page counts as built only when previews exist and the loading dialog has closed.
        waitFor("the first page", () -> previews(main).size() > 0 && !loadingShown(main));
        waitFor("the first preview's image", () -> previews(main).get(0).imageUrl != null);
        System.out.println("== Main screen (Activity_main_3): " + previews(main).size() + " previews");
        for (PreviewLayout preview : previews(main)) {
            System.out.println("  wallpaper " + preview.getItemId() + "  " + (preview.imageUrl == null ? "(image not asked for yet)" : preview.imageUrl));
        }
    }
}
