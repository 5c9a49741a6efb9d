/*
 * Runs a web game full-screen in a WebView, times the session with a draggable floating timer, and
 * turns play into coins when the player exits. onCreate reads the game URL, orientation, points
 * and ad frequency from the intent, starts the remote config fetch (whose callback builds the
 * FabTimer), sets up the WebView and ad units, and starts a repeating countdown that offers a
 * bonus claim tied to an interstitial. The timer starts only once both the page has loaded and
 * remote config has answered, whichever comes later. pauseGame and resumeGame pause the timer and
 * WebView together around ads, dialogs and lifecycle changes. The exit dialog's Exit path reads
 * the timer text, adds gamePoints to the stored user's coins and finishes, and finish() shows one
 * interstitial chosen by what is loaded and by a one-in-five draw made in bindView.
 */
package com.dorratia.mash.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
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
import android.webkit.WebResourceResponse;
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
import com.dorratia.mash.util.HostBlocker;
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

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.Task;

public class GamePlayActivity extends AppCompatActivity implements UrlNavigator.BrowserView,
        NetworkReceiver.NetworkListener, View.OnTouchListener, Marker {

    /**
     * Filters every resource request through HostBlocker, starts the session timer and ad SDKs
     * once the page is loaded, and decides which navigations stay inside the WebView.
     */
    public class GamePlayWebViewClient extends WebViewClient {

        /**
         * The WebView calls shouldInterceptRequest off the UI thread, so the per-URL verdict cache
         * is a concurrent map; entries are never removed and keep growing while the activity
         * lives.
         */
        private Map<String, Boolean> blockedUrlCache = new ConcurrentHashMap<String, Boolean>();

        /**
         * Hiding the progress view here matters beyond the UI: the remote config callback reads
         * that view being GONE as the sign that the page has already finished. mTimerWatch is
         * still null if config has not answered yet, and the callback then starts the timer
         * itself.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
            if (mTimerWatch != null) {
                mTimerWatch.start(view);
            }

            // chance20oftrue picks the ad network per session: when true AppLovin is loaded,
            // otherwise Unity. AppBrain is set up in both cases.
            if(chance20oftrue){
                initApplovin();
            }else{
                initializeUnityAds();
            }
            initAppBrain();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Each URL is checked against HostBlocker once; later requests for the same URL reuse the
         * cached answer. A blocked URL gets HostBlocker's substitute response instead of being
         * fetched.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            boolean blocked = false;

            if (!blockedUrlCache.containsKey(url)) {
                blocked = HostBlocker.isBlockedUrl(url);
                blockedUrlCache.put(url, blocked);
            } else {
                // Unboxing is safe here because only non-null Booleans are ever put into the
                // cache.
                blocked = blockedUrlCache.get(url);
            }
            if (blocked) {
                return HostBlocker.blockedResponse();
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returning true stops the WebView from loading the URL; returning false lets it load.
         * Checks run in order, so an .mp4 link goes to a video player even if it also matches a
         * game host.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only the URL suffix is tested, so a link such as a.mp4?x=1 is not caught and falls
            // through to the host check.
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }

            // Phone, SMS and MMS links are handed to whatever app handles the scheme; NEW_TASK is
            // set because the view's context is used to start the activity.
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                    || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }

            // Only URLs containing either of the two game host strings load in the WebView; any
            // other URL that reached this point returns true and is neither loaded nor opened
            // elsewhere.
            if (url.contains("famobi.com") || url.contains("gamepix.com")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Sends each JavaScript console message to Logcat with its source line and file.
     */
    public class ConsoleWebChromeClient extends WebChromeClient {

        /**
         * Returning true marks the message as handled, so the WebView does not log it itself as
         * well.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d("AlexTest", cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId());
            return true;
        }

    }

    /**
     * Called from the exit dialog's Exit button. The timer text is expected as minutes, the letter
     * m, then seconds, e.g. "3m 20s" gives points = 3 and seconds = 3 * 60 + 20 = 200. If the text
     * has no m, the timer is hidden but nothing is saved and the activity stays open.
     */
    private void addPoints(){
        String fabText = timerView.getFabTextString();
        timerView.setVisibility(View.GONE);
        if (fabText != null && !fabText.isEmpty() && fabText.contains("m")) {
            points = Integer.parseInt(fabText.split("m")[0].trim());
            LiveData<User> userLiveData = userViewModel.getUser(UserViewModel.getUserId());
            // The observer saves only once: on the first non-null user it writes the coins,
            // removes itself and finishes, so later LiveData updates cannot add the coins a second
            // time.
            userLiveData.observe(this, new Observer<User>() {
                @Override
                public void onChanged(User user) {
                    if (user != null) {
                        String gameId = getIntent().getStringExtra("gameId");
                        // The seconds part keeps only digits, so "3m 20s" yields 20; a text with
                        // no digits after the m makes parseInt throw.
                        int seconds = Integer.parseInt(fabText.split("m")[0].trim()) * 60 + Integer.parseInt(fabText.split("m")[1].replaceAll("[^0-9]", "").trim());
                        FirebaseLogger.logGameStats(gameId, seconds, count, gamePoints);
                        long existingCoins = user.getTotalCoins();
                        int addCoins = points / 3;
                        // The coins added are gamePoints, which showFancyGifDialog set just before
                        // to randomPoints + initialPoints, e.g. 100 existing coins + 28 gives 157.
                        long totalCoins = existingCoins + gamePoints;

                        // points holds whole minutes from the timer, so the play count rises only
                        // for sessions of 5 minutes or more.
                        if (points >= 5) {
                            user.setGamePlayCount(user.getGamePlayCount() + 1);
                            FirebaseLogger.logActivity(GamePlayActivity.this, className, AppConstants.coinsAddedPrefix, user);
                        }

                        user.setTotalCoins(totalCoins);
                        userViewModel.setUser(user, UserViewModel.getUserId());
                        userLiveData.removeObserver(this);
                        finish();
                    }
                }
            });

        }
    }

    /**
     * Checks whether a package with the given name is installed: getPackageInfo throws
     * NameNotFoundException when it is not, which maps to false.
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
     * Must run after onCreate has found timerConstraint, since that view gets its touch listener
     * here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void bindView() {

        // nextInt(5) returns 0 to 4 and only 0 passes the test, so chance20oftrue is true in one
        // session out of five. The draw is made once per activity and steers ad loading on page
        // load and the ad shown in finish().
        int num = rand.nextInt(5);
        if(num < 1 ){
            chance20oftrue= true;
        }else{
            chance20oftrue = false;
        }
        mWebView = findViewById(R.id.a_web_viewer_wv);
        timerView = findViewById(R.id.timer);
        timerConstraint.setOnTouchListener(this);
        // The progress view stays visible until onPageFinished hides it, and that hidden state is
        // what tells the remote config callback the page is ready.
        showProgressDialog();
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // setDisplayZoomControls exists only from API 11, hence the version check; pinch zoom
        // stays enabled while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSetting.setDisplayZoomControls(false);
        }
        webSetting.setSupportZoom(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Replaces the WebView's default user agent with a fixed string for every request made by
        // the page.
        webSetting.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_2) AppleWebKit/601.3.9 (KHTML, like Gecko) Version/9.0.2 Safari/601.3.9");
        mWebView.setWebChromeClient(new ConsoleWebChromeClient());
        mWebView.setWebViewClient(new GamePlayWebViewClient());


        openFbBanner();
        // Loaded with publish false, so dismissing this first interstitial does not restart the
        // bonus cycle; startAdProgress soon replaces it with a publish = true instance.
        openFbInterstitial(false);


        // onTouch consumes the touch events to drag the timer and calls performClick itself for
        // short taps, which is what reaches the click listener below.
        timerView.setOnTouchListener(this);
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with the timer text hidden opens the exit dialog; a tap while the text is
                // shown hides it instead.
                if (timerView.getFabTextVisibility() == View.GONE) {
                    showFancyGifDialog();
                } else {
                    timerView.setFabTextVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetch results arrive asynchronously; the FabTimer is built only inside the callback, with
     * adFrequency and adsChange worked out from the intent and the fetched values.
     */
    private void fetchRemoteConfig() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder remoteSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A cached config younger than 3600 seconds is reused instead of being fetched again.
        remoteSettingsBuilder.setMinimumFetchIntervalInSeconds(3600);
        FirebaseRemoteConfigSettings settings = remoteSettingsBuilder.build();
        firebaseConfig.setConfigSettingsAsync(settings);
        remoteConfig = new AppSettings();
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseConfig.fetchAndActivate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
            // onComplete runs whether or not the fetch succeeded, so the getters return fetched,
            // previously activated or XML default values and the timer is created either way.
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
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
                remoteConfig.setNewMinRedemptionBalance(firebaseConfig.getLong("mIntegralCountDown"));
                remoteConfig.setLegacyFlag(firebaseConfig.getBoolean("showMintegralNative"));
                // Long arithmetic with integer division at each step, e.g. 1800 * 50 / 60 / 3 =
                // 90000 / 60 / 3 = 500.
                maxPoints = remoteConfig.getSessionLengthSec() * gamePoints / 60 / 3;
                // game_adFrequency stays 0 unless the intent gave a non-zero value, so a zero
                // keeps the default of 100.
                if(game_adFrequency != 0){
                    adFrequency = game_adFrequency;
                }
                // A zero session length from config keeps the default adsChange of 1800.
                if(remoteConfig.getSessionLengthSec() != 0){
                    adsChange = remoteConfig.getSessionLengthSec() ;
                }
                // Until this line mTimerWatch is null, so onPageFinished, pauseGame and resumeGame
                // leave the timer alone before config has answered.
                mTimerWatch = new FabTimer(GamePlayActivity.this, timerView, 1000, adFrequency, adsChange);
                if(mProgressDialog.getVisibility() == View.GONE){ // the page finished loading before this answer
                    mTimerWatch.start(mWebView);
                }

            }
        });
    }

    /**
     * Creates a new AppBrain interstitial builder on each page finish and preloads an ad into it.
     */
    private void initAppBrain(){

        Log.d(TAG, "initAppBrain: ");

        interstitialBuilder = InterstitialBuilder.create();
        interstitialBuilder.setAdId(AdId.INTERSTITIAL);

        interstitialBuilder.setListener(new InterstitialListener() {
            @Override
            public void onLoaded() {
                // Called when an ad is received.
                Log.d(TAG, "onAdLoaded: ");
            }
            @Override
            public void onFailedToLoad(InterstitialListener.InterstitialError error) {
                // Called when an ad could not be loaded.
                Log.d(TAG, "onAdFailedToLoad: ");
            }
            @Override
            public void onPresented() {
                // Called when the ad is shown and has been presented to the user.
                Log.d(TAG, "onPresented: ");
            }
            @Override
            public void onDismissed(boolean clicked) {
                // Called when the user has dismissed the ad.
                Log.d(TAG, "onDismissed: ");
            }
            @Override
            public void onClick() {
            }
        });
        // The done callback preloads again after each interstitial finishes, so another ad is
        // ready the next time show is called.
        interstitialBuilder.setOnDoneCallback(new Runnable() {
            @Override
            public void run() {
                interstitialBuilder.preload(GamePlayActivity.this);
            }
        });
        interstitialBuilder.preload(this);
    }

    /**
     * Initializes AppLovin and asks for one interstitial; the ad is kept in currentAd and shown
     * later by openAppLovinAd from finish().
     */
    private void initApplovin(){
        Log.d(TAG, "init_applovin: ");
        AppLovinSdk.initializeSdk(this);

        interstitialAd =
                AppLovinInterstitialAd.create( AppLovinSdk.getInstance(this), this);

        AppLovinSdk.getInstance(getApplicationContext())
                .getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL,
                        new AppLovinAdLoadListener() {
                            @Override
                            public void adReceived(AppLovinAd appLovinAd) {
                                Log.d(TAG, "adReceived: AppLovin");
                                // Only the most recent received ad is kept; openAppLovinAd shows
                                // nothing while this is still null.
                                currentAd = appLovinAd;
                            }

                            @Override
                            public void failedToReceiveAd(int errorCode) {
                                Log.d(TAG, "failedToReceiveAd: AppLovin "+errorCode);
                            }
                        });
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {

            }
        });
    }

    /**
     * Unity reports each placement as its content becomes ready; the callback records which
     * placement id to use for rewarded video and which for interstitials.
     */
    private void initializeUnityAds(){
        UnityMonetization.initialize(this,
                AppConstants.projectId, new IUnityMonetizationListener() {
                    @Override
                    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                        int rc;
                        // Known placement names map to codes 0 to 5; any other name gets -1 and is
                        // ignored by the second switch.
                        switch (placementId) {
                            case "video":
                                rc = 0;
                                break;
                            case "singlePlacement":
                                rc = 1;
                                break;
                            case "mixedPlacement":
                                rc = 2;
                                break;
                            case "rewardedVideoZone":
                                rc = 3;
                                break;
                            case "incentivizedZone":
                                rc = 4;
                                break;
                            case "interstitial":
                                rc = 5;
                                break;
                            default:
                                rc = -1;
                        }
                        switch(rc){
                            // Codes 0 to 4 all count as rewarded placements, so whichever of them
                            // reports ready last becomes rewardedPlacementId.
                            case 0: case 1: case 2: case 3: case 4:
                                rewardedPlacementId = placementId;
                                if (placementContent instanceof ShowAdPlacementContent) {
                                    ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                                    if (showAdPlacementContent.isRewarded()) {
                                    } else {
                                    }
                                }
                                break;

                            case 5:
                                interstitialPlacementid = placementId;
                                break;
                        }
                    }
                    @Override
                    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
                    }

                    @Override
                    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
                    }
                }, false);
    }

    /**
     * A touch counts as a tap when neither axis moved more than CLICK_ACTION_THRESHOLD pixels:
     * start (10, 10) and end (150, 30) differ by 140 and 20, a tap; an end of (250, 10) differs by
     * 240, a drag.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD);
    }

    /**
     * mOrientation must equal "Portrait" or "Landscape" exactly, since switching on a String
     * compares with equals; any other value, including the empty default, leaves the orientation
     * unspecified.
     */
    private void lockOrientation(@NonNull AppCompatActivity context) {
        switch (mOrientation) {
            case PORTRAIT:
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case LANDSCAPE:
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }

    }

    /**
     * Shows the stored AppLovin interstitial if one has been received; otherwise nothing is shown.
     */
    private void openAppLovinAd(){
        Log.d(TAG, "openAppLovinAd: ");
        if(currentAd != null) {
            interstitialAd.showAndRender(currentAd);
        }
    }

    /**
     * The banner is added to its container only after it loads; a load error hides the container
     * so no blank space remains.
     */
    private void openFbBanner() {
        final LinearLayout adContainer = findViewById(R.id.banner_ad_game_play_activity);
        adView = new AdView(this, getString(R.string.banner_ad_id), AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.addView(adView);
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
     * Any previous interstitial is destroyed before a new one is created and loaded, so only one
     * instance is live. With publish true, dismissing the ad resumes the paused game and starts
     * the next bonus countdown.
     */
    private void openFbInterstitial(final boolean publish) {
        if (mInterstitialAdFb != null) {
            mInterstitialAdFb.destroy();
        }
        mInterstitialAdFb = new InterstitialAd(this, getString(R.string.gameplay_ad_id));
        mInterstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if(publish) {
                    resumeGame();
                    startAdProgress();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        mInterstitialAdFb.loadAd();
    }

    /**
     * Acts only while the timer is RUNNING, so repeated calls are harmless and the WebView is
     * paused only together with the timer; before the timer exists nothing is paused.
     */
    private void pauseGame() {
        if (mWebView != null && mTimerWatch != null) {
            if (mTimerWatch.getState() == FabTimer.TimerState.RUNNING) {
                mTimerWatch.pause();
                mWebView.onPause();
                mWebView.pauseTimers();
            }
        }
    }

    /**
     * Mirror of pauseGame: acts only when the timer is PAUSED, so the WebView resumes only
     * together with the timer.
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
     * Also reached from the back button. points is refreshed from the timer's minutes, and
     * gamePoints is reset to randomPoints + initialPoints, which is the amount addPoints later
     * saves.
     */
    private void showFancyGifDialog() {
        String fabText = timerView.getFabTextString();
        if (fabText != null && fabText.contains("m")) {
            points = Integer.parseInt(fabText.split("m")[0].trim());
        }
        int addCoins = this.points / 3;
        // Replaces the value read from the intent, e.g. randomPoints 7 plus a claimed bonus of 20
        // is 27, and adding initialPoints 1 gives 28.
        gamePoints = randomPoints + initialPoints;
        GifDialog.Builder builder = new GifDialog.Builder(this);
        builder.setTitle("You have earned " + gamePoints + " points till now");
        builder.setMessage("Do you want to play more to earn more or exit?");
        builder.setNegativeText("Exit");
        builder.setPositiveText("Play");
        builder.setNegativeColor("#FF9800");
        builder.setImageResource(R.drawable.exit);
        builder.setCancelable(true);
        // Play shows the timer text at once and again after 5 seconds, since a tap on the timer
        // may hide it in between.
        builder.setPositiveListener(new Finishable() {
            @Override
            public void onFinished() {
                timerView.setFabTextVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timerView.setFabTextVisibility(View.VISIBLE);
                    }
                }, 5000);
            }
        });
        // Exit goes through addPoints, which saves the coins and finishes only once the user data
        // arrives.
        builder.setNegativeListener(new Finishable() {
            @Override
            public void onFinished() {
                addPoints();
            }
        });
        builder.build();


    }


    /**
     * Shows the Unity interstitial when its placement is ready and is of SHOW_AD type; if the
     * placement is not ready, it falls back to AppBrain in a one-in-five session, or to StartApp's
     * back-press ad otherwise.
     */
    private void showUnityInterstitialAd(){
        if (UnityMonetization.isReady(interstitialPlacementid)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(interstitialPlacementid);

            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {
                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState result) {

                    }
                });
            }
        }else{
            if(chance20oftrue){
                interstitialBuilder.show(this);
            }else{
                StartAppAd.onBackPressed(this);
            }
        }
    }

    public void showStartappAd(){
    }

    public void showUnityAd(){
    }

    /**
     * Shows the Unity rewarded placement only if it is ready and of SHOW_AD type; otherwise
     * nothing happens.
     */
    private void showVideoAd(){
        if (UnityMonetization.isReady(rewardedPlacementId)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(rewardedPlacementId);

            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {
                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState result) {
                        if (result == UnityAds.FinishState.COMPLETED) {
                            if(placementId.equals(rewardedPlacementId)){
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs one bonus cycle: a progress bar fills over 30 to 44 seconds, then a tap offers extra
     * points. Each cycle loads a fresh interstitial whose dismissal starts the next cycle.
     */
    private void startAdProgress() {
        Log.d(TAG, "startAdProgress: ");
        txtTap.setVisibility(View.INVISIBLE);
        openFbInterstitial(true);
        // nextInt(15) gives 0 to 14, so the cycle lasts 30 to 44 seconds.
        final int time = 30 + rand.nextInt(15);
        adProgress.setMax(100);
        // Percent gained per elapsed second: for 40 seconds the factor is 2.5.
        countDownFactor = 100.00f / time;
        Log.d(TAG, "Factor: " + countDownFactor);
        // Cancelling the old timer keeps only one countdown driving the bar and the click
        // listener.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 40 seconds and 25000 ms left, integer division gives 25, so 15 seconds have
                // passed and the bar shows 15 * 2.5 = 37 percent.
                float timeConsumed = time - (millisUntilFinished / 1000);
                int percent = (int) (timeConsumed * countDownFactor);
                adProgress.setProgress(percent);
                adTimerTxt.setText(percent + "");
                // While the countdown runs, a tap only shows a please-wait toast; onFinish swaps
                // in the claim listener.
                timerConstraint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(getString(R.string.please_wait));
                    }
                });
            }
            @Override
            public void onFinish() {
                adProgress.setProgress(100);
                adTimerTxt.setText("✅");
                // Draws 1 to 99: 1 to 10 gives 30 points, 11 to 31 gives 20, 32 to 62 gives 10 and
                // 63 to 99 gives 5, so the bonus odds are 10, 21, 31 and 37 in 99.
                int finalRandom = 1 + rand.nextInt(99);
                if (finalRandom >= 1 && finalRandom <= 10) {
                    rangedPoints = 30;
                }
                if (finalRandom >= 11 && finalRandom <= 31) {
                    rangedPoints = 20;
                }
                if (finalRandom >= 32 && finalRandom <= 62) {
                    rangedPoints = 10;
                }
                if (finalRandom >= 63 && finalRandom <= 100) {
                    rangedPoints = 5;
                }
                txtTap.setVisibility(View.VISIBLE);
                timerConstraint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The game is paused before either dialog, and only the interstitial's
                            // dismissal or the OK button resumes it.
                            pauseGame();
                            // The bonus is offered only when the interstitial is loaded and still
                            // valid; otherwise the player gets the OK dialog that restarts the
                            // cycle.
                            if(mInterstitialAdFb.isAdLoaded() && !mInterstitialAdFb.isAdInvalidated()){
                            GifDialog.Builder builder = new GifDialog.Builder(GamePlayActivity.this);
                            builder.setTitle("You have earned "+ rangedPoints +" extra points");
                            builder.setMessage("Press Claim Button to claim your points");
                            builder.setImageResource(R.drawable.hurray);
                            builder.setPositiveText("Claim");
                            builder.setNegativeColor("#FF9800");
                            builder.setCancelable(false); // its button is the way back into the paused game
                            builder.setPositiveListener(new Finishable() {
                                @Override
                                public void onFinished() {
                                    // Showing the ad leads, on dismissal, to resumeGame and a new
                                    // cycle; clearing the listener stops further taps from
                                    // claiming the same bonus twice.
                                    mInterstitialAdFb.show();
                                    timerConstraint.setOnClickListener(null);
                                    randomPoints = randomPoints + rangedPoints;
                                }
                            });
                            builder.build();
                        }else{
                            GifDialog.Builder builder = new GifDialog.Builder(GamePlayActivity.this);
                            builder.setTitle("Sorry !! Coins Are unavailable");
                            builder.setMessage("Press try again and make sure to use Facebook before playing in order to claim and download the Facebook app");
                            builder.setImageResource(R.drawable.hurray);
                            builder.setPositiveText("OK");
                            builder.setNegativeColor("#FF9800");
                            builder.setCancelable(false); // its button is the way back into the paused game
                            builder.setPositiveListener(new Finishable() {
                                @Override
                                public void onFinished() {
                                    // Restarting the cycle also loads a new interstitial, so the
                                    // next tap may find one ready.
                                    resumeGame();
                                    startAdProgress();
                                }
                            });
                            builder.build();
                            }
                        }
                });
            }
        }.start();
    }

    //Override method when the activity/fragment closes
    @Override
    public void close() {
        // Goes through the overridden finish(), so leaving this way also shows an exit ad and
        // resets the timer.
        finish();
    }

    /**
     * Loads a rewarded video and shows it as soon as it has loaded; each completed video adds one
     * to count, which addPoints logs with the game stats.
     */
    public void showFacebookAd() {
        rewardedVideoAd = new RewardedVideoAd(this, getResources().getString(R.string.rewarded_ad_id));
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //will be shown when the ad will be loaded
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
            }

            @Override
            public void onRewardedVideoCompleted() {
                //called when rewarded video is completed, and the user should be rewarded
                count++;
            }

            @Override
            public void onRewardedVideoClosed() {
            }
        };

        rewardedVideoAd.setAdListener(listener);
        rewardedVideoAd.loadAd();
    }

    /**
     * Shows at most one exit ad: the Facebook interstitial if loaded and valid, else AppLovin in a
     * one-in-five session or the Unity chain otherwise. The timer is reset and the exit transition
     * set before the activity closes.
     */
    @Override
    public void finish() {
        Log.d("LOL", "finsih");
        // mInterstitialAdFb is created in bindView during onCreate, so it is set by the time
        // finish() runs from the exit paths.
        if(mInterstitialAdFb.isAdLoaded() && !mInterstitialAdFb.isAdInvalidated()){
            mInterstitialAdFb.show();
        }else {
            if(chance20oftrue){
                openAppLovinAd();
            }else{
                showUnityInterstitialAd();
            }
        }
        if (mTimerWatch != null) {
            mTimerWatch.reset();
            Log.e("Timer Reset", "---->");
        }
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
        super.finish();
    }

    @Override
    public AssetManager getAssets() {
        // Assets are served from the AssetManager of this activity's Resources.
        return getResources().getAssets();
    }

    /**
     * Leaving the view GONE is the signal the remote config callback uses to start the timer right
     * away.
     */
    public void hideProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE){
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Called by UrlNavigator after onCreate passes it the game URL.
     */
    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Back first walks the WebView history; only at the first page does it open the exit dialog
     * instead of closing.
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
     * Reads intent extras, builds views and ads, then loads the game. requestWindowFeature has to
     * come before setContentView, and the views used by bindView and startAdProgress are looked up
     * before those run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        className = getLocalClassName();
        // The host list is loaded before the WebView starts requesting resources through
        // shouldInterceptRequest.
        HostBlocker.preloadHosts(this);

        ratingViewModel = ViewModelProviders.of(this).get(RatingViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        mUrl = getIntent().getStringExtra("gameUrl");
        // The game_adFrequency and gamePoints extras must be present, since equals is called on
        // them; "0" keeps the defaults and any other value must parse as an int.
        if(!getIntent().getStringExtra("game_adFrequency").equals("0")){
            game_adFrequency = Integer.parseInt(getIntent().getStringExtra("game_adFrequency"));
        }
        Log.d(TAG, "onCreate: "+ game_adFrequency);
        if(getIntent().getStringExtra("gameOrientation") != null)
            mOrientation = getIntent().getStringExtra("gameOrientation");
        if(!getIntent().getStringExtra("gamePoints").equals("0")){
            gamePoints = Integer.parseInt(getIntent().getStringExtra("gamePoints"));
        }
        lockOrientation(this);
        setContentView(R.layout.a_web_viewer);
        mFlAdHolder = findViewById(R.id.adPlaceHolder);
        adFrame = findViewById(R.id.adContainerPlay);
        timerConstraint = findViewById(R.id.timerConstraint);
        adProgress = findViewById(R.id.adProgress);
        adTimerTxt = findViewById(R.id.adTxtTimer);
        txtTap = findViewById(R.id.txtTap);
        connectivityReceiver = new NetworkReceiver();
        // The config callback arrives asynchronously, after bindView has assigned timerView, which
        // the FabTimer needs.
        fetchRemoteConfig();
        bindView();
        startAdProgress();
        // nextInt(19) gives 0 to 18, so the starting bonus is 1 to 19 points.
        randomPoints = rand.nextInt(20 - 1) + 1;
        mPresenter = new UrlNavigator(this, this);
        mPresenter.navigate(mUrl);

    }

    /**
     * Releases the ad views and WebView and cancels the countdown, so its ticks do not touch views
     * after the activity is gone.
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
     * Connection loss pauses the WebView and shows one non-cancelable NoInternetDialog, found by
     * its tag to avoid duplicates; reconnection dismisses that dialog and resumes the WebView.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("Ntwk ", "Status Changed to " + isConnected);
        if (isConnected) {
            Fragment alertFragment = getSupportFragmentManager().findFragmentByTag("alert_dialog");
            if (alertFragment != null) ((DialogFragment) alertFragment).dismiss();
            mWebView.onResume();
        } else if (!isConnected) {
            mWebView.onPause();
            Log.e("INTERNET_STATUS", "DISCONNECTED");
            FragmentManager fragmentManager =  getSupportFragmentManager();
            DialogFragment alertDialog = new NoInternetDialog();
            alertDialog.setCancelable(false);
            if (fragmentManager.findFragmentByTag("alert_dialog") == null) alertDialog.show(fragmentManager, "alert_dialog");
        }
    }

    /**
     * The receiver is registered in onResume and unregistered here, keeping the two calls paired
     * for every visible period.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseGame();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved URL comes back under EXTRA_URL, matching what onSaveInstanceState stored.
        mUrl = savedInstanceState.getString(EXTRA_URL);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Re-registers the connectivity receiver each time the activity returns and sets this activity
     * as the application's connectivity listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeGame();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mUrl != null) outState.putString(EXTRA_URL, mUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * Drags the timer with the finger and turns short touches into clicks. ACTION_DOWN stores the
     * offset from the finger to the view's corner, e.g. view at x = 300 and finger at 320 gives dX
     * = -20; moving the finger to 500 puts the view at 480.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                startX = event.getX();
                startY = event.getY();
                lastAction = MotionEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                // Start and end are view-relative coordinates; a short movement counts as a tap
                // and fires the view's click listener, since this method consumes the events
                // itself.
                if (isAClick(startX, endX, startY, endY)) {
                    view.performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX() + dX;
                float newY = event.getRawY() + dY;
                // Only the view's top-left corner is checked, so the rest of the view may still
                // extend past the right or bottom edge.
                if (newX <= 0 || newX >= screenWidth || newY <= 0 || newY >= screenHeight) {
                    // keep the view where it is when the move would leave the screen
                    lastAction = MotionEvent.ACTION_MOVE;
                    break;
                }
                view.setX(newX);
                view.setY(newY);
                lastAction = MotionEvent.ACTION_MOVE;
                break;
            default:
                return false;
        }
        // Returning true consumes DOWN, MOVE and UP, which is why taps are raised manually through
        // performClick above.
        return true;
    }

    /**
     * Finds the progress view once and then only toggles its visibility; hideProgressDialog skips
     * the work if this has never run.
     */
    public void showProgressDialog() {
        if(mProgressDialog == null){
            mProgressDialog = findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);
    }

    public static final String TAG = GamezopGamePlayActivity.class.getSimpleName();
    /**
     * Bundle key under which the game URL is saved and restored across recreation.
     */
    public static final String EXTRA_URL = "url";
    /**
     * Exact values the gameOrientation intent extra is compared with in lockOrientation.
     */
    private static final String LANDSCAPE = "Landscape";
    private static final String PORTRAIT = "Portrait";

    private NetworkReceiver connectivityReceiver;
    CountDownTimer countDownTimer;
    private String mUrl;
    private String mOrientation = "";
    private LottieAnimationView mProgressDialog;

    private FrameLayout adFrame;

    /**
     * Percent of the bonus progress bar gained per elapsed second, set in startAdProgress as 100
     * divided by the cycle length.
     */
    float countDownFactor;
    private FrameLayout mFlAdHolder;

    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd mInterstitialAdFb;
    ConstraintLayout timerConstraint;
    private AppLovinAd currentAd;
    private WebView mWebView;
    private UrlNavigator mPresenter;
    private UserViewModel userViewModel;
    private AdView adView;
    private MutativeFab timerView;
    private InterstitialBuilder interstitialBuilder;
    /**
     * Offset between the view's position and the raw finger position at ACTION_DOWN, added to each
     * move.
     */
    float dX;
    float dY;
    int lastAction;
    private float startY;
    private float startX;
    /**
     * Whole minutes read from the timer text; addPoints counts a play only when it is 5 or more.
     */
    private int points = 0;
    /**
     * Starts at 50, can be replaced by the gamePoints extra, and is reset by showFancyGifDialog to
     * the points that addPoints saves.
     */
    private int gamePoints = 50;
    private String className;
    /**
     * Maximum movement in pixels on either axis for a touch still to count as a tap.
     */
    private int CLICK_ACTION_THRESHOLD = 200;
    private FabTimer mTimerWatch;
    ProgressBar adProgress;
    RatingViewModel ratingViewModel;
    TextView adTimerTxt;
    int game_adFrequency;
    TextView txtTap;
    /**
     * Passed to FabTimer; stays 100 unless the intent gives a non-zero game_adFrequency.
     */
    long adFrequency = 100;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Passed to FabTimer; replaced by the remote session length when that is non-zero.
     */
    long adsChange = 1800;
    AppSettings remoteConfig;
    long maxPoints = 420;
    private Boolean testMode = false;
    /**
     * Placement ids start with these names and are replaced with the ids reported ready by Unity's
     * initialization callback.
     */
    private String interstitialPlacementid = "interstitial";
    private String rewardedPlacementId = "rewardedVideo";
    /**
     * Completed rewarded videos this session, logged with the game stats on exit.
     */
    int count = 0;
    int initialPoints = 1;
    /**
     * Bonus drawn at the end of each countdown, added to randomPoints only when the player claims
     * it.
     */
    int rangedPoints = 0;
    Random rand = new Random();
    /**
     * Points earned in this session: 1 to 19 at start, plus each claimed bonus.
     */
    int randomPoints;
    /**
     * Overwritten by the one-in-five draw in bindView, so the initial true only holds until
     * onCreate calls it.
     */
    boolean chance20oftrue= true;
}
