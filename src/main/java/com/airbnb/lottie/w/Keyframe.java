package com.airbnb.lottie.w;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

/**
 * A single keyframe. Contains a start and end value as well as a start and end frame for
 * interpolation.
 */
public class Keyframe<T> {
  @Nullable private final LottieComposition composition;

  @Nullable
  public final T startValue;
  @Nullable
  public T endValue;

  @Nullable
  public final Interpolator interpolator;

  public final float startFrame;

  @Nullable public Float endFrame;

  // Computed lazily; Float.MIN_VALUE means the value was not computed yet.
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public Keyframe(LottieComposition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }


  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    // A static keyframe spans every frame. With no composition, getStartProgress returns 0 and
    // getEndProgress returns 1, so it covers all progress.
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    // Float.MIN_VALUE means the value is not computed yet. A result that equals it is recomputed
    // on every call, with the same outcome.
    if (this.endProgress == Float.MIN_VALUE) {
      // With no end frame, the keyframe runs to the end of the progress range.
      if (this.endFrame == null) {
        this.endProgress = 1f;
      } else {
        // Example: startFrame 30, endFrame 45 and composition.getDurationFrames() returning 60 give a duration of
        // 0.25. That is added to the start progress.
        float durationFrames = this.endFrame - this.startFrame;
        float duration = durationFrames / composition.getDurationFrames();
        this.endProgress = this.getStartProgress() + duration;
      }
    }
    return this.endProgress;
  }

  // 784923401 marks an int value that was not read yet.
  private int startValueInt = 784923401;
  private int endValueInt = 784923401;

  public int getEndValueInt() {
    if (this.endValueInt == 784923401) {
      // This throws ClassCastException if endValue is not an Integer, and NullPointerException if
      // it is null. A real value of 784923401 is read again on each call.
      this.endValueInt = (Integer) this.endValue;
    }
    return this.endValueInt;
  }

  // -3987645.8f marks a float value that was not read yet.
  private float startValueFloat = -3987645.8f;
  private float endValueFloat = -3987645.8f;

  public float getEndValueFloat() {
    if (this.endValueFloat == -3987645.8f) {
      // This throws if endValue is not a Float or is null. A real value of -3987645.8f is read
      // again on each call.
      this.endValueFloat = (Float) this.endValue;
    }
    return this.endValueFloat;
  }

  public int getStartValueInt() {
    if (this.startValueInt == 784923401) {
      this.startValueInt = (Integer) this.startValue;
    }
    return this.startValueInt;
  }

  public float getStartValueFloat() {
    if (this.startValueFloat == -3987645.8f) {
      this.startValueFloat = (Float) this.startValue;
    }
    return this.startValueFloat;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (this.startProgress == Float.MIN_VALUE) {
      // Example: startFrame 30, composition.getStartFrame() returning 0 and composition.getDurationFrames() returning 60 give
      // a start progress of 0.5.
      this.startProgress =
          (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
    }
    return this.startProgress;
  }

  public boolean isStatic() {
    // Without an interpolator the keyframe is treated as holding its value.
    return interpolator == null;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }

  public boolean containsProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
    // The range is half-open. Progress equal to the end belongs to the next keyframe.
    return progress >= getStartProgress() && progress < getEndProgress();
  }
}
