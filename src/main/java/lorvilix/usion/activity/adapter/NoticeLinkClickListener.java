/*
 * Opens a notice's link in WebViewActivity. The entity's content is passed as the URL and a
 * service-account title string as the back label, and ChatActivity.historyLimit serves as the
 * request code.
 */
package lorvilix.usion.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.activity.WebViewActivity;
import lorvilix.usion.entity.NotifyEntity;

final class NoticeLinkClickListener implements View.OnClickListener {
    final SingleChatMessageAdapter adapter;
    final NotifyEntity entity;

    NoticeLinkClickListener(SingleChatMessageAdapter adapter, NotifyEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    public final void onClick(View view) {
        // Starting for a result casts the adapter's context to Activity, so the adapter must have
        // been built with one.
        Intent intent = new Intent(this.adapter.context, WebViewActivity.class);
        intent.putExtra("url", entity.getContent());
        intent.putExtra("back", this.adapter.context.getResources().getString(R.string.service_account_title));
        ((Activity) this.adapter.context).startActivityForResult(intent, ChatActivity.historyLimit);
    }

}
