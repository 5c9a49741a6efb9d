package com.appbrain.proto;

/** Stand-in for a message class of the AppBrain SDK (an ad service no registry serves): the ad asked for. */
public final class AdSpec {
    public enum AdFormat { BANNER, INTERSTITIAL }

    public final AdFormat format;
    public final String adId;

    private AdSpec(AdFormat format, String adId) {
        this.format = format;
        this.adId = adId;
    }

    public static AdSpecBuilder newBuilder() {
        return new AdSpecBuilder();
    }

    public static final class AdSpecBuilder {
        private AdFormat format;
        private String adId;

        public AdSpecBuilder setFormat(AdFormat format) {
            this.format = format;
            return this;
        }

        public AdSpecBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public AdSpec build() {
            return new AdSpec(format, adId);
        }
    }
}
