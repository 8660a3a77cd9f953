/*
 * Loops a pager video: when playback completes it rewinds to the start, and it plays again only if
 * its page is on screen, so videos on other pages stay stopped at the start.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;
import android.widget.VideoView;

final class VideoRestartListener implements MediaPlayer.OnCompletionListener {
    final ImageVideoPagerActivity.MyPagerAdapter adapter;
    final VideoView videoView;
    final int position;

    VideoRestartListener(ImageVideoPagerActivity.MyPagerAdapter adapter, VideoView videoView, int position) {
        this.adapter = adapter;
        this.videoView = videoView;
        this.position = position;
    }

    public final void onCompletion(MediaPlayer mp) {
        this.videoView.seekTo(0);
        if (this.position == this.adapter.owner.viewPager.getCurrentItem()) {
            this.videoView.start();
        }
    }
}
