/*
 * Delete-button handler that closes the dialog and deletes the file at the button's recording
 * path. It then stops and releases any active player and clears the reference.
 */
package com.ixretro.record.usion;

import android.app.Dialog;
import android.view.View;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener
{
	final RecordButton button;
	final Dialog dialog;

	DeleteClickListener(RecordButton recordButton, Dialog dialog)
	{
		button = recordButton;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();

		new File(button.filePath).delete();

		if (button.player != null)
		{
			if (button.player.isPlaying())
				button.player.stop();

			button.player.release();
			button.player = null;
		}
	}
}
