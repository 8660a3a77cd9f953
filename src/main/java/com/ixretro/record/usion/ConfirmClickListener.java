/*
 * Confirm-button handler that closes the dialog and reports the button's file path and recording
 * length to the finish listener, if one is set. It then stops and releases any player and clears
 * the reference.
 */
package com.ixretro.record.usion;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
	final RecordButton button;
	final Dialog dialog;

	ConfirmClickListener(RecordButton recordButton, Dialog dialog)
	{
		button = recordButton;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();

		if (button.listener != null)
			button.listener.onRecordFinished(button.filePath, (int) (button.recordDuration / 1000));

		if (button.player != null)
		{
			if (button.player.isPlaying())
				button.player.stop();

			button.player.release();
			button.player = null;
		}
	}
}
