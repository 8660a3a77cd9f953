/*
 * View holder whose player texture view is the one AudioPlayRunnable resets, prepares and plays,
 * kept alongside its container and overlay layouts.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.RelativeLayout;

import lorvilix.usion.selfview.VideoPlayTextureView;

final class VideoPlayerHolder {

    RelativeLayout container;

    final ChatMessageAdapter adapter;

    VideoPlayTextureView player;
    RelativeLayout overlay;

    VideoPlayerHolder(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }
}
