/*
 * Fetches the application menu over XMPP and sorts it into the activity's lists. doInBackground
 * builds an AppSelectIQ for the current mode and sends it on the shared connection with a 10
 * second timeout. It returns the reply, or null for any failure. onPostExecute runs on the UI
 * thread. In mode 3 it parses the reply's child XML text as a JSON array, splits the entries into
 * groups and apps, links each app to its group, and installs an AppItemAdapter for the first
 * group. Failures in mode 3 close the loading dialog and finish the activity with RESULT_CANCELED
 * and the isChanged flag. The constructor shown sets mode 3.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.AppItemAdapter;
import lorvilix.usion.entity.MenuData;
import lorvilix.usion.entity.MenuData.ItemData;
import lorvilix.usion.packet.AllApplyDataIQ;
import lorvilix.usion.packet.AppSelectIQ;
import lorvilix.usion.util.ChatUtils;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadMenuTask extends AsyncTask {

	final AppSelectActivity activity;

	/**
	 * 请求模式：1 获取更新的菜单 2 查询请求 3 请求全部的菜单内容
	 */
	final int mode;

	/**
	 * 此参数仅在模式2中使用，代表请求数据的项在列表中的位置
	 */
	final int index;

	/**
	 * Fixes the task to mode 3. index is left at 0 because only mode 2 reads it.
	 */
	LoadMenuTask(AppSelectActivity activity) {
		this.activity = activity;
		mode = 3;
		index = 0;
	}

	/**
	 * Builds the request for the current mode, sends it synchronously and returns the reply. A
	 * missing reply, an ERROR reply or any exception is printed and turned into null, so callers
	 * have a single failure value to check.
	 */
	private IQ sendRequest() {

		AllApplyDataIQ result = null;
		AppSelectIQ request = null;

		// 获取应用菜单
		request = new AppSelectIQ();
		switch (mode) {
		case 1:
			// Mode 1 reads the stored menu update time from preferences named by the user's JID.
			// It defaults to an empty string when nothing is stored.
			SharedPreferences preferences = activity
					.getSharedPreferences(ChatUtils.getUserJid(activity),
							Context.MODE_PRIVATE);
			request.setNamespace(AppSelectIQ.NameSpace.NAMESPACE_GETMENU);
			request.setFrom(ChatUtils.getUserJid(activity));
			request.setPacketID(AppSelectIQ.PocketId.POCKETID_GETMENU
					.getString());
			request.setType(IQ.Type.GET);
			request.updateDatetime = preferences.getString(
					activity.menuUpdateTimeKey, "");
			break;
		case 2:
			request.setNamespace(AppSelectIQ.NameSpace.NAMESPACE_REQUESTQUERY);
			request.setFrom(ChatUtils.getUserJid(activity));
			request.setPacketID(AppSelectIQ.PocketId.POCKETID_REQUESTQUERY
					.getString());
			request.setType(IQ.Type.GET);
			// Mode 2 takes the run code of the item at index from itemAdapter, so that adapter
			// must already be set.
			request.runCode = activity.itemAdapter.getItemData(index).runCode;
			break;
		case 3:
			// Unlike modes 1 and 2, mode 3 sets no sender and no packet id.
			request.setNamespace(AppSelectIQ.NameSpace.NAMESPACE_REQUESTALL);
			request.setType(IQ.Type.GET);
			request.keyword = "应用";
			request.function = "loadAll";
		}

		try {
			// A disconnected connection throws IllegalStateException, which the catch below
			// handles like every other failure.
			if (XmppConnection.getConnection().isConnected()) {
				// The cast expects an AllApplyDataIQ. Any other reply type throws
				// ClassCastException, is caught, and the method returns null.
				result = (AllApplyDataIQ) XmppConnection.request(XmppConnection.getConnection(), request, 10000);
				if (result == null) {
					throw new XMPPException(activity.getResources().getString(
							R.string.xmpp_nopacket_result));
				} else if (result.getType() == IQ.Type.ERROR) {
					throw new XMPPException(result.getError());
				}
			} else {
				throw new IllegalStateException(activity.getResources()
						.getString(R.string.xmpp_exception));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Runs on the worker thread. The returned IQ, or null, is handed to onPostExecute.
		return sendRequest();
	}

	@Override
	protected final void onPreExecute() {

	}

	@Override
	protected final void onPostExecute(Object object) {
		IQ result = (IQ) object;
		cancel(false);

		if (mode == 3) {
			AllApplyDataIQ menuResult = (AllApplyDataIQ) result;
			// A null result means a send failure, a timeout or an error reply. The user sees a
			// toast, and the activity closes as cancelled while passing back isChanged.
			if (menuResult == null) {
				activity.loadingDialog.dismiss();
				ToastUtil.show(activity, "网络连接出现问题，请检查");
				Intent intent = activity.getIntent();
				intent.putExtra("isChanged", AppSelectActivity.isChanged);
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();
				return;
			}
			// 服务器返回的菜单字符串
			String resultData = menuResult.getChildElementXML();

			try {
				if (resultData != null) { // 服务器返回有效数据
					JSONArray allData = new JSONArray(resultData);
					// Both lists are cleared before refilling, so a repeated load does not
					// duplicate entries.
					activity.appList.clear();
					activity.menuList.clear();

					for (int i = 0; i < allData.length(); i++) {

						JSONObject jsonObj = allData.getJSONObject(i);

						// menuItem 具体数据列表
						MenuData menuItem = new MenuData();

						// Each entry is kept twice: as a map for appList and as a MenuData for
						// menuList. getString throws JSONException if any of these seven keys is
						// missing, which aborts the whole parse and jumps to the JSONException
						// handler.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("FPARENTGUID", jsonObj.getString("FPARENTGUID"));
						map.put("FWINTYPE", jsonObj.getString("FWINTYPE"));
						map.put("FFUNCFILENAME", jsonObj.getString("FFUNCFILENAME"));
						map.put("FFUNCDESC", jsonObj.getString("FFUNCDESC"));
						map.put("FICO1", jsonObj.getString("FICO1"));
						map.put("FICO", jsonObj.getString("FICO"));
						map.put("FGUID", jsonObj.getString("FGUID"));

						menuItem.setfFuncDesc(jsonObj.getString("FFUNCDESC"));
						menuItem.setfFuncFileName(jsonObj.getString("FFUNCFILENAME"));
						menuItem.setfGuid(jsonObj.getString("FGUID"));
						menuItem.setfIco(jsonObj.getString("FICO"));
						menuItem.setfIco1(jsonObj.getString("FICO1"));
						menuItem.setfParentGuid(jsonObj.getString("FPARENTGUID"));
						menuItem.setfWinType(jsonObj.getString("FWINTYPE"));
						// FDESC is optional. If it is missing, getString throws, and the catch
						// stores "" in the map only, leaving menuItem's description unset.
						try {
							if (jsonObj.getString("FDESC") == null) {
								map.put("FDESC", "");
								menuItem.setfDesc("");
							} else {
								map.put("FDESC", jsonObj.getString("FDESC"));
								menuItem.setfDesc(jsonObj.getString("FDESC"));
							}
						} catch (Exception e) {
							map.put("FDESC", "");
						}

						// For example, an entry with FPARENTGUID "-1" becomes a group. An entry
						// whose FPARENTGUID equals a group's FGUID becomes an app under that
						// group.
						if ("-1".equals(jsonObj.getString("FPARENTGUID"))) {
							// 菜单
							activity.menuList.add(menuItem);
						} else {
							// app
							activity.appList.add(map);
						}
					}
					// markSelectedApps is called before the pairing loop. That loop calls toString
					// on each map's isSelect value, so every app map needs that key by this point.
					activity.markSelectedApps();
					// Each app is compared against every group by FGUID, giving appList size ×
					// menuList size comparisons. An app whose parent matches no group is attached
					// nowhere.
					for (int i = 0; i < activity.appList.size(); i++) {
						for (int j = 0; j < activity.menuList.size(); j++) {
							if (activity.menuList.get(j).getfGuid()
									.equals(activity.appList.get(i)
											.get("FPARENTGUID"))) {

								// menuItem的几个子应用 即应用列表
								ItemData menuChildItem = new ItemData();

								menuChildItem.fFuncDesc = activity.appList
										.get(i).get("FFUNCDESC").toString();
								menuChildItem.fFuncFileName = activity.appList
										.get(i).get("FFUNCFILENAME")
										.toString();
								menuChildItem.fGuid = activity.appList.get(i)
										.get("FGUID").toString();
								menuChildItem.fIco = activity.appList.get(i)
										.get("FICO").toString();
								menuChildItem.fIco1 = activity.appList.get(i)
										.get("FICO1").toString();
								menuChildItem.fParentGuid = activity.appList
										.get(i).get("FPARENTGUID").toString();
								menuChildItem.fWinType = activity.appList
										.get(i).get("FWINTYPE").toString();
								menuChildItem.isSelect = activity.appList
										.get(i).get("isSelect").toString();

								if (activity.appList.get(i).get("FDESC")
										.toString() == null
										|| activity.appList.get(i).get("FDESC")
												.toString().length() <= 0) {
									menuChildItem.fDesc = "";
								} else {
									menuChildItem.fDesc = activity.appList
											.get(i).get("FDESC").toString();
								}

								// Apps with FWINTYPE "1" are forced to selected, flagged as coming
								// from EAP, and passed to addSelectedItem along with their appList
								// index.
								if ("1".equals(menuChildItem.fWinType)) {
									// EAP应用不能进行管理
									menuChildItem.isSelect = "1";
									menuChildItem.isFromEAP = "1";
									activity.addSelectedItem(menuChildItem, i);
								} else {
									menuChildItem.isFromEAP = "0";
								}

								// 从所有菜单列表中归类到具体的 menu 并加入内部数据集合
								activity.menuList.get(j).items
										.add(menuChildItem);

							}

						}
					}
				} else { // 服务器未返回有效数据
					// A null menu string is handled like a network failure: the dialog is
					// dismissed and the activity finishes as cancelled.
					activity.loadingDialog.dismiss();

					Intent intent = activity.getIntent();
					intent.putExtra("isChanged", AppSelectActivity.isChanged);
					activity.setResult(Activity.RESULT_CANCELED, intent);
					activity.finish();
				}
			} catch (JSONException e) {
				activity.loadingDialog.dismiss();

				Intent intent = activity.getIntent();
				intent.putExtra("isChanged", AppSelectActivity.isChanged);
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();
				e.printStackTrace();
			}

			// 更新分组adapter
			activity.groupAdapter.notifyDataSetChanged();
			// The first group's apps are shown initially. With no groups, an empty adapter is
			// installed so the list still has one.
			if (activity.menuList != null && activity.menuList.size() > 0) {
				activity.itemAdapter = new AppItemAdapter(activity,
						activity.menuList.get(0).items);
			} else {
				activity.itemAdapter = new AppItemAdapter(activity,
						new ArrayList<ItemData>());
			}
			// The adapter is replaced rather than updated, so itemList now points at the new
			// itemAdapter that mode 2 requests read from.
			activity.itemList.setAdapter(activity.itemAdapter);
			// 取消 progressdialog
			activity.loadingDialog.dismiss();

		} else {

			// Modes 1 and 2 only show a toast on a null reply, and the activity stays open.
			if (result == null) {
				Toast.makeText(activity, "服务器无响应，请检查网络！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (result.getType() == IQ.Type.ERROR) {
				Log.e("TAskCenterListActivity",
						"result.getType() == IQ.Type.ERROR");
				Toast.makeText(activity, "服务器返回错误信息，请重试！", Toast.LENGTH_SHORT)
						.show();
			} else {
				SharedPreferences preferences = activity
						.getSharedPreferences(
								lorvilix.usion.util.ChatUtils
										.getUserJid(activity),
								Context.MODE_PRIVATE);
				HashMap<String, String> map = new HashMap();
				String timestamp = map.get("timestamp");
				String response = map.get("response");
				String errorMessage = map.get("errorMessage");

				String menuItems = map.get("menuItems");
				// 服务器返回的菜单字符串
				if (timestamp != null && menuItems != null
						&& !menuItems.equals("")) {
					// On success the menu JSON is stored on the activity, the menu is rebuilt and
					// listeners are attached. The JSON and its timestamp are then saved to
					// per-user preferences, where a later mode 1 request reads the timestamp back.
					activity.appsJson = map.get("menuItems");
					activity.refreshMenuItems();
					activity.setupListeners();
					SharedPreferences.Editor editor = preferences.edit();
					// 把应用信息保存的配置文件中
					editor.putString(activity.serviceMenuKey,
							activity.appsJson);
					// 把菜单更新时间信息保存的配置文件中
					editor.putString(activity.menuUpdateTimeKey, timestamp);
					// commit到文件中
					editor.commit();

				} else {
					// The server's error text is shown only when the reply carries no response
					// value.
					if (response == null && errorMessage != null) {
						Toast.makeText(activity, errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
