/*
 * Caches the three views of one account row, so AccountListAdapter can rebind a recycled row
 * without looking them up again.
 */
package lorvilix.usion.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder {
    
    final AccountListAdapter adapter;
    
    AccountViewHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }
    
    /** 头像显示控件 */
    ImageView icon;
    
    /** 用户名显示控件 */
    TextView nameView;
    
    /** 删除图标 */
    ImageButton deleteButton;
}
