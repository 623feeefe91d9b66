/*
 * Base for every screen test. Before each test, emptyServer wipes the database, fixes ANDROID_ID
 * and reopens login. Writes go through the older Firebase client, addressed by the app's URL.
 * Reads go through FirebaseDatabase with a single-value listener, and idle() drains the main
 * looper so callbacks have landed before anything is asserted. The setting object is shared,
 * mutable test state that reaches the server only when login() or a test puts it. Subclasses
 * therefore change it first, then call account() to seed data and login() or open() to drive the
 * screens.
 */
package pakistan.cash.portal.pakistancashportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.appsetup;
import pakistan.cash.portal.pakistancashportal.helper.onlinestatus;

/** Drives the app's screens as a user does, against the Firebase stand-in's in-process server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * One identity for all tests: account() stores NUMBER and PASS, and device() writes under
     * DEVICE, which emptyServer also makes the ANDROID_ID the device reports.
     */
    static final String NUMBER = "03001234567", PASS = "secret", DEVICE = "device-1";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Per-test appsetting; changing it has no effect until it is put at "appsetting".
     */
    final appsetup setting = new appsetup();

    @Before
    public void emptyServer() {
        // Writing null at the root clears every node, so no test sees another test's data.
        put("", null);
        // Set before any screen opens, so device lookups use the key DEVICE.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Login and sign-up start open; tests set "no" to see them refused.
        setting.setLoginallow("yes");
    }

    void put(String path, Object value) {
        // A null value removes the node at that path.
        new Firebase(app.getString(R.string.firebaseurl) + "/" + path).setValue(value);
    }

    /**
     * Returns null if the read is cancelled or never delivered, because onCancelled leaves read[0]
     * unset.
     */
    DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back out.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is called on the main looper, so read[0] is only set once idle() has run.
        idle();
        return read[0];
    }

    <T> T get(String path, Class<T> type) {
        // getValue gives null for an absent node, which the tests use to check that nothing was
        // written.
        return read(path).getValue(type);
    }

    /** The nodes under the path, in key order. */
    <T> List<T> children(String path, Class<T> type) {
        List<T> values = new ArrayList<>();
        for (DataSnapshot child : read(path).getChildren()) {
            values.add(child.getValue(type));
        }
        return values;
    }

    /** An account under accounts/NUMBER, registered to this device. */
    void account(String status, int points) {
        Profile profile = new Profile();
        profile.setName("Ali");
        profile.setMobile(NUMBER);
        profile.setNetwork("Zong");
        profile.setPass(PASS);
        profile.setDate("start");
        profile.setLastwithdrawdate("start");
        profile.setStatus(status);
        profile.setPoints(points);
        profile.setRemaingspin(15);
        put("accounts/" + NUMBER, profile);
        // Registers this device to the same number, so login passes the device check.
        device(NUMBER);
    }

    void device(String number) {
        onlinestatus device = new onlinestatus();
        device.setDeviceid(DEVICE);
        device.setMobile(number);
        device.setName("Ali");
        put("deviceid/" + DEVICE, device);
    }

    /** Publishes appsetting, then logs in through the launcher screen. */
    LoginScreen login(String number, String pass) {
        // Published before the screen opens, so login sees the current loginallow value.
        put("appsetting", setting);
        LoginScreen screen = open(LoginScreen.class);
        type(screen, R.id.txtNo, number);
        type(screen, R.id.txtPass, pass);
        click(screen, R.id.btnlogin);
        return screen;
    }

    /** An Active account with these points, logged in. */
    void loggedIn(int points) {
        account("Active", points);
        // Login counts as done only if the login screen started MainActivity.
        assertEquals(MainActivity.class.getName(), started(login(NUMBER, PASS)));
    }

    <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume; idle() then runs the
        // database replies queued during startup.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has due; fails where the screens keep posting work without end. */
    static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs tasks one at a time, so the loop can stop after 1000 and report the problem instead
        // of spinning forever.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the main looper never went idle", looper.isIdle());
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        // performClick runs the listener synchronously; idle() then runs whatever the listener
        // posted, such as database replies.
        screen.findViewById(id).performClick();
        idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The class name of the screen that this one started next, or null. */
    static String started(Activity screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start is
        // reported once and HomeTest can click and check in turn.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    String pref(String key) {
        // Reads the app's own preferences file; a missing key comes back as "", not null.
        return app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).getString(key, "");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog was shown, so contains() checks fail rather than throw. It
        // reads the message view that AlertDialog uses.
        return dialog == null ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
