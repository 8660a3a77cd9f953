/*
 * Keeps the chat activity's set of @-mentioned nicknames in step with the input text. Typing text
 * that ends in "@" opens the member picker, and deleting text that begins with "@" drops that
 * nickname from atNicknames.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

final class AtMentionWatcher implements TextWatcher {
  final MultiUserChatActivity activity;

  AtMentionWatcher(MultiUserChatActivity multiUserChatActivity) {
    activity = multiUserChatActivity;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  }

  @Override
  public final void beforeTextChanged(CharSequence charsequence, int index, int count, int after) {
    // These are the count characters starting at index that are about to be replaced. For example,
    // deleting a whole "@Tom" span gives "@Tom", which becomes the key "Tom" once every "@" is
    // stripped.
    CharSequence removed = charsequence.subSequence(index, index + count);

    if(removed.toString().startsWith("@")) {
      removed = removed.toString().replace("@", "");
      activity.atNicknames.remove(removed.toString());
    }
  }

  @Override
  public final void onTextChanged(CharSequence charsequence, int index, int before, int count) {
    // The test looks at the whole text, not only the inserted characters, and the picker result
    // comes back under request code 8.
    if (charsequence.toString().endsWith("@")) {
      Intent intent = new Intent(activity.context, MucSelectRemindActivity.class);
      intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, activity.roomJid);
      activity.startActivityForResult(intent, 8);
    }
  }
}
