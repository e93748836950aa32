package wallpapers.backgrounds.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import app1.boas.R;
import unnamed.AppConstants;
import unnamed.PreviewLayout;

public class StartJobTest extends AppTestCase {

    @Test
    public void launcherOpensTheMainScreenWithTheFirstPage() {
        StartActivity startActivity = launch();
        assertEquals(startActivity.getString(R.string.app_name), text(startActivity, R.id.m_tv_name));
        waitFor("the server to be shown", () -> startActivity.findViewById(R.id.m_tv_server_name).getVisibility() == View.VISIBLE);
        assertEquals("localhost", text(startActivity, R.id.m_tv_server_name));

        Activity_main_3 main = openMain();
        PreviewLayout first = previews(main).get(0);
        waitFor("the first image", () -> first.imageUrl != null);
        assertEquals(Integer.valueOf(160), first.getItemId());
        assertTrue(first.imageUrl, first.imageUrl.startsWith("http://localhost:8526/img/w/160_"));
        assertEquals(1, (AppConstants.isTabletXLarge ? 1 : 0) + (AppConstants.isTabletLarge ? 1 : 0)
                + (AppConstants.isTabletSmall ? 1 : 0) + (AppConstants.isPhoneSmall ? 1 : 0));
    }
}
