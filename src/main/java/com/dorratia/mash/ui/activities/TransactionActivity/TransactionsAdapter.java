/*
 * Binds each TransactionsEntry to an item_transaction row showing payment id, amount, date, time
 * and status, with an icon chosen from the status text. While binding, it also adds amounts into
 * redeemedTotal, using the counted set of payment ids so an entry adds once however often its row
 * is rebound. ListAdapter works out list changes with DIFF_CALLBACK. That callback matches entries
 * by payment id and compares their amount, date, time, phone number and status.
 */
package com.dorratia.mash.ui.activities.TransactionActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.mash.entities.TransactionsEntry;

import java.util.HashSet;
import java.util.Set;

import play.mash.games.earnmoney.pro.R;

public class TransactionsAdapter extends ListAdapter<TransactionsEntry, TransactionsAdapter.TransactionViewHolder> {

    private static final String TAG = "TaskAdapter";
    private Context context;
    /**
     * Sum of the amounts of entries bound so far, not of the whole list, so rows never scrolled
     * into view add nothing.
     */
    long redeemedTotal;
    /**
     * Payment ids already added to redeemedTotal. Set.add returns false for a repeat, which skips
     * the addition.
     */
    private final Set<String> counted = new HashSet<>();

    /**
     * Adds to the running total and never replaces it; nothing here resets redeemedTotal.
     */
    public void addRedeemed(long amount) {
        this.redeemedTotal += amount;
    }

    public TransactionsAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        TransactionsEntry transaction = getItem(position);
        holder.paymentId.setText(transaction.getPaymentId());
        // Concatenating with an empty string turns the amount into its text form for the TextView.
        holder.coins.setText(transaction.getAmount() + "");
        holder.date.setText(transaction.getDate());
        holder.time.setText(transaction.getTime());
        // Rows are bound again on scrolling and refreshes; each entry, by paymentId, counts once.
        if (counted.add(transaction.getPaymentId())) addRedeemed(transaction.getAmount());
        holder.status.setText(transaction.getStatus());

        // Any status other than these three leaves the icon as the layout set it, or as an earlier
        // binding of this recycled row left it.
        switch (transaction.getStatus()) {
            case "Success":
                holder.statusIcon.setImageResource(R.drawable.success_img);
                break;

            case "Failed":
                holder.statusIcon.setImageResource(R.drawable.failed_img);
                break;

            case "Pending":
                holder.statusIcon.setImageResource(R.drawable.pending_img);
        }

    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transaction, viewGroup, false);
        return new TransactionViewHolder(view);
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView paymentId, date, time, coins, status;
        ImageView statusIcon;

        TransactionViewHolder(View view) {
            super(view);
            paymentId = view.findViewById(R.id.PaymentId);
            status = view.findViewById(R.id.trans_success);
            coins = view.findViewById(R.id.coinsRedeemed);
            date = view.findViewById(R.id.redeemDate);
            time = view.findViewById(R.id.redeemTime);
            statusIcon = view.findViewById(R.id.success_image);
        }
    }

    /**
     * Entries are matched by payment id, so an entry whose status changes is updated in place
     * rather than removed and reinserted. areContentsTheSame then decides whether that row is
     * rebound.
     */
    private static final DiffUtil.ItemCallback<TransactionsEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<TransactionsEntry>() {
        @Override
        public boolean areItemsTheSame(@NonNull TransactionsEntry oldEntry, @NonNull TransactionsEntry newEntry) {
            return oldEntry.getPaymentId().equals(newEntry.getPaymentId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TransactionsEntry oldEntry, @NonNull TransactionsEntry newEntry) {
            return oldEntry.getAmount() == (newEntry.getAmount()) &&
                    oldEntry.getDate().equals(newEntry.getDate()) &&
                    oldEntry.getTime().equals(newEntry.getTime()) &&
                    oldEntry.getPhoneNumber().equals(newEntry.getPhoneNumber()) &&
                    oldEntry.getStatus().equals(newEntry.getStatus());
        }
    };
}
