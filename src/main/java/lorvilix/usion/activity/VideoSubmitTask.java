/*
 * Finishes ImageVideoGridActivity. It shows a loading dialog that cannot be cancelled and gathers
 * paths from the tags of bottomBar's children on the UI thread. It compresses them in the
 * background at the activity's quality, then returns them as "paths" with RESULT_OK and finishes
 * the activity.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.component.LoadingDialog;

import java.util.ArrayList;

final class VideoSubmitTask extends AsyncTask<Object, Object, Object> {
    private ArrayList<String> paths;
    final ImageVideoGridActivity activity;

    private VideoSubmitTask(ImageVideoGridActivity activity) {
        this.activity = activity;
    }

    VideoSubmitTask(ImageVideoGridActivity activity, byte ignored) {
        this(activity);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.loadingView = new LoadingDialog(this.activity.context, "正在处理...");
        this.activity.loadingView.setCancelable(false);
        this.activity.loadingView.show();
        int total = this.activity.bottomBar.getChildCount();
        this.paths = new ArrayList();
        // The tags are read before the background step because views are touched only on the UI
        // thread; the list keeps the bar's child order.
        for (int i = 0; i < total; i++) {
            this.paths.add((String) this.activity.bottomBar.getChildAt(i).getTag());
        }
    }

    protected final Object doInBackground(Object... params) {
        return ImageVideoGridActivity.compressImages(this.paths, this.activity.quality);
    }

    protected final void onPostExecute(Object obj) {
        ArrayList<String> paths = (ArrayList<String>) obj;
        super.onPostExecute(paths);
        Intent data = new Intent(this.activity, ChatActivity.class);
        data.putStringArrayListExtra("paths", paths);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
        this.activity.loadingView.dismiss();
    }
}
