/*
 * Background task that asks the server over XMPP for the full app list and rebuilds the fragment's
 * shared static lists from the reply. doInBackground returns the reply, or null on any failure,
 * and onPostExecute handles it on the main thread. A null reply, a reply with appRemark, or a body
 * that is empty or not valid JSON dismisses the loading dialog and calls fragment.reloadData.
 * Otherwise each JSON entry goes into ApplyFragment.cachedItems, and the qualifying ones are added
 * once per FGUID to ApplyFragment.items.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.entity.MenuData;
import lorvilix.usion.packet.AllApplyDataIQ;
import lorvilix.usion.packet.AppSelectIQ;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.lorvilix.ui.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadAppsTask extends AsyncTask {

    final ApplyFragment fragment;
    /**
     * Task-local busy flag, set in the constructor and cleared on the failure paths; after a
     * successful parse it is still true when it is passed to fragment.updateEmptyState.
     */
    boolean loading;

    /**
     * Runs on the worker thread and sets fragment.loading first, so ReloadClickListener refuses
     * new taps during the fetch; it then sends a GET AppSelectIQ for the request-all namespace
     * through XmppConnection.request with the limit 10000L.
     */
    private IQ requestAllApps() {
        fragment.loading = true;
        AppSelectIQ iq = new AppSelectIQ();
        iq.setNamespace(AppSelectIQ.NameSpace.NAMESPACE_REQUESTALL);
        iq.setType(IQ.Type.GET);
        iq.keyword = "\u5E94\u7528";
        iq.function = "loadAll";
        AllApplyDataIQ result = null;
        try {
            // Every failure (no connection, no reply, an ERROR reply, or a wrong reply type) ends
            // in the catch below, so the method returns null instead of throwing.
            if (XmppConnection.getConnection().isConnected()) {
                result = (AllApplyDataIQ) XmppConnection.request(XmppConnection.getConnection(), iq, 10000L);
                if (result == null)
                    throw new XMPPException(fragment.getResources().getString(R.string.server_no_response));
                if (result.getType() == IQ.Type.ERROR) {
                    // The handler message is posted from the worker thread, before the exception
                    // is thrown.
                    fragment.handler.sendEmptyMessage(2);
                    throw new XMPPException(result.getError());
                }
            } else {
                throw new IllegalStateException(fragment.getResources().getString(R.string.connection_not_established));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    LoadAppsTask(ApplyFragment applyFragment) {
        loading = true;
        fragment = applyFragment;
    }

    protected final Object doInBackground(Object[] aobj) {
        return requestAllApps();
    }

    protected final void onPostExecute(Object obj) {
        IQ iq = (IQ) obj;
        AllApplyDataIQ applyDataIq = (AllApplyDataIQ) iq;
        // Null means the request failed, so both flags are cleared before the dialog is closed and
        // the data reloaded.
        if (applyDataIq == null) {
            loading = false;
            fragment.loading = false;
            if (fragment.loadingDialog != null &&
                    fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
                fragment.loadingDialog = null;
            }
            ToastUtil.show(fragment.activity, "\u83B7\u53D6\u6570\u636E\u5931\u8D25");
            fragment.reloadData();
            fragment.registerLoginReceiver();
        } else {
            // Both static lists are emptied, or created on first use, so each reply replaces the
            // previous data instead of adding to it.
            if (ApplyFragment.cachedItems != null) {
                ApplyFragment.cachedItems.clear();
            } else {
                ApplyFragment.cachedItems = new ArrayList();
            }
            if (ApplyFragment.items != null) {
                ApplyFragment.items.clear();
            } else {
                ApplyFragment.items = new ArrayList();
            }
            // A non-empty appRemark means no items are read; category "504" reloads quietly, and
            // any other category shows a dialog that quotes appRemark.
            if (applyDataIq.appRemark != null && applyDataIq.appRemark.length() > 0) {
                if (applyDataIq.appCategory != null && applyDataIq.appCategory.length() > 0 && applyDataIq.appCategory.equals("504")) {
                    loading = false;
                    fragment.loading = false;
                    fragment.reloadData();
                    fragment.registerLoginReceiver();
                    if (fragment.loadingDialog != null) {
                        fragment.loadingDialog.dismiss();
                        fragment.loadingDialog = null;
                    }
                } else {
                    loading = false;
                    fragment.reloadData();
                    if (fragment.loadingDialog != null) {
                        fragment.loadingDialog.dismiss();
                        fragment.loadingDialog = null;
                    }
                    DialogUtil.show(fragment.context, (new StringBuilder("\u51FA\u73B0\uFF1A")).append(applyDataIq.appRemark).append("\u9519\u8BEF\uFF0C\u8BF7\u8054\u7CFB\u7BA1\u7406\u5458!").toString());
                    fragment.loading = false;
                }
            } else {
                String childElementXML = applyDataIq.getChildElementXML();
                // The raw body is stored under key "te" in the private preferences file "test"
                // before it is parsed, even if it is empty or invalid.
                SharedPreferences.Editor edit = fragment.activity.getSharedPreferences("test", Context.MODE_PRIVATE).edit();
                edit.putString("te", childElementXML);
                edit.apply();
                if (childElementXML != null && childElementXML.length() > 0) {
                    try {
                        // Despite its name, childElementXML is parsed as a JSON array of objects;
                        // a missing required key makes getString throw, which aborts the whole
                        // loop into the catch, and entries already in cachedItems stay there while
                        // items is cleared.
                        JSONArray jSONArray = new JSONArray(childElementXML);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            new MenuData();
                            Map map = new HashMap();
                            map.put("FPARENTGUID", jSONObject.getString("FPARENTGUID"));
                            map.put("FWINTYPE", jSONObject.getString("FWINTYPE"));
                            map.put("FFUNCFILENAME", jSONObject.getString("FFUNCFILENAME"));
                            map.put("FFUNCDESC", jSONObject.getString("FFUNCDESC"));
                            map.put("FICO1", jSONObject.getString("FICO1"));
                            map.put("FICO", jSONObject.getString("FICO"));
                            map.put("FGUID", jSONObject.getString("FGUID"));
                            // FDESC is optional: a missing key or any other exception falls back
                            // to an empty string, so only the other seven keys are required.
                            try {
                                if (jSONObject.getString("FDESC") != null) {
                                    map.put("FDESC", jSONObject.getString("FDESC"));
                                } else {
                                    map.put("FDESC", "");
                                }
                            } catch (Exception e) {
                                map.put("FDESC", "");
                            }
                            ApplyFragment.cachedItems.add(map);
                        }

                        // Only entries with FWINTYPE "1" and an FPARENTGUID other than "-1" become
                        // visible items; the rest stay only in cachedItems.
                        for (int j = 0; j < ApplyFragment.cachedItems.size(); j++) {
                            if ("1".equals(((Map)ApplyFragment.cachedItems.get(j)).get("FWINTYPE"))) {
                                if (!"-1".equals(((Map)ApplyFragment.cachedItems.get(j)).get("FPARENTGUID"))) {

                                    // skip entries whose FGUID is already listed
                                    boolean listed = false;
                                    // Linear scan for each entry: the first entry with a given
                                    // FGUID is kept and later duplicates are dropped.
                                    for (int k = 0; k < ApplyFragment.items.size(); k++) {
                                        if (((Map)ApplyFragment.cachedItems.get(j)).get("FGUID").equals(((Map)ApplyFragment.items.get(k)).get("FGUID")))
                                            listed = true;
                                    }

                                    if (!listed)
                                        ApplyFragment.items.add((Map)ApplyFragment.cachedItems.get(j));
                                }


                            }
                        }
                    } catch (JSONException e) {
                        loading = false;
                        if (fragment.loadingDialog != null) {
                            fragment.loadingDialog.dismiss();
                            fragment.loadingDialog = null;
                        }
                        ApplyFragment.items.clear();
                        ToastUtil.show(fragment.activity, "\u6570\u636E\u52A0\u8F7D\u5931\u8D25\uFF0C\u53EF\u80FD\u662F\u670D\u52A1\u5668\u6B63\u5728\u5347\u7EA7\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01");
                        fragment.reloadData();
                        e.printStackTrace();
                    }
                } else {
                    loading = false;
                    if (fragment.loadingDialog != null) {
                        fragment.loadingDialog.dismiss();
                        fragment.loadingDialog = null;
                    }
                    ApplyFragment.items.clear();
                    ToastUtil.show(fragment.activity, "\u6570\u636E\u52A0\u8F7D\u5931\u8D25\uFF0C\u53EF\u80FD\u662F\u670D\u52A1\u5668\u6B63\u5728\u5347\u7EA7\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01");
                    fragment.reloadData();
                }
                // Checks the body again: a non-empty one sends submitRequest(2, null, null, null),
                // and an empty one closes the dialog, shows a toast and reloads.
                if (iq.getChildElementXML() != null && iq.getChildElementXML().length() > 0) {
                    ApplyFragment.items.size();
                    fragment.submitRequest(2, null, null, null);
                } else {
                    loading = false;
                    if (fragment.loadingDialog != null) {
                        fragment.loadingDialog.dismiss();
                        fragment.loadingDialog = null;
                    }
                    ToastUtil.show(fragment.activity, "\u83B7\u53D6\u6570\u636E\u5931\u8D25");
                    fragment.reloadData();
                }
                // Runs for every reply without appRemark and passes the task's own loading flag.
                fragment.updateEmptyState(loading);
                fragment.loading = false;
                super.onPostExecute(iq);
            }
        }
    }
}
