/*
 * Shows inBrain surveys as soon as the screen opens. Each time the screen resumes, it asks the
 * inBrain SDK for pending rewards, writes a message from them and adds their total to the stored
 * user's coins through UserViewModel. onCreate also starts loading a Facebook interstitial and
 * initializes Unity monetization. When close is pressed, the screen tries the Facebook ad, then a
 * Unity interstitial, then a StartApp ad, and finishes. The inBrain callback that onCreate
 * registers is removed by the same instance in onDestroy, where the Facebook ad is also destroyed.
 */
package com.dorratia.mash.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorratia.mash.entities.User;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.inbrain.sdk.InBrain;
import com.inbrain.sdk.callback.GetRewardsCallback;
import com.inbrain.sdk.callback.InBrainCallback;
import com.inbrain.sdk.callback.StartSurveysCallback;
import com.inbrain.sdk.model.Reward;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import play.mash.games.earnmoney.pro.R;

public class InBrainSurveyActivity extends AppCompatActivity {

    public static final String TAG = InBrainSurveyActivity.class.getSimpleName();
    Button close;
    TextView textView;
    UserViewModel userViewModel;
    String className;
    private String tag = "InBrainSurveyActivity";
    private LinearLayout linearLayout;
    private InBrainCallback callback;
    /**
     * Running sum of every reward total this activity instance has received, across all resumes.
     */
    private float balance;
    private InterstitialAd mInterstitialAd;
    /**
     * Placement id that showUnityInterstitial checks. It starts as "interstitial" and is set to
     * that id again when the Unity listener reports that placement ready.
     */
    private String interstitialPlacementid = "interstitial";

    /**
     * Shows at most one ad: the Facebook interstitial only when it is loaded and not invalidated,
     * otherwise the Unity/StartApp chain. finish() is called right after show() without waiting
     * for the ad to be dismissed.
     */
    private void closeActivity(){
        if(mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()){
            mInterstitialAd.show();
        }else {
            showUnityInterstitial();
        }
        finish();
    }

    /**
     * Reads the current user once and writes back the coins incremented by the given amount; for
     * example, 120 stored coins plus 15 earned saves 135.
     */
    private void collectCoins(long coins){
        LiveData<User> liveData = userViewModel.getUser(UserViewModel.getUserId());
        liveData.observeForever(new Observer<User>() { // rewards may come after this screen closed
            @Override
            public void onChanged(final User user) {
                FirebaseLogger.logActivity(InBrainSurveyActivity.this, className, AppConstants.coinsAddedPrefix, user);
                user.setTotalCoins(user.getTotalCoins() + coins);
                userViewModel.setUser(user, UserViewModel.getUserId());
                liveData.removeObserver(this);
            }
        });
    }

    private void confirmRewards(List<Reward> rewards) {
        InBrain.getInstance().confirmRewards(rewards);
    }

    //get rewards for user inventory
    private void getRewards(){
        InBrain.getInstance().getRewards(new GetRewardsCallback() {
            @Override
            public boolean handleRewards(List<Reward> rewards) {
                Log.d(tag, "Received rewards:" + Arrays.toString(rewards.toArray()));
                processRewards(rewards);
                return true;
            }
            @Override
            public void onFailToLoadRewards(int error) {
                // Only codes 0 and 1 are logged; any other error code produces no log output.
                if (error == 0) {
                    Log.e(tag,"onFailToLoadRewards with unknown error");
                }
                if (error == 1) {
                    Log.e(tag,"onFailToLoadRewards, please check client id");
                }
            }
        });
    }


    private void initializeUnityAds() {
        // Only the "interstitial" placement is acted on; other placement ids, state changes and
        // service errors are ignored.
        IUnityMonetizationListener listener = new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                switch (placementId) {
                    case "interstitial":
                        interstitialPlacementid = placementId;
                        break;
                }
            }

            @Override
            public void onPlacementContentStateChange(String s, PlacementContent placementContent, UnityMonetization.PlacementContentState placementContentState, UnityMonetization.PlacementContentState placementContentState1) {

            }

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {

            }
        };
        // The final false is the test-mode flag, so Unity is initialized for live ads.
        UnityMonetization.initialize(this, AppConstants.projectId, listener, false);
    }

    //processing Rewards
    private void processRewards(List<Reward> rewards){
        // Sums reward.amount over the batch. For example, amounts 10 and 5 give 15, which is added
        // to balance, shown in the message and passed to collectCoins. An empty list shows the
        // sorry string and credits nothing, and this happens on every resume that finds no
        // rewards.
        long totalEarned = 0;
        for(Reward reward : rewards){
            totalEarned += reward.amount;
        }
        balance += totalEarned;
        if(rewards.isEmpty()) textView.setText(getString(R.string.sorry));
        else {
            textView.setText("Congratulations " + "\nHurray!! You just won " + totalEarned + " coins in this survey");
            collectCoins(totalEarned);
        }
    }

    /**
     * Shows a Unity ad only when the placement is ready and its content type is SHOW_AD. If the
     * placement is ready but of another type, nothing is shown; if it is not ready, StartApp shows
     * its ad instead.
     */
    private void showUnityInterstitial(){
        if (UnityMonetization.isReady(interstitialPlacementid)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(interstitialPlacementid);

            if(placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent)placementContent).show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {
                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState state) {
                    }
                });
            }
        }else {
            StartAppAd.showAd(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getLocalClassName();
        setContentView(R.layout.activity_inbrain_survey);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        linearLayout = findViewById(R.id.linear_survey);
        close = findViewById(R.id.close);
        textView =  findViewById(R.id.textView);
        close.setOnClickListener(view -> closeActivity());
        // Surveys launch right away on create; linearLayout only fills the View parameter, which
        // showSurveys does not read.
        showSurveys(linearLayout);
        initializeUnityAds();

        // Loading starts here so that closeActivity can later check isAdLoaded. The listener
        // methods are all empty, so the load result is only looked at when close is pressed.
        mInterstitialAd = new InterstitialAd(this, getString(R.string.task_interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        mInterstitialAd.setAdListener(interstitialAdListener);

        mInterstitialAd.loadAd();
        // This callback hands no rewards on, and onClosed does nothing; rewards are processed
        // through getRewards, which onResume calls.
        callback = new InBrainCallback() {
            @Override
            public void onClosed() {

            }

            @Override
            public boolean didReceiveInBrainRewards(List<Reward> list) {
                return false;
            }
        };
        InBrain.getInstance().addCallback(callback);
    }

    @Override
    protected void onDestroy() {
        // Removes the exact instance that onCreate added, so the callback field must not be
        // reassigned in between.
        InBrain.getInstance().removeCallback(callback);
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so pending rewards are polled and credited again each time this
        // screen returns to the foreground.
        getRewards();
    }

    // Starts the inBrain surveys; shows a toast if they can't be started
    public void showSurveys(View view) {
        InBrain.getInstance().showSurveys(this, new StartSurveysCallback() {
            @Override
            public void onSuccess() {
                Log.d(tag, "Successfully started InBrain");
            }

            @Override
            public void onFail(String error) {
                Log.e(tag,"Failed to start inBrain:" + error);
                Toast.makeText(InBrainSurveyActivity.this, "Sorry, Currently Survey isn't supported on your device", Toast.LENGTH_LONG).show();
            }

        });
    }


}
