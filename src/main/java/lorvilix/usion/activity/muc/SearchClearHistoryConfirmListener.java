/*
 * Runs once clearing the history is confirmed. It deletes the room's conversation from the current
 * user's chat database, shows a toast, and closes the search screen with RESULT_OK.
 */
package lorvilix.usion.activity.muc;

import android.app.Activity;
import android.widget.Toast;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

final class SearchClearHistoryConfirmListener implements DialogCallback {
  final SearchClearHistoryClickListener clearHistoryClickListener;

  SearchClearHistoryConfirmListener(SearchClearHistoryClickListener clearHistoryClickListener) {
    this.clearHistoryClickListener = clearHistoryClickListener;
  }

  @Override
  public final void onAction() {
    (new ChatDatabase(clearHistoryClickListener.activity, ChatUtils.getUserJid(clearHistoryClickListener.activity.context) + ".db")).deleteConversation(ChatUtils.getUsernameFromJid(clearHistoryClickListener.activity.roomId));
    Toast.makeText(clearHistoryClickListener.activity, "删除完成", Toast.LENGTH_LONG).show();
    clearHistoryClickListener.activity.setResult(Activity.RESULT_OK);
    clearHistoryClickListener.activity.finish();
  }
}
