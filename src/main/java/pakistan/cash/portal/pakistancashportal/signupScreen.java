/*
 * Runs sign-up for a mobile-number account stored in a Firebase Realtime Database, alongside AdMob
 * and StartApp ads. On start and on each resume the device's Android ID is looked up first under
 * "blockeddevice" and then under "deviceid"; a hit shows a dialog that closes the screen. A tap on
 * sign-up validates the form, requires the remote "appsetting" flag to be "yes", then checks
 * "accounts/<number>", writes a new Profile and reads it back before recording the referral and
 * the device ID. The reads share the dbRef field and the writes share the db field, each
 * reassigned per call.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.appsetup;
import pakistan.cash.portal.pakistancashportal.helper.onlinestatus;

public class signupScreen extends AppCompatActivity {

    EditText txtname, txtnum;
    Spinner txtNetwork;
    DatabaseReference dbRef;
    Button btnsignup;
    Firebase db;
    ActionBar actionBar;
    Context ct;
    /**
     * Trimmed mobile number, used as the key under "accounts"; set just before getUserData and
     * read by every later step of the sign-up chain.
     */
    String id = "";
    EditText txtpass;
    EditText txtrefer;
    /**
     * Android ID of this device; keys the "blockeddevice" and "deviceid" nodes.
     */
    String m_androidId;
    TextView txthelp;
    /**
     * Stays empty until the "appsetting" read returns; sign-up proceeds only when it equals "yes",
     * so taps made before the read arrives get the "server busy" toast.
     */
    String loginallow = "";
    public static String FACEBOOK_URL = "https://web.facebook.com/samplepage";
    public static String FACEBOOK_PAGE_ID = "samplepage";
    String date;

    /**
     * Referrer's profile, held between the read in getReUserData and the rewrite in
     * setReAccounttoDB.
     */
    static int repoints, relastwithdraw;
    static String rename, remobile, repass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_screen);

        actionBar = getSupportActionBar();
        actionBar.hide();

        ct = getApplicationContext();
        // The legacy Firebase client needs this context before the "new Firebase(url)" writes
        // further down can run.
        Firebase.setAndroidContext(this);
        m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Starts the device checks before the views are bound; the callbacks arrive asynchronously
        // and only show dialogs.
        getFakeUsers();

        btnsignup = findViewById(R.id.btnSignup);
        txtname = findViewById(R.id.txtName);
        txtnum = findViewById(R.id.txtNo);
        txtpass = findViewById(R.id.txtpass);
        txtrefer = findViewById(R.id.txtrefer);
        txtNetwork = findViewById(R.id.txtNetwork);
        txthelp = findViewById(R.id.txthelp);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        showAds("ca-app-pub-0000000000000000/0000000000");
        StartAppAd.showAd(this);


        Calendar cal = Calendar.getInstance();
        // Day and month are printed without zero padding; the result is stored on referral
        // records.
        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy");
        date = sdf.format(cal.getTime());


        txthelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ct, help.class));
            }
        });

        getAppsetting();


        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These set inline errors only and do not stop the handler; the nested checks
                // below decide whether sign-up goes ahead.
                errorfield(txtname, "Please enter your name");
                errorfield(txtnum, "Please enter your number");
                errorfield(txtpass, "Please enter your password");

                // Only a warning toast; the nested check below also refuses to continue in this
                // case.
                if (txtNetwork.getSelectedItem().toString().equals("Select Network")) {

                    Toasty.warning(ct, "Please select your sim network!", Toast.LENGTH_LONG, true).show();

                }


                if (txtname.getText().toString().trim().length() != 0) {
                    // The double negative means the number must be exactly 11 characters after
                    // trimming.
                    if (!(txtnum.getText().toString().trim().length() != 11)) {
                        if (!(txtNetwork.getSelectedItem().toString().equals("Select Network"))) {
                            if (txtpass.getText().toString().trim().length() != 0) {

                                if (isNetworkAvailable()) {
                                    if (loginallow.equals("yes")) {
                                        // A referrer number is optional; if it is given it must
                                        // also be exactly 11 characters.
                                        if (!(txtrefer.getText().toString().trim().length() == 0)) {

                                            if (!(txtrefer.getText().toString().trim().length() != 11)) {

                                                txtrefer.setError(null);
                                                Toasty.info(ct, "Please wait...", Toast.LENGTH_SHORT, true).show();
                                                id = txtnum.getText().toString().trim();
                                                getUserData();

                                            } else {
                                                txtrefer.setError("Please enter valid number!");
                                            }
                                        } else {

                                            Toasty.info(ct, "Please wait...", Toast.LENGTH_SHORT, true).show();
                                            id = txtnum.getText().toString().trim();
                                            getUserData();

                                        }
                                    } else {
                                        // Reached when the setting is anything other than "yes",
                                        // including while it has not loaded yet.
                                        StartAppAd.showAd(ct);
                                        Toasty.info(ct, "server busy please try it later", Toast.LENGTH_SHORT, true).show();
                                    }
                                } else {
                                    Toasty.error(ct, "Please connect the internet!", Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Loads a fresh interstitial for the given unit and shows it as soon as it finishes loading,
     * so it appears over this screen without any user action.
     */
    public void showAds(String id) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(id);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    /**
     * Second device check, reached only when the blocked lookup finds nothing: it reports an
     * account already registered from this Android ID.
     */
    private void getDeviceID() {

        dbRef = FirebaseDatabase.getInstance().getReference("deviceid" + "/" + m_androidId);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    // With no entry at this path, obj is null and the getName call throws; the
                    // catch ignores it and the user may sign up.
                    onlinestatus obj = dataSnapshot.getValue(onlinestatus.class);

                    String username = obj.getName();
                    String num = obj.getMobile();

                    DialogWarningMultiple("Sorry this device is already register with this user Name : " + username + " and number : " + num + " . Multiple accounts not create from same device!");


                } catch (Exception e) {

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Please connect the internet!", Toast.LENGTH_SHORT, true).show();
            }
        });


    }

    /**
     * First device check; a "blockeddevice" entry for this Android ID shows a dialog whose button
     * closes the screen.
     */
    private void getFakeUsers() {


        dbRef = FirebaseDatabase.getInstance().getReference("blockeddevice" + "/" + m_androidId);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    onlinestatus obj = dataSnapshot.getValue(onlinestatus.class);

                    // throws when the device has no blocked entry
                    obj.getDeviceid();
                    DialogWarningMultiple("Your device is blocked for using this app. This message is shown when you create any spam or fake things in the app!");


                } catch (Exception e) {

                    // Only when there is no blocked entry does the duplicate-device check run, so
                    // a blocked device never also sees the duplicate message.
                    getDeviceID();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Please connect the internet!", Toast.LENGTH_SHORT, true).show();
            }
        });

    }


    /**
     * Picks the link form from the installed Facebook app's version code: at or above the
     * threshold it wraps the page URL, below it uses the page ID, and if the package is missing it
     * returns the plain web URL.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Reads the remote settings node once into loginallow.
     */
    private void getAppsetting() {


        dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    appsetup obj = dataSnapshot.getValue(appsetup.class);

                    // If the node is missing, obj is null, the exception is swallowed and
                    // loginallow stays empty, which keeps sign-up blocked.
                    loginallow = obj.getLoginallow();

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
     * Information dialog with a button that opens the page link and a button that only dismisses.
     */
    public void DialogWarning(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Information");
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setNegativeButton(
                "  Go Facebook Page  ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        try {

                            // If no app can handle the chosen scheme, startActivity throws and the
                            // catch opens the web address instead.
                            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookPageURL(ct)));
                            startActivity(facebookIntent);

                        } catch (Exception e) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.facebook.com/samplepage"));
                            startActivity(i);
                        }


                    }
                });

        builder.setPositiveButton(
                "  Cancel  ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);

        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));


    }

    /**
     * Non-cancellable dialog whose single button shows a StartApp ad and finishes the activity, so
     * the user can only leave the screen.
     */
    public void DialogWarningMultiple(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Information");
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setNegativeButton(
                "  I'm Understand  ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        StartAppAd.showAd(ct);
                        finish();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);

        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reads back the account that setAccounttoDB just wrote, so the success steps run only after
     * the stored mobile matches the entered number.
     */
    private void checkUserData() {

        dbRef = FirebaseDatabase.getInstance().getReference("accounts" + "/" + id);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String mobile = "";
                try {
                    Profile obj = dataSnapshot.getValue(Profile.class);

                    mobile = obj.getMobile();

                    if (mobile.equals(id)) {

                        // The referral record, the device registration and the clearing of fields
                        // all depend on this read-back succeeding.
                        referreward();
                        Toasty.success(ct, "Account Created Successfully", Toast.LENGTH_LONG, true).show();
                        // Registers this Android ID so that getDeviceID blocks a second sign-up
                        // from the same device.
                        setDeviceIDDB(id, txtname.getText().toString());
                        StartAppAd.showAd(ct);
                        finish();
                        txtpass.setText("");
                        txtnum.setText("");
                        txtname.setText("");
                        txtNetwork.setSelection(0);

                    } else {
                        // A missing or mismatched record sends the write again, which in turn
                        // triggers another read-back.
                        setAccounttoDB();
                    }
                } catch (Exception e) {
                    setAccounttoDB();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });


    }

    /**
     * Refuses numbers that already have an account; a missing account makes getValue return null,
     * the getMobile call throws, and the catch starts the write.
     */
    private void getUserData() {

        dbRef = FirebaseDatabase.getInstance().getReference("accounts" + "/" + id);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String mobile = "";
                try {
                    Profile obj = dataSnapshot.getValue(Profile.class);

                    mobile = obj.getMobile();

                    if (mobile.equals(id)) {
                        Toasty.warning(ct, "Already Register with this Number", Toast.LENGTH_LONG, true).show();
                        StartAppAd.showAd(ct);
                    } else {
                        setAccounttoDB();
                    }
                } catch (Exception e) {
                    setAccounttoDB();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });


    }

    /**
     * Writes a referral record for the new user; without a referrer it uses "By Self" plus the
     * current time in milliseconds cast to int, which keeps only the low 32 bits, so the suffix
     * can be negative.
     */
    public void referreward() {


        if (txtrefer.getText().toString().trim().length() == 0) {

            setReferUserReward(id, "By Self" + (int) System.currentTimeMillis());

        } else {
            setReferUserReward(id, txtrefer.getText().toString());

        }


    }

    private void setReferUserReward(String newuser, String olduser) {

        try {
            // Stored at referuser/<referrer>/<new number>, so one referrer can collect many
            // entries, and a repeat for the same pair replaces the earlier one.
            db = new Firebase(getString(R.string.firebaseurl) + "/referuser/" + olduser + "/" + newuser);

            appsetup obj = new appsetup();
            obj.setOldUser(olduser);
            obj.setNewUser(newuser);
            obj.setDate(date);
            obj.setInfo("Name : " + txtname.getText().toString().trim());


            db.setValue(obj);

        } catch (Exception e) {

        }
    }

    private void setDeviceIDDB(String num, String username) {

        try {
            // setValue replaces the whole node at deviceid/<Android ID> rather than merging into
            // it.
            db = new Firebase(getString(R.string.firebaseurl) + "/deviceid/" + m_androidId);

            onlinestatus obj = new onlinestatus();
            obj.setDeviceid(m_androidId);
            obj.setMobile(num);
            obj.setName(username);


            db.setValue(obj);

        } catch (Exception e) {

        }
    }


    /**
     * Credits a referrer: reads their profile into the static fields, adds 100 points and rewrites
     * the account. For example 250 stored points are written back as 350.
     */
    private void getReUserData(String num) {

        dbRef = FirebaseDatabase.getInstance().getReference("accounts" + "/" + num);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {

                    Profile obj = dataSnapshot.getValue(Profile.class);

                    repoints = obj.getPoints();
                    relastwithdraw = obj.getLastwithdraw();
                    rename = obj.getName();
                    remobile = obj.getMobile();
                    repass = obj.getPass();


                    repoints = repoints + 100;

                    // The key comes from the stored mobile, not from num, so it relies on the
                    // profile's mobile field matching its key.
                    setReAccounttoDB(remobile);


                } catch (Exception e) {

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    private void setReAccounttoDB(String num) {
        try {
            // setValue replaces the node with an object built from only name, mobile, last
            // withdrawal, points and password.
            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" + num);

            Profile obj = new Profile();
            obj.setName(rename);
            obj.setMobile(remobile);
            obj.setLastwithdraw(relastwithdraw);
            obj.setPoints(repoints);
            obj.setPass(repass);

            db.setValue(obj);

        } catch (Exception e) {

        }
    }

    /**
     * Creates the account at accounts/<number> with zero points and zero last withdrawal, 15
     * remaining spins, "start" as both date markers and status "Active".
     */
    private void setAccounttoDB() {

        try {
            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" + id);

            Profile obj = new Profile();
            obj.setName(txtname.getText().toString().trim());
            obj.setMobile(txtnum.getText().toString().trim());
            obj.setNetwork(txtNetwork.getSelectedItem().toString());
            obj.setLastwithdraw(0);
            obj.setPoints(0);
            obj.setRemaingspin(15);
            obj.setDate("start");
            obj.setStatus("Active");
            obj.setLastwithdrawdate("start");
            obj.setPass(txtpass.getText().toString().trim());

            db.setValue(obj);
            Toasty.info(ct, "Please wait...", Toast.LENGTH_SHORT, true).show();
            // The write is not awaited; the read-back in checkUserData confirms it before success
            // is shown.
            checkUserData();


        } catch (Exception e) {
            // Any exception text is shown to the user directly in a toast.
            Toasty.error(ct, e.toString(), Toast.LENGTH_SHORT, true).show();
        }


    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Marks the field if it is blank; otherwise clears it and re-checks the number length. For
     * example, a name "Ali" with the number "0300" clears the name error and sets the 11-digit
     * error on the number field.
     */
    private void errorfield(EditText editText, String error) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(error);
        } else {
            editText.setError(null);

            if ((txtnum.getText().toString().trim().length() != 11)) {
                txtnum.setError("Valid number contain 11 digits!");
            } else
                txtnum.setError(null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Below Jelly Bean the window flag hides the status bar; newer versions use the decor
        // view's system UI flag instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }


        // check device id
        getFakeUsers();

    }
}
