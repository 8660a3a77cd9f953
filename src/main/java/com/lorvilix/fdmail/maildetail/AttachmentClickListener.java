/*
 * Plays the voice attachment at the tapped position and passes the row's tv_title view along to
 * playVoice; the position indexes recordAttachments directly, so that list must follow the
 * adapter's order.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

final class AttachmentClickListener implements
		AdapterView.OnItemClickListener {
	final MailDetailActivity activity;
	
	AttachmentClickListener(MailDetailActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		TextView textview = (TextView) view
				.findViewById(R.id.tv_title);
		activity.playVoice(
				activity.recordAttachments.get(i).getFilePath(), textview);
	}
}
