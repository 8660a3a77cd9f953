/*
 * Sends a file or voice clip in the background through ChatActivity.sendFile and then redraws the
 * list and scrolls to the bottom on the UI thread.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import java.io.File;

final class SendFileTask extends AsyncTask {
    final ChatActivity chatActivity;
    String filePath;
    String type;
    int duration;

    public SendFileTask(ChatActivity activity, String path, String fileType) {
        // A duration of -1 means none was given, so the display name falls back to the file's
        // name.
        duration = -1;
        chatActivity = activity;
        filePath = path;
        type = fileType;
    }

    public SendFileTask(ChatActivity activity, String path, String fileType,  int seconds) {
        super();
        duration = -1;
        chatActivity = activity;
        filePath = path;
        type = fileType;
        duration = seconds;
    }

    protected final Object doInBackground(Object params[])
    {
        String path = filePath;
        String fileType = type;
        File file = new File(path);
        // without a duration the file name is shown, otherwise the length in seconds
        String name;
        if(duration == -1)
            name = file.getName();
        else
            name = duration + "\"";
        ChatActivity.sendFile(chatActivity, path, fileType, name);
        // The null result is passed to onPostExecute, where casting it to Boolean still works.
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Boolean)obj);
        chatActivity.messageAdapter.notifyDataSetChanged();
        // The list scrolls at once and again after a delay, so it still ends at the bottom if rows
        // are laid out later.
        chatActivity.messageList.setSelection(chatActivity.messages.size());
        chatActivity.scrollToBottomDelayed();
    }
}
