/*
 * Passes a recorded voice file's path and duration to HomeAttachmentFragment, which adds it as an
 * attachment.
 */
package com.lorvilix.fdmail.fragment;

import com.lorvilix.fdmail.ResultCallback;

final class HomeAttachmentListener implements ResultCallback {
    final HomeAttachmentFragment fragment;


    HomeAttachmentListener(HomeAttachmentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void handleResult(String filePath, int duration)
    {
        fragment.addVoiceAttachment(filePath, duration);
    }
}
