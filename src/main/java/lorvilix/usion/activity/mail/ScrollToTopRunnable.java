/*
 * Runs the deferred scroll, reaching the scroll view through the listener's activity.
 */
package lorvilix.usion.activity.mail;

final class ScrollToTopRunnable implements Runnable
{
    final ScrollToTopClickListener host;
    
    ScrollToTopRunnable(final ScrollToTopClickListener host) {
        super();
        this.host = host;
    }
    
    @Override
    public final void run() {
        // 33 equals View.FOCUS_UP, so fullScroll jumps to the content's top.
        this.host.activity.scrollView.fullScroll(33);
    }
}
