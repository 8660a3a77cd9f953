/*
 * Clickable span that wraps a URLSpan and, when clicked, opens HomeActivity with the span's URL in
 * the "url" extra, using the adapter's context.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import lorvilix.usion.activity.HomeActivity;

/**
 * Because this extends ClickableSpan and not URLSpan, the click handling here is the only action
 * taken.
 */
final class UrlClickableSpan extends ClickableSpan {
    final MessageListAdapter adapter;
	final URLSpan span;

    UrlClickableSpan(MessageListAdapter adapter, URLSpan urlSpan) {
        this.adapter = adapter;
    	this.span = urlSpan;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, HomeActivity.class);
        intent.putExtra("url", span.getURL());
        adapter.context.startActivity(intent);
    }

}
