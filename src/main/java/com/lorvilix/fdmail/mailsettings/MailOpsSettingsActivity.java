/*
 * Screen where the user picks which mail operations are offered, with at most three checked at
 * once. onCreate builds a list of header rows and checkable rows, loading each checkable row's
 * state from the FDMAIL preferences with a default. loadOption also seeds selectedItems with the
 * rows that are checked. Taps toggle rows in memory and keep selectedItems in step, and nothing is
 * written until onClickComplete saves every checkable row and finishes. A guide bubble shown by
 * ShowcaseRunnable 300 ms after creation is removed on the first tap or scroll.
 */
package com.lorvilix.fdmail.mailsettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.mailsettings.items.CheckedSettingItem;
import com.lorvilix.fdmail.mailsettings.items.OpsSettingItem;
import com.lorvilix.fdmail.mailsettings.items.TextSettingItem;
import com.lorvilix.fdmail.view.ItemViewFactory;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.util.ArrayList;
import java.util.List;

public class MailOpsSettingsActivity extends SlidingBaseActivity implements AdapterView.OnItemClickListener {
  private ItemListAdapter adapter;
  ListView list;
  ShowcaseView showcase;

  /**
   * Models that are currently checked; the size of this list enforces the three-item limit in
   * onItemClick.
   */
  private List<OpsSettingItem> selectedItems = new ArrayList<>();

  /**
   * Reads the saved state for key, falling back to checked when nothing is saved, and builds the
   * row model.
   */
  private OpsSettingItem loadOption(String key, int textRes, boolean checked, int iconRes) {
    boolean cheked = getSharedPreferences("FDMAIL", MODE_APPEND).getBoolean(key, checked);

    OpsSettingItem opsSetitem = new OpsSettingItem();
    opsSetitem.setKey(key);
    opsSetitem.setTextRes(textRes);
    opsSetitem.setChecked(cheked);
    opsSetitem.setIconRes(iconRes);

    if (cheked) {
      selectedItems.add(opsSetitem);
    }
    return opsSetitem;
  }

  public void onClickComplete(View view) {
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      Object item = adapter.getItem(i);
      // Header rows are skipped; only CheckedSettingItem rows have a model to save.
      if (item instanceof CheckedSettingItem) {
        OpsSettingItem model = ((CheckedSettingItem) item).getModel();
        SharedPreferences.Editor editor = getSharedPreferences("FDMAIL", MODE_APPEND).edit();
        editor.putBoolean(model.getKey(), model.isChecked());
        // OPS_MARK is stored a second time, using the text of its string resource as the key.
        if (model.getKey().equalsIgnoreCase("OPS_MARK")) {
          editor.putBoolean(getResources().getString(model.getTextRes()), model.isChecked());
        }
        editor.commit();
      }
    }
    MailOpsSettingsActivity.this.finish();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mailopssetting);
    // Added here and removed in onDestroy, so activityStack holds this activity only while it is
    // alive.
    activityStack.add(this);

    list = (ListView) findViewById(R.id.listview);
    List<ItemViewFactory> items = new ArrayList<>();
    items.add(new TextSettingItem(R.string.mail_ops_title));
    // Defaults apply only when nothing is saved; OPS_SIGN, OPS_DEL and OPS_MARK default to
    // checked, which already fills the three-item limit.
    items.add(new CheckedSettingItem(loadOption("OPS_SIGN", R.string.mail_ops_title, true, R.drawable.sign)));
    items.add(new TextSettingItem(R.string.configureRecentTheree));
    items.add(new CheckedSettingItem(loadOption("OPS_DEL", R.string.mail_ops_del, true, R.drawable.delete)));
    items.add(new CheckedSettingItem(loadOption("OPS_COM_DEL", R.string.mail_ops_com_del, false, R.drawable.com_delete)));
    items.add(new TextSettingItem(R.string.recent_settings));
    items.add(new CheckedSettingItem(loadOption("OPS_REPLY", R.string.mail_ops_reply, false, R.drawable.reply)));
    items.add(new CheckedSettingItem(loadOption("OPS_REPLY_ALL", R.string.mail_ops_reply_to_all, false, R.drawable.reply_all)));
    items.add(new CheckedSettingItem(loadOption("OPS_FORWARD", R.string.forward, false, R.drawable.forward)));
    items.add(new CheckedSettingItem(loadOption("OPS_KEEP", R.string.keep, false, R.drawable.keep)));
    items.add(new TextSettingItem(R.string.repay));
    items.add(new CheckedSettingItem(loadOption("OPS_MARK", R.string.repay, true, R.drawable.mark)));
    adapter = new ItemListAdapter(this, items);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    // Delayed so the ListView has laid out its rows before ShowcaseRunnable reads child 1.
    list.postDelayed(new ShowcaseRunnable(this), 300);
    list.setOnScrollListener(new OpsScrollListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityStack.remove(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (showcase != null) {
      showcase.hide();
      ((ViewGroup) getWindow().getDecorView()).removeView(showcase);
      showcase = null;
    }
    Object item = adapter.getItem(position);
    if (item instanceof CheckedSettingItem) {
      OpsSettingItem model = ((CheckedSettingItem) item).getModel();
      boolean value = !model.isChecked();
      model.setChecked(value);
      // With three rows already checked, tapping a fourth shows the alert and sets that row back
      // to unchecked, so selectedItems stays at three.
      if (value) {
        // at most three operations may be selected
        if (selectedItems.size() == 3) {
          new AlertDialogBuilder(activityContext).setTitle("提示").setMessage("最多只能配置三项操作").setOnClickListener((DialogClickListener) null).show();
          model.setChecked(false);
        } else {
          selectedItems.add(model);
        }
      } else {
        selectedItems.remove(model);
      }
      // Redraws the rows so their checkboxes show the toggled or reverted state.
      adapter.notifyDataSetChanged();
    }
  }
}
