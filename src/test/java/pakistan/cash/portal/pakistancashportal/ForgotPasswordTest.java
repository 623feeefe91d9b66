/*
 * Checks the forgot-password form. A request with a matching name and a known number costs 300
 * coins, files a node under forgotpassword/<number> and shows txtInfo, leaving the password and
 * withdrawal date alone. An unknown number or a different name is refused with nothing charged or
 * filed.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.withdrawhelp;

public class ForgotPasswordTest extends AppHarness {
    /**
     * Opens a fresh form each call, so no earlier input carries over.
     */
    ForgotPassword ask(String name, String number) {
        ForgotPassword screen = open(ForgotPassword.class);
        type(screen, R.id.txtName, name);
        type(screen, R.id.txtNo, number);
        click(screen, R.id.btnfpass);
        return screen;
    }

    @Test
    public void requestCosts300PointsAndIsFiled() {
        account("Active", 500);
        ForgotPassword screen = ask("Ali", NUMBER);
        Profile account = get("accounts/" + NUMBER, Profile.class);
        // 500 - 300 = 200.
        assertEquals(200, account.getPoints());
        // Filing a request must not change the password or the withdrawal date.
        assertEquals(PASS, account.getPass());
        assertEquals("start", account.getLastwithdrawdate());
        assertEquals(NUMBER, get("forgotpassword/" + NUMBER, withdrawhelp.class).getMobile());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtInfo).getVisibility());
    }

    @Test
    public void unknownNumberOrAnotherNameIsRefused() {
        // The server was wiped before the test, so this number is unknown.
        ask("Ali", NUMBER);
        assertEquals("This number is not register please Sign Up", toast());
        assertNull(get("forgotpassword/" + NUMBER, withdrawhelp.class));

        account("Active", 500);
        ForgotPassword screen = ask("Bilal", NUMBER);
        assertEquals("Name not match", error(screen, R.id.txtName));
        // A refused request must not take the 300 coins.
        assertEquals(500, get("accounts/" + NUMBER, Profile.class).getPoints());
        assertNull(get("forgotpassword/" + NUMBER, withdrawhelp.class));
    }
}
