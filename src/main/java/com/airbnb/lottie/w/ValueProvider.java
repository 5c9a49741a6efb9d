package com.airbnb.lottie.w;

import com.airbnb.lottie.value.LottieFrameInfo;

/**
 * This is the single-method counterpart of ValueCallback.getValue(LottieFrameInfo), so a lambda can implement
 * it.
 */
public interface ValueProvider<T> {
  T getValue(LottieFrameInfo<T> frameInfo);
}
