/*
 * Caches the child views of one repost row; RepostAdapter stores it as the view's tag and shows or
 * hides each field by row position.
 */
package lorvilix.usion.activity.adapter;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RepostViewHolder {
    final RepostAdapter adapter;
    ImageView avatar;
    TextView title;
    CheckBox checkBox;
    LinearLayout container;
    EditText searchBox;

    RepostViewHolder(RepostAdapter adapter) {
        this.adapter = adapter;
    }
}
