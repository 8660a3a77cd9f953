/*
 * Counts recording time: each second while isRecording is true, it increments tapeTime and posts
 * message 1, and once recording stops it posts message 2 a single time.
 */
package lorvilix.usion.activity;

final class RecordTimerThread extends Thread {

    final AudioRecordActivity activity;

    RecordTimerThread(AudioRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.isRecording) {
            activity.tapeTime ++;
            activity.handler.sendEmptyMessage(1);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {}
        }
        activity.handler.sendEmptyMessage(2);
    }
}
