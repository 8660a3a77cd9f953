/*
 * Polls the player while activity.isPlaying is true and advances playPosition one second at a
 * time, posting message 3 at each step. For example, at 2500 ms with playPosition 2, the check
 * 2500 > 2000 passes and playPosition becomes 3.
 */
package lorvilix.usion.activity;

final class PlaybackProgressThread extends Thread {

    final AudioRecordActivity activity;

    PlaybackProgressThread(AudioRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.isPlaying) {
            if (activity.mediaPlayer.isPlaying() && activity.mediaPlayer.getCurrentPosition() > activity.playPosition * 1000) {
                activity.playPosition ++;
                activity.handler.sendEmptyMessage(3);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {}
            }
        }
    }
}
