/*
 * Collects payout details and decides whether a redemption request may go ahead. The constructor
 * stores the phone, email, coin total and dialog texts as arguments, onCreate reads them back, and
 * onCreateView fills the form. Pressing next waits for the first non-null user record, then runs
 * checkPaymentCount or checkPayPalPaymentCount, depending on which radio is checked. Both checks
 * sort the entries newest first, set redeemHeading and redeemText, and call showRedeemDialog,
 * which reads those fields. An allowed request also swaps the container to BurnCoinsShopFragment
 * with the matching method constant, while a blocked request gets a dialog whose OK opens a Custom
 * Tab.
 */
package com.dorratia.mash.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorratia.mash.entities.TransactionsEntry;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.PaymentConversion;
import com.dorratia.mash.ui.dialogs.GifDialog;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.Finishable;
import com.dorratia.mash.viewmodels.TransactionsViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import play.mash.games.earnmoney.pro.R;

public class BurnShopStoreFragment extends Fragment {

    CardView nextBtn;
    TextView redeemPhoneNo,redeemEmail;
    RadioButton paytmRadio;
    RadioButton paypalRadio;

    UserViewModel userViewModel;
    TransactionsViewModel transactionsViewModel;

    /**
     * Shared by both comparators and by the age check, so entry dates and the server date must all
     * parse with this pattern; entry times parse with timeFormat.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
    DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");

    /**
     * redeemHeading and redeemText are overwritten by the payment checks and read by
     * showRedeemDialog, so each must be set before the dialog is built; the next button restores
     * both from the arguments.
     */
    String redeemHeading = "";
    String redeemText = "";
    String redeemImage = "";
    String campaignDataType;

    long totalCoins;
    String sPhoneNo,sTempNo,sEmail,redeemWarning;



    TextView paymentConversion;

    /**
     * Each value is kept in a field and also copied into the arguments under a fixed key, the same
     * key onCreate reads back.
     */
    public BurnShopStoreFragment(String sPhoneNo, long totalCoins,String sTempNo, String sEmail, String redeemText, String redeemImage,String redeemHeading, String redeemWarning) {
        this.sPhoneNo = sPhoneNo;
        this.totalCoins = totalCoins;
        this.sTempNo = sTempNo;
        this.sEmail = sEmail;
        this.redeemText = redeemText;
        this.redeemImage = redeemImage;
        this.redeemHeading = redeemHeading;
        this.redeemWarning = redeemWarning;
        // Also kept as arguments: the system recreates this fragment through the empty
        // constructor and hands them back to onCreate.
        Bundle args = new Bundle();
        args.putString("phoneNo", sPhoneNo);
        args.putLong("totalCoins", totalCoins);
        args.putString("tempNo", sTempNo);
        args.putString("email", sEmail);
        args.putString("redeemText", redeemText);
        args.putString("redeemImage", redeemImage);
        args.putString("redeemHeading", redeemHeading);
        args.putString("redeemWarning", redeemWarning);
        setArguments(args);
    }

    public BurnShopStoreFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they replace the fields, and a missing totalCoins key reads as 0;
        // with no arguments the fields keep their initial values.
        Bundle args = getArguments();
        if (args != null) {
            sPhoneNo = args.getString("phoneNo");
            totalCoins = args.getLong("totalCoins");
            sTempNo = args.getString("tempNo");
            sEmail = args.getString("email");
            redeemText = args.getString("redeemText");
            redeemImage = args.getString("redeemImage");
            redeemHeading = args.getString("redeemHeading");
            redeemWarning = args.getString("redeemWarning");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_redeem_wallet, container, false);

        userViewModel= ViewModelProviders.of(this).get(UserViewModel.class);
        transactionsViewModel= ViewModelProviders.of(this).get(TransactionsViewModel.class);

        nextBtn = view.findViewById(R.id.redeem_next_btn);

        redeemPhoneNo = view.findViewById(R.id.redeem_phoneno);
        redeemEmail = view.findViewById(R.id.redeem_email_paypal);

        paytmRadio = view.findViewById(R.id.redeem_paytm_radio);
        paypalRadio = view.findViewById(R.id.redeem_paypal_radio);

        // paytmRadio starts checked, so a click runs checkPaymentCount unless paypalRadio is
        // picked first.
        paytmRadio.setChecked(true);

        // The two radios are not in a group, so each click clears the other by hand to keep them
        // exclusive.
        paytmRadio.setOnClickListener(view1 -> paypalRadio.setChecked(false));
        paypalRadio.setOnClickListener(view1 -> paytmRadio.setChecked(false));

        paymentConversion = view.findViewById(R.id.payment_conversion);

        // The clickable span covers characters 27 to 31, the word "here" (8 + 1 + 6 + 1 + 10 + 1 =
        // 27), so changing this text means moving those indexes too.
        SpannableString spannableString = new SpannableString("Checkout points conversion here");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(getActivity(), PaymentConversion.class));
            }
        };

        spannableString.setSpan(clickableSpan,27,31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        paymentConversion.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        paymentConversion.setMovementMethod(LinkMovementMethod.getInstance());


        // The stored phone number wins, and the temporary one is shown only when it is null; with
        // both null, the field keeps its layout text.
        if(sPhoneNo !=null){
            redeemPhoneNo.setText(sPhoneNo);
        }else if(sTempNo != null){
            redeemPhoneNo.setText(sTempNo);
        }

        if(sEmail !=null){
            redeemEmail.setText(sEmail);
        }


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A blocked click changes the dialog texts, so each click starts again from the
                // texts the screen was given.
                redeemText = getArguments().getString("redeemText");
                redeemHeading = getArguments().getString("redeemHeading");

                // A fresh LiveData is observed on each click. The observer skips null emissions
                // and removes itself on the first real user, so each click runs at most one
                // payment check.
                LiveData<User> userLiveData = userViewModel.getUser(UserViewModel.getUserId());
                userLiveData.observe(getViewLifecycleOwner(), new Observer<User>() {
                    @Override public void onChanged(User user) {
                        if(user!=null) {
                            userLiveData.removeObserver(this);

                            //check here for payment time
                            if(paytmRadio.isChecked()) {
                                checkPaymentCount(user);
                            }else {
                                checkPayPalPaymentCount(user);
                            }
                        }
                    }
                });

            }
        });
        return view;
    }

    private void checkPayPalPaymentCount(User user) {

        // Only the first list is used, because the observer removes itself at the end of
        // onChanged.
        LiveData<List<TransactionsEntry>> paypalList = transactionsViewModel.getPayPalTransactionList(UserViewModel.getUserId());
        paypalList.observe(this, new Observer<List<TransactionsEntry>>() {
            @Override
            public void onChanged(List<TransactionsEntry> transactionsEntries) {

                // Sorts newest first: t2 is compared against t1, so later dates come first, and
                // the time decides only when the dates are equal. An entry whose date or time
                // fails to parse compares as equal.
                Collections.sort(transactionsEntries, new Comparator<TransactionsEntry>() {
                    @Override
                    public int compare(TransactionsEntry t1, TransactionsEntry t2) {
                        int result = 0;
                        int timeResult = 0;
                        try {
                            result = dateFormat.parse(t2.getDate()).compareTo(dateFormat.parse(t1.getDate()));
                            timeResult = timeFormat.parse(t2.getTime()).compareTo(timeFormat.parse(t1.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                        if (result != 0) {
                            return result;
                        } else {
                            return timeResult;
                        }
                    }
                });

                // Three cases follow: no entries allows the request, one to three entries allow
                // one request per calendar day, and more than three allow one per seven days,
                // counted from the newest entry.
                if(transactionsEntries.size() != 0){

                    if (transactionsEntries.size() > 3) {
                        Date lastTansDate = null;
                        Date currentDate = null;
                        try {
                            lastTansDate = dateFormat.parse(transactionsEntries.get(0).getDate());
                            currentDate = dateFormat.parse(AppUtils.formatDateParts(AppUtils.getServerTime())[0]);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Whole days between the newest entry and today. Both are parsed from the
                        // date alone, so the time of day plays no part; a gap of 4 days gives 4.
                        long diff = (currentDate.getTime() - lastTansDate.getTime()) / (24 * 60 * 60 * 1000);

                        // A gap of 7 or more days allows the request. Otherwise the days left are
                        // shown, for example diff 4 becomes 7 - 4 = 3, in a non-cancelable dialog
                        // whose OK opens the portal.
                        if (diff > 6) {
                            redeemText = "Please note due to high number of payment requests, we have limit no of transactions for selected users and thus you will be able to make 1 payment in a week.So make sure you redeem the maximum amount.";
                            showRedeemDialog(true);
                            loadFragment(new BurnCoinsShopFragment(user.getPhoneNo(),user.getTotalCoins(), user.getEmail(), AppConstants.paypalMethod));
                        } else {
                            diff = 7 - diff;
                            redeemHeading = "Next Redeem in "+diff+" days";
                            redeemText = "Please note due to high number of payment requests, we have limit no of transactions for selected users and thus you will be able to make 1 payment in a week.So make sure you redeem the maximum amount.You can next redeem in " + diff + " days";
                            showRedeemDialog(false);
                        }

                    }else {


                        // With one to three entries only the calendar day matters. The newest
                        // entry's date string is compared with today's as text, so both must be
                        // written the same way.
                        String currentDate = AppUtils.formatDateParts(AppUtils.getServerTime())[0];

                        if (!(transactionsEntries.get(0).getDate()).equals(currentDate)) {

                            redeemText = redeemText;
                            showRedeemDialog(true);
                            loadFragment(new BurnCoinsShopFragment(user.getPhoneNo(), user.getTotalCoins(),user.getEmail(), AppConstants.paypalMethod));

                        } else {

                            // A request made on the same day gets the warning text from the
                            // arguments and the blocked dialog.
                            redeemText = redeemWarning;
                            showRedeemDialog(false);
                        }
                    }

                }else {
                    redeemText = redeemText;
                    // With no earlier entries, the request goes straight on to
                    // BurnCoinsShopFragment with this check's method constant.
                    loadFragment(new BurnCoinsShopFragment(user.getPhoneNo(), user.getTotalCoins(),user.getEmail(), AppConstants.paypalMethod));
                    showRedeemDialog(true);
                }


                /*Here we will remove observer*/
                paypalList.removeObserver(this);

            }
        });


    }

    /**
     * Follows the same rules as checkPayPalPaymentCount. The two bodies differ only in the list
     * source, getTransactionList, and in the constant, AppConstants.paytmMethod.
     */
    private void checkPaymentCount(User user) {
        /*Fetching the list of last transaction if user did it and then comparing it with current date to put restriction on redemption request*/

        LiveData<List<TransactionsEntry>> transList = transactionsViewModel.getTransactionList(UserViewModel.getUserId());
        transList.observe(this, new Observer<List<TransactionsEntry>>() {
            @Override
            public void onChanged(List<TransactionsEntry> transactionsEntries) {

                Collections.sort(transactionsEntries, new Comparator<TransactionsEntry>() {
                    @Override
                    public int compare(TransactionsEntry t1, TransactionsEntry t2) {
                        int result = 0;
                        int timeResult = 0;
                        try {
                            result = dateFormat.parse(t2.getDate()).compareTo(dateFormat.parse(t1.getDate()));
                            timeResult = timeFormat.parse(t2.getTime()).compareTo(timeFormat.parse(t1.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                        if (result != 0) {
                            return result;
                        } else {
                            return timeResult;
                        }
                    }
                });

                if(transactionsEntries.size() != 0){

                    // More than three entries puts the request under the weekly limit, counted
                    // from the newest entry after sorting.
                    if (transactionsEntries.size() > 3) {
                        Date lastTansDate = null;
                        Date currentDate = null;
                        try {
                            lastTansDate = dateFormat.parse(transactionsEntries.get(0).getDate());
                            currentDate = dateFormat.parse(AppUtils.formatDateParts(AppUtils.getServerTime())[0]);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // For example, a newest entry 10 days back gives diff 10, which is over 6,
                        // so the request is allowed.
                        long diff = (currentDate.getTime() - lastTansDate.getTime()) / (24 * 60 * 60 * 1000);

                        if (diff > 6) {
                            redeemText = "Please note due to high number of payment requests, we have limit no of transactions for selected users and thus you will be able to make 1 payment in a week.So make sure you redeem the maximum amount.";
                            showRedeemDialog(true);
                            loadFragment(new BurnCoinsShopFragment(user.getPhoneNo(),user.getTotalCoins(), user.getEmail(), AppConstants.paytmMethod));
                        } else {
                            // A gap of 6 days leaves 7 - 6 = 1 day in both the heading and the
                            // message.
                            diff = 7 - diff;
                            redeemHeading = "Next Redeem in "+diff+" days";
                            redeemText = "Please note due to high number of payment requests, we have limit no of transactions for selected users and thus you will be able to make 1 payment in a week.So make sure you redeem the maximum amount.You can next redeem in " + diff + " days";
                            showRedeemDialog(false);
                        }

                    }else {


                        String currentDate = AppUtils.formatDateParts(AppUtils.getServerTime())[0];

                        if (!(transactionsEntries.get(0).getDate()).equals(currentDate)) {

                            redeemText = redeemText;
                            showRedeemDialog(true);
                            loadFragment(new BurnCoinsShopFragment(user.getPhoneNo(), user.getTotalCoins(),user.getEmail(), AppConstants.paytmMethod));

                        } else {

                            redeemText = redeemWarning;
                            showRedeemDialog(false);
                        }
                    }

                }else {
                    redeemText = redeemText;
                    loadFragment(new BurnCoinsShopFragment(user.getPhoneNo(), user.getTotalCoins(),user.getEmail(), AppConstants.paytmMethod));
                    showRedeemDialog(true);
                }


                /*Here we will remove observer*/
                transList.removeObserver(this);

            }
        });


    }

    /**
     * Replaces the container without adding to the back stack, so back does not return to this
     * form. A null fragment does nothing and returns false.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getFragmentManager().beginTransaction().
                    replace(R.id.container, fragment).
                    commit();
            return true;
        }
        return false;
    }


    /**
     * Does nothing once the fragment has no Context, since both the color lookup and the launch
     * need one.
     */
    private void openPortal(){
        if(getContext() != null) {

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
            CustomTabsIntent customTabsIntent = builder.build();
            // Pins the intent to the named browser package rather than letting the system choose a
            // handler.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(getContext(), Uri.parse("https://www.gamezop.com/?id=GAMEZOP_PARTNER_ID"));
        }

    }

    /**
     * cancelable doubles as the outcome. True marks an allowed request and its OK does nothing
     * more here; false marks a blocked request whose OK opens the portal.
     */
    private void showRedeemDialog(boolean cancelable){
        // Reads redeemHeading, redeemText and redeemImage at call time, so callers must set those
        // fields before calling.
        GifDialog.Builder dialogBuilder = new GifDialog.Builder(getActivity());

        dialogBuilder.setTitle(redeemHeading);
        dialogBuilder.setMessage(redeemText);
        dialogBuilder.setPositiveText("Ok");
        dialogBuilder.setImageUrl(redeemImage);
        dialogBuilder.setCancelable(cancelable);

        dialogBuilder.setPositiveListener(new Finishable() {
            @Override
            public void onFinished() {
                if(!cancelable) {
                    openPortal();
                }
            }
        });
        dialogBuilder.build();
    }
}
