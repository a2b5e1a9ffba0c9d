/*
 * Draws a focusable tile whose look fades between a dark dim state and a red highlight. Two
 * full-size layers are stacked, dim first and then highlight on top. Gaining focus fades the dim
 * layer out while the highlight turns red and fades in to 0.8. Losing focus reverses both fades.
 * Each animation keeps its end alpha with setFillAfter, so the tile stays in its last state until
 * the next focus change.
 */
package com.yunos.tv.baodian.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewGradualChangeRed
    extends FrameLayout
{
  /**
   * Static, so all instances share the same 300 ms fade time and target alphas.
   */
  private static long animDuration = 300L;
  private static float dimAlpha = 0.5F;
  private static float highlightAlpha = 0.8F;
  protected LinearLayout dimLayer;
  protected LinearLayout highlightLayer;
  private String dimColor = "#202020";
  private Context hostContext;
  private String highlightColor = "#d10000";
  
  public ViewGradualChangeRed(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.hostContext = context;
    FrameLayout.LayoutParams dimParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.dimLayer = new LinearLayout(this.hostContext);
    this.dimLayer.setBackgroundColor(Color.parseColor(this.dimColor));
    this.dimLayer.setAlpha(dimAlpha);
    addView(this.dimLayer, dimParams);
    FrameLayout.LayoutParams highlightParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.highlightLayer = new LinearLayout(this.hostContext);
    // The highlight starts transparent and only takes the red colour on the first focus gain.
    this.highlightLayer.setBackgroundColor(Color.TRANSPARENT);
    addView(this.highlightLayer, highlightParams);
    setFocusable(true);
  }
  
  /**
   * Each call builds new animations with fixed start values, so a focus change during a running
   * fade jumps to those start values instead of continuing from the current alpha.
   */
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    AlphaAnimation highlightAnimation;
    AlphaAnimation dimAnimation;
    if (gainFocus)
    {
      highlightAnimation = new AlphaAnimation(0.0F, highlightAlpha);
      highlightAnimation.setFillAfter(true);
      highlightAnimation.setDuration(animDuration);
      dimAnimation = new AlphaAnimation(dimAlpha, 0.0F);
      dimAnimation.setFillAfter(true);
      dimAnimation.setDuration(animDuration);

      this.dimLayer.startAnimation(dimAnimation);
      this.highlightLayer.setBackgroundColor(Color.parseColor(this.highlightColor));
      this.highlightLayer.startAnimation(highlightAnimation);
      return;
    }
    highlightAnimation = new AlphaAnimation(highlightAlpha, 0.0F);
    highlightAnimation.setFillAfter(true);
    highlightAnimation.setDuration(animDuration);
    dimAnimation = new AlphaAnimation(0.0F, dimAlpha);
    dimAnimation.setFillAfter(true);
    dimAnimation.setDuration(animDuration);
    // The dim colour is set again before fading the dim layer back in.
    this.dimLayer.setBackgroundColor(Color.parseColor(this.dimColor));
    this.dimLayer.startAnimation(dimAnimation);
    this.highlightLayer.startAnimation(highlightAnimation);
  }
}
