// Stand-in for Play Core's in-app update (x0.d.a.e.a = com.google.android.play.core, as MainActivity
// calls it), which no registry here serves: c.a(Context) = AppUpdateManagerFactory.create.
package x0.d.a.e.a.a;

import android.content.Context;

public class c {
    public static b a(Context context) {
        return new b();
    }
}
