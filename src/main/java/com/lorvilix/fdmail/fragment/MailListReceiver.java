/*
 * Handles mail list broadcasts for the list fragment, matching actions ignoring case. A new list
 * is reloaded from the local database and shown, an unread count is passed to the callback, a
 * finished mail operation leaves selection mode, and a successful login requests a refresh.
 */
package com.lorvilix.fdmail.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.image.AccountPreferences;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;

/**
 * 邮箱列表接口Receiver
 *
 */
final class MailListReceiver extends BroadcastReceiver {
	
	final MailListFragment fragment;

	MailListReceiver(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("usion.action.POST_MAILLIST".equalsIgnoreCase(action)) {
			// 收到新邮件信息
			String proxyUsername = AccountPreferences.getProxyUsername(fragment.context);
			// Reads the list by proxy user name and folder type; a null result becomes a bean with
			// an empty result list, so the fragment's bean is never null after this step.
			fragment.mailBean = fragment.mailDatabase.query(proxyUsername, fragment.folderEntity.getType());
			if (fragment.mailBean == null) {
				fragment.mailBean = new MailBean();
				ArrayList<MailEntity> results = new ArrayList<MailEntity>();
				fragment.mailBean.setResult(results);
			}
			fragment.refreshList();
			if (fragment.mailListAdapter.getCount() > 0) {
				com.github.amlcurran.showcaseview.ShowcaseGuard guard = new com.github.amlcurran.showcaseview.ShowcaseGuard(
						fragment.context);
				guard.check();
				boolean started = guard.noneShowing();
				// The click guide is built only when the guard reports no showcase showing and the
				// fragment holds none yet; it is single-shot with id 1 and lets touches through.
				if (started && fragment.guideView == null) {
					ViewTarget target = new ViewTarget(
							R.id.lv_mails,
							fragment.getActivity());
					com.github.amlcurran.showcaseview.ShowcaseViewBuilder builder = new com.github.amlcurran.showcaseview.ShowcaseViewBuilder(
							fragment.getActivity());
					fragment.guideView = builder
							.setTarget(target)
							.setBlocksTouches(false)
							.hideOnTouchOutside(false)
							.setImageAtOwnSize(R.drawable.selector_showcase_click)
							.singleShot(1L).build();
					fragment.guideView.moveToTarget();
					fragment.guideView.show();
				}
				// A non-empty list clears the empty text and an empty one shows mail_empty; the
				// callback is told in both cases.
				fragment.emptyView.setText(null);
			} else {
				fragment.emptyView.setText(R.string.mail_empty);
			}
			fragment.callback.onEmptyStateChanged();
		} else if ("usion.action.POST_UNREADCOUNT"
				.equalsIgnoreCase(action)) {
			// 获取未读邮件数量统计
			int count = intent.getIntExtra("unreadcount", 0);
			// A missing extra gives 0.
			fragment.callback.onUnreadCountUpdated(count);
		} else if ("usion.action.MAIL_OPS_COMPLETE"
				.equalsIgnoreCase(action)) {
			// 邮箱操作
			if(fragment.bottomBar.getVisibility() == View.VISIBLE)
				fragment.resetSelection();
		} else if ("usion.action.LOGIN_SUCCESS".equalsIgnoreCase(action)) {
			// 登录成功，重拉邮件
			MailListFragment.requestRefresh(fragment);
		}
	
		
	}
}
