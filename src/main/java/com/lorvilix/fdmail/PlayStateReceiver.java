/*
 * Switches the floating view's image from a playback-state broadcast. While playing, the animated
 * gif view replaces the static icon; otherwise the icon comes back. A missing isPlaying extra
 * counts as not playing.
 */
package com.lorvilix.fdmail;

import android.view.View;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayStateReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    PlayStateReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
        if (isPlaying) {
            activity.iconView.setVisibility(View.GONE);
            activity.gifView.setVisibility(View.VISIBLE);
        } else {
            activity.iconView.setVisibility(View.VISIBLE);
            activity.gifView.setVisibility(View.GONE);
        }
    }
}
