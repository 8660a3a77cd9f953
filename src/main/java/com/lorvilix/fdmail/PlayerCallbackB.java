/*
 * Behaves the same as PlayerCallbackA, and ActionClickListener passes this one to
 * OnlinePlayDialog. An exiting app uses up the appExiting flag once instead of showing the
 * floating view.
 */
package com.lorvilix.fdmail;

final class PlayerCallbackB implements PlayerCallback {
    final BaseActivity activity;

    PlayerCallbackB(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setSpeakerOn(boolean speakerOn) {
        if (!BaseActivity.appExiting) {
            activity.showFloatingView(speakerOn);
        } else {
            BaseActivity.appExiting = false;
        }
    }

    @Override
    public final void release() {
        activity.closeFloatingView();
        activity.stopPlayService();
    }
}
