/*
 * Shows the signed-in user's payout history from two sources, PayTM and PayPal, in one
 * RecyclerView. onCreate binds the views and shows a Lottie loading animation over the hidden
 * scroll layout. It then registers one LiveData observer per source from TransactionsViewModel,
 * both keyed by UserViewModel.getUserId(). Each observer sorts its own list newest first, stores
 * it in its field and rebuilds allEntries from both fields before handing it to the adapter. Until
 * the other source emits, the first source to arrive is shown alone. The first emission from
 * either source hides the animation and reveals the content.
 */
package com.dorratia.mash.ui.activities.TransactionActivity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.mash.entities.TransactionsEntry;
import com.dorratia.mash.viewmodels.TransactionsViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import play.mash.games.earnmoney.pro.R;

public class TransactionActivity extends AppCompatActivity {

    /**
     * Found lazily in showProgressDialog and null until that runs, which is why hideProgressDialog
     * checks for null.
     */
    private LottieAnimationView mProgressDialog;
    TransactionsViewModel transactionsViewModel;
    RecyclerView transactionRv;
    TransactionsAdapter transactionsAdapter;
    List<TransactionsEntry> allEntries;
    /**
     * Latest sorted list from each source. Both start empty so the first observer to fire can
     * combine with the other, and test it, before that source has emitted.
     */
    List<TransactionsEntry> payTmEntries = new ArrayList<>(), payPalEntries = new ArrayList<>();
    NestedScrollView parent_layout;
    TextView tt_coins, no_transactions_found;

    /**
     * Swaps the loading animation for the content. It does nothing if the animation was never
     * found or is already gone, so only the first call from either observer has an effect.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
            parent_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        parent_layout = findViewById(R.id.parent_layout);
        // Needs parent_layout to be found first, because hideProgressDialog later makes it visible
        // again.
        showProgressDialog();
        transactionRv = findViewById(R.id.transaction_rv);

        no_transactions_found = findViewById(R.id.no_transactions_found);
        // The list sits inside a NestedScrollView, so the RecyclerView leaves scrolling to that
        // parent instead of scrolling on its own.
        transactionRv.setNestedScrollingEnabled(false);
        transactionRv.setLayoutManager(new LinearLayoutManager(this));
        transactionsViewModel = ViewModelProviders.of(this).get(TransactionsViewModel.class);
        transactionsAdapter = new TransactionsAdapter(this);
        transactionRv.setAdapter(transactionsAdapter);

        // Initializing the toolbar over the activity

        Toolbar toolbar = findViewById(R.id.toolbar_transactions);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // One shared list that both observers below rebuild from the latest list of each source,
        // PayTM first, so the adapter shows both sources together and each entry once.
        allEntries = new ArrayList<>();
        transactionsViewModel.getTransactionList(UserViewModel.getUserId()).observe(this, new Observer<List<TransactionsEntry>>() {
            @Override
            public void onChanged(final List<TransactionsEntry> transactionsEntries) {
                // Newest first, because the comparator compares t2 to t1. For example, 06_03_2021
                // sorts before 05_03_2021. On the same date it falls back to time, so 13:15:30
                // sorts before 09:00:00.
                Collections.sort(transactionsEntries, new Comparator<TransactionsEntry>() {
                    // Dates look like "05_03_2021" and times like "13:15:30", the 24-hour clock
                    // the entries are written with.
                    DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
                    DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

                    @Override
                    public int compare(TransactionsEntry t1, TransactionsEntry t2) {
                        try {
                            int dateFlag = dateFormat.parse(t2.getDate()).compareTo(dateFormat.parse(t1.getDate()));
                            int timeFlag = timeFormat.parse(t2.getTime()).compareTo(timeFormat.parse(t1.getTime()));
                            return (dateFlag != 0) ? dateFlag : timeFlag;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Reached only after a ParseException, in which case the two entries are
                        // treated as equal.
                        return 0;
                    }
                });

                hideProgressDialog();
                // The empty-state text shows only when this list and the other source's last list
                // are both empty. A source that has not emitted yet counts as empty.
                no_transactions_found.setVisibility(transactionsEntries.isEmpty() && payPalEntries.isEmpty() ? View.VISIBLE : View.GONE);
                // Each source list is sorted on its own and then placed after the other, so the
                // combined list is not sorted across the two sources.
                payTmEntries = transactionsEntries;
                // allEntries is cleared and refilled from both fields rather than appended to, so
                // repeated emissions do not add the same entries twice.
                allEntries.clear();
                allEntries.addAll(payTmEntries);
                allEntries.addAll(payPalEntries);
                transactionsAdapter.submitList(allEntries);
                // Rebinds every visible row in addition to the diff from submitList.
                transactionsAdapter.notifyDataSetChanged();
            }
        });

        // Mirrors the PayTM observer with the same newest-first sort, but here the PayPal list is
        // stored and the PayTM list is the one checked.
        transactionsViewModel.getPayPalTransactionList(UserViewModel.getUserId())
                .observe(this, new Observer<List<TransactionsEntry>>() {
                    @Override
                    public void onChanged(final List<TransactionsEntry> transactionsEntries) {
                        Collections.sort(transactionsEntries, new Comparator<TransactionsEntry>() {
                            DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
                            DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

                            @Override
                            public int compare(TransactionsEntry t1, TransactionsEntry t2) {
                                try {

                                    int dateFlag = dateFormat.parse(t2.getDate())
                                            .compareTo(dateFormat.parse(t1.getDate()));

                                    int timeFlag = timeFormat.parse(t2.getTime())
                                            .compareTo(timeFormat.parse(t1.getTime()));

                                    return (dateFlag != 0) ? dateFlag : timeFlag;

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                return 0;
                            }
                        });


                        hideProgressDialog();
                        no_transactions_found.setVisibility(transactionsEntries.isEmpty() && payTmEntries.isEmpty() ? View.VISIBLE : View.GONE);
                        // Stored after the empty check, which therefore tests the new PayPal list
                        // against the stored PayTM list.
                        payPalEntries = transactionsEntries;
                        allEntries.clear();
                        allEntries.addAll(payTmEntries);
                        allEntries.addAll(payPalEntries);
                        transactionsAdapter.submitList(allEntries);
                        transactionsAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * The toolbar's up arrow behaves as Back and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Looks the animation view up once and caches it. Must run after setContentView, since
     * findViewById needs the inflated layout.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);
    }


}
