/*
 * Holds a limit dialog row's label, radio button and layout, stored by LimitOptionAdapter as the
 * row view's tag.
 */
package com.lorvilix.fdmail.mailsettings;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
  TextView label;
  RadioButton radio;

  RelativeLayout row;
  final LimitOptionAdapter adapter;

  ViewHolder(LimitOptionAdapter limitoptionadapter)
  {
    adapter = limitoptionadapter;
  }
}
