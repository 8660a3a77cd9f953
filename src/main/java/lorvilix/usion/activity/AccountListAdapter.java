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
    public final Object getItem(int arg0) {
        return this.activity.savedAccounts.get(arg0);
    }

    @Override
    public final long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        AccountViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        
        if (arg1 == null) {
            holder = new AccountViewHolder(this);
            arg1 = inflater.inflate(R.layout.list_item_delete, null);
            holder.icon = (ImageView) arg1.findViewById(R.id.imageView);
            holder.nameView = (TextView) arg1.findViewById(R.id.textView);
            holder.deleteButton = (ImageButton) arg1.findViewById(R.id.imageButton);
            arg1.setTag(holder);
        } else {
            holder = (AccountViewHolder) arg1.getTag();
        }
        
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> entry = (Map.Entry<String, String>) this.activity.savedAccounts.get(arg0);
        String username = entry.getKey().replace("USERNAME_", "");
        this.activity.loadAvatar(username, holder.icon);
        holder.nameView.setText(username);
        holder.deleteButton.setOnClickListener(new DeleteAccountClickListener(this, username));
        arg1.setOnClickListener(new AccountSelectClickListener(this, entry));
    
        return arg1;
    }
}
