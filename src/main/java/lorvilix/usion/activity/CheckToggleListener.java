/*
 * Makes a click anywhere on a file row invert that row's checkbox.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.CheckBox;

final class CheckToggleListener implements View.OnClickListener {

	final FilePickerAdapter adapter;

	final CheckBox chbx;

	CheckToggleListener(FilePickerAdapter adapter,
			CheckBox chbx) {
		this.adapter = adapter;
		this.chbx = chbx;
	}

	@Override
	public final void onClick(View view) {
		// Changing the checked state fires the checkbox's own change listener, so selection
		// bookkeeping happens there rather than here.
		chbx.setChecked(!chbx.isChecked());
	}

}
