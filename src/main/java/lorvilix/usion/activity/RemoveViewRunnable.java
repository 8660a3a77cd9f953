/*
 * Detaches the fragment's hiddenView from the window manager and then marks it gone.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

final class RemoveViewRunnable implements Runnable {
    final ContactFragment fragment;

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    RemoveViewRunnable(ContactFragment fragment, byte b) {
        this(fragment);
    }

    private RemoveViewRunnable(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ((WindowManager) this.fragment.hostActivity.getSystemService(Context.WINDOW_SERVICE)).removeView(this.fragment.hiddenView);
        this.fragment.hiddenView.setVisibility(View.GONE);
    }
}
