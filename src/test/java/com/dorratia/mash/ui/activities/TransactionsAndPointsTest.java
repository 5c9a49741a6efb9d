/*
 * Robolectric tests for two read-only screens. TransactionActivity merges the user's entries from
 * the paymentsNew and paymentsPaypal lists, orders them, and shows a status icon per row. Its
 * adapter keeps a redeemed total that must not double-count when the data re-emits.
 * PaymentConversion builds a table from a remote-config JSON array and shows its loaded
 * interstitial on back.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.mash.entities.TransactionsEntry;
import com.dorratia.mash.ui.activities.TransactionActivity.TransactionActivity;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import play.mash.games.earnmoney.pro.R;

/** J36 points conversion table and J37 transactions screen. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsAndPointsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void paid(String list, String id, String status, String date, String time) {
        // Writes a TransactionsEntry for u1 with a fixed 20000 coins, so every row and the
        // redeemed total can be checked against that amount.
        FirebaseDatabase.getInstance().getReference(list + "/u1/" + id)
                .setValue(new TransactionsEntry(id, "+15550100", 20000, status, date, time, null));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void transactionsListPayTmThenPayPalEachNewestFirstWithStatusIcons() {
        FirebaseDatabase.reset();
        UserViewModel.setUserId("u1");
        paid("paymentsNew", "PAY1", "Success", "01_03_2026", "09:00:00");
        paid("paymentsNew", "PAY2", "Failed", "05_03_2026", "08:00:00");
        paid("paymentsNew", "PAY3", "Pending", "05_03_2026", "10:30:00");
        paid("paymentsPaypal", "PAY4", "Pending", "02_03_2026", "11:00:00");

        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.transaction_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_layout).getVisibility());
        // The expected order puts all paymentsNew entries first, newest first: PAY3 and PAY2 fall
        // on the same day and sort by time, and PAY1 is the oldest. The paymentsPaypal entry PAY4
        // comes after them, even though its date is later than PAY1's.
        String[] ids = {"PAY3", "PAY2", "PAY1", "PAY4"};
        int[] icons = {R.drawable.pending_img, R.drawable.failed_img, R.drawable.success_img, R.drawable.pending_img};
        // The 3000 px layout is tall enough for all four rows to exist as children.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(ids[i], text(row, R.id.PaymentId));
            assertEquals("20000", text(row, R.id.coinsRedeemed));
            ImageView icon = row.findViewById(R.id.success_image);
            // getCreatedFromResId identifies which drawable resource the row's icon was loaded
            // from, and the icon must match the entry's status.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Pending", text(list.getChildAt(0), R.id.trans_success));
    }

    @Test
    public void aNewPaymentShowsEachEntryOnceAndTheRedeemedTotalCountsEachOnce() {
        FirebaseDatabase.reset();
        UserViewModel.setUserId("u1");
        paid("paymentsNew", "PAY1", "Success", "01_03_2026", "09:00:00");
        paid("paymentsNew", "PAY2", "Pending", "02_03_2026", "10:00:00");
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.transaction_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);

        paid("paymentsNew", "PAY3", "Pending", "03_03_2026", "08:00:00"); // the list emits again
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Three items, not five, show that a new emission replaces the list instead of appending
        // the old entries again.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("PAY3", text(list.getChildAt(0), R.id.PaymentId));
        // Each entry is counted once: 3 × 20000 = 60000.
        assertEquals(60000L, (long) ReflectionHelpers.getField(list.getAdapter(), "redeemedTotal"));
    }

    @Test
    public void pointsTableListsTheRemoteRowsAndBackShowsTheInterstitial() {
        // The conversion table comes from this single remote-config key, whose value is a JSON
        // array of country rows.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("pointsConversion",
                "[{\"country\":\"India\",\"points\":\"20000\",\"points50\":\"50000\"},"
                        + "{\"country\":\"USA\",\"points\":\"30000\",\"points50\":\"75000\"}]"));
        PaymentConversion activity = Robolectric.buildActivity(PaymentConversion.class).setup().get();
        idle();
        LinearLayout table = activity.findViewById(R.id.linearLayoutPayment);
        // The data rows sit at the end of the table: USA is the last child and India is two before
        // it, so one other view lies between the two rows.
        ViewGroup usa = (ViewGroup) table.getChildAt(table.getChildCount() - 1);
        assertEquals("USA", ((TextView) usa.getChildAt(0)).getText().toString());
        assertEquals("30000", ((TextView) usa.getChildAt(1)).getText().toString());
        assertEquals("75000", ((TextView) usa.getChildAt(2)).getText().toString());
        ViewGroup india = (ViewGroup) table.getChildAt(table.getChildCount() - 3);
        assertEquals("India", ((TextView) india.getChildAt(0)).getText().toString());

        // The Facebook interstitial field is read directly to show that back consumes the loaded
        // ad before the screen finishes.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAdFb");
        assertTrue(ad.isAdLoaded());
        activity.onBackPressed();
        assertFalse(ad.isAdLoaded());
        assertTrue(activity.isFinishing());
    }
}
