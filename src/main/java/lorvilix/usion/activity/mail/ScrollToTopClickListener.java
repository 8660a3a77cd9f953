/*
 * On a click, queues a scroll of the activity's scrollView to its top, which a runnable holding
 * this listener performs later.
 */
package lorvilix.usion.activity.mail;

import android.view.View;

final class ScrollToTopClickListener implements View.OnClickListener
{
    final MailDetailActivity activity;
    
    ScrollToTopClickListener(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Posting defers the scroll to the view's UI queue, so it runs after this click callback
        // returns.
        this.activity.scrollView.post(new ScrollToTopRunnable(this));
    }
}
