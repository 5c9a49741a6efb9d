/*
 * Runs a portrait, full-screen scratch-card screen for one daily task, and requests Facebook
 * banner, native and interstitial ads plus Unity monetization as it is created. Scratching more
 * than 40% of the card hides the card, calls collectCoins and starts a ten-second countdown.
 * collectCoins PATCHes a completion marker for the task under today's server date and the user id,
 * then adds the drawn coins to the user record. Only after the countdown do the claim and close
 * buttons appear and the back key work. Each of those exits goes through showAd, which picks an
 * interstitial by the parity of taskPoints.
 */
package com.dorratia.mash.ui.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import in.myinnos.androidscratchcard.ScratchCard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class DailyTaskDialog extends AppCompatActivity {

    ImageView close;
    ScratchCard scratchCard;
    CardView claimBtn;
    TextView scratchText, countDownTimer;
    /**
     * Random draw in 0..39 made in onCreate; the card shows scratchValue + 1 and collectCoins
     * increments it before crediting, so the shown and credited amounts match.
     */
    int scratchValue;
    /**
     * Read from the intent or saved state; in this class it only decides, through its parity,
     * which interstitial showAd tries first.
     */
    long taskPoints;
    String taskId, taskName;
    UserViewModel userViewModel;
    long mIntegralCountdown;
    /**
     * Tag under which the coin-collection request is added to the application's request queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Set by the countdown's onFinish; until then onBackPressed does nothing, so back cannot leave
     * the screen before the buttons appear.
     */
    private boolean countDownOver = false;
    /**
     * Local class name taken in onCreate and passed to FirebaseLogger when coins are added.
     */
    String className;

    FrameLayout mFlAdHolder;
    private InterstitialAd mInterstitialAd;
    /**
     * Unity placement used by showUnityInterstitial; it starts as "interstitial" and is reassigned
     * when Unity reports content ready for the interstitial placement.
     */
    private String interstitialPlacementid = "interstitial";
    AppSettings remoteConfig;
    private AdView adView;
    String TAG = DailyTaskDialog.class.getSimpleName();
    @Nullable
    private NativeAd nativeAd;
    private ScrollView scrollViewAd;
    @Nullable
    private NativeAdLayout nativeAdLayout;
    @Nullable
    private AdOptionsView adOptionsView;
    private MediaView nativeAdMedia;
    @Nullable
    private LinearLayout adChoicesContainer;
    /**
     * Frame that receives the StartApp native view in openStartAppNative; mFlAdHolder is looked up
     * next to it in onCreate.
     */
    FrameLayout adFrame;


    /**
     * Credits the scratched coins once the task's completion marker is written. It observes the
     * user's LiveData, and each emission builds and queues the PATCH request. Only a non-null
     * response leads to the activity log, the coin update through userViewModel.setUser and
     * removal of the observer. The user object from that emission is the one whose total is
     * raised.
     */
    private void collectCoins() {
        final LiveData<User> liveData = userViewModel.getUser(UserViewModel.getUserId());
        liveData.observe(this, new Observer<User>() {
            @Override
            public void onChanged(final User user) {
                // Path is the rewards base URL, tasksCompleted, dailyTasks, the first part of the
                // formatted server date, then the user id with a .json suffix, so the marker is
                // grouped by that date part and by user.
                final String url = AppConstants.rewardsDbUrl + "/tasksCompleted//"
                        + "dailyTasks/"
                        + AppUtils.formatDateParts(AppUtils.getServerTime())[0]
                        + "/"
                        + UserViewModel.getUserId() + ".json";

                // Body is a single entry mapping taskId to 1.
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(taskId, 1);
                } catch (JSONException e) {
                    // Without a task id nothing is marked done, so no coins are credited.
                    e.printStackTrace();
                    ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection");
                    liveData.removeObserver(this);
                    return;
                }
                final String requestBody = jsonObject.toString();

                // PATCH: marks this task as completed for today
                JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.PATCH, url, null, response -> {
                    if (response != null) {
                        FirebaseLogger.logActivity(DailyTaskDialog.this, className, AppConstants.coinsAddedPrefix, user);
                        // Turns the 0..39 draw into the displayed 1..40; e.g. a draw of 12 showed
                        // 13 on the card and adds 13 to getTotalCoins.
                        scratchValue = scratchValue + 1;
                        user.setTotalCoins(user.getTotalCoins() + scratchValue);
                        userViewModel.setUser(user, UserViewModel.getUserId());
                        // Removing the observer stops later user emissions from building another
                        // PATCH and crediting again.
                        liveData.removeObserver(this);
                    }
                }, (VolleyError error) -> ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection")) {
                    // The request was built with a null JSON body, so getBody and
                    // getBodyContentType are overridden to send the prepared JSON as UTF-8 with a
                    // JSON content type.
                    @Override
                    public byte[] getBody() {
                        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
                    }
                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }

                };
                // Volley runs the request asynchronously; the countdown in onScratch starts right
                // away and does not wait for the credit.
                MyApplication.getInstance().addToRequestQueue(request, tag_json_obj);


            }
        });

    }

    /**
     * Fills the custom native layout from a loaded NativeAd: social context, call-to-action,
     * advertiser name as the title, body text and the sponsored label. It is called from
     * onAdLoaded after the previous view was unregistered and the AdChoices view added. It also
     * stores the media view in nativeAdMedia.
     */
    private void inflateAd(NativeAd nativeAd, View adView) {
        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon_custom);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title_custom);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body_custom);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label_custom);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context_custom);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action_custom);
        nativeAdMedia = adView.findViewById(R.id.native_ad_media_custom);


        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(R.string.sponsored);


        // Register the icon, media and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Only the icon, media and call-to-action views are registered as clickable; title, body
        // and labels are not in the list. Registration uses the nativeAdLayout field, not the
        // adView parameter.
        nativeAd.registerViewForInteraction(
                nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        className = this.getLocalClassName();
        // setContentView must run before openFacebookNative and the banner setup, since both look
        // up views of dialog_scratch_card.
        setContentView(R.layout.dialog_scratch_card);

        // The native ad, Unity monetization, banner and Facebook interstitial are all requested
        // here, so they can load while the user scratches.
        openFacebookNative();
        initializeUnityAds();

        AdSettings.addTestDevice("a7b62d45-0231-4e14-9974-eff8b0dfe24b");
        // A 50dp-tall banner placed in banner_ad_daily_tasks and loaded at once.
        adView = new AdView(this, getString(R.string.banner_daily_tasks_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_ad_daily_tasks);
        mFlAdHolder = findViewById(R.id.adPlaceHolderScratch);
        adFrame = findViewById(R.id.adContainerScratch);
        adContainer.addView(adView);
        adView.loadAd();

        // The interstitial listener callbacks are empty; showAd only polls isAdLoaded and
        // isAdInvalidated.
        mInterstitialAd = new InterstitialAd(this, getString(R.string.task_interstitial_id));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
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
        mInterstitialAd.setAdListener(interstitialAdListener);
        mInterstitialAd.loadAd();

        // On first launch task data comes from the intent extras, with null id and name and zero
        // points when there are no extras; on recreation it comes from what onSaveInstanceState
        // stored. Zero points is even, so showAd then goes straight to Unity.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                taskId = null;
                taskName = null;
                taskPoints = 0;
            } else {
                taskId = extras.getString("task_id");
                taskName = extras.getString("task_name");
                taskPoints = extras.getLong("task_points");
            }
        } else {
            taskId = (String) savedInstanceState.getSerializable("task_id");
            taskName = (String) savedInstanceState.getSerializable("task_name");
            taskPoints = savedInstanceState.getLong("task_points");
        }
        Log.v("TASK_ID", "ID: " + taskId);
        Log.v("TASK_ID", "Name: " + taskName);

        // From Lollipop on, content is laid out behind the status bar with stable insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        close = findViewById(R.id.scratch_close);
        scratchCard = findViewById(R.id.scratch_card);
        claimBtn = findViewById(R.id.scratch_claim_now);
        scratchText = findViewById(R.id.scratch_text);
        countDownTimer = findViewById(R.id.countDownTimer);
        // nextInt(40) yields 0..39, so the card's text shows 1..40.
        scratchValue = new Random().nextInt(40);
        scratchText.setText(String.valueOf(scratchValue + 1));
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The buttons stay hidden until the countdown ends, so scratching is the only way forward
        // from here.
        claimBtn.setVisibility(View.GONE);
        claimBtn.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visibility) {
                // Reward once, on the first report of more than 40% scratched; the card is hidden then
                if (visibility > 0.4 && scratchCard.getVisibility() == View.VISIBLE) {

                    scratchCard.setVisibility(View.GONE);
                    collectCoins();
                    // Ten-second timer ticking every second; it runs whether or not the PATCH in
                    // collectCoins succeeds.
                    new CountDownTimer(10 * 1000, 1000) {

                        @Override
                        public void onFinish() {
                            countDownTimer.setText(getString(R.string.credited_to_account));
                            countDownOver = true;
                            claimBtn.setVisibility(View.VISIBLE);
                            close.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division floors the remaining time, e.g. 9500 ms reads as 9
                            // seconds.
                            countDownTimer.setText("Please wait for " + millisUntilFinished / 1000 + " seconds while we prepare other tasks for you!!");
                        }
                    }.start();

                }
            }
        });
        // Coins were already credited when scratching; both buttons only show an interstitial and
        // close the activity.
        claimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("task_id", taskId);
        outState.putSerializable("task_name", taskName);
        outState.putLong("task_points", taskPoints);
    }

    /**
     * Back is ignored until countDownOver is set; afterwards it shows an interstitial before the
     * default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (countDownOver) {
            showAd();
            super.onBackPressed();
        }
    }

    /**
     * Odd taskPoints try the Facebook interstitial first when it is loaded and not invalidated,
     * falling back to Unity; even values go straight to Unity. E.g. 5 points may show the Facebook
     * ad, while 10 points never does.
     */
    private void showAd() {
        if (taskPoints % 2 != 0) {
            if (mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
                mInterstitialAd.show();
            } else {
                showUnityInterstitial();
            }

        } else {
            showUnityInterstitial();
        }
    }

    /**
     * Initializes Unity monetization with AppConstants.projectId and test mode off. In the ready
     * callback only the interstitial case stores anything, namely the placement id used later by
     * showUnityInterstitial.
     */
    private void initializeUnityAds() {

        UnityMonetization.initialize(this, AppConstants.projectId, new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {

                switch (placementId) {
                    case "mixedPlacement":
                    case "rewardedVideoZone":
                    case "video":
                    case "singlePlacement":
                    case "incentivizedZone":
                        if (placementContent instanceof ShowAdPlacementContent) {
                            ((ShowAdPlacementContent) placementContent).isRewarded();
                        }
                        break;
                    case "interstitial":
                        interstitialPlacementid = placementId;
                        break;
                }
            }

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {

            }

            @Override
            public void onPlacementContentStateChange(String s, PlacementContent placementContent, UnityMonetization.PlacementContentState placementContentState, UnityMonetization.PlacementContentState placementContentState1) {

            }
        }, false);
    }

    /**
     * Shows the Unity interstitial when its placement is ready and the content type is SHOW_AD;
     * ready content of any other type shows nothing. When the placement is not ready, StartApp's
     * back-press ad call is used instead.
     */
    private void showUnityInterstitial() {
        if (UnityMonetization.isReady(interstitialPlacementid)) {
            final PlacementContent placementContent =
                    UnityMonetization.getPlacementContent(interstitialPlacementid);

            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String s) {

                    }

                    @Override
                    public void onAdFinished(String s, UnityAds.FinishState finishState) {

                    }
                });
            }
        } else {
            // Fall back to a StartApp ad
            StartAppAd.onBackPressed(this);
        }
    }

    /**
     * Destroys the Facebook interstitial and native ad before super.onDestroy so their resources
     * are released with the activity.
     */
    @Override
    protected void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the native ad's scroll view, then loads a native ad with all media cached. onAdLoaded
     * ignores callbacks for a replaced ad or a missing container, replaces any AdChoices view,
     * fills the layout through inflateAd and only then makes the scroll view visible. Errors are
     * only logged, so the area stays hidden.
     */
    private void openFacebookNative() {
        Log.d(TAG, "openFacebookNative: ");
        scrollViewAd = findViewById(R.id.scrollViewAdScratch);
        scrollViewAd.setVisibility(View.GONE);

        nativeAdLayout = findViewById(R.id.native_ad_container_scratch);
        adChoicesContainer = findViewById(R.id.ad_choices_container_custom);

        nativeAd = new NativeAd(this, getString(R.string.native_ad_fb_carousel));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "onAdLoaded: native");
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for an ad that is no longer the current one
                    return;
                }
                if (nativeAdLayout == null) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Add the AdChoices icon
                if (adChoicesContainer != null) {
                    adOptionsView =
                            new AdOptionsView(DailyTaskDialog.this, nativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                }

                // Inflate Native Ad into Container
                inflateAd(nativeAd, nativeAdLayout);
                scrollViewAd = findViewById(R.id.scrollViewAdScratch);
                if (scrollViewAd != null) {
                    scrollViewAd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

    }

    /**
     * Requests ten StartApp native ads with their bitmaps downloaded, then shows one picked at
     * random in adFrame. Nothing is added when the list is null or empty, or when loading fails.
     */
    private void openStartAppNative() {
        Log.d(TAG, "openStartAppNative: ");
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                .setAdsNumber(10)    // load  10 native ads
                .setAutoBitmapDownload(true);        // retrieve images objects
        final Random random = new Random();

        startAppNativeAd.loadAd(nativeAdPreferences, new AdEventListener() {

            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
                Log.d(TAG, "onReceiveAd: StartAppNative");
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();    // get NativeAds list
                // Show one randomly chosen ad
                if (nativeAds != null && nativeAds.size() > 0) {
                    // nextInt(size) gives an index in 0..size-1; with ten ads, any of indexes
                    // 0..9.
                    NativeAdDetails ad = nativeAds.get(random.nextInt(nativeAds.size()));

                    final View nativeView = LayoutInflater.from(DailyTaskDialog.this).inflate(R.layout.layout_startapp_native, null);

                    TextView nativeAdTitle = nativeView.findViewById(R.id.title_sa);
                    TextView nativeAdDescription = nativeView.findViewById(R.id.description_sa);
                    ImageView nativeAdImage = nativeView.findViewById(R.id.icon_sa);
                    Button nativeAdCallToAction = nativeView.findViewById(R.id.button_sa);

                    nativeAdTitle.setText(ad.getTitle());
                    nativeAdDescription.setText(ad.getDescription());
                    nativeAdImage.setImageBitmap(ad.getImageBitmap());
                    // Button text depends on whether the ad promotes an app.
                    nativeAdCallToAction.setText(ad.isApp() ? "Install" : "Open");
                    nativeAdCallToAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Forwards the button press to the root view, so the click goes
                            // through the interaction handling the ad registers on that view
                            // below.
                            nativeView.performClick();
                        }
                    });
                    ad.registerViewForInteraction(nativeView);
                    adFrame.addView(nativeView);
                    adFrame.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {

            }
        });
    }
}
