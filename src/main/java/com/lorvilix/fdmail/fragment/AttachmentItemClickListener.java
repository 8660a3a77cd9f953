/*
 * Plays the voice attachment of a tapped list row. The row position picks the entry in the
 * fragment's attachmentList, and that entry's file path goes to playVoice together with the row's
 * voice_duration text view.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

final class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
	
	final HomeAttachmentExtFragment fragment;

	AttachmentItemClickListener(HomeAttachmentExtFragment homeAttachmentExtFragment) {
		super();
		this.fragment = homeAttachmentExtFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		TextView voiceDuration = (TextView) view.findViewById(R.id.voice_duration);
		// position must be a valid index into attachmentList, so the adapter's rows and that list
		// have to stay in the same order.
		HomeAttachmentExtFragment.playVoice(fragment, fragment.attachmentList.get(position).getFilePath(), voiceDuration);
	}
}
