/*
 * Shows the user's referral code and lets it be shared as a plain-text message or copied to the
 * clipboard, with the reward amount taken from remote config. onCreateView starts the remote
 * config fetch, binds the views, shows a loading animation and observes the user record. The first
 * user update fills in the code and swaps the animation for the content. user_code and
 * shareCoinsValue are shared between these callbacks and the click handlers, which read them at
 * click time, so a tap made before the updates arrive uses the defaults.
 */
package com.dorratia.mash.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import play.mash.games.earnmoney.pro.R;

public class ReferenceCodeFragment extends Fragment {
    private TextView referralCodeText;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout_copy;
    private Menu menu;
    private LottieAnimationView mProgressDialog;
    private CardView shareButton;
    UserViewModel userViewModel;
    private ProgressBar progressBar;
    private TextView textView_noData;
    /**
     * Used by the share and copy actions until the first user update replaces it.
     */
    private String user_code = "sampleuser01";
    TextView go_back;
    ScrollView reference_parent_layout;
    AppSettings remoteConfig;
    private TextView textView_share_points_details;
    /**
     * The reward shown and shared while remote config has not answered or gives 0.
     */
    long shareCoinsValue = 1600;

    /**
     * Loads remote_config_defaults, then copies the named keys into AppSettings when the task
     * completes. Setter names differ from key names: for example, ads_change is stored
     * through setSessionLengthSec. Read each value back with the getter matching its setter, not by
     * its key.
     */
    private void fetchRemoteConfig() {
        FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
        // A fetch made within 3600 seconds of the last one reuses the cached values instead of
        // contacting the server.
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        firebaseConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
        remoteConfig = new AppSettings();
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // onComplete runs whether or not the fetch succeeded, so after a failure the values come
        // from the defaults or from the last activated set.
        firebaseConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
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

                // A remote value of 0 keeps the current one: 2000 gives 2000, while 0 leaves 1600.
                if(remoteConfig.getShareCoinsValue() != 0) shareCoinsValue = remoteConfig.getShareCoinsValue();

                // Appends to whatever the view already holds, so the view must be bound by now;
                // onCreateView sets it just after starting the fetch. Each further completion on
                // the same view would add another suffix.
                textView_share_points_details.setText(textView_share_points_details.getText() +" "+ shareCoinsValue +" points.");
            }
        });
    }


    /**
     * Acts only while the animation is visible, so later user updates leave the layout alone; it
     * hides the animation and reveals the scroll view.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
            reference_parent_layout.setVisibility(View.VISIBLE);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reference_code, container, false);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        fetchRemoteConfig();

        relativeLayout = view.findViewById(R.id.relativeLayout_reference_code_fragment);
        linearLayout_copy = view.findViewById(R.id.linearLayout_copy_reference_code);
        referralCodeText = view.findViewById(R.id.textView_reference_code);
        shareButton = view.findViewById(R.id.share_button);
        reference_parent_layout = view.findViewById(R.id.reference_parent_layout);
        textView_share_points_details = view.findViewById(R.id.sharePointsDetails);
        // The animation is shown before the user observer is registered, so it stays visible until
        // the first update hides it.
        showProgressDialog(view);
        go_back = view.findViewById(R.id.go_back);


        // Runs on every change to the user record while this view lives, keeping user_code and the
        // displayed code in sync. A null user is not handled here.
        userViewModel.getUser(UserViewModel.getUserId()).observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User user) {

                user_code = user.getReferralCode();

                referralCodeText.setText(user.getReferralCode());
                hideProgressDialog();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The message is built at click time from shareCoinsValue and user_code, plus a
                // store address made from the app's package name.
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Claim Your "+shareCoinsValue+" points to play with me on Mash" +
                                        ".\n"+"Click on the link \n" +

                                        "https://play.google.com/store/apps/details?id=" + getActivity().getApplication().getPackageName() +
                                        "\n to download the App and use my referral code :- " + user_code + " to signup.");
                // The chooser offers every app that accepts plain text.
                startActivity(Intent.createChooser(sendIntent, "Share link using"));
            }
        });

        linearLayout_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the code, not the share message.
                ClipData clip = ClipData.newPlainText("label", user_code);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(getResources().getString(R.string.copy_text));
            }
        });
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new UserFragment();
                // The transaction goes on the back stack, so back returns to this screen.
                getFragmentManager().beginTransaction().addToBackStack("yo").replace(R.id.container, fragment).commit();
            }
        });

        return view;
    }

    /**
     * The animation view is looked up from the given root, so a recreated view shows its own.
     */
    public void showProgressDialog(View root) {
        mProgressDialog = root.findViewById(R.id.progressBar);
        mProgressDialog.setVisibility(View.VISIBLE);
    }
}
