/*
 * Presents a list of tasks loaded from the server and, for each video task type, shows an ad from
 * one of several ad SDKs that are all initialised in onCreate. Opening or playing an ad registers
 * a single package-install receiver, and the first two installs it sees advance taskCompleted. The
 * second install reveals btnContinue, which finishes the activity with RESULT_OK and the launching
 * intent. SDK callbacks fill the shared fields ad, adColonyAvailable, currentAd and
 * rewardedPlacementId, so AdColony, AppLovin and Unity taps before those callbacks arrive show a
 * toast or do nothing. onResume removes the receiver and requests a fresh AdColony ad when none is
 * usable.
 */
package com.dorratia.mash.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.appbrain.InterstitialBuilder;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.TaskEntry;
import com.dorratia.mash.ui.fragments.TaskFragment.TaskAdapter;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.material.card.MaterialCardView;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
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

public class AppTaskActivity extends AppCompatActivity {

    public static final String TAG = AppTaskActivity.class.getSimpleName();
    /**
     * Looked up once by showProgressDialog; while it is null, hideProgressDialog changes nothing.
     */
    private FrameLayout mProgressDialog;
    RecyclerView adsRecycler;
    Button btnContinue;
    TextView txtAppCount;
    /**
     * The one live install receiver, or null when none is registered; registerInstallReceiver and
     * unregisterInstallReceiver keep this field in step with the actual registration.
     */
    BroadcastReceiver appInstallBroadcast;

    private TaskAdapter taskAdapter;
    ArrayList<TaskEntry> allTasksList;
    ArrayList<String> dailyCompletedTasksList;
    List<TaskEntry> finalDailyTasksList;
    private AdColonyInterstitialListener listener;
    /**
     * Latest AdColony interstitial handed to the listener; onResume sends a new request while this
     * is null or expired.
     */
    private AdColonyInterstitial ad;
    private AdColonyAdOptions adOptions;
    boolean adGemAvailable;
    private InterstitialBuilder interstitialBuilder;
    private AppLovinInterstitialAdDialog interstitialAd;
    private AppLovinAd currentAd;
    /**
     * Unity placement used by openUnityRewardedAd; it stays "video" unless onPlacementContentReady
     * reports one of the listed rewarded ids.
     */
    private String rewardedPlacementId = "video";
    /**
     * Installs counted so far, from 0 to 2. Only the install receiver changes it, and only by
     * incrementing, so it is never reset while this activity instance lives, even across receiver
     * re-registrations.
     */
    int taskCompleted = 0;
    /**
     * Set true when an AdColony request is filled and false when one is not filled; openAdColonyAd
     * shows ad only while it is true.
     */
    boolean adColonyAvailable = false;


    boolean vungleAvailable;
    MaterialCardView cardView;

    /**
     * Tag attached to the task request when it is added to the shared Volley queue.
     */
    String tag_json_obj = "json_obj_req";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_task);
        // The overlay stays up until fetchAllTasks succeeds, and the install card is made visible
        // only at that point, so after a failed request both stay as they are.
        showProgressDialog();

        btnContinue = findViewById(R.id.btnContinue);
        txtAppCount = findViewById(R.id.txtAppCount);
        adsRecycler = findViewById(R.id.install_rv);
        taskAdapter = new TaskAdapter(this);
        adsRecycler.setLayoutManager(new LinearLayoutManager(this));
        adsRecycler.setAdapter(taskAdapter);

        dailyCompletedTasksList = new ArrayList<>();
        finalDailyTasksList = new ArrayList<>();
        allTasksList = new ArrayList<>();

        // Starts the asynchronous task download; the SDK initialisations below run without waiting
        // for it.
        fetchAllTasks(AppConstants.appUrl + "/newTasks.html");
        initializeUnityAds();
        initAdColony();
        initApplovin();
        initAppBrain();

        // Dispatches on the task type string: VideoType1 goes to openAppodealRewarded, which only
        // logs, VideoType2 to VideoType5 open the AppBrain, Unity, AppLovin and AdColony ads, and
        // any other type does nothing. getTaskType must not return null, since equals is called on
        // it.
        taskAdapter.setOnItemClickListener(taskEntry -> {
            Log.i("itemType", taskEntry.getTaskType());
            if (taskEntry.getTaskType().equals("VideoType1")) {
                openAppodealRewarded();
            } else if (taskEntry.getTaskType().equals("VideoType2")) {
               openAppBrain(taskEntry.getTaskType());
            } else if (taskEntry.getTaskType().equals("VideoType3")) {


                    openUnityRewardedAd(taskEntry.getTaskType());
                } else if (taskEntry.getTaskType().equals("VideoType4")) {
                    openAppLovinAd(taskEntry.getTaskType());
                } else if (taskEntry.getTaskType().equals("VideoType5")) {
                     openAdColonyAd(taskEntry.getTaskType());
                }
        });
        // Hands back the intent that started this activity, so the caller receives its own extras
        // together with RESULT_OK.
        btnContinue.setOnClickListener(v -> {
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
            finish();

        });
    }

    private void initializeUnityAds() {


        // The final false argument is the test-mode flag of UnityMonetization.initialize.
        UnityMonetization.initialize(this, AppConstants.projectId, new IUnityMonetizationListener() {
                                         @Override
                                         public void onPlacementContentReady(String placementId, @NonNull PlacementContent placementContent) {
                                             Log.d(TAG, "Unity Initialised");

                                             // Each listed placement that becomes ready overwrites
                                             // rewardedPlacementId, so the last one reported wins;
                                             // any other placement id leaves it unchanged.
                                             switch (placementId) {
                                                 case "video":
                                                 case "singlePlacement":
                                                 case "mixedPlacement":
                                                 case "rewardedVideoZone":
                                                 case "incentivizedZone":

                                                     rewardedPlacementId = placementId;

                                                     if (placementContent instanceof ShowAdPlacementContent) {
                                                         ((ShowAdPlacementContent) placementContent).isRewarded();
                                                     }
                                                     break;
                                                 default:
                                                     break;
                                             }
                                         }

                                         @Override
                                         public void onPlacementContentStateChange(String placementId, @NonNull PlacementContent placementContent, @NonNull UnityMonetization.PlacementContentState previousState, @NonNull UnityMonetization.PlacementContentState newState) {

                                         }

                                         @Override
                                         public void onUnityServicesError(@NonNull UnityServices.UnityServicesError error, String message) {

                                         }
                                     },
                false
        );
    }

    private void openAdColonyAd(String type) {
        Log.d(TAG, "openAdColonyAd: ");
        // adColonyAvailable turns true only in onRequestFilled, which also stores ad first, so ad
        // is non-null here. The receiver is registered before show so that an install started from
        // the ad is counted.
        if (adColonyAvailable) {
            registerInstallReceiver("Video5");
            ad.show();
        } else {
            ToastUtils.showToast(getResources().getString(R.string.sorryTask));

        }
    }

    private void openAppBrain(String type) {
        Log.d(TAG, "openAppBrain: ");
        // interstitialBuilder is assigned by initAppBrain during onCreate, before any tap can
        // arrive. For this network the install receiver is registered only when the user clicks
        // the ad, not when it is shown.
        interstitialBuilder.show(this);

    }

    private void initAppBrain() {
        Log.d(TAG, "initAppBrain: ");
        InterstitialBuilder interstitialBuilder = InterstitialBuilder.create();
        interstitialBuilder.setAdId(com.appbrain.AdId.INTERSTITIAL);

        interstitialBuilder.setListener(new com.appbrain.InterstitialListener() {
            @Override
            public void onClick() {
                Log.d(TAG, "onClick: ");
                registerInstallReceiver("Video2");
            }

            @Override
            public void onPresented() {
                Log.d(TAG, "onPresented: ");
            }

            @Override
            public void onLoaded() {
                Log.d(TAG, "onAdLoaded: ");
            }

            @Override
            public void onDismissed(boolean clicked) {
                Log.d(TAG, "onDismissed: ");
            }

            @Override
            public void onFailedToLoad(com.appbrain.InterstitialListener.InterstitialError interstitialError) {
                Log.d(TAG, "onAdFailedToLoad: ");
            }
        });
        // After each interstitial is done, the next one is preloaded through the field. The field
        // is assigned at the end of this method, before any ad can finish.
        interstitialBuilder.setOnDoneCallback(new Runnable() {
            @Override
            public void run() {
                AppTaskActivity.this.interstitialBuilder.preload(AppTaskActivity.this);
            }
        });
        interstitialBuilder.preload(this);
        this.interstitialBuilder = interstitialBuilder;

    }

    private void openAppodealRewarded() {
        Log.d(TAG, "openAppodealRewarded: ");
    }

    private void initApplovin() {
        Log.d(TAG, "init_applovin: ");
        AppLovinSdk.initializeSdk(this);
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        // A single interstitial is requested here. currentAd is assigned only in adReceived, and
        // until that runs openAppLovinAd does nothing.
        AppLovinSdk.getInstance(getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Log.d(TAG, "adReceived: AppLovin");
                currentAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.d(TAG, "failedToReceiveAd: AppLovin " + errorCode);

            }
        });

        // Registers the install receiver as soon as the video starts, so installs made after an
        // AppLovin ad are counted.
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                registerInstallReceiver("Video4");

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {

            }
        });
    }

    private void openAppLovinAd(String type) {
        Log.d(TAG, "openAppLovinAd: ");
        if (currentAd != null) {
            interstitialAd.showAndRender(currentAd);
        }
    }

    private void initStartApp() {
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
    }

    private void openStartApp() {
        Log.d(TAG, "openStartApp: ");
        StartAppAd.showAd(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver before the activity is torn down, so it does not stay registered
        // against a destroyed context.
        unregisterInstallReceiver();
        super.onDestroy();
    }

    private void openUnityRewardedAd(String type) {
        // When the placement is not ready, or its content type is not SHOW_AD, the tap does
        // nothing and shows no message.
        if (UnityMonetization.isReady(rewardedPlacementId)) {
            Log.d(TAG, "showUnityRewarded: ");
            PlacementContent placementContent = UnityMonetization.getPlacementContent(rewardedPlacementId);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String s) {
                        // The receiver is registered when the ad starts playing, not when it
                        // finishes.
                        registerInstallReceiver("Video3");
                    }

                    @Override
                    public void onAdFinished(String s, UnityAds.FinishState finishState) {

                    }
                });
            }

        }
    }


    private void fetchAllTasks(String url)

    {

        // GET with no request body. Volley delivers both listeners on the main thread, so the
        // views and lists can be changed directly.
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, object -> {
            if (object != null) {
                Log.d(TAG, "fetchAllTasks: ");

                long serverTime = AppUtils.getServerTime();
                AppUtils.formatDateParts(serverTime);

                // Clearing first means a repeated fetch replaces the tasks rather than appending
                // duplicates.
                allTasksList.clear();
                allTasksList.addAll(AppUtils.parseTaskList(object.toString()));
                hideProgressDialog();
                // The adapter gets the same list instance each time, and notifyDataSetChanged
                // forces a full rebind after its contents change.
                taskAdapter.submitList(allTasksList);
                taskAdapter.notifyDataSetChanged();

            }
        }, error -> ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection"));
        MyApplication.getInstance().addToRequestQueue(request, tag_json_obj);

    }

    // Counts package installs that follow an opened ad.
    private void registerInstallReceiver(String type) {
        // A receiver is created only when none exists. The type captured for logging is therefore
        // the one passed by the first ad opened since the last unregister, and later calls keep
        // that type.
        if (appInstallBroadcast == null) {
            appInstallBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The first install shows "1/2" and logs the package. The second install
                    // reveals btnContinue, sets "2/2" and is not logged. Later ones change nothing.
                    if (taskCompleted == 1) {
                        btnContinue.setVisibility(View.VISIBLE);
                        txtAppCount.setText("2/2");
                        taskCompleted += 1;

                    } else if (taskCompleted == 0) {
                        if (intent.getData() != null) {
                            FirebaseLogger.logAppInfo(type, intent.getData().toString());
                        }
                        taskCompleted += 1;
                        txtAppCount.setText(taskCompleted + "/2");
                    }

                }
            };
            IntentFilter intentFilter = new IntentFilter();


            // Both install actions are matched. addDataScheme("package") is required because these
            // broadcasts carry a package: URI, and a filter with no data scheme would not match
            // them.
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            intentFilter.addDataScheme("package");
            // The receiver lives until unregisterInstallReceiver runs from onResume or onDestroy.
            // Because onResume removes it, an install is counted only if its broadcast arrives
            // while the user is away from this screen.
            registerReceiver(appInstallBroadcast, intentFilter);
        }

    }


    /**
     * The null check and reset make a second call a no-op, so onResume and onDestroy can both call
     * this.
     */
    private void unregisterInstallReceiver() {
        if (appInstallBroadcast != null) {
            unregisterReceiver(appInstallBroadcast);
            appInstallBroadcast = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-requests with the listener and adOptions built in initAdColony, which onCreate runs
        // before the first onResume.
        if (ad == null || ad.isExpired()) {

            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, adOptions);
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is caught and printed so onResume carries on.
        try {
            unregisterInstallReceiver();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * The card is shown only when the overlay was visible, so a repeated call after the first
     * changes nothing. A call before showProgressDialog finds a null overlay and also does
     * nothing.
     */
    public void hideProgressDialog() {
        cardView = findViewById(R.id.install_card);
        if (mProgressDialog != null) {
            if (mProgressDialog.getVisibility() == View.VISIBLE) {
                mProgressDialog.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Configures AdColony with the current user id and one zone, then builds the options and the
     * listener that every later request reuses.
     */
    void initAdColony() {
        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
        adColonyAppOptions.setUserID(UserViewModel.getUserId());
        adColonyAppOptions.setKeepScreenOn(true);
        String adColonyAppId = "YOUR_ADCOLONY_APP_ID";
        String[] adColonyZoneIds = new String[]{"YOUR_ADCOLONY_ZONE_ID"};
        AdColony.configure(AppTaskActivity.this, adColonyAppOptions, adColonyAppId, adColonyZoneIds);
        adOptions = new AdColonyAdOptions();
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {

            }
        });

        // onRequestFilled stores the delivered ad and marks it available, onRequestNotFilled clears
        // the flag, and onExpiring issues a new request with the same zone, listener and options.
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {

                // The parameter shadows the field inside this listener, so the field is written
                // through AppTaskActivity.this.
                AppTaskActivity.this.ad = ad;
                Log.d(TAG, "AdColony ad");

                adColonyAvailable = true;

            }


            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d(TAG, "onRequestNotFilled: AdColony Ad");
                adColonyAvailable = false;

            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {

                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, adOptions);
            }

        };
        // First request, sent at configure time; onResume sends another one if this has not yet
        // filled ad by then.
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, adOptions);


    }

    /**
     * Looks the overlay up once and caches it in mProgressDialog for later calls.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = findViewById(R.id.progressBarInstall);
        }

        mProgressDialog.setVisibility(View.VISIBLE);
    }

}
