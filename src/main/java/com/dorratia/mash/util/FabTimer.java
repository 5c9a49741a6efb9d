/*
 * Drives an elapsed-time label on a floating action button by reposting itself through a Handler.
 * start records the base time and posts the first tick. Each run computes the time since the base,
 * formats it as minutes and seconds, shows or hides the text, adjusts decayInterval, and reposts
 * while RUNNING. pause removes pending ticks, resume shifts the base so the count carries on, and
 * reset clears everything back to 00:00.000.
 */
package com.dorratia.mash.util;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.aniket.mutativefloatingactionbutton.MutativeFab;

public class FabTimer implements Runnable {
    private Handler handler;

    private long tickIntervalMs;
    private MutativeFab fab;
    private long lastTickMs;
    private long baseTimeMs;
    private TimerState state;
    private long decayInterval;

    public enum TimerState {
        STOPPED, PAUSED, RUNNING
    }



    public FabTimer(Marker marker, MutativeFab fab, long interval, long decayInterval, long decayDelta) {
        this.fab = fab;
        this.tickIntervalMs = interval;
        this.lastTickMs = 0;
        this.baseTimeMs = 0;
        this.decayInterval = decayInterval;
        this.state = TimerState.STOPPED;
        // Handler() binds to the Looper of the thread that constructs it, so build the timer on a
        // looper thread; every tick then runs on that thread.
        handler = new Handler();
    }

    public void start(WebView webView) {
        baseTimeMs = System.currentTimeMillis();
        lastTickMs = baseTimeMs;
        state = TimerState.RUNNING;
        handler.post(this);
    }

    public void pause() {
        handler.removeCallbacks(this);
        state = TimerState.PAUSED;
    }

    public void resume() {
        state = TimerState.RUNNING;
        long delta = lastTickMs - baseTimeMs;
        // The count continues from the last tick: if that tick was 65_000 ms after the base, the
        // new base is now - 65_000, so the label resumes at 01 m 05 s. Time between the last tick
        // and pause is not counted.
        baseTimeMs = System.currentTimeMillis() - delta;
        handler.post(this);
    }

    public void reset() {
        handler.removeCallbacks(this);
        lastTickMs = 0;
        baseTimeMs = 0;
        state = TimerState.STOPPED;
        fab.setFabText("00:00.000");
    }

    @Override
    public void run() {
        lastTickMs = System.currentTimeMillis();
        long delta = lastTickMs - baseTimeMs;
        long mins = delta / 1000 / 60;
        // For a delta of 125_400 ms: mins = 2 and secs = 5.
        long secs = (delta / 1000) % 60;
        fab.setFabText(String.format("%02d m %02d s", mins, secs));
        // This hide happens only if a tick lands while whole elapsed seconds equal 10.
        if(delta/1000==10){
            fab.setFabTextVisibility(View.GONE);
        }
        if (delta / 1000 != 0 && secs == 0) { //show the text again at every full minute
            fab.setFabTextVisibility(View.VISIBLE);
        }
        if(secs == 5){
            fab.setFabTextVisibility(View.GONE);
        } //Remove view after 5 seconds

        // At each whole-second count divisible by decayInterval, the interval drops by one until
        // it reaches 80, then jumps back to 94. With ticks shorter than 1000 ms, several ticks in
        // the same second can each decrement it.
        if (delta / 1000 != 0 && decayInterval != 0 && delta / 1000 % decayInterval == 0) {
            if (this.decayInterval > 80) { //don't let the decayInterval drop below 80
                this.decayInterval--;
            } else {
                this.decayInterval = 94;
            }
        }
        // After pause or reset the state is no longer RUNNING, so a tick already running does not
        // reschedule itself.
        if (state == TimerState.RUNNING) handler.postDelayed(this, tickIntervalMs);
    }

    public TimerState getState() {
        return state;
    }
}
