/*
 * Runs a three-page onboarding pager once. A boolean "isIntroOpnend" in the "myPrefs" preferences
 * records that it was completed, and when it is already true, onCreate forwards straight to
 * MainActivity. The next button steps through the pages and the skip text jumps to the end.
 * Reaching the last page by any route, including a swipe, relabels the button "Get Started".
 * Tapping it then opens MainActivity, saves the flag and closes this screen.
 */
package com.dorratia.mash.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorratia.mash.entities.ScreenItem;
import com.dorratia.mash.ui.fragments.IntoFragment.IntroViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import play.mash.games.earnmoney.pro.R;

public class IntroActivity extends AppCompatActivity {

    Button btnNext;
    Animation btnAnim;
    TextView tvSkip;
    IntroViewPagerAdapter introViewPagerAdapter;
    TabLayout tabIndicator;
    /**
     * Page index last moved to by the next button; it is compared with the last index to decide
     * when to relabel.
     */
    int position = 0;
    private ViewPager screenPager;

    private void loadLastScreen() {
        btnNext.setText("Get Started");
        tvSkip.setVisibility(View.INVISIBLE);
    }

    /**
     * Defaults to false, so on a first run, with no stored key, the intro is shown.
     */
    private boolean restorePrefData() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        return pref.getBoolean("isIntroOpnend", false);
    }

    private void savePrefsData() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isIntroOpnend", true);
        // commit() blocks until the value is written, so the flag is stored before the activity
        // finishes.
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // finish() only schedules the close; the rest of onCreate still runs and builds the layout
        // before the activity goes away.
        if (restorePrefData()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        setContentView(R.layout.activity_intro);

        btnNext = findViewById(R.id.btn_next);
        tabIndicator = findViewById(R.id.tab_indicator);
        btnAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);
        tvSkip = findViewById(R.id.tv_skip);

        final List<ScreenItem> screenItems = new ArrayList<>();
        screenItems.add(new ScreenItem("Play games, make rewards", "Play your fav games and win rewards.", R.drawable.intro_img1));
        screenItems.add(new ScreenItem("Play more, score high", "Keep a track of your rank on the leaderboard to score high.", R.drawable.intro_img2));
        screenItems.add(new ScreenItem("Burn your earned coins to win great rewards", "Your earned reward get added to MASH wallet, send directly to your linked account.", R.drawable.intro_img3));

        screenPager = findViewById(R.id.screen_viewpager);
        introViewPagerAdapter = new IntroViewPagerAdapter(this, screenItems);
        screenPager.setAdapter(introViewPagerAdapter);
        tabIndicator.setupWithViewPager(screenPager);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as state. While it reads "next" in any letter case, a
                // tap advances one page; once loadLastScreen sets "Get Started", the else branch
                // runs. With three pages, a tap on index 1 moves to 2, which equals size - 1 and
                // triggers the relabel.
                if (btnNext.getText().toString().equalsIgnoreCase("next")) {
                    position = screenPager.getCurrentItem();
                    if (position < screenItems.size()) {
                        position++;
                        screenPager.setCurrentItem(position);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // MainActivity is started first, then the flag is saved and this screen is
                    // finished.
                    savePrefsData();
                    finish();
                }

                if (position == screenItems.size() - 1) {
                    //arrived on last screen
                    loadLastScreen();
                }
            }
        });

        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Covers swiping to the last page, which never passes through the next button's
                // own index check.
                if (tab.getPosition() == screenItems.size() - 1) {
                    loadLastScreen();
                }
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 3 is one past the last page, index 2. ViewPager clamps it to the last
                // page, and the tab listener then relabels the button.
                screenPager.setCurrentItem(screenItems.size());
            }
        });
    }
}
