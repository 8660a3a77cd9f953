package com.lorvilix.fdmail.mailsettings;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.service.MailService;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles a pick in the single-choice limit dialog and updates the map, the preference, the label
 * and the in-memory value together.
 */
final class LimitItemClickListener implements AdapterView.OnItemClickListener {
  final MailSettingsActivity activity;
  final HashMap options;
  final int mode;
  final int values[];
  final TextView label;
  final Dialog dialog;

  LimitItemClickListener(MailSettingsActivity mailsettingsactivity, HashMap hashmap, int ai[], TextView textview, Dialog dialog1)
  {
    activity = mailsettingsactivity;
    options = hashmap;
    mode = 1;
    values = ai;
    label = textview;
    dialog = dialog1;
  }

  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    String s;
    // Clears every mark first, so only one option stays selected after the click.
    for(Iterator iterator = options.keySet().iterator(); iterator.hasNext(); options.put(s, Boolean.valueOf(false)))
      s = (String)iterator.next();

    // Row position doubles as the key, matching what the adapter reads.
    options.put(String.valueOf(i), Boolean.valueOf(true));
    if(mode == 0) {
      activity.editor.putInt("SPACE_REFRESH", values[i]);
      activity.editor.putInt("SPACE_REFRESH_INDEX", i);
      label.setText((new StringBuilder()).append(values[i]).append("分钟").toString());
      if(MyApplication.refreshInterval != values[i]) {
        MyApplication.refreshInterval = values[i];
        MailService.instance.scheduleRefresh();
      }
    } else
    if(mode == 1) {
      // For row i, stores values[i] and i itself, e.g. row 2 saves LIMIT_MAIL = values[2] and
      // LIMIT_MAIL_INDEX = 2.
      activity.editor.putInt("LIMIT_MAIL", values[i]);
      activity.editor.putInt("LIMIT_MAIL_INDEX", i);
      label.setText((new StringBuilder()).append(values[i]).append("封").toString());
      // Updates the running value, so the change takes effect without reading preferences again.
      MyApplication.mailPageLimit = values[i];
    }
    activity.editor.commit();
    // Closing after commit means each pick is saved before the dialog goes away.
    dialog.dismiss();
  }
}
