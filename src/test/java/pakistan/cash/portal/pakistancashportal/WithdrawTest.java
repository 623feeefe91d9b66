/*
 * Covers the withdrawal screen after a login with 500 coins, a 300 minimum and the published info
 * and message. A valid request lowers the coins locally, on screen and on the server. It records
 * the amount and the day, then files a child under withdraw/<number> with the amount, the chosen
 * method and the date. Each later request is kept with its own method. An empty amount, an amount
 * below the minimum or above the balance, and a missing method are each refused without filing
 * anything.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.withdrawhelp;

public class WithdrawTest extends AppHarness {
    Withdraw screen;

    @Before
    public void openAfterLogin() {
        // Published by loggedIn, so the screen opened next shows these values.
        setting.setMinmumwithdraw(300);
        setting.setWithdrawinfo("Rs 30");
        setting.setWithdrawmsg("Paid within 24 hours");
        loggedIn(500);
        screen = open(Withdraw.class);
    }

    /**
     * Method is a radio button id, or 0 to leave the current choice as it is; the choice stays for
     * later calls on the same screen.
     */
    void withdraw(String coins, int method) {
        type(screen, R.id.txtWithdrawVal, coins);
        if (method != 0) {
            click(screen, method);
        }
        click(screen, R.id.btnWithdraw);
    }

    @Test
    public void withdrawalLowersTheCoinsAndFilesTheRequest() {
        assertEquals("My Total COINS :500", text(screen, R.id.txtCurrentpoints));
        // The minimum and the info text are joined, so 300 and "Rs 30" give "300 = Rs 30".
        assertEquals("Minimum Withdraw COINS : 300 = Rs 30", text(screen, R.id.txtminWithdarw));
        assertEquals("Paid within 24 hours", text(screen, R.id.txtwithdrawMsg));
        withdraw("300", R.id.rbeasypesa);
        // 500 - 300 = 200.
        assertEquals("200", pref("points.txt"));
        assertEquals("My Total COINS :200", text(screen, R.id.txtCurrentpoints));
        Profile account = get("accounts/" + NUMBER, Profile.class);
        assertEquals(200, account.getPoints());
        assertEquals(300, account.getLastwithdraw());
        // Same pattern as the stored date: day and month have no leading zeros.
        String today = new SimpleDateFormat("d-M-yyyy").format(new Date());
        assertEquals(today, account.getLastwithdrawdate());
        assertEquals(today, pref("lwithdrawdate.txt"));
        // Requests are child nodes under withdraw/NUMBER, one per withdrawal, so the first child
        // is read.
        withdrawhelp request = children("withdraw/" + NUMBER, withdrawhelp.class).get(0);
        assertEquals("300", request.getAmount());
        assertEquals("Easy Paisa", request.getType());
        assertEquals(today, request.getDate());

        // 200 left is below the 300 minimum, so this is refused and the coins stay.
        withdraw("300", 0);
        assertEquals("Your must be reach 300 COINS to withdraw!", toast());
        assertEquals("200", pref("points.txt"));
    }

    @Test
    public void eachRequestIsKeptWithTheMethodChosenLast() {
        setting.setMinmumwithdraw(200);
        put("appsetting", setting);
        // Reopened after publishing, so the new 200 minimum is in force.
        screen = open(Withdraw.class);
        withdraw("200", R.id.rbload);
        // 500 - 200 = 300 left, so 250 is allowed, leaving 50.
        withdraw("250", R.id.rbeasypesa);
        List<String> requests = new ArrayList<>();
        for (withdrawhelp request : children("withdraw/" + NUMBER, withdrawhelp.class)) {
            requests.add(request.getAmount() + " " + request.getType());
        }
        // Children come back in key order, each with the method chosen for it.
        assertEquals(Arrays.asList("200 Mobile Balance", "250 Easy Paisa"), requests);
        assertEquals(50, get("accounts/" + NUMBER, Profile.class).getPoints());
    }

    @Test
    public void invalidRequestsAreRefused() {
        withdraw("", 0);
        assertEquals("Please enter COINS!", error(screen, R.id.txtWithdrawVal));
        // One below the minimum of 300.
        withdraw("299", R.id.rbload);
        assertEquals("Sorry, Minimum withdraw COINS is 300!", toast());
        // One above the 500 balance; rbload is still chosen from the call before, so only the
        // amount refuses it.
        withdraw("501", 0);
        assertEquals("Sorry, you have only 500 COINS!", toast());
        assertEquals("500", pref("points.txt"));
        assertNull(get("withdraw/" + NUMBER, withdrawhelp.class));

        // A fresh screen has no method chosen, unlike the one above, where rbload was clicked.
        screen = open(Withdraw.class);
        withdraw("300", 0);
        assertEquals("Please choose withdraw method!", toast());
        assertNull(get("withdraw/" + NUMBER, withdrawhelp.class));
    }
}
