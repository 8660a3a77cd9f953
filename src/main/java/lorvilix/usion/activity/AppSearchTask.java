/*
 * Runs an application search over XMPP off the UI thread and fills the result list of
 * AppSearchActivity from the reply. doInBackground sends a GET AppSelectIQ whose keyword matches
 * FFUNCDESC against the query wrapped in % signs, and waits up to ten seconds; every failure on
 * the way becomes a null result. onPostExecute then runs on the UI thread, parses the reply's
 * child element as a JSON array into activity.results, and shows either the list or the empty
 * view, hiding the progress bar on each path.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.entity.MenuData;
import lorvilix.usion.packet.AllApplyDataIQ;
import lorvilix.usion.packet.AppSelectIQ;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.HashMap;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppSearchTask extends AsyncTask
{
    final AppSearchActivity activity;
    final String query;

    AppSearchTask(final AppSearchActivity appSearchActivity, final String query) {
        this.activity = appSearchActivity;
        this.query = query;
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        return this.requestSearch();
    }

    /**
     * Builds the search request and blocks until the reply arrives or the wait fails. Example: a
     * query of mail gives the keyword {"FFUNCDESC":{"type":"string","value":"%mail%"}}, and
     * JSONObject.quote escapes any quote or backslash typed by the user.
     */
    private IQ requestSearch() {
        final AppSelectIQ appSelectIQ = new AppSelectIQ();
        appSelectIQ.setNamespace(AppSelectIQ.NameSpace.NAMESPACE_REQUESTALL);
        appSelectIQ.setType(IQ.Type.GET);
        appSelectIQ.function = "search";
        // 关键字经 JSON 转义后再拼入查询条件
        appSelectIQ.keyword = "{\"FFUNCDESC\":{\"type\":\"string\",\"value\":" + JSONObject.quote("%" + this.query + "%") + "}}";

        AllApplyDataIQ allApplyDataIQ;
        try {
            // A dropped connection, a null reply and an ERROR reply each throw here, and the catch
            // below turns all three into a null return.
            if (!XmppConnection.getConnection().isConnected()) {
                throw new IllegalStateException(this.activity.getResources().getString(R.string.Disconnected));
            }

            // Waits at most 10000 ms; the cast expects the server to answer with an
            // AllApplyDataIQ.
            allApplyDataIQ = (AllApplyDataIQ) XmppConnection.request(XmppConnection.getConnection(), appSelectIQ, 10000L);

            if (allApplyDataIQ == null) {
                throw new XMPPException(this.activity.getResources().getString(R.string.nullServiceName));
            }

            if (allApplyDataIQ.getType() == IQ.Type.ERROR) {
                throw new XMPPException(allApplyDataIQ.getError());
            }
        } catch (final Exception ex) {
            allApplyDataIQ = null;
        }
        return allApplyDataIQ;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final AllApplyDataIQ allApplyDataIQ = (AllApplyDataIQ) (IQ) o;
        // A null result or an empty child element both end with the progress bar hidden and the
        // empty view shown.
        if (allApplyDataIQ == null) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            final String childElementXML = allApplyDataIQ.getChildElementXML();
            if (childElementXML == null || childElementXML.length() <= 0) {
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                try {
                    final JSONArray jsonArray = new JSONArray(childElementXML);
                    // Old hits are cleared before refilling; if parsing fails partway, the rows
                    // added so far stay in the list.
                    this.activity.results.clear();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject object = jsonArray.getJSONObject(i);
                        final MenuData menuData = new MenuData();
                        final HashMap hashMap = new HashMap();

                        // Each of these getString calls throws JSONException when its key is
                        // missing, which abandons the whole loop and lands in the outer catch.
                        hashMap.put("FPARENTGUID", object.getString("FPARENTGUID"));
                        hashMap.put("FWINTYPE", object.getString("FWINTYPE"));
                        hashMap.put("FFUNCFILENAME", object.getString("FFUNCFILENAME"));
                        hashMap.put("FFUNCDESC", object.getString("FFUNCDESC"));
                        hashMap.put("FICO1", object.getString("FICO1"));
                        hashMap.put("FICO", object.getString("FICO"));
                        hashMap.put("FGUID", object.getString("FGUID"));

                        menuData.setfFuncDesc(object.getString("FFUNCDESC"));
                        menuData.setfFuncFileName(object.getString("FFUNCFILENAME"));
                        menuData.setfGuid(object.getString("FGUID"));
                        menuData.setfIco(object.getString("FICO"));
                        menuData.setfIco1(object.getString("FICO1"));
                        menuData.setfParentGuid(object.getString("FPARENTGUID"));
                        menuData.setfWinType(object.getString("FWINTYPE"));

                        // FDESC is optional: getString throws when it is absent, and the catch
                        // stores an empty string instead.
                        try {
                            if (object.getString("FDESC") != null) {
                                hashMap.put("FDESC", object.getString("FDESC"));
                                menuData.setfDesc(object.getString("FDESC"));
                            } else {
                                hashMap.put("FDESC", "");
                                menuData.setfDesc("");
                            }
                        } catch (final Exception ex) {
                            hashMap.put("FDESC", "");
                            menuData.setfDesc("");
                        }
                        // Rows whose FPARENTGUID is exactly "-1" are parsed but not added to the
                        // results.
                        if (!"-1".equals(object.getString("FPARENTGUID"))) {
                            this.activity.results.add(hashMap);
                        }
                    }
                    // Selection marks are applied after the full list is built and before the
                    // adapter reads it.
                    this.activity.markSelectedItems();
                    this.activity.resultList.setAdapter(new AppSearchAdapter(this.activity));
                    this.activity.progressBar.setVisibility(View.GONE);
                } catch (final JSONException ex2) {
                    // On malformed JSON a fresh adapter is still set over any partial rows, and
                    // the empty view is shown as well.
                    this.activity.resultList.setAdapter(new AppSearchAdapter(this.activity));
                    this.activity.progressBar.setVisibility(View.GONE);
                    this.activity.emptyView.setVisibility(View.VISIBLE);
                    ex2.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
