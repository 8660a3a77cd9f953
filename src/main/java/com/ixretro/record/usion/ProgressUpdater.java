/*
 * Runnable that sets an oval progress indicator while the button's player is playing. It compares
 * the play position with the recording length, both in tenths of a second, and calls
 * postProgressUpdate again until the position passes the length.
 */
package com.ixretro.record.usion;

final class ProgressUpdater implements Runnable
{
	final RecordButton button;
	final OvalProgress progress;

	ProgressUpdater(RecordButton recordButton, OvalProgress ovalprogress)
	{
		button = recordButton;
		progress = ovalprogress;
	}

	@Override
	public final void run()
	{
		try
		{
			if (button.player.isPlaying())
			{
				int cur = (button.player.getCurrentPosition() / 100);
				if (cur <= button.recordDuration / 100)
				{
					// Past 98% the maximum equals the position, so the bar reads full. For a 5000
					// ms recording, cur 40 gives (40, 50) and cur 50 gives (50, 50).
					if (cur * 100.0F / button.recordDuration > 0.98)
						progress.setProgress(cur, cur);
					else
						progress.setProgress(cur, (int) ((button.recordDuration / 100L)));

					RecordButton.postProgressUpdate(button, progress);
				}
				else
					progress.setProgress(0, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
