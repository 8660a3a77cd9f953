/*
 * Closes the date-time dialog without calling its listener, so cancelling reports no value; this
 * listener is set on the cancel button.
 */
package com.lorvilix.datetime;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    CancelClickListener(DateTimePickerDialog datetimepickerdialog) {
        dialog = datetimepickerdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    final DateTimePickerDialog dialog;
}
