/*
 * Shows an alert message as a bar docked at the bottom of an activity's content frame, building
 * and adding the views inside a runnable posted to the main thread. show() reads the shared
 * closing flag once: if set, the post is delayed 200 ms and the bar slides up from below, and the
 * end of that slide clears the flag. The close button, and the whole panel for clickable alerts,
 * remove every bar still held in alertViews, set closing and record the alert as handled, the
 * panel click also opening the alert link. Each panel carries a tag, and show() adds nothing while
 * a tagged bar is already in the container.
 */
package com.appbrain.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.proto.AppAlert;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows app alerts as a bar at the bottom of an activity.
 */
public final class AppAlertBar {
  /*
   * Set when an alert was closed; the next alert is then shown with a delay and slides in.
   * Cleared when that slide-in animation ends.
   */
  static boolean closing;
  /*
   * List of alert views that were created. When closing the alert all of the currently
   * existing alerts are closed.
   */
  static List alertViews;
  /**
   * Bound to the main looper, so the runnable that creates and adds views runs on the UI thread
   * whichever thread calls show().
   */
  private static final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Set of colors for the possible elements of an alert.
   */
  private static final class ThemeColors {
    /**
     * All three colors stay 0 (fully transparent) unless the theme switch in show() sets them.
     */
    private int textColor;
    private int backgroundColor;
    private int pressedColor;
  }

  /**
   * Creates a Drawable that has backgroundColor when not pressed and pressedColor when pressed.
   */
  private static Drawable stateDrawable(int backgroundColor, int pressedColor) {
    // A StateListDrawable uses the first state set that matches, and the empty set added last
    // matches every state. The pressed entry must come first; in the other order the pressed color
    // would never be drawn.
    StateListDrawable stateSelector = new StateListDrawable();
    stateSelector.addState(new int[] {android.R.attr.state_pressed},
        new ColorDrawable(pressedColor));
    stateSelector.addState(new int[0], new ColorDrawable(backgroundColor));
    return stateSelector;
  }

  /**
   * Shows the given alert unless the activity is finishing. After an alert was closed, the next
   * one is shown with a delay and slides in.
   */
  static void show(final Activity activity, final AppAlert alert) {
    // Captured once at call time, so the post delay and the choice to slide in use the same value
    // even if closing changes before the runnable runs.
    final boolean doTransition = closing;
    handler.postDelayed(new Runnable() {
      @Override
      public final void run() {
        // The activity may have started finishing during the delay.
        if (activity.isFinishing()) {
          return;
        }

        // Find the view into which we want to insert the alert
        FrameLayout alertContainer = com.appbrain.util.ActivityUtils.getContentView(activity);
        // Without a content frame nothing is shown.
        if (alertContainer != null) {
          // Don't show the alert if one is already open
          boolean alreadyShown = false;
          // Only direct children of the container are checked, for the tag set on each panel
          // further down.
          for (int i = 0; i < alertContainer.getChildCount(); i++) {
            Object tag = alertContainer.getChildAt(i).getTag();
            if (tag != null && tag.equals("appbrain.internal.AppAlertSliderManager")) {
              alreadyShown = true;
              break;
            }
          }
          if (!alreadyShown) {
            // Determine color according to theme:
            int theme = alert.getTheme();
            final ThemeColors colors = new ThemeColors();
            // Theme 1 gives black text on a light bar, theme 0 white text on a dark bar. The 0xcc
            // alpha is 204 of 255, about 80% opaque. Any other theme keeps all three colors at 0.
            switch (theme) {
              case 1:
                colors.textColor = Color.BLACK;
                colors.backgroundColor = 0xccffffff;
                colors.pressedColor = 0xccbbbbbb;
                break;
              case 0:
                colors.textColor = Color.WHITE;
                colors.backgroundColor = 0xcc000000;
                colors.pressedColor = 0xcc444444;
                break;
              default:
                break;
            }
            // This 50 dp value is both the panel's minimum height and the close button's width, so
            // at minimum height the button is square.
            int height = com.appbrain.util.ScreenUtils.dipToPixels(50.0F);

            // The texts on the panel.
            TextView text = new TextView(activity);
            text.setPadding(com.appbrain.util.ScreenUtils.dipToPixels(16.0F), com.appbrain.util.ScreenUtils.dipToPixels(4.0F),
                com.appbrain.util.ScreenUtils.dipToPixels(16.0F), com.appbrain.util.ScreenUtils.dipToPixels(4.0F));
            text.setText(alert.getMessage());
            text.setTextColor(colors.textColor);

            // The "close" button.
            TextView closeButton = new TextView(activity);
            closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0F);
            closeButton.setTextColor(colors.textColor);
            // The close button is transparent, showing the panel behind it, and takes the pressed
            // color only while pressed.
            com.appbrain.util.ApiCompat.getInstance()
                .setBackground(closeButton, stateDrawable(Color.TRANSPARENT, colors.pressedColor));
            closeButton.setGravity(Gravity.CENTER);
            // The text is the multiplication sign, drawn at 28 dp as a close glyph.
            closeButton.setText("\u00d7");
            closeButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                // alertViews stays null until the first panel is added, so closing before any bar
                // was shown only sets the flag and records the alert.
                if (alertViews != null) {
                  Iterator iterator = alertViews.iterator();
                  while (iterator.hasNext()) {
                    // Entries are weak references, so a bar whose view was collected yields null
                    // from get() and is skipped.
                    WeakReference reference = (WeakReference) iterator.next();
                    View alertView = (View) reference.get();
                    if (alertView != null) {
                      // Stops any animation still running on the bar, such as its slide-in, before
                      // the exit animation starts.
                      if (alertView.getAnimation() != null) {
                        alertView.getAnimation().cancel();
                      }
                      // A bar already taken out of its parent has a null parent and is left alone.
                      Object panelParent = alertView.getParent();
                      if (panelParent != null) {
                        // Apply exit-animation
                        if (alertView.isShown()) {
                          // A toY of 1.0 relative to self moves the bar down by its own height,
                          // out through the bottom edge, over 200 ms.
                          TranslateAnimation exitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                              Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                              Animation.RELATIVE_TO_SELF, 1.0f);
                          exitAnim.setDuration(200L);
                          alertView.startAnimation(exitAnim);
                        }
                        // Remove panel from its parent.
                        ((ViewGroup) panelParent).removeView(alertView);
                      }
                    }
                  }
                  // Emptied after the loop, dropping both the removed bars and entries whose views
                  // were already collected.
                  alertViews.clear();
                }
                // Makes the next show() call wait 200 ms and slide its bar in.
                closing = true;
                // Closing passes false here; a click on a clickable panel passes true.
                com.appbrain.ads.AlertStateStore.setHandled(alert, false);
              }
            });

            // The panel containing all the elements.
            LinearLayout panel = new LinearLayout(activity);
            // Same string the scan above looks for, which keeps a second bar out of this
            // container.
            panel.setTag("appbrain.internal.AppAlertSliderManager");
            panel.setOrientation(LinearLayout.HORIZONTAL);
            // The panel also takes the pressed color when pressed, which is only visible on
            // clickable alerts.
            com.appbrain.util.ApiCompat.getInstance().setBackground(panel, stateDrawable(colors.backgroundColor, colors.pressedColor));
            panel.setBaselineAligned(false);
            panel.setGravity(Gravity.CENTER_VERTICAL);
            panel.setMinimumHeight(height);

            // Adding the text.
            LinearLayout.LayoutParams textLayoutParams =
                new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0F);
            // Width 0 with weight 1 gives the text all the width left after the fixed-width close
            // button.
            panel.addView(text, textLayoutParams);
            // Adding the close button.
            LinearLayout.LayoutParams buttonLayoutParams =
                new LinearLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
            // The button is as wide as the minimum height and as tall as the panel.
            panel.addView(closeButton, buttonLayoutParams);

            // Making the panel clickable if the alert allows it.
            if (alert.isClickable()) {
              panel.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                  if (alertViews != null) {
                    Iterator iterator = alertViews.iterator();
                    while (iterator.hasNext()) {
                      WeakReference reference = (WeakReference) iterator.next();
                      View alertView = (View) reference.get();
                      if (alertView != null) {
                        if (alertView.getAnimation() != null) {
                          alertView.getAnimation().cancel();
                        }
                        Object panelParent = alertView.getParent();
                        if (panelParent != null) {
                          if (alertView.isShown()) {
                            TranslateAnimation exitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 1.0f);
                            exitAnim.setDuration(200L);
                            alertView.startAnimation(exitAnim);
                          }
                          ((ViewGroup) panelParent).removeView(alertView);
                        }
                      }
                    }
                    alertViews.clear();
                  }
                  closing = true;
                  com.appbrain.ads.AlertStateStore.setHandled(alert, true);
                  // The link opens after the bars are removed and the alert is recorded as
                  // handled.
                  com.appbrain.ads.AlertUtils.openLink(activity, alert.getUrl(), alert.getReferrer());
                }
              });
            }

            // Adding the alert to the view.
            FrameLayout.LayoutParams panelParams =
                new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom gravity in the FrameLayout places the bar at the bottom edge, drawn over the
            // existing content.
            panelParams.gravity = Gravity.BOTTOM;
            alertContainer.addView(panel, panelParams);

            // Created lazily on the first shown bar; the list is shared by all activities.
            if (alertViews == null) {
              alertViews = new ArrayList();
            }
            // Weakly held, so this static list does not keep the bar or its activity alive.
            alertViews.add(new WeakReference(panel));

            // Starting the animation.
            if (doTransition) {
              // Starts one bar height below its final place (fromY 1.0) and moves up to it (toY
              // 0.0) in 200 ms.
              TranslateAnimation enterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                  Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                  Animation.RELATIVE_TO_SELF, 0.0f);
              enterAnim.setDuration(200L);
              enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                  // Cleared only when the slide ends, so a show() call during the slide still gets
                  // the delay and slide.
                  closing = false;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
              });
              panel.startAnimation(enterAnim);
            }
          }
        }
      }
    }, doTransition ? 200L : 0L);
  }
}
