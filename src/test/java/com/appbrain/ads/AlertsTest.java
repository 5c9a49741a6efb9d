/*
 * Drives ShowAlertTask and AlertNotificationHandler under Robolectric and checks the results
 * through AlertStateStore and the record of started activities. showDialog runs the task, idles
 * the main looper and then takes the latest dialog, so the dialog is in place before its buttons
 * are read. AlertStateStore.handled is static and keyed by alert id, and each test uses its own id
 * (7, 8, 9) so the outcomes of one test cannot show up in another.
 */
package com.appbrain.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.appbrain.proto.AppAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The alert dialog with its buttons, and the alert-notification intent. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
  /**
   * Intent extra key under which the serialized bytes of an AppAlert travel to handleAlertIntent.
   */
  private static final String EXTRA = "appbrain.internal.AppAlertNotificationManager.Alert";
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  private AlertDialog showDialog(AppAlert alert) {
    new ShowAlertTask(activity, alert).run();
    // Runs any work the task left on the main thread, so getLatestDialog sees the shown dialog.
    shadowOf(getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  @Test
  public void thePositiveButtonMarksTheAlertHandledAndOpensItsLink() {
    // With these arguments the dialog has a negative button labelled Cancel next to the positive
    // one, which the next line checks.
    AppAlert alert = new AppAlert(7, "New level out", "market://details?id=level", "ref", "", true, 0, false);
    AlertDialog dialog = showDialog(alert);
    assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    // A positive click stores TRUE for id 7, and shouldShow then turns the alert down.
    assertEquals(Boolean.TRUE, AlertStateStore.handled.get(7));
    assertFalse(AlertStateStore.shouldShow(alert));
    assertEquals("market://details?id=level", shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void aSingleButtonAlertIsHandledWithoutAClickAndOpensNothing() {
    AlertDialog dialog = showDialog(new AppAlert(8, "Hello", "market://details?id=x", "", "", false, 0, false));
    // This alert builds a dialog with a neutral button. Clicking it stores FALSE for id 8, not an
    // absent entry, and starts no activity.
    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(Boolean.FALSE, AlertStateStore.handled.get(8));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void anAlertNotificationIntentMarksTheAlertHandledAndOpensItsLink() {
    AppAlert alert = new AppAlert(9, "Sale", "market://details?id=sale", "", "", false, 0, false);
    // A readable extra makes the call return true. The link is started from the application, so
    // the application's shadow is checked rather than the activity's.
    assertTrue(AlertNotificationHandler.handleAlertIntent(new Intent().putExtra(EXTRA, alert.toByteArray())));
    assertEquals(Boolean.TRUE, AlertStateStore.handled.get(9));
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("market://details?id=sale", opened.getDataString());
  }

  @Test
  public void anIntentWithoutAReadableAlertIsLeftAlone() {
    assertFalse(AlertNotificationHandler.handleAlertIntent(new Intent()));
    // Both an intent with no extra and one whose two bytes do not parse return false and start
    // nothing.
    assertFalse(AlertNotificationHandler.handleAlertIntent(new Intent().putExtra(EXTRA, new byte[] {1, 2})));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
