package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friend list as the user types.
 */
final class SearchTextWatcher implements TextWatcher
{
    final SelectFriendActivity activity;

    SearchTextWatcher(SelectFriendActivity paramSelectFriendActivity)
    {
        this.activity = paramSelectFriendActivity;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        // Runs on every change. Filter.filter works asynchronously, so the list updates after this
        // call returns.
        this.activity.adapter.getFilter().filter(paramCharSequence);
    }
}
