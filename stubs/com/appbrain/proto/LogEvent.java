package com.appbrain.proto;

/** Stand-in for a message class of the AppBrain SDK (an ad service no registry serves): a logged event (time, name, value). */
public final class LogEvent {
    public final long timestamp;
    public final String name;
    public final int value;

    private LogEvent(Builder builder) {
        timestamp = builder.timestamp;
        name = builder.name;
        value = builder.value;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private long timestamp;
        private String name;
        private int value;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setValue(int value) {
            this.value = value;
            return this;
        }

        public LogEvent build() {
            return new LogEvent(this);
        }
    }
}
