/*
 * Exercises MediatedBanner.create with a listener that records callbacks, ConfigCallback.onResult
 * fed with AdResponse objects, and static AdapterFactory helpers. config(network) builds a
 * MediationConfig whose primary unit is the network name plus "-unit", with no secondary unit.
 * Time-based behaviour is checked by advancing the main looper's clock with idleFor.
 */
package com.appbrain.m;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.appbrain.AdRequest;
import com.appbrain.proto.AdNetwork;
import com.appbrain.proto.AdResponse;
import com.appbrain.proto.MediationConfig;
import com.appbrain.proto.AdSpec;
import com.appbrain.proto.AdSpec.AdFormat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MediatedBanner tries the configured networks through AdapterFactory. */
@RunWith(RobolectricTestRunner.class)
public class MediatedBannerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final AdRequest request = new AdRequest("banner-id", true, false);
  private final List<String> events = new ArrayList<>();
  private final MediatedBanner.BannerListener listener = new MediatedBanner.BannerListener() {
    @Override public void onBannerReady(View view) { events.add(view == null ? "none" : "ready"); }
    @Override public void onNoFill() { events.add("no fill"); }
    @Override public void onClick() { events.add("click"); }
    @Override public void onRefresh() { events.add("refresh"); }
  };

  private static MediationConfig config(AdNetwork network) {
    // The enum name goes into the unit id, for example APPBRAIN gives "APPBRAIN-unit".
    return new MediationConfig(network, network + "-unit", null, "token");
  }

  @Test
  public void aBannerLoadsFromTheConfiguredNetworkAndAsksForARefreshUntilDestroyed() {
    MediatedBanner banner = MediatedBanner.create(context, request, listener);
    // The load completes on the main looper, and a single "ready" is recorded once it has run.
    shadowOf(getMainLooper()).idle();
    assertEquals(Arrays.asList("ready"), events);
    assertTrue(banner.isReady());

    // Sixty seconds of looper time bring one refresh. After destroy, another sixty seconds bring
    // none.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
    banner.destroy();
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertEquals(Arrays.asList("ready", "refresh"), events);
  }

  @Test
  public void anAbsentNetworkIsSkippedAndWhenAllFailTheBannerIsNull() {
    // The two configs, FACEBOOK and CHARTBOOST, produce a single onBannerReady(null), recorded as
    // "none".
    new ConfigCallback(MediatedBanner.create(context, request, listener))
        .onResult(new AdResponse("t", config(AdNetwork.FACEBOOK), config(AdNetwork.CHARTBOOST)));
    // A response with no configs reports no fill instead.
    new ConfigCallback(MediatedBanner.create(context, request, listener)).onResult(new AdResponse("t"));
    assertEquals(Arrays.asList("none", "no fill"), events);
  }

  @Test
  public void theFactoryBuildsOnlyAllowedFormatsAndPicksTheSecondaryUnitAfterTheFirstTry() {
    // A banner request asked for the INTERSTITIAL format yields null.
    assertNull(AdapterFactory.buildAdRequest(request, AdFormat.INTERSTITIAL));
    AdSpec spec = AdapterFactory.buildAdRequest(request, AdFormat.BANNER);
    assertEquals(AdFormat.BANNER, spec.format);
    assertEquals("banner-id", spec.adId);

    MediationConfig twoUnits = new MediationConfig(AdNetwork.ADMOB, "first", "second", "t");
    // true picks the primary unit and false picks the secondary.
    assertEquals("first", AdapterFactory.getAdUnitId(twoUnits, true));
    assertEquals("second", AdapterFactory.getAdUnitId(twoUnits, false));
    // With no secondary unit, false still returns the primary unit.
    assertEquals("APPBRAIN-unit", AdapterFactory.getAdUnitId(config(AdNetwork.APPBRAIN), false));
    // CHARTBOOST gets no interstitial adapter.
    assertNull(AdapterFactory.createInterstitialAdapter(config(AdNetwork.CHARTBOOST)));
  }
}
