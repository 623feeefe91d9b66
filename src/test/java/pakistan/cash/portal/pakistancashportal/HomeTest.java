/*
 * Checks the simple screens: each home button starts its own screen, the announcement screen shows
 * appsetting's msg, and startappexg inflates a layout whose root is a LinearLayout.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;

public class HomeTest extends AppHarness {
    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity home = open(MainActivity.class);
        click(home, R.id.btnBumperPrice);
        // started() removes each intent from the queue, so every check sees only the click just
        // made.
        assertEquals(BumperPrice.class.getName(), started(home));
        click(home, R.id.btnWithdraw);
        assertEquals(Withdraw.class.getName(), started(home));
        click(home, R.id.btnMyProfile);
        assertEquals(MyProfile.class.getName(), started(home));
        click(home, R.id.btnAnnouncement);
        assertEquals(annocument.class.getName(), started(home));
    }

    @Test
    public void announcementShowsTheServersMessage() {
        setting.setMsg("Eid bonus this week");
        put("appsetting", setting);
        // The message is published before the screen opens, so the screen shows it on load.
        assertEquals("Eid bonus this week", text(open(annocument.class), R.id.txtmsg));
    }

    @Test
    public void startAppScreenOpensOnItsLayout() {
        ViewGroup content = (ViewGroup) open(startappexg.class).findViewById(android.R.id.content);
        // The first child of the content frame is the inflated layout's root.
        assertEquals(LinearLayout.class, content.getChildAt(0).getClass());
    }
}
