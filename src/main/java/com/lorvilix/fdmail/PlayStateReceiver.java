package com.lorvilix.fdmail;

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
            activity.iconView.setVisibility(8);
            activity.gifView.setVisibility(0);
        } else {
            activity.iconView.setVisibility(0);
            activity.gifView.setVisibility(8);
        }
    }
}
