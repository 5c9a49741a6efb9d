package com.airbnb.lottie.w;

/**
 * This is the single-method counterpart of ValueCallback.getValue(b), so a lambda can implement
 * it.
 */
public interface ValueProvider<T> {
  T getValue(b<T> frameInfo);
}
