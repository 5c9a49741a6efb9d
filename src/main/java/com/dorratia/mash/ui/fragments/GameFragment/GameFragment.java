/*
 * Shows a games screen with three parts: a self-rotating banner carousel built from a JSON string
 * in Firebase Remote Config, a two-column grid of released games fetched over HTTP with Volley,
 * and a Facebook native ad block. onCreateView starts all three jobs, and each one finishes on its
 * own callback. When the games response arrives, the games are filtered, sorted and shown. Then
 * one Facebook native ad is requested, and if it loads, the grid's adapter is replaced by one that
 * mixes ads and games. A tap on a game opens ItemDetailActivity with the game's fields as extras.
 * onDestroyView stops the banner timer.
 */
package com.dorratia.mash.ui.fragments.GameFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.entities.BannerItem;
import com.dorratia.mash.ui.activities.ItemDetailActivity;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.GameViewModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;

public class GameFragment extends Fragment {

    public static final String TAG = GameFragment.class.getSimpleName();
    /**
     * Raw JSON array text copied out of remoteConfig when the banner is built.
     */
    String bannerData;
    ViewPager pager;
    TabLayout tabIndicator;
    GameViewModel gameViewModel;
    /**
     * Every entry parsed from the server, including unreleased ones. This full list is what each
     * click handler passes on to the detail screen.
     */
    ArrayList<AllGamesEntry> allGamesEntries;
    /**
     * Only released entries (release not 0), sorted by descending game id. This is what the grid
     * shows.
     */
    ArrayList<AllGamesEntry> finalList;
    AppSettings remoteConfig;
    RecyclerView gamesRv;
    AllGamesAdapter allGamesAdapter;
    /**
     * Tag under which the games request is queued in the app-wide Volley queue.
     */
    String tag_fetch_games = "fetch_games";
    ArrayList<BannerItem> bannerItemsList;
    /**
     * Drives banner auto-scrolling on a background thread. It is created in getBanner and
     * cancelled in onDestroyView.
     */
    Timer timer;
    private AllGamesWithAdAdapter adAdapter;
    private LottieAnimationView mProgressDialog;

    @Nullable
    private LinearLayout adChoicesContainer;
    @Nullable
    private NativeAdLayout nativeAdLayout;
    @Nullable
    private NativeAd nativeAd;
    @Nullable
    private AdOptionsView adOptionsView;
    private MediaView nativeAdMedia;
    private NativeAdsManager adsManager;
    /**
     * Facebook native ads that passed the invalidation check in openNativeAds. It is handed to
     * AllGamesWithAdAdapter and may be empty.
     */
    ArrayList<NativeAd> nativeAdList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // The view model is scoped to this fragment, so it lives as long as the fragment and not
        // only its view.
        gameViewModel = ViewModelProviders.of(this).get(GameViewModel.class);

        // The loader stays visible until the games response succeeds. On a network error it is
        // never hidden.
        showProgressDialog(view);
        // Finds the pager and tabs and starts the asynchronous config fetch. The banner is only
        // filled in later, from its completion callback.
        fetchRemoteConfig(view);

        gamesRv = view.findViewById(R.id.subject_rv);
        gamesRv.setLayoutManager(new LinearLayoutManager(getContext()));

        allGamesAdapter = new AllGamesAdapter(getContext());
        // This grid manager replaces the linear one set just above. Two columns are used until
        // inflateToGrid installs its own manager.
        gamesRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(allGamesAdapter);
        // Items animate each time they are bound, not just the first time, so scrolling back also
        // scales items in over 150 ms.
        scaleAdapter.setFirstOnly(false);
        scaleAdapter.setDuration(150);
        gamesRv.setAdapter(scaleAdapter);

        // The grid adapter above must exist first, because the response callback calls submitList
        // on it.
        fetchGamesByVolley();

       // Runs in parallel with the games request, so the ad block and the grid can appear in
       // either order.
       loadnativeFacebookAd(view);

        return view;
    }

    /**
     * Requests the full game list and, on success, fills the grid and sets up taps. The URL is the
     * configured host plus "/allgames.html", and the response must parse as a JSON object. On
     * error, only a toast is shown.
     */
    private void fetchGamesByVolley() {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, AppConstants.gamesHostUrl + "/allgames.html", null,
                response -> {
                if (response != null) {
                    allGamesEntries = new ArrayList<>();
                    allGamesEntries.clear();

                    // The response object is turned back into text and parsed by
                    // AppUtils.parseGameList into entries.
                    allGamesEntries.addAll(AppUtils.parseGameList(response.toString()));

                    finalList = new ArrayList<>();
                    for (AllGamesEntry temp : allGamesEntries) {
                        // Entries with release 0 are left out of the grid, but they stay in
                        // allGamesEntries.
                        if (temp.getRelease() != 0)
                            finalList.add(temp);
                    }

                    // Sorts by game id, largest first. For ids 5, 12 and 9 the comparator yields
                    // 12, 9, 5.
                    Collections.sort(finalList, (first, second) -> (int) (second.getGame_ID() - first.getGame_ID()));
                    allGamesAdapter.submitList(finalList);
                    // Starts the ad request only after the list is final, because the ad adapter
                    // is built from this same list.
                    openNativeAds(finalList);
                    allGamesAdapter.notifyDataSetChanged();
                    hideProgressDialog();

                    // Each tap forwards the entry's fields as extras. Ids, names, points, release
                    // and ad frequency are sent as strings. CLEAR_TOP reuses an existing detail
                    // activity already on the back stack.
                    allGamesAdapter.setOnItemClickListener(entry -> {
                            Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                            intent.putExtra("fragment", "game");
                            intent.putExtra("gameId", "" + entry.getGame_ID());
                            intent.putExtra("gameName", "" + entry.getGame_Name());
                            intent.putExtra("gameImage", entry.getGame_Image());
                            intent.putExtra("gameOrientation", entry.getGame_Orientation());
                            intent.putExtra("gameUrl", entry.getGame_Url());
                            intent.putExtra("catId", entry.getCat_ID());
                            intent.putExtra("categoryName", entry.getCategory_Name());
                            intent.putExtra("gamePoints", String.valueOf(entry.getGame_Points_New()));
                            intent.putExtra("gameDesc", entry.getGame_Description());
                            intent.putExtra("gameRelease", String.valueOf(entry.getRelease()));
                            intent.putExtra("allGamesEntries", allGamesEntries);
                            intent.putExtra("game_adFrequency", String.valueOf(entry.getGame_adFrequency()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                    });
                }else ToastUtils.showToast("Something went wrong.Please try again after sometime");

            },
                error -> ToastUtils.showToast("Something went wrong.Please try again after sometime" +
                        " and make sure you have good internet connection"));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_fetch_games);
    }

    /**
     * Caps real fetches at one per 3600 seconds; in between, the cached values are used. Defaults
     * come from the remote_config_defaults XML.
     */
    private void fetchRemoteConfig(View view) {
        pager = view.findViewById(R.id.pagerGameFragment);
        tabIndicator = view.findViewById(R.id.tabLayoutGameFragment);

        FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        firebaseConfig.setConfigSettingsAsync(configSettings);

        remoteConfig = new AppSettings();

        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults);


        firebaseConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // onComplete runs whether the fetch succeeded or failed. Without a fresh value,
                // getString returns the activated or default bannerData.
                remoteConfig.setBannerData(firebaseConfig.getString("bannerData"));

                getBanner(view);
                // The pager and tabs are shown even when getBanner fails to parse the data, in
                // which case they have no adapter.
                pager.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.VISIBLE);

            }

        });

    }

    /**
     * Parses bannerData as a JSON array of objects. Each object has id, url, text and image, plus
     * gameData, which holds an AllGamesEntry that Gson reads from the string under that key. It
     * builds the pager adapter, links the tab dots and schedules auto-advance. Any JSONException
     * stops the whole setup, so no banners are shown.
     */
    private void getBanner(View view) {
        pager = view.findViewById(R.id.pagerGameFragment);
        tabIndicator = view.findViewById(R.id.tabLayoutGameFragment);

        bannerData = remoteConfig.getBannerData();

        Log.d(TAG, "getBanner: " + bannerData);

        try {
            JSONArray bannerArray = new JSONArray(bannerData);
            bannerItemsList = new ArrayList<>();
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject bannerObj = bannerArray.getJSONObject(i);

                AllGamesEntry bannerGame = new Gson().fromJson(bannerObj.getString("gameData"), AllGamesEntry.class);

                bannerItemsList.add(new BannerItem(bannerObj.getInt("id"), bannerObj.getString("url"), bannerObj.getString("text"), bannerObj.getString("image"), bannerGame));
            }

            // Moves to the next page and wraps to the first one. With three banners and page 2
            // showing, (2 + 1) % 3 selects page 0.
            final Runnable Update = () -> pager.setCurrentItem((pager.getCurrentItem() + 1) % bannerArray.length());


            TimerTask Timer_Tick = new TimerTask() {
                public void run() {
                    // TimerTask runs on the timer's own thread, so the page change is posted to
                    // the pager's UI thread, where views may be changed.
                    pager.post(Update);
                }
            };
            //This will create a new Thread
            timer = new Timer();

            //calculate the time for display banner
            long DELAY_MS = 3000;//delay in milliseconds before task is to be executed
            long PERIOD_MS = 3000; // time in milliseconds between successive task executions.

            // schedule task; an empty banner list has no page to flip to
            if (bannerArray.length() > 0)
                timer.schedule(Timer_Tick, DELAY_MS, PERIOD_MS);

            // The adapter is set only after the whole array has parsed, so a bad element leaves
            // the pager empty rather than partly filled.
            BannerAdapter bannerAdapter = new BannerAdapter(getContext(), bannerItemsList);
            pager.setAdapter(bannerAdapter);

            //Setting the tablayout
            tabIndicator.setupWithViewPager(pager);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer belongs to this view; a new view starts its own in getBanner.
        if (timer != null)
            timer.cancel();
    }

    /**
     * The progress view is looked up only on the first call and reused after that. Later calls
     * just make it visible.
     */
    public void showProgressDialog(View view) {
        if (mProgressDialog == null) {
            mProgressDialog = view.findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the loader was never found or is already hidden.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the loaded Facebook ad's assets to the views inside the given view. Social context,
     * call-to-action, advertiser name and body text go into the text views; the icon and the media
     * view are wired up through registerViewForInteraction.
     */
    private void inflateAd(NativeAd nativeAd, View view) {

        MediaView nativeAdIcon = view.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = view.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = view.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
        TextView nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);

        // The large image/video element of the ad
        nativeAdMedia = view.findViewById(R.id.native_ad_media);

        // Setting the Text
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift when an ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Only the icon, the media view and the call-to-action button respond to taps; the title
        // and body do not.
        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Loads one Facebook native ad into the block at the top of the screen. The block's scroll
     * view stays hidden until an ad has loaded and been inflated, so a failed load leaves no empty
     * frame.
     */
    private void loadnativeFacebookAd(View view) {

        ScrollView adScrollView = view.findViewById(R.id.scroll1GF);
        adScrollView.setVisibility(View.GONE);

        nativeAdLayout = view.findViewById(R.id.native_ad_GF);

        // Add the ad choices icon
        adChoicesContainer = view.findViewById(R.id.ad_choices_container);


        if(view.getContext()==null){
            return;
        }

        // Create a native ad request with the placement ID from resources.
        nativeAd = new NativeAd(view.getContext(), getString(R.string.native_ad_fb_key));
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.d(TAG, "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "onAdLoaded: native");

                // Ignores callbacks for any ad object other than the one currently held, for
                // example one replaced by a later call.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAdLayout == null) {
                    return;
                }

                // Clears any earlier view registration before the views are bound to this ad
                // again.
                nativeAd.unregisterView();

                if (adChoicesContainer != null) {
                    // Add the ad options view
                    adOptionsView = new AdOptionsView(view.getContext(), nativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    // Index 0 places the ad-options icon first in its container. The views are
                    // removed first, so repeated loads do not stack icons.
                    adChoicesContainer.addView(adOptionsView, 0);
                }

                // Inflate Native Ad into Container
                inflateAd(nativeAd, nativeAdLayout);

                if(adScrollView != null)
                    adScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Requests a single Facebook native ad through NativeAdsManager. Once it loads, the grid's
     * plain adapter is replaced by AllGamesWithAdAdapter, built from the ads and the given
     * entries. On error, only a log line is written and the plain grid stays.
     */
    private void openNativeAds(ArrayList<AllGamesEntry> entries) {
        nativeAdList = new ArrayList<>();
        // The list is reset before the context check, so an earlier run's ads are dropped even
        // when no new request is made.
        if (getContext() == null) return;

        adsManager = new NativeAdsManager(getContext(),
                getString(R.string.native_ad_fb_key),
                1);
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {

                // Set up the recycler view
                for (int i = 0; i < 1; i++) {
                    NativeAdBase ad = adsManager.nextNativeAd();
                    // An invalidated ad is only logged, so the adapter can be built with an empty
                    // ad list.
                    if (!ad.isAdInvalidated()) {
                        ((ArrayList) nativeAdList).add(ad);
                    } else {
                        Log.w(AllGamesWithAdAdapter.class.getSimpleName(),
                                "Ad is invalidated!");
                    }
                }

                AllGamesWithAdAdapter adapter = new AllGamesWithAdAdapter(getContext(), nativeAdList, entries);
                // The grid layout is sized from the game count only, not counting ads.
                inflateToGrid(adapter, entries.size());

                adapter.setOnItemClickListener(entry -> {

                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("fragment", "game");
                    intent.putExtra("gameId", "" + entry.getGame_ID());
                    intent.putExtra("gameName", "" + entry.getGame_Name());
                    intent.putExtra("gameImage", entry.getGame_Image());
                    intent.putExtra("gameOrientation", entry.getGame_Orientation());
                    intent.putExtra("gameUrl", entry.getGame_Url());
                    intent.putExtra("catId", entry.getCat_ID());
                    intent.putExtra("categoryName", entry.getCategory_Name());
                    intent.putExtra("gamePoints", String.valueOf(entry.getGame_Points_New()));
                    intent.putExtra("gameDesc", entry.getGame_Description());
                    intent.putExtra("gameRelease", String.valueOf(entry.getRelease()));
                    // Sends the full parsed list, including unreleased games, as the other click
                    // handlers do.
                    intent.putExtra("allGamesEntries", allGamesEntries);
                    intent.putExtra("game_adFrequency", String.valueOf(entry.getGame_adFrequency()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                });

            }

            @Override
            public void onAdError(AdError error) {
                Log.d(TAG, "onAdError:" + error.getErrorMessage());
            }
        });

    }

    /**
     * Loads one StartApp native ad, with its images downloaded automatically. When at least one ad
     * arrives, the grid is rebuilt with those ads and finalList, just as openNativeAds does for
     * Facebook ads. A failed load changes nothing.
     */
    private void openStartAppAds() {
        Log.d(TAG, "openStartAppNative: ");

        if (getContext() != null) {

            StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getContext());

            startAppNativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(true), new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    ArrayList metaDataList = startAppNativeAd.getNativeAds();

                    if (metaDataList != null && metaDataList.size() > 0) {

                        Log.d(TAG, "onReceiveAd: " + metaDataList.size());

                        AllGamesWithAdAdapter adapter = new AllGamesWithAdAdapter(getContext(), (ArrayList<com.startapp.sdk.ads.nativead.NativeAdDetails>) metaDataList, finalList);
                        // finalList must already be set by a successful games response; this
                        // handler reads its size and passes it to the adapter.
                        inflateToGrid(adapter, finalList.size());

                        adapter.setOnItemClickListener(entry -> {

                            Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                            intent.putExtra("fragment", "game");
                            intent.putExtra("gameId", "" + entry.getGame_ID());
                            intent.putExtra("gameName", "" + entry.getGame_Name());
                            intent.putExtra("gameImage", entry.getGame_Image());
                            intent.putExtra("gameOrientation", entry.getGame_Orientation());
                            intent.putExtra("gameUrl", entry.getGame_Url());
                            intent.putExtra("catId", entry.getCat_ID());
                            intent.putExtra("categoryName", entry.getCategory_Name());
                            intent.putExtra("gamePoints", String.valueOf(entry.getGame_Points_New()));
                            intent.putExtra("gameDesc", entry.getGame_Description());
                            intent.putExtra("gameRelease", String.valueOf(entry.getRelease()));
                            intent.putExtra("allGamesEntries", allGamesEntries);
                            intent.putExtra("game_adFrequency", String.valueOf(entry.getGame_adFrequency()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        });
                    }
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {

                }
            });

        }
    }

    /**
     * Installs a two-column grid in which certain positions fill the whole row, then wraps the
     * adapter in the same scale-in animation used in onCreateView.
     */
    private void inflateToGrid(AllGamesWithAdAdapter adapter,int totalItems){
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A row is full width when the position is a multiple of totalItems / 2 + 1, using
                // integer division. For 10 items the divisor is 6, so positions 0, 6 and 12 are
                // full width; for 7 items it is 4. The + 1 keeps the divisor at least 1, so with 0
                // or 1 items every position is full width.
                if (position % (totalItems / 2 + 1) == 0) {
                    return 2;// here 2 is the grid span size
                } else {
                    return 1; // here 1 is the grid span size
                }
            }
        });

        // A new manager is needed because the span lookup depends on totalItems.
        gamesRv.setLayoutManager(manager);

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setFirstOnly(false);
        animAdapter.setDuration(150);
        gamesRv.setAdapter(animAdapter);
    }

}
