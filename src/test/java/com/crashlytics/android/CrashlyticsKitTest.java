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
    Iterator<?> kits = new a().getKits().iterator();
    assertTrue(kits.next() instanceof com.crashlytics.android.c.b);
    assertTrue(kits.next() instanceof com.crashlytics.android.d.a);
    assertTrue(kits.next() instanceof com.crashlytics.android.e.l);
    assertFalse(kits.hasNext());
  }

  @Test
  public void enabledUnlessTheManifestTurnsCollectionOff() {
    Context context = RuntimeEnvironment.getApplication();
    CrashlyticsInitProvider.a check = new b();
    assertTrue(check.a(context));
    Bundle metaData = new Bundle();
    metaData.putBoolean("firebase_crashlytics_collection_enabled", false);
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    assertFalse(check.a(context));
  }
}
