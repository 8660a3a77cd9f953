/*
 * On click, asks the adapter's playback controller to show the detail of the bound message.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

import lorvilix.usion.entity.Msg;

final class DeleteMsgClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	
	DeleteMsgClickListener(SingleChatMessageAdapter owner, Msg message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		owner.playbackController.showMessageDetail(message);
	}

}
