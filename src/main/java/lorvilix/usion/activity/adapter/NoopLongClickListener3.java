package lorvilix.usion.activity.adapter;

import android.view.View;

final class NoopLongClickListener3 implements View.OnLongClickListener {
	final ChatMessageAdapter owner;

	NoopLongClickListener3(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}

	public final boolean onLongClick(View view) {
		return false;
	}
}
