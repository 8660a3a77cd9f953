/*
 * Opens ProfileActivity for a task executor. The intent carries the adapter task's content, title
 * and url. It also carries the executor: a jid built from handler by ChatUtils.toUserJid, the raw
 * handler as name and the display name as nick. The adapter callback's onItemAction runs before
 * the activity starts.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class TaskProfileClickListener implements View.OnClickListener {
    final TaskDetailAdapter adapter;
    final String handler;
    final String name;

    TaskProfileClickListener(TaskDetailAdapter adapter, String handler, String name) {
        this.adapter = adapter;
        this.handler = handler;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("content", this.adapter.task.getContent());
        intent.putExtra("title", this.adapter.task.getTitle());
        intent.putExtra("url", this.adapter.task.getUrl());
        intent.putExtra("jid", ChatUtils.toUserJid(this.handler));
        intent.putExtra("name", this.handler);
        intent.putExtra("nick", this.name);
        this.adapter.callback.onItemAction();
        this.adapter.context.startActivity(intent);
    }
}
