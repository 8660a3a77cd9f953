/*
 * Switches the CC row between editing and summary. On focus it shows the editor and the add
 * button. On losing focus it hides them and shows up to three addresses plus the total count.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

/**
 * 抄送人文字框OnFocusChangeListener
 * 
 */
final class CcFocusChangeListener implements View.OnFocusChangeListener {
	final MailReceiverCarbonCopyActivity activity;

	CcFocusChangeListener(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
		activity = mailReceiverCarbonCopyActivity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			activity.carbonCopyAddButton.setVisibility(View.VISIBLE);
			activity.carbonCopyAddText.setVisibility(View.GONE);
			activity.carbonCopyEditor.setVisibility(View.VISIBLE);
		} else {
			activity.carbonCopyAddButton.setVisibility(View.INVISIBLE);
			activity.carbonCopyAddText.setVisibility(View.VISIBLE);
			activity.carbonCopyEditor.setVisibility(View.GONE);
			String addresses = activity.carbonCopyEditor.getText().toString().trim();
			String[] personIds = addresses.split(",");
			int personsNum = personIds.length;

			if (!addresses.isEmpty()) {
				StringBuffer namesBuffer = new StringBuffer();
				// Example: "a,b,c,d" gives ",a,b,c等4人", and substring(1) drops the leading comma
				// to show "a,b,c等4人". Trailing commas add nothing to the count, since split drops
				// trailing empty strings.
				for (int i = 0; i < personsNum && i < 3; i++) {
					namesBuffer.append(",").append(personIds[i]);
				}
				namesBuffer.append("等").append(personsNum).append("人");
				activity.carbonCopyAddText.setText(namesBuffer.substring(1, namesBuffer.length()));
			} else {
				activity.carbonCopyAddText.setText("");
			}
		}
	}
}
