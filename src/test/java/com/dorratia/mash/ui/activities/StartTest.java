/*
 * Robolectric tests for the launch path. The splash screen starts either the intro or the main
 * screen, depending on whether a user is signed in. The intro pager advances to its last page,
 * where the next button becomes "Get Started" and opens main. A finished intro is remembered, so a
 * later intro forwards straight to main. The @Before hook signs everyone out first, and splash
 * tests collect the started intent through nextStarted because the splash starts it from its own
 * thread.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import play.mash.games.earnmoney.pro.R;

/** J1 Start and J2 Intro: the splash decides by the signed-in user; the intro's pages and its saved "seen". */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Both the auth session and the view model's user id are cleared, so the splash takes its
     * signed-out branch unless a test sets both again.
     */
    @Before
    public void nobodySignedIn() {
        FirebaseAuth.getInstance().signOut();
        UserViewModel.setUserId(null);
    }

    /** Waits (as the device would) for the splash thread's startActivity and gives the intent. */
    static Intent nextStarted() throws InterruptedException {
        // Allows at most 500 rounds of 10 ms sleep, about five seconds, before returning null.
        // Each round first drains the main looper, because work posted from the splash thread only
        // runs when the looper is idled.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            // Gives the splash thread time to reach its startActivity call before the next poll.
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void splashShowsItsImageThenOpensIntroForNobodySignedIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted();
        // If nextStarted timed out and returned null, this line fails with a NullPointerException
        // rather than an assertion message.
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(((ImageView) splash.findViewById(R.id.imageViewGif)).getDrawable());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainForASignedInUser() throws Exception {
        // Sets both the auth user and the view model id, matching what nobodySignedIn clears.
        FirebaseAuth.signInAs("u1", "a@example.com", null);
        UserViewModel.setUserId("u1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void introNextToLastPageThenGetStartedOpensMainAndIsSkippedNextTime() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.screen_viewpager);
        Button next = intro.findViewById(R.id.btn_next);
        // The first page's title is read from child 0 of the pager, which exists only because
        // setup() has already laid the pager out.
        assertEquals("Play games, make rewards", ((TextView) pager.getChildAt(0).findViewById(R.id.intro_title)).getText());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // Index 2 is the last page, so the button is relabelled here; the third click then leaves
        // the intro instead of advancing the pager.
        assertEquals("Get Started", next.getText().toString());
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // A fresh intro in the same test sees the "seen" state saved by the first run, so it
        // starts main and finishes without showing its pages.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void skipGoesToTheLastPageAndHidesItself() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView skip = intro.findViewById(R.id.tv_skip);
        skip.performClick();
        assertEquals(2, ((ViewPager) intro.findViewById(R.id.screen_viewpager)).getCurrentItem());
        assertEquals("Get Started", ((Button) intro.findViewById(R.id.btn_next)).getText().toString());
        assertFalse(skip.isShown());
        // Skip only moves to the last page; nothing is started until "Get Started" is tapped.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
