/*
 * Wrapping the toast in a Runnable lets it be posted to a thread with a Looper; run shows a short
 * toast using the stored context.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.widget.Toast;

/**
 * 立即显示下载开始提示的Runnable。
 */
final class DownloadStartToast implements Runnable
{
    final Context context;

    DownloadStartToast(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, "开始下载...", Toast.LENGTH_SHORT).show();
    }
}
