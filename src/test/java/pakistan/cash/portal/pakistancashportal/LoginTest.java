/*
 * Drives the launcher login screen through success and each refusal. A good login starts
 * MainActivity, saves the account into preferences and marks loginstatus; it also works from an
 * unregistered device or with a spaced number. Empty fields, a wrong password, a deactivated
 * account, a device of another number, closed login and a blocked device are each refused with
 * their own message, and no screen is started.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import org.junit.Test;

import pakistan.cash.portal.pakistancashportal.helper.appsetup;
import pakistan.cash.portal.pakistancashportal.helper.onlinestatus;

public class LoginTest extends AppHarness {
    @Test
    public void loginOpensHomeAndSavesTheAccount() {
        // loggedIn also asserts that MainActivity was started.
        loggedIn(70);
        assertEquals("login", pref("account.txt"));
        assertEquals("Ali", pref("name.txt"));
        assertEquals(NUMBER, pref("mobile.txt"));
        assertEquals("Zong", pref("network.txt"));
        // Points and spins are saved as text, so 70 is stored as "70" and 15 as "15".
        assertEquals("70", pref("points.txt"));
        assertEquals("15", pref("remainspin.txt"));
        assertEquals("yes", get("loginstatus/" + NUMBER, appsetup.class).getLoginsatus());
    }

    @Test
    public void newDeviceOrSpacedNumberStillLogsIn() {
        account("Active", 0);
        // Removing the device node makes this device look new; login has to register it to NUMBER.
        put("deviceid/" + DEVICE, null);
        assertEquals(MainActivity.class.getName(), started(login(NUMBER, PASS)));
        assertEquals(NUMBER, get("deviceid/" + DEVICE, onlinestatus.class).getMobile());
        // The spaces are expected to be trimmed before lookup, so the same account is found.
        assertEquals(MainActivity.class.getName(), started(login(" " + NUMBER + " ", PASS)));
    }

    @Test
    public void emptyFieldsGetTheirErrors() {
        // One press must set both errors, not stop at the first.
        LoginScreen screen = login("", "");
        assertEquals("Please enter your mobile no", error(screen, R.id.txtNo));
        assertEquals("Please enter your password", error(screen, R.id.txtPass));
    }

    @Test
    public void wrongPasswordOrDeactivatedAccountIsRefused() {
        account("Active", 0);
        LoginScreen screen = login(NUMBER, "wrong");
        assertEquals("Password not match", error(screen, R.id.txtPass));
        // Null means no screen was started.
        assertNull(started(screen));

        // The password is right this time, so only the "deactive" status can refuse it.
        account("deactive", 0);
        screen = login(NUMBER, PASS);
        assertEquals("Your account is deactivated!", toast());
        assertNull(started(screen));
    }

    @Test
    public void deviceOfAnotherNumberIsRefused() {
        account("Active", 0);
        // The device is now registered to another number, and the dialog should name that number
        // and its owner.
        device("03009999999");
        assertNull(started(login(NUMBER, PASS)));
        assertTrue(dialog().contains("already register with this user Name : Ali and number : 03009999999"));
    }

    @Test
    public void loginClosedByTheServerIsRefused() {
        account("Active", 0);
        // Changed before login() publishes it, so the screen sees "no".
        setting.setLoginallow("no");
        assertNull(started(login(NUMBER, PASS)));
        assertTrue(dialog().contains("our IT system not work properly"));
    }

    @Test
    public void blockedDeviceIsToldAtStart() {
        onlinestatus blocked = new onlinestatus();
        blocked.setDeviceid(DEVICE);
        // Opening the screen alone must show the dialog, without any login attempt.
        put("blockeddevice/" + DEVICE, blocked);
        open(LoginScreen.class);
        assertTrue(dialog().contains("Your device is blocked"));
    }

    @Test
    public void showPasswordBoxShowsThePassword() {
        LoginScreen screen = open(LoginScreen.class);
        // Checking the box switches the field to HideReturnsTransformationMethod, which shows
        // plain text.
        click(screen, R.id.cbshowpass);
        EditText pass = (EditText) screen.findViewById(R.id.txtPass);
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }
}
