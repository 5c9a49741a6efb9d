/*
 * Shows the detail screen for either a game or a contest, chosen by the "fragment" intent extra,
 * and routes the play button to the matching flow. For games, a play tap increments the user's
 * play count and fetches remote config; completion builds a notice dialog whose OK button loads a
 * Facebook rewarded video, which can fall back to a Unity rewarded ad, and both paths end in
 * startGame, which launches a gameplay activity and finishes this one. For contests, a LiveData
 * observer classifies the contest time window into liveStatus, labels the button, and checks once
 * whether the user is already registered; a tap then registers them. A native ad loads in onCreate
 * and stays hidden until it arrives. A connectivity receiver is registered in onResume and
 * unregistered in onPause, and it shows or dismisses a no-internet dialog.
 */
package com.dorratia.mash.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.ContestEntry;
import com.dorratia.mash.entities.PlayersRegistered;
import com.dorratia.mash.entities.Prizes;
import com.dorratia.mash.ui.dialogs.GifDialog;
import com.dorratia.mash.ui.dialogs.NoInternetDialog;
import com.dorratia.mash.ui.fragments.RatingFragment.RatingFragment;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.Finishable;
import com.dorratia.mash.util.NetworkReceiver;
import com.dorratia.mash.viewmodels.ContestViewModel;
import com.dorratia.mash.viewmodels.GameViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.ArrayList;
import java.util.List;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.Task;

/**
 * Connectivity callbacks reach this activity because onResume hands it to MyApplication as the
 * listener, not through the receiver object directly.
 */
public class ItemDetailActivity extends AppCompatActivity implements NetworkReceiver.NetworkListener {

    private static final String TAG = "ItemDetailActivity";
    /**
     * Static, so it is shared by every instance of this activity; onCreate sets it from the
     * "contestId" extra before the click handler or the contest observers read it.
     */
    private static String contestId;
    /**
     * Sent unchanged as the plain-text body of the share intent when the share icon is tapped.
     */
    private static String SHARE_TEXT = "Hurray!! \uD83D\uDE0EI just got real cash \uD83E\uDD11\uD83E\uDD11 by playing games on Mash app https://share.example/play_app \n" +
            "Come and play all your favourite games in a single app\uD83E\uDD73\uD83D\uDCF1" +
            " \uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\uD83D\uDC47\uD83C\uDFFB\n" +
            "https://share.example/play_app";
    Button moreBtn;
    ContestEntry contestEntry;
    ImageView coinIcon;
    AppSettings remoteConfig;
    /**
     * Stays -1 until the contest observer runs; it then becomes 0 for ended, 1 for not started, or
     * 2 for running, and the registration observer branches on it.
     */
    int liveStatus = -1;
    /**
     * Set before the registration writes, so a second tap in the contest flow sends nothing more;
     * the registration observer also sets it when an entry already exists.
     */
    boolean isRegistered = false;
    ArrayList<PlayersRegistered> playersRegisteredArrayList;
    ArrayList<Prizes> prizes;
    Context context = this;
    GifDialog showMessageDialog;
    private NetworkReceiver connectivityReceiver;
    private ImageView ivShare;
    private MediaView nativeAdMedia;
    @Nullable
    private NativeAdLayout nativeAdLayout;
    @Nullable
    private NativeAd nativeAd;
    @Nullable
    private AdOptionsView adOptionsView;
    @Nullable
    private LinearLayout adChoicesContainer;
    private ScrollView scrollViewAd;
    private static final String ALL_GAMES_ENTRIES = "allGamesEntries";
    private RewardedVideoAd rewardedVideoAd;
    private LinearLayout mNativeLayout;
    TextView itemDesc;
    ImageView itemIcon;
    TextView itemCoin;
    TextView itemFreq;

    /**
     * When false, a failed Facebook rewarded load falls through to showUnityRewarded; when true,
     * the error handler does nothing more.
     */
    private boolean showMintegralRewarded;
    /**
     * Starts as "video" and is replaced by whichever of the five accepted placement ids Unity most
     * recently reported as ready; showUnityRewarded queries this id.
     */
    private String rewardedPlacementId = "video";
    TextView itemCat;
    ContestViewModel contestViewModel;
    UserViewModel userViewModel;
    GameViewModel gameViewModel;
    CardView playBtn;

    /**
     * Applies a one-hour minimum fetch interval and XML defaults, then fetches and activates. The
     * complete listener fires on failure too, so the copied values come from fresh, cached or
     * default config. remoteConfig is assigned synchronously before the fetch, so it exists when
     * the listener runs.
     */
    private void fetchRemoteConfig() {
        //  Fetch remote config values
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // 3600 seconds: a fetch made within an hour of the last one reuses cached values instead
        // of going to the server.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        config.setConfigSettingsAsync(configSettings.build());
        remoteConfig = new AppSettings();
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        config.fetchAndActivate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // Each key is read with the getter that matches its setter's parameter type
                // (string, boolean or long), into the fresh AppSettings created before the fetch.
                remoteConfig.setCampaignDataType(config.getString("minRedemptionBalance"));
                remoteConfig.setAppStoreUrl(config.getString("adFrequency"));
                remoteConfig.setCountryPayouts(config.getString("shareCoinsValue"));
                remoteConfig.setMenuItemsJson(config.getString("ads_change"));
                remoteConfig.setStoreLive(config.getBoolean("storeLiveStatus"));
                remoteConfig.setShowShareCampaign(config.getBoolean("showShareCampaign"));
                remoteConfig.setMinRedemptionPaypalBalance(config.getLong("lastCriticalAppVersion"));
                remoteConfig.setLegacyTimeout(config.getLong("appLink"));
                remoteConfig.setRedeemWalletImage(config.getString("redeemWalletImage"));
                remoteConfig.setNewMinRedemptionBalance(config.getLong("lastCriticalNewAppVersion"));
                remoteConfig.setNoticeTitle(config.getString("redeemWalletHeading"));
                remoteConfig.setPayoutNoticeFull(config.getString("redeemWalletText"));
                remoteConfig.setPayoutNoticeShort(config.getString("redeemWalletWarning"));
                remoteConfig.setShareCampaignHeading(config.getString("shareCampaignHeading"));
                remoteConfig.setShareCampaignText(config.getString("shareCampaignText"));
                remoteConfig.setShareCampaignImage(config.getString("shareCampaignImage"));
                remoteConfig.setLegacyToggle(config.getBoolean("showMintegralRewarded"));
                // Runs only after the copy above, because the dialog setup reads
                // remoteConfig.getSessionLengthSec.
                showFancyGifDialogOnStart();
            }
        });
    }

    /**
     * Fills the ad view's text fields from the loaded ad and registers icon, media and
     * call-to-action as the clickable views. onAdLoaded calls it after unregisterView, with adView
     * being the same object as nativeAdLayout.
     */
    private void inflateAd(NativeAd nativeAd, View adView) {

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Kept in a field rather than a local, unlike the other views found here.
        nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        // Setting the text in each view
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // Register the icon, media and CTA views to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Registers against the nativeAdLayout field; when called from onAdLoaded that is the same
        // object passed as adView.
        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Returns null until the contest observer has run; the game flow never assigns prizes.
     */
    public ArrayList<Prizes> getPrizes() {
        return this.prizes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait regardless of device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_item_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, lets the content draw behind the status bar while keeping a
            // stable layout.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        connectivityReceiver = new NetworkReceiver();
        // Started early so Unity placements can become ready before showUnityRewarded might need
        // one.
        initializeUnityAds();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        mNativeLayout = findViewById(R.id.mintegralNative);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setTitle(getIntent().getStringExtra("gameName"));
        // ViewModels are scoped to this activity, so they are kept across configuration changes.
        contestViewModel = ViewModelProviders.of(this).get(ContestViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        gameViewModel = ViewModelProviders.of(this).get(GameViewModel.class);

        contestId = getIntent().getStringExtra("contestId");
        playBtn = findViewById(R.id.play_btn);
        itemIcon = findViewById(R.id.item_icon);
        itemDesc = findViewById(R.id.item_desc);
        itemCoin = findViewById(R.id.item_coin);
        itemFreq = findViewById(R.id.item_freq);
        coinIcon = findViewById(R.id.coin1);
        moreBtn = findViewById(R.id.bt_more);
        ivShare = findViewById(R.id.iv_share);
        itemCat = findViewById(R.id.item_category);

        // Loads the icon from the "gameImage" extra first; in the contest flow the observer later
        // replaces it with the contest image.
        com.bumptech.glide.Glide.with(this).load(getIntent().getStringExtra("gameImage")).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.itemIcon);
        itemCat.setText(getIntent().getStringExtra("categoryName"));
        // Hidden until the posted line-count check below decides whether the description is long
        // enough to need it.
        moreBtn.setVisibility(View.GONE);

        loadNativeFacebookAd();
        // Toggles based on the button's own text: "MORE" lifts the line limit and switches the
        // text to "LESS"; any other text collapses the description to three lines and switches
        // back to "MORE".
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreBtn.getText().toString().equalsIgnoreCase("MORE")) {
                    itemDesc.setMaxLines(Integer.MAX_VALUE);
                    moreBtn.setText("LESS");
                } else {
                    itemDesc.setMaxLines(3);
                    moreBtn.setText("MORE");
                }
            }
        });

        // Logs the placeholder that Firebase's ServerValue.TIMESTAMP holds under ".sv", not an
        // actual time.
        Log.d(TAG, "onCreate: " + ServerValue.TIMESTAMP.get(".sv"));

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        // Requires a non-null "fragment" extra. The game branch disables the button, bumps the
        // play count and starts the config, dialog and ad chain; the contest branch registers the
        // user at most once.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("fragment").equals("game")) {
                    playBtn.setEnabled(false); // one play per tap; the flow ends by finishing this screen
                    updateGamePlayCount();
                    fetchRemoteConfig();
                } else {
                    // The flag is set before the writes, so repeated taps produce one
                    // registration; a registration already found by the observer also blocks this
                    // path.
                    if (!isRegistered) {
                        isRegistered = true;
                        PlayersRegistered playersRegistered = new PlayersRegistered();
                        playersRegistered.setId(FirebaseAuth.getInstance().getUid());
                        // A new entrant starts with high score 0 and rank 1.
                        playersRegistered.setHighScore(0);
                        playersRegistered.setRank(1);
                        // Two writes keep both sides linked: the player is added under the
                        // contest, and the contest under the user.
                        contestViewModel.addPlayerRegistered(
                                contestId,
                                UserViewModel.getUserId(),
                                playersRegistered
                        );
                        userViewModel.addContest(contestId,
                                UserViewModel.getUserId()
                        );
                    }
                }
            }
        });

        //Adding Description to view
        itemDesc.setText(getIntent().getStringExtra("gameDesc"));
        // Posted so the check runs after layout; before layout TextView reports zero lines. A
        // description of three or more lines shows the MORE button.
        itemDesc.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + itemDesc.getLineCount());
                if (itemDesc.getLineCount() >= 3) {
                    moreBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same "fragment" test as the play button, so the view setup and the click behaviour
        // always pick the same flow.
        if (getIntent().getStringExtra("fragment").equals("game")) {

            getIntent().getStringExtra("gamePoints");
            // The rating fragment is attached only when the entries extra is present, and it
            // receives that Serializable under the same key.
            if (getIntent().getSerializableExtra(ALL_GAMES_ENTRIES) != null) {

                Bundle bundle = new Bundle();
                bundle.putSerializable(
                        ALL_GAMES_ENTRIES,
                        getIntent().getSerializableExtra(ALL_GAMES_ENTRIES)
                );
                RatingFragment ratingFragment = new RatingFragment();
                ratingFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, ratingFragment).commit();
            }

        } else {
            // Runs on every contest update, recomputing status, labels and the registration check
            // each time.
            contestViewModel.getContest(contestId).observe(this, new Observer<ContestEntry>() {
                @Override
                public void onChanged(ContestEntry contest) {
                    toolbar.setTitle(contest.getName());
                    prizes = contest.getPrizes();

                    com.bumptech.glide.Glide.with(context).load(contest.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemIcon);

                    itemCoin.setVisibility(View.INVISIBLE);
                    coinIcon.setVisibility(View.INVISIBLE);
                    itemFreq.setVisibility(View.INVISIBLE);
                    long startMillis, endMillis;
                    long currentMillis = System.currentTimeMillis();

                    // Contest times are in seconds and are scaled to milliseconds to compare with
                    // the clock; a start of 1700000000 becomes 1700000000000.
                    startMillis = contest.getStartTime() * 1000;
                    endMillis = contest.getEndTime() * 1000;

                    // Example: start 1000 s, end 2000 s, now 1500000 ms gives 2, running. A time
                    // before the start gives 1, and a time past the end gives 0. A time exactly
                    // equal to either boundary matches neither strict test and falls through to 1.
                    if (currentMillis > startMillis && currentMillis > endMillis) {
                        liveStatus = 0;//Contest finished
                    } else if (currentMillis > startMillis && currentMillis < endMillis) {
                        liveStatus = 2;//Running right now
                    } else {
                        liveStatus = 1;  //Not started yet
                    }
                    Log.d(TAG, "onCreate: liveStatus " + liveStatus);

                    // An ended contest hides the play button and the price layout; the other
                    // states only change the button label.
                    if (liveStatus == 0) { //Live status 0 means contest has ended
                        playBtn.setVisibility(View.GONE);
                        LinearLayout priceLayout = findViewById(R.id.price_layout);
                        priceLayout.setVisibility(View.GONE);
                    } else if (liveStatus == 1) { //Live status 1 means contest has not started
                        TextView playBtnText = findViewById(R.id.play_btn_text);
                        playBtnText.setText("REGISTER");
                    } else if (liveStatus == 2) { //Live status 2 means contest is started and is running
                        TextView playBtnText = findViewById(R.id.play_btn_text);
                        playBtnText.setText("PLAY");
                    }

                    // Nested in the contest observer, so each contest update starts a fresh
                    // registration lookup for this user.
                    final LiveData<PlayersRegistered> playerRegisteredUser = contestViewModel.getPlayerRegisteredUser(contestId, UserViewModel.getUserId());
                    playerRegisteredUser.observe(ItemDetailActivity.this, new Observer<PlayersRegistered>() {
                        @Override
                        public void onChanged(PlayersRegistered playersRegistered) {
                            // Null means not registered, which leaves the status label as it is.
                            // For a contest that has not started, an existing entry disables the
                            // button and shows REGISTERED; for any other status the label becomes
                            // PLAY.
                            if (playersRegistered != null) {
                                if (liveStatus == 1) {
                                    isRegistered = true;
                                    playBtn.setEnabled(false);
                                    TextView playBtnText = findViewById(R.id.play_btn_text);
                                    playBtnText.setText("REGISTERED");
                                } else {
                                    isRegistered = true;
                                    TextView playBtnText = findViewById(R.id.play_btn_text);
                                    playBtnText.setText("PLAY");
                                }
                            }
                            // Removed after the first value, so each lookup acts as a one-time
                            // read.
                            playerRegisteredUser.removeObserver(this);
                        }
                    });
                }
            });
        }

    }

    /**
     * Initialises Unity monetization with the project id; the final false argument is the
     * test-mode flag.
     */
    private void initializeUnityAds() {
        UnityMonetization.initialize(this, AppConstants.projectId, new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                Log.d(TAG, "Unity Initialised");
                // Any of these five ids is accepted as the rewarded placement, and the last one
                // reported ready wins.
                switch (placementId) {
                    case "video":
                    case "singlePlacement":
                    case "mixedPlacement":
                    case "rewardedVideoZone":
                    case "incentivizedZone":
                        rewardedPlacementId = placementId;
                        if (placementContent instanceof ShowAdPlacementContent) {
                            final ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                            showAdPlacementContent.isRewarded();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlacementContentStateChange(String s, PlacementContent placementContent, UnityMonetization.PlacementContentState placementContentState, UnityMonetization.PlacementContentState placementContentState1) {

            }

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {

            }
        }, false);
    }

    /**
     * Keeps the ad scroll container hidden, binds the container views, and loads a native ad. On
     * error it calls openAppodealNative; on load it inflates and shows the ad only if the callback
     * is for the current ad.
     */
    private void loadNativeFacebookAd() {
        scrollViewAd = findViewById(R.id.scrollViewAd);
        scrollViewAd.setVisibility(View.GONE);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The placement key comes from a string resource.
        nativeAd = new NativeAd(this, getString(R.string.native_ad_fb_key));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                openAppodealNative();
                Log.d(TAG, "onError: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "onAdLoaded: native");
                // Ignore ads other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                if (nativeAdLayout == null) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Add the AdChoices icon
                if (adChoicesContainer != null) {
                    // Any previous options view is removed before the new one is added at index 0.
                    adOptionsView = new AdOptionsView(ItemDetailActivity.this, nativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                }
                //Populate the Ad view in the layout
                inflateAd(nativeAd, nativeAdLayout);
                //Display the Ad
                scrollViewAd = findViewById(R.id.scrollViewAd);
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
        // MediaCacheFlag.ALL asks the SDK to pre-cache the ad's media before onAdLoaded.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void openStartAppNative() {
    }

    private void openAppodealNative() {
    }

    /**
     * Requires a non-null "gamePoints" extra, and a numeric one unless it is "0", since parseInt
     * throws otherwise; "0" uses 60. The points are then scaled by session length over 180,
     * multiplying first: 90 points at 120 s gives 10800/180 = 60, and 100 at 100 s gives
     * 10000/180, truncated to 55.
     */
    private void showFancyGifDialogOnStart() {
        String points = "60";
        long gamePointsTobeEarned;
        Intent intent = getIntent();
        if (!(intent.getStringExtra("gamePoints").equals("0"))) {
            points = intent.getStringExtra("gamePoints");
            gamePointsTobeEarned = Integer.parseInt(points);
        } else
            gamePointsTobeEarned = 60;
        gamePointsTobeEarned = (remoteConfig.getSessionLengthSec() * gamePointsTobeEarned) / 180;
        GifDialog.Builder builder = new GifDialog.Builder(this);
        builder.setTitle("Please Note");
        builder.setMessage("You will get surprise points within the game, Tap the circle button to claim those points and win more");
        builder.setImageResource(R.drawable.scratch_card_bg);
        builder.setCancelable(false);
        builder.setPositiveText("Ok");
        // The dialog is not cancelable, so the OK tap is the only way into the rewarded ad and
        // game launch chain.
        builder.setPositiveListener(new Finishable() {
            @Override
            public void onFinished() {
                openFBRewarded();
            }
        });
        showMessageDialog = builder.build();
    }

    /**
     * When the placement is ready and of type SHOW_AD, it shows the ad and starts the game when it
     * finishes; when not ready, it starts the game at once.
     */
    void showUnityRewarded() {
        if (UnityMonetization.isReady(rewardedPlacementId)) {
            Log.d(TAG, "showUnityRewarded: ");
            PlacementContent placementContent = UnityMonetization.getPlacementContent(rewardedPlacementId);

            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String s) {
                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                        startGame();
                    }
                });
            }
        } else {
            startGame();
        }
    }

    /**
     * Creates a new rewarded ad on each call and loads it. Loading shows it, closing starts the
     * game, and an error falls back to showUnityRewarded unless showMintegralRewarded is set.
     */
    void openFBRewarded() {
        rewardedVideoAd = new RewardedVideoAd(this, getResources().getString(R.string.rewarded_ad_id));
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                Log.d(TAG, "onError: FB Rewarded" + adError.getErrorMessage());

                if (!showMintegralRewarded)
                    showUnityRewarded();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(TAG, "onAdLoaded: FB rewarded");
                // Shows the ad only when the field holds an ad that reports itself loaded.
                if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                    rewardedVideoAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                startGame();
            }
        };
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);

        rewardedVideoAd.loadAd();


    }

    /**
     * A "gameRelease" of "1" (which must be non-null) picks GamezopGamePlayActivity; anything else
     * picks GamePlayActivity. Both receive the same seven extras copied from this intent. finish
     * removes this screen, so back navigation skips it.
     */
    void startGame() {
        if (getIntent().getStringExtra("gameRelease").equals("1")) {
            Intent gameIntent = new Intent(this, GamezopGamePlayActivity.class);
            gameIntent.putExtra("gameId", getIntent().getStringExtra("gameId"));
            gameIntent.putExtra("gameUrl", getIntent().getStringExtra("gameUrl"));
            gameIntent.putExtra("gameOrientation", getIntent().getStringExtra("gameOrientation"));
            gameIntent.putExtra("gamePoints", getIntent().getStringExtra("gamePoints"));
            gameIntent.putExtra("gameRelease", getIntent().getStringExtra("gameRelease"));
            gameIntent.putExtra("gameName", getIntent().getStringExtra("gameName"));
            gameIntent.putExtra("game_adFrequency", getIntent().getStringExtra("game_adFrequency"));
            startActivity(gameIntent);
            finish();
        } else {
            Intent gameIntent = new Intent(this, GamePlayActivity.class);
            gameIntent.putExtra("gameId", getIntent().getStringExtra("gameId"));
            gameIntent.putExtra("gameUrl", getIntent().getStringExtra("gameUrl"));
            gameIntent.putExtra("gameOrientation", getIntent().getStringExtra("gameOrientation"));
            gameIntent.putExtra("gamePoints", getIntent().getStringExtra("gamePoints"));
            gameIntent.putExtra("gameRelease", getIntent().getStringExtra("gameRelease"));
            gameIntent.putExtra("gameName", getIntent().getStringExtra("gameName"));
            gameIntent.putExtra("game_adFrequency", getIntent().getStringExtra("game_adFrequency"));
            startActivity(gameIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showAppodealAd() {
    }

    /**
     * Reads the total play count once, writes it back plus one, then removes the observer so the
     * write triggered by the update does not increment it again.
     */
    private void updateGamePlayCount() {
        LiveData<Integer> gameTotalPlayCount = userViewModel.gameTotalPlayCount();
        gameTotalPlayCount.observe(ItemDetailActivity.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer gameCount) {
                userViewModel.updatePlayCount(gameCount + 1);
                gameTotalPlayCount.removeObserver(this);
            }
        });
    }

    /**
     * Connected dismisses the dialog tagged "alert_dialog" if one is showing; disconnected shows a
     * non-cancelable NoInternetDialog under that tag.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("Ntwk ", "Status Changed to " + isConnected);
        if (isConnected) {
            Fragment previousDialogFragment = getSupportFragmentManager().findFragmentByTag("alert_dialog");
            if (previousDialogFragment != null) {
                ((DialogFragment) previousDialogFragment).dismiss(); // closing the dialog if its already there
            }
        } else if (!isConnected) {
            Log.e("INTERNET_STATUS", "DISCONNECTED");
            DialogFragment noInternetDialog;

            FragmentManager fm = getSupportFragmentManager();

            noInternetDialog = new NoInternetDialog();
            noInternetDialog.setCancelable(false);
            if (fm.findFragmentByTag("alert_dialog") == null) { // one dialog, though the event comes again
                noInternetDialog.show(fm, "alert_dialog");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver listens only while this screen
        // is in the foreground.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        // Points the application's connectivity listener at this activity each time it resumes.
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
