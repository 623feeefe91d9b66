/*
 * Covers the bonus screen's three buttons: a button pays only when appsetting holds a code that
 * differs from the one saved locally, and the same code never pays twice. After login saves d1, f1
 * and x1, the tests publish new codes while the screen stays open. They check that daily pays 5,
 * free pays 10 and double pays 8, on the server and in preferences alike, and that no network
 * gives a toast.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;

import pakistan.cash.portal.pakistancashportal.helper.Profile;

public class BumperPriceTest extends AppHarness {
    BumperPrice screen;

    @Before
    public void openAfterLogin() {
        // These codes are saved by login, so at first no button should pay.
        setting.setDailypoints("d1");
        setting.setFreepoints("f1");
        setting.setDoublepoints("x1");
        loggedIn(100);
        screen = open(BumperPrice.class);
    }

    int points() {
        // Cross-checks the local copy against the server, so a payout written to only one side
        // fails.
        assertEquals(pref("points.txt"), String.valueOf(get("accounts/" + NUMBER, Profile.class).getPoints()));
        return Integer.parseInt(pref("points.txt"));
    }

    @Test
    public void dailyCheckPaysOncePerCode() {
        assertEquals("d1", pref("dailypoints.txt"));
        click(screen, R.id.btnDailyCheck);
        assertEquals("Please come tomorrow...", toast());
        assertEquals("100", pref("points.txt"));

        setting.setDailypoints("d2");
        // The screen is not reopened, so the new code has to reach it while it is open.
        put("appsetting", setting);
        click(screen, R.id.btnDailyCheck);
        // 100 + 5 = 105; pressing again with the same d2 pays nothing.
        assertEquals(105, points());
        click(screen, R.id.btnDailyCheck);
        assertEquals("Please come tomorrow...", toast());
        assertEquals(105, points());
    }

    @Test
    public void freeAndDoublePointsPayOnANewCode() {
        setting.setFreepoints("f2");
        setting.setDoublepoints("x2");
        put("appsetting", setting);
        click(screen, R.id.btnFreePoints);
        // 100 + 10 = 110.
        assertEquals(110, points());
        click(screen, R.id.btndoublepoints);
        // 110 + 8 = 118; pressing again with the same x2 leaves 118.
        assertEquals(118, points());
        click(screen, R.id.btndoublepoints);
        assertEquals(118, points());
    }

    @Test
    public void offlineIsTold() {
        // Setting a null active network makes the screen see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screen, R.id.btnDailyCheck);
        assertEquals("Internet Connection failed!", toast());
    }
}
