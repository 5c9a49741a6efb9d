package com.appbrain.a;

import android.app.Activity;

import com.appbrain.s.b0;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves), under its shortened name: fires the
 * pings of a trigger that the matcher accepts. The pings would come from AppBrain's server; here they
 * are the ones in pings, and a fired ping is recorded in fired.
 */
final class n {
    private static final n instance = new n();
    final List<b0> pings = new ArrayList<>();
    final List<b0> fired = new ArrayList<>();

    static n a() {
        return instance;
    }

    synchronized void a(Activity activity, b0.d trigger, b matcher) {
        for (b0 ping : pings) {
            if (ping.trigger == trigger && matcher.a(ping)) {
                fired.add(ping);
            }
        }
    }

    interface b {
        boolean a(b0 ping);
    }
}
