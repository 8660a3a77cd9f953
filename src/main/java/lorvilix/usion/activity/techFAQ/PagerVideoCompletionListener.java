/*
 * Loops a pager page's video. At the end it rewinds to the start and plays again only if that page
 * is still the current item; otherwise the video stays rewound and does not play.
 */
package lorvilix.usion.activity.techFAQ;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * 视频播放完成监听。主要用于在播放完成后循环播放
 */
final class PagerVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final TechImageVideoPagerActivity.MyPagerAdapter adapter;
    final int position;
    final VideoView videoView;

    PagerVideoCompletionListener(TechImageVideoPagerActivity.MyPagerAdapter myPagerAdapter, VideoView videoView, int position) {
        this.adapter = myPagerAdapter;
        this.videoView = videoView;
        this.position = position;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        videoView.seekTo(0);
        if (position == this.adapter.activity.viewPager.getCurrentItem()) {
            videoView.start();
        }
    }
}
