/*
 * Click handler that asks the owning adapter to play one message, passing it the row's tv_audio
 * text view and the newmsg view found through the clicked view's parent.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

final class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final Msg msg;

	ImageClickListener(ChatMessageAdapter owner, Msg msg) {
		super();
		this.owner = owner;
		this.msg = msg;
	}

	public final void onClick(View view) {
		TextView userView = (TextView) view.findViewById(R.id.tv_audio);
		View parent = (View) view.getParent();
		View downView = parent.findViewById(R.id.newmsg);
		this.owner.startPlayback(this.msg, userView, downView);
	}
}
