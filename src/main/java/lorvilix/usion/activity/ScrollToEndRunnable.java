/*
 * Calls fullScroll on thumbScroll; ImageToggleListener posts it after adding a thumbnail, so it
 * runs once that click is handled.
 */
package lorvilix.usion.activity;

final class ScrollToEndRunnable implements Runnable {
    final ImageToggleListener toggle;

    ScrollToEndRunnable(ImageToggleListener toggle) {
        this.toggle = toggle;
    }

    public final void run() {
        this.toggle.adapter.activity.thumbScroll.fullScroll(66);
    }
}
