package lorvilix.usion.activity.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a mail person row. selectButton's background shows the checked state.
 */
final class MailPersonViewHolder {
    TextView nameText;
    RelativeLayout container;
    ImageView avatar;
    Button selectButton;
    final PersonListAdapter adapter;

    MailPersonViewHolder(PersonListAdapter adapter) {
        this.adapter = adapter;
    }
}
