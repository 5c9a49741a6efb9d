/*
 * Collects a player's name, a contact number and an optional referral code, then creates or
 * updates that player's record and opens MainActivity. onCreate reads the stored record once to
 * prefill the form and to decide which fields to show. The done button validates the input and
 * calls addUser, which reads the record again, merges the form into it or builds a new one, and
 * hands it to checkForReferral. checkForReferral either saves and leaves at once, or looks up the
 * code, credits shareCoinValue to both sides, then saves and leaves. fetchRemoteConfig runs
 * alongside and fills remoteConfig and shareCoinValue, which the checkbox and crediting code read
 * later.
 */
package com.dorratia.mash.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratia.mash.entities.ReferralUser;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppSettings;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.ReferralViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import play.mash.games.earnmoney.pro.R;

public class WelcomeAccountActivity extends AppCompatActivity {

    View view;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Empty means no new picture was chosen, and addUser then keeps the stored image.
     */
    private String userImage = "";
    private ImageView goBack;
    private int REQUEST_GALLERY_PICKER = 100;
    private static final String TAG = "WelcomeAccountFragment";
    private static final int REQUEST_SELECT_PICTURE_FOR_FRAGMENT = 0x02;
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    /**
     * Set from the launching intent; only the value "taskClick" changes navigation, by asking
     * MainActivity to show the user fragment.
     */
    private String clickType = "";
    private int requestMode = REQUEST_SELECT_PICTURE;
    private ImageView image;
    private ImageView imageBtn;
    private CardView doneBtn;
    private EditText nameEditText, tempNoEditText;
    private CheckBox referralCheckBox;
    private ConstraintLayout checkboxLayout;
    private EditText referralEditText;
    LinearLayout lockedState;
    private UserViewModel userViewModel;
    private ReferralViewModel referralViewModel;
    private User user;
    /**
     * Coins credited to each side of an applied referral; stays 1000 unless remote config returns
     * a non-zero shareCoinsValue.
     */
    private long shareCoinValue = 1000;
    private long shareUnlockCoins;
    AppSettings remoteConfig;
    User referralUser;
    int flag = 0;
    /**
     * Referrer id from the last successful code lookup; starts empty and is written as the parent
     * in addReferralCodesToNode.
     */
    String referralUID = "";

    String appliedReferralCode = "";
    /**
     * Copied from the stored record in onCreate and compared with the unlock threshold when the
     * checkbox is ticked; stays 0 for a player with no record.
     */
    long totalCoins = 0;
    /**
     * Stored verified number; while it is null, the done button insists on a temporary number.
     */
    String phoneNo;
    private LottieAnimationView mProgressDialog;
    private String myReferralCode;
    private TextView txtUnlockShareCoins;


    String className;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.fragment_welcome_account);

        // getStringExtra returns null when the extra is absent, so this check keeps clickType at
        // "" and the later clickType.equals calls need no null check.
        if (getIntent().getStringExtra("clickType") != null) {
            clickType = getIntent().getStringExtra("clickType");
        }

        className = getLocalClassName();

        txtUnlockShareCoins = findViewById(R.id.txt_unlockShareCoins);
        nameEditText = findViewById(R.id.account_full_name);
        tempNoEditText = findViewById(R.id.account_tempNo);
        image = findViewById(R.id.account_image);
        imageBtn = findViewById(R.id.account_camera_btn);
        doneBtn = findViewById(R.id.account_done_btn);
        referralCheckBox = findViewById(R.id.account_referral_check_box);
        referralEditText = findViewById(R.id.account_referral_edit_text);
        checkboxLayout = findViewById(R.id.account_checkbox_view);
        goBack = findViewById(R.id.go_back);
        goBack.setOnClickListener(view -> finish());

        // Hidden until the checkbox is ticked and the player has enough coins.
        referralEditText.setVisibility(View.GONE);
        lockedState = findViewById(R.id.lockedState);


        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        referralViewModel = ViewModelProviders.of(this).get(ReferralViewModel.class);

        // Started before the record is read; its result arrives asynchronously and may land after
        // the player starts using the form.
        fetchRemoteConfig();
        // Stays visible until the first record delivery below hides it.
        showProgressDialog();

        LiveData<User> userLiveData = userViewModel.getUser(UserViewModel.getUserId());
        // One-shot read: the observer removes itself after the first value, so later writes
        // through setUser do not reset the form.
        userLiveData.observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user != null) {
                    nameEditText.setText(user.getName());
                    totalCoins = user.getTotalCoins();
                    phoneNo = user.getPhoneNo();
                    if (user.getUserImage() != null) {
                        Glide.with(WelcomeAccountActivity.this)
                                .load(user.getUserImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(image);

                    }
                    // Only players with no applied code may enter one; the temporary number field
                    // appears only if they also lack a verified phone.
                    if (user.getAppliedReferralCode() == null) {
                        checkboxLayout.setVisibility(View.VISIBLE);

                        if (user.getPhoneNo() == null) {
                            tempNoEditText.setVisibility(View.VISIBLE);
                            tempNoEditText.setText(user.getTempNo());
                        }


                    }


                } else {
                    // No record yet: a new player sees both optional sections; the code generated
                    // here is replaced by a fresh one in addUser.
                    checkboxLayout.setVisibility(View.VISIBLE);
                    tempNoEditText.setVisibility(View.VISIBLE);
                    myReferralCode = randomString(6);
                }
                hideProgressDialog();
                userLiveData.removeObserver(this);
            }
        });

        referralCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // The threshold is read on each toggle, so a remote config fetch that finishes late
            // still takes effect.
            shareUnlockCoins = remoteConfig.getShareUnlockCoins();
            txtUnlockShareCoins.setText("This feature is currently locked , earn atleast " +
                    shareUnlockCoins + " coins to unlock this feature");
            if (referralCheckBox.isChecked()) {
                // Strictly greater: with 500 coins and a threshold of 500, the locked notice shows
                // instead of the code field.
                if (totalCoins > shareUnlockCoins) {
                    referralEditText.setVisibility(View.VISIBLE);
                } else {
                    lockedState.setVisibility(View.VISIBLE);
                }
            } else {
                // Unticking clears the typed code, so checkForReferral sees an empty field and
                // skips the referral.
                referralEditText.setVisibility(View.GONE);
                lockedState.setVisibility(View.GONE);
                referralEditText.setText("");

            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name is required for everyone, a number only when no verified phone is stored;
                // for example, phoneNo null and a temp field of "  " trims to empty and shows the
                // error.
                if (nameEditText.getText().toString().trim().isEmpty()) {
                    nameEditText.setError(getString(R.string.no_name_found));

                } else if (phoneNo == null && tempNoEditText.getText().toString().trim().isEmpty()) {
                    tempNoEditText.setError(getString(R.string.no_number_entered));
                } else {
                    // Disabled to block repeated submissions; only the self-referral and
                    // bad-format paths in checkForReferral enable it again, since every other path
                    // leaves the screen.
                    doneBtn.setEnabled(false);
                    addUser();
                }
            }
        });
    }


    /**
     * Reads the record again at submit time, applies only the fields the form changed, and passes
     * the result to checkForReferral, which saves it and navigates.
     */
    private void addUser() {
        hideKeyBoard();
        LiveData<User> userLiveData = userViewModel.getUser(UserViewModel.getUserId());
        userLiveData.observe(WelcomeAccountActivity.this, new Observer<User>() {
            @Override
            public void onChanged(@Nullable User user) {
                String name = nameEditText.getText().toString();
                String tempNo = tempNoEditText.getText().toString();
                // The phone here comes from the signed-in Firebase account, not from the phoneNo
                // field, and is used only when building a new record.
                String phoneNo = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                if (user != null) {
                    if (!name.equals(user.getName())) {
                        user.setName(name);
                    }
                    if (!tempNo.equals(user.getTempNo())) {
                        user.setTempNo(tempNo);
                    }
                    // An empty userImage leaves the stored picture untouched.
                    if (!userImage.equals("")) {
                        if (!userImage.equals(user.getUserImage())) {
                            user.setUserImage(userImage);
                        }
                    }
                    nameEditText.setText(user.getName());
                    if (user.getUserImage() != null) {
                        Glide.with(WelcomeAccountActivity.this)
                                .load(user.getUserImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(image);
                    }
                    // A player who already applied a code cannot apply another, so both referral
                    // inputs are hidden.
                    if (user.getAppliedReferralCode() != null) {
                        checkboxLayout.setVisibility(View.GONE);
                        referralEditText.setVisibility(View.GONE);
                    }

                    checkForReferral(user);

                } else {
                    // New player: a fresh 6-character referral code of their own and a new record
                    // built from the form.
                    myReferralCode = randomString(6);
                    user = new User(name, AppUtils.getServerTime(), 1000, new ArrayList<>(),
                            new ArrayList<>(), new ArrayList<>(), "test@gmail.com", "player_1",
                            userImage, phoneNo, myReferralCode, null, null,
                            UserViewModel.getUserId(), AppUtils.getServerTime());
                    user.setTempNo(tempNo);


                    checkForReferral(user);

                    // Runs right after checkForReferral returns, so the node is written with
                    // referralUID as it stands then; a lookup that succeeds later writes it again
                    // with the referrer's id.
                    addReferralCodesToNode(user);
                }

                // Removed after the first value so the save path runs once per submit.
                userLiveData.removeObserver(this);
            }
        });

    }

    /**
     * Builds the mapping from this player's own referral code to their id and to the referrer id
     * in referralUID, and stores it through ReferralViewModel.
     */
    private void addReferralCodesToNode(User user) {
        ReferralUser referralUser = new ReferralUser();
        referralUser.setReferralUser(UserViewModel.getUserId());
        referralUser.setParentReferralUser(referralUID);

        referralViewModel.setReferralCodes(user.getReferralCode(), referralUser);
    }


    /**
     * Decides the save path. With the box ticked and a code typed, the code is rejected if it
     * equals the player's own code or holds any character other than letters, digits and spaces;
     * otherwise it is looked up. Every path except those two rejections saves the player and
     * replaces this screen with MainActivity.
     */
    private void checkForReferral(User user) {
        if (referralCheckBox.isChecked() && ((!referralEditText.getText().toString().isEmpty()))) {
            if ((user.getReferralCode() != null) && (user.getReferralCode()
                    .equals(referralEditText.getText().toString()))) {
                ToastUtils.showToast("Sorry !!! You can't refer yourself");
                doneBtn.setEnabled(true);

            } else {
                // Matches any one character outside a-z, 0-9 and space with case ignored, so
                // find() succeeds on the first bad character: "AB12!x" fails at '!', while "ab 12"
                // passes.
                String pattern = "[^a-z0-9 ]";
                Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(referralEditText.getText().toString());
                if (m.find()) {
                    ToastUtils.showToast("Invalid Referral Code Entered");
                    doneBtn.setEnabled(true);
                } else {
                    LiveData<ReferralUser> referralLiveData = referralViewModel
                            .getReferralUserDetails(referralEditText.getText().toString());
                    referralLiveData.observe(WelcomeAccountActivity.this, new Observer<ReferralUser>() {
                        @Override
                        public void onChanged(ReferralUser referralUser) {
                            // An unknown code does not block the player: they are saved without a
                            // referral and still move on.
                            if (referralUser == null) {
                                ToastUtils.showToast("Referral not found");
                                userViewModel.setUser(user, UserViewModel.getUserId());

                            } else {
                                referralUID = referralUser.getReferralUser();

                                appliedReferralCode = referralEditText.getText().toString();

                                LiveData<User> referrerLiveData = userViewModel.getUser(referralUID);
                                // Observed apart from this screen, which finishes below: the referrer's
                                // record may arrive after it is destroyed, and must still be credited.
                                referrerLiveData.observeForever(new Observer<User>() {
                                    @Override
                                    public void onChanged(@Nullable User referrer) {
                                        if (referrer != null) {
                                            // The referrer gains shareCoinValue; for example, 2500
                                            // coins with the default value of 1000 becomes 3500.
                                            referrer.setTotalCoins(referrer.getTotalCoins() + shareCoinValue);
                                            userViewModel.setUser(referrer, referralUID);
                                            FirebaseLogger.logActivity(WelcomeAccountActivity.this, className,
                                                    AppConstants.coinsAddedPrefix + user.getName(), referrer);
                                        }
                                        // observeForever is not tied to a lifecycle, so this call
                                        // is what stops further deliveries after the one credit.
                                        referrerLiveData.removeObserver(this);

                                    }
                                });

                                // The player records who referred them and is credited the same
                                // amount before the save below.
                                user.setAppliedReferralCode(appliedReferralCode);
                                user.setReferralUID(referralUID);
                                long totalCoins = user.getTotalCoins() + shareCoinValue;
                                user.setTotalCoins(totalCoins);
                                FirebaseLogger.logActivity(WelcomeAccountActivity.this, className,
                                        AppConstants.coinsAddedPrefix + referralUID, user);

                                ToastUtils.showToast("Referral Applied");
                                userViewModel.setUser(user, UserViewModel.getUserId());
                                // Writes the code node again, now with the referrer id as its
                                // parent.
                                addReferralCodesToNode(user);
                            }
                            // Removed before navigating, so a later change to the referral entry
                            // cannot trigger another save and launch.
                            referralLiveData.removeObserver(this);
                            Intent intent = new Intent(WelcomeAccountActivity.this, MainActivity.class);
                            // finish() only schedules closing, so startActivity after it still
                            // launches MainActivity from this activity.
                            finish();
                            if (clickType.equals("taskClick")) {
                                intent.putExtra("showUserFragment", "true");
                            }
                            startActivity(intent);
                        }
                    });

                }
            }
        } else {
            // No referral requested: the record is saved as it is and the player goes straight on.
            userViewModel.setUser(user, UserViewModel.getUserId());
            Intent intent = new Intent(WelcomeAccountActivity.this, MainActivity.class);
            finish();
            if (clickType.equals("taskClick")) {
                intent.putExtra("showUserFragment", "true");
            }
            startActivity(intent);
        }

    }


    /**
     * Loads remote settings into a fresh AppSettings. Fetched values are reused for up to 3600
     * seconds (one hour) before a new network fetch, and the XML defaults answer for keys not
     * fetched. An OnCompleteListener runs on success and on failure alike, so the copy below
     * happens either way, from fetched or default values.
     */
    private void fetchRemoteConfig() {
        FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        settings.setMinimumFetchIntervalInSeconds(3600);
        firebaseConfig.setConfigSettingsAsync(settings.build());
        // Created before the fetch, so the checkbox listener has an object to read even before
        // onComplete fills it.
        remoteConfig = new AppSettings();

        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {

            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                remoteConfig.setTaskCooldownMs(firebaseConfig.getLong("minRedemptionBalance"));
                remoteConfig.setLegacyTimeout(firebaseConfig.getLong("adFrequency"));
                remoteConfig.setShareCoinsValue((firebaseConfig.getLong("shareCoinsValue")));
                remoteConfig.setSessionLengthSec(firebaseConfig.getLong("ads_change"));
                remoteConfig.setStoreLive(firebaseConfig.getBoolean("storeLiveStatus"));
                remoteConfig.setShowShareCampaign(firebaseConfig.getBoolean("showShareCampaign"));
                remoteConfig.setLegacyLabel(firebaseConfig.getString("lastCriticalAppVersion"));
                remoteConfig.setAppStoreUrl(firebaseConfig.getString("appLink"));
                remoteConfig.setRedeemWalletImage(firebaseConfig.getString("redeemWalletImage"));
                remoteConfig.setLastCriticalNewAppVersion(firebaseConfig.getString("lastCriticalNewAppVersion"));
                remoteConfig.setNoticeTitle((firebaseConfig.getString("redeemWalletHeading")));
                remoteConfig.setPayoutNoticeFull(firebaseConfig.getString("redeemWalletText"));
                remoteConfig.setPayoutNoticeShort(firebaseConfig.getString("redeemWalletWarning"));
                remoteConfig.setShareCampaignHeading(firebaseConfig.getString("shareCampaignHeading"));
                remoteConfig.setShareCampaignText(firebaseConfig.getString("shareCampaignText"));
                remoteConfig.setShareCampaignImage(firebaseConfig.getString("shareCampaignImage"));
                remoteConfig.setShareUnlockCoins(firebaseConfig.getLong("shareunlockcoins"));

                // A value of 0 keeps the current coin value, 1000 unless changed.
                if (remoteConfig.getShareCoinsValue() != 0) {
                    shareCoinValue = remoteConfig.getShareCoinsValue();
                }
            }
        });
    }

    /**
     * Draws each of the length characters uniformly from the 62 in CODE_CHARACTERS using
     * SecureRandom; for length 6 that gives 62^6, about 56.8 billion, possible codes.
     */
    String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
        return sb.toString();
    }

    static final String CODE_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static SecureRandom random = new SecureRandom();


    /**
     * Uses the focused view's window token; with no focused view or no input service, the call is
     * skipped.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }


    /**
     * Does nothing if the spinner was never looked up or is already hidden.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the spinner up on first use and caches it in mProgressDialog for later calls.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = findViewById(R.id.progressBar);
        }

        mProgressDialog.setVisibility(View.VISIBLE);
    }
}
