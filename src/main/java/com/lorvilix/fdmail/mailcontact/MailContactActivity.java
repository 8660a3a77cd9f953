/*
 * Contact picker screen with three tabs: a flat list under key "0", an expandable group list, and
 * a flat list under key "-1". Chosen entries appear as removable views in a horizontal strip.
 * Lists are cached in contactsByGroup keyed by parent id; they are seeded from the local store at
 * start and refreshed by background load tasks against the contacts URL. Selection lives in an
 * insertion-ordered map whose order matches the strip's child views, and removeContact depends on
 * that match. The listener classes change this shared state and call back into the activity;
 * onClickOk returns the selection to the caller as a name string plus a name-to-address map.
 */
package com.lorvilix.fdmail.mailcontact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.adapter.ContactGroupAdapter;
import com.lorvilix.fdmail.adapter.SelectedContactAdapter;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.AppDialog;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.MailContact;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MailContactActivity extends SlidingBaseActivity implements RadioGroup.OnCheckedChangeListener {
    static boolean firstLaunch = true;

    Button clearButton;
    /**
     * Group remembered when the request-type-7 branch loads its members on expand.
     */
    MailContact pendingGroup;
    /**
     * Member lists keyed by parent id. "0", "-1" and "null" are seeded in onCreate; other keys are
     * added when a group is expanded.
     */
    Map<String, List<MailContact>> contactsByGroup;
    /**
     * Selected contacts and group entries by id, in selection order; that order mirrors the
     * children of selectedContainer.
     */
    Map<String, MailContact> selectedContacts;
    ListView contactList;
    ExpandableListView groupList;
    RadioGroup tabGroup;
    MailDatabase contactStore;
    LinearLayout selectedContainer;
    SelectedContactAdapter contactAdapter;
    ContactGroupAdapter groupAdapter;
    View toggleBar;
    ToggleButton selectAllContacts, selectAllGroups;
    HorizontalScrollView selectedScroll;
    /**
     * Most recent background load; starting a new load cancels it first.
     */
    ContactLoadTask loadTask;
    /**
     * Formatted with a parent id and two integers. For example, "0", 1, 1 gives
     * ...pid=0&type=1&opType=1.
     */
    final String urlTemplate = MyApplication.webBaseUrl
            + "/webmail/module/contacts.do?method=getcustom&pid=%s&type=%d&opType=%d";
    private CompoundButton.OnCheckedChangeListener contactCheckListener = new ContactCheckListener(this);
    /**
     * Shared by both select-all toggles. Other code detaches and reattaches it around programmatic
     * setChecked calls.
     */
    CompoundButton.OnCheckedChangeListener toggleListener = new SelectAllCheckListener(this);
    private CompoundButton.OnCheckedChangeListener groupCheckListener = new GroupCheckListener(this);

    /**
     * Counts only the contacts in the adapter's current list that are selected, so selections from
     * other tabs or groups are ignored. For example, 3 of 5 listed contacts selected gives 3,
     * which leaves the select-all toggles off.
     */
    final int countSelected() {
        int c = 0;
        List<MailContact> contacts = contactAdapter.getContacts();
        for (int i = 0; i < contacts.size(); i++) {
            if (selectedContacts.containsKey(contacts.get(i).getId())) {
                c++;
            }
        }
        return c;
    }

    /**
     * Builds the strip entry for a contact and tags its remove button with the contact id for
     * onClickRemove. The clear button is refreshed here, so callers put the contact into the map
     * before creating the view.
     */
    View createContactView(MailContact contact) {
        View view = getLayoutInflater().inflate(R.layout.mail_list_contact_item_selected, null);
        ((TextView) view.findViewById(R.id.cnt_sel_tv_title)).setText(contact.getTitle());
        view.findViewById(R.id.cnt_btn_remove).setTag(contact.getId());
        updateClearButton();
        return view;
    }

    private void updateClearButton() {
        // The clear button is shown only while something is selected.
        if (selectedContacts.size() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the entry from the map and its view from the strip. It then refreshes both adapters,
     * resyncs the select-all toggles without firing them, and updates the clear button.
     */
    void removeContact(String id) {
        // the selected views are kept in the insertion order of the selection map
        Iterator<String> iter = selectedContacts.keySet().iterator();
        // Finds the key's position among the map's keys, case-insensitively. For example, keys a,
        // b, c and id b give 1. The search runs before the removal so the position still exists.
        int index = 0;
        while (iter.hasNext()) {
            if (iter.next().equalsIgnoreCase(id)) {
                break;
            }
            index++;
        }
        selectedContacts.remove(id);
        selectedContainer.removeViewAt(index);
        contactAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
        selectAllContacts.setOnCheckedChangeListener(null);
        selectAllContacts.setChecked(countSelected() == contactAdapter.getCount() && countSelected() != 0);
        selectAllContacts.setOnCheckedChangeListener(toggleListener);
        selectAllGroups.setOnCheckedChangeListener(null);
        selectAllGroups.setChecked(countSelected() == contactAdapter.getCount() && countSelected() != 0);
        selectAllGroups.setOnCheckedChangeListener(toggleListener);
        updateClearButton();
    }

    /**
     * Keeps one load running at a time. Any earlier task is cancelled first, with interruption
     * requested only when it is not already cancelled; the new task then fetches the URL on the
     * thread pool.
     */
    void loadContacts(String url) {
        if (loadTask != null) {
            loadTask.cancel(!loadTask.isCancelled());
        }
        loadTask = new ContactLoadTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }

    /**
     * Tab switch handler; the chosen tab's position is saved so onCreate can reopen that tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch (i) {
            default:
                break;
            case R.id.cnt_rb_all:
                toggleBar.setVisibility(View.VISIBLE);
                selectAllGroups.setVisibility(View.GONE);
                selectAllContacts.setVisibility(View.VISIBLE);
                // Fetches the full list from the server only when the cached list is empty, then
                // shows the cached list straight away.
                if (contactsByGroup.get("0").size() == 0)
                    loadContacts(String.format(Locale.getDefault(), urlTemplate, "0", Integer.valueOf(1), Integer.valueOf(1)));
                groupList.setVisibility(View.GONE);
                contactList.setVisibility(View.VISIBLE);
                contactAdapter.setContacts(contactsByGroup.get("0"));
                contactAdapter.notifyDataSetChanged();
                // The toggle bar and the select-all toggle are hidden while the list is empty.
                if (contactAdapter.getCount() == 0) {
                    toggleBar.setVisibility(View.GONE);
                    selectAllContacts.setVisibility(View.GONE);
                } else {
                    toggleBar.setVisibility(View.VISIBLE);
                    selectAllContacts.setVisibility(View.VISIBLE);
                }
                // The listener is detached so syncing the toggle does not select or clear every
                // listed contact.
                selectAllContacts.setOnCheckedChangeListener(null);
                selectAllContacts.setChecked(countSelected() == contactAdapter.getCount() && countSelected() != 0);
                selectAllContacts.setOnCheckedChangeListener(toggleListener);
                break;

            case R.id.cnt_rb_comman:
                toggleBar.setVisibility(View.GONE);
                selectAllGroups.setVisibility(View.GONE);
                selectAllContacts.setVisibility(View.GONE);
                // This tab shows the expandable list and loads entries when the "null" list is
                // empty; no toggles apply here.
                if (contactsByGroup.get("null").size() == 0)
                    loadContacts(String.format(Locale.getDefault(), urlTemplate, "0", Integer.valueOf(3), Integer.valueOf(1)));
                groupList.setVisibility(View.VISIBLE);
                contactList.setVisibility(View.GONE);
                break;

            case R.id.cnt_rb_group:
                toggleBar.setVisibility(View.VISIBLE);
                selectAllContacts.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                contactList.setVisibility(View.VISIBLE);
                // Reuses the flat list view with the "-1" entries, using the group select-all
                // toggle instead of the contact one.
                contactAdapter.setContacts(contactsByGroup.get("-1"));
                contactAdapter.notifyDataSetChanged();
                if (contactAdapter.getCount() == 0) {
                    toggleBar.setVisibility(View.GONE);
                    selectAllGroups.setVisibility(View.GONE);
                } else {
                    toggleBar.setVisibility(View.VISIBLE);
                    selectAllGroups.setVisibility(View.VISIBLE);
                }
                selectAllGroups.setOnCheckedChangeListener(null);
                selectAllGroups.setChecked(countSelected() == contactAdapter.getCount() && countSelected() != 0);
                selectAllGroups.setOnCheckedChangeListener(toggleListener);
                break;
        }

        SharedPreferences.Editor editor = this.getSharedPreferences("FDMAIL", MODE_APPEND).edit();
        // Stores the tab's child index, not its view id, to match the getChildAt lookup in
        // onCreate.
        editor.putInt("INDEX_CONTACT_TAB", tabGroup.indexOfChild(findViewById(i)));
        editor.commit();
    }

    @Override
    public void onClickBack(View view) {
        // Leaves the shared activity stack before finishing.
        activityStack.remove(this);
        finish();
        super.onClickBack(view);
    }

    /**
     * Returns RESULT_OK with a comma-terminated name string in "contact" and a name-to-address map
     * in "map"; with nothing selected, both are empty.
     */
    public void onClickOk(View v) {
        StringBuffer names = new StringBuffer();
        Map<String, String> name2Mail = new HashMap();
        Set keys = selectedContacts.keySet();
        if (keys.size() > 0) {
            Iterator keyIter = keys.iterator();
            while (keyIter.hasNext()) {
                String userId = (String) keyIter.next();
                MailContact contact = selectedContacts.get(userId);
                // Group entries whose user is "null" add their title cut at the first "(" and map
                // that name to the group id. For example, "Team(5)" gives "Team,".
                if (userId.startsWith("_") && "null".equalsIgnoreCase(contact.getUser())) {
                    String name = contact.getTitle();
                    int bracket = name.indexOf("(");
                    if (bracket != -1) {
                        name = name.substring(0, bracket);
                    }
                    names.append(name).append(",");
                    name2Mail.put(name, contact.getId());
                } else if (contact.getUser().startsWith("_")) {
                    // Entries whose user starts with "_" use the same trimmed title but map it to
                    // that user value.
                    String name = contact.getTitle();
                    int bracket = name.indexOf("(");
                    if (bracket != -1) {
                        name = name.substring(0, bracket);
                    }
                    names.append(name).append(",");
                    name2Mail.put(name, contact.getUser());
                } else {
                    // Plain contacts add their user value directly, with no map entry.
                    names.append(contact.getUser()).append(",");
                }
            }
            Intent intent = new Intent();
            intent.putExtra("contact", names.toString());
            intent.putExtra("map", (HashMap) name2Mail);

            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("contact", "");
            intent.putExtra("map", (HashMap) name2Mail);

            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * The remove button's tag holds the contact id set in createContactView.
     */
    public void onClickRemove(View view) {
        removeContact((String) view.getTag());
    }

    /**
     * Asks for a group name in a padded text field; the confirm action validates it and saves the
     * current selection as a group.
     */
    public void onClickSaveContact(View v) {
        final EditText editText = new EditText(context);
        editText.setHint(R.string.fdmail_error_group_empty_hint);
        editText.setBackgroundResource(R.drawable.spinner);
        int padding = getResources().getDimensionPixelSize(R.dimen.comm_margin_1x);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, padding, padding, padding);
        editText.setLayoutParams(lp);
        new AlertDialogBuilder(context)
                .setTitle(R.string.cnt_str_add_contact_group).setView(editText)
                .setPositiveButton(new SaveContactClickListener(this, editText)).addCancelButton().show();
    }

    /**
     * Shows the text stored in the tapped view's tag in a tip dialog.
     */
    public void onClickSee(View view) {
        String cc = (String) view.getTag();
        new AlertDialogBuilder(context)
                .setTitle("提示")
                .setMessage(cc)
                .setPositiveButton((DialogClickListener) null).show();
    }

    /**
     * The toggles, adapters and seeded lists are all set up before the saved tab is checked,
     * because checking it runs onCheckedChanged, which uses each of them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mail_contact_activity);
        activityStack.add(this);

        contactsByGroup = new HashMap();
        // Insertion-ordered so removeContact can map a key to its strip position.
        selectedContacts = new LinkedHashMap();
        tabGroup = (RadioGroup) findViewById(R.id.cnt_rg_group);
        contactList = (ListView) findViewById(R.id.cnt_lv_contact);
        groupList = (ExpandableListView) findViewById(R.id.cnt_lv_group);
        selectedScroll = (HorizontalScrollView) findViewById(R.id.cnt_hsv_contact);
        selectedContainer = (LinearLayout) findViewById(R.id.cnt_ll_contact);

        contactStore = new MailDatabase(context);
        // Seeds the three lists the tabs read; onCheckedChanged calls size() on them, so each must
        // be non-null.
        contactsByGroup.put("0", contactStore.getContactsByParent(userId, "0"));
        contactsByGroup.put("-1", contactStore.getContactsByParent(userId, "-1"));
        contactsByGroup.put("null", contactStore.getContactsByParent(userId, "null"));
        tabGroup.setOnCheckedChangeListener(this);
        contactAdapter = new SelectedContactAdapter(context, contactsByGroup.get("0"),
                contactCheckListener, selectedContacts);
        // Always refreshes the full list from the server on start, whatever the cache holds.
        loadContacts(String.format(Locale.getDefault(), urlTemplate, "0", Integer.valueOf(1), Integer.valueOf(1)));
        contactList.setAdapter(contactAdapter);
        groupAdapter = new ContactGroupAdapter(context, contactsByGroup, contactCheckListener, groupCheckListener, selectedContacts);
        groupList.setAdapter(groupAdapter);

        groupList.setOnGroupExpandListener(new GroupExpandListener(this));

        toggleBar = findViewById(R.id.cnt_ll_toggles);
        selectAllContacts = (ToggleButton) findViewById(R.id.cnt_tb_contacts);
        selectAllGroups = (ToggleButton) findViewById(R.id.cnt_tb_groups);
        selectAllContacts.setOnCheckedChangeListener(toggleListener);
        selectAllGroups.setOnCheckedChangeListener(toggleListener);

        selectedScroll.setOnTouchListener(new ScrollTouchListener(this));
        clearButton = (Button) findViewById(R.id.cnt_btn_clear);

        SharedPreferences pref = this.getSharedPreferences("FDMAIL", MODE_APPEND);
        // Saved tab index, or 0 when none is stored.
        int defaultTab = pref.getInt("INDEX_CONTACT_TAB", 0);
        RadioButton fdrb = (RadioButton) tabGroup.getChildAt(defaultTab);
        fdrb.setChecked(true);

        //show dialog
        boolean showQuickCompose = getSharedPreferences("FDMAIL", MODE_APPEND).getBoolean("SHOW_QUICK_COMPOSE_DIALOG", true);
        // The quick-compose choice dialog appears only once, because the flag is cleared right
        // after the dialog is shown.
        if (showQuickCompose) {
            View dialogView = getLayoutInflater().inflate(R.layout.mail_dialog_quick_compose, null);
            RadioButton qc2 = (RadioButton) dialogView.findViewById(R.id.qc_rb_two);
            qc2.setText(R.string.qc_str_two_way);
            RadioButton qc3 = (RadioButton) dialogView.findViewById(R.id.qc_rb_three);
            qc3.setText(R.string.qc_str_three_way);
            qc2.setChecked(true);
            AppDialog dialog = new AlertDialogBuilder(context)
                    .setTitle(R.string.tip)
                    .setView(dialogView)
                    .addCancelButton()
                    .setPositiveButton(R.string.ok, new QuickComposeClickListener(this, qc2))
                    .create();
            // When it closes, a tip dialog follows.
            dialog.setOnDismissListener(new AlertOnDismissListener(this));
            dialog.show();

            SharedPreferences.Editor editor = this.getSharedPreferences("FDMAIL", MODE_APPEND).edit();
            editor.putBoolean("SHOW_QUICK_COMPOSE_DIALOG", false);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also leaves the activity stack, covering exits other than the back button.
        activityStack.remove(this);
    }

}
