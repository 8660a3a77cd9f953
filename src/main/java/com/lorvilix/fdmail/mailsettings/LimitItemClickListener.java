/*
 * Handles a tap on a row of the limit dialog built by MailSettingsActivity.onClickLimit. It marks
 * only the tapped position as selected in the option map that LimitOptionAdapter reads. It saves
 * the chosen value and its index through the activity's preferences editor, updates the label and
 * the in-memory limit in MyApplication, then commits and closes the dialog.
 */
package com.lorvilix.fdmail.mailsettings;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.service.MailService;

import java.util.HashMap;
import java.util.Iterator;

final class LimitItemClickListener implements AdapterView.OnItemClickListener {
  final MailSettingsActivity activity;
  final HashMap options;
  final int mode;
  final int values[];
  final TextView label;
  final Dialog dialog;

  LimitItemClickListener(MailSettingsActivity owner, HashMap optionMap, int optionValues[], TextView valueLabel, Dialog optionDialog)
  {
    activity = owner;
    options = optionMap;
    mode = 1;
    values = optionValues;
    label = valueLabel;
    dialog = optionDialog;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    String key;
    // Resets every existing key to false first, so only the tapped position ends up true; keys are
    // position strings, matching those in LimitOptionAdapter.
    for(Iterator iterator = options.keySet().iterator(); iterator.hasNext(); options.put(key, Boolean.valueOf(false)))
      key = (String)iterator.next();

    options.put(String.valueOf(position), Boolean.valueOf(true));
    if(mode == 0) {
      activity.editor.putInt("SPACE_REFRESH", values[position]);
      activity.editor.putInt("SPACE_REFRESH_INDEX", position);
      label.setText((new StringBuilder()).append(values[position]).append("分钟").toString());
      if(MyApplication.refreshInterval != values[position]) {
        MyApplication.refreshInterval = values[position];
        MailService.instance.scheduleRefresh();
      }
    } else
    if(mode == 1) {
      // Stores values[position] and position itself, e.g. row 2 saves LIMIT_MAIL = values[2] and
      // LIMIT_MAIL_INDEX = 2.
      activity.editor.putInt("LIMIT_MAIL", values[position]);
      activity.editor.putInt("LIMIT_MAIL_INDEX", position);
      label.setText((new StringBuilder()).append(values[position]).append("封").toString());
      // Updates the in-memory limit as well, so code reading MyApplication.mailPageLimit sees the
      // new value without rereading preferences.
      MyApplication.mailPageLimit = values[position];
    }
    // commit writes the preferences synchronously before the dialog closes.
    activity.editor.commit();
    dialog.dismiss();
  }
}
