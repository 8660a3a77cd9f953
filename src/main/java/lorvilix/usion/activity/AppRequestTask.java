/*
 * Sends one XMPP check request in the background and acts on the reply on the UI thread. Type 1
 * asks about uploading the named file and hands the reply to ApplyFragment.startUploadResultTask.
 * Type 2 asks for the server's layout file info and compares its version with the per-user version
 * in preferences. A newer server version starts the download task, an equal one rebuilds the item
 * list from the local configs and the cache, and an older one saves and uploads the local layout.
 * A send failure, timeout or error reply yields null, which for type 2 reloads the data and shows
 * a toast.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.packet.AppDownloadIQ;
import lorvilix.usion.packet.AppSendCheckIQ;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.PlistUtil;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

final class AppRequestTask extends AsyncTask {

    final ApplyFragment fragment;
    final int requestType;
    final String fileName;
    final String fileDesc;
    final String filePath;

    AppRequestTask(ApplyFragment fragment, int requestType, String fileName, String fileDesc, String filePath) {
        super();
        this.fragment = fragment;
        this.requestType = requestType;
        this.fileName = fileName;
        this.fileDesc = fileDesc;
        this.filePath = filePath;
    }

    /**
     * Sets fragment.loading, which onPostExecute clears. Any other requestType sends the request
     * with no namespace set.
     */
    private IQ sendCheckRequest() {
        fragment.loading = true;
        AppSendCheckIQ request = new AppSendCheckIQ();
        request.setType(IQ.Type.GET);
        switch (requestType) {
            case 1:
                request.fileName = fileName;
                // The constructor's fileDesc and filePath fill the IQ's fileType and uploadType
                // fields.
                request.fileType = fileDesc;
                request.uploadType = filePath;
                request.setNamespace(AppSendCheckIQ.NameSpace.NAMESPACE_UPLOAD);
                break;
            case 2:
                request.setNamespace(AppSendCheckIQ.NameSpace.NAMESPACE_DOWNLOAD);
                break;
            default:
                break;
        }
        try {
            // A closed connection throws, and the catch below turns that into a null result.
            if (!XmppConnection.getConnection().isConnected())
                throw new IllegalStateException(fragment.getResources().getString(R.string.connection_not_established));
            // The collector is registered before sending, so a fast reply cannot arrive before
            // something is listening for its ID.
            // Waits at most 10000 ms; null means no reply came in that time.
            IQ pong = (IQ) XmppConnection.request(XmppConnection.getConnection(), request, 10000);
            // No reply gives null whether or not the throw happens, since pong is already null. An
            // ERROR reply also posts message 2 to the fragment's handler before the method returns
            // null.
            if (pong == null) {
                if (fragment.isAdded())
                    throw new XMPPException(fragment.getResources().getString(R.string.server_no_response));
            } else if (pong.getType() == IQ.Type.ERROR) {
                fragment.handler.sendEmptyMessage(2);
                throw new XMPPException(pong.getError());
            }
            return pong;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendCheckRequest();
    }

    @Override
    protected final void onPostExecute(Object result) {
        IQ iq = (IQ)result;
        switch (requestType) {
            case 1:
                // A failed request arrives here as null and is passed on unchanged.
                FileUploadProvider.FileUploadRevIQ uploadRevIQ =  (FileUploadProvider.FileUploadRevIQ)iq;
                ApplyFragment.startUploadResultTask(fragment, uploadRevIQ);
                break;
            case 2:
                // 下载结果
                AppDownloadIQ downloadIQ = (AppDownloadIQ)iq;
                if(downloadIQ == null) {
                    fragment.reloadData();
                    if (fragment.loadingDialog != null) {
                        fragment.loadingDialog.dismiss();
                        fragment.loadingDialog = null;
                    }
                    ToastUtil.show(fragment.context, "加载失败,请检查网络连接!");
                } else if(downloadIQ.fileMap != null) {
                    // Only the exact string "true" counts as success. A missing or different value
                    // shows the server-error toast and reloads.
                    if (downloadIQ.fileMap.get("result") != null && "true".equals(downloadIQ.fileMap.get("result"))) {
                        // 服务器正常
                        if(ApplyFragment.parseTime(downloadIQ.fileMap.get("version")) > fragment.prefs.getLong("version" + ChatUtils.getUserJid(fragment.context), 0)) {
                            // 有新版本,下载
                            if(downloadIQ.fileMap.get("fileDownloadPath") != null){
                                // 检测文件是否存在
                                File fa = new File(UsionApplication.appDir);
                                // Creates the directory and an empty target file at appDir plus
                                // lastUser, the same path AppDownloadTask downloads to.
                                if(!fa.exists()) fa.mkdirs();
                                fa = new File(UsionApplication.appDir + UsionApplication.lastUser);
                                if(!fa.exists())
                                    try {
                                        fa.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                ApplyFragment.startDownloadTask(fragment, downloadIQ);
                            }
                        } else if(ApplyFragment.parseTime(downloadIQ.fileMap.get("version")) == fragment.prefs.getLong("version" + ChatUtils.getUserJid(fragment.context), 0)) {
                            // 没有新版本
                            boolean rebuilt = false;
                            try {
                                Activity activity = fragment.activity;
                                List<Map<String, Object>> newItems = PlistUtil.readConfigs(false);
                                // Rebuilds items in config order, appending each entry's cached
                                // counterpart by FGUID. Null config entries become null slots, and
                                // an entry with no cached match adds nothing. Entries are appended
                                // to whatever items already holds.
                                for (int i = 0; i < newItems.size(); i ++) {
                                    if (newItems.get(i) == null) {
                                        ApplyFragment.items.add(null);
                                    } else {
                                        for (int j = 0; j < ApplyFragment.cachedItems.size(); j++) {
                                            if (newItems.get(i).get("FGUID").equals(ApplyFragment.cachedItems.get(j).get("FGUID"))) {
                                                ApplyFragment.items.add(ApplyFragment.cachedItems.get(j));
                                            }
                                        }
                                    }
                                }
                                // Set only when the whole rebuild finishes, so a partial list left
                                // by an exception is not saved.
                                rebuilt = true;
                                fragment.refreshPager();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(rebuilt && ApplyFragment.items != null && ApplyFragment.items.size() > 0) PlistUtil.savePlist(ApplyFragment.items, true);
                            if (fragment.loadingDialog != null) {
                                fragment.loadingDialog.dismiss();
                                fragment.loadingDialog = null;
                            }
                        } else {
                            // 如果应用程序是更新的则需要上传
                            List<Map<String, Object>> tmpHome = new ArrayList<>();
                            // The server version is older than the local one. The layout without
                            // home entries (FWINTYPE "1") is saved and sent back with a type-1
                            // request, and then the full list is saved with the true flag.
                            for(int i = 0; i < ApplyFragment.items.size(); i++) {
                                tmpHome.add(ApplyFragment.items.get(i));
                            }
                            // Removing backwards keeps the indices of entries not yet visited
                            // stable.
                            for (int i = tmpHome.size() - 1; i >= 0; i--) {
                                if(tmpHome.get(i) != null && "1".equals(tmpHome.get(i).get("FWINTYPE"))) {
                                    tmpHome.remove(i);
                                }
                            }
                            if(PlistUtil.savePlist(tmpHome, false)){
                                fragment.submitRequest(1, UsionApplication.appDir + UsionApplication.lastUser, "1", "1");
                            } else {
                                ToastUtil.show(fragment.activity, R.string.apply_layout_sync_failed);
                            }
                            fragment.refreshPager();
                            if(ApplyFragment.items != null && ApplyFragment.items.size() > 0) PlistUtil.savePlist(ApplyFragment.items, true);
                            if (fragment.loadingDialog != null) {
                                fragment.loadingDialog.dismiss();
                                fragment.loadingDialog = null;
                            }
                        }
                    } else {
                        if (fragment.loadingDialog != null) {
                            fragment.loadingDialog.dismiss();
                            fragment.loadingDialog = null;
                        }
                        ToastUtil.show(fragment.context, "加载失败,服务器返回错误信息!");
                        fragment.reloadData();
                    }
                } else {
                    if (fragment.loadingDialog != null) {
                        fragment.loadingDialog.dismiss();
                        fragment.loadingDialog = null;
                    }
                    ToastUtil.show(fragment.context, "加载失败,请检查网络连接!");
                    fragment.reloadData();
                }
                break;
            default:
                break;
        }
        // Cleared for every request type and outcome, pairing with the flag set in
        // sendCheckRequest.
        fragment.loading = false;
        super.onPostExecute(iq);
    }
}
