/*
 * Shortens a task URL in the background, then opens ChatActivity with the task title and the short
 * URL joined by a comma for the given user. A null or empty result shows a network toast instead,
 * and both paths dismiss the activity's loading indicator.
 */
package lorvilix.usion.activity.task;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.image.ToastUtil;

final class ShortUrlTask extends AsyncTask {

    final TaskCenterListActivity activity;
    final String url;
    final int position;
    final String userName;

    ShortUrlTask(final TaskCenterListActivity activity, final String url, final int position, final String userName) {
        super();
        this.activity = activity;
        this.url = url;
        this.position = position;
        this.userName = userName;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return HttpUtils.shortenUrl(url);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (result == null || ((String) result).length() <= 0) {
            ToastUtil.show(activity, "获取短网址失败，请检查网络");

            activity.dismissLoading();
        } else {
            Intent intent = new Intent(activity, ChatActivity.class);

            String shortUrl = (String) result;

            String ugre = activity.unreadTasks.get(position).getTitle() + ","
                    + shortUrl;
            // A null or empty receiverName falls back to userName, so nick is filled whenever
            // userName is.
            if (activity.receiverName == null
                    || activity.receiverName.length() <= 0) {
                activity.receiverName = userName;

            }

            intent.putExtra("name", userName);

            intent.putExtra("nick", activity.receiverName);
            intent.putExtra("user", ChatUtils.toUserJid(userName));
            intent.putExtra("task_ugre", ugre);
            activity.startActivity(intent);
            activity.dismissLoading();
        }

        super.onPostExecute(result);
    }
}
