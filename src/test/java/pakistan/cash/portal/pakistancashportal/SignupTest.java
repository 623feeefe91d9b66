/*
 * Fills and submits the sign-up form. A valid form creates the account with 0 coins and 15 spins,
 * registers the device and files the referral under referuser/<referrer>/<new>. A second sign-up
 * adds a referral next to the first. A spaced number is stored trimmed. A missing network, a bad
 * referral, closed login and an existing number each stop the form before anything is written. The
 * help link opens help, whose text mentions the 300-coin cost once.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import java.util.ArrayList;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.appsetup;
import pakistan.cash.portal.pakistancashportal.helper.onlinestatus;

public class SignupTest extends AppHarness {
    /**
     * NEW signs up; REFERRER is typed as its referral.
     */
    static final String NEW = "03111111111", REFERRER = "03222222222";

    /** Opens sign-up with appsetting published, fills the form and presses Sign up. */
    signupScreen signUp(String number, int network, String refer) {
        // Published first, because loginallow also decides whether sign-up is open.
        put("appsetting", setting);
        signupScreen screen = open(signupScreen.class);
        type(screen, R.id.txtName, "Sara");
        type(screen, R.id.txtNo, number);
        ((Spinner) screen.findViewById(R.id.txtNetwork)).setSelection(network);
        type(screen, R.id.txtpass, "pw1");
        // An empty string means no referral; "123" is expected to fail as a number.
        type(screen, R.id.txtrefer, refer);
        click(screen, R.id.btnSignup);
        return screen;
    }

    @Test
    public void signUpCreatesTheAccountDeviceAndReferral() {
        signUp(NEW, 2, REFERRER);
        Profile account = get("accounts/" + NEW, Profile.class);
        assertEquals("Sara", account.getName());
        assertEquals("Telenor", account.getNetwork());
        assertEquals("pw1", account.getPass());
        assertEquals("Active", account.getStatus());
        assertEquals(0, account.getPoints());
        assertEquals(15, account.getRemaingspin());
        assertEquals(NEW, get("deviceid/" + DEVICE, onlinestatus.class).getMobile());
        // Keyed by referrer, then new user, so one referrer can gather many entries.
        appsetup referral = get("referuser/" + REFERRER + "/" + NEW, appsetup.class);
        assertEquals(REFERRER, referral.getOldUser());
        assertEquals(NEW, referral.getNewUser());
        assertEquals("Account Created Successfully", toast());

        // Clears the device registration before a second sign-up from the same DEVICE.
        put("deviceid/" + DEVICE, null);
        signUp("03333333333", 1, REFERRER);
        // The first referral is still there: the second is added beside it, not in place of it.
        assertEquals(NEW, get("referuser/" + REFERRER + "/" + NEW, appsetup.class).getNewUser());
        assertEquals("03333333333", get("referuser/" + REFERRER + "/03333333333", appsetup.class).getNewUser());
    }

    @Test
    public void spacedNumberIsSavedTrimmedOnce() {
        signUp(" " + NEW + " ", 1, "");
        assertEquals("Account Created Successfully", toast());
        // Both the account key and its mobile field use the trimmed number.
        assertEquals(NEW, get("accounts/" + NEW, Profile.class).getMobile());
        assertEquals(NEW, get("deviceid/" + DEVICE, onlinestatus.class).getMobile());
    }

    @Test
    public void formErrorsWriteNothing() {
        // After each refused form, accounts/NEW must still be absent.
        signUp(NEW, 0, "");
        assertEquals("Please select your sim network!", toast());
        assertNull(get("accounts/" + NEW, Profile.class));

        signupScreen screen = signUp(NEW, 1, "123");
        assertEquals("Please enter valid number!", error(screen, R.id.txtrefer));
        assertNull(get("accounts/" + NEW, Profile.class));

        // loginallow "no" also closes sign-up, with its own toast.
        setting.setLoginallow("no");
        signUp(NEW, 1, "");
        assertEquals("server busy please try it later", toast());
        assertNull(get("accounts/" + NEW, Profile.class));
    }

    @Test
    public void registeredNumberIsRefused() {
        Profile existing = new Profile();
        existing.setMobile(NEW);
        existing.setName("First");
        // The existing account has only a name and mobile; sign-up must leave it as it is.
        put("accounts/" + NEW, existing);
        signUp(NEW, 1, "");
        assertEquals("Already Register with this Number", toast());
        assertEquals("First", get("accounts/" + NEW, Profile.class).getName());
    }

    @Test
    public void helpLinkOpensHelp() {
        signupScreen screen = open(signupScreen.class);
        click(screen, R.id.txthelp);
        assertEquals(help.class.getName(), started(screen));
        help page = open(help.class);
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches any text containing the phrase, ignoring case; exactly one
        // view must match.
        page.getWindow().getDecorView().findViewsWithText(shown, "costs 300 COINS", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
