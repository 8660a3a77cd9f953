/*
 * Sends the chat input as a text message of type Msg.MSG_TYPE[2] on a thread-pool task, or shows a
 * fixed toast when the input is empty.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.entity.Msg;

final class SendMessageClickListener
    implements android.view.View.OnClickListener
{

    final ChatActivity activity;

    SendMessageClickListener(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void onClick(View view)
    {
        String text = activity.inputEdit.getText().toString();
        // Only empty text is refused; text made only of spaces is sent.
        if (text.length() > 0)
        {
            SendChatMessageTask task = new SendChatMessageTask(activity, text, Msg.MSG_TYPE[2]);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            Toast.makeText(activity.context, "\u53D1\u9001\u4FE1\u606F\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_SHORT).show();
        }
        // The input is cleared in both cases; the text was already handed to the task before this
        // line.
        activity.inputEdit.setText("");
    }
}
