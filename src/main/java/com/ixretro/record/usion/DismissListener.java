/*
 * Stops the button's recording whenever the dialog it listens to is dismissed.
 */
package com.ixretro.record.usion;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener
{
	final RecordButton button;

	DismissListener(RecordButton recordButton)
	{
		button = recordButton;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		button.stopRecording();
	}
}
