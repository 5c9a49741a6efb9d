/*
 * Shows related games as rows, each with a name and an image loaded through Glide, and reports row
 * clicks to a listener. Rows come from lists given to submitList. The diff callback treats entries
 * with equal game IDs as the same row and rebinds a row only when its name or image changed. The
 * holder looks up the entry through getItem at click time, so a click goes to the list the adapter
 * holds at that moment.
 */
package com.dorratia.mash.ui.fragments.RatingFragment;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratia.mash.entities.AllGamesEntry;

import java.util.Objects;

import play.mash.games.earnmoney.pro.R;

public class ItemRelatedAdapter extends ListAdapter<AllGamesEntry, ItemRelatedAdapter.ItemViewHolder> {

    /**
     * Has no fields of its own, so one static copy serves every adapter instance.
     */
    private static final DiffUtil.ItemCallback<AllGamesEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<AllGamesEntry>() {
        @Override
        public boolean areItemsTheSame(@NonNull AllGamesEntry oldAllGamesEntry, @NonNull AllGamesEntry newAllGamesEntry) {
            // Identity rests on the game ID alone, so an entry whose name changes keeps its row
            // and is updated in place rather than removed and added again.
            return oldAllGamesEntry.getGame_ID() == newAllGamesEntry.getGame_ID();
        }

        @Override
        public boolean areContentsTheSame(@NonNull AllGamesEntry oldAllGamesEntry, @NonNull AllGamesEntry newAllGamesEntry) {
            // A changed name or image under the same ID rebinds the row.
            return oldAllGamesEntry.getGame_ID() == newAllGamesEntry.getGame_ID()
                    && Objects.equals(oldAllGamesEntry.getGame_Name(), newAllGamesEntry.getGame_Name())
                    && Objects.equals(oldAllGamesEntry.getGame_Image(), newAllGamesEntry.getGame_Image());
        }
    };

    private OnItemClickListener onItemClickListener;
    /**
     * The context given to Glide.with for every image load.
     */
    private Context context;

    public ItemRelatedAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(AllGamesEntry allGamesEntry);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the list's layout params apply
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AllGamesEntry allGamesEntry = getItem(position);
        holder.titleView.setText(allGamesEntry.getGame_Name());
        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized form on disk, so a
        // row scrolled back into view can load from disk instead of the network.
        Glide.with(context)
                .load(allGamesEntry.getGame_Image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The views are found once per holder and reused on every later bind.
            titleView = itemView.findViewById(R.id.related_tv);
            imageView = itemView.findViewById(R.id.related_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows rows moved since binding.
                    // A listener must be set before the first click. A row being removed or
                    // awaiting a list update has no position and does nothing.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        onItemClickListener.onItemClick(getItem(getAdapterPosition()));

                }
            });
        }
    }


}
