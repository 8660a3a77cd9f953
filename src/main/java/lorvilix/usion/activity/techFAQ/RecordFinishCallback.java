/*
 * When a voice recording ends, sends the file at the given path as a MSG_TYPE[0] message with its
 * duration on the thread pool. A null path sends nothing and shows a failure toast.
 */
package lorvilix.usion.activity.techFAQ;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.entity.Msg;

import com.ixretro.record.usion.RecordFinishListener;

// 录音结束后的监听器，用于发送生成的语音文件消息
final class RecordFinishCallback implements RecordFinishListener {
	final TechChatActivity activity;

	RecordFinishCallback(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRecordFinished(String path, int duration) {
		Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + path);
		if (path != null) {
			new SendFileTask(this.activity, path, Msg.MSG_TYPE[0], duration)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			Toast.makeText(this.activity, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
