/*
 * Click handler that opens WebViewActivity with the notification's content as the URL and the
 * service-account title as back text. It is started for a result with request code
 * ChatActivity.historyLimit.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.activity.WebViewActivity;
import lorvilix.usion.entity.NotifyEntity;

//网络链接
final class WebLinkClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final NotifyEntity entity;

	WebLinkClickListener(ChatMessageAdapter owner, NotifyEntity entity) {
		super();
		this.owner = owner;
		this.entity = entity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.context, WebViewActivity.class);
		intent.putExtra("url", this.entity.getContent());
		intent.putExtra("back", this.owner.context.getResources().getString(R.string.service_account_title));
		// The owner's context must be an Activity, or this cast throws.
		Activity activity = (Activity) this.owner.context;
		int requestCode = ChatActivity.historyLimit;
		activity.startActivityForResult(intent, requestCode);
	}
}
