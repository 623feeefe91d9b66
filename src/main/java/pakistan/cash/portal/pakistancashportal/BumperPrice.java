/*
 * A rewards screen where the user claims three point bonuses (daily, free, double), each unlocked
 * by a code stored on the server. Each claim compares the code saved in SharedPreferences with the
 * current code under "appsetting" in Firebase; when they differ, or nothing is saved yet, points
 * are added locally and the whole account is pushed to "accounts/<mobile>". Facebook Audience
 * Network banners and interstitials are shown along the way, with StartApp used once a Facebook ad
 * reports an error. For the double bonus, clicks on a StartApp ad are counted: the first earns
 * points, the second is logged as invalid and the third deactivates the account.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import es.dmoral.toasty.Toasty;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.appsetup;

/**
 * The local preferences file is the source of truth for the account: every award reads
 * "points.txt", adds to it, saves it, then rebuilds and uploads the full profile from preferences.
 */
public class BumperPrice extends AppCompatActivity {
    ActionBar actionBar;
    Context ct;
    String loginstatus;
    /**
     * Counts StartApp ad clicks for this activity instance only, so it starts again at 0 whenever
     * the screen is recreated.
     */
    int ads=0;
    /**
     * Becomes 1 after the second banner or the auto-shown interstitial reports an error; the daily
     * and free buttons then also show a StartApp ad.
     */
    int fbads=0;
    Firebase db;
    DatabaseReference dbRef;

    private AdView adView;
    private AdView adView1;
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd1;
    private InterstitialAd interstitialAd2;
    private MediaPlayer mediaPlayer;
    /**
     * Created when the field is initialised, so it is bound to this activity before onCreate runs.
     */
    private StartAppAd startAppAd= new StartAppAd(this);

    Button btndailypoints,btndoublepoints,btnfreepoints;
    /**
     * Static scratch value shared by every award path; it is loaded from "points.txt" right before
     * each use and reset to 0 afterwards.
     */
    static int repoints;
    /**
     * Static pairs of codes: oldcodeN holds the locally saved code read at click time and
     * notifyidN the server code from the latest read. They outlive the activity, but each click
     * reloads oldcodeN from preferences first.
     */
    static String notifyid="", oldcode="";
    static String notifyid1="", oldcode1="";
    static String notifyid2="", oldcode2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumper_price);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Bumper Price (Earn Extra)");

        ct= getApplicationContext();
        //facebook ads
        AudienceNetworkAds.initialize(this);
        mediaPlayer = MediaPlayer.create(this, R.raw.a);
        // load banners
        adView = new AdView(ct, "YOUR_FB_BANNER_PLACEMENT_ID_1", AdSize.BANNER_HEIGHT_50);
        adView1 = new AdView(ct, "YOUR_FB_BANNER_PLACEMENT_ID_2", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        LinearLayout adContainer1 = findViewById(R.id.banner_container1);
        adContainer.addView(adView);
        adContainer1.addView(adView1);
        // Only the second banner has a listener, so only its failure switches on the StartApp
        // fallback.
        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(ct, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                fbads=1;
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
        adView1.loadAd();

        //load interstitials
        interstitialAd = new InterstitialAd(ct, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_1");
        interstitialAd1 = new InterstitialAd(ct, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2");
        interstitialAd.loadAd();
        interstitialAd1.loadAd();

        //interstitial shown as soon as it has loaded
        this.interstitialAd2 = new InterstitialAd(ct, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_3");
        // This third interstitial is shown from its own onAdLoaded, so it appears as soon as
        // loading finishes, without any button press.
        this.interstitialAd2.setAdListener(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                fbads=1;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd2.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialActivityDestroyed() {

            }

            @Override
            public void onRewardedAdCompleted() {

            }

            @Override
            public void onRewardedAdServerSucceeded() {

            }

            @Override
            public void onRewardedAdServerFailed() {

            }
        });
        interstitialAd2.loadAd();
        // The legacy Firebase client needs the Android context set before setAccounttoDB or
        // setInvaildActivity create a Firebase reference.
        Firebase.setAndroidContext(this);
        // Starts the asynchronous chain that seeds the three saved codes when the login status is
        // "yes".
        getloginStatusDB();

        btndailypoints = findViewById(R.id.btnDailyCheck);
        btndoublepoints = findViewById(R.id.btndoublepoints);
        btnfreepoints = findViewById(R.id.btnFreePoints);

        // The saved code is read before the server request, so the callback compares the stored
        // value with the value the server sends back.
        btndailypoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()){
                    interstitialAd.show();
                    // The Facebook interstitial is shown first; StartApp is added only when the
                    // fbads flag was set by an earlier error.
                    if(fbads==1){
                        startAppAd.showAd();
                    }
                    oldcode=readStringPrefereancet("dailypoints.txt");
                    getDailyPoints();
                }else{
                    Toasty.error(ct, "Internet Connection failed!", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        btnfreepoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()){
                    interstitialAd1.show();
                    if(fbads==1){
                        startAppAd.showAd();
                    }
                    oldcode1=readStringPrefereancet("freepoints.txt");
                    getFreePoints();
                }else{
                    Toasty.error(ct, "Internet Connection failed!", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        // The double bonus shows no ad on click; its StartApp ad appears only inside a repeat
        // claim in getDoublePoints.
        btndoublepoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()){
                    oldcode2=readStringPrefereancet("doublepoints.txt");
                    getDoublePoints();
                }else{
                    Toasty.error(ct, "Internet Connection failed!", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    /**
     * Reads the node "loginstatus/<mobile>" once, using the mobile number saved in preferences.
     */
    private void getloginStatusDB() {
        dbRef = FirebaseDatabase.getInstance().getReference("loginstatus/"+readStringPrefereancet("mobile.txt"));
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup status= dataSnapshot.getValue(appsetup.class);
                loginstatus= status.getLoginsatus();
                // Any status other than "yes" leaves the saved codes untouched, and the first
                // claim then takes the empty-code branch.
                if(loginstatus.equals("yes")){
                    getdatatxtDB();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Copies the current server codes into preferences only when "dailypoints.txt" is empty. All
     * three keys are seeded together, so a fresh install starts in sync with the server and gets
     * no bonus until the server code changes.
     */
    private void getdatatxtDB(){
        dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup setting= dataSnapshot.getValue(appsetup.class);
                if(readStringPrefereancet("dailypoints.txt").equals(""))
                {
                    SaveStringPreferenace("dailypoints.txt",setting.getDailypoints());
                    SaveStringPreferenace("doublepoints.txt",setting.getDoublepoints());
                    SaveStringPreferenace("freepoints.txt",setting.getFreepoints());
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Awards 8 points. The ad and the award happen only in the changed-code branch, not on the
     * first, empty-code claim.
     */
    private void getDoublePoints(){
        dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup setting= dataSnapshot.getValue(appsetup.class);
                notifyid2=setting.getDoublepoints();
                // An empty saved code means nothing was ever stored, because
                // readStringPrefereancet returns "" for missing keys.
                if(oldcode2.equals("")){
                    repoints= Integer.parseInt(readStringPrefereancet("points.txt"));
                    repoints=repoints+8;
                    SaveStringPreferenace("points.txt", String.valueOf(repoints));
                    repoints=0;
                    setAccounttoDB("Point Added Successfully..");
                    oldcode2=notifyid2;
                    SaveStringPreferenace("doublepoints.txt", oldcode2);
                }else{
                    // Example: saved "k1", server "k2", points "40": the StartApp ad loads, points
                    // become "48" and the account is uploaded. The next click compares "k2" with
                    // "k2" and only shows the "come tomorrow" message.
                    if(!oldcode2.equals(notifyid2)){
                        // Loading is asynchronous, so the ad and any click rewards it triggers
                        // come after this award has been saved.
                        showDoublstartappads();
                        repoints= Integer.parseInt(readStringPrefereancet("points.txt"));
                        repoints=repoints+8;
                        SaveStringPreferenace("points.txt", String.valueOf(repoints));
                        repoints=0;
                        setAccounttoDB("Point Added Successfully..");
                    }else{
                        Toasty.info(ct, "Please come tomorrow...", Toast.LENGTH_SHORT, true).show();
                    }
                    // The server code is saved in both branches, so a refused claim still leaves
                    // the two values equal.
                    oldcode2=notifyid2;
                    SaveStringPreferenace("doublepoints.txt", oldcode2);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same code-comparison scheme as the double bonus, awarding 10 points and showing no ad in the
     * callback.
     */
    private void getFreePoints(){
        dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup setting= dataSnapshot.getValue(appsetup.class);
                notifyid1=setting.getFreepoints();
                if(oldcode1.equals("")){
                    repoints= Integer.parseInt(readStringPrefereancet("points.txt"));
                    repoints=repoints+10;
                    SaveStringPreferenace("points.txt", String.valueOf(repoints));
                    repoints=0;
                    setAccounttoDB("Point Added Successfully..");
                    oldcode1=notifyid1;
                    SaveStringPreferenace("freepoints.txt", oldcode1);
                }else{
                    if(!oldcode1.equals(notifyid1)){
                        repoints= Integer.parseInt(readStringPrefereancet("points.txt"));
                        repoints=repoints+10;
                        SaveStringPreferenace("points.txt", String.valueOf(repoints));
                        repoints=0;
                        setAccounttoDB("Point Added Successfully..");
                    }else{
                        Toasty.info(ct, "Please come tomorrow...", Toast.LENGTH_SHORT, true).show();
                    }
                    oldcode1=notifyid1;
                    SaveStringPreferenace("freepoints.txt", oldcode1);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same code-comparison scheme, awarding 5 points per new server code.
     */
    private void getDailyPoints(){
        dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appsetup setting= dataSnapshot.getValue(appsetup.class);
                notifyid=setting.getDailypoints();
                // On the first claim, points.txt must already hold an integer, because
                // Integer.parseInt throws on "" or on text that is not a number.
                if(oldcode.equals("")){
                    repoints= Integer.parseInt(readStringPrefereancet("points.txt"));
                    repoints=repoints+5;
                    SaveStringPreferenace("points.txt", String.valueOf(repoints));
                    repoints=0;
                    setAccounttoDB("Point Added Successfully..");
                    oldcode=notifyid;
                    SaveStringPreferenace("dailypoints.txt", oldcode);
                }else{
                    if(!oldcode.equals(notifyid)){
                        repoints= Integer.parseInt(readStringPrefereancet("points.txt"));
                        repoints=repoints+5;
                        SaveStringPreferenace("points.txt", String.valueOf(repoints));
                        repoints=0;
                        setAccounttoDB("Point Added Successfully..");
                    }else{
                        Toasty.info(ct, "Please come tomorrow...", Toast.LENGTH_SHORT, true).show();
                    }
                    // Storing the server code after the award is what stops a second award until
                    // the server publishes a different code.
                    oldcode=notifyid;
                    SaveStringPreferenace("dailypoints.txt", oldcode);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Builds a Profile entirely from preferences and writes it with setValue, replacing the whole
     * "accounts/<mobile>" node rather than merging fields.
     */
    private void setAccounttoDB(String msg){
        try {
            db= new Firebase(getString(R.string.firebaseurl)+"/accounts/"+readStringPrefereancet("mobile.txt"));
            Profile ap= new Profile();
            ap.setName(readStringPrefereancet("name.txt"));
            ap.setMobile(readStringPrefereancet("mobile.txt"));
            ap.setNetwork(readStringPrefereancet("network.txt"));
            // The numeric keys go through Integer.parseInt, so an empty or non-numeric value
            // throws. The catch below then shows the exception and skips the upload, while the
            // local points change already saved is kept.
            ap.setLastwithdraw(Integer.parseInt(readStringPrefereancet("lastwithdraw.txt")));
            ap.setPoints(Integer.parseInt(readStringPrefereancet("points.txt")));
            ap.setRemaingspin(Integer.parseInt(readStringPrefereancet("remainspin.txt")));
            ap.setDate(readStringPrefereancet("date.txt"));
            ap.setStatus(readStringPrefereancet("status.txt"));
            ap.setLastwithdrawdate(readStringPrefereancet("lwithdrawdate.txt"));
            ap.setPass(readStringPrefereancet("pass.txt"));
            db.setValue(ap);
            // The success message is shown straight after setValue is called, without waiting for
            // the server to confirm the write.
            Toasty.info(ct, msg, Toast.LENGTH_SHORT, true).show();
        }catch (Exception e){
            Toasty.error(ct, e.toString(), Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Frees each ad object and the media player when the activity is destroyed. The null checks
     * cover a teardown that happens before onCreate has created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (adView1 != null) {
            adView1.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (interstitialAd1 != null) {
            interstitialAd1.destroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Shows a modal notice that cannot be cancelled by touching outside it; only its single "ok"
     * button closes it.
     */
    public void DialogWarning(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setNegativeButton("  ok  ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        // AlertDialog creates its buttons during show(), so they can be fetched and recoloured
        // only after the dialog has been shown.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Writes a reduced profile (name, mobile, points, date) to "invalidclicks/<mobile>" with
     * setValue, so each call replaces the previous record for that number.
     */
    private void setInvaildActivity(){
        try {
            db= new Firebase(getString(R.string.firebaseurl)+"/invalidclicks/"+readStringPrefereancet("mobile.txt"));
            Profile ap= new Profile();
            ap.setName(readStringPrefereancet("name.txt"));
            ap.setMobile(readStringPrefereancet("mobile.txt"));
            ap.setPoints(Integer.parseInt(readStringPrefereancet("points.txt")));
            ap.setDate(readStringPrefereancet("date.txt"));
            db.setValue(ap);
        }catch (Exception e){
            Toasty.error(ct, e.toString(), Toast.LENGTH_SHORT, true).show();
        }
    }
    /**
     * Loads a StartApp ad and shows it as soon as it is received; all reward and penalty logic
     * runs in adClicked.
     */
    public void showDoublstartappads(){
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {}
                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}
                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                        // First click: example with points "100": it becomes "107" straight away,
                        // and 10000 ms later the value is read again and saved as "114", with an
                        // upload each time.
                        if(ads==0){
                            repoints= Integer.parseInt(readStringPrefereancet("points.txt"));
                            repoints=repoints+7;
                            SaveStringPreferenace("points.txt",String.valueOf(repoints));
                            setAccounttoDB("Ad opening please wait....");
                            ads++;
                            // The delayed task re-reads "points.txt" instead of reusing repoints,
                            // so any award saved during the 10 seconds is kept.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    repoints=Integer.parseInt(readStringPrefereancet("points.txt"));
                                    repoints=repoints+7;
                                    SaveStringPreferenace("points.txt",String.valueOf(repoints));
                                    repoints=0;
                                    setAccounttoDB("Extra points added...");
                                }
                            }, 10000);
                        }else if(ads>1){
                            SaveStringPreferenace("status.txt","deactive");
                            setAccounttoDB("Your account is Deactivated!");
                            SaveStringPreferenace("account.txt","logout");
                            finish();
                            startActivity(new Intent(ct,LoginScreen.class));
                        }else{
                            Toasty.warning(ct, "Please don't click the ad twice only click one time", Toast.LENGTH_LONG, true).show();
                            DialogWarning("Warning","Please don't click the ad twice only click one time, It may case as invalid earning points.");
                            setInvaildActivity();
                            ads++;
                        }
                    }
                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }
        });
    }
    /**
     * Checks only that an active network exists and reports itself connected. It does not prove
     * that Firebase can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read that follows immediately already sees the new value.
     */
    private void SaveStringPreferenace(String prefKey, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE).edit();
        editor.putString(prefKey, value);
        editor.apply();
    }
    /**
     * Every key, including "points.txt", lives in the one private preferences file named by
     * R.string.pref_name.
     */
    public String readStringPrefereancet(String prefKey) {
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        // A missing key gives "", which the claim methods treat as "no code saved yet".
        return prefs.getString(prefKey, "");
    }
}
