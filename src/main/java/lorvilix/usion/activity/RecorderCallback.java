/*
 * Dialog action that hands the recording result back first and only then closes the activity.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

final class RecorderCallback implements DialogCallback {

    final AudioRecordActivity activity;

    RecorderCallback(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.returnResult();
        activity.exitActivity();
    }
}
