/*
 * Background loop that runs every 200 ms until it is stopped or the button's recorder becomes
 * null. On each pass it reads the recorder's peak amplitude and sends it as the message code to
 * the button's handler.
 */
package com.ixretro.record.usion;

final class AmplitudeThread extends Thread
{
	final RecordButton button;
	private volatile boolean isRunning = true;

	AmplitudeThread(RecordButton recordButton)
	{
		button = recordButton;
	}

	public final void stopRunning()
	{
		isRunning = false;
	}

	@Override
	public final void run()
	{
		while (isRunning)
		{
			try
			{
				sleep(200L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			if (button.recorder == null || !isRunning)
				break;

			int amplitude = button.recorder.getMaxAmplitude();
			button.handler.sendEmptyMessage(amplitude);
		}
	}
}
