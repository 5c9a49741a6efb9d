package com.dorratia.mash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start in its host, Robolectric (not a test: its name keeps it out of `mvn test`):
 *
 *     mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Starts the manifest's launcher activity as Android would, waits for each screen like the device
 * (up to 5 s for it to open the next by itself), and prints each screen's class and what it shows.
 * A clean start has nobody signed in: the splash then the intro, which waits for the user. These
 * screens read only the in-process Firebase stand-ins, so no server from stubs/ is started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a common phone screen
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = nextStarted(app);
            System.out.println("== " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
            System.out.println(intent == null ? "   (waits for the user)" : "   opens " + intent.getComponent().getClassName());
        }
    }

    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    /** Prints the texts and images on screen (views out of sight, like the pager's next page, are left out). */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            System.out.println("   " + view.getClass().getSimpleName() + id + ": (image)");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
