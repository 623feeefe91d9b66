/*
 * Lets a registered user ask for a password reminder by entering a name and an 11-digit mobile
 * number, then files that request in the Firebase database. A button click checks both fields and
 * connectivity, stores the trimmed number in the shared field id, and calls getUserData, which
 * reads accounts/<id> once. If the stored mobile matches, the name matches ignoring case, and the
 * status is "Active", the profile values are copied into activity fields. setAccounttoDB then
 * rewrites the account with 300 fewer points and calls setRequesttoDB, which writes a
 * forgotpassword/<id> entry. An Audience Network interstitial is loaded on create and shown once
 * it has loaded.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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

import es.dmoral.toasty.Toasty;

import pakistan.cash.portal.pakistancashportal.helper.Profile;
import pakistan.cash.portal.pakistancashportal.helper.withdrawhelp;

public class ForgotPassword extends AppCompatActivity {

    EditText txtname, txtnum;
    Button btnforgotpass;
    Firebase db;Context ct;
    DatabaseReference dbRef;
    /**
     * id holds the trimmed mobile number set in the click handler, and all three database methods
     * build their paths from it, so it must be set before getUserData runs; the other fields carry
     * the fetched profile from onDataChange to setAccounttoDB.
     */
    String id="",name,date,status,pass,network,mobile,lastwithdrawdate;
    int points,intremainspin,lastwithdraw;
    TextView txtInfo;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);

        ct=getApplicationContext();

        // Must run before either method builds a legacy Firebase reference.
        Firebase.setAndroidContext(this);
        AudienceNetworkAds.initialize(this);

        txtname = findViewById(R.id.txtName);
        txtInfo = findViewById(R.id.txtInfo);
        txtnum = findViewById(R.id.txtNo);
        btnforgotpass = findViewById(R.id.btnfpass);

        interstitialAd = new InterstitialAd(ct, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}
            @Override
            public void onInterstitialDismissed(Ad ad) {}
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it finishes loading rather than waiting for a user
                // action.
                interstitialAd.show();
            }
            @Override
            public void onAdClicked(Ad ad) {}
            @Override
            public void onLoggingImpression(Ad ad) {}
            @Override
            public void onInterstitialActivityDestroyed() {}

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
        interstitialAd.loadAd();



        btnforgotpass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                interstitialAd.show();



                // Both calls run before the check so each blank field gets its own error; each
                // call also refreshes the digit-count error on the number field when its own field
                // is non-empty.
                errorfield(txtname,"Please enter your name");
                errorfield(txtnum,"Please enter your number");
                // Example: name "Ali" with number "03001234567" (11 characters after trimming)
                // passes; "0300123" fails here, leaving only the field error set by errorfield.
                if (txtname.getText().toString().trim().length() != 0
                        && txtnum.getText().toString().trim().length() == 11){


                    if (isNetworkAvailable()){
                        Toasty.info(ct,"Please Wait....",Toast.LENGTH_SHORT,true).show();
                        id=txtnum.getText().toString().trim();
                        getUserData();
                    }
                    else Toasty.error(ct,"Internet Connection failed!",Toast.LENGTH_SHORT,true).show();
                }
            }
        });
    }

    private void getUserData() {
        // addListenerForSingleValueEvent delivers the current value once and then detaches, so
        // later edits to the record do not re-run this check.
        dbRef=FirebaseDatabase.getInstance().getReference("accounts/"+id);
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try{
                    // When nothing is stored at the path, getValue yields null, the getMobile call
                    // throws, and the catch below reports the number as unregistered.
                    Profile user=dataSnapshot.getValue(Profile.class);

                    if(user.getMobile().equals(id)) {

                        // Both sides are trimmed and compared ignoring case, so "ali " matches a
                        // stored "Ali".
                        if (!user.getName().trim().equalsIgnoreCase(txtname.getText().toString().trim())) txtname.setError("Name not match");
                        else if (user.getStatus().equals("Active")){

                            // Every property is copied because setAccounttoDB writes a new Profile
                            // with setValue, which replaces the whole node, so any value not
                            // carried over would be lost.
                            name=user.getName();
                            date=user.getDate();
                            status=user.getStatus();
                            mobile=user.getMobile();
                            network=user.getNetwork();
                            pass=user.getPass();
                            points=user.getPoints();
                            lastwithdraw = user.getLastwithdraw();
                            lastwithdrawdate = user.getLastwithdrawdate();
                            intremainspin=user.getRemaingspin();
                            setAccounttoDB();

                        }
                        else Toasty.warning(ct,"Your account is deactivated !",Toast.LENGTH_LONG,true).show();

                    }
                    else Toasty.warning(ct,"This number is not register please Sign Up",Toast.LENGTH_LONG,true).show();

                }catch (Exception ee){
                    Toasty.warning(ct,"This number is not register please Sign Up",Toast.LENGTH_LONG,true).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toasty.error(ct,"Faild to connect server",Toast.LENGTH_SHORT,true).show();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Only warns on each return to the screen; nothing is retried.
        if (!isNetworkAvailable()) Toasty.error(ct,"Please connect internet first.",Toast.LENGTH_SHORT,true).show();

    }


    private void setRequesttoDB() {
        try {

            // The request is keyed by mobile number, so a second request from the same number
            // overwrites the first.
            db = new Firebase(getString(R.string.firebaseurl)+"/forgotpassword/" + id);
            withdrawhelp request = new withdrawhelp();
            request.setName(name);
            request.setMobile(mobile);
            // The network property of withdrawhelp carries the request message here, not a network
            // name.
            request.setNetwork("Please send my password to my mobile number");
            db.setValue(request);

            // setValue is asynchronous, so clearing the form and showing the success toasts does
            // not confirm that the write reached the server.
            txtname.setText("");
            txtnum.setText("");
            txtInfo.setVisibility(View.VISIBLE);
            Toasty.success(ct,"Your Forgot Password request submitted.",Toast.LENGTH_LONG,true).show();
            Toasty.info(ct,"You will get SMS soon...",Toast.LENGTH_LONG,true).show();

        } catch (Exception ee) {
            // The raw exception text is shown to the user.
            Toasty.error(ct,ee.toString(),Toast.LENGTH_LONG,true).show();
        }
    }


    // Charges 300 points for the request, then files it
    private void setAccounttoDB() {
        try {
            // Writes through the legacy client at the base URL taken from the firebaseurl string
            // resource.
            db = new Firebase(getString(R.string.firebaseurl)+"/accounts/" + id);
            Profile profile=new Profile();
            profile.setName(name);
            profile.setMobile(mobile);
            profile.setNetwork(network);
            profile.setLastwithdraw(lastwithdraw);
            profile.setLastwithdrawdate(lastwithdrawdate);
            // Example: a balance of 1000 points is stored as 700.
            points=points-300;
            profile.setPoints(points);
            profile.setRemaingspin(intremainspin);
            profile.setDate(date);
            profile.setStatus(status);
            profile.setPass(pass);
            db.setValue(profile);

            // The request is filed only after the account write is issued; if anything above
            // throws, the empty catch skips the request and shows no message.
            setRequesttoDB();
        }catch (Exception ee){}
    }



    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network (null) or it is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Sets an error on the given field when it is blank; otherwise clears it and then checks
     * txtnum's length whatever field was passed, so a call for the name field can also set or
     * clear the number error.
     */
    private void errorfield(EditText editText, String error) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(error);
        } else  {
            editText.setError(null);
            if (txtnum.getText().toString().trim().length() != 11) txtnum.setError("Valid number contain 11 digits!");
            else txtnum.setError(null);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards the destroy call; releasing the ad here keeps its listener from firing after the
        // activity is gone.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

}
