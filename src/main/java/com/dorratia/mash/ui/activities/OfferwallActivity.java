/*
 * Hosts a Pollfish survey wall that pays the signed-in user 20 coins for each completed survey,
 * with an interstitial ad shown on the way out. onCreate shows a loading animation and starts
 * loading a Facebook interstitial and Unity monetization. onResume starts Pollfish with the user
 * id, and Pollfish then drives the screen through the listener callbacks this class implements. A
 * received survey hides the loader and offers a popup, and an unavailable survey shows an exit
 * dialog. A completed survey re-shows the loader while the coin total is read, raised and written
 * back through UserViewModel; the close button, Pollfish closing and the error dialog all leave
 * through closeActivity.
 */
package com.dorratia.mash.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;
import com.pollfish.main.PollFish.ParamsBuilder;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import play.mash.games.earnmoney.pro.R;

public class OfferwallActivity extends AppCompatActivity implements PollfishOpenedListener, PollfishSurveyNotAvailableListener, PollfishSurveyCompletedListener, PollfishClosedListener, PollfishSurveyReceivedListener, PollfishUserNotEligibleListener {

    Button close;
    private RelativeLayout suveryWall;

    private InterstitialAd mInterstitialAd;

    private LottieAnimationView mProgressDialog;

    UserViewModel userViewModel;
    /**
     * Holds the activity itself so code inside the anonymous Observer in collectCoins, where this
     * means the observer, can still pass the activity as a context to FirebaseLogger.
     */
    OfferwallActivity context;

    /**
     * Starts as "interstitial"; the Unity ready callback only ever writes that same id back, so
     * showUnityInterstitial always asks for this placement.
     */
    private String interstitialPlacementid="interstitial";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerwall);
        context = this;
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        changeStatusBarColor();

        // The loader stays visible until a Pollfish callback hides it: survey received, survey not
        // available, or a reward write finishing.
        showProgressDialog();
        close = findViewById(R.id.close);
        close.setOnClickListener(v -> {
            closeActivity();
        });

        suveryWall = findViewById(R.id.survey_wall);

        initializeUnityAds();

        // Loaded up front so that closeActivity can find it already loaded; its listener callbacks
        // do nothing, so a load failure only means closeActivity falls back to Unity or StartApp.
        mInterstitialAd = new InterstitialAd(this, getString(R.string.task_interstitial_id));
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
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
        mInterstitialAd.loadAd();

    }


    private void initializeUnityAds() {

        UnityMonetization.initialize(this,AppConstants.projectId, new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(final String placementId, PlacementContent placementContent) {
                switch(placementId){
                    case "interstitial":
                        interstitialPlacementid = placementId;
                        break;

                }
            }

            @Override
            public void onPlacementContentStateChange(final String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, final UnityMonetization.PlacementContentState newState) {}

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError serviceError, String message) { }
        },false);

    }


    /**
     * If the Unity placement is ready and its content type is SHOW_AD, plays it; a ready placement
     * of any other type shows nothing. If the placement is not ready, a StartApp ad is shown
     * instead.
     */
    private void showUnityInterstitial() {
        if(UnityMonetization.isReady(interstitialPlacementid)) {
            final PlacementContent placementContent = UnityMonetization.getPlacementContent(interstitialPlacementid);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, new IShowAdListener() {

                    @Override
                    public void onAdStarted(String placementId) {
                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                    }
                });

            }
        } else {
            StartAppAd.showAd(this);
        }
    }


    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Pollfish closing its panel ends the screen the same way as the close button, so an
     * interstitial gets its chance first.
     */
    @Override
    public void onPollfishClosed() {
        closeActivity();
    }


    @Override
    public void onPollfishOpened() {

    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {

        if(surveyInfo != null) {
            Log.i("check", surveyInfo.toString());
        }
        rewardUser();

    }

    /**
     * The reward is a fixed 20 coins per completed survey, whatever the SurveyInfo reports.
     */
    private void rewardUser() {
        Log.i("yes","robin");
        showProgressDialog();

        collectCoins(20);
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        // Posted to the UI thread because it builds a dialog, whichever thread the Pollfish
        // callback arrives on.
        runOnUiThread(new Runnable() {
            public void run() {
                showErrorDialog();
            }
        });
    }

    @Override
    public void onPollfishSurveyReceived(final SurveyInfo surveyInfo) {


        runOnUiThread(new Runnable() {
            public void run() {
                hideProgressDialog();
                showPopup();
            }
        });

    }

    /**
     * Pollfish is started again on every resume, and only when a user id exists; with no id no
     * survey callback arrives, and the loader shown in onCreate stays visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userViewModel.getUserId() != null) {
            ParamsBuilder params = new ParamsBuilder("YOUR_POLLFISH_API_KEY");
            params.a(true);
            params.b(true);
            params.userLayout(suveryWall);
            // The user id goes to Pollfish as the request UUID, which ties each survey to the
            // account that gets the coins.
            params.requestUUID(userViewModel.getUserId());
            params.build();

            PollFish.initWith(this, params);
        }


    }

    @Override
    public void onUserNotEligible() {
        Toast.makeText(this, getString(R.string.user_not_eligible), Toast.LENGTH_LONG).show();
    }


    /**
     * Finds the Lottie view lazily on first use; it is never released, so later calls reuse the
     * same view.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = findViewById(R.id.progressBar);
        }

        mProgressDialog.setVisibility(View.VISIBLE);
    }

    public void hideProgressDialog() {
        // The visibility check makes repeated hides harmless, for example a survey received after
        // an error dialog has already hidden the loader.
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }


    /**
     * Adds coins to the stored total by observing the user's LiveData once. On the first emission
     * it logs the event, writes the new total (for example 100 + 20 = 120) and then removes
     * itself. Removing the observer matters because setUser can trigger another emission, which
     * would otherwise add the coins again.
     */
    private void collectCoins(long coins) {
        final LiveData<User> liveData = userViewModel.getUser(userViewModel.getUserId());
        liveData.observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                hideProgressDialog();
                // Logs with the user object before its total is changed, so the log sees the
                // pre-reward coins.
                FirebaseLogger.logActivity(context, "Pollfish", AppConstants.coinsAddedPrefix, user);
                user.setTotalCoins(user.getTotalCoins() + coins);
                userViewModel.setUser(user, userViewModel.getUserId());
                liveData.removeObserver(this);
            }
        });
    }

    /**
     * The dialog is not cancelable, so its two buttons are the only way out. Take survey opens the
     * Pollfish panel. Close calls finish directly, skipping closeActivity and its interstitial.
     */
    private void showPopup() {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialog_pollfish);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button button = dialog.findViewById(R.id.take_survey);
        ImageView closeButton = dialog.findViewById(R.id.close_survey);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PollFish.show();
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Hides the loader first so it does not spin behind the dialog; the only button exits through
     * closeActivity.
     */
    private void showErrorDialog() {
        hideProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Survey not available");
        builder.setMessage("Sorry Pollfish survey not available right now, please try again later");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                closeActivity();
            }
        });
        builder.show();
    }

    /**
     * Prefers the Facebook interstitial when it has loaded and is still valid, otherwise tries
     * Unity, which itself falls back to StartApp. finish runs right after, in both cases.
     */
    private void closeActivity() {
        if(mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
            mInterstitialAd.show();
        } else {
            showUnityInterstitial();
        }
        finish();
    }

}
