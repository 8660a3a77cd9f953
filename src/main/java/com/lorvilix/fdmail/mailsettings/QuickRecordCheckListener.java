/*
 * Writes the quick record checkbox state to QUICK_RECORD through the settings activity's shared
 * editor and commits it at once, on every change.
 */
package com.lorvilix.fdmail.mailsettings;

import android.widget.CompoundButton;

final class QuickRecordCheckListener implements CompoundButton.OnCheckedChangeListener {
  final MailSettingsActivity activity;

  QuickRecordCheckListener(MailSettingsActivity mailsettingsactivity)
  {
    activity = mailsettingsactivity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    activity.editor.putBoolean("QUICK_RECORD", isChecked);
    activity.editor.commit();
  }
}
