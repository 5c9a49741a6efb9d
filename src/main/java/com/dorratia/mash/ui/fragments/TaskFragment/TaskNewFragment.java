/*
 * Shows two lists of earning tasks, daily and lifetime ("noviceTask"), and pays coins when a task
 * is claimed, with ads shown around the flow. onCreateView sets up views, lists and ad SDKs, then
 * fetchAllTasks loads the task catalogue; on success it chains two GETs for this user's completed
 * task IDs (daily ones keyed by server date), and each filters the catalogue into its open-task
 * list and adapter. Tapping a daily task starts a direct reward or one of three rewarded video
 * providers; a reward opens showCongatsDialog, whose Claim runs collectCoins and then an
 * interstitial with a three-tier fallback. The task lists and ad state are fields shared by these
 * network and SDK callbacks, so onCreateView must create them before the first fetch.
 */
package com.dorratia.mash.ui.fragments.TaskFragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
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
import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.TaskEntry;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.dialogs.GifDialog;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.TaskViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.material.card.MaterialCardView;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Network and SDK callbacks run after onCreateView returns and read the fields below directly, so
 * each list must be non-null before fetchAllTasks starts.
 */
public class TaskNewFragment extends Fragment {

    private static final String TAG = "TaskFragment";
    /**
     * Created and loaded in onCreateView; showInterstitialAd reads it on every claim, so a claim
     * before onCreateView would fail.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    TaskViewModel taskViewModel;
    UserViewModel userViewModel;
    MaterialCardView daily_task_card, lifetime_task_card;
    /**
     * Request tag used by the three GET requests; collectCoins queues its PATCH under the literal
     * "tag_json_obj" instead.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * IDs of tasks this user has already completed, refilled from the server keys by each
     * completed-tasks fetch.
     */
    ArrayList<String> dailyCompletedTasksList, lifetimeCompletedTasksList;
    /**
     * Tasks still open for the user; the adapters show these lists and the click listeners remove
     * from them in place.
     */
    List<TaskEntry> finalLifeTimeTasksList, finalDailyTasksList;
    /**
     * Rebuilt on every loadFacebookNativeAds call and handed to TaskAdapterWithAd.
     */
    ArrayList<NativeAd> nativeAdList;
    ArrayList<TaskEntry> allTasksList;

    NativeAdLayout native1, native2;

    RecyclerView dailyRv, lifetimeRv;
    private TaskAdapter dailyAdapter;
    private TaskAdapter lifeTimeAdapter;
    private TaskAdapterWithAd adAdapter;
    private NativeAdsManager adsManager;
    private LottieAnimationView mProgressDialog;
    /**
     * Default Unity placement IDs; initializeUnityAds overwrites them with whichever matching
     * placement last reported ready content.
     */
    private String rewardedPlacementId = "video", interstitialPlacementid = "interstitial";
    private AdColonyInterstitialListener listener;
    private AdColonyInterstitial ad;
    private AdColonyAdOptions ad_options;
    /**
     * True only between AdColony's onRequestFilled and a later onExpiring or onRequestNotFilled;
     * showAdAColony checks it before calling ad.show().
     */
    private Boolean adcolonyAdFilled = false;
    /**
     * congratsDialog keeps the most recently built reward dialog.
     */
    GifDialog congratsDialog, sorryDialog;

    /**
     * First tier of the interstitial chain: the com.facebook.ads interstitial if loaded and still
     * valid, otherwise the Unity interstitial, whose own fallback is StartApp.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
            mInterstitialAd.show();
        } else {
            showUnityInterstitialAd();
        }
    }

    /**
     * Logs the task as completed on the server first and credits coins only after that PATCH
     * succeeds, so a failed request credits nothing.
     */
    private void collectCoins(TaskEntry entry) {
        // vm is captured by the callbacks below and saves the updated user once the server
        // answers.
        UserViewModel vm = ViewModelProviders.of(this).get(UserViewModel.class);
        // The observer detaches itself on the first value, so only the current user snapshot
        // drives this claim.
        final LiveData<User> userLiveData = vm.getUser(UserViewModel.getUserId());
        userLiveData.observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // One claim sends one PATCH: later user updates, such as the save below, must
                // not send it again.
                userLiveData.removeObserver(this);

                // Same per-date, per-user path that fetchDailyCompletedTasks reads, so the task ID
                // written here hides the task on the next load of the same server day.
                String completedTasksLogUrl = AppConstants.dataStoreUrl + "/tasksCompleted//dailyTasks/"
                        + AppUtils.formatDateParts(AppUtils.getServerTime())[0] + "/" + UserViewModel.getUserId() + ".json";
                JSONObject postParams = new JSONObject();
                try {
                    // Only the keys are read back (via parseKeys), so the value 1 is just a marker
                    // for this task ID.
                    postParams.put(entry.getTaskId(), 1);
                } catch (JSONException e) {
                    // put throws only for an invalid key such as a null ID; the body then stays an
                    // empty object.
                    e.printStackTrace();
                }

                // Made final so the anonymous request subclass can return it from getBody.
                final String requestBody = postParams.toString();

                // 7 = PATCH
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PATCH,
                        completedTasksLogUrl, null,
                        response -> {
                            // Coins are added only for a non-null response, after the activity log
                            // entry is written.
                            if (response != null) {
                                FirebaseLogger.logActivity(getActivity(), entry.getTaskType(), AppConstants.coinsAddedPrefix, user);

                                // Example: a user with 120 coins claiming a 30-point task is saved
                                // with 150.
                                user.setTotalCoins(user.getTotalCoins() + entry.getTaskPoints());
                                vm.setUser(user, UserViewModel.getUserId());
                            }
                        }, error -> ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection")) {
                    // The constructor was given a null JSON body, so the request body is supplied
                    // here from requestBody instead.
                    @Override
                    public byte[] getBody() {
                        return requestBody.getBytes(StandardCharsets.UTF_8);
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };

                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "tag_json_obj");

            }
        });
    }


    /**
     * Loads the full task catalogue and, only on success, starts both completed-task fetches so
     * they filter a populated allTasksList.
     */
    private void fetchAllTasks(String url) {
        // 0 = GET
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                response -> {
                    if (response != null) {
                        Log.d(TAG, "fetchAllTasks: ");
                        // Element 0 of the formatted server time selects today's bucket, making
                        // daily completions reset when that date part changes.
                        String[] date = AppUtils.formatDateParts(AppUtils.getServerTime());
                        // Cleared before refilling so a repeated fetch does not duplicate
                        // catalogue entries.
                        allTasksList.clear();
                        allTasksList.addAll(AppUtils.parseTaskList(response.toString()));
                        fetchDailyCompletedTasks(AppConstants.dataStoreUrl + "/tasksCompleted//dailyTasks/" + date[0] + "/" + UserViewModel.getUserId() + ".json");
                        fetchLifeTimeTasks(AppConstants.dataStoreUrl + "/tasksCompleted//lifetimeTasks/" + UserViewModel.getUserId() + ".json");
                    }
                }, error -> ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection"));
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


    /**
     * Builds the open daily list: catalogue tasks of type "dailyTask" whose IDs are not among
     * today's completed keys.
     */
    private void fetchDailyCompletedTasks(final String url) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                response -> {
                    try {
                        dailyCompletedTasksList.clear();
                        // The completed IDs are the keys of the stored object, matching the
                        // one-key bodies collectCoins sends.
                        dailyCompletedTasksList.addAll(AppUtils.parseKeys(response.toString()));
                        for (TaskEntry entry :
                                allTasksList) {
                            // Example: catalogue A and B (dailyTask) and C (noviceTask) with
                            // completed keys {A} leaves [B].
                            if (!dailyCompletedTasksList.contains(entry.getTaskId()) && entry.getTaskMainType().equals("dailyTask")) {
                                finalDailyTasksList.add(entry);
                            }
                        }
                        Log.d(TAG, "fetchDailyCompletedTasks: ");
                        // The plain adapter is filled first so tasks appear even if no native ad
                        // loads; loadFacebookNativeAds may later swap in an ad adapter over the
                        // same list.
                        dailyAdapter.submitList(finalDailyTasksList);
                        dailyAdapter.notifyDataSetChanged();
                        loadFacebookNativeAds(finalDailyTasksList);
                        // hideProgressDialog is called from both fetches; its visibility check
                        // makes later calls no-ops.
                        hideProgressDialog();
                    } catch (Throwable t) {
                        // Catching Throwable keeps the spinner from staying up if parsing or
                        // filtering throws.
                        hideProgressDialog();
                    }
                }, error -> {
                    // A body that is not a JSON object, such as the text null, reaches here as
                    // ParseError and is read as "nothing completed today".
                    if (error instanceof ParseError) {
                        // With the completed list empty the contains check never excludes
                        // anything, so every dailyTask entry is kept.
                        dailyCompletedTasksList.clear();
                        for (TaskEntry entry :
                                allTasksList) {
                            if (!dailyCompletedTasksList.contains(entry.getTaskId()) && entry.getTaskMainType().equals("dailyTask")) {
                                finalDailyTasksList.add(entry);
                            }
                        }
                        dailyAdapter.submitList(finalDailyTasksList);
                        dailyAdapter.notifyDataSetChanged();
                        loadFacebookNativeAds(finalDailyTasksList);


                    } else {
                        // Other errors leave the daily list as it was and only show a toast.
                        ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure your connectivity is good");
                    }
                    // Runs for both error kinds so the spinner always hides.
                    hideProgressDialog();
                });
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


    /**
     * Same filtering as the daily fetch but for "noviceTask" entries, with a path not keyed by
     * date and no native ad step.
     */
    private void fetchLifeTimeTasks(String url) {
        // A fresh list on each call; the lifetime click listener removes from this field, so it
        // acts on the list submitted below.
        finalLifeTimeTasksList = new ArrayList<>();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                response -> {
                    try {
                        lifetimeCompletedTasksList.clear();
                        lifetimeCompletedTasksList.addAll(AppUtils.parseKeys(response.toString()));
                        for (TaskEntry entry :
                                allTasksList) {
                            // Example: catalogue C and D (noviceTask) with completed keys {D}
                            // leaves [C].
                            if (!lifetimeCompletedTasksList.contains(entry.getTaskId()) && entry.getTaskMainType().equals("noviceTask")) {
                                finalLifeTimeTasksList.add(entry);
                            }
                        }
                        lifeTimeAdapter.submitList(finalLifeTimeTasksList);
                        lifeTimeAdapter.notifyDataSetChanged();
                        hideProgressDialog();
                    } catch (Throwable t) {
                        hideProgressDialog();
                    }
                }, error -> {
                    // As in the daily fetch, a non-object body means no lifetime tasks are
                    // completed, so all noviceTask entries are shown.
                    if (error instanceof ParseError) {
                        lifetimeCompletedTasksList.clear();
                        for (TaskEntry entry :
                                allTasksList) {
                            if (!lifetimeCompletedTasksList.contains(entry.getTaskId()) && entry.getTaskMainType().equals("noviceTask")) {
                                finalLifeTimeTasksList.add(entry);
                            }
                        }
                        lifeTimeAdapter.submitList(finalLifeTimeTasksList);
                        lifeTimeAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure your connectivity is good");
                    }
                    hideProgressDialog();
                });
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Requests one native ad and, once it loads, replaces the daily RecyclerView's adapter with
     * TaskAdapterWithAd over the given open-task list; the parameter shadows the field of the same
     * name.
     */
    private void loadFacebookNativeAds(List<TaskEntry> finalDailyTasksList) {
        Log.d(TAG, "loadFacebookNativeAds: ");
        nativeAdList = new ArrayList<>();
        // Without an attached context nothing is loaded and the plain daily adapter stays in
        // place.
        if (getContext() != null) {
            // The final argument asks the manager for one ad, which matches the single pass of the
            // loop below.
            adsManager = new NativeAdsManager(getContext(), getString(R.string.native_ad_fb_key), 1);
            adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
            adsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    Log.d(TAG, "onAdsLoaded: ");
                    for (int i = 0; i < 1; i++) {
                        NativeAdBase ad = adsManager.nextNativeAd();
                        // An invalidated ad is skipped, so nativeAdList can be empty when the ad
                        // adapter is built.
                        if (!ad.isAdInvalidated()) {
                            ((ArrayList) nativeAdList).add(ad);
                        } else {
                            Log.w(TAG, "Ad is invalidated!");
                        }
                    }
                    if (nativeAdList != null) {
                        Log.d(TAG, "onAdsLoaded: " + nativeAdList.size());
                        // From here the plain dailyAdapter no longer receives clicks; the listener
                        // below takes over.
                        adAdapter = new TaskAdapterWithAd(getContext(), nativeAdList, finalDailyTasksList);
                        dailyRv.setAdapter(adAdapter);
                        // Same type routing as the plain daily adapter's listener in onCreateView;
                        // the two must stay in step.
                        adAdapter.setOnItemClickListener(new TaskAdapterWithAd.OnItemClickListener() {
                            @Override
                            public void onItemClick(TaskEntry entry) {
                                Log.i("itemType", entry.getTaskType());
                                if (entry.getTaskType().equals("Click")) {
                                    showCongatsDialog(entry);
                                } else if (entry.getTaskType().equals("VideoType1")) {
                                    showAdAColony(entry);
                                } else if (entry.getTaskType().equals("VideoType2")) {
                                    showFacebookRewardedAd(entry);
                                } else if (entry.getTaskType().equals("VideoType3")) {
                                    showVideoAd(entry);
                                }
                                // The task leaves the visible list as soon as it is tapped, before
                                // any video ends; unless a claim logs it, it reappears on the next
                                // fetch.
                                finalDailyTasksList.remove(entry);
                                adAdapter.notifyDataSetChanged();
                            }

                        });
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // An ad error only logs, leaving the plain adapter showing the tasks.
                    Log.d(TAG, "onAdError: " + adError.getErrorMessage());
                }
            });
        }
    }

    /**
     * Loads one native ad into a fixed layout slot; onCreateView calls it twice, giving each slot
     * its own NativeAd.
     */
    private void loadNativesTopBottom(View view, NativeAdLayout layout) {
        LinearLayout choicesContainer = layout.findViewById(R.id.ad_choices_container_dt);
        NativeAd nativeAd = new NativeAd(layout.getContext(), getString(R.string.native_ad_fb_key));
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.d(TAG, "onError: TopBottom" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "onAdLoaded: TopBottom");
                // Ignores callbacks for any ad object other than the one requested here.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (layout == null) {
                    return;
                }
                // Clears earlier click bindings before inflateAd registers the views again.
                nativeAd.unregisterView();
                // The options view is placed after removeAllViews so repeated loads do not stack
                // copies.
                if (choicesContainer != null) {
                    AdOptionsView adOptionsView = new AdOptionsView(view.getContext(), nativeAd, layout);
                    // Add the AdOptionsView
                    choicesContainer.removeAllViews();
                    choicesContainer.addView(adOptionsView, 0);
                }
                // The layout serves both as the root searched for child views and as the
                // NativeAdLayout registered for interaction.
                inflateAd(nativeAd, layout, layout);
            }

            @Override
            public void onAdClicked(Ad ad) { }

            @Override
            public void onLoggingImpression(Ad ad) { }
        };
        nativeAd.setAdListener(adListener);
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }


    /**
     * Fills the ad's text views, registers icon, media and call-to-action as clickable, and only
     * then makes the layout visible.
     */
    private void inflateAd(NativeAd nativeAd, View view, NativeAdLayout layout) {

        MediaView nativeAdIcon = view.findViewById(R.id.native_ad_icon_dt);
        TextView nativeAdTitle = view.findViewById(R.id.native_ad_title_dt);
        TextView nativeAdBody = view.findViewById(R.id.native_ad_body_dt);
        TextView nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action_dt);
        MediaView nativeAdMedia = view.findViewById(R.id.native_ad_media_dt);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The title view shows the advertiser name.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and call-to-action views to listen for clicks.
        nativeAd.registerViewForInteraction(
                layout,
                nativeAdIcon,
                clickableViews);

        layout.setVisibility(View.VISIBLE);
    }


    /**
     * Records which Unity placement IDs have content ready: indices 0 to 4 set the rewarded
     * placement and 5 sets the interstitial one.
     */
    private void initializeUnityAds() {
        UnityMonetization.initialize(getActivity(), AppConstants.projectId, new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                // Unknown placement IDs stay at -1 and match no case below, so they change
                // nothing.
                int placementIndex = -1;
                switch (placementId) {
                    case "video":
                        placementIndex = 0;
                        break;
                    case "singlePlacement":
                        placementIndex = 1;
                        break;
                    case "mixedPlacement":
                        placementIndex = 2;
                        break;
                    case "rewardedVideoZone":
                        placementIndex = 3;
                        break;
                    case "incentivizedZone":
                        placementIndex = 4;
                        break;
                    case "interstitial":
                        placementIndex = 5;
                        break;
                }

                switch (placementIndex) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        // The last ready placement wins; for example, "singlePlacement" becoming
                        // ready after "video" makes showVideoAd use "singlePlacement".
                        rewardedPlacementId = placementId;
                        if (placementContent instanceof ShowAdPlacementContent) {
                            boolean isReward = ((ShowAdPlacementContent) placementContent).isRewarded();
                        }
                    }
                    break;
                    case 5:
                        interstitialPlacementid = placementId;
                }
            }

            @Override
            public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
            }

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String message) {

            }
        }, false);
    }

    /**
     * Second tier of the interstitial chain; when the Unity interstitial placement is not ready it
     * falls through to StartAppAd.onBackPressed.
     */
    private void showUnityInterstitialAd() {
        if (UnityMonetization.isReady(interstitialPlacementid)) {
            Log.d(TAG, "showUnityInterstitialAd: Unity Interstitial");
            PlacementContent placementContent = UnityMonetization.getPlacementContent(interstitialPlacementid);
            // Only SHOW_AD content can be cast to ShowAdPlacementContent and shown; other types
            // show nothing.
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(getActivity(), new IShowAdListener() {
                    @Override
                    public void onAdFinished(final String placementId, final UnityAds.FinishState result) {
                    }

                    @Override
                    public void onAdStarted(final String placementId) {

                    }
                });
            }

        } else {
            StartAppAd.onBackPressed(getContext());
        }
    }


    /**
     * Rewarded Unity video for "VideoType3" tasks; when the placement is not ready the user only
     * gets the sorryTask toast and no reward.
     */
    private void showVideoAd(TaskEntry entry) {
        if (UnityMonetization.isReady(rewardedPlacementId)) {
            Log.d(TAG, "showVideoAd: Unity Ad");
            PlacementContent placementContent = UnityMonetization.getPlacementContent(rewardedPlacementId);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(getActivity(), new IShowAdListener() {
                    @Override
                    public void onAdFinished(final String placementId, final UnityAds.FinishState result) {
                        // The reward is offered only for a video watched to the end.
                        if (result == UnityAds.FinishState.COMPLETED)
                            showCongatsDialog(entry);
                    }

                    @Override
                    public void onAdStarted(final String placementId) {

                    }
                });
            }
        } else {
            ToastUtils.showToast(getString(R.string.sorryTask));
        }
    }

    /**
     * The visibility check makes repeated calls harmless; the first completed fetch reveals both
     * task cards even if the other list is still loading.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
            daily_task_card.setVisibility(View.VISIBLE);
            lifetime_task_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures AdColony and prepares the request listener and options; no ad is requested here,
     * as onResume makes the first request once these exist.
     */
    void init_adcolony() {
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        appOptions.setUserID(UserViewModel.getUserId());
        appOptions.setKeepScreenOn(true);
        AdColony.configure(getActivity(), appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        ad_options = new AdColonyAdOptions();
        // Placeholder reward listener; showAdAColony replaces it with one bound to the task being
        // played.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {

            }
        });
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial interstitial) {
                // Keeps the filled ad so showAdAColony and onResume can show it or check whether
                // it has expired.
                ad = interstitial;
                Log.d(TAG, "onRequestFilled: AdColony ad");
                adcolonyAdFilled = true;
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                adcolonyAdFilled = false;
                // Requests a replacement at once so an ad may be ready again before the next tap.
                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, ad_options);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                adcolonyAdFilled = false;
            }
        };
    }


    /**
     * Order matters: views and adapters first, then lists and ad SDKs, then listeners, and the
     * task fetch last, because its callbacks use all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        // The spinner stays until hideProgressDialog runs from a fetch callback.
        showProgressDialog(view);
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        daily_task_card = view.findViewById(R.id.daily_task_card);
        lifetime_task_card = view.findViewById(R.id.novice_task_card);
        native1 = view.findViewById(R.id.native_ad_1_TF);
        native2 = view.findViewById(R.id.native_ad_2_TF);
        dailyAdapter = new TaskAdapter(getContext());
        lifeTimeAdapter = new TaskAdapter(getContext());
        dailyRv = view.findViewById(R.id.daily_rv);
        lifetimeRv = view.findViewById(R.id.novice_rv);
        dailyRv.setNestedScrollingEnabled(false);
        dailyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        dailyRv.setAdapter(dailyAdapter);
        lifetimeRv.setNestedScrollingEnabled(false);
        lifetimeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        lifetimeRv.setAdapter(lifeTimeAdapter);

        // Created here, before fetchAllTasks, because every fetch callback reads or fills these
        // lists.
        dailyCompletedTasksList = new ArrayList<>();
        lifetimeCompletedTasksList = new ArrayList<>();
        finalLifeTimeTasksList = new ArrayList<>();
        finalDailyTasksList = new ArrayList<>();
        allTasksList = new ArrayList<>();

        // Ad SDKs start now so rewarded and interstitial ads may be ready by the time a task is
        // tapped or claimed.
        initializeUnityAds();
        init_adcolony();
        loadNativesTopBottom(view, native1);
        loadNativesTopBottom(view, native2);
        // Loaded early so showInterstitialAd can use it on a later claim; until it loads, the
        // Unity fallback is used.
        mInterstitialAd = new InterstitialAd(getContext(), getString(R.string.task_interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) { }
            @Override
            public void onInterstitialDismissed(Ad ad) { }
            @Override
            public void onError(Ad ad, AdError adError) { }
            @Override
            public void onAdLoaded(Ad ad) { }
            @Override
            public void onAdClicked(Ad ad) { }
            @Override
            public void onLoggingImpression(Ad ad) { }
        };
        mInterstitialAd.setAdListener(interstitialAdListener);
        // Load a new interstitial.
        mInterstitialAd.loadAd();

        // "Click" tasks reward at once; "VideoType1", "VideoType2" and "VideoType3" go to
        // AdColony, the com.facebook.ads rewarded video and Unity; other types start nothing but
        // are still removed.
        dailyAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskEntry entry) {
                Log.i("itemType", entry.getTaskType());
                if (entry.getTaskType().equals("Click")) {
                    showCongatsDialog(entry);
                } else if (entry.getTaskType().equals("VideoType1")) {
                    showAdAColony(entry);
                } else if (entry.getTaskType().equals("VideoType2")) {
                    showFacebookRewardedAd(entry);
                } else if (entry.getTaskType().equals("VideoType3")) {
                    showVideoAd(entry);
                }
                finalDailyTasksList.remove(entry);
                dailyAdapter.notifyDataSetChanged();
            }

        });

        // Lifetime tasks only leave the list when tapped; no reward flow or coin claim starts from
        // this listener.
        lifeTimeAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskEntry entry) {
                finalLifeTimeTasksList.remove(entry);
                lifeTimeAdapter.notifyDataSetChanged();
            }
        });
        // Started last, once every list, adapter and listener it depends on exists.
        fetchAllTasks(AppConstants.webHostUrl + "/tasks.html");
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Requests an AdColony ad when none is held or the held one has expired, so returning to
        // the fragment refreshes it.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID",
                    listener,
                    ad_options);
        }
    }

    /**
     * The reward listener is global, so it is rebound to this entry just before showing; the
     * reward therefore goes to the task tapped most recently.
     */
    public void showAdAColony(TaskEntry entry) {
        if (adcolonyAdFilled) {
            // The reward is offered once AdColony reports the video watched.
            AdColony.setRewardListener(reward -> showCongatsDialog(entry));
            ad.show();
        }else {
            ToastUtils.showToast(getResources().getString(R.string.sorryTask));
        }
    }

    /**
     * Builds a non-cancellable reward dialog; its Claim button both credits coins and shows an
     * interstitial, and without an attached activity nothing happens.
     */
    public void showCongatsDialog(TaskEntry entry) {
        if(getActivity()!=null) {
            GifDialog.Builder mBuilder = new GifDialog.Builder(getActivity());
            // Example: a task worth 25 points shows "You just won 25 coins".
            mBuilder.setTitle("Congratulations \nHurray!! You just won " + entry.getTaskPoints() + " coins");
            mBuilder.setPositiveText("Claim");
            mBuilder.setImageResource(R.drawable.checkin_opened_no_bg);
            mBuilder.setCancelable(false);
            mBuilder.setPositiveListener(() -> {
                // collectCoins is queued before the interstitial opens, so the claim request does
                // not wait for the ad to close.
                collectCoins(entry);
                showInterstitialAd();
            });
            congratsDialog = mBuilder.build();
        }
    }

    /**
     * Creates a new rewarded video for each tap behind a non-cancellable loading dialog, shows it
     * as soon as it loads and rewards only when the video completes.
     */
    public void showFacebookRewardedAd(TaskEntry entry) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        rewardedVideoAd = new RewardedVideoAd(getContext(), getResources().getString(R.string.rewarded_ad_id));
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The loading dialog is dismissed on error as well as on load, so it never stays
                // up.
                progressDialog.dismiss();
                ToastUtils.showToast("This Video Task requires Facebook to be installed.Make Sure you have Facebook app installed");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                progressDialog.dismiss();
                Log.d(TAG, "onAdLoaded: Facebook Ad");
                // Guards against showing an ad that is not fully loaded.
                if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The reward dialog opens only from completion, not from closing the video early.
                showCongatsDialog(entry);
            }

            @Override
            public void onRewardedVideoClosed() {

            }
        };
        rewardedVideoAd.setAdListener(listener);

        rewardedVideoAd.loadAd();
    }

    /**
     * Finds the loading animation once and reuses it on later calls.
     */
    public void showProgressDialog(View view) {
        if (mProgressDialog == null) {
            mProgressDialog = view.findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);
    }
}
