package lorvilix.usion.activity.adapter;

import android.view.View;

import lorvilix.usion.entity.Msg;

final class DeleteMsgClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	
	DeleteMsgClickListener(SingleChatMessageAdapter owner2, Msg message2) {
		this.owner = owner2;
		this.message = message2;
	}

	@Override
	public final void onClick(View view) {
		// Only opens the message detail through the playback controller; nothing is removed here.
		owner.playbackController.showMessageDetail(message);
	}

}
