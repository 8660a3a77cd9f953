/*
 * View holder that caches the container, the control layout and the texture-based video view of a
 * video row.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.RelativeLayout;

import lorvilix.usion.selfview.VideoPlayTextureView;

final class VideoHolder {
    RelativeLayout containerLayout;
    RelativeLayout controlLayout;
    VideoPlayTextureView videoView;
    final MessageListAdapter adapter;

    VideoHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
