/*
 * Finishes the given activity when a dialog is cancelled, when a dialog button is clicked or when
 * it is run as a task; all three paths go through run.
 */
package com.af1002.decode;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener
	implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable
{
	private final Activity activity;

	public FinishListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		run();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		run();
	}

	@Override
	public final void run()
	{
		this.activity.finish();
	}
}
