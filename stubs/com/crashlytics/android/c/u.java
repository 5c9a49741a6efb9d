// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' RetryManager: a(now) says whether the back-off since the last failure has passed,
// b(now) records a failure, a() resets after a success. Times in System.nanoTime().
package com.crashlytics.android.c;

class u {
    private g1.a.a.a.n.c.n.e a;
    private long b;
    private boolean c;

    u(g1.a.a.a.n.c.n.e retryState) {
        this.a = retryState;
    }

    boolean a(long nowNanos) {
        return !this.c || nowNanos - this.b >= this.a.a() * 1000000L;
    }

    void b(long nowNanos) {
        this.b = nowNanos;
        this.c = true;
        this.a = this.a.b();
    }

    void a() {
        this.c = false;
        this.a = this.a.c();
    }
}
