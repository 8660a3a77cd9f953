package lorvilix.usion.activity;

final class MailListRefreshListener implements com.liaoinstan.springview.widget.e {
    
    final MailTaskListActivity activity;
    
    MailListRefreshListener(MailTaskListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void a() {
        this.activity.loadData();
    }
    
    @Override
    public final void b() {}
}
