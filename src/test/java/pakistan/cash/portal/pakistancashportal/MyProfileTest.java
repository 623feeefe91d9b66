/*
 * After a login with 40 coins, checks that the profile screen fills in the saved name, password
 * and number. Saving writes a new name and password to preferences and to the account while
 * keeping points, network and status. A blank name is refused and changes nothing.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import pakistan.cash.portal.pakistancashportal.helper.Profile;

public class MyProfileTest extends AppHarness {
    MyProfile screen;

    @Before
    public void openAfterLogin() {
        loggedIn(40);
        screen = open(MyProfile.class);
    }

    @Test
    public void newNameAndPasswordAreSaved() {
        // The fields are filled from what login saved.
        assertEquals("Ali", text(screen, R.id.txtName));
        assertEquals(PASS, text(screen, R.id.txtpropass));
        assertEquals(NUMBER, text(screen, R.id.txtnum));
        type(screen, R.id.txtName, "Ali Khan");
        type(screen, R.id.txtpropass, "newpass");
        click(screen, R.id.btnSave);
        assertEquals("Ali Khan", pref("name.txt"));
        assertEquals("newpass", pref("pass.txt"));
        Profile account = get("accounts/" + NUMBER, Profile.class);
        assertEquals("Ali Khan", account.getName());
        assertEquals("newpass", account.getPass());
        // Saving must rewrite only name and password; the other fields have to survive.
        assertEquals(40, account.getPoints());
        assertEquals("Zong", account.getNetwork());
        assertEquals("Active", account.getStatus());
    }

    @Test
    public void emptyNameIsRefused() {
        // A single space counts as empty, so the name is expected to be trimmed before the check.
        type(screen, R.id.txtName, " ");
        click(screen, R.id.btnSave);
        assertEquals("Name not be empty!", error(screen, R.id.txtName));
        // Neither the local copy nor the server may change on a refused save.
        assertEquals("Ali", pref("name.txt"));
        assertEquals("Ali", get("accounts/" + NUMBER, Profile.class).getName());
    }
}
