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

	/**
	 * getView reads rows by position, not the list given to SimpleAdapter, so rows needs an entry
	 * for every position the adapter reports.
	 */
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
		Map localObject = (Map) rows.get(position);
		View localView;
		if (view != null) {
			localView = view;
		} else {
			localView = activity.getLayoutInflater().inflate(R.layout.item_tag, parent,
					false);
		}

		TextView localTextView = (TextView) localView
				.findViewById(R.id.textItem);
		LinearLayout localLinearLayout = (LinearLayout) localView
				.findViewById(R.id.linearItem);
		// "name" and "icon" hold resource ids: a string for setText(int) and a drawable for the
		// image.
		int nameRes = (Integer) localObject.get("name");
		// 1 设置标记点的名称;面板的背景
		final int nameSize = nameRes;
		localTextView.setText(nameSize);
		// Default colour and background are reset on every call so a recycled view does not keep
		// another row's style.
		localTextView
				.setTextColor(activity.getResources().getColor(
						R.color.office_blue));
		localLinearLayout
				.setBackgroundResource(R.drawable.drawable_rank_rectangle);
		// 2 设置标记点和边框的样式配置原则
		if (position != 0) {
			MailOpsHelper.applyItemStyle(activity.context, localLinearLayout,
					localTextView, activity.currentMail.getMailType(), nameSize);
		}
		// 3 设置标记点按钮
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.imageItem);
		int tagIcon = (Integer) localObject.get("icon");
		localImageView.setImageResource(tagIcon);
		localImageView.setMaxWidth(activity.getResources()
				.getDimensionPixelSize(R.dimen.icon_max_width) * 2);
		localImageView.setPadding(0, 0, 0, 0);
		// The icon is set and sized but always hidden.
		localImageView.setVisibility(View.GONE);
		return localView;
	}
}
