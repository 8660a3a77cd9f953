/*
 * Opens the pager activity for a media message, passing the message and the adapter's user name as
 * extras; no download status is checked.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ImageVideoPagerActivity;
import lorvilix.usion.entity.Msg;

final class OpenImageVideoClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	
	OpenImageVideoClickListener(SingleChatMessageAdapter owner, Msg message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.context, ImageVideoPagerActivity.class);
		intent.putExtra("lorvilix.usion.DATA", message);
		intent.putExtra("lorvilix.usion.ID", owner.userName);
		// Started as a plain activity, so no result comes back.
		owner.context.startActivity(intent);
	}

}
