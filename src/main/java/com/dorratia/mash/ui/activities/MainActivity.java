/*
 * Hosts the main signed-in screen. It swaps five fragments in one container from a bottom bar, and
 * sends a visitor with no Firebase session, or with no stored profile, to the welcome screen. Once
 * the stored user arrives through a LiveData observer, it shows the daily check dialog and fetches
 * Firebase Remote Config; that fetch copies the values into an AppSettings object and runs the
 * version check, which may build a blocking update dialog or a campaign dialog. A separate
 * observer shows a one-time personalized message, and Google Play in-app updates try an immediate
 * flow first and fall back to a flexible one. A connectivity receiver, registered between onResume
 * and onPause, puts up a non-cancellable no-internet dialog while offline.
 */
package com.dorratia.mash.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorratia.mash.AppFlags;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.entities.UserContent;
import com.dorratia.mash.ui.dialogs.DailyCheckDialog;
import com.dorratia.mash.ui.dialogs.GifDialog;
import com.dorratia.mash.ui.dialogs.NoInternetDialog;
import com.dorratia.mash.ui.fragments.BurnShopStoreFragment;
import com.dorratia.mash.ui.fragments.GameFragment.GameFragment;
import com.dorratia.mash.ui.fragments.ReferenceCodeFragment;
import com.dorratia.mash.ui.fragments.SearchFragment;
import com.dorratia.mash.ui.fragments.TaskFragment.TaskNewFragment;
import com.dorratia.mash.ui.fragments.UserFragment;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.Finishable;
import com.dorratia.mash.util.NetworkReceiver;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.PersonalizedMessageViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.inbrain.sdk.InBrain;
import com.irfaan008.irbottomnavigation.SpaceItem;
import com.irfaan008.irbottomnavigation.SpaceNavigationView;
import com.irfaan008.irbottomnavigation.SpaceOnClickListener;
import com.startapp.consentdialog.ConsentDialogFragment;
import com.startapp.consentdialog.ConsentDialogListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.listener.StateUpdatedListener;

/**
 * Most state lives in plain fields filled by asynchronous callbacks, so any of them may still be
 * null, empty or zero when a fragment or dialog is built from them.
 */
public class MainActivity extends AppCompatActivity implements NetworkReceiver.NetworkListener, StateUpdatedListener<InstallState>, ConsentDialogListener, DailyCheckDialog.CoinsClaimListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code passed with the storage permission request in checkPermissions.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    private SpaceNavigationView bottom_navigation;
    User user;
    UserViewModel userViewModel;
    PersonalizedMessageViewModel personalizedMessageViewModel;

    /**
     * Dialogs built from the config check are kept here; the personalized message dialog built in
     * showMessage is not stored.
     */
    GifDialog showMessageDialog, shareCampaignDialog, updateDialog;
    private FloatingActionButton telegramFab;

    /**
     * JSON text from Remote Config that decides what the share campaign's Ok button does; it is
     * parsed only when that button is pressed.
     */
    String campaignDataType;

    AppSettings remoteConfig;

    String sEmail;
    String sPhoneNo;
    String sTempNo, className;
    /**
     * giveTwiceReward holds the last flag passed to onCoinsClaimed.
     */
    boolean giveTwiceReward, giveScratchVideoReward;

    int streak = 0;

    private NetworkReceiver connectivityReceiver;

    /**
     * True for two seconds after a first back press, during which a second press leaves the
     * activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Coin balance copied from the user once it loads; 0 until then.
     */
    private long iTotalCoins;

    public int getStreak() {
        return streak;
    }

    /**
     * Payout notice texts that checkUpdate copies from Remote Config for the redeem fragment; they
     * stay empty, and the warning stays null, until the config fetch completes.
     */
    String redeemHeading = "", redeemText = "", redeemImage = "";
    String redeemWarning;

    /**
     * Maps a bottom bar index to a new fragment that replaces the current one: 0 games, 1 tasks, 2
     * redeem, 3 profile and 4 the centre search button. Any other index does nothing. A new
     * fragment is made on every tap, reselection included, so the tab starts fresh each time.
     */
    private void bottomNavigation(int itemIndex) {
        switch (itemIndex) {
            case 0:
                loadFragment(new GameFragment());
                break;

            case 1:
                loadFragment(new TaskNewFragment());
                break;

            case 2:
                // The redeem fragment gets the field values as they are at the moment of the tap,
                // so a tap before the user and config load passes nulls, empty strings and 0
                // coins.
                loadFragment(new BurnShopStoreFragment(sPhoneNo, iTotalCoins, sTempNo, sEmail, redeemText, redeemImage, redeemHeading, redeemWarning));
                break;

            case 3:
                loadFragment(new UserFragment());
                break;

            case 4:
                loadFragment(new SearchFragment());
                break;
        }
    }

    /**
     * Runs from checkVersion after the Remote Config callback has filled remoteConfig. It copies
     * the payout and campaign strings into fields, then compares versions; a critical update wins
     * over the share campaign, so at most one of the two dialogs is built.
     */
    private void checkUpdate() {

        redeemHeading = remoteConfig.getNoticeTitle();
        redeemText = remoteConfig.getPayoutNoticeFull();
        redeemImage = remoteConfig.getRedeemWalletImage();
        redeemWarning = remoteConfig.getPayoutNoticeShort();
        campaignDataType = remoteConfig.getCampaignDataType();

        long criticalVersionNo, appVersionNo;
        // Without a dot the remote value is ignored and the local AppConstants.versionName is used
        // as the critical version instead.
        if (remoteConfig.getLastCriticalNewAppVersion().contains(".")) {
            criticalVersionNo = versionNumber(remoteConfig.getLastCriticalNewAppVersion());
        } else {
            criticalVersionNo = versionNumber(AppConstants.versionName);
        }

        // The installed version is the literal "1.1.10", which versionNumber turns into 100010010;
        // a critical version of "1.2.0" gives 100020000, which is larger, so the update dialog is
        // built.
        appVersionNo = versionNumber("1.1.10");

        if (criticalVersionNo > appVersionNo)
            showUpdateDialog();
        else if (remoteConfig.isShowShareCampaign())
            showShareCampaign(remoteConfig.getShareCampaignImage(), remoteConfig.getShareCampaignHeading(), remoteConfig.getShareCampaignText());
    }

    /**
     * Versions are compared part by part: each of the first three dotted parts counts for four
     * digits, so "1.1.10" becomes 100010010 and "2.0" 200000000. A missing part, or one with no
     * digits, counts as 0.
     */
    private static long versionNumber(String version) {
        // The dot is escaped because split takes a regular expression.
        String[] parts = version.split("\\.");
        long number = 0;
        for (int i = 0; i < 3; i++)
            number = number * 10000 + (i < parts.length ? Long.parseLong("0" + parts[i].replaceAll("[^0-9]", "")) : 0);
        return number;
    }

    /**
     * Builds a cancelable dialog from the remote image, heading and text; on Ok, campaignDataType
     * is parsed and its "currentValue" picks the action.
     */
    private void showShareCampaign(String imageUrl, String heading, String text) {
        GifDialog.Builder builder = new GifDialog.Builder(this);
        builder.setTitle(heading);
        builder.setMessage(text);
        builder.setPositiveText("Ok");
        builder.setImageUrl(imageUrl);
        builder.setCancelable(true);
        builder.setPositiveListener(new Finishable() {
            @Override
            public void onFinished() {


                // "currentValue" may be a JSON string or number, since getString turns a number
                // into text before parseInt. Values 1, 2 and 3 open ReferenceCodeFragment,
                // InBrainSurveyActivity, or the address stored under key "3"; any other value does
                // nothing. Malformed JSON or a missing key is caught and only printed.
                try {
                    JSONObject jsonObject = new JSONObject(campaignDataType);
                    int currentValue = Integer.parseInt(jsonObject.getString("currentValue"));
                    if (currentValue == 1) {
                        loadFragment(new ReferenceCodeFragment());
                    }

                    if (currentValue == 2) {
                        Intent intent = new Intent(MainActivity.this, InBrainSurveyActivity.class);
                        startActivity(intent);
                    }

                    if (currentValue == 3) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("3"))));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        shareCampaignDialog = builder.build();
    }

    /**
     * Not cancelable, so Update Now is the only way out of the dialog.
     */
    private void showUpdateDialog() {
        GifDialog.Builder builder = new GifDialog.Builder(this);
        builder.setTitle("Critical Update Required");
        builder.setMessage("Download latest Update");
        builder.setPositiveText("Update Now");
        builder.setImageResource(R.drawable.update);
        builder.setCancelable(false);
        builder.setPositiveListener(new Finishable() {
            @Override
            public void onFinished() {
                // finish is called before the store is opened, so this screen is not kept behind
                // it.
                finish();

                // When the store listing is live, the Play Store app's market scheme is tried
                // first and the Play web page is the fallback when no app handles it; otherwise
                // the link from Remote Config is opened.
                if (remoteConfig.isStoreLive()) {
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig.getAppStoreUrl())));
            }
        });

        updateDialog = builder.build();
    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window exits through the normal back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        ToastUtils.showToast(getString(R.string.exit));
        // The Handler posts to the main thread, and the flag is cleared 2000 ms later, so a press
        // after two seconds only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Called once the config fetch completes. After the dialog check, the user record is stamped
     * with "1.1.10" and saved, but only when the field is null or different, so a user already at
     * that version causes no write.
     */
    private void checkVersion(User user) {
        checkUpdate();
        if (user.getAppVersion() != null) {
            if (!user.getAppVersion().equals("1.1.10")) {
                user.setAppVersion("1.1.10");
                userViewModel.setUser(user, userViewModel.getUserId());
            }
        } else {
            user.setAppVersion("1.1.10");
            userViewModel.setUser(user, userViewModel.getUserId());
        }
    }

    /**
     * Called from the user observer, which removes itself after its first user, so this runs once
     * per activity instance. Network fetches are spaced at least 3600 seconds apart, and
     * remote_config_defaults supplies any key the server lacks.
     */
    private void fetchRemoteConfig() {

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder firebaseRemoteConfigSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        firebaseRemoteConfigSettingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = firebaseRemoteConfigSettingsBuilder.build();
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);

        // A new AppSettings replaces the old object before the fetch ends, so anything read from
        // it before the callback comes from an object not yet filled.
        remoteConfig = new AppSettings();
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The callback does not look at the task result. Each key is paired with its setter only
        // here; for example "showShareCampaign" feeds isShowShareCampaign and "storeLiveStatus"
        // feeds isStoreLive.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {

                remoteConfig.setMinRedemptionBalance(firebaseRemoteConfig.getLong("minRedemptionBalance"));
                remoteConfig.setAdFrequency(firebaseRemoteConfig.getLong("adFrequency"));
                remoteConfig.setCountryPayouts(firebaseRemoteConfig.getString("shareCoinsValue"));
                remoteConfig.setMenuItemsJson(firebaseRemoteConfig.getString("ads_change"));
                remoteConfig.setStoreLive(firebaseRemoteConfig.getBoolean("storeLiveStatus"));
                remoteConfig.setShowShareCampaign(firebaseRemoteConfig.getBoolean("showShareCampaign"));
                remoteConfig.setLegacyLabel(firebaseRemoteConfig.getString("lastCriticalAppVersion"));


                remoteConfig.setAppStoreUrl(firebaseRemoteConfig.getString("appLink"));
                remoteConfig.setRedeemWalletImage(firebaseRemoteConfig.getString("redeemWalletImage"));

                remoteConfig.setLastCriticalNewAppVersion(firebaseRemoteConfig.getString("lastCriticalNewAppVersion"));
                remoteConfig.setNoticeTitle(firebaseRemoteConfig.getString("redeemWalletHeading"));
                remoteConfig.setPayoutNoticeFull(firebaseRemoteConfig.getString("redeemWalletText"));
                remoteConfig.setPayoutNoticeShort(firebaseRemoteConfig.getString("redeemWalletWarning"));

                remoteConfig.setShareCampaignHeading(firebaseRemoteConfig.getString("shareCampaignHeading"));
                remoteConfig.setShareCampaignText(firebaseRemoteConfig.getString("shareCampaignText"));
                remoteConfig.setShareCampaignImage(firebaseRemoteConfig.getString("shareCampaignImage"));
                remoteConfig.setCampaignDataType(firebaseRemoteConfig.getString("campaignDataType"));
                // Uses the user field, which the observer set before calling fetchRemoteConfig.
                checkVersion(user);
            }
        });
    }

    /**
     * Replaces whatever is in R.id.container without adding to the back stack, so Back leaves the
     * activity rather than stepping through tabs. Returns false and does nothing for a null
     * fragment.
     */
    private boolean loadFragment(Fragment fragment) {

        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Stays up until the user taps RESTART, which asks the update manager to install the
     * downloaded update.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.coordinatorLayout),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Builds a non-cancelable dialog from the personalized message. On Ok, a heading containing
     * "Blocked" signs the user out of Firebase and of the Google sign-in client and returns to
     * WelcomeActivity.
     */
    private void showMessage(UserContent userMessage) {

        GifDialog.Builder builder = new GifDialog.Builder(this);
        builder.setTitle(userMessage.getMessageHeading());
        builder.setMessage(userMessage.getUserMessage());
        builder.setPositiveText("Ok");
        builder.setImageUrl(userMessage.getMessageUrl());
        builder.setCancelable(false);
        builder.setPositiveListener(new Finishable() {
            @Override
            public void onFinished() {
                if (userMessage.getMessageHeading().contains("Blocked")) {
                    FirebaseAuth.getInstance().signOut();
                    GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    GoogleSignInOptions googleSignInOptions = builder.build();
                    com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(MainActivity.this, googleSignInOptions).signOut();

                    Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }

                // In every case the text is then overwritten with "test" and saved; the observer
                // in onCreate treats "test" as already seen, so each message is confirmed once.
                userMessage.setUserMessage("test");
                personalizedMessageViewModel.setUserMessage(userMessage);
            }
        });
        builder.build();
    }

    /**
     * Finishing keeps Back from returning here.
     */
    private void startWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Update state: the listener, the info task shared by both update flows, and updateFailed,
     * which is 0 until the first failed update result and then 1. UPDATE_REQUEST_CODE is never
     * assigned, so it keeps the int default 0 and every update flow uses that code.
     */
    InstallStateUpdatedListener installStateUpdatedListener;
    com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask;
    AppUpdateManager appUpdateManager;
    int UPDATE_REQUEST_CODE;
    int updateFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait only; on API 21 and above the layout also draws under the status bar.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        className = getLocalClassName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_main);

        // Created here but registered only in onResume.
        connectivityReceiver = new NetworkReceiver();
        Toolbar toolbar = findViewById(R.id.toolbar);
        telegramFab = findViewById(R.id.telegram_fab);
        setSupportActionBar(toolbar);

        // Without a signed-in Firebase user the activity hands off at once and skips this branch,
        // though update below still runs.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() == null) {
            startWelcomeActivity();
        } else {

            // StartApp is initialised the same way whether or not a consent decision is saved.
            if (ConsentDialogFragment.isUserDecisionSaved(this)) {
                // init StartApp
                StartAppSDK.init(MainActivity.this, "YOUR_STARTAPP_APP_ID", true);
                StartAppAd.disableSplash();
            } else {
                // init StartApp
                StartAppSDK.init(MainActivity.this, "YOUR_STARTAPP_APP_ID", true);
                StartAppAd.disableSplash();
            }
            // The games fragment is shown first, before any user data arrives.
            loadFragment(new GameFragment());

            userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
            // The observer is attached only when the view model returns LiveData.
            LiveData<User> fetchedUserObservable = userViewModel.getUser(userViewModel.getUserId());
            if (fetchedUserObservable != null) {
                fetchedUserObservable.observe(this, new Observer<User>() {
                    @Override
                    public void onChanged(final User fetchedUser) {
                        // A non-null user is handled once: the dialog, the InBrain id, the config
                        // fetch and the field copies run, then the observer removes itself. A null
                        // user means no stored profile and sends the visitor to the welcome
                        // screen.
                        if (fetchedUser != null) {
                            user = fetchedUser;
                            // showNow adds the dialog synchronously, under the tag "dailyCheck".
                            new DailyCheckDialog().showNow(getSupportFragmentManager(), "dailyCheck");
                            InBrain.getInstance().setAppUserId(user.getUid());
                            fetchRemoteConfig();
                            // The temp number is copied only when there is no phone number.
                            if (user.getPhoneNo() != null)
                                sPhoneNo = user.getPhoneNo();
                            else if (user.getTempNo() != null)
                                sTempNo = user.getTempNo();

                            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                            // A profile with no email takes the Firebase account's address and is
                            // saved back.
                            if (firebaseUser != null && fetchedUser.getEmail() == null) {
                                fetchedUser.setEmail(firebaseUser.getEmail());

                                userViewModel.setUser(fetchedUser, userViewModel.getUserId());
                            }

                            if (user.getEmail() != null)
                                sEmail = user.getEmail();

                            iTotalCoins = user.getTotalCoins();

                            fetchedUserObservable.removeObserver(this);
                        } else {
                            startWelcomeActivity();
                        }
                    }
                });
            }

            /**
             *
             * Fetch Personalized Message
             */
            personalizedMessageViewModel = ViewModelProviders.of(this).get(PersonalizedMessageViewModel.class);
            // The message observer takes only the first value and then removes itself, whether or
            // not a message was shown.
            LiveData<UserContent> userMessage = personalizedMessageViewModel.getUserMessage();
            userMessage.observe(this, new Observer<UserContent>() {
                @Override
                public void onChanged(UserContent content) {
                    if (content != null) {
                        // "test" marks a message the user has already confirmed.
                        if (!content.getUserMessage().equals("test"))
                            showMessage(content);
                    }
                    userMessage.removeObserver(this);
                }
            });

            bottom_navigation = findViewById(R.id.bottom_navigation);
            // Passing the saved state lets the bar restore its selected item after recreation.
            bottom_navigation.initWithSaveInstanceState(savedInstanceState);
            // The order of these items sets the index passed to bottomNavigation: home 0, tasks 1,
            // redeem 2, profile 3.
            bottom_navigation.addSpaceItem(new SpaceItem(getResources().getString(R.string.home), R.drawable.home_white));
            bottom_navigation.addSpaceItem(new SpaceItem("Tasks", R.drawable.task));
            bottom_navigation.addSpaceItem(new SpaceItem("Redeem", R.drawable.ic_wallet));
            bottom_navigation.addSpaceItem(new SpaceItem(getResources().getString(R.string.profile), R.drawable.profile_white));
            bottom_navigation.setCentreButtonColor(getResources().getColor(R.color.colorAccent));
            bottom_navigation.setCentreButtonIcon(R.drawable.ic_search);

            // Tap and reselect both rebuild the fragment for that index.
            bottom_navigation.setSpaceOnClickListener(new SpaceOnClickListener() {
                @Override
                public void onCentreButtonClick() {
                    bottomNavigation(4);
                }

                @Override
                public void onItemReselected(int itemIndex, String itemName) {
                    bottomNavigation(itemIndex);
                }

                @Override
                public void onItemClick(int itemIndex, String itemName) {
                    bottomNavigation(itemIndex);
                }
            });
        }

        // Runs for signed-out visitors too, so appUpdateManager is set before onResume and
        // onDestroy use it.
        update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When status updates are no longer needed, unregister the listener.
        appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        Log.e("Ntwk ", "Status Changed to " + isConnected);

        // Once back online, the no-internet dialog is found by its tag and dismissed.
        if (isConnected) {
            Fragment frag = getSupportFragmentManager().findFragmentByTag("alert_dialog");
            if (frag != null) {
                DialogFragment dialogFragment = (DialogFragment) frag;
                dialogFragment.dismiss();
            }
        } else if (!isConnected && getSupportFragmentManager().findFragmentByTag("alert_dialog") == null) {

            Log.e("INTERNET_STATUS", "DISCONNECTED");
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment dialog = new NoInternetDialog();
            // The dialog cannot be cancelled, so it blocks the screen until the connection comes
            // back. Only one is shown at a time, as the reconnect branch dismisses only the one it finds.
            dialog.setCancelable(false);
            dialog.show(fragmentManager, "alert_dialog");
        }
    }

    /**
     * Stores the new intent so that the onResume that follows reads its "showUserFragment" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A banner is added only after a consent decision is saved, and only to an empty
        // container, so repeated resumes keep a single banner.
        if (ConsentDialogFragment.isUserDecisionSaved(this)) {
            FrameLayout frame = findViewById(R.id.banner_container);

            if (frame != null && frame.getChildCount() < 1) {
                Banner banner = new Banner(this);
                frame.addView(banner, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
            }
        }

        Intent intent = getIntent();
        // An extra "showUserFragment" equal to "true" opens the profile tab; it is checked on
        // every resume, so the tab is opened again each time until the intent changes.
        if (intent != null && intent.getStringExtra("showUserFragment") != null
                && intent.getStringExtra("showUserFragment").equals("true"))
            bottomNavigation(3);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);


        // Asks for fresh update info on each resume, unlike the task cached in update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // If the update is downloaded (install status 11) but not installed,
            // notify the user to complete the update.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            }

            try {
                // Exceptions are caught broadly, so a failed restart of the flow is only printed.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume it as an immediate (1) update.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, UPDATE_REQUEST_CODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; opens the consent dialog whether or not a
     * decision is saved.
     */
    public void onShowConsentDialogExplicitly(View view) {
        ConsentDialogFragment.show(this);
    }

    /**
     * Shows an ad when consent is saved; otherwise shows the consent dialog, and
     * onConsentDialogDismissed shows the ad afterwards.
     */
    public void onSomethingHappened(View view) {
        if (ConsentDialogFragment.isUserDecisionSaved(this)) {
            StartAppAd.showAd(MainActivity.this);
        } else {
            ConsentDialogFragment.show(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens a fixed channel address in whatever app handles it, with a toast if the address fails
     * URLUtil.isValidUrl or no app can open it.
     */
    public void openTelegram(View view) {
        try {
            if (!URLUtil.isValidUrl("https://t.me/example_channel"))
                ToastUtils.showToast(" This is not a valid link");
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/example_channel"));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException anfe) {
            ToastUtils.showToast(" You don't have any browser to open web page");
        }
    }

    /**
     * When write access is missing, API 23 and above asks for the listed permissions with request
     * code 101; older versions cannot ask at runtime, so a global flag records the missing
     * permission instead.
     */
    public void checkPermissions() {
        String[] ask = {Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_INTERNAL_STORAGE", Manifest.permission.READ_EXTERNAL_STORAGE};
        int hasStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(ask, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return;
            } else
                AppFlags.storagePermissionMissing = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result of either update flow, since both use UPDATE_REQUEST_CODE. The first failure sets
        // updateFailed to 1 and retries as a flexible update, which updateFlexibly allows once
        // that flag is set. A later failure is only logged, and success resets the flag to 0.
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.v("update", "Update flow failed! Result code: " + resultCode);
                if (updateFailed == 0) {
                    updateFailed = 1;
                    updateFlexibly();
                } else if (updateFailed == 1) {
                    Log.v("update", "update has failed more than once");
                }
            } else if (resultCode == RESULT_OK) {
                updateFailed = 0;
                Log.v("update", "successful");
            }
        }
    }

    /**
     * Returns null until the user observer has delivered.
     */
    public User getLoadedUser() {
        return this.user;
    }

    /**
     * Fed by the listener registered in update.
     */
    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            popupSnackbarForCompleteUpdate();
        }
    }

    /**
     * Records the flag passed by the daily check dialog.
     */
    @Override
    public void onCoinsClaimed(Boolean flag) {
        giveTwiceReward = flag;
    }

    /**
     * Shows an ad as soon as the consent dialog closes.
     */
    @Override
    public void onConsentDialogDismissed() {
        StartAppAd.showAd(MainActivity.this);
    }

    /**
     * Both flows attach callbacks to the same info task, so both see the same update info; the
     * flexible one starts only when the immediate one cannot.
     */
    private void update() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);

        // Task that resolves to the current update info.
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The immediate check is attached first, then the install listener is registered, then the
        // flexible check; both checks run when the shared task resolves.
        updateImmediately();

        installStateUpdatedListener = installState -> onStateUpdate(installState);

        // Register a listener for install state updates.
        appUpdateManager.registerListener(installStateUpdatedListener);

        updateFlexibly();
    }

    /**
     * Adds a success callback to the cached info task; when called again from onActivityResult it
     * reuses the info fetched in update.
     */
    private void updateFlexibly() {
        // 2: update available, 0: flexible update type
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Flexible only when immediate is not allowed, or after the immediate flow failed.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && (updateFailed == 1 || !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                this,
                                UPDATE_REQUEST_CODE
                        );
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts a blocking immediate flow when an update is available and that type is allowed; its
     * outcome comes back through onActivityResult.
     */
    private void updateImmediately() {
        // 2: update available, 1: immediate update type
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                this,
                                UPDATE_REQUEST_CODE
                        );
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
