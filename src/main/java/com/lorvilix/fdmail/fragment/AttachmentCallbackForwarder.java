/*
 * Passes a finished voice recording's file path and duration straight to the fragment's addVoice,
 * so the fragment can be used where a ResultCallback is expected.
 */
package com.lorvilix.fdmail.fragment;

import com.lorvilix.fdmail.ResultCallback;

final class AttachmentCallbackForwarder implements ResultCallback {
	
	final HomeAttachmentExtFragment fragment;

	AttachmentCallbackForwarder(HomeAttachmentExtFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleResult(String path, int time) {
		fragment.addVoice(path, time);
	}
}
