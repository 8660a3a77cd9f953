/*
 * Forwards a finished recording's path and tape time to the fragment, which adds it as a voice
 * attachment.
 */
package lorvilix.usion.activity.techFAQ;

final class AttachmentProgressListener implements com.lorvilix.fdmail.ResultCallback {
    final TechAttachmentFragment fragment;

    AttachmentProgressListener(TechAttachmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResult(String path, int tapeTime) {
        fragment.addVoiceAttachment(path, tapeTime);
    }
}
