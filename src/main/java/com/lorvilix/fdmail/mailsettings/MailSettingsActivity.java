/*
 * Main mail settings screen. onCreate opens the FDMAIL preferences and one shared editor, loads
 * the option arrays and shows the saved per-page limit. It also wires two checkboxes whose
 * listeners commit QUICK_RECORD and QUICK_COMPOSE on every change. onClickLimit opens a dialog
 * listing limitValues, with LimitOptionAdapter drawing the rows and LimitItemClickListener saving
 * the pick through the same editor. Other click handlers start the compose and operation settings
 * screens.
 */
package com.lorvilix.fdmail.mailsettings;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.mailcompose.MailComposeActivity;

import java.util.HashMap;

public class MailSettingsActivity extends BaseActivity {

    SharedPreferences prefs;
    /**
     * The listener classes share this editor, putting their values and committing through it.
     */
    SharedPreferences.Editor editor;
    TextView limitText;
    CheckBox recordCheck;
    CheckBox composeCheck;

    HashMap<String, Boolean> refreshSelection = new HashMap<>();
    /**
     * Maps a position string to its selected flag for the limit dialog; it lives as long as the
     * activity, so the selection carries over each time the dialog is reopened.
     */
    HashMap<String, Boolean> limitSelection = new HashMap<>();

    int[] refreshValues;
    int[] limitValues;

    public void onClickCompose(View view) {
        Intent intent = new Intent(MailSettingsActivity.this, MailComposeActivity.class);
        startActivityForResult(intent, 1);
    }

    public void onClickComposeMailSetting(View view) {

    }

    public void onClickFunctionIntroduction(View view) {

    }

    public void onClickFunctionWizard(View view) {

    }

    public void onClickLimit(View view) {
        int[] values = limitValues;
        HashMap<String, Boolean> as = limitSelection;
        TextView tv = limitText;
        final Dialog dialog = new Dialog(MailSettingsActivity.this, R.style.Dialog_set_avatar);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.activity_checkbox_list, null);
        // Marks the saved index as chosen before the dialog draws, defaulting to index 1 when
        // nothing is saved; the listener clears the other entries on the next pick.
        as.put(String.valueOf(prefs.getInt("LIMIT_MAIL_INDEX", 1)), true);
        ListView textView = (ListView) dialogLayout.findViewById(R.id.listview);
        TextView tv2 = (TextView) dialogLayout.findViewById(R.id.text);
        tv2.setText(R.string.limiteMailInfo);
        textView.setOnItemClickListener(new LimitItemClickListener(MailSettingsActivity.this, as, values, tv, dialog));
        textView.setAdapter(new LimitOptionAdapter(MailSettingsActivity.this, values, as));
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);
        android.view.WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog width is three quarters of the screen width; a screen 1080 px wide gives 810
        // px.
        layoutparams.width = (int) (metrics.widthPixels * 0.75);
        dialog.getWindow().setAttributes(layoutparams);
        dialog.show();
    }

    public void onClickOperateMailSetting(View view) {
        Intent intent = new Intent(activityContext, MailOpsSettingsActivity.class);
        intent.putExtra("back", "设置");
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        activityStack.add(this);
        prefs = getSharedPreferences("FDMAIL", MODE_APPEND);
        editor = prefs.edit();

        refreshValues = getResources().getIntArray(R.array.refresh_frequency);

        limitValues = getResources().getIntArray(R.array.per_limit);

        limitText = (TextView) findViewById(R.id.per_limit);
        // Falls back to the in-memory MyApplication.mailPageLimit when no limit is saved.
        limitText.setText(prefs.getInt("LIMIT_MAIL", MyApplication.mailPageLimit) + "封");

        recordCheck = (CheckBox) findViewById(R.id.quick_record);
        recordCheck.setChecked(prefs.getBoolean("QUICK_RECORD", true));
        recordCheck.setOnCheckedChangeListener(new QuickRecordCheckListener(this));
        composeCheck = (CheckBox) findViewById(R.id.quick_compose);

        CharSequence title = getText(R.string.quickCompose);
        SpannableString ss = new SpannableString(title);
        // Both spans cover the whole title, from 0 to its length, so all of it takes the blue
        // color and the settings text size before it is appended to the checkbox label.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan((new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.settings_text_size))), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        composeCheck.append(ss);

        // Quick compose defaults to off, and quick record to on, when nothing is saved.
        composeCheck.setChecked(prefs.getBoolean("QUICK_COMPOSE", false));
        composeCheck.setOnCheckedChangeListener(new QuickComposeCheckListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }


}
