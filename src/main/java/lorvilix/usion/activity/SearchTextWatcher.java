/*
 * Text watcher that passes every change in the search field to the activity adapter's filter,
 * which runs asynchronously; the before and after callbacks do nothing.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{
    final SelectFriendActivity activity;

    SearchTextWatcher(SelectFriendActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        this.activity.adapter.getFilter().filter(s);
    }
}
