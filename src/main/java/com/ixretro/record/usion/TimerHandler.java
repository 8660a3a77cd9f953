/*
 * Handles each amplitude message by mapping msg.what to a level for the shared clip drawable. It
 * also recomputes the elapsed time from the start timestamp and shows it in seconds.
 */
package com.ixretro.record.usion;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler
{

	final RecordButton button;

	TimerHandler(RecordButton recordButton)
	{
		button = recordButton;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// map the amplitude to a drawable level, capped at 10000
		int level = msg.what * 10000 / 32768 + 3000;
		// For example, amplitude 16384 gives 5000 + 3000 = 8000, and amplitudes from 22941 up are
		// capped.
		if (level > 10000)
			level = 10000;

		RecordButton.pressureClip.setLevel(level);
		button.recordDuration = System.currentTimeMillis() - button.startTime;

		button.recordingMsgText.setText(RecordButton.formatDuration(button.recordDuration / 1000));
	}
}
