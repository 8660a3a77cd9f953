/*
 * Loads a growing batch of mail or task messages from the database in the background. On the UI
 * thread it then rebuilds the entity list for the current tab, sorts it and the raw message list
 * oldest first, and binds them to the list view. It also sets the tab's title, empty text and
 * pendingTag, switches between the list and the no-items placeholder, and shows one-off offline
 * counters stored in the user's shared preferences. The shared state lives on
 * MailTaskListActivity: msgList, mailList or taskList, the adapters and pageNumber. This task
 * advances pageNumber after a non-empty load, and DeleteMsgTask and MailTaskReceiver step it back
 * before reloading.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.mail.adapter.MailAdapter;
import lorvilix.usion.activity.task.adapter.SelectableTaskAdapter;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.Collections;
import java.util.List;

final class LoadMailListTask extends AsyncTask {
    final MailTaskListActivity activity;

    LoadMailListTask(MailTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The last argument is pageNumber times 10, e.g. 30 when pageNumber is 3; pageNumber
        // itself is advanced only at the end of onPostExecute.
        return this.activity.database.getMessagesPageDesc(this.activity.tabType, this.activity.offset, this.activity.pageNumber * 10);
    }

    @Override
    protected final void onPostExecute(Object o) {
        List<Msg> result = (List<Msg>) o;
        super.onPostExecute(result);
        // Refilled here on the UI thread, where the adapters read it together with the entity
        // list; refilling the existing list keeps the same object that the adapters were
        // constructed with.
        if (this.activity.msgList == null) {
            this.activity.msgList = result;
        } else {
            this.activity.msgList.clear();
            this.activity.msgList.addAll(result);
        }
        // Row count before the refresh, read before the adapter is notified or replaced, used at
        // the end to set the scroll position relative to the new rows.
        int count = this.activity.listView.getCount();
        SharedPreferences p;
        if (Msg.TYPE[2].equalsIgnoreCase(this.activity.tabType)) {
            // pendingTag is the key MailTaskMenuClickListener passes to FavorUtil, so it must be
            // set for whichever tab is being shown.
            this.activity.pendingTag = "e0000003";
            this.activity.mailList.clear();
            for (Msg msg : this.activity.msgList) {
                this.activity.mailList.add(MailTaskListActivity.parseMailEntity(msg));
            }
            // mailList is built in msgList order, and both lists are then stable-sorted by the
            // same receive time. As a result index i in each refers to the same message, as long
            // as parsing yields the same time, and the adapter is given both lists.
            Collections.sort(this.activity.mailList, new MailEntityReceiveTimeComparator(this));
            Collections.sort(this.activity.msgList, new MsgReceiveTimeComparator(this));

            // The mail adapter is created once and reused; because msgList is refilled in place
            // and mailList is cleared and refilled, notifying it is enough.
            if (this.activity.mailAdapter == null) {
                this.activity.mailAdapter = new MailAdapter(this.activity.context, this.activity.mailList, this.activity.msgList);
                this.activity.mailAdapter.setSelectionListener(this.activity);
                this.activity.listView.setAdapter(this.activity.mailAdapter);
            } else {
                this.activity.mailAdapter.notifyDataSetChanged();
            }
            this.activity.titleView.setText("邮件通知");
            this.activity.emptyView.setText("暂无邮件");

            // An empty list hides the pull-to-refresh view and shows the no-items placeholder
            // instead.
            if (this.activity.mailAdapter.getCount() == 0) {
                this.activity.springView.setVisibility(View.GONE);
                this.activity.findViewById(R.id.no_mail_task_ll).setVisibility(View.VISIBLE);
            } else {
                this.activity.springView.setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.no_mail_task_ll).setVisibility(View.GONE);
            }

            p = this.activity.getSharedPreferences(ChatUtils.getUserJid(this.activity.context), 32768);
            // The counters are shown once per flag: the flag is reset to false after the views are
            // built, so the next load hides the container unless something sets it again.
            if (p.getBoolean("processOfflineMailCount", false)) {
                this.activity.itemContainer.setVisibility(View.VISIBLE);
                this.activity.itemContainer.removeAllViews();
                int unreadCount = p.getInt("unreadMailCount2", 0);
                int unreadCount12 = p.getInt("unreadMailCount12", 0);
                int unreadCount11 = p.getInt("unreadMailCount11", 0);
                // Counters are added in a fixed order: unreadMailCount11, then unreadMailCount12,
                // then unreadMailCount2. A zero or missing count adds no view, so the container
                // can be visible yet empty.
                if (unreadCount11 > 0) {
                    this.activity.itemContainer.addView(MailTaskListActivity.createCountView(this.activity, unreadCount11, R.string.offline_mail_count_wd2, "WD2"));
                }
                if (unreadCount12 > 0) {
                    this.activity.itemContainer.addView(MailTaskListActivity.createCountView(this.activity, unreadCount12, R.string.offline_mail_count_wd1, "WD1"));
                }
                if (unreadCount > 0) {
                    this.activity.itemContainer.addView(MailTaskListActivity.createCountView(this.activity, unreadCount, R.string.offline_mail_count_wd, "WD"));
                }
                p.edit().putBoolean("processOfflineMailCount", false).apply();
            } else {
                this.activity.itemContainer.setVisibility(View.GONE);
            }
        } else if (Msg.TYPE[3].equalsIgnoreCase(this.activity.tabType)) {
            this.activity.pendingTag = "e0000004";
            this.activity.taskList.clear();
            for (Msg msg : this.activity.msgList) {
                this.activity.taskList.add(MailTaskListActivity.parseTaskEntity(this.activity, msg));
            }
            Collections.sort(this.activity.taskList, new TaskEntityReceiveTimeComparator(this));
            Collections.sort(this.activity.msgList, new MsgTaskReceiveTimeComparator(this));
            // Unlike the mail branch, a new task adapter is built and set on every load, and the
            // edit UI is reset by hiding layout_edit and restoring the edit button text.
            this.activity.taskAdapter = new SelectableTaskAdapter(this.activity.context, this.activity.taskList, this.activity.msgList);
            this.activity.taskAdapter.setListener(this.activity);
            this.activity.listView.setAdapter(this.activity.taskAdapter);
            this.activity.titleView.setText("任务通知");
            this.activity.findViewById(R.id.layout_edit).setVisibility(View.GONE);
            ((Button) this.activity.findViewById(R.id.edit)).setText(R.string.editable);
            this.activity.emptyView.setText("暂无任务");

            if (this.activity.taskAdapter.getCount() == 0) {
                this.activity.springView.setVisibility(View.GONE);
                this.activity.findViewById(R.id.no_mail_task_ll).setVisibility(View.VISIBLE);
            } else {
                this.activity.springView.setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.no_mail_task_ll).setVisibility(View.GONE);
            }

            p = this.activity.getSharedPreferences(ChatUtils.getUserJid(this.activity.context), 32768);
            boolean showOffline = p.getBoolean("processOfflineTaskCount", false);
            if (showOffline) {
                this.activity.itemContainer.setVisibility(View.VISIBLE);
                this.activity.itemContainer.removeAllViews();
                int taskCount = p.getInt("taskCount", 0);
                if (taskCount > 0) {
                    // Inflated with the container as parent but not attached, so it gets the
                    // container's layout params and is attached only by the addView below.
                    TextView tv = (TextView) this.activity.getLayoutInflater().inflate(R.layout.mail_task_offline_item, this.activity.itemContainer, false);
                    String countText = String.valueOf(taskCount);
                    String text = this.activity.getString(R.string.receive_offline_task, countText);
                    // The count string is passed as the keyword, so the number inside the
                    // formatted message is highlighted; a count of 7 highlights 7 within the
                    // receive_offline_task text.
                    tv.setText(this.activity.highlightKeyword(text, countText));
                    this.activity.itemContainer.addView(tv);
                }
                p.edit().putBoolean("processOfflineTaskCount", false).apply();
            } else {
                this.activity.itemContainer.setVisibility(View.GONE);
            }
        }
        // When offline counters are showing, the empty text is cleared so it does not appear
        // alongside them.
        if (this.activity.itemContainer.getVisibility() == View.VISIBLE && this.activity.itemContainer.getChildCount() > 0) {
            this.activity.emptyView.setText("");
        }
        // Only a non-empty result advances the page, so the next load after an empty result passes
        // the same row argument.
        if (!result.isEmpty()) {
            this.activity.pageNumber++;
        }
        this.activity.springView.onFinishFreshAndLoad();
        // Selects the new row count minus the old one: going from 10 rows to 20 selects position
        // 10.
        this.activity.listView.setSelection(this.activity.listView.getCount() - count);
    }
}
