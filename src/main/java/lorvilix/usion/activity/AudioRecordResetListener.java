/*
 * Dialog action that discards the current recording and starts over: it deletes the record file,
 * resets the state, clears the title, then restarts recording.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

final class AudioRecordResetListener
    implements DialogCallback
{

    final AudioRecordActivity activity;

    AudioRecordResetListener(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAction()
    {
        activity.recordFile.delete();
        activity.resetRecordState();
        activity.titleText.setText("");
        activity.startRecording();
    }
}
