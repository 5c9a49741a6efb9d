/*
 * Tests the connectivity receiver a screen registers. network sets the active network state,
 * broadcasts CONNECTIVITY_ACTION from the screen and idles the main looper, so the receiver has
 * run before any assertion. The dialog is found through the fragment manager by the "alert_dialog"
 * tag. offlineTwiceThenOnline runs one shared sequence against any AppCompatActivity controller,
 * and the last test reuses it for two screens.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dorratia.mash.ui.dialogs.NoInternetDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import play.mash.games.earnmoney.pro.R;

/** J3 Connectivity: the receiver a screen registers shows NoInternetDialog offline, Retry, and online dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    static void network(Activity screen, NetworkInfo.State state) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The DetailedState takes the same name as the State, so DISCONNECTED goes with
        // DISCONNECTED and CONNECTED with CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineShowsTheDialogRetryChecksForFiveSecondsOnlineDismissesIt() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set before setup, so the splash does not move on to the next screen while the network
        // changes.
        controller.get().splashtime = 60_000; // the splash stays while the network comes and goes
        SplashActivity splash = controller.setup().get();

        network(splash, NetworkInfo.State.DISCONNECTED);
        network(splash, NetworkInfo.State.DISCONNECTED); // told twice, still one dialog
        NoInternetDialog dialog = (NoInternetDialog) splash.getSupportFragmentManager().findFragmentByTag("alert_dialog");
        // After two offline notices a single dialog, looked up by its tag, is showing.
        assertTrue(dialog.getDialog().isShowing());
        // The dialog cannot be cancelled, so it stays until the network returns.
        assertFalse(dialog.isCancelable());

        dialog.getDialog().findViewById(R.id.retrybtn).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Retry shows a progress dialog with this message while it checks.
        assertEquals("Checking Internet Connection", shadowOf(progress).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds of looper time the progress dialog closes. The network is still down,
        // so the no-internet dialog remains.
        assertFalse(progress.isShowing());
        assertTrue(dialog.getDialog().isShowing());

        network(splash, NetworkInfo.State.CONNECTED);
        // Going online removes the dialog fragment entirely.
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("alert_dialog"));
        splash.active = false;
    }

    /** Offline, the screen left and come back to while still offline, then online: no dialog stays. */
    static void offlineTwiceThenOnline(ActivityController<? extends AppCompatActivity> controller) {
        AppCompatActivity screen = controller.get();
        network(screen, NetworkInfo.State.DISCONNECTED);
        // Leaves the screen and returns to it between two offline notices.
        controller.pause().resume();
        network(screen, NetworkInfo.State.DISCONNECTED); // as the sticky broadcast on registering again
        network(screen, NetworkInfo.State.CONNECTED);
        // After the screen is left and resumed, going online still removes the dialog.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("alert_dialog"));
        // Tears the screen down once the check is done.
        controller.pause().stop().destroy();
    }

    @Test
    public void welcomeAndPhoneScreensKeepOneOfflineDialog() {
        // Runs the same offline and online sequence on each screen in turn.
        offlineTwiceThenOnline(Robolectric.buildActivity(WelcomeActivity.class).setup());
        offlineTwiceThenOnline(Robolectric.buildActivity(PhoneNumberAuthActivity.class).setup());
    }
}
