package com.dorratia.mash.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ayetstudios.publishersdk.a;
import com.ayetstudios.publishersdk.i.c;
import com.ayetstudios.publishersdk.j.g;
import com.dorratia.mash.viewmodels.UserViewModel;

import play.mash.games.earnmoney.pro.R;

/**
 * The offerwall screen. Both buttons start disabled, and only ayetOfferwall is ever enabled here.
 */
public class AdgemActivity extends AppCompatActivity {

    Button ayetOfferwall, offerwall;
    public static final String TAG = AdgemActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adgem);


        offerwall = findViewById(R.id.btnOfferwall);
        ayetOfferwall = findViewById(R.id.btnAyet);
        // ayetOfferwall is enabled only from callback b(g) below, so it cannot be tapped before
        // that callback runs.
        ayetOfferwall.setEnabled(false);
        offerwall.setEnabled(false);

        //Ayet
        a.a(getApplication(), UserViewModel.getUserId(), new c() {
            @Override
            public void a() {
            }

            @Override
            public void a(g gVar) {
            }

            // This is the only callback that changes state; the other two overrides leave the
            // button disabled.
            @Override
            public void b(g gVar) {
                Log.d(TAG, "AyetStudio Initialised");
                ayetOfferwall.setEnabled(true);

            }
        });
        ayetOfferwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.c(getApplication(), "mashslot");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
