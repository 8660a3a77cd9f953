/*
 * Sends the edit box text as a MSG_TYPE[2] message through SendNewMessageTask on the thread pool,
 * or shows a toast when the box is empty.
 */
package lorvilix.usion.activity.techFAQ;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.entity.Msg;

// 发送文本消息按钮的监听器，获取编辑框中的文本并启动发送任务
final class SendMessageClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	SendMessageClickListener(TechChatActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		String text = this.activity.inputEdit.getText().toString();
		// The check is on the raw length, so text made only of spaces passes it.
		if (text.length() > 0) {
			new SendNewMessageTask(this.activity, text, Msg.MSG_TYPE[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			Toast.makeText(this.activity.context, "发送信息不能为空", Toast.LENGTH_SHORT).show();
		}
		// The box is cleared in either case; the text was already copied into the task.
		this.activity.inputEdit.setText("");
	}
}
