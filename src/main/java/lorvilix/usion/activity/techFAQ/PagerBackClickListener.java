/*
 * Click handler that closes the image/video pager by finishing its activity; it holds nothing but
 * that reference.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

final class PagerBackClickListener implements View.OnClickListener {
    final TechImageVideoPagerActivity activity;

    PagerBackClickListener(TechImageVideoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
