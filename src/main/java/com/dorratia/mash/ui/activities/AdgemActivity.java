/*
 * Sets up a screen whose two buttons start disabled, then initialises AyetSdk with the current
 * user id. When the SDK reports the user's balance as initialised, the Ayet button is enabled. A
 * tap on it then opens the Ayet offerwall under the "mashslot" placement, using the application
 * context.
 */
package com.dorratia.mash.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.interfaces.UserBalanceCallback;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.dorratia.mash.viewmodels.UserViewModel;

import play.mash.games.earnmoney.pro.R;

public class AdgemActivity extends AppCompatActivity {

    Button ayetOfferwall, offerwall;
    public static final String TAG = AdgemActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adgem);


        offerwall = findViewById(R.id.btnOfferwall);
        ayetOfferwall = findViewById(R.id.btnAyet);
        // ayetOfferwall is enabled only from callback userBalanceInitialized below, so it cannot be tapped before
        // that callback runs.
        ayetOfferwall.setEnabled(false);
        offerwall.setEnabled(false);

        //Ayet
        AyetSdk.init(getApplication(), UserViewModel.getUserId(), new UserBalanceCallback() {
            @Override
            public void initializationFailed() {
            }

            @Override
            public void userBalanceChanged(SdkUserBalance balance) {
            }

            @Override
            public void userBalanceInitialized(SdkUserBalance balance) {
                Log.d(TAG, "AyetStudio Initialised");
                ayetOfferwall.setEnabled(true);

            }
        });
        ayetOfferwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AyetSdk.showOfferwall(getApplication(), "mashslot");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
