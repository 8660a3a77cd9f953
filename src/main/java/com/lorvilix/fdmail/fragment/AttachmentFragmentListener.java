/*
 * Forwards a recorded voice file's path and duration from the ResultCallback to the owning
 * AttachmentFragment's addVoiceAttachment.
 */
package com.lorvilix.fdmail.fragment;

import com.lorvilix.fdmail.ResultCallback;

final class AttachmentFragmentListener implements ResultCallback {
    final AttachmentFragment owner;


    AttachmentFragmentListener(AttachmentFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleResult(String filePath, int duration)
    {
        this.owner.addVoiceAttachment(filePath, duration);
    }
}
