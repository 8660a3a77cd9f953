/*
 * Sends a local file as a chat message in the background through activity.sendMessage(path,
 * msgType, name). Afterwards it refreshes the list and scrolls to the end. The display name is the
 * file name, unless a length is given.
 */
package lorvilix.usion.activity.techFAQ;

import android.os.AsyncTask;

import java.io.File;

final class SendFileTask extends AsyncTask {
    final TechChatActivity activity;
    String path;
    String msgType;
    /**
     * -1 means the file has no length to display.
     */
    int length;

    public SendFileTask(TechChatActivity activity, String path, String msgType) {
        this.length = -1;
        this.activity = activity;
        this.path = path;
        this.msgType = msgType;
    }

    public SendFileTask(TechChatActivity activity, String path, String msgType, int length) {
        this.length = -1;
        this.activity = activity;
        this.path = path;
        this.msgType = msgType;
        // Passing -1 here behaves exactly like the three-argument constructor.
        this.length = length;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        File file = new File(this.path);
        String name = file.getName();
        // 有时长的文件（语音）以时长作为显示内容
        if(this.length != -1) {
            // Example: length 5 makes the display name 5" instead of the file name.
            name = this.length + "\"";
        }

        this.activity.sendMessage(this.path, this.msgType, name);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
        this.activity.chatAdapter.notifyDataSetChanged();
        // A selection equal to the list size is one past the last index, which puts the list at
        // its end.
        this.activity.messageList.setSelection(this.activity.messages.size());
        this.activity.scrollToBottom2();
    }
}
