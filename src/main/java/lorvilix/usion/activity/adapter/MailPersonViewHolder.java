package lorvilix.usion.activity.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a mail person row. actionButton's background shows the checked state.
 */
final class MailPersonViewHolder {
    TextView nameText;
    RelativeLayout container;
    ImageView avatar;
    Button actionButton;
    final MailPersonAdapter adapter;

    MailPersonViewHolder(MailPersonAdapter adapter) {
        this.adapter = adapter;
    }
}
