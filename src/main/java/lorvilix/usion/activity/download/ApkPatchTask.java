/*
 * Rebuilds a full apk from the installed package's apk plus a downloaded patch on a background
 * thread, then installs it only if its first signing certificate matches the installed package's.
 * onPreExecute shows a loading dialog. doInBackground returns a status code: 0 when patched, -1
 * when the patch call fails, and -9999 when the installed apk path is empty. onPostExecute
 * dismisses the dialog and branches on that code. All paths come from the owning activity:
 * filePath is the patched output and patchPath is the downloaded patch.
 */
package lorvilix.usion.activity.download;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.cundong.utils.PatchUtils;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ApkFileUtil;

import java.io.File;
import java.util.Iterator;

final class ApkPatchTask extends AsyncTask
{
    final UpdateDownloadActivity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so the task must be started through
     * execute or executeOnExecutor for the dialog to exist.
     */
    LoadingDialog progressDialog;
    
    ApkPatchTask(final UpdateDownloadActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        int n;
        final String apkPath = ApkFileUtil.getApkPath(this.activity.context, "lorvilix.wesion");
        if (!TextUtils.isEmpty(apkPath)) {
            // Only a patch return of 0 counts as success; any other value maps to -1, so
            // onPostExecute deletes the output file.
            if (PatchUtils.patch(apkPath, this.activity.filePath, this.activity.patchPath) == 0) {
                n = 0;
            }
            else {
                n = -1;
            }
        }
        else {
            // the installed apk could not be located
            n = -9999;
        }
        return n;
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        // The switch unboxes this Integer; doInBackground returns only 0, -1 or -9999.
        final Integer n = (Integer)o;
        this.progressDialog.dismiss();
        switch (n) {
            case 0: {
                String s = null;
                // Flag 64 is PackageManager.GET_SIGNATURES. The loop stops at the first package
                // with the hard-coded name and keeps its first signature, so s stays null when
                // that package is not installed.
                final Iterator<PackageInfo> iterator = this.activity.context.getPackageManager().getInstalledPackages(64).iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        final PackageInfo packageInfo = iterator.next();
                        if (packageInfo.packageName.equals("lorvilix.wesion")) {
                            s = packageInfo.signatures[0].toCharsString();
                            break;
                        }
                        continue;
                    }
                    else {
                        break;
                    }
                }
                String newSignature = null;
                final PackageInfo archiveInfo = this.activity.context.getPackageManager().getPackageArchiveInfo(this.activity.filePath, 64);
                if (archiveInfo != null && archiveInfo.signatures != null && archiveInfo.signatures.length > 0) {
                    newSignature = archiveInfo.signatures[0].toCharsString();
                }
                // Installs only when both signatures exist and are equal. A missing installed
                // package or an unreadable archive leaves one side null, which falls through to
                // the failure toast and deletes the output.
                if (!TextUtils.isEmpty(s) && s.equals(newSignature)) {
                    // The patch is deleted only after the rebuilt apk passes the signature check.
                    new File(this.activity.patchPath).delete();
                    ApkFileUtil.install(this.activity.context, this.activity.filePath);
                    break;
                }
                Toast.makeText(this.activity.context, "新apk已合成失败", Toast.LENGTH_LONG).show();
                new File(this.activity.filePath).delete();
                break;
            }
            case -9999: {
                Toast.makeText(this.activity.context, "无法获取apk文件", Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                Toast.makeText(this.activity.context, "新apk已合成失败", Toast.LENGTH_LONG).show();
                new File(this.activity.filePath).delete();
                break;
            }
        }
        super.onPostExecute(o);
    }
    
    @Override
    protected final void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.activity.context, this.activity.getResources().getString(R.string.moving_group));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
