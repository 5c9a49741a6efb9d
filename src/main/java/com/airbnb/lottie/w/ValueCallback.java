package com.airbnb.lottie.w;

import androidx.annotation.Nullable;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;
import androidx.annotation.RestrictTo;

/**
 * Provides a value for an animatable property: a static value, or one computed per frame
 * by overriding {@link #getValue(LottieFrameInfo)}.
 */
public class ValueCallback<T> {
  private final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();

  @Nullable protected T value = null;

  /**
   * Library-internal: fills the frame info and returns {@link #getValue(LottieFrameInfo)}.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @Nullable
  public final T getValue(
      float startFrame,
      float endFrame,
      T startValue,
      T endValue,
      float linearKeyframeProgress,
      float interpolatedKeyframeProgress,
      float overallProgress
  ) {
    // The same frameInfo instance is passed on every call. An override should not keep a reference
    // to it after returning.
    frameInfo.set(
        startFrame,
        endFrame,
        startValue,
        endValue,
        linearKeyframeProgress,
        interpolatedKeyframeProgress,
        overallProgress
    );
    return getValue(frameInfo);
  }

  /**
   * Returns the value for the given frame info. Returns the static value unless overridden.
   */
  @Nullable
  public T getValue(LottieFrameInfo<T> frameInfo) {
    // This ignores frameInfo. It is null when built with the no-arg constructor.
    return value;
  }

  /**
   * Library-internal; does nothing.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
  }

  public ValueCallback() {
  }

  /**
   * A callback built this way returns this value for every frame unless getValue(LottieFrameInfo) is overridden.
   */
  public ValueCallback(@Nullable T value) {
    this.value = value;
  }
}
