/*
 * Menu screen with a back arrow and three cards. Each card opens a store listing, a privacy page
 * or a terms page through ACTION_VIEW in another app and keeps this screen open. Both the
 * toolbar's navigation and the back key start a new MainActivity and finish this screen, because
 * MainActivity finished itself on the way here.
 */
package com.garvira.vpn.hookvpn.uis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.garvira.vpn.hookvpn.R;

public class MenuActivity extends AppCompatActivity {
    private MaterialToolbar mtMenu;
    private MaterialCardView cardMenuFeedback, cardMenuPrivacy, cardMenuTac;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Views are looked up before the listeners below are attached to them.
        initComponents();

        mtMenu.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuActivity.this,MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });

        // Opens this package's store listing for feedback.
        cardMenuFeedback.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.garvira.vpn.hookvpn"));
            startActivity(i);

        });

        cardMenuPrivacy.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://docs.example/privacy.html"));
            startActivity(i);

        });

        cardMenuTac.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://docs.example/terms.html"));
            startActivity(i);

        });
    }

    private void initComponents() {
        mtMenu = findViewById(R.id.mt_menu_topAppBar);
        cardMenuFeedback = findViewById(R.id.card_menu_feedback);
        cardMenuPrivacy = findViewById(R.id.card_menu_privacy);
        cardMenuTac = findViewById(R.id.card_menu_tac);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super, MainActivity is started again with the reverse slide, because it is no
        // longer on the back stack.
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
    }
}
