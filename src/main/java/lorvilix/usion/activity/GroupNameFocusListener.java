/*
 * Holds a NewGroupActivity and ignores every focus change it receives, because onFocusChange has
 * an empty body.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class GroupNameFocusListener implements OnFocusChangeListener {

    final NewGroupActivity activity;

    GroupNameFocusListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
