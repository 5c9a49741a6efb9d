/*
 * Builds the account screen: it shows the signed-in user's profile, coin balance, games-played
 * count and inviter, and routes each card tap to another screen, an external link or sign-out. A
 * one-shot observer on the user's LiveData fills the views and starts a reward chain.
 * fetchAllTasks loads the task catalog into allTasksList, fetchLifeTimeTasks loads the IDs already
 * rewarded, and addTaskToLifetimeTasks records each newly earned game task and adds its points to
 * the user's coins. A spinner shown in onCreateView stays up until hideProgressDialog swaps it for
 * the content layout.
 */
package com.dorratia.mash.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.TaskEntry;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.CommonActivity;
import com.dorratia.mash.ui.activities.MainActivity;
import com.dorratia.mash.ui.activities.TransactionActivity.TransactionActivity;
import com.dorratia.mash.ui.activities.WelcomeAccountActivity;
import com.dorratia.mash.ui.activities.WelcomeActivity;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.viewmodels.GamePlayedViewModel;
import com.dorratia.mash.viewmodels.TaskViewModel;
import com.dorratia.mash.viewmodels.TransactionsViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;

import com.android.volley.ParseError;
import com.android.volley.Request;

public class UserFragment extends Fragment {

    private static final String TAG = "UserFragment";
    private RelativeLayout upperLayout;
    private TextView gamesPlayedCount;
    private NestedScrollView parent_layout;
    private TextView name;
    private TextView email;
    private TextView phoneNo;
    private ImageView userImage;
    private CardView logout;
    private CardView wallet;
    private CardView transaction;
    private TextView amountTv;
    private UserViewModel userViewModel;
    private TaskViewModel taskViewModel;
    private TransactionsViewModel transactionsViewModel;
    private CardView profile;
    private CardView aboutUs;
    private CardView privacyPolicy;
    private CardView shareNow;
    private LottieAnimationView mProgressDialog;
    private TextView invitedName;
    private User mUser;
    /**
     * Coin balance copied from the latest user record and shown in amountTv.
     */
    private long iTotalCoins;
    private String sPhoneNo;
    private String sName;
    private String sUsername;
    private CardView support;

    /**
     * Task catalog from the last fetchAllTasks response; cleared and refilled each time, then read
     * by fetchLifeTimeTasks.
     */
    private ArrayList<TaskEntry> allTasksList;

    /**
     * IDs of tasks already rewarded for this user, taken from the keys of their lifetime-tasks
     * record; a task whose ID is here is skipped by the award loop.
     */
    private ArrayList<String> lifetimeCompletedTasksList;
    private boolean showSave = false;

    private GamePlayedViewModel gamePlayedViewModel;

    /**
     * Tag attached to every Volley request this fragment adds to the app's shared queue.
     */
    String tag_json_obj = "json_obj_req";
    private CardView newOffers;

    /**
     * Records one earned task and credits it. The body is a single-key object, task ID mapped to
     * the first part of the formatted server time, sent as a PATCH of that one key. Coins grow
     * only after the server answers: a balance of 500 with a 50-point task becomes 550, set on
     * mUser and pushed through userViewModel. The error handler is empty, so a failed write
     * credits nothing.
     */
    private void addTaskToLifetimeTasks(TaskEntry newTask, User mUser){

        final String[] timestamp = AppUtils.formatDateParts(AppUtils.getServerTime());
        String fbURL = AppConstants.tasksDbUrl + "/tasksCompleted//lifetimeTasks/"
                +UserViewModel.getUserId()+".json";
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(newTask.getTaskId(), timestamp[0]); ///Setting timestamp against each task///
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = postParams.toString();

        // Passing null as the request JSON and overriding getBody and getBodyContentType makes
        // Volley send the prebuilt string as a UTF-8 JSON body.
        com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.PATCH, fbURL, null, response -> {
            if(response != null){
                if(getActivity() != null) {
                    FirebaseLogger.logActivity(getActivity(), "UserFragment", AppConstants.coinsAddedPrefix, mUser);
                }
                // Reads the total from the shared mUser, so several awards in one pass build on
                // each other: 500 plus 50 gives 550, and a following 30-point award gives 580.
                long newAmount = mUser.getTotalCoins()+newTask.getTaskPoints();
                mUser.setTotalCoins(newAmount);
                userViewModel.updateUserCoins(UserViewModel.getUserId(),newAmount);
            }

        }, error -> {
        }){
            @Override
            public String getBodyContentType() {
                return "application/json"+"; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return requestBody.getBytes(StandardCharsets.UTF_8);
            }
        };

        MyApplication.getInstance().addToRequestQueue(req, tag_json_obj);
    }

    /**
     * Entry point of the reward chain, called from the user observer with the freshly loaded user.
     */
    private void checkGameCount(User mUser) {
        fetchAllTasks(AppConstants.gamesCatalogUrl + "/tasks.html", mUser);
    }

    /**
     * Fetches the task catalog and, only on a non-null response, moves on to the user's completed
     * tasks. A network error stops the chain and just removes the spinner.
     */
    private void fetchAllTasks(String jsonURL, User mUser) {
        com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, jsonURL, null, response -> {
            if(response != null) {
                allTasksList.clear();
                allTasksList.addAll(AppUtils.parseTaskList(response.toString()));
                String userId = UserViewModel.getUserId();
                String completeFbURL = AppConstants.tasksDbUrl + "/tasksCompleted//lifetimeTasks/"+userId+".json";
                fetchLifeTimeTasks(completeFbURL,mUser);
            }

        }, error -> {
            // hide the progress dialog
            hideProgressDialog();
        });

        MyApplication.getInstance().addToRequestQueue(req, tag_json_obj);

    }
    /**
     * Loads the already-rewarded task IDs, then awards every "Game" task not among them whose
     * threshold the user has passed. The test is strict: with a game play count of 12, a task
     * valued 10 is awarded and one valued 12 is not. Each award goes out as its own request
     * through addTaskToLifetimeTasks.
     */
    private void fetchLifeTimeTasks(String completeFbURL, User mUser) {

        com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, completeFbURL, null, response -> {
            try {
                lifetimeCompletedTasksList.clear();
                lifetimeCompletedTasksList.addAll(AppUtils.parseKeys(response.toString()));
                for(TaskEntry taskEntry : allTasksList) {
                    if (taskEntry.getTaskType().equals("Game") && !lifetimeCompletedTasksList.contains(taskEntry.getTaskId()) && mUser.getGamePlayCount() > taskEntry.getTaskValue()) {
                        addTaskToLifetimeTasks(taskEntry, mUser);
                    }
                }
                hideProgressDialog();
            } catch (Throwable t) {
                // Any Throwable from parsing or awarding still removes the spinner; tasks the loop
                // had not reached wait for a later pass.
                hideProgressDialog();
            }
        }, error -> {
            // Volley reports a body that is not a JSON object as a ParseError. The award loop then
            // runs with lifetimeCompletedTasksList as left by any earlier load, which on the first
            // pass is the empty list made in onCreateView. Other errors award nothing and leave
            // the spinner as it is.
            if(error instanceof ParseError) {
                for(TaskEntry taskEntry : allTasksList) {
                    if (taskEntry.getTaskType().equals("Game") && !lifetimeCompletedTasksList.contains(taskEntry.getTaskId()) && mUser.getGamePlayCount() > taskEntry.getTaskValue()) {
                        addTaskToLifetimeTasks(taskEntry, mUser);
                    }
                }
                hideProgressDialog();
            }
        });

        MyApplication.getInstance().addToRequestQueue(req, tag_json_obj);


    }
    /**
     * Chooses how the support page opens. getPackageInfo throws when the named app is not
     * installed, which the catch turns into the web URL. If the app is installed, its URI is
     * returned only when some activity can handle it; every other path, including a detached
     * fragment, returns the web URL.
     */
    private Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
            if(getActivity() != null) {
                PackageManager packageManager = getActivity().getPackageManager();
                if (intent.resolveActivity(packageManager) != null) {
                    return intent;
                } else {
                    return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                }
            }
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
    }

    /**
     * Formats the current device date as two-digit day, two-digit month and four-digit year joined
     * by underscores, using the default locale and time zone.
     */
    private String getTodayDate() {

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");

        return dateFormat.format(date);
    }

    /**
     * Swaps the fragment into the host's container, casting the context to MainActivity. Returns
     * true for any non-null fragment, even when no transaction ran because there was no context.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            if (getContext() != null) {
                ((MainActivity) getContext()).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .commit();
            }
            return true;
        }
        return false;
    }

    /**
     * Opens this app's own store listing through the market: scheme, falling back to the web
     * listing when no app handles that scheme.
     */
    private void openPlayStore() {
        try {
            if (getContext() != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            if (getContext() != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            }
        }
    }

    /**
     * Acts only while the spinner is visible, so the several paths that end a load can all call it
     * and only the first has an effect; it also reveals the content layout.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
            parent_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the screen, creates the view models and empty lists, binds views, shows the
     * spinner, attaches click handlers and then starts observing the user. The lists must exist
     * before the observer fires, because the reward chain it starts writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user, container, false);

        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        transactionsViewModel = ViewModelProviders.of(this).get(TransactionsViewModel.class);
        gamePlayedViewModel = ViewModelProviders.of(this).get(GamePlayedViewModel.class);

        lifetimeCompletedTasksList = new ArrayList<>();
        allTasksList = new ArrayList<>();


        name = view.findViewById(R.id.user_full_name);
        email = view.findViewById(R.id.user_email);
        phoneNo = view.findViewById(R.id.user_phone_no);
        userImage = view.findViewById(R.id.user_image);
        logout = view.findViewById(R.id.log_out);
        invitedName = view.findViewById(R.id.invited_name);
        wallet = view.findViewById(R.id.myWalletCard);
        transaction =view.findViewById(R.id.transactionsCard);
        amountTv = view.findViewById(R.id.amountWon);
        profile = view.findViewById(R.id.profileCard);
        aboutUs = view.findViewById(R.id.aboutUsCard);
        privacyPolicy = view.findViewById(R.id.privacypolicyCard);
        gamesPlayedCount = view.findViewById(R.id.gamesPlayed);
        parent_layout = view.findViewById(R.id.parent_layout);
        shareNow = view.findViewById(R.id.shareCard);
        upperLayout = view.findViewById(R.id.upper_layout);
        support = view.findViewById(R.id.supportCard);
        newOffers = view.findViewById(R.id.newOffers);

        // Shown before the user observer is attached, so the spinner is up until the first user
        // value arrives.
        showProgressDialog(view);


        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        ////logout ////

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snackbar stays until dismissed, and nothing is signed out unless its action
                // is tapped.
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.sure_log_out), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Log Out", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ////Logout from firebase////

                        FirebaseAuth.getInstance().signOut();

                        ////Logout from Google////

                        if (getContext() != null) {
                            GoogleSignIn.getClient(getContext(), new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut();
                        }

                        // Finishing the host activity after starting the welcome screen keeps Back
                        // from returning to the signed-out account screen.
                        if (getActivity() != null) {
                            Intent welcomeIntent = new Intent(getActivity(), WelcomeActivity.class);
                            startActivity(welcomeIntent);
                            getActivity().finish();
                        }
                    }
                });
                snackbar.show();

            }
        });

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
            }
        });

        newOffers.setOnClickListener(v -> openTelegram());

        transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountIntent = new Intent(getActivity(), TransactionActivity.class);
                startActivity(accountIntent);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountIntent = new Intent(getActivity(), WelcomeAccountActivity.class);
                accountIntent.putExtra("clickType","profileClick");
                startActivity(accountIntent);
            }
        });

        upperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountIntent = new Intent(getActivity(), WelcomeAccountActivity.class);
                accountIntent.putExtra("clickType","profileClick");
                startActivity(accountIntent);
            }
        });

        ////Privacy policy ////

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountIntent = new Intent(getActivity(), CommonActivity.class);
                accountIntent.putExtra("type","privacyPolicy");
                startActivity(accountIntent);
            }
        });

        /////AboutUs/////

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accountIntent = new Intent(getActivity(), CommonActivity.class);
                accountIntent.putExtra("type","aboutUs");
                startActivity(accountIntent);
            }
        });

        ////ShareNow/////

        shareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new ReferenceCodeFragment());
            }
        });

        /////Updating view with user credentials/////

        LiveData<User> userLiveData = userViewModel.getUser(UserViewModel.getUserId());
        // Owned by the fragment and removed after its first delivery, so the views are filled and
        // the reward chain started once per view creation, even if the user record changes later.
        // A null user still hides the spinner and removes the observer.
        userLiveData.observe(UserFragment.this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if(user != null) {
                    mUser = user;
                    // Starts the reward chain with this snapshot; mUser is the same object whose
                    // coin total the awards update.
                    checkGameCount(user);
                    sName = user.getName();
                    sPhoneNo = user.getPhoneNo();
                    iTotalCoins = user.getTotalCoins();
                    if(user.getName() != null)
                        name.setText(user.getName());
                    // Falls back to the temporary number when no phone number is stored, and
                    // leaves the field untouched when both are null.
                    if(user.getPhoneNo() != null)
                        phoneNo.setText(user.getPhoneNo());
                    else if(user.getTempNo() != null){
                        phoneNo.setText(user.getTempNo());
                    }
                    if(user.getEmail() != null)
                        email.setText(user.getEmail());
                    if (getContext() != null) {
                        Glide.with(getContext())
                                .load(user.getUserImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.user)
                                .into(userImage);
                    }

                    // The inviter is looked up by UID with its own one-shot observer tied to the
                    // view's lifecycle; with no referral UID the label reads "None".
                    String referralUID = user.getReferralUID();

                    if (referralUID != null) {
                        LiveData<User> inviterLiveData = userViewModel.getUser(referralUID);
                        inviterLiveData.observe(getViewLifecycleOwner(), new Observer<User>() {
                            @Override
                            public void onChanged(User inviter) {
                                // Null when the inviter's record no longer exists.
                                if (inviter != null)
                                    invitedName.setText(inviter.getName());
                                inviterLiveData.removeObserver(this);
                            }
                        });
                    }
                    else
                        invitedName.setText("None");

                    gamesPlayedCount.setText(String.valueOf(user.getTotalGamePlayCount()));
                    amountTv.setText(""+iTotalCoins);
                }

                hideProgressDialog();
                userLiveData.removeObserver(this);
            }
        });

        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(getOpenFacebookIntent(getContext()));
            }
        });

        return view;
    }
    /**
     * Opens the channel link in whatever app handles it after a URL-format check, and shows a
     * toast instead when no app can handle the link.
     */
    public void openTelegram() {
        try {
            if(!URLUtil.isValidUrl("https://t.me/example_channel")){
                if(getContext() != null) {
                    Toast.makeText(getContext(), " This is not a valid link", Toast.LENGTH_LONG).show();
                }
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/example_channel"));
                startActivity(intent);
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            if (getContext() != null) {
                Toast.makeText(getContext(), " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
            }
        }

    }
    ///////Shows progress dialog////////

    public void showProgressDialog(View view) {
        // The spinner view is looked up once from the first view passed in and reused afterwards;
        // hideProgressDialog does nothing until this has run.
        if (mProgressDialog == null) {
            mProgressDialog = view.findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);

    }
}
