/*
 * Receives the mediation config response for a MediatedBanner and starts loading its first
 * network, unless the banner was destroyed in the meantime.
 */
package com.appbrain.m;

import com.appbrain.util.ResultCallback;
import com.appbrain.proto.AdResponse;

final class ConfigCallback implements ResultCallback {
  final MediatedBanner banner;
  ConfigCallback(MediatedBanner banner) {
    this.banner = banner;
  }

  @Override
  public final void onResult(Object result) {
    AdResponse response = (AdResponse) result;
    if (banner.destroyed) {
      return;
    }
    // A null or empty response goes straight to the listener, without updating the tracker or
    // queue.
    if (response == null || response.getConfigCount() == 0) {
      // We can directly report NO_FILL here
      banner.listener.onNoFill();
      return;
    }
    MediationTracker registry = MediationTracker.getInstance();
    registry.setToken(banner.adSlot, response.getToken());
    banner.configQueue.setResponse(response);
    banner.loadNext();
  }
}
