/*
 * Rebuilds the activity's message list and mail history from the message database, sorts both by
 * receive time, and finds the history position of the mail named by the intent's mailID extra. The
 * background step replaces that history entry with the current mail. onPostExecute then enables
 * the next and previous buttons from that position and shows the mail.
 */
package lorvilix.usion.activity.mail;

import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.Collections;
import java.util.HashMap;

final class MailListLoadTask extends AsyncTask<Object, Object, Object>
{
    final MailDetailActivity activity;
    
    MailListLoadTask(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        this.activity.msgList.clear();
        // Msg.TYPE[2] selects which receiver's messages are loaded.
        this.activity.msgList.addAll(this.activity.msgDb.getMessagesByReceiver(Msg.TYPE[2]));
        this.activity.mailHistory.clear();
        for (final Msg msg : this.activity.msgList) {
            this.activity.mailHistory.add(MailDetailActivity.parseMsg(this.activity, msg));
        }
        // Both lists are sorted ascending by receive time: the history directly, and the messages
        // through parseMsg.
        Collections.sort(this.activity.mailHistory, new ReceiveTimeComparator(this));
        Collections.sort(this.activity.msgList, new MsgReceiveTimeComparator(this));
        final String stringExtra = this.activity.getIntent().getStringExtra("mailID");
        final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        for (final MailEntity mailEntity : this.activity.mailHistory) {
            // Keys are id strings so the mailID extra, which is a string, can be looked up
            // directly.
            hashMap.put(String.valueOf(mailEntity.getId()), this.activity.mailHistory.indexOf(mailEntity));
        }
        this.activity.position = hashMap.get(stringExtra);
        this.activity.mailHistory.set(this.activity.position, this.activity.currentMail);
        return null;
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        super.onPostExecute((Void)o);
        // After the ascending sort, index 0 is the earliest mail, so next is disabled there and
        // previous is disabled at the last index.
        this.activity.nextButton.setEnabled(this.activity.position != 0);
        this.activity.prevButton.setEnabled(this.activity.position != this.activity.mailHistory.size() - 1);
        this.activity.showMailInfo();
    }
}
