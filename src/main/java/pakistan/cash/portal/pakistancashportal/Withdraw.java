/*
 * Lets the user turn the coin balance stored in shared preferences into a withdrawal request. On
 * creation it reads the minimum withdrawal and its info text once from the "appsetting" database
 * node, and the send button stays disabled until that value arrives. The send handler checks the
 * entered amount against the balance, the minimum and the chosen payout method, deducts it locally
 * and saves the new balance. setAccounttoDB then overwrites the user's account node and calls
 * setRequesttoDB, which adds a new withdrawal record. Several handlers close the screen when no
 * network is connected.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.firebase.client.Firebase;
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
import pakistan.cash.portal.pakistancashportal.helper.withdrawhelp;

public class Withdraw extends AppCompatActivity {
    RadioButton rbbalnce,rbmobi,rbeasypaisa;
    EditText txtwithdrawpoints;
    Button btnSend;
    /**
     * Static, so these values are shared by every instance of this activity in the process;
     * limitwihdraw is 0 until the database read completes.
     */
    static int withdraw,limitwihdraw,mypoints;
    TextView txtwithdrawmsg,txtminWithdarw,txtcureentpoints,txtnetwork;
    Context ct;
    Firebase db;
    DatabaseReference dbRef;
    /**
     * date is the "d-M-yyyy" form of today, stored with the withdrawal and as the last withdrawal
     * date; withdrawtype holds the label of the checked payout method, or "" when that method is
     * unchecked.
     */
    String date,date1,withdrawinfo,withdrawtype;
    ActionBar actionBar;
    private InterstitialAd interstitialAd;

    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        actionBar=getSupportActionBar();
        actionBar.setTitle("Withdraw Your Earning");
        AudienceNetworkAds.initialize(this);
        ct=getApplicationContext();
        //current date
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d-M-yyyy");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dMyyyy");
        date = simpleDateFormat.format(calander.getTime());
        date1 = simpleDateFormat1.format(calander.getTime());
        //text view
        txtcureentpoints=findViewById(R.id.txtCurrentpoints);
        txtwithdrawmsg=findViewById(R.id.txtwithdrawMsg);
        txtnetwork=findViewById(R.id.txtmobilenetwork);
        txtminWithdarw=findViewById(R.id.txtminWithdarw);

        //radio button

        rbmobi=findViewById(R.id.rbmobicash);
        rbbalnce=findViewById(R.id.rbload);
        rbeasypaisa=findViewById(R.id.rbeasypesa);

        //editext
        txtwithdrawpoints=findViewById(R.id.txtWithdrawVal);

        //button
        btnSend=findViewById(R.id.btnWithdraw);
        // Kept disabled until getminumwithdraw has loaded limitwihdraw, so the checks never
        // compare against the default 0.
        btnSend.setEnabled(false);

        //firebase init
        Firebase.setAndroidContext(this);

        //init facebook ads
        interstitialAd = new InterstitialAd(ct, "YOUR_FB_WITHDRAW_INTERSTITIAL_PLACEMENT_ID");

        // Loaded at start so the ad may be ready when the send button calls show().
        interstitialAd.loadAd();


        //get min withdraw points from firebase

        getminumwithdraw();

        // check internet
        txtwithdrawpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // finish() only schedules closing, so the toast still appears; it uses the
                // application context, which outlives the activity.
                if(!isNetworkAvailable()){
                    finish();

                    Toasty.error(ct,"No Internet Connection!",Toast.LENGTH_SHORT,true).show();
                }
            }
        });

        rbbalnce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!isNetworkAvailable()) {
                    finish();
                    Toasty.error(ct, "No Internet Connection!", Toast.LENGTH_SHORT, true).show();
                }
                    // Each method's listener sets withdrawtype when its button becomes checked,
                    // and clears it on uncheck only if it still holds that method's own label.
                    // Example: switching from Mobi Cash to Easy Paisa leaves "Easy Paisa"
                    // whichever of the two callbacks runs first.
                    if (rbbalnce.isChecked()) {
                        withdrawtype = "Mobile Balance";
                    } else if ("Mobile Balance".equals(withdrawtype)) {
                        withdrawtype = "";

                }
            }
        });

        rbmobi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(!isNetworkAvailable()) {
                    finish();
                    Toasty.error(ct, "No Internet Connection!", Toast.LENGTH_SHORT, true).show();
                }
                    if (rbmobi.isChecked()) {
                        withdrawtype = "Mobi Cash";
                    } else if ("Mobi Cash".equals(withdrawtype)) {

                        withdrawtype = "";
                    }


            }
        });

        rbeasypaisa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(!isNetworkAvailable()) {
                    finish();
                    Toasty.error(ct, "No Internet Connection!", Toast.LENGTH_SHORT, true).show();
                }
                    if (rbeasypaisa.isChecked()) {
                        withdrawtype = "Easy Paisa";
                    } else if ("Easy Paisa".equals(withdrawtype)) {
                        withdrawtype = "";

                }
            }
        });




        //show data from shred preference
        mypoints=Integer.parseInt(readStringPrefereancet("points.txt"));
        txtcureentpoints.setText("My Total COINS :"+readStringPrefereancet("points.txt"));

        txtnetwork.setText("Your "+readStringPrefereancet("mobile.txt")+" is :"+readStringPrefereancet("network.txt"));

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    //interstetial ad show

                interstitialAd.show();
                // Blank input only sets an error on the field. Anything else is parsed, and the
                // checks below run in order: balance against the minimum, amount against the
                // minimum, amount against the balance, then a selected method.
                if (txtwithdrawpoints.getText().toString().trim().length() != 0) {
                    try {
                        withdraw = Integer.parseInt(txtwithdrawpoints.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Non-numeric or overflowing input becomes Integer.MAX_VALUE, so it passes
                        // the minimum check but always fails "withdraw > mypoints". Example: "abc"
                        // with 800 coins shows "you have only 800 COINS".
                        withdraw = Integer.MAX_VALUE;
                    }
                    txtwithdrawpoints.setError(null);

                    //check points are valid

                    if (mypoints >= limitwihdraw) {

                        if (withdraw >= limitwihdraw) {


                            if (withdraw > mypoints) {
                                Toasty.warning(ct, "Sorry, you have only " + String.valueOf(mypoints) + " COINS!", Toast.LENGTH_LONG, true).show();
                            } else if (rbbalnce.isChecked() || rbmobi.isChecked() || rbeasypaisa.isChecked()) {

                                //check internet
                                if (isNetworkAvailable()) {
                                    // The amount is deducted and the three preferences are saved
                                    // before setAccounttoDB, because that method rebuilds the
                                    // account record by reading "lastwithdraw.txt" and
                                    // "points.txt" back. apply() updates the in-memory values at
                                    // once, so those reads see the new numbers.
                                    mypoints = mypoints - withdraw;
                                    SaveStringPreferenace("lastwithdraw.txt", txtwithdrawpoints.getText().toString());
                                    SaveStringPreferenace("points.txt", String.valueOf(mypoints));
                                    SaveStringPreferenace("lwithdrawdate.txt", date);

                                    //update firebase and submit the withdraw request


                                    setAccounttoDB();


                                    // Re-read from preferences, so the label shows the saved
                                    // balance after the deduction.
                                    txtcureentpoints.setText("My Total COINS :"+readStringPrefereancet("points.txt"));
                                    txtwithdrawpoints.setText("");
                                } else {
                                    Toasty.error(ct, "No Internet Connection!", Toast.LENGTH_SHORT, true).show();
                                }
                            }else{
                                Toasty.warning(ct, "Please choose withdraw method!", Toast.LENGTH_LONG, true).show();
                            }


                        } else {
                            Toasty.warning(ct, "Sorry, Minimum withdraw COINS is " + String.valueOf(limitwihdraw) + "!", Toast.LENGTH_LONG, true).show();
                        }

                    } else {
                        Toasty.warning(ct, "Your must be reach " + String.valueOf(limitwihdraw) + " COINS to withdraw!", Toast.LENGTH_LONG, true).show();
                    }
                } else {

                    txtwithdrawpoints.setError("Please enter COINS!");
                }
            }
        });



    }

     @Override
    protected void onResume() {
        super.onResume();
        // The screen is closed whenever it returns to the foreground without a connected network.
        if(!isNetworkAvailable()){
            finish();
            Toasty.warning(ct,"Please connect Internet!!",Toast.LENGTH_SHORT,true).show();
        }
    }

    /**
     * Reads "appsetting" once, copies the minimum withdrawal and info text into fields and labels,
     * and only then enables sending. If the read is cancelled, a toast is shown and the button
     * stays disabled.
     */
    private void getminumwithdraw(){
       dbRef = FirebaseDatabase.getInstance().getReference("appsetting");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                appsetup obj=dataSnapshot.getValue(appsetup.class);
                //save data to para
                limitwihdraw=obj.getMinmumwithdraw();
                withdrawinfo=obj.getWithdrawinfo();
                txtwithdrawmsg.setText(obj.getWithdrawmsg());
                txtminWithdarw.setText("Minimum Withdraw COINS : "+String.valueOf(limitwihdraw)+" = "+withdrawinfo);
                btnSend.setEnabled(true);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toasty.error(ct,"Failed to connect server",Toast.LENGTH_SHORT,true).show();
            }
        });




    }


    //intemet check
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or it is not connected; this is only the device's
        // own network state, not whether the server can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //uplaod resquest to firebase

    private void setRequesttoDB(){
        try {

            db = new Firebase(getString(R.string.firebaseurl) + "/withdraw/" + readStringPrefereancet("mobile.txt")).push();


            withdrawhelp obj=new withdrawhelp();
            obj.setName(readStringPrefereancet("name.txt"));
            obj.setMobile(readStringPrefereancet("mobile.txt"));
            obj.setNetwork(readStringPrefereancet("network.txt"));
            obj.setAmount(readStringPrefereancet("lastwithdraw.txt"));
            obj.setDate(date);
            obj.setType(withdrawtype);
            db.setValue(obj);
            Toasty.success(ct, "Your withdraw request submitted",Toast.LENGTH_LONG,true).show();
        }catch(Exception ex){
            Toasty.error(ct,ex.toString(),Toast.LENGTH_SHORT,true).show();
        }

    }

    /**
     * Overwrites the whole accounts/<mobile> node with a Profile built entirely from preferences.
     * It calls setRequesttoDB only if building the profile throws nothing; for example, a
     * non-integer "remainspin.txt" skips the request and shows the exception text.
     */
    private void setAccounttoDB(){
        try {

            db = new Firebase(getString(R.string.firebaseurl) + "/accounts/" + readStringPrefereancet("mobile.txt"));

            Profile usr = new Profile();
            usr.setName(readStringPrefereancet("name.txt"));
            usr.setMobile(readStringPrefereancet("mobile.txt"));
            usr.setNetwork(readStringPrefereancet("network.txt"));
            usr.setLastwithdraw(Integer.parseInt(readStringPrefereancet("lastwithdraw.txt")));
            usr.setPoints( Integer.parseInt(readStringPrefereancet("points.txt")));
            usr.setRemaingspin(Integer.parseInt(readStringPrefereancet("remainspin.txt")));
            usr.setDate(readStringPrefereancet("date.txt"));
            usr.setStatus(readStringPrefereancet("status.txt"));
            usr.setPass(readStringPrefereancet("pass.txt"));
            usr.setLastwithdrawdate(  date);
            db.setValue(usr);

            setRequesttoDB();

        }catch(Exception ex){
            Toasty.error(ct,ex.toString(),Toast.LENGTH_SHORT,true).show();
        }

    }

    //for ads
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    private void loadRewardedVideoAd() {
    }



    /**
     * Each "file" name is a key in the single preference set named by R.string.pref_name.
     */
    private void SaveStringPreferenace(String fileName, String FileData) {
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(fileName, FileData);
        editor.apply();
    }


    public String readStringPrefereancet(String file){
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.pref_name),Context.MODE_PRIVATE);
        // Missing keys come back as "", which every caller receives as an ordinary value.
        return sharedPref.getString(file, "");
    }


}
