/*
 * Feeds the saved-account list from LoginActivity.savedAccounts, whose items are Map entries keyed
 * "USERNAME_" plus a username. Each row shows an avatar, the bare username and a delete button.
 * Binding a row attaches fresh click listeners: the row itself fills the login form from its
 * entry, and the button starts deletion of that account.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;
import lorvilix.usion.R;

/**
 * 账号适配器
 */
final class AccountListAdapter extends BaseAdapter {
    
    final LoginActivity activity;
    
    AccountListAdapter(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        return this.activity.savedAccounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.savedAccounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the holder is kept as the
            // view's tag so a reused row skips the findViewById lookups.
            holder = new AccountViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item_delete, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imageButton);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> entry = (Map.Entry<String, String>) this.activity.savedAccounts.get(position);
        // For a key of "USERNAME_user01" the shown name is "user01".
        String username = entry.getKey().replace("USERNAME_", "");
        this.activity.loadAvatar(username, holder.icon);
        holder.nameView.setText(username);
        // Listeners are rebuilt on every bind because a recycled view would otherwise keep the
        // listeners of the row it showed before.
        holder.deleteButton.setOnClickListener(new DeleteAccountClickListener(this, username));
        convertView.setOnClickListener(new AccountSelectClickListener(this, entry));
    
        return convertView;
    }
}
