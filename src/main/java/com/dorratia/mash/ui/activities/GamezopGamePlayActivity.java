/*
 * Hosts a web game in a full-screen WebView and tracks play time with a draggable floating timer.
 * When the player exits, it adds coins to the stored user. onCreate reads the game URL, ad
 * frequency, orientation and points from the Intent, then starts the remote-config fetch whose
 * answer builds the FabTimer. It then configures the WebView and ads, starts the first bonus
 * countdown and navigates. The timer starts on whichever comes second: the page finishing or the
 * config answer. A repeating 30 to 44 second countdown unlocks bonus points claimed through a
 * Facebook interstitial, and closing that interstitial restarts the countdown. finish shows at
 * most one interstitial, chosen in a fixed order.
 */
package com.dorratia.mash.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.aniket.mutativefloatingactionbutton.MutativeFab;
import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.dialogs.GifDialog;
import com.dorratia.mash.ui.dialogs.NoInternetDialog;
import com.dorratia.mash.ui.fragments.browser.UrlNavigator;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.FabTimer;
import com.dorratia.mash.util.Finishable;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.util.Marker;
import com.dorratia.mash.util.NetworkReceiver;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.RatingViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.Random;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.Task;

/**
 * Acts as UrlNavigator's BrowserView through loadUrl and close, as the network listener, and as
 * the drag handler for both the timer button and the countdown badge.
 */
public class GamezopGamePlayActivity extends AppCompatActivity implements UrlNavigator.BrowserView, NetworkReceiver.NetworkListener, View.OnTouchListener, Marker {
    public static final String EXTRA_URL = "url";
    public static final String TAG = GamezopGamePlayActivity.class.getSimpleName();
    private static final String LANDSCAPE = "Landscape";
    private static final String PORTRAIT = "Portrait";
    ProgressBar adProgress;
    private FrameLayout adFrame;
    ConstraintLayout timerConstraint;
    TextView adTimerTxt, txtTap;
    /**
     * Per-game ad frequency from the Intent; it stays 0 when the extra is "0", and then the
     * default in adFrequency is kept.
     */
    int game_adFrequency;
    CountDownTimer countDownTimer;
    Random rand = new Random();
    /**
     * Progress percent gained per elapsed second of the bonus countdown, set to 100 divided by the
     * countdown length.
     */
    float countDownFactor;
    /**
     * Chosen once per activity in bindView; picks AppLovin rather than Unity at page load and as
     * the fallback in finish, and AppBrain inside showUnityInterstitialAd.
     */
    boolean chance20oftrue = true;
    RatingViewModel ratingViewModel;
    /**
     * dX and dY hold the offset between the dragged view's position and the raw touch point at
     * ACTION_DOWN, so the view keeps its grip point while moving.
     */
    float dX;
    float dY;
    int lastAction;
    private AdView adView;
    private UrlNavigator mPresenter;
    private WebView mWebView;
    private String mUrl;
    private String mOrientation = "";
    private LottieAnimationView mProgressDialog;
    private NetworkReceiver connectivityReceiver;
    private InterstitialAd mInterstitialAdFb;
    private FabTimer mTimerWatch;
    private MutativeFab timerView;
    /**
     * Whole minutes parsed from the timer text, the part before "m".
     */
    private int points = 0;
    private String className;
    /**
     * Starts at 50 and is replaced by the Intent's "gamePoints" when that is not "0";
     * showFancyGifDialog later overwrites it with randomPoints plus initialPoints.
     */
    private int gamePoints = 50;
    /**
     * Largest movement in pixels, on either axis, that onTouch still treats as a tap.
     */
    private int CLICK_ACTION_THRESHOLD = 200;
    private float startX;
    private float startY;
    /**
     * Passed to FabTimer; replaced by game_adFrequency in the config callback when that is
     * non-zero.
     */
    long adFrequency = 100L;
    /**
     * Passed to FabTimer; replaced by the remote "ads_change" value when that value is non-zero.
     */
    long adsChange = 1800L;
    long maxPoints = 420L; //  default maxpoints
    private FrameLayout mFlAdHolder;
    private AppLovinInterstitialAdDialog interstitialAd;
    private Boolean testMode = false;
    private String interstitialPlacementid = "interstitial";
    private AppLovinAd currentAd;
    private String rewardedPlacementId = "rewardedVideo";
    /**
     * Number of Facebook rewarded videos watched to completion, reported with the game stats in
     * addPoints.
     */
    int count = 0;
    AppSettings remoteConfig;
    private UserViewModel userViewModel;
    private RewardedVideoAd rewardedVideoAd; // rewarded video ad
    private InterstitialBuilder interstitialBuilder; //appBrain
    /**
     * initialPoints is the base of the exit reward, randomPoints (1 to 19, set in onCreate) grows
     * with each claimed bonus, and rangedPoints holds the bonus drawn at the end of the latest
     * countdown.
     */
    int initialPoints = 10;
    int randomPoints;
    int rangedPoints = 0;

    /**
     * Saves the exit reward and closes the activity, but only when the timer text contains "m";
     * otherwise the timer is hidden and the activity stays open. Coins are added on the first
     * non-null user the LiveData delivers, and then finish is called from inside the observer.
     */
    private void addPoints() {
        final String fabText = timerView.getFabTextString();
        timerView.setVisibility(View.GONE);
        if (fabText != null && !fabText.isEmpty() && fabText.contains("m")) {
            points = Integer.parseInt(fabText.split("m")[0].trim());
            // The write happens asynchronously in the observer, so the code after observe returns
            // before any coins are saved.
            LiveData<User> liveUser = userViewModel.getUser(UserViewModel.getUserId());
            liveUser.observe(this, new Observer<User>() {
                @Override
                public void onChanged(User user) {
                    // Null emissions are skipped and the observer stays registered, waiting for a
                    // real user.
                    if (user != null) {

                        String gameID = getIntent().getStringExtra("gameId");
                        // Converts the timer text to seconds: minutes before "m", times 60, plus
                        // the digits after it. For example, "3m 25s" gives 3 * 60 + 25 = 205.
                        int seconds = Integer.parseInt(fabText.split("m")[0].trim()) * 60 + Integer.parseInt(fabText.split("m")[1].replaceAll("[^0-9]", "").trim());
                        FirebaseLogger.logGameStats(gameID, seconds, count, gamePoints);
                        long existingCoins = user.getTotalCoins();
                        // check 1 third
                        final int pointsPerAd = points / 3;
                        // The coins added are gamePoints, not the elapsed minutes; for example,
                        // randomPoints 7 plus initialPoints 10 adds 17 coins.
                        long totalCoins = existingCoins + gamePoints;
                        // Only sessions of at least 5 whole minutes count as a play and are logged
                        // as coins added.
                        if (points >= 5) {
                            long totalPlays = user.getGamePlayCount();
                            user.setGamePlayCount((int) totalPlays + 1);
                            FirebaseLogger.logActivity(GamezopGamePlayActivity.this, className, com.dorratia.mash.util.AppConstants.coinsAddedPrefix, user);
                        }
                        user.setTotalCoins(totalCoins);
                        userViewModel.setUser(user, UserViewModel.getUserId());
                        // Detaching here means any later emission of the same LiveData cannot add
                        // the coins a second time.
                        liveUser.removeObserver(this);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Returns true when the package manager knows the given package name; NameNotFoundException is
     * the only case that yields false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Requires timerConstraint to be looked up already, which onCreate does before calling this.
     * Sets up the WebView and ads, and wires the timer button so that taps and drags both go
     * through onTouch.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void bindView() {
        // nextInt(5) returns 0 to 4, and only 0 passes.
        chance20oftrue = rand.nextInt(5) < 1; // true one time in five

        mWebView = findViewById(R.id.a_web_viewer_wv);
        timerView = findViewById(R.id.timer);
        timerConstraint.setOnTouchListener(this);

        // The loader stays visible until onPageFinished hides it; fetchRemoteConfig reads that
        // visibility to tell whether the page has already loaded.
        showProgressDialog();

        // Make sure JavaScript can run inside the WebView
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The call needs API 11; pinch zoom stays enabled below while the on-screen zoom buttons
        // are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setSupportZoom(true);
        // Pages that keep data in localStorage or sessionStorage need DOM storage, which is off by
        // default in WebView.
        webSettings.setDomStorageEnabled(true);

        // Together with the wide viewport below, pages are laid out at their declared viewport
        // width and then zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Sends a fixed desktop browser user agent instead of the WebView default, so servers
        // answer as they would to that browser.
        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_2) AppleWebKit/601.3.9 (KHTML, like Gecko) Version/9.0.2 Safari/601.3.9"); //No I18N


        mWebView.setWebChromeClient(new ConsoleLogChromeClient());
        mWebView.setWebViewClient(new GamePageWebViewClient());
        openFbBanner();
        // Passing false means that dismissing this first interstitial does not resume the game or
        // restart the countdown.
        openFbInterstitial(false);
        // onTouch consumes the gesture and calls performClick only for small movements, so a drag
        // does not also trigger the click below.
        timerView.setOnTouchListener(this);
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the timer text is showing, a tap just collapses it; a tap on the collapsed
                // button opens the exit dialog.
                if (timerView.getFabTextVisibility() == View.GONE)
                    showFancyGifDialog();
                else
                    timerView.setFabTextVisibility(View.GONE);
            }
        });
    }

    /**
     * FabTimer is created only in the completion callback, so mTimerWatch stays null until
     * Firebase answers. pauseGame, resumeGame, finish and onPageFinished all check for that.
     */
    private void fetchRemoteConfig() {
        final com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // Fetched values are cached for an hour, so repeated launches within that time reuse the
        // last activated values.
        configSettings.setMinimumFetchIntervalInSeconds(3600);
        firebaseConfig.setConfigSettingsAsync(configSettings.build());

        remoteConfig = new AppSettings();

        // The defaults come from an XML resource and fill in any key the fetch does not supply.
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // OnCompleteListener runs on failure as well as success, so the timer is always built;
        // after a failed fetch it uses defaults or previously activated values.
        firebaseConfig.fetchAndActivate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                /**Set Values in remote config*/
                remoteConfig.setTaskCooldownMs(firebaseConfig.getLong("minRedemptionBalance"));
                remoteConfig.setLegacyTimeout(firebaseConfig.getLong("adFrequency"));
                remoteConfig.setShareCoinsValue(firebaseConfig.getLong("shareCoinsValue"));
                remoteConfig.setSessionLengthSec(firebaseConfig.getLong("ads_change"));
                remoteConfig.setStoreLive(firebaseConfig.getBoolean("storeLiveStatus"));
                remoteConfig.setShowShareCampaign(firebaseConfig.getBoolean("showShareCampaign"));
                remoteConfig.setLegacyLabel(firebaseConfig.getString("lastCriticalAppVersion"));
                remoteConfig.setAppStoreUrl(firebaseConfig.getString("appLink"));
                remoteConfig.setRedeemWalletImage(firebaseConfig.getString("redeemWalletImage"));
                remoteConfig.setLastCriticalNewAppVersion(firebaseConfig.getString("lastCriticalNewAppVersion"));
                remoteConfig.setNoticeTitle(firebaseConfig.getString("redeemWalletHeading"));
                remoteConfig.setPayoutNoticeFull(firebaseConfig.getString("redeemWalletText"));
                remoteConfig.setPayoutNoticeShort(firebaseConfig.getString("redeemWalletWarning"));
                remoteConfig.setShareCampaignHeading(firebaseConfig.getString("shareCampaignHeading"));
                remoteConfig.setShareCampaignText(firebaseConfig.getString("shareCampaignText"));
                remoteConfig.setShareCampaignImage(firebaseConfig.getString("shareCampaignImage"));
                remoteConfig.setAdsEnabled(firebaseConfig.getBoolean("showUnityAds"));
                remoteConfig.setLegacyCounter(firebaseConfig.getLong("mIntegralCountDown"));
                remoteConfig.setLegacyFlag(firebaseConfig.getBoolean("showMintegralNative"));
                // Uses integer math on longs. For example, ads_change 1800 with gamePoints 50
                // gives 1800 * 50 / 60 / 3 = 500.
                maxPoints = remoteConfig.getSessionLengthSec() * gamePoints / 60 / 3;
                // Zero means no per-game value was given, so the default of 100 is kept.
                if (game_adFrequency != 0)
                    adFrequency = game_adFrequency;
                // A missing or zero remote value keeps the default of 1800.
                if (remoteConfig.getSessionLengthSec() != 0)
                    adsChange = remoteConfig.getSessionLengthSec();
                // The timer ticks at 1000 and receives the ad frequency and ads-change values
                // resolved above.
                mTimerWatch = new FabTimer(GamezopGamePlayActivity.this, timerView, 1000, adFrequency, adsChange);
                if (mProgressDialog.getVisibility() == View.GONE) // the page finished loading before this answer
                    mTimerWatch.start(mWebView);
            }
        });

    }

    /**
     * Runs on every finished page load and replaces the builder each time. It preloads one
     * AppBrain interstitial, and the done callback preloads the next one after each show, so a
     * fresh ad is normally ready for showUnityInterstitialAd.
     */
    private void initAppBrain() {
        Log.d(TAG, "initAppBrain: ");
        interstitialBuilder = InterstitialBuilder.create();
        interstitialBuilder.setAdId(AdId.INTERSTITIAL);
        // The listener only logs; loading and showing are driven by preload and show.
        interstitialBuilder.setListener(new InterstitialListener() {
            @Override
            public void onLoaded() {
                Log.d(TAG, "onAdLoaded: ");

            }

            @Override
            public void onFailedToLoad(InterstitialListener.InterstitialError e) {
                Log.d(TAG, "onAdFailedToLoad: ");

            }

            @Override
            public void onPresented() {
                Log.d(TAG, "onPresented: ");

            }

            @Override
            public void onDismissed(boolean clicked) {
                Log.d(TAG, "onDismissed: ");

            }

            @Override
            public void onClick() {
            }

        });
        interstitialBuilder.setOnDoneCallback(new Runnable() {
            @Override
            public void run() {
                interstitialBuilder.preload(GamezopGamePlayActivity.this);
            }
        });
        interstitialBuilder.preload(this);

    }

    /**
     * Runs at page load when chance20oftrue is set. It requests one interstitial and keeps it in
     * currentAd, and openAppLovinAd can show it only after adReceived has fired.
     */
    private void initApplovin() {
        Log.d(TAG, "init_applovin: ");
        AppLovinSdk.initializeSdk(this);
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        AppLovinAdLoadListener applovinAdLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {

                Log.d(TAG, "adReceived: " + "AppLovin");
                // Until this runs, currentAd is null and openAppLovinAd does nothing.
                currentAd = ad;
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                Log.d(TAG, "failedToReceiveAd: " + "AppLovin " + errorCode);

            }
        };

        // Load
        AppLovinSdk.getInstance(getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, applovinAdLoadListener);


        // Both playback callbacks are empty, so watching the video has no effect on points.
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(final AppLovinAd ad) {

            }

            @Override
            public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {

            }
        });
    }

    /**
     * Runs at page load when chance20oftrue is false, with test mode off as the last argument.
     * Ready placements are remembered by id so that showVideoAd and showUnityInterstitialAd ask
     * for the ids that actually reported content.
     */
    private void initializeUnityAds() {
        UnityMonetization.initialize(this, AppConstants.projectId, new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                // Ids outside these cases are ignored and keep the default placement ids.
                switch (placementId) {
                    case "video":
                    case "singlePlacement":
                    case "mixedPlacement":
                    case "incentivizedZone":
                    case "rewardedVideoZone":

                        rewardedPlacementId = placementId;
                        if (placementContent instanceof ShowAdPlacementContent) {
                            final ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                            if (showAdPlacementContent.isRewarded()) {
                            }
                        }
                        break;
                    // Only this id updates the interstitial placement used by finish.
                    case "interstitial":
                        interstitialPlacementid = placementId;

                        break;
                }
            }

            @Override
            public void onPlacementContentStateChange(String placementId,
                                                      PlacementContent placementContent,
                                                      UnityMonetization.PlacementContentState previousState,
                                                      UnityMonetization.PlacementContentState newState) {


            }

            // Errors are swallowed; isReady then stays false, and showUnityInterstitialAd falls
            // through to its other networks.
            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {

            }
        }, false);

    }

    /**
     * A gesture counts as a tap when it moves at most 200 pixels on each axis; exactly 200 still
     * counts. For example, down at (10, 10) and up at (150, 300) gives dy 290, which is not a tap.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD);
    }

    /**
     * mOrientation comes from the "gameOrientation" extra; any value other than the two constants,
     * including the empty default, leaves the orientation to the system. onCreate calls this
     * before setContentView.
     */
    private void lockOrientation(@NonNull AppCompatActivity activity) {
        switch (mOrientation) {
            case LANDSCAPE:
                //Lock the screen:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    /**
     * Does nothing until the AppLovin load callback has stored an ad.
     */
    private void openAppLovinAd() {
        Log.d(TAG, "openAppLovinAd: ");
        if (currentAd != null)
            interstitialAd.showAndRender(currentAd);
    }

    /**
     * The banner view is added to its container only once it loads; on a load error the container
     * is hidden instead.
     */
    private void openFbBanner() {
        final LinearLayout bannerContainer = findViewById(R.id.banner_ad_game_play_activity);

        // Create an ad.
        adView = new AdView(this, getString(R.string.banner_ad_id), AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                bannerContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    /**
     * Destroys any previous interstitial before creating a new one, so only one Facebook
     * interstitial is held at a time. With startGameOnDismiss true, closing the ad resumes the
     * game and starts the next bonus countdown, which keeps the bonus cycle going.
     */
    private void openFbInterstitial(final boolean startGameOnDismiss) {
        if (mInterstitialAdFb != null) {
            mInterstitialAdFb.destroy();
        }
        // Create the interstitial unit with a placement ID.
        mInterstitialAdFb = new InterstitialAd(this, getString(R.string.gameplay_ad_id));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (startGameOnDismiss) {
                    resumeGame();
                    startAdProgress();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        mInterstitialAdFb.setAdListener(interstitialAdListener);
        // The ad loads asynchronously, and callers check isAdLoaded before showing it.
        mInterstitialAdFb.loadAd();
    }

    /**
     * Acts only while the timer is RUNNING, so repeated calls are harmless and resumeGame can undo
     * exactly one pause. The null checks cover the time before the config callback creates the
     * timer and after onDestroy clears the WebView.
     */
    private void pauseGame() {
        if (mWebView != null && mTimerWatch != null) {

            if (mTimerWatch.getState() == FabTimer.TimerState.RUNNING) {
                mTimerWatch.pause();
                mWebView.onPause();
                // pauseTimers is process-wide for WebView, so it halts JavaScript timers and
                // layout in every WebView, not just this one.
                mWebView.pauseTimers();
            }
        }
    }

    /**
     * Acts only when the timer is PAUSED, so a timer that was never started is not started here.
     */
    private void resumeGame() {
        if (mWebView != null && mTimerWatch != null) {

            if (mTimerWatch.getState() == FabTimer.TimerState.PAUSED) {
                mTimerWatch.resume();
                mWebView.onResume();
                mWebView.resumeTimers();
            }
        }
    }

    /**
     * Opens the exit dialog. Play returns to the game with the timer text shown, and Exit saves
     * the reward through addPoints, which also finishes the activity.
     */
    private void showFancyGifDialog() {
        final String fabText = timerView.getFabTextString();
        if (fabText != null && fabText.contains("m")) {
            points = Integer.parseInt(fabText.split("m")[0].trim());
        }
        final int pointsPerAd = points / 3;
        // The reward shown and later saved replaces the Intent's gamePoints. For example,
        // randomPoints 7 plus one claimed 20-point bonus gives 27, plus initialPoints 10, for 37
        // points.
        gamePoints = randomPoints + initialPoints;
        GifDialog.Builder builder = new GifDialog.Builder(GamezopGamePlayActivity.this);
        builder.setTitle("You have earned " + gamePoints + " points till now");
        builder.setMessage("Do you want to play more to earn more or exit?");
        builder.setNegativeText("Exit");
        builder.setPositiveText("Play");
        builder.setNegativeColor("#FF9800");
        builder.setImageResource(R.drawable.exit);
        // Cancelling leaves the game running with nothing saved.
        builder.setCancelable(true);
        builder.setPositiveListener(new Finishable() {
            @Override
            public void onFinished() {
                // The text is shown right away and set visible again after 5000 ms.
                timerView.setFabTextVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timerView.setFabTextVisibility(View.VISIBLE);
                    }
                }, 5000);
            }
        });
        builder.setNegativeListener(new Finishable() {
            @Override
            public void onFinished() {
                addPoints();
            }
        });

        builder.build();
    }

    /**
     * Tries Unity first when its interstitial placement is ready, then AppBrain when
     * chance20oftrue is set, and otherwise StartApp's back-press ad.
     */
    private void showUnityInterstitialAd() {
        if (UnityMonetization.isReady(interstitialPlacementid)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(interstitialPlacementid);
            // Only SHOW_AD content can be cast to ShowAdPlacementContent; other content types are
            // skipped and nothing is shown.
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(GamezopGamePlayActivity.this, new IShowAdListener() {

                    @Override
                    public void onAdStarted(String s) {

                    }

                    @Override
                    public void onAdFinished(String s, UnityAds.FinishState finishState) {

                    }
                });
            }
        } else if (chance20oftrue)
            interstitialBuilder.show(this);
        else
            StartAppAd.onBackPressed(GamezopGamePlayActivity.this);
    }

    /**
     * Shows the Unity rewarded placement only when it is ready; otherwise it returns without
     * showing anything.
     */
    private void showVideoAd() {
        if (UnityMonetization.isReady(rewardedPlacementId)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(rewardedPlacementId);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(GamezopGamePlayActivity.this, new IShowAdListener() {

                    @Override
                    public void onAdStarted(String s) {

                    }

                    @Override
                    public void onAdFinished(String s, UnityAds.FinishState finishState) {
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            if (s.equals(rewardedPlacementId)) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts one bonus countdown of 30 to 44 seconds, cancelling any earlier one so only one runs
     * at a time. A fresh Facebook interstitial is loaded alongside it, and closing that ad starts
     * the next countdown.
     */
    private void startAdProgress() {
        Log.d(TAG, "startAdProgress: ");
        txtTap.setVisibility(View.INVISIBLE);
        openFbInterstitial(true);
        final int time = rand.nextInt(15) + 30; // 30 to 44 seconds

        adProgress.setMax(100);
        // For example, a 40-second countdown gives 2.5 percent per second.
        countDownFactor = (float) 100 / (float) time;

        Log.d(TAG, "Factor: " + countDownFactor);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 is integer division. For example, with time 40 and
                // 29500 ms left: 40 - 29 = 11 seconds consumed, which gives 27 percent.
                final float timeConsumed = time - millisUntilFinished / 1000;
                final int percent = (int) (timeConsumed * countDownFactor);
                adProgress.setProgress(percent);
                adTimerTxt.setText(percent + "");

                // While counting down, every tap on the badge only shows a wait message; the
                // listener is reset on each tick.
                timerConstraint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(getString(R.string.please_wait));
                    }
                });

            }

            public void onFinish() {
                adProgress.setProgress(100);
                adTimerTxt.setText("✅");
                // nextInt(99) + 1 gives 1 to 99. Out of those 99 values, 10 give 30 points, 21
                // give 20, 31 give 10 and 37 give 5.
                final int choice = rand.nextInt(99) + 1; // 1 to 99

                if (choice >= 1 && choice <= 10)
                    rangedPoints = 30;
                if (choice >= 11 && choice <= 31)
                    rangedPoints = 20;
                if (choice >= 32 && choice <= 62)
                    rangedPoints = 10;
                if (choice >= 63 && choice <= 100)
                    rangedPoints = 5;
                txtTap.setVisibility(View.VISIBLE);
                // After the countdown, a tap pauses the game. It offers the bonus only if the
                // Facebook interstitial is ready; otherwise it explains that no coins are
                // available.
                timerConstraint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pauseGame();
                        if (mInterstitialAdFb.isAdLoaded() && !mInterstitialAdFb.isAdInvalidated()) {
                            GifDialog.Builder builder = new GifDialog.Builder(GamezopGamePlayActivity.this);
                            builder.setTitle("You have earned " + rangedPoints + " extra points");
                            builder.setMessage("Press Claim Button to claim your points");
                            builder.setImageResource(R.drawable.hurray);
                            builder.setPositiveText("Claim");
                            builder.setNegativeColor("#FF9800");
                            builder.setCancelable(false); // its button is the way back into the paused game
                            builder.setPositiveListener(new Finishable() {
                                @Override
                                public void onFinished() {
                                    // Closing this ad triggers the dismiss listener from
                                    // openFbInterstitial(true), which resumes the game and
                                    // restarts the countdown. Clearing the click listener stops
                                    // the same bonus from being claimed twice.
                                    mInterstitialAdFb.show();
                                    timerConstraint.setOnClickListener(null);
                                    // The bonus is only added to randomPoints here; it reaches the
                                    // user's coins when Exit is chosen.
                                    randomPoints = randomPoints + rangedPoints;
                                }
                            });
                            builder.build();
                        } else {
                            GifDialog.Builder builder = new GifDialog.Builder(GamezopGamePlayActivity.this);
                            builder.setTitle("Sorry !! Coins Are unavailable");
                            builder.setMessage("Press try again and make sure to use Facebook before playing in order to claim and download the Facebook app");
                            builder.setImageResource(R.drawable.hurray);
                            builder.setPositiveText("OK");
                            builder.setNegativeColor("#FF9800");
                            builder.setCancelable(false); // its button is the way back into the paused game
                            builder.setPositiveListener(new Finishable() {
                                @Override
                                public void onFinished() {
                                    // No bonus is awarded; the game resumes and a new countdown
                                    // starts, which also requests a new interstitial.
                                    resumeGame();
                                    startAdProgress();
                                }
                            });
                            builder.build();
                        }

                    }
                });


            }
        };
        countDownTimer.start();

    }


    /**
     * Loads a Facebook rewarded video and shows it as soon as it loads; each full view increments
     * count.
     */
    public void showFacebookAd() {
        rewardedVideoAd = new RewardedVideoAd(this,
                getResources().getString(R.string.rewarded_ad_id));

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
                    return;
                }
                rewardedVideoAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete
                count++;
            }


            @Override
            public void onRewardedVideoClosed() {

            }


        };

        rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        rewardedVideoAd.loadAd();
    }

    /**
     * Looks up the loader view on first use, so hideProgressDialog and the config callback rely on
     * this having run once.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);
    }

    public void showStartappAd() {
    }

    public void showUnityAd() {
    }

    /**
     * Called back through the BrowserView interface and ends the activity through the overridden
     * finish.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * Shows the loader until a page finishes and starts the timer once the config has answered. It
     * decides which URLs may load inside the WebView.
     */
    public class GamePageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // A hidden loader tells the config callback that the page has already loaded, so the
            // timer can be started there instead.
            hideProgressDialog();

            if (mTimerWatch != null) {
                mTimerWatch.start(view);
            }
            // Uses the same draw as finish, so the network set up here is the one finish falls
            // back to.
            if (chance20oftrue)
                initApplovin();
            else
                initializeUnityAds();
            // Runs for every finished page, so each navigation creates a new AppBrain builder and
            // preloads again.
            initAppBrain();

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Returning true keeps the URL out of the WebView. .mp4 links open in an external video
         * app, and phone and messaging schemes go to the system. Only URLs containing the two
         * listed hosts load in place, and every other URL is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*"); // No I18N
                // The flag is needed because the context used here may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }

            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }

            if (url.contains("famobi.com") ||
                    url.contains("gamepix.com")
            )
                return false;
            return true;
        }

    }

    /**
     * Called from addPoints and close. It shows at most one interstitial: Facebook if loaded and
     * valid, else AppLovin or the Unity chain depending on chance20oftrue. It then resets the
     * timer and plays the exit animation. It relies on bindView having created mInterstitialAdFb.
     */
    @Override
    public void finish() {
        Log.d("LOL", "finsih");
        if (mInterstitialAdFb.isAdLoaded() && !mInterstitialAdFb.isAdInvalidated()) {
            mInterstitialAdFb.show();
        } else if (chance20oftrue) {
            openAppLovinAd();
        } else {
            showUnityInterstitialAd();
        }
        if (mTimerWatch != null) {
            mTimerWatch.reset();
            Log.e("Timer Reset", "---->");
        }
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
        super.finish();
    }

    /**
     * Answers with the AssetManager of this activity's Resources object.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * Hides the loader only when it has been looked up and is currently visible.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * BrowserView callback that loads the given address into the WebView.
     */
    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Back first walks the WebView history; the exit dialog appears only when no earlier page
     * remains.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {

            showFancyGifDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the launch extras, sets up the views and starts the asynchronous and timed work. The
     * order matters: window features come before setContentView, the views are looked up before
     * bindView, and the countdown starts before navigation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the status bar and action bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        className = this.getLocalClassName();
        ratingViewModel = ViewModelProviders.of(this).get(RatingViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        mUrl = getIntent().getStringExtra("gameUrl");
        // The "game_adFrequency" and "gamePoints" extras must be present and numeric; "0" keeps
        // the built-in defaults.
        if (!getIntent().getStringExtra("game_adFrequency").equals("0")) {
            game_adFrequency = Integer.parseInt(getIntent().getStringExtra("game_adFrequency"));
        }
        Log.d(TAG, "onCreate: " + game_adFrequency);
        if (getIntent().getStringExtra("gameOrientation") != null)
            mOrientation = getIntent().getStringExtra("gameOrientation");

        if (!getIntent().getStringExtra("gamePoints").equals("0")) {
            gamePoints = Integer.parseInt(getIntent().getStringExtra("gamePoints"));
        }
        // Applied before the layout is inflated.
        lockOrientation(this);

        setContentView(R.layout.a_web_viewer);

        mFlAdHolder = findViewById(R.id.adPlaceHolder);
        adFrame = findViewById(R.id.adContainerPlay);
        timerConstraint = findViewById(R.id.timerConstraint);
        adProgress = findViewById(R.id.adProgress);
        adTimerTxt = findViewById(R.id.adTxtTimer);
        txtTap = findViewById(R.id.txtTap);
        connectivityReceiver = new NetworkReceiver();

        // The callback runs later on the main thread, after bindView below has set
        // mProgressDialog, whose visibility it reads.
        fetchRemoteConfig();

        bindView();
        startAdProgress();
        // nextInt(19) + 1 gives 1 to 19 bonus points as the base for the exit reward.
        randomPoints = rand.nextInt(19) + 1;
        // The navigator is built with this activity as both its context and its BrowserView, and
        // is then handed the game URL.
        mPresenter = new UrlNavigator(this, this);
        mPresenter.navigate(mUrl);


    }

    /**
     * Releases the ad views and the WebView and cancels the countdown so its callbacks no longer
     * reach the views. mWebView is nulled so that pauseGame and resumeGame skip it.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mInterstitialAdFb != null) {
            mInterstitialAdFb.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * On reconnect it dismisses the no-internet dialog by its tag and resumes the WebView. On loss
     * it pauses only the WebView and shows a non-cancelable dialog, and the tag check prevents a
     * second copy.
     */
    @Override
    public void onNetworkConnectionChanged(boolean networkStatus) {
        Log.e("Ntwk ", "Status Changed to " + networkStatus);
        if (networkStatus) {
            Fragment alertFragment = getSupportFragmentManager().findFragmentByTag("alert_dialog");
            if (alertFragment != null) {
                DialogFragment df = (DialogFragment) alertFragment;
                df.dismiss();
            }
            // Only the WebView is resumed here; the FabTimer state is left as it was.
            mWebView.onResume();
        } else if (!networkStatus) {
            mWebView.onPause();
            Log.e("INTERNET_STATUS", "DISCONNECTED");
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment dialogFragment = new NoInternetDialog();
            dialogFragment.setCancelable(false);
            if (fragmentManager.findFragmentByTag("alert_dialog") == null) {
                dialogFragment.show(fragmentManager, "alert_dialog");
            }

        }

    }

    /**
     * Pauses the game and unregisters the receiver that onResume registered; the two calls must
     * stay paired, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseGame();
        unregisterReceiver(connectivityReceiver);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        mUrl = savedInstanceState.getString(EXTRA_URL);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Resumes a paused game and registers for connectivity broadcasts. It also makes this activity
     * the application's connectivity listener so onNetworkConnectionChanged receives the changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeGame();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        if (mUrl != null) {
            // Skipped when no URL was given, so the restore then yields null.
            outState.putString(EXTRA_URL, mUrl);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Drags the timer button or countdown badge with the finger and turns small gestures into
     * clicks. It returns true for down, move and up, consuming them, so performClick is the only
     * path to the click listeners.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // For example, a view at x 300 touched at raw x 320 gives dX -20; moving the
                // finger to 500 places the view at 480.
                dX = v.getX() - event.getRawX();
                dY = v.getY() - event.getRawY();
                // Start and end points use view-local coordinates, which move with the view during
                // a drag.
                startX = event.getX();
                startY = event.getY();
                lastAction = MotionEvent.ACTION_DOWN;
                break;

            case MotionEvent.ACTION_MOVE:

                float newX = event.getRawX() + dX;
                float newY = event.getRawY() + dY;
                // Moves that would put the view's top-left corner at or beyond a screen edge are
                // ignored, and the view stays where it was.
                if ((newX <= 0 || newX >= screenWidth) || (newY <= 0 || newY >= screenHeight)) {
                    // New position is out side the view so do nothing!
                    lastAction = MotionEvent.ACTION_MOVE;
                } else {
                    v.setX(newX);
                    v.setY(newY);
                    lastAction = MotionEvent.ACTION_MOVE;
                }
                break;

            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                if (isAClick(startX, endX, startY, endY)) {
                    v.performClick();
                }
                break;

            // Other actions, such as cancel, are not consumed.
            default:
                return false;
        }
        return true;
    }

    /*
     * WebView Chrome Client with a way to attach a console listener.
     * Used for debugging purposes.
     */
    public class ConsoleLogChromeClient extends WebChromeClient {
        /**
         * Logs each page console message with its line and source; returning true marks the
         * message as handled.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d("ManiTest", cm.message() + " -- From line " +
                    cm.lineNumber() + " of " + cm.sourceId());
            return true;
        }
    }

}
