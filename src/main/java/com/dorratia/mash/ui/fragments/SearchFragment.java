/*
 * Shows a two-column grid of games that the user narrows by typing, and opens a detail screen for
 * a tapped game. On view creation it wires the adapter and text watcher, then fetches the games
 * catalog with OkHttp on an AsyncTask. On the main thread the result is parsed, cut down to
 * released entries and sorted into finalList. The text watcher filters finalList, so typing before
 * the fetch finishes matches nothing and shows the no-results label. Tap handling is attached only
 * after a successful load.
 */
package com.dorratia.mash.ui.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.ui.activities.ItemDetailActivity;
import com.dorratia.mash.ui.fragments.GameFragment.AllGamesAdapter;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.viewmodels.GameViewModel;
import com.unity3d.services.core.misc.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import play.mash.games.earnmoney.pro.R;

public class SearchFragment extends Fragment {

    private static final String TAG = "SearchFragment";
    GameViewModel gameViewModel;
    RecyclerView searchRv;
    TextView noResultsFound;
    AllGamesAdapter allGamesAdapter;
    TextView searchTV;
    /**
     * Released games from the catalog, highest Game_ID first; null until the fetch succeeds, and
     * the only list the search filter reads.
     */
    ArrayList<AllGamesEntry> finalList;

    private OkHttpClient client;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        gameViewModel = ViewModelProviders.of(this).get(GameViewModel.class);

        searchRv = view.findViewById(R.id.searchRv);
        searchTV = view.findViewById(R.id.searchTV);
        noResultsFound = view.findViewById(R.id.no_results_found);

        searchRv.setLayoutManager(new LinearLayoutManager(getContext()));
        allGamesAdapter = new AllGamesAdapter(getContext());

        searchRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Wraps the games adapter so each card scales in as it binds; setFirstOnly(false) replays
        // the 150 ms animation every time a card is rebound while scrolling, not only on its first
        // appearance.
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(allGamesAdapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(150);
        searchRv.setAdapter(animationAdapter);
        
        searchTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Matching is a case-insensitive substring test of the trimmed query against the
                // lowercased name: typing " Car" becomes "car", which matches "Race Cars". An
                // empty query is contained in every name, so it lists all of finalList.
                ArrayList<AllGamesEntry> items = new ArrayList<>();
                // Stays true when finalList is null or nothing matches, which is what makes the
                // no-results label appear below.
                boolean isEmpty = true;
                if(charSequence.toString() != null){
                    searchRv.setVisibility(View.VISIBLE);
                    if(finalList != null) {
                        for (AllGamesEntry allGamesEntry : finalList) {
                            String game = "" + allGamesEntry.getGame_Name().toLowerCase();
                            if (game.contains(charSequence.toString().toLowerCase().trim())) {
                                isEmpty = false;
                                noResultsFound.setVisibility(View.GONE);
                                items.add(allGamesEntry);
                            }
                            allGamesAdapter.submitList(items);
                            allGamesAdapter.notifyDataSetChanged();
                        }
                    }
                    if(isEmpty)
                        noResultsFound.setVisibility(View.VISIBLE);
                }
                else
                    searchRv.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Plain GET for the catalog page under the configured base URL; the body is parsed as a
        // game list in onPostExecute.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConstants.gamesCatalogUrl + "/allgames.html");
        requestBuilder.get();

        final Request request = requestBuilder.build();

        client = new OkHttpClient();

        // The blocking execute() call runs on the AsyncTask's background thread, while parsing and
        // adapter updates happen in onPostExecute on the main thread.
        new AsyncTask<Void, Void, String>(){

            @Override
            protected String doInBackground(Void... voids) {

                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status posts a toast to the UI thread and returns null, and
                    // onPostExecute then shows its own failure toast as well.
                    if(!response.isSuccessful()){
                        Utilities.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection");
                            }
                        });
                        return null;
                    }
                    // Reads the whole body into one String for the parser.
                    return response.body().string();
                } catch (Exception e) {
                    // Any network or body-reading exception ends here and falls through to return
                    // null, taking the same failure path as a bad status.
                    e.printStackTrace();
                    Utilities.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection");
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if(response != null) {
                    ArrayList<AllGamesEntry> items = new ArrayList<>();
                    items.clear();
                    items.addAll(AppUtils.parseGameList(response));

                    // Only entries with a nonzero release value are kept. The comparator orders by
                    // Game_ID from high to low, so IDs 3, 7, 5 end up as 7, 5, 3, and that order
                    // carries into the grid and into search results.
                    finalList = new ArrayList<>();
                    for (AllGamesEntry entry : items) {
                        if (entry.getRelease() != 0) {
                            finalList.add(entry);
                            Collections.sort(finalList, new Comparator<AllGamesEntry>() {
                                @Override
                                public int compare(AllGamesEntry game1, AllGamesEntry game2) {
                                    //Sort in descending order
                                    return (int) (game2.getGame_ID() - game1.getGame_ID());
                                }
                            });
                            allGamesAdapter.submitList(finalList);
                            allGamesAdapter.notifyDataSetChanged();
                        }
                    }

                    // Extras are all sent as strings: ID and name by prefixing an empty string,
                    // points, release and ad frequency through String.valueOf, so the receiving
                    // screen finds them as String extras.
                    allGamesAdapter.setOnItemClickListener(new AllGamesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(AllGamesEntry allGamesEntry) {
                            Intent gameIntent = new Intent(getActivity(), ItemDetailActivity.class);
                            gameIntent.putExtra("fragment", "game");
                            gameIntent.putExtra("gameId", "" + allGamesEntry.getGame_ID());
                            gameIntent.putExtra("gameName", "" + allGamesEntry.getGame_Name());
                            gameIntent.putExtra("gameImage", allGamesEntry.getGame_Image());
                            gameIntent.putExtra("gameOrientation", allGamesEntry.getGame_Orientation());
                            gameIntent.putExtra("gameUrl", allGamesEntry.getGame_Url());
                            gameIntent.putExtra("catId", allGamesEntry.getCat_ID());
                            gameIntent.putExtra("categoryName", allGamesEntry.getCategory_Name());
                            gameIntent.putExtra("gamePoints", String.valueOf(allGamesEntry.getGame_Points_New()));
                            gameIntent.putExtra("gameDesc", allGamesEntry.getGame_Description());
                            gameIntent.putExtra("gameRelease", String.valueOf(allGamesEntry.getRelease()));
                            gameIntent.putExtra("game_adFrequency",String.valueOf(allGamesEntry.getGame_adFrequency()));
                            // CLEAR_TOP means that if an ItemDetailActivity is already in the
                            // task, the activities above it are cleared rather than a second
                            // detail screen being stacked on top.
                            gameIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            startActivity(gameIntent);
                        }
                    });
                }else{
                    ToastUtils.showToast("Something went wrong.Please try again after sometime");
                }
            }
        }.execute();

        return view;
    }
}
