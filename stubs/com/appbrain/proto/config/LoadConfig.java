package com.appbrain.proto.config;

/** Stand-in for a message class of the AppBrain SDK (an ad service no registry serves): the interval and probability of a throttled load. */
public final class LoadConfig {
    private long intervalMillis;
    private double probability;

    public static LoadConfigBuilder newBuilder() {
        return new LoadConfigBuilder();
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public double getProbability() {
        return probability;
    }

    public static final class LoadConfigBuilder {
        private final LoadConfig config = new LoadConfig();

        public LoadConfigBuilder setIntervalMillis(long intervalMillis) {
            config.intervalMillis = intervalMillis;
            return this;
        }

        public LoadConfigBuilder setProbability(double probability) {
            config.probability = probability;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }
}
