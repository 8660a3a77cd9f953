/*
 * Reacts to three broadcasts for the folder fragment, matched ignoring case: a finished tag
 * request clears and reloads the folder items, user info may update the account label and reloads
 * contacts, and an unread count update refreshes the counts.
 */
package com.lorvilix.fdmail.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.image.AccountPreferences;

/**
 * 邮箱文件夹活动Receiver
 *
 */
final class FolderActionReceiver extends BroadcastReceiver {
	
	final MailFolderFragment fragment;

	FolderActionReceiver(final MailFolderFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("usion.action.POST_MAILTAG".equalsIgnoreCase(action)) {
			// 收到标签接口请求完成
			fragment.itemViewFactories.clear();
			fragment.loadFolderItems();
			fragment.itemListAdapter.notifyDataSetChanged();
		} else if ("usion.action.USER_NAME".equalsIgnoreCase(action)) {
			// 用户信息
			final String userId = AccountPreferences.getUsername(fragment.context);
			// A missing or empty user name is handed to checkCookieExpired and ends handling, so
			// contacts are not loaded.
			if (userId == null || userId.isEmpty()) {
				// 登录过期
				MailOpsHelper.checkCookieExpired(fragment.context, userId);
				return;
			}
			final String proxyId = AccountPreferences.getProxyUsername(fragment.context);
			// 判断proxy id==当前登陆用户？
			String proxyName = AccountPreferences.getProxyName(fragment.context);
			// The label changes only when the proxy id equals the user id ignoring case, e.g. name
			// "Team" and id "team1" give "Team/team1".
			if (userId.equalsIgnoreCase(proxyId)) {
				if(proxyName != null) {
					fragment.accountCheckBox.setText(proxyName+"/"+proxyId);
				}
				else {
					fragment.accountCheckBox.setText(proxyId);
				}
			}
			// 收到用户信息
			fragment.loadContacts();
		} else if ("usion.action.POST_UNREADCOUNT".equalsIgnoreCase(action)) {
			// 更新邮箱未读数
			fragment.refreshUnreadCounts();
		}
	}
}
