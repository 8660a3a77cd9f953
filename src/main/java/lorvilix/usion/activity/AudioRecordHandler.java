/*
 * Main-thread handler that turns numbered messages from AudioRecordActivity into UI updates:
 * recording progress (1), end of recording (2), playback position (3) and a loaded play list (4).
 * It reads shared fields such as tapeTime, maxSeconds and playPosition when the message is
 * handled, so they hold whatever the sender last stored.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AudioRecordHandler extends Handler
{

    final AudioRecordActivity activity;

    AudioRecordHandler(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1: // '\001'
            activity.elapsedText.setText(activity.formatTime(activity.tapeTime));
            activity.seekBar.setMax(activity.maxSeconds);
            activity.totalTimeText.setText(activity.formatTime(activity.maxSeconds));
            activity.seekBar.setProgress(activity.tapeTime);
            // Recording stops on its own once tapeTime passes 120 and a fixed notice is appended
            // to the title; the isStopped check skips this when recording is already stopped.
            if (activity.tapeTime > 120 && !activity.isStopped)
            {
                activity.stopRecording();
                activity.titleText.append("\uFF08\u5F55\u97F3\u5DF2\u8D85\u8FC72\u5206\u949F\uFF0C\u8BF7\u5148\u4E0A\u4F20\u518D\u5F55\u97F3\uFF0C\u4EE5\u514D\u4E0A\u4F20\u5931\u8D25\uFF09");
            }
            break;

        case 2: // '\002'
            activity.totalTimeText.setText(activity.formatTime(activity.tapeTime));
            activity.elapsedText.setText("00:00");
            // After recording, the bar's maximum becomes the recorded length, progress is set full
            // and elapsed time is reset to zero.
            activity.seekBar.setMax(activity.tapeTime);
            activity.seekBar.setProgress(activity.tapeTime);
            break;

        case 3: // '\003'
            activity.elapsedText.setText(activity.formatTime(activity.playPosition));
            activity.seekBar.setProgress(activity.playPosition);
            break;

        case 4: // '\004'
            activity.listAdapter = new FileListAdapter(activity);
            activity.listView.setAdapter(activity.listAdapter);
            // A list of exactly one URL hides the bottom layout; any other size, including zero,
            // shows it.
            if (activity.playUrls.size() == 1)
            {
                activity.bottomLayout.setVisibility(View.GONE);
            } else
            {
                activity.bottomLayout.setVisibility(View.VISIBLE);
            }
            // The next item plays only if isCancelled is not set.
            if (!activity.isCancelled)
            {
                activity.playNext();
            }
            break;
        }
    }
}
