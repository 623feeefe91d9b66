/*
 * Signs a user in against Firebase Realtime Database records keyed by mobile number, and ties the
 * account to this device's Android ID. On creation it loads a banner ad, checks
 * blockeddevice/<device id> and fetches appsetting, whose loginallow value gates every login
 * attempt. The login button starts a chain of asynchronous reads: getDeviceID checks
 * deviceid/<device id>, then getUserData reads accounts/<mobile>, compares credentials and status,
 * and caches the profile in shared preferences. Only after that does it write the loginstatus and
 * deviceid entries, which read the cached mobile back. MyProfile later reads the same preferences
 * file.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import es.dmoral.toasty.Toasty;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.appsetup;
import pakistan.cash.portal.pakistancashportal.helper.onlinestatus;

public class LoginScreen extends AppCompatActivity {
    EditText txtno, txtpass;
    Button btnLogin;
    ActionBar actionBar;
    TextView txtnewAccount, tvforgotpass;
    Context ct;
    Firebase db;
    /**
     * Filled asynchronously by getappsetup. Until that read succeeds it stays empty, so a login
     * tap made before then, or after a failed read, shows the warning dialog instead of signing
     * in.
     */
    String loginallow="";
    CheckBox cbShowPass;
    /**
     * Every lookup method shares this field and reassigns it before attaching its single-value
     * listener, so it only holds the most recent reference.
     */
    DatabaseReference dbRef;
    /**
     * Android ID of this device; it keys the blockeddevice and deviceid paths and is written into
     * loginstatus records.
     */
    String m_androidId;
    /**
     * Web address of the page opened from the warning dialog; getFacebookPageURL wraps it in an
     * app link when the app is installed.
     */
    public static String FACEBOOK_URL = "https://web.facebook.com/examplepage";
    /**
     * Page id used in the older app link form.
     */
    public static String FACEBOOK_PAGE_ID = "examplepage";
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        actionBar = getSupportActionBar();
        actionBar.hide();
        txtnewAccount = findViewById(R.id.lblCreateAccount);
        tvforgotpass = findViewById(R.id.txtforgotpass);
        cbShowPass = findViewById(R.id.cbshowpass);
        ct = getApplicationContext();
        // The Audience Network SDK is initialized before the banner is created, added to its
        // container and loaded.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(ct, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_login_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad load failures are shown to the user as an error toast; the other ad callbacks
                // do nothing.
                Toasty.error(ct, adError.getErrorMessage(), Toast.LENGTH_LONG, true).show();
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
        // Read before getFakeUsers and before any login attempt, because every device-keyed
        // database path is built from it.
        m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        getFakeUsers();
        txtno = findViewById(R.id.txtNo);
        txtpass = findViewById(R.id.txtPass);
        btnLogin = findViewById(R.id.btnlogin);
        ct = getApplicationContext();
        // Starts the loginallow fetch early so the value is usually ready by the time the user
        // taps login.
        getappsetup();
        cbShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows the password in plain text while checked and masks it otherwise.
                if (cbShowPass.isChecked()) {
                    txtpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    txtpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        txtnewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent c = new Intent(LoginScreen.this, signupScreen.class);
                startActivity(c);
            }
        });
        tvforgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent c = new Intent(LoginScreen.this, ForgotPassword.class);
                startActivity(c);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked independently, so each empty field shows its own error
                // on the same tap; input made only of spaces counts as empty.
                if (txtno.getText().toString().trim().length() == 0) {
                    txtno.setError("Please enter your mobile no");
                } else {
                    txtno.setError(null);
                }
                if (txtpass.getText().toString().trim().length() == 0) {
                    txtpass.setError("Please enter your password");
                } else {
                    txtpass.setError(null);
                }
                if (txtno.getText().toString().trim().length() != 0 && txtpass.getText().toString().trim().length() != 0) {
                    if (txtno.getText().toString().equalsIgnoreCase("admin") || txtpass.getText().toString().equalsIgnoreCase("admin")) {
                    }
                    // This only checks that some network is connected, not that Firebase is
                    // reachable.
                    if (isNetworkAvailable() == true) {
                        // Exact, case-sensitive match: only the string yes lets login proceed, and
                        // an empty or different value from appsetting shows the service warning.
                        if(loginallow.equals("yes")) {
                            Toasty.info(ct, "Please Wait...", Toast.LENGTH_SHORT, true).show();
                            // getDeviceID compares this trimmed number against the mobile this
                            // device is bound to.
                            getDeviceID(txtno.getText().toString().trim());
                        }else {
                            DialogWarning("Sorry for this message but our IT system not work properly we are trying to fixing it soon we get address this issue and post update of app, please Join our Facebook page and stay connected with our app....");
                        }
                    } else {
                        Toasty.error(ct, "Please connect the internet!", Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        });
    }

    /**
     * Reads deviceid/<device id> to see which account this device is bound to. If a record exists
     * with a different mobile, the blocking dialog closes this screen. If the mobile matches, or
     * no record exists (the null value makes getName throw, landing in the catch), it continues to
     * getUserData. Example: the device is bound to number A and the user types number B, so the
     * dialog names A and login stops.
     */
    private void getDeviceID(final String number) {
        dbRef = FirebaseDatabase.getInstance().getReference("deviceid/" + m_androidId);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    onlinestatus r = snapshot.getValue(onlinestatus.class);
                    String name = r.getName();
                    String mobile = r.getMobile();
                    if (!mobile.equals(number)) {
                        DialogWarningMultiple("Sorry this device is already register with this user Name : " + name + " and number : " + mobile + " . Multiple accounts not use in same device!");
                    } else {
                        getUserData();
                    }
                } catch (Exception e) {
                    getUserData();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read ends the chain here, and the user must tap login again.
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    /**
     * Chooses a link form for the page. If the Facebook app is installed, versions at or above the
     * threshold get the facewebmodal link wrapping the web address, and older ones get the page-id
     * link. Without the app, NameNotFoundException returns the plain web address.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else {
                // open the Facebook app using the old method (fb://page/id)
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Reads appsetting once and stores its loginallow value. Any failure to map the snapshot, such
     * as a missing node giving a null object, is swallowed and leaves loginallow unchanged, which
     * keeps login disabled.
     */
    private void getappsetup() {
        dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    appsetup r = snapshot.getValue(appsetup.class);
                    loginallow=r.getLoginallow();
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    /**
     * Non-cancelable notice shown when loginallow is not yes. The negative button opens the page
     * link and the positive one only dismisses.
     */
    public void DialogWarning(String s) {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
        builderInner.setIcon(R.mipmap.ic_launcher);
        builderInner.setTitle("Information");
        builderInner.setMessage(s);
        builderInner.setCancelable(false);
        builderInner.setNegativeButton("  Go Facebook Page  ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If no activity can open the app link, startActivity throws and the fallback
                // opens the page in a browser instead.
                try {
                    Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookPageURL(ct)));
                    startActivity(facebookAppIntent);
                } catch (Exception e) {
                    Intent browse = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/examplepage"));
                    startActivity(browse);
                }
            }
        });
        builderInner.setPositiveButton("  Cancel  ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertD = builderInner.create();

        // The buttons are fetched after show() because AlertDialog creates its button views only
        // when shown; before that, getButton returns null.
        alertD.show();
        Button nbutton = alertD.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alertD.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Records this login under loginstatus/<mobile>, reusing the appsetup model: loginsatus is
     * yes, newUser carries the Wi-Fi MAC text and oldUser carries the prefixed device ID text that
     * getDublicateUsers compares. The mobile comes from preferences, so this must run after
     * getUserData has saved mobile.txt. Any exception silently skips the write.
     */
    private void setloginStatusDB() {
        try {
            db = new Firebase(getString(R.string.firebaseurl) + "/loginstatus/" + readStringPrefereancet("mobile.txt"));
            appsetup p = new appsetup();
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            String m_szMACAddress = wInfo.getMacAddress();
            p.setLoginsatus("yes");
            p.setNewUser("Mac ID :" + m_szMACAddress);
            p.setOldUser("Device ID :" + m_androidId);
            db.setValue(p);
        } catch (Exception e) {
        }
    }

    /**
     * Binds this device to the account just logged in by writing deviceid/<device id> with the
     * cached mobile and name; getDeviceID reads this record on later logins to refuse a different
     * number. Like setloginStatusDB, it depends on the preferences being saved first and drops any
     * exception.
     */
    private void setDeviceIDDB() {
        try {
            db = new Firebase(getString(R.string.firebaseurl) + "/deviceid/" + m_androidId);
            onlinestatus o = new onlinestatus();
            o.setDeviceid(m_androidId);
            o.setMobile(readStringPrefereancet("mobile.txt"));
            o.setName(readStringPrefereancet("name.txt"));
            db.setValue(o);
        } catch (Exception e) {
        }
    }

    /**
     * Reads accounts/<typed mobile> and validates the login. Field errors are set independently
     * for mobile and password, and login succeeds only when both match and the status is exactly
     * Active. A missing account gives a null profile, so the first getter throws and the catch
     * shows the sign-up prompt. Any other exception, such as a null status field, shows the same
     * prompt.
     */
    private void getUserData() {
        dbRef = FirebaseDatabase.getInstance().getReference("accounts/" + txtno.getText().toString().trim());
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    Profile r = snapshot.getValue(Profile.class);
                    if (!r.getMobile().equals(txtno.getText().toString().trim())) {
                        txtno.setError("Number not match");
                    } else {
                        // The 11-character length check only sets an error on the field; it takes
                        // no part in the login decision below.
                        if (txtno.getText().toString().trim().length() != 11) {
                            txtno.setError("Valid number contain 11 digits!");
                        } else {
                            txtno.setError(null);
                        }
                    }
                    // The password is compared exactly as typed, without trimming, while the
                    // mobile is trimmed, so a trailing space in the password fails the match.
                    if (!r.getPass().equals(txtpass.getText().toString())) {
                        txtpass.setError("Password not match");
                    } else {
                        txtpass.setError(null);
                    }
                    if (r.getMobile().equals(txtno.getText().toString().trim()) && r.getPass().equals(txtpass.getText().toString())) {
                        if (r.getStatus().equals("Active")) {
                            // Caches the profile before the database writes and the next screen,
                            // because setloginStatusDB and setDeviceIDDB read mobile.txt and
                            // name.txt back. apply() updates the in-memory preferences at once, so
                            // those reads see the new values. Numeric fields are stored as their
                            // string form.
                            SaveStringPreferenace("account.txt", "login");
                            SaveStringPreferenace("name.txt", r.getName());
                            SaveStringPreferenace("mobile.txt", r.getMobile());
                            SaveStringPreferenace("network.txt", r.getNetwork());
                            SaveStringPreferenace("pass.txt", r.getPass());
                            SaveStringPreferenace("date.txt", r.getDate());
                            SaveStringPreferenace("status.txt", r.getStatus());
                            SaveStringPreferenace("points.txt", String.valueOf(r.getPoints()));
                            SaveStringPreferenace("remainspin.txt", String.valueOf(r.getRemaingspin()));
                            SaveStringPreferenace("lastwithdraw.txt", String.valueOf(r.getLastwithdraw()));
                            SaveStringPreferenace("lwithdrawdate.txt", String.valueOf(r.getLastwithdrawdate()));
                            setloginStatusDB();
                            setDeviceIDDB();
                            // finish() removes the login screen, so pressing back from
                            // MainActivity does not return to it.
                            Intent c = new Intent(LoginScreen.this, MainActivity.class);
                            startActivity(c);
                            Toasty.success(ct, "Welcome", Toast.LENGTH_SHORT, true).show();
                            finish();
                        } else {
                            // Correct credentials with any status other than Active only show this
                            // warning and store nothing.
                            Toasty.warning(ct, "Your account is deactivated!", Toast.LENGTH_LONG, true).show();
                        }
                    }
                } catch (Exception e) {
                    Toasty.info(ct, "This number is not register please Sign Up", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    /**
     * Blocking notice whose single button finishes the activity. It is used both for a device
     * bound to another number and for a blocked device.
     */
    public void DialogWarningMultiple(String s) {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
        builderInner.setIcon(R.mipmap.ic_launcher);
        builderInner.setTitle("Information");
        builderInner.setMessage(s);
        builderInner.setCancelable(false);
        builderInner.setNegativeButton("  I'm Understand  ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alertD = builderInner.create();

        alertD.show();
        Button nbutton = alertD.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alertD.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    public void getDublicateUsers() {
        dbRef = FirebaseDatabase.getInstance().getReference("loginstatus");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    appsetup r = dataSnapshot.getValue(appsetup.class);
                    String s = "Device ID :" + m_androidId;
                    if (s.equals(r.getOldUser())) {
                        DialogWarningMultiple("Sorry this device is already register with this number :" + dataSnapshot.getKey() + " . Multiple accounts not create from same device!");
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Checks blockeddevice/<device id> once on startup; if a value that maps to onlinestatus is
     * there, the blocking dialog ends the activity.
     */
    private void getFakeUsers() {
        dbRef = FirebaseDatabase.getInstance().getReference("blockeddevice/" + m_androidId);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    // throws when the device has no blocked entry, so the dialog is skipped
                    onlinestatus r = snapshot.getValue(onlinestatus.class);
                    r.getDeviceid();
                    DialogWarningMultiple("Your device is blocked for using this app. This message is shown when you create any spam or fake things in the app!");
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner ad's resources together with the activity.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen is applied on every resume, so it is restored each time the activity returns
        // to the foreground. Below Jelly Bean it uses the window flag; otherwise it uses the decor
        // view's system UI flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Writes one string into the app-wide preferences file named by pref_name; MyProfile reads and
     * writes the same file with the same keys.
     */
    private void SaveStringPreferenace(String key, String value) {
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string when the key has never been saved.
     */
    public String readStringPrefereancet(String s) {
        SharedPreferences read = getSharedPreferences(getResources().getString(R.string.pref_name),
                MODE_PRIVATE);
        return read.getString(s, "");
    }

    /**
     * True only when an active network exists and reports itself connected; it does not contact
     * any server.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
