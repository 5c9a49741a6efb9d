package com.appbrain.a;

import android.app.Activity;

import com.appbrain.proto.Ping;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): fires the
 * pings of a trigger that the matcher accepts. The pings would come from AppBrain's server; here they
 * are the ones in pings, and a fired ping is recorded in fired.
 */
final class PingManager {
    private static final PingManager instance = new PingManager();
    final List<Ping> pings = new ArrayList<>();
    final List<Ping> fired = new ArrayList<>();

    static PingManager getInstance() {
        return instance;
    }

    synchronized void firePings(Activity activity, Ping.Trigger trigger, PingMatcher matcher) {
        for (Ping ping : pings) {
            if (ping.trigger == trigger && matcher.matches(ping)) {
                fired.add(ping);
            }
        }
    }

    interface PingMatcher {
        boolean matches(Ping ping);
    }
}
