/*
 * Checks that Crashlytics groups exactly three kits in a fixed order, and that
 * ManifestEnabledCheckStrategy reports collection as enabled unless the application's metadata
 * turns it off.
 */
package com.crashlytics.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsKitTest {

  @Test
  public void kitGroupListsAnswersBetaAndCore() {
    // The exact order is checked, and the final hasNext check proves there are no more than three
    // kits.
    Iterator<?> kits = new Crashlytics().getKits().iterator();
    assertTrue(kits.next() instanceof com.crashlytics.android.answers.Answers);
    assertTrue(kits.next() instanceof com.crashlytics.android.beta.Beta);
    assertTrue(kits.next() instanceof com.crashlytics.android.core.CrashlyticsCore);
    assertFalse(kits.hasNext());
  }

  @Test
  public void enabledUnlessTheManifestTurnsCollectionOff() {
    Context context = RuntimeEnvironment.getApplication();
    CrashlyticsInitProvider.EnabledCheckStrategy check = new ManifestEnabledCheckStrategy();
    // Without any metadata, collection counts as enabled.
    assertTrue(check.isCrashlyticsEnabled(context));
    Bundle metaData = new Bundle();
    metaData.putBoolean("firebase_crashlytics_collection_enabled", false);
    // Replaces the metadata Robolectric holds for this package, so the strategy reads the false
    // flag.
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    assertFalse(check.isCrashlyticsEnabled(context));
  }
}
