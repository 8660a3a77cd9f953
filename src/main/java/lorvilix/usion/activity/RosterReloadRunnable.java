package lorvilix.usion.activity;

import android.widget.Toast;

import lorvilix.usion.xmppmanager.XmppConnection;

final class RosterReloadRunnable implements Runnable {
    final RefreshListener listener;

    RosterReloadRunnable(RefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    @Override
    public final void run() {
        // The roster is cleared, then reloaded. Any exception calls springView.onFinishFreshAndLoad()
        // and shows a short failure toast.
        try {
            XmppConnection.getConnection().getRoster().clear();
            XmppConnection.getConnection().getRoster().reload();
        } catch (Exception e) {
            this.listener.fragment.springView.onFinishFreshAndLoad();
            Toast.makeText(this.listener.fragment.hostActivity, "刷新失败", Toast.LENGTH_SHORT).show();
        }
    }
}
