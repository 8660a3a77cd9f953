/*
 * Asks for confirmation before the room's chat history is cleared. Only the positive button is
 * given a callback, SearchClearHistoryConfirmListener; the negative one gets none.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;

final class SearchClearHistoryClickListener implements View.OnClickListener {
  final MucSearchContentActivity activity;

  SearchClearHistoryClickListener(MucSearchContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    (new DialogBuilder(this.activity.context))
        .setTitle("删除")
        .setMessage("是否删除所有的聊天记录？")
        .setPositiveButton(new SearchClearHistoryConfirmListener(this))
        .setNegativeButton(null)
        .show();
  }
}
