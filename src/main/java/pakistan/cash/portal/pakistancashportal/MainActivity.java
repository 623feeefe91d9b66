/*
 * Shows the home menu and routes from it: onCreate sets the activity_main layout, finds its four
 * buttons and gives each one a listener that starts a fixed screen through an explicit Intent. The
 * intents carry no extras and no other state is kept here, so each screen it starts has to load
 * its own data.
 */
package pakistan.cash.portal.pakistancashportal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {
    /**
     * Set once in onCreate. If an id is missing from activity_main, findViewById returns null and
     * the setOnClickListener call on that field throws.
     */
    Button btnbumperprice, btnwithdraw, btnmyprofile, btnannouncement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the lookups below, because findViewById searches its
        // view tree.
        setContentView(R.layout.activity_main);
        btnbumperprice = findViewById(R.id.btnBumperPrice);
        btnwithdraw = findViewById(R.id.btnWithdraw);
        btnmyprofile = findViewById(R.id.btnMyProfile);
        btnannouncement = findViewById(R.id.btnAnnouncement);
        btnbumperprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BumperPrice.class));
            }
        });
        btnwithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Withdraw.class));
            }
        });
        btnmyprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyProfile.class));
            }
        });
        btnannouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, annocument.class));
            }
        });
    }
}
