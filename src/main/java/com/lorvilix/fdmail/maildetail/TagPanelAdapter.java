/*
 * Renders each tag row of the mark panel from its own rows list, not from the data given to
 * SimpleAdapter, so rows must hold at least as many entries as that data.
 */
package com.lorvilix.fdmail.maildetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;

import java.util.List;
import java.util.Map;

/**
 * 邮件正文下方标记点重载的Adapter
 */
final class TagPanelAdapter extends SimpleAdapter {

	final List rows;
	final MailDetailActivity activity;

	TagPanelAdapter(MailDetailActivity activity, Context context, List data,
			String[] from, int[] to, List tagRows) {
		super(context, data, R.layout.item_tag, from, to);
		this.activity = activity;
		rows = tagRows;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each row map holds integer resource ids under "name" (a string) and "icon" (a drawable).
		Map row = (Map) rows.get(position);
		View itemView;
		if (view != null) {
			itemView = view;
		} else {
			itemView = activity.getLayoutInflater().inflate(R.layout.item_tag, parent,
					false);
		}

		TextView nameView = (TextView) itemView
				.findViewById(R.id.textItem);
		LinearLayout itemLayout = (LinearLayout) itemView
				.findViewById(R.id.linearItem);
		int nameRes = (Integer) row.get("name");
		// 1 设置标记点的名称;面板的背景
		nameView.setText(nameRes);
		// Colour and background are reset on every call, because a recycled view may still carry
		// the style applyItemStyle gave another position.
		nameView
				.setTextColor(activity.getResources().getColor(
						R.color.office_blue));
		itemLayout
				.setBackgroundResource(R.drawable.drawable_rank_rectangle);
		// 2 设置标记点和边框的样式配置原则
		if (position != 0) {
			// Row 0 skips this and keeps the plain default style.
			MailOpsHelper.applyItemStyle(activity.context, itemLayout,
					nameView, activity.currentMail.getMailType(), nameRes);
		}
		// 3 设置标记点按钮
		ImageView iconView = (ImageView) itemView
				.findViewById(R.id.imageItem);
		int tagIcon = (Integer) row.get("icon");
		iconView.setImageResource(tagIcon);
		iconView.setMaxWidth(activity.getResources()
				.getDimensionPixelSize(R.dimen.icon_max_width) * 2);
		iconView.setPadding(0, 0, 0, 0);
		// The icon is set up but then hidden, so rows show text only.
		iconView.setVisibility(View.GONE);
		return itemView;
	}
}
