/*
 * Lets a logged-in user edit the name and password cached in shared preferences, then pushes the
 * full account record back to Firebase. onCreate fills the fields from the same preferences file
 * LoginScreen writes at login, and shows the mobile read-only in a TextView. Saving validates both
 * fields and stores them locally; setAccounttoDB then rebuilds every Profile field from
 * preferences and overwrites accounts/<mobile>. Ads appear as an interstitial once it loads, and
 * through StartApp on each save tap and on destroy.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;

import es.dmoral.toasty.Toasty;

import pakistan.cash.portal.pakistancashportal.helper.Profile;

public class MyProfile extends AppCompatActivity {
    TextView txtmobile;
    EditText txtname, txtpass;
    Button btnsave;
    Firebase db;
    Context ct;
    ActionBar actionBar;
    CheckBox cbShowPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        actionBar = getSupportActionBar();
        ct = getApplicationContext();
        cbShowPass = findViewById(R.id.cbpass);
        txtpass = findViewById(R.id.txtpropass);
        txtname = findViewById(R.id.txtName);
        txtmobile = findViewById(R.id.txtnum);
        btnsave = findViewById(R.id.btnSave);
        // The legacy Firebase client needs this context before new Firebase(...) is called in
        // setAccounttoDB.
        Firebase.setAndroidContext(this);
        actionBar = getSupportActionBar();
        // Initializes Mobile Ads with the app ID before the interstitial is requested.
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        showAds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        txtname.setText(readStringPrefereancet("name.txt"));
        txtpass.setText(readStringPrefereancet("pass.txt"));
        txtmobile.setText(readStringPrefereancet("mobile.txt"));
        cbShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbShowPass.isChecked()) {
                    txtpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    txtpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is shown on every save tap, before validation runs, whether or not the
                // input is valid.
                StartAppAd.showAd(ct);
                if (txtname.getText().toString().trim().length() == 0) {
                    txtname.setError("Name not be empty!");
                } else {
                    txtname.setError(null);

                }
                if (txtpass.getText().toString().trim().length() == 0) {
                    txtpass.setError("Password not be empty!");
                } else {
                    txtpass.setError(null);
                }
                // Values are saved untrimmed, so a name with surrounding spaces passes the check
                // and is stored as typed. Preferences are written before setAccounttoDB because it
                // reads every field back from them.
                if (txtname.getText().toString().trim().length() > 0 && txtpass.getText().toString().trim().length() > 0) {
                    SaveStringPreferenace("name.txt", txtname.getText().toString());
                    SaveStringPreferenace("pass.txt", txtpass.getText().toString());
                    setAccounttoDB();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another StartApp ad is shown as the screen is destroyed.
        StartAppAd.showAd(ct);
    }

    /**
     * Requests an interstitial for the given unit; the listener shows it as soon as it reports
     * loaded.
     */
    public void showAds(String unit) {
        // Create the InterstitialAd and set the adUnitId.
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(unit);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Show the ad when it's done loading.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        };
        // Set the AdListener.
        mInterstitialAd.setAdListener(adListener);
    }

    /**
     * Rebuilds the whole Profile from cached preferences and replaces accounts/<mobile> with it,
     * so the points, spin and withdrawal fields sent are the values saved at login, not the
     * current server values. The numeric keys go through Integer.parseInt. If one was never saved,
     * it reads as an empty string and parseInt throws NumberFormatException, so nothing is written
     * and the exception text is toasted.
     */
    private void setAccounttoDB() {
        try {
            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" + readStringPrefereancet("mobile.txt"));
            Profile p = new Profile();
            p.setName(readStringPrefereancet("name.txt"));
            p.setMobile(readStringPrefereancet("mobile.txt"));
            p.setNetwork(readStringPrefereancet("network.txt"));
            p.setLastwithdraw(Integer.parseInt(readStringPrefereancet("lastwithdraw.txt")));
            p.setPoints(Integer.parseInt(readStringPrefereancet("points.txt")));
            p.setRemaingspin(Integer.parseInt(readStringPrefereancet("remainspin.txt")));
            p.setDate(readStringPrefereancet("date.txt"));
            p.setStatus(readStringPrefereancet("status.txt"));
            p.setLastwithdrawdate(readStringPrefereancet("lwithdrawdate.txt"));
            p.setPass(readStringPrefereancet("pass.txt"));
            db.setValue(p);
            // Success is reported once setValue is issued, without waiting for the server to
            // confirm the write.
            Toasty.success(ct, "Account update successfully", Toast.LENGTH_SHORT, true).show();

        } catch (Exception e) {
            Toasty.error(ct, e.toString(), Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Same preferences file as LoginScreen, so keys such as mobile.txt and pass.txt are shared
     * between the two screens.
     */
    private void SaveStringPreferenace(String key, String value) {
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as an empty string, which setAccounttoDB's parseInt calls reject.
     */
    public String readStringPrefereancet(String s) {
        SharedPreferences read = getSharedPreferences(getResources().getString(R.string.pref_name),
                MODE_PRIVATE);
        return read.getString(s, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
