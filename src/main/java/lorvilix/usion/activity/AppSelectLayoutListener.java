/*
 * Sizes and positions the sliding, shadow and side panels of AppSelectActivity from their measured
 * widths, just before they are drawn. Widths are only known after layout, which is why this runs
 * as a pre-draw callback and not at creation. It then calls layoutPanels on the activity.
 */
package lorvilix.usion.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class AppSelectLayoutListener implements ViewTreeObserver.OnPreDrawListener {
  AppSelectLayoutListener(AppSelectActivity activity) {
     this.activity = activity;
  }
  @Override
  public final boolean onPreDraw() {
    // Size and place the panels from their measured widths
    if (!activity.dataLoaded) {
      activity.panelGap = this.activity.getWindowManager().getDefaultDisplay().getWidth();
      activity.minLeftMargin = this.activity.shadowPanel.getWidth();
      activity.panelOffset = this.activity.overlayView.getWidth();
      // Example: a sliding panel 600 wide with a 100-wide overlay gives maxLeftMargin 500.
      activity.maxLeftMargin = this.activity.slidingPanel.getWidth() - this.activity.overlayView.getWidth();
      RelativeLayout.LayoutParams slidingParams = (RelativeLayout.LayoutParams)this.activity.slidingPanel.getLayoutParams();
      RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams)this.activity.shadowPanel.getLayoutParams();
      ViewGroup.LayoutParams sideParams = this.activity.sidePanel.getLayoutParams();
      slidingParams.width = this.activity.slidingPanel.getWidth();
      // With the example widths the margin is -500, so the panel sits mostly off the left edge and
      // only an overlay-width strip of 100 stays on screen.
      slidingParams.leftMargin = (-this.activity.maxLeftMargin);
      this.activity.slidingPanel.setLayoutParams(slidingParams);
      // The shadow panel starts where that visible strip ends.
      shadowParams.leftMargin = this.activity.panelOffset;
      this.activity.shadowPanel.setLayoutParams(shadowParams);
      // The side panel is given the shadow panel's width so the two line up.
      sideParams.width = this.activity.shadowPanel.getWidth();
      this.activity.sidePanel.setLayoutParams(sideParams);
      this.activity.layoutPanels();
    }
    // Returning true lets the current frame draw.
    return true;
  }
  final AppSelectActivity activity;
}
