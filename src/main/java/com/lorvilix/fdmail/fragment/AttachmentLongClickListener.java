/*
 * A long press on an attachment row plays that attachment's file as voice through playVoice,
 * passing the row's tv_chat_content TextView, and consumes the press.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;

/**
 * 列表项长按监听器
 *
 */
final class AttachmentLongClickListener implements
		AdapterView.OnItemLongClickListener {
	
	final HomeAttachmentExtFragment fragment;

	AttachmentLongClickListener(final HomeAttachmentExtFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		TextView pathTv = (TextView) view
				.findViewById(R.id.tv_chat_content);
		String filePath = fragment.attachmentList
				.get(position).getFilePath();
		HomeAttachmentExtFragment.playVoice(fragment, filePath, pathTv);
		String fileName = fragment.attachmentList.get(position)
				.getFileName();
		// Both buffers join every attachment's name or path with a trailing comma, e.g. names a
		// and b give "a,b,".
		StringBuffer stringBuffer1 = new StringBuffer();
		StringBuffer stringBuffer2 = new StringBuffer();
		for (AttachmentEntity atta : fragment.attachmentList) {
			stringBuffer1.append(atta.getFileName()).append(",");
			stringBuffer2.append(atta.getFilePath()).append(",");
		}
		// Returning true consumes the long press.
		return true;
	}
}
