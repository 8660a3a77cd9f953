/*
 * Fetches the custom folder state in the background, then adds or removes one folder item at index
 * 3 of the folder list. The item is held in MailFolderFragment's static pendingFolderItem, so it
 * is created once and reused until a failed response clears it.
 */
package com.lorvilix.fdmail.fragment;

import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.mailfolder.items.FolderItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据请求结果在文件夹列表第4项添加或移除文件夹
 */
final class MailTagLoadTask extends AsyncTask<Object, Void, Object> {

	final MailFolderFragment fragment;

    MailTagLoadTask(final MailFolderFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The cookie is fetched before posting to customDirUrl with null parameters; the raw
		// response text is returned, and a null or empty one is ignored later.
		ChatUtils.getCookie(fragment.context);
		String url = fragment.customDirUrl;
		return HttpUtils.postForText(url, null);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		String responseText = (String) result;
		if (responseText == null || responseText.isEmpty()) {
			return;
		}
		try {
			final JSONObject jsonObject = new JSONObject(responseText);
			boolean success = jsonObject.optBoolean("success");
			if (success) {
				// 添加到列表
				if (MailFolderFragment.pendingFolderItem == null) {
					// The response's message is passed with "11" to createCustomFolderEntity.
					MailFolderEntity entity = MailFolderFragment.createCustomFolderEntity(
							jsonObject.optString("message"), "11");
					MailFolderFragment.pendingFolderItem = new FolderItem(entity);
				}
				// Inserted only if index 3 does not already hold this item, so repeated successful
				// responses add it once.
				if (fragment.itemViewFactories.get(3) != MailFolderFragment.pendingFolderItem) {
					fragment.itemViewFactories.add(3, MailFolderFragment.pendingFolderItem);
					fragment.itemListAdapter.notifyDataSetChanged();
				}
			}
			else {
				if (MailFolderFragment.pendingFolderItem != null && fragment.itemViewFactories.get(3) == MailFolderFragment.pendingFolderItem) {
					fragment.itemViewFactories.remove(MailFolderFragment.pendingFolderItem);
					MailFolderFragment.pendingFolderItem = null;
					fragment.itemListAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
