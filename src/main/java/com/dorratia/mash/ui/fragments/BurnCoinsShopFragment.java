/*
 * Screen where a user turns coins into a payout request. When the view is created it starts a
 * remote config fetch, which may replace the required coin amount depending on the pay mode, and
 * it reads the user's coin total once from UserViewModel. The redeem button validates the typed
 * amount. Only an amount equal to the minimum goes further: users without a phone number are sent
 * to PhoneNumberAuthActivity, and others get AppTaskActivity started for result with request code
 * 3. An OK result records a pending TransactionsEntry, subtracts the coins from the user and shows
 * BurnCoinsDialog.
 */
package com.dorratia.mash.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorratia.mash.entities.TransactionsEntry;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.AppTaskActivity;
import com.dorratia.mash.ui.activities.PhoneNumberAuthActivity;
import com.dorratia.mash.ui.dialogs.BurnCoinsDialog;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.TransactionsViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Calendar;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class BurnCoinsShopFragment extends Fragment {
    /**
     * Set by the last redeem click that passed parsing, and later read by onActivityResult and
     * decreaseCoins, so the recorded amount is the one checked before AppTaskActivity was
     * launched.
     */
    long redeemAmount = 0;
    CardView redeemBtn;
    TextView redeemCoinValue;
    EditText coinValueEt;
    TextView minRedemptionBalance;
    /**
     * userCoins is loaded from the observed User; totalCoins is a copy that is only shown in the
     * "not enough coins" toast.
     */
    long totalCoins, userCoins;
    TransactionsViewModel transactionsViewModel;
    BurnCoinsDialog alertDialog = new BurnCoinsDialog();
    TextView follow_facebook;
    AppSettings remoteConfig;
    UserViewModel userViewModel;
    /**
     * Default required amount. fetchRemoteConfig replaces it only with a nonzero value that
     * matches the current pay mode.
     */
    long minRedempCoinValue = 20000;
    String sPhoneNo, sEmail;
    /**
     * Coin balance passed in through the constructor or the arguments. The balance check uses this
     * value, not the observed userCoins, and decreaseCoins lowers it.
     */
    long localTotalCoins;
    User mUser;
    TextView redeemable_balance;
    String paymode;

    public BurnCoinsShopFragment(String sPhoneNo, long totalCoins, String sEmail, String paymode) {
        this.sPhoneNo = sPhoneNo;
        this.localTotalCoins = totalCoins;
        this.sEmail = sEmail;
        this.paymode = paymode;
        // Also kept as arguments: the system recreates this fragment through the empty
        // constructor and hands them back to onCreate.
        Bundle args = new Bundle();
        args.putString("phoneNo", sPhoneNo);
        args.putLong("totalCoins", totalCoins);
        args.putString("email", sEmail);
        args.putString("paymode", paymode);
        setArguments(args);
    }

    /**
     * When the system recreates the fragment through the empty constructor, these argument reads
     * restore the four values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sPhoneNo = args.getString("phoneNo");
            localTotalCoins = args.getLong("totalCoins");
            sEmail = args.getString("email");
            paymode = args.getString("paymode");
        }
    }

    public String currentTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        return Long.toString(calendar.getTimeInMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The code 3 matches the startActivityForResult call in the click handler. Any other
        // result, such as a cancel, records nothing and keeps the coins.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String paymentId = paymentId();
            // The status is the transaction_pending string. Elements 0 and 1 of
            // AppUtils.formatDateParts for the server time fill two separate fields.
            TransactionsEntry paymentobject = new TransactionsEntry(paymentId, sPhoneNo, redeemAmount, getString(R.string.transaction_pending),
                    AppUtils.formatDateParts(AppUtils.getServerTime())[0], AppUtils.formatDateParts(AppUtils.getServerTime())[1], sEmail);
            transactionsViewModel.addPaymentInfo(paymentobject, paymentId, paymode);
            // Runs after the payment entry is added. It needs mUser to have been set by the user
            // observer.
            decreaseCoins();
            alertDialog.show(childFragmentManager, "redeem_dialog");
            // Once shown, the dialog cannot be dismissed with back or by tapping outside it.
            alertDialog.setCancelable(false);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_amount, container, false);
        // The fetch callback runs later and writes into minRedemptionBalance, which is looked up
        // just below.
        fetchRemoteConfig();
        redeemBtn = view.findViewById(R.id.redeem_redeem_btn);
        redeemCoinValue = view.findViewById(R.id.redeem_amount);
        coinValueEt = view.findViewById(R.id.redeemAmt);
        minRedemptionBalance = view.findViewById(R.id.minimum_redemption_balance);
        follow_facebook = view.findViewById(R.id.follow_facebook);
        transactionsViewModel = ViewModelProviders.of(this).get(TransactionsViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The observer removes itself after the first emission, so the coin total is read once per
        // view creation. If that first value is null, userCoins stays 0.
        LiveData<User> userDataObserver = userViewModel.getUser(UserViewModel.getUserId());
        userDataObserver.observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user != null) {
                    mUser = user;
                    userCoins = mUser.getTotalCoins();
                    totalCoins = userCoins;
                    redeemCoinValue.setText(String.valueOf(userCoins));
                    // Writes back the same User object it just received, unchanged.
                    userViewModel.setUser(mUser, UserViewModel.getUserId());
                }
                userDataObserver.removeObserver(this);
            }
        });
        redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalCoins = userCoins;
                // matches("") is true only for empty text.
                if (coinValueEt.getText().toString().matches("")) {
                    ToastUtils.showToast(getString(R.string.coins_to_burn));
                } else if (coinValueEt.getText().toString().matches("[0-9]+") && coinValueEt.getText().toString().length() > 2) {
                    redeemAmount = Long.parseLong(coinValueEt.getText().toString());
                    // Reached for all-zero input such as "000", which parses to 0.
                    if (redeemAmount > 0) {
                        // For example, 20500 is rejected here because 20500 % 1000 is 500.
                        if (redeemAmount % 1000 == 0) {
                            // Larger amounts are rejected here and smaller ones at the final else,
                            // so only exactly minRedempCoinValue (20000 by default) gets through.
                            if (redeemAmount > minRedempCoinValue) {
                                ToastUtils.showToast("Currently we are accepting payment of " + minRedempCoinValue + " only");
                            } else if (redeemAmount == minRedempCoinValue) {
                                // A user with enough coins but no phone number is sent to phone
                                // auth and the host activity is closed. Without a phone number and
                                // with too few coins, the next check fails and shows the toast.
                                if (localTotalCoins >= minRedempCoinValue && sPhoneNo == null) {
                                    Intent intent = new Intent(getContext(), PhoneNumberAuthActivity.class);
                                    startActivity(intent);
                                    if (getActivity() != null)
                                        getActivity().finish();
                                } else if (redeemAmount <= localTotalCoins) {
                                    Intent intent = new Intent(getContext(), AppTaskActivity.class);
                                    // The result comes back to onActivityResult with request code
                                    // 3.
                                    startActivityForResult(intent, 3);
                                } else
                                    ToastUtils.showToast(getString(R.string.coins_less_than_total) + " " + totalCoins);
                            } else {
                                ToastUtils.showToast(getString(R.string.amount_greater_than_min_redemption)
                                        + " " + minRedempCoinValue);
                            }
                        } else {
                            ToastUtils.showToast(getString(R.string.coins_multiple_of_thousands));
                        }
                    } else {
                        ToastUtils.showToast(getString(R.string.coins_greater_than_0));
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.enter_valid_number));

                }
            }
        });
        follow_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getOpenFacebookIntent(getContext()));
            }
        });
        return view;
    }

    /**
     * "PAY" followed by the current epoch milliseconds as decimal digits.
     */
    public String paymentId() {
        return "PAY" + currentTimeStamp();
    }

    /**
     * The amount is taken from mUser's current total, not the cached userCoins. For example, 25000
     * coins minus a redeemAmount of 20000 leaves 5000 in both the User and localTotalCoins.
     */
    private void decreaseCoins() {
        userCoins = mUser.getTotalCoins();
        userCoins -= redeemAmount;
        localTotalCoins -= redeemAmount;
        mUser.setTotalCoins(userCoins);
        userViewModel.setUser(mUser, UserViewModel.getUserId());
    }

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder remoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder();
        // Values fetched within the last 3600 seconds are served from cache instead of being
        // fetched again.
        remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600);
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings.build());
        remoteConfig = new AppSettings();
        // The XML defaults supply any key the fetch does not deliver. onComplete runs on both
        // success and failure, so the getters return activated or default values.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {

                remoteConfig.setTaskCooldownMs(firebaseRemoteConfig.getLong("minRedemptionBalance"));
                remoteConfig.setLegacyTimeout(firebaseRemoteConfig.getLong("adFrequency"));
                remoteConfig.setShareCoinsValue(firebaseRemoteConfig.getLong("shareCoinsValue"));
                remoteConfig.setSessionLengthSec(firebaseRemoteConfig.getLong("ads_change"));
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
                remoteConfig.setNewMinRedemptionBalance(firebaseRemoteConfig.getLong("newMinRedemptionBalance"));
                remoteConfig.setMinRedemptionPaypalBalance(firebaseRemoteConfig.getLong("minRedemptionPaypalBalance"));
                // A zero config value keeps the current minimum. A pay mode that is neither the
                // Paytm nor the PayPal constant also keeps the 20000 default.
                if (remoteConfig.getNewMinRedemptionBalance() != 0 && paymode != null && paymode.equals(AppConstants.paytmMethod))
                    minRedempCoinValue = remoteConfig.getNewMinRedemptionBalance();
                if (remoteConfig.getMinRedemptionPaypalBalance() != 0 && paymode != null && paymode.equals(AppConstants.paypalMethod))
                {
                    minRedempCoinValue = remoteConfig.getMinRedemptionPaypalBalance();
                }
                // The required amount is only shown once the fetch completes.
                minRedemptionBalance.setText(String.valueOf(minRedempCoinValue));
            }
        });
    }

    /**
     * Opens the page in the Facebook app when the app is installed and the fb: intent resolves.
     * Otherwise it falls back to a browser intent for the web page. getPackageInfo throws when the
     * package is absent, which leads to the catch.
     */
    private Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                return intent;
            } else {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
            }
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
        }
    }

    /**
     * Used by the system when it recreates the fragment. The fields are then refilled from the
     * arguments in onCreate.
     */
    public BurnCoinsShopFragment() {}

}
