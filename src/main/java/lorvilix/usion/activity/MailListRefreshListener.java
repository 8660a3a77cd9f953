/*
 * Connects SpringView's pull gestures to MailTaskListActivity. A refresh calls loadData, while
 * load-more is left empty and does nothing.
 */
package lorvilix.usion.activity;

final class MailListRefreshListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener {
    
    final MailTaskListActivity activity;
    
    MailListRefreshListener(MailTaskListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRefresh() {
        this.activity.loadData();
    }
    
    @Override
    public final void onLoadmore() {}
}
