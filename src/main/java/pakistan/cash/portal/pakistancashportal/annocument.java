/*
 * Shows an announcement screen whose text comes from the msg field of the "appsetting" database
 * node, read once when the screen is created. A banner ad is added to a container in the layout.
 * An interstitial ad is loaded at the same time and shown by its own onAdLoaded callback as soon
 * as it is ready, not by any user action. onDestroy releases both ads.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import es.dmoral.toasty.Toasty;

import pakistan.cash.portal.pakistancashportal.helper.appsetup;

public class annocument extends AppCompatActivity {

    /**
     * Created in code and inserted into banner_db_container rather than declared in the layout.
     */
    private AdView adView;
    TextView txtmsg;
    DatabaseReference dbRef;
    Context ct;
    ActionBar actionBar;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.annocument);

        ct=getApplicationContext();
        Firebase.setAndroidContext(this);

        txtmsg=findViewById(R.id.txtmsg);
        actionBar=getSupportActionBar();
        actionBar.setTitle("Announcement");

        AudienceNetworkAds.initialize(this);

        //adview facebook
        adView = new AdView(ct, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);



        // Must exist in R.layout.annocument, because the banner view is added to it right away.
        LinearLayout adContainer = findViewById(R.id.banner_db_container);


        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // The listener is set before loading so every load callback reaches it; all of its
        // callbacks do nothing, so a failed banner load only leaves the container empty.
        adView.loadAd();

        // int interstetial ad
         interstitialAd = new InterstitialAd(ct, "YOUR_FB_ANNOUNCEMENT_INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            // Shows the interstitial as soon as loading completes, interrupting the announcement
            // whenever an ad arrives.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialActivityDestroyed() {
                // Interstitial Activity destroyed callback.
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

        // Load a new interstitial
        interstitialAd.loadAd();

        //call method to get mag from firebase

        getMsg();


    }

    /**
     * A single read of "appsetting", mapped to appsetup, from which only the message text is used;
     * if the read is cancelled, the text view keeps its layout content and a toast appears.
     */
    private void getMsg(){

        dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                appsetup obj=dataSnapshot.getValue(appsetup.class);
                //save data to para

                txtmsg.setText(obj.getMsg());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct, "Failed to connect server", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    // for ads destruction

    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy(); the null checks cover an activity
        // destroyed before onCreate created them.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {

            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
