package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

import java.io.IOException;

final class RecorderCallback implements DialogCallback {

    final AudioRecordActivity activity;

    RecorderCallback(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        // exitActivity runs only if returnResult does not throw an IOException.
        try {
            activity.returnResult();
            activity.exitActivity();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
