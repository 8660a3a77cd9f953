/*
 * Clickable span that sends the URL of the wrapped URLSpan to HomeActivity as the "url" extra when
 * clicked; the URLSpan's own click handler is not called.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import lorvilix.usion.activity.HomeActivity;

final class UrlLinkSpan extends ClickableSpan {
    final SingleChatMessageAdapter adapter;
    final URLSpan span;

    UrlLinkSpan(SingleChatMessageAdapter adapter, URLSpan span) {
        this.adapter = adapter;
        this.span = span;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, HomeActivity.class);
        intent.putExtra("url", this.span.getURL());
        this.adapter.context.startActivity(intent);
    }
}
