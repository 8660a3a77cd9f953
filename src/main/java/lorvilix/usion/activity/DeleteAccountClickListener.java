/*
 * Handles a row's delete button: it closes the account popup, then asks LoginActivity to show its
 * account dialog for that row's username.
 */
package lorvilix.usion.activity;

import android.view.View;

final class DeleteAccountClickListener implements View.OnClickListener {
    
    final AccountListAdapter adapter;
    
    final String username;
    
    DeleteAccountClickListener(AccountListAdapter adapter, String username) {
        this.adapter = adapter;
        this.username = username;
    }
    
    @Override
    public final void onClick(View view) {
        this.adapter.activity.accountPopup.dismiss();
        this.adapter.activity.showAccountDialog(this.username);
    }
}
