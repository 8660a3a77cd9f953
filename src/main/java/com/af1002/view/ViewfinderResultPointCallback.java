/*
 * Forwards each candidate point that the ZXing decoder reports to a ViewfinderView, which collects
 * it under a lock and draws it on its next frame.
 */
package com.af1002.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback
	implements ResultPointCallback
{
	private final ViewfinderView viewfinderView;

	public ViewfinderResultPointCallback(ViewfinderView viewfinderView)
	{
		this.viewfinderView = viewfinderView;
	}

	@Override
	public final void foundPossibleResultPoint(ResultPoint point)
	{
		this.viewfinderView.addPossibleResultPoint(point);
	}
}
