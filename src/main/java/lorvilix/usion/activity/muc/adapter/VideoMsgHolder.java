/*
 * View holder for a video message row: the texture view that plays the clip, its container, an
 * overlay layout and the MessageAdapter.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.RelativeLayout;

import lorvilix.usion.selfview.VideoPlayTextureView;

final class VideoMsgHolder {

    VideoPlayTextureView videoView;

    RelativeLayout container;

    RelativeLayout overlay;

    final MessageAdapter activity;

    VideoMsgHolder(MessageAdapter adapter) {
        this.activity = adapter;
    }
}
