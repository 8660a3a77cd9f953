package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.HomeActivity;

/**
 * Opens HomeActivity with the URL as the "url" extra, but only on an exact match with expectedUrl.
 */
final class PlainLinkSpan extends ClickableSpan {
    final String expectedUrl;
    final URLSpan link;
    final MessageListAdapter screen;

    PlainLinkSpan(MessageListAdapter messageListAdapter, String expectedUrl, URLSpan link) {
        this.screen = messageListAdapter;
        this.expectedUrl = expectedUrl;
        this.link = link;
    }

    public final void onClick(View view) {
        if (this.expectedUrl.equals(this.link.getURL())) {
            Intent intent = new Intent(this.screen.context, HomeActivity.class);
            intent.putExtra("url", this.link.getURL());
            this.screen.context.startActivity(intent);
        }
    }

    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.screen.context.getResources().getColor(R.color.solution_link));
        ds.setUnderlineText(false);
    }
}
