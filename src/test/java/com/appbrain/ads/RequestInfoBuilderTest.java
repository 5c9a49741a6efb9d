/*
 * Fakes device state in @Before: a sticky battery broadcast, ANDROID_ID, a connected Wi-Fi network
 * and the fine location permission. The tests then read the fields map that RequestInfoBuilder
 * produces. lastGpsFix stores a last-known GPS location back-dated by the given age, so that the
 * one-hour location cutoff can be tested. Build.SUPPORTED_ABIS is a JVM-wide static, so the test
 * that changes it restores it in finally.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** RequestInfoBuilder collects the device and app facts of an ad request. */
@RunWith(RobolectricTestRunner.class)
public class RequestInfoBuilderTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void device() {
    // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING. Level 45 of scale 50 is later expected
    // as batteryLevel 90, that is 45 * 100 / 50.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra("status", 2).putExtra("level", 45).putExtra("scale", 50));
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    // Without this permission the last-known location could not be read.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  private void lastGpsFix(long ageMillis) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(52.5);
    fix.setLongitude(13.25);
    // The fix's time is now minus ageMillis, so 10 minutes stays within the hour and 61 minutes
    // falls outside it.
    fix.setTime(System.currentTimeMillis() - ageMillis);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
  }

  @Test
  public void aRequestCarriesBatteryIdsNetworkAbisLocationAndOneTimestampPerStage() {
    lastGpsFix(10 * 60 * 1000L);
    String[] abis = Build.SUPPORTED_ABIS;
    // The three ABIs set here are expected to yield abiFlags 7, binary 111.
    ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a", "armeabi-v7a", "armeabi"});
    List<Long> timestamps = new ArrayList<>();
    Map<String, Object> fields;
    try {
      // createRequest fills the passed list with timestamps, which is expected to hold 18 entries
      // afterwards.
      fields = RequestInfoBuilder.create().createRequest(timestamps).fields;
    } finally {
      // Restored even if the builder throws, so later tests see the real ABIs.
      ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
    }
    assertEquals(90, fields.get("batteryLevel"));
    assertEquals(true, fields.get("charging"));
    // No advertising id, so the Android ID is sent.
    assertEquals("android-1", fields.get("androidId"));
    assertFalse(fields.containsKey("advertisingId"));
    assertEquals("play.mash.games.earnmoney.pro", fields.get("packageName"));
    // The connected Wi-Fi network from @Before is expected to map to networkType 2000.
    assertEquals(2000, fields.get("networkType"));
    assertEquals(7, fields.get("abiFlags"));
    // Coordinates come back as floats, so the float literals 52.5f and 13.25f are compared.
    assertEquals(52.5f, fields.get("latitude"));
    assertEquals(13.25f, fields.get("longitude"));
    assertFalse(fields.containsKey("dayCount"));
    assertEquals(18, timestamps.size());
  }

  @Test
  public void aFixOlderThanAnHourOrLocationSwitchedOffAddsNoLocation() {
    lastGpsFix(61 * 60 * 1000L);
    // A 61-minute-old fix is dropped by createLightRequest as well, and this call passes null for
    // the timestamp list.
    assertFalse(RequestInfoBuilder.create().createLightRequest(null).fields.containsKey("latitude"));

    lastGpsFix(0);
    // With "useloc" set to "0", even a fix taken just now adds no latitude.
    app.getSharedPreferences("appbrain.config", 0).edit().putString("useloc", "0").commit();
    assertFalse(RequestInfoBuilder.create().createRequest(null).fields.containsKey("latitude"));
  }
}
