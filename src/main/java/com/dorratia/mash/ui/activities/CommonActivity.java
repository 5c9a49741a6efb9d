/*
 * Fills a title and a text view with one of three static pages picked by the type extra; an
 * unknown or missing type leaves both views as the layout set them.
 */
package com.dorratia.mash.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import play.mash.games.earnmoney.pro.R;

/**
 * Shows the terms and conditions, the privacy policy or the about page, chosen by the extra "type".
 */
public class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        TextView title = findViewById(R.id.common_title);
        TextView text = findViewById(R.id.common_text);
        String type = getIntent().getStringExtra("type");
        // Calling equals on the constant keeps a null type from throwing; a missing extra just
        // falls through every branch.
        if ("termsAndConditions".equals(type)) {
            title.setText(R.string.terms_title);
            text.setText(R.string.terms_text);
        } else if ("privacyPolicy".equals(type)) {
            title.setText(R.string.privacy_title);
            text.setText(R.string.privacy_text);
        } else if ("aboutUs".equals(type)) {
            title.setText(R.string.about_title);
            text.setText(R.string.about_text);
        }
    }
}
