/*
 * Downloads the user's layout file in the background when the server reports a newer version,
 * stores that version in preferences, and then merges the downloaded entries into ApplyFragment's
 * static item list on the UI thread. doInBackground sets fragment.loading and runs the download.
 * onPostExecute merges, saves the non-home entries, submits them through fragment.submitRequest
 * and refreshes the pager. It clears loading on every path. A failed download shows a failure
 * toast, and an exception while merging restores the snapshot taken before any change.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.packet.AppDownloadIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;
import lorvilix.usion.util.PlistUtil;
import com.lorvilix.image.ToastUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AppDownloadTask extends AsyncTask {

    final ApplyFragment fragment;
    final AppDownloadIQ downloadIQ;

    AppDownloadTask(ApplyFragment fragment, AppDownloadIQ downloadIQ) {
        super();
        this.fragment = fragment;
        this.downloadIQ = downloadIQ;
    }

    /**
     * Runs off the UI thread and saves to appDir plus lastUser. The version is written only after
     * the download returns without an exception, so a failed download leaves the stored version
     * unchanged.
     */
    private Boolean downloadAndSave() {
        fragment.loading = true;
        String outputFile = UsionApplication.appDir + UsionApplication.lastUser;
        try {
            HttpUtils.downloadFile(downloadIQ.fileMap.get("fileDownloadPath"), outputFile, "");
            // 将版本号存入缓存
            if(fragment.prefs != null) {
                SharedPreferences.Editor editor = fragment.prefs.edit();
                // The key is per user ("version" plus the JID), the same key AppRequestTask
                // compares the server version against.
                editor.putLong("version" + ChatUtils.getUserJid(fragment.context),
                        ApplyFragment.parseTime(downloadIQ.fileMap.get("version")));
                editor.apply();
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadAndSave();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing is safe here because downloadAndSave returns true or false on every path, never
        // null.
        Boolean updated = (Boolean)result;
        // 更新数据
        if(updated) {
            List<Map<String, Object>> backup = null;
            try {
                Activity activity = fragment.activity;
                // Taken before any change to the list, so the catch below can put it back exactly.
                backup = new ArrayList<>(ApplyFragment.items);
                List<Map<String, Object>> newItems = PlistUtil.readConfigs(false);
                // 先去掉首页项
                for (int i = ApplyFragment.items.size() - 1; i >= 0; i--) {
                    if (ApplyFragment.items != null && ApplyFragment.items.get(i) != null && !"1".equals(ApplyFragment.items.get(i).get("FWINTYPE"))) {
                        ApplyFragment.items.remove(i);
                    }
                }
                // 加入新项
                for (int i = 0; i < newItems.size(); i ++) {
                    // toAdd turns false if any current item has the same FGUID. With an empty
                    // items list it stays true and the entry is added; a null new entry is added.
                    boolean toAdd = true;
                    for (int j = 0; j < ApplyFragment.items.size(); j ++) {
                        toAdd = !(ApplyFragment.items.get(j) != null && newItems.get(i) != null
                                && newItems.get(i).get("FGUID").equals(ApplyFragment.items.get(j).get("FGUID"))) && toAdd;
                    }
                    if (toAdd) {
                        ApplyFragment.items.add(newItems.get(i));
                    }
                }
                // 用缓存中的同一项替换
                for (int i = 0; i < ApplyFragment.items.size(); i ++) {
                    for (int j = 0; j < ApplyFragment.cachedItems.size(); j++) {
                        // Each item is replaced by the cached map with the same FGUID. An item
                        // without an FGUID throws here, and the catch then restores the backup.
                        if (ApplyFragment.items.get(i) != null && ApplyFragment.items.get(i).get("FGUID").equals(ApplyFragment.cachedItems.get(j).get("FGUID"))) {
                            ApplyFragment.items.set(i, ApplyFragment.cachedItems.get(j));
                        }
                    }
                }
                // A copy, so home entries can be stripped for saving without touching the live
                // list.
                List<Map<String, Object>> tmpHome = new ArrayList<>();
                for (int i = 0; i < ApplyFragment.items.size(); i++) {
                    tmpHome.add(ApplyFragment.items.get(i));
                }
                for (int i = tmpHome.size() - 1; i >= 0; i--) {
                    if (tmpHome.get(i) != null && "1".equals(tmpHome.get(i).get("FWINTYPE"))) {
                        tmpHome.remove(i);
                    }
                }
                // Only non-home entries are saved, with the same false flag passed to readConfigs
                // above. On success the saved file is sent with a type-1 request; otherwise the
                // list is emptied and a sync-failed toast is shown.
                if (PlistUtil.savePlist(tmpHome, false)) {
                    fragment.submitRequest(1, UsionApplication.appDir + UsionApplication.lastUser, "1", "1");
                } else {
                    ApplyFragment.items.clear();
                    ToastUtil.show(fragment.activity, R.string.apply_layout_sync_failed);
                    if (fragment.loadingDialog != null) {
                        fragment.loadingDialog.dismiss();
                        fragment.loadingDialog = null;
                    }
                }
                fragment.refreshPager();
            } catch (Exception e) {
                e.printStackTrace();
                if (backup != null) {
                    ApplyFragment.items.clear();
                    ApplyFragment.items.addAll(backup);
                }
                ToastUtil.show(fragment.activity, "更新失败...");
            }
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
                fragment.loadingDialog = null;
            }
        } else {
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
                fragment.loadingDialog = null;
            }
            ToastUtil.show(fragment.activity, "更新失败...");
        }
        // Reset on every outcome, pairing with the true set in downloadAndSave.
        fragment.loading = false;
    }
}
