/*
 * Tests the Games tab and Search against a small game catalogue served by a local backend. Most
 * tests host GameFragment or SearchFragment in a bare activity and tap each row, then read the
 * intent that tap launched. The helpers share that path: host attaches the fragment at once,
 * tapEveryGame lays the list out and clicks each game row, and started takes the next launched
 * intent from the application's shadow. Two tests bind view holders of AllGamesAdapter and
 * AllGamesWithAdAdapter by hand. Remote banner data is cleared before each test and set only where
 * a test needs banners.
 */
package com.dorratia.mash.ui.fragments.GameFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.ui.activities.ItemDetailActivity;
import com.dorratia.mash.ui.fragments.SearchFragment;
import com.dorratia.mash.util.AppUtils;
import com.facebook.ads.NativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import play.mash.games.earnmoney.pro.R;

/** J16-J18: the Games tab over the local catalogue, its grid with the ad slot, the banner carousel and Search. */
@RunWith(RobolectricTestRunner.class)
public class GamesTabTest {

    /** Three games; "Old Maze" has Release 0 and must never show. */
    static final String CATALOGUE = "{"
            + "\"a\":{\"Game_ID\":5,\"Cat_ID\":2,\"Game_Name\":\"Galaxy Run\",\"Game_Description\":\"Run through space\",\"Release\":3,\"Game_Points\":5,\"Game_Points_New\":40,\"Game_Url\":\"https://famobi.com/galaxy\"},"
            + "\"b\":{\"Game_ID\":12,\"Cat_ID\":2,\"Game_Name\":\"Candy Pop\",\"Game_Description\":\"Pop the candies\",\"Release\":2,\"Game_Points_New\":20},"
            + "\"c\":{\"Game_ID\":30,\"Cat_ID\":2,\"Game_Name\":\"Old Maze\",\"Release\":0}}";

    /**
     * Local backend for each test: document(name, body) serves a body under a name, and
     * server.baseUrl() gives the address it is fetched from.
     */
    @Rule public LocalBackendRule backend = new LocalBackendRule();

    /**
     * Runs before every test, so each test starts from the three-game catalogue at allgames.html
     * and no banner data; a test that needs another catalogue or banners overrides one of them
     * afterwards.
     */
    @Before
    public void catalogue() throws Exception {
        backend.document("allgames.html", CATALOGUE);
        FirebaseRemoteConfig.setServerValues(Collections.emptyMap());
    }

    /**
     * Puts the fragment in a plain AppCompatActivity inside a FrameLayout with a generated id;
     * commitNow runs the transaction at once, so getView() already returns the fragment's view
     * when this returns.
     */
    static View host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        return fragment.getView();
    }

    /** Lays the list out, taps each game row and gives the names the detail screen was opened with, in order. */
    static ArrayList<String> tapEveryGame(RecyclerView list) {
        // Measuring and laying out exactly 1080 by 20000 pixels gives the list room for all its
        // rows, so each adapter item becomes a child view that can be clicked; getChildCount
        // counts only rows that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.img_label) == null) continue; // an ad row
            list.getChildAt(i).performClick();
            // Each game row click starts the detail screen, and started() takes that intent, so
            // the names come back in child order.
            names.add(started().getStringExtra("gameName"));
        }
        return names;
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * sees the next launch and gives null once none is left, as the Search test checks.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void gamesTabShowsReleasedGamesNewestFirstAndTapOpensTheDetail() throws Exception {
        RecyclerView grid = host(new GameFragment()).findViewById(R.id.subject_rv);
        // the grid with the one native ad: ad, Candy Pop, ad, Galaxy Run
        LocalBackendRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Only two games are tapped: the ad rows have no img_label, and Old Maze, with Release 0,
        // gets no row, so the four items hold two games.
        assertEquals(Arrays.asList("Candy Pop", "Galaxy Run"), tapEveryGame(grid));

        // Child 0 is an ad row, so child 1 is Candy Pop; its intent then builds the real detail
        // activity, whose toolbar and description must show that game's name and Game_Description.
        grid.getChildAt(1).performClick();
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, started()).setup().get();
        assertEquals("Candy Pop", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Pop the candies", ((TextView) detail.findViewById(R.id.item_desc)).getText().toString());
    }

    @Test
    public void everyGameGetsARowAndTheNewLabelComesBackOnARecycledRow() {
        // parseGameList keeps Old Maze, so an adapter fed straight from it gives Old Maze a row,
        // unlike the Games tab grid.
        ArrayList<AllGamesEntry> games = AppUtils.parseGameList(CATALOGUE);
        AllGamesWithAdAdapter adapter = new AllGamesWithAdAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new NativeAd(RuntimeEnvironment.getApplication(), "p")), games);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // One holder is created and rebound for every position, the way a RecyclerView recycles a
        // row, so each bind must overwrite what the previous game left in it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        ArrayList<String> names = new ArrayList<>();
        adapter.setOnItemClickListener(entry -> names.add(entry.getGame_Name()));
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // View type 0 is a game row; the other types are the native ad rows and are skipped.
            if (adapter.getItemViewType(position) != 0) continue;
            adapter.onBindViewHolder(row, position);
            row.itemView.performClick();
        }
        assertEquals(Arrays.asList("Galaxy Run", "Candy Pop", "Old Maze"), names);

        // The label view is looked up once and kept; the holder was last bound to Old Maze, so
        // binding Candy Pop and then Galaxy Run checks that the same view is hidden and then shown
        // again.
        View label = row.itemView.findViewById(R.id.img_label);
        adapter.onBindViewHolder(row, 3); // Candy Pop, release 2
        assertEquals(View.GONE, label.getVisibility());
        adapter.onBindViewHolder(row, 1); // Galaxy Run, release 3
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void bannerCarouselFromRemoteConfigOpensTheBannersGame() throws Exception {
        // gameData is JSON carried as a string inside the banner JSON, so its quotes are escaped
        // twice: once for Java and once for the outer JSON.
        String game = "{\\\"Game_ID\\\":5,\\\"Game_Name\\\":\\\"Galaxy Run\\\",\\\"Release\\\":3}";
        // Two banners: the first has an empty url and opens a game from gameData, the second has a
        // url and an empty gameData; the pager must have a page for each.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("bannerData",
                "[{\"id\":2,\"url\":\"\",\"text\":\"Play Galaxy\",\"image\":\"\",\"gameData\":\"" + game + "\"},"
                        + "{\"id\":4,\"url\":\"https://links.example/offer\",\"text\":\"Offer\",\"image\":\"\",\"gameData\":\"{}\"}]"));
        ViewPager pager = host(new GameFragment()).findViewById(R.id.pagerGameFragment);
        // Runs the tasks queued on the main thread before the pager's visibility and page count
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());

        // Clicking the first banner's image must start ItemDetailActivity with the game's name,
        // and its Game_ID passed as the string "5".
        pager.getChildAt(0).findViewById(R.id.imgBanner).performClick();
        Intent intent = started();
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Galaxy Run", intent.getStringExtra("gameName"));
        assertEquals("5", intent.getStringExtra("gameId"));
    }

    @Test
    public void searchKeepsGamesWhoseNameHoldsTheTextAndSaysWhenNoneDoes() throws Exception {
        // The Search list is filled from the same catalogue; Old Maze is left out here as well, so
        // two rows come back.
        View view = host(new SearchFragment());
        RecyclerView list = view.findViewById(R.id.searchRv);
        LocalBackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Candy Pop", "Galaxy Run"), tapEveryGame(list));

        EditText search = view.findViewById(R.id.searchTV);
        // gALAx still matches Galaxy Run, so the match ignores letter case.
        search.setText("gALAx");
        LocalBackendRule.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("Galaxy Run"), tapEveryGame(list));
        assertEquals(View.GONE, view.findViewById(R.id.no_results_found).getVisibility());
        list.getChildAt(0).performClick(); // the detail gets the points the Games tab gives
        // 40 is Galaxy Run's Game_Points_New; its Game_Points of 5 is not the value passed.
        assertEquals("40", started().getStringExtra("gamePoints"));

        // With no match, the no-results view shows at once, while the old row stays laid out until
        // the adapter reaches zero items.
        search.setText("Chess");
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_results_found).getVisibility());
        list.getChildAt(0).performClick(); // a row leaving the list has no game to open
        assertNull(started());
        LocalBackendRule.await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aSingleGameGetsItsRowAndItsNameWhenItHasNoImage() throws Exception {
        // Replaces this test's catalogue with one game that has no Game_Image and no Cat_ID; this
        // document call overrides the one made in the @Before method.
        backend.document("allgames.html", "{\"b\":{\"Game_ID\":12,\"Game_Name\":\"Candy Pop\",\"Release\":2}}");
        RecyclerView grid = host(new GameFragment()).findViewById(R.id.subject_rv);
        LocalBackendRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2); // ad, Candy Pop
        assertEquals(Collections.singletonList("Candy Pop"), tapEveryGame(grid));
        // The name is awaited rather than read at once: the row must end up showing Candy Pop even
        // though no image loads for it.
        LocalBackendRule.await(() -> "Candy Pop".contentEquals(((TextView) grid.getChildAt(1).findViewById(R.id.subject_text)).getText()));
    }

    @Test
    public void aRecycledRowKeepsItsNewGameWhenTheOldGamesImageArrivesLate() throws Exception {
        // An 8 by 8 pixel PNG, encoded in memory, is the image body the backend serves for Galaxy
        // Run.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<AllGamesEntry> games = AppUtils.parseGameList(CATALOGUE); // Candy Pop has no image
        // The same parsed list backs both adapters, the plain one through submitList and the ad
        // one through its constructor, and the loop runs the same check against each.
        AllGamesAdapter plain = new AllGamesAdapter(RuntimeEnvironment.getApplication());
        plain.submitList(games);
        RecyclerView.Adapter<?>[] adapters = {plain, new AllGamesWithAdAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new NativeAd(RuntimeEnvironment.getApplication(), "p")), games)};
        for (RecyclerView.Adapter adapter : adapters) {
            // Positions differ per adapter: the plain list has Galaxy Run at 0 and Candy Pop at 1,
            // while in the ad adapter the ad rows move them to 1 and 3.
            int galaxy = adapter == plain ? 0 : 1, candy = adapter == plain ? 1 : 3;
            // Each round serves the image under its own file name, so the second adapter fetches a
            // different URL from the first.
            backend.document("galaxy" + galaxy + ".png", png.toByteArray());
            games.get(0).Game_Image = backend.server.baseUrl() + "/galaxy" + galaxy + ".png"; // Galaxy Run
            FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0), other = adapter.onCreateViewHolder(parent, 0);
            // Binding row to Galaxy Run starts its image fetch; rebinding the same row to Candy
            // Pop before the fetch ends is the recycling case, and other is then bound to Galaxy
            // Run so one row is meant to show that game.
            adapter.onBindViewHolder(row, galaxy);
            adapter.onBindViewHolder(row, candy); // recycled before Galaxy Run's image came
            adapter.onBindViewHolder(other, galaxy);
            // Waits until other shows Galaxy Run, then sleeps 300 ms and idles the main looper, so
            // a late image result for row's old game has had time to be delivered.
            LocalBackendRule.await(() -> "Galaxy Run".contentEquals(((TextView) other.itemView.findViewById(R.id.subject_text)).getText()));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // row must still show Candy Pop: the late result for Galaxy Run may not overwrite the
            // game the row now holds.
            assertEquals("Candy Pop", ((TextView) row.itemView.findViewById(R.id.subject_text)).getText().toString());
            adapter.onBindViewHolder(row, galaxy); // the new label comes back on the recycled row
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_label).getVisibility());
        }
    }

    /**
     * java.util.Timer names its thread "Timer-" followed by a number, so this set holds the timer
     * threads alive at the moment of the call.
     */
    static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void anEmptyBannerListFlipsNoPageAndTheBannerTimerEndsWithTheView() throws Exception {
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("bannerData", "[]"));
        // Timer threads left from earlier tests are removed from the set, so exactly one new
        // thread must remain, the banner timer the fragment started.
        Set<Thread> before = timerThreads();
        GameFragment games = new GameFragment();
        host(games);
        shadowOf(Looper.getMainLooper()).idle();
        Set<Thread> banner = timerThreads();
        banner.removeAll(before);
        assertEquals(1, banner.size());
        // Waits 3300 ms so the first scheduled flip falls due with an empty banner list; idling
        // then runs it, and it must not fail with no page to move to.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle(); // the first flip was due
        // Removing the fragment destroys its view; the banner timer thread must then end, and
        // await polls until the thread is no longer alive.
        games.getParentFragmentManager().beginTransaction().remove(games).commitNow();
        LocalBackendRule.await(() -> !banner.iterator().next().isAlive());
    }
}
