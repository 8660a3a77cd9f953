/*
 * Receives the end of a voice recording. A non-null path starts SendFileTask with type MSG_TYPE[0]
 * and the recorded length in seconds, and a null path shows a failure toast instead.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.Executor;

import lorvilix.usion.entity.Msg;
import com.ixretro.record.usion.RecordFinishListener;

final class VoiceRecordListener implements RecordFinishListener
{
    final ChatActivity activity;

    VoiceRecordListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRecordFinished(String path, int seconds)
    {
        Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + path);
        if (path != null)
        {
            SendFileTask sendFileTask = new SendFileTask(this.activity, path, Msg.MSG_TYPE[0], seconds);
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            String[] noParams = new String[0];
            // The task runs on THREAD_POOL_EXECUTOR with an empty parameter array, so the path,
            // type and length reach it only through its constructor.
            sendFileTask.executeOnExecutor(executor, noParams);
        }
        else
        {
            Toast.makeText(this.activity, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }
}
