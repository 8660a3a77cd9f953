/*
 * Receives the result of a voice recording and sends it to the room. A non-null path starts a
 * SendFileTask with type Msg.MSG_TYPE[0] and the reported length on the shared thread pool; a null
 * path shows a failure toast.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.entity.Msg;

import com.ixretro.record.usion.RecordFinishListener;

final class RecordFinishHandler implements RecordFinishListener {
    private final MultiUserChatActivity activity;
    
    RecordFinishHandler(MultiUserChatActivity multiuserchatactivity)
    {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void onRecordFinished(String filepath, int len) {
        // Logs each finish, including a null path.
        Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + filepath);
        if(filepath != null)
        {
            SendFileTask task = new SendFileTask(
                   activity, filepath,
                   Msg.MSG_TYPE[0], len);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[0]);
        }
        else
            Toast.makeText(activity.context, "发送失败", Toast.LENGTH_SHORT).show();
    }
}
