package com.crashlytics.android.c;

import java.io.File;
import java.util.List;

class h implements g1.a.a.a.n.d.f {
    private final u b;
    private final x a;

    h(x controllableSender, u limiter) {
        this.a = controllableSender;
        this.b = limiter;
    }

    public static h a(x controllableSender) {
        return new h(controllableSender, new u(new g1.a.a.a.n.c.n.e(new t(new g1.a.a.a.n.c.n.c(1000L, 8), 0.1d), new g1.a.a.a.n.c.n.b(5))));
    }

    @Override
    public boolean a(List<File> files) {
        long nowNanos = System.nanoTime();
        if (this.b.a(nowNanos)) {
            if (this.a.a(files)) {
                this.b.a();
                return true;
            }
            this.b.b(nowNanos);
        }
        return false;
    }
}
