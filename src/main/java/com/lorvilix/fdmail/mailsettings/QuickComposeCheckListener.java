/*
 * Writes the quick compose checkbox state to QUICK_COMPOSE through the settings activity's shared
 * editor and commits it at once, on every change.
 */
package com.lorvilix.fdmail.mailsettings;

import android.widget.CompoundButton;

final class QuickComposeCheckListener implements CompoundButton.OnCheckedChangeListener {
  final MailSettingsActivity activity;

  QuickComposeCheckListener(MailSettingsActivity mailsettingsactivity)
  {
    activity = mailsettingsactivity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    activity.editor.putBoolean("QUICK_COMPOSE", isChecked);
    activity.editor.commit();
  }
}
