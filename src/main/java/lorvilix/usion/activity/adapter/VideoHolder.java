/*
 * Caches a video row's outer layout, texture playback view and bubble layout so recycled rows skip
 * lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.RelativeLayout;

import lorvilix.usion.selfview.VideoPlayTextureView;

final class VideoHolder {

	final SingleChatMessageAdapter owner;
	
	VideoHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}

	RelativeLayout videoLayout;
	VideoPlayTextureView videoView;
	RelativeLayout messageBubble;
}
