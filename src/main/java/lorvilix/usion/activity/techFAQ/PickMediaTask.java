/*
 * Compresses the chosen images off the UI thread and hands the resulting paths back to the caller.
 * onPreExecute reads each preview child's tag as a file path on the UI thread and shows a loading
 * dialog that cannot be cancelled. doInBackground compresses those paths at the activity's
 * imageQuality. onPostExecute returns the list as the "paths" extra with RESULT_OK, finishes the
 * activity and dismisses the dialog.
 */
package lorvilix.usion.activity.techFAQ;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.component.LoadingDialog;

import java.util.ArrayList;

final class PickMediaTask extends AsyncTask {
    final TechImageVideoGridActivity activity;
    /**
     * Filled in onPreExecute on the UI thread, then read by doInBackground. It must be set before
     * the background step runs.
     */
    ArrayList<String> paths;

    PickMediaTask(TechImageVideoGridActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return TechImageVideoGridActivity.compressImages(this.paths, this.activity.imageQuality);
    }

    @Override
    protected final void onPostExecute(Object value) {
        ArrayList result = (ArrayList)value;
        super.onPostExecute(result);
        Intent intent = new Intent(this.activity, ChatActivity.class);
        intent.putStringArrayListExtra("paths", result);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        this.activity.loadingDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        int childCount = this.activity.previewContainer.getChildCount();
        // The preview views are read here rather than in doInBackground, because views belong to
        // the UI thread.
        this.paths = new ArrayList<>();

        // 预览控件的 tag 保存着文件路径
        for (int i = 0; i < childCount; i++) {
            View child = this.activity.previewContainer.getChildAt(i);
            // A tag that is not a String throws ClassCastException. A null tag adds a null path.
            String path = (String)child.getTag();
            this.paths.add(path);
        }

        this.activity.loadingDialog = new LoadingDialog(this.activity.context, "正在处理...");
        // The dialog cannot be cancelled, so the user cannot dismiss it while compression is
        // running.
        this.activity.loadingDialog.setCancelable(false);
        this.activity.loadingDialog.show();
    }
}
