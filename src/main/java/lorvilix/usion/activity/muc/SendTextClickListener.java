/*
 * Sends the typed text to the room as a Msg.MSG_TYPE[2] message through a SendMessageTask on the
 * shared thread pool, or shows a toast when the input is empty. The input is cleared either way.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.entity.Msg;

final class SendTextClickListener implements View.OnClickListener {
    private final MultiUserChatActivity activity;
    
    SendTextClickListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void onClick(View view) {
        String s = activity.inputEdit.getText().toString();
        // The length is checked untrimmed, so text made only of spaces is still sent.
        if(s.length() > 0)
        {
            SendMessageTask task = new SendMessageTask(
                    activity, s, 
                    Msg.MSG_TYPE[2]);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        }
        else
            Toast.makeText(activity.context, "发送信息不能为空", Toast.LENGTH_SHORT).show();
        activity.inputEdit.setText("");
    }
}
