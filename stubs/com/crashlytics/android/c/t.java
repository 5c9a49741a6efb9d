// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' RandomBackoff: the given back-off, moved at random by up to the given share either way.
package com.crashlytics.android.c;

import java.util.Random;

class t implements g1.a.a.a.n.c.n.a {
    private final g1.a.a.a.n.c.n.a a;
    private final double b;
    private final Random c = new Random();

    t(g1.a.a.a.n.c.n.a backoff, double jitter) {
        this.a = backoff;
        this.b = jitter;
    }

    @Override
    public long a(int retries) {
        return (long) (this.a.a(retries) * (1 + this.b * (2 * this.c.nextDouble() - 1)));
    }
}
