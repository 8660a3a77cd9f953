/*
 * Connects a view's clicks to the track detail fragment's showFinishDialog, holding the fragment
 * only to make that call.
 */
package lorvilix.usion.activity.track;

import android.view.View;

final class TrackDetailClickListener implements View.OnClickListener {

    final TrackDetailMapFragment fragment;

    /**
     * A click only calls showFinishDialog on the fragment.
     */
    TrackDetailClickListener(TrackDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showFinishDialog();
    }
}
