/*
 * Opens FriendSearchActivity for a result under request code 5, copying the picker's own intent
 * extras and adding search type 1 plus the fixed and checked username lists, so the search sees
 * the current selection.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class OpenSearchListener implements View.OnClickListener {
    final ContactsActivity activity;

    OpenSearchListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, FriendSearchActivity.class);
        intent.putExtras(this.activity.getIntent());
        intent.putExtra("search_type", 1);
        intent.putStringArrayListExtra("oldList", this.activity.fixedContacts);
        intent.putStringArrayListExtra("checkedList", this.activity.checkedContacts);
        this.activity.startActivityForResult(intent, 5);
    }
}
