package com.lorvilix.fdmail.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

	/**
	 * Child views of one list row, found once at inflation and stored as that row's tag.
	 */
	final class ViewHolder {
		final MailListAdapter adapter;
		
		ViewHolder(MailListAdapter adapter) {
			this.adapter = adapter;
		}
		
		CheckBox checkBox;// 复选框
		ImageView icon;// 图标
		TextView sendTime;// 收信时间
		TextView sender;// 发件人
		TextView summary;// 摘要
		TextView subject;// 邮件主题
		TextView receiverMark;// 标记
		Button replyButton;// 回复
		Button forwardButton;// 转发
		Button deleteButton;// 删除
		Button moreButton;// 更多
	}
