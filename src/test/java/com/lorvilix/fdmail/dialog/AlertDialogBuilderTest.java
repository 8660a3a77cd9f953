package com.lorvilix.fdmail.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.lorvilix.fdmail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogBuilderTest {
	int confirmed;
	int clicked;

	@Test
	public void buttonsRunTheirListenerWhicheverMethodItWrites() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppDialog dialog = new AlertDialogBuilder(activity).setTitle("提示").setMessage("m").addCancelButton()
				.setOnConfirmListener(new DialogClickListener() {
					@Override
					public void onConfirm() {
						confirmed++;
					}
				}).show();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(1, confirmed);
		assertFalse(dialog.isShowing());

		// an onClick() listener on the cancel side; no cancel button unless asked for
		AppDialog other = new AlertDialogBuilder(activity).setMessage(R.string.tip)
				.setNegativeListener(new DialogClickListener() {
					@Override
					public void onClick() {
						clicked++;
					}
				}).show();
		other.findViewById(R.id.btn_cancel).performClick();
		assertEquals(1, clicked);
		assertEquals(View.GONE, new AlertDialogBuilder(activity).setTitle("t").show()
				.findViewById(R.id.btn_cancel).getVisibility());
	}
}
