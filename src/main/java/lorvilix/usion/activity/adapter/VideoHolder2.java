package lorvilix.usion.activity.adapter;

import android.widget.RelativeLayout;

import lorvilix.usion.selfview.VideoPlayTextureView;

//视频
final class VideoHolder2 {
	/**
	 * Caches one video row's layouts and its playback texture view.
	 */
	final ChatMessageAdapter owner;
	RelativeLayout thumbnailLayout;
	RelativeLayout videoLayout;
	VideoPlayTextureView videoView;

	VideoHolder2(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
