/*
 * Switches the recipient row between editing and summary. With focus, the add button and editor
 * show and the summary hides. Without focus, the editor hides and the summary lists at most the
 * first three comma-separated entries plus the total count.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

/**
 * 收件人文字框OnFocusChangeListener
 * 
 */
final class ToFocusChangeListener implements View.OnFocusChangeListener {
    final MailReceiverCarbonCopyActivity activity;

    ToFocusChangeListener(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
        activity = mailReceiverCarbonCopyActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.receiverAddButton.setVisibility(View.VISIBLE);
            activity.receiverAddText.setVisibility(View.GONE);
            activity.receiverEditor.setVisibility(View.VISIBLE);
        } else {
            activity.receiverAddButton.setVisibility(View.INVISIBLE);
            activity.receiverAddText.setVisibility(View.VISIBLE);
            activity.receiverEditor.setVisibility(View.GONE);
            String addresses = activity.receiverEditor.getText().toString().trim();
            String[] personIds = addresses.split(",");
            int personsNum = personIds.length;

            // Empty text clears the summary. Otherwise "a,b," gives ",a,b等2人", since split drops
            // the trailing empty entry, and substring(1) trims the leading comma to "a,b等2人".
            if (!addresses.isEmpty()) {
                StringBuffer namesBuffer = new StringBuffer();
                for (int i = 0; i < personsNum && i < 3; i++) {
                    namesBuffer.append(",").append(personIds[i]);
                }
                namesBuffer.append("等").append(personsNum).append("人");
                activity.receiverAddText.setText(namesBuffer.substring(1, namesBuffer.length()));
            } else {
                activity.receiverAddText.setText("");
            }
        }
    }
}
