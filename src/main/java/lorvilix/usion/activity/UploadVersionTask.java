/*
 * Background task that uploads the file named after UsionApplication.lastUser, found in
 * UsionApplication.appDir, to the path given by the upload IQ. It then parses the version in the
 * reply with ApplyFragment.parseTime and saves it in fragment.prefs under "version" plus the
 * user's JID.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.provider.FileUploadProvider.FileUploadRevIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadVersionTask extends AsyncTask {

    /**
     * Raw server reply, written on the worker thread and read in onPostExecute.
     */
    String response;

    final ApplyFragment fragment;
    final FileUploadRevIQ uploadIq;

    /**
     * Returns false when there is no IQ, the file is missing, the upload throws IOException, or
     * the reply is not JSON with a "version" string; the version is saved only when the result is
     * true.
     */
    private Boolean uploadFile() {
        if (uploadIq != null) {
            String lastUser = UsionApplication.lastUser;
            String path = UsionApplication.appDir;
            Map fileMap = new HashMap();
            File file = new File(path + lastUser);
            if (!file.exists())
                return false;
            fileMap.put(lastUser, file);
            try {
                response = HttpUtils.uploadFiles(uploadIq.getFileUploadPath(), fileMap, ChatUtils.getCookie(fragment.context));
                SharedPreferences.Editor edit = fragment.prefs.edit();
                try {
                    // A null reply is parsed as an empty string, which fails as JSON and returns
                    // false.
                    JSONObject jObject = new JSONObject(response == null ? "" : response);
                    edit.putLong("version" + ChatUtils.getUserJid(fragment.context), ApplyFragment.parseTime(jObject.getString("version")));
                    edit.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    UploadVersionTask(ApplyFragment applyFragment, FileUploadRevIQ fileUploadRevIQ) {
        fragment = applyFragment;
        uploadIq = fileUploadRevIQ;
    }

    protected final Object doInBackground(Object[] aobj) {
        return uploadFile();
    }

    protected final void onPostExecute(Object result) {
        // The reply is parsed again only when the upload reported success, and a parse error is
        // just logged.
        if ((Boolean) result)
            try {
                JSONObject jObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
