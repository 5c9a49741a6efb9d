/*
 * Checks how a keyframe maps frames to progress in its composition, how open and fixed keyframes
 * behave, and how a value callback passes frame data to its override; composition builds an empty
 * composition at 30 frames per second.
 */
package com.airbnb.lottie.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.value.LottieFrameInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {

  private static LottieComposition composition(float startFrame, float endFrame) {
    LottieComposition composition = new LottieComposition();
    composition.init(new Rect(0, 0, 100, 100), startFrame, endFrame, 30f, new ArrayList<>(),
        new LongSparseArray<>(), new HashMap<>(), new HashMap<>(), new SparseArrayCompat<>(),
        new HashMap<>(), new ArrayList<>());
    return composition;
  }

  @Test
  public void keyframeProgressComesFromTheCompositionFrames() {
    Keyframe<Float> keyframe =
        new Keyframe<>(composition(0f, 60f), 1f, 2f, new LinearInterpolator(), 30f, 45f);

    // Over frames 0 to 60, frame 30 gives 30 / 60 = 0.5 and frame 45 gives 45 / 60 = 0.75.
    assertEquals(0.5f, keyframe.getStartProgress(), 1e-6f);
    assertEquals(0.75f, keyframe.getEndProgress(), 1e-6f);
    assertTrue(keyframe.containsProgress(0.5f));
    assertFalse(keyframe.containsProgress(0.75f));
    assertEquals(2f, keyframe.getEndValueFloat(), 0f);
    assertFalse(keyframe.isStatic());
  }

  @Test
  public void keyframeWithoutEndFrameRunsToTheEndAndStaticKeyframeCoversAll() {
    Keyframe<Integer> open = new Keyframe<>(composition(10f, 50f), 3, 4, null, 30f, null);
    // Over frames 10 to 50, frame 30 gives (30 − 10) / 40 = 0.5; a null end frame makes the end
    // progress 1.
    assertEquals(0.5f, open.getStartProgress(), 1e-6f);
    assertEquals(1f, open.getEndProgress(), 0f);
    // Values 3 and 4 differ, yet with no interpolator this keyframe counts as static.
    assertTrue(open.isStatic());

    Keyframe<Integer> fixed = new Keyframe<>(7);
    assertTrue(fixed.containsProgress(0f));
    assertEquals(7, fixed.getStartValueInt());
  }

  @Test
  public void valueCallbackHandsTheFrameInfoToItsOverride() {
    ValueCallback<Float> callback = new ValueCallback<Float>() {
      @Override
      public Float getValue(LottieFrameInfo<Float> frameInfo) {
        return frameInfo.getStartValue() + frameInfo.getInterpolatedKeyframeProgress()
            * (frameInfo.getEndValue() - frameInfo.getStartValue());
      }
    };
    // Arguments run start and end frame, start and end value, then three progress values:
    // interpolated progress 0.5 gives 10 + 0.5 × (20 − 10) = 15, and a callback made with 4
    // returns 4 here.
    assertEquals(15f, callback.getValue(0f, 10f, 10f, 20f, 0.5f, 0.5f, 0.5f), 1e-6f);
    assertEquals(4f, new ValueCallback<>(4f).getValue(0f, 10f, 1f, 2f, 0f, 0f, 0f), 0f);
  }
}
