/*
 * View holder for a video row: a thumbnail layout, a layout that hosts the inline player, and the
 * texture view that plays the video.
 */
package lorvilix.usion.activity.adapter;

import android.widget.RelativeLayout;

import lorvilix.usion.selfview.VideoPlayTextureView;

//视频
final class VideoThumbnailHolder {
	final ChatMessageAdapter owner;
	RelativeLayout thumbnailLayout;
	RelativeLayout videoLayout;
	VideoPlayTextureView videoView;

	VideoThumbnailHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
