package com.appbrain.m;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): after the wait for timed-out banner loads, reports no fill if none has come. */
final class BannerRetryTask implements Runnable {
    private final MediatedBanner banner;

    BannerRetryTask(MediatedBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.banner == null && !banner.destroyed) {
            banner.reportNoFill();
        }
    }
}
