/*
 * Closes MainActivity's menu popup for a key event with action 0 and key code 82 and consumes it;
 * every other event returns false and passes on to other handlers.
 */
package lorvilix.usion.activity;

import android.view.KeyEvent;
import android.view.View;

final class MainMenuKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    MainMenuKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != 0 || keyCode != 82) {
            return false;
        }
        this.activity.menuPopup.dismiss();
        return true;
    }
}
