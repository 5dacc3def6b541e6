/*
 * One screen with two cards: rate starts a view intent for this app's store listing, and close
 * leaves for home. Every exit goes through openMain, which starts MainActivity, finishes this
 * screen and then sets the slide transition.
 */
package com.garvira.vpn.hookvpn.uis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;
import com.garvira.vpn.hookvpn.R;

/**
 * Shown when an interstitial closes after a connect or a disconnect. Close and back start a new
 * MainActivity, because the previous one finished itself when this screen opened.
 */
public class StatusActivity extends AppCompatActivity {
    private MaterialCardView cardStatusClose, cardStatusRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        cardStatusClose = findViewById(R.id.card_status_close);
        cardStatusRate = findViewById(R.id.card_status_rate);

        cardStatusClose.setOnClickListener(view -> openMain());

        // Opens this app's Play Store listing to rate it.
        cardStatusRate.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.garvira.vpn.hookvpn"));
            startActivity(i);
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // Set after startActivity and finish, so the slide replaces the default animation for this
        // change of screen.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen by default; openMain then starts a new home
        // screen, so back does more than just close this one.
        super.onBackPressed();
        openMain();
    }
}
