/*
 * Shows a table of points-to-payment conversion rates per country, built from a JSON string held
 * in Firebase Remote Config. onCreate starts loading a Facebook interstitial and then the config
 * fetch. When the fetch completes, successfully or not, the listener parses the JSON into one row
 * of three weighted text columns per country, with thin dividers between rows. Leaving the screen
 * through back or the toolbar arrow shows the interstitial if it is ready, and onDestroy releases
 * it.
 */
package com.dorratia.mash.ui.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.dorratia.mash.util.AppSettings;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class PaymentConversion extends AppCompatActivity {
    /**
     * Created inside fetchRemoteConfig, so it must run before anything reads this field.
     */
    AppSettings remoteConfig;
    String pointConversion;
    private InterstitialAd mInterstitialAdFb;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_payment_conversion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // showing the back button in action bar
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        openFbInterstitial();
        fetchRemoteConfig();
        // onCreate reads this before the fetch listener has run, because that listener is
        // delivered on the main thread after onCreate returns. The value here is therefore
        // whatever AppSettings holds at construction, not the fetched string.
        pointConversion =remoteConfig.getPointsConversion();

    }

    /**
     * Loads the interstitial early so onBackPressed can show it; none of the listener callbacks
     * act, so a failed load simply means no ad on exit.
     */
    private void openFbInterstitial() {
        mInterstitialAdFb = new InterstitialAd(this, getString(R.string.interstitial_ad_id));
        mInterstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


            }
        });

        mInterstitialAdFb.loadAd();
    }

    /**
     * Routes the toolbar up arrow through onBackPressed so it gets the same interstitial handling
     * as the hardware back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    protected void onDestroy() {
        if (mInterstitialAdFb != null) {
            mInterstitialAdFb.destroy();
        }
        super.onDestroy();
    }
    /**
     * Remote Config serves cached values for up to 3600 seconds between network fetches, and falls
     * back to the XML defaults when nothing has been fetched. Because onComplete runs whether the
     * fetch succeeded or failed, the table is built from fetched, cached or default JSON.
     */
    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
        remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600);
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings.build());
        remoteConfig = new AppSettings();
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {

                remoteConfig.setPointsConversion(firebaseRemoteConfig.getString("pointsConversion"));
                LinearLayout linearLayout = findViewById(R.id.linearLayoutPayment);

                // One params object is shared by every text view in every row. Width 0 with weight
                // 1 splits each row into three equal columns.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                try {
                    // Expects an array of objects, each with string fields country, points and
                    // points50. A missing field or invalid JSON throws JSONException, which stops
                    // the loop; rows already added stay on screen.
                    JSONArray jsonArray = new JSONArray(firebaseRemoteConfig.getString("pointsConversion"));
                    for (int countryPos=0; countryPos < jsonArray.length(); countryPos++) {
                        // Get the corresponding JSONObject
                        JSONObject countryObject = jsonArray.getJSONObject(countryPos);

                        String country = countryObject.getString("country");
                        String points = countryObject.getString("points");
                        String points50 = countryObject.getString("points50");

                        LinearLayout linearLayoutSub = new LinearLayout(PaymentConversion.this);
                        LinearLayout.LayoutParams layoutParamsSub = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayoutSub.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayoutSub.setLayoutParams(layoutParamsSub);

                        TextView countryT = new TextView(PaymentConversion.this);
                        TextView pointsT = new TextView(PaymentConversion.this);
                        TextView points50T = new TextView(PaymentConversion.this);
                        layoutParams.weight = 1f;
                        countryT.setLayoutParams(layoutParams);
                        pointsT.setLayoutParams(layoutParams);
                        points50T.setLayoutParams(layoutParams);
                        countryT.setText(country);
                        pointsT.setText(points);
                        points50T.setText(points50);
                        countryT.setTextSize(15);
                        pointsT.setTextSize(15);
                        points50T.setTextSize(15);

                        Typeface typeface = ResourcesCompat.getFont(PaymentConversion.this, R.font.poppins_bold);
                        countryT.setTypeface(typeface);
                        pointsT.setTypeface(typeface);
                        points50T.setTypeface(typeface);
                        countryT.setGravity(Gravity.START);
                        pointsT.setGravity(Gravity.CENTER);
                        countryT.setPadding(24,12,0,12);
                        linearLayoutSub.addView(countryT);
                        linearLayoutSub.addView(pointsT);
                        linearLayoutSub.addView(points50T);
                        linearLayout.addView(linearLayoutSub);

                        // Adds a 2-pixel grey divider after every row except the last; for
                        // example, three countries give two dividers.
                        if(countryPos<jsonArray.length() - 1) {
                            View view = new View(PaymentConversion.this);
                            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                            view.setLayoutParams(linearLayoutParam);
                            view.setBackgroundColor(getResources().getColor(R.color.grey));
                            linearLayout.addView(view);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows the interstitial only when it is loaded and not invalidated; super.onBackPressed then
     * finishes the activity either way.
     */
    @Override
    public void onBackPressed() {
        if(mInterstitialAdFb.isAdLoaded() && !mInterstitialAdFb.isAdInvalidated()) {
            mInterstitialAdFb.show();
        }
        super.onBackPressed();
    }

}
