/*
 * Holds the views of one contact row so ContactAdapter can reuse them through the row's tag
 * instead of calling findViewById on every bind.
 */
package lorvilix.usion.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactViewHolder
{
    TextView header;
    TextView nickname;
    ImageView avatar;
    CheckBox checkBox;
	RelativeLayout layout;
    final ContactAdapter adapter;

    ContactViewHolder(ContactAdapter adapter)
    {
        this.adapter = adapter;
    }
}
