/*
 * Click handler for the profile showcase overlay. It resets ShowcaseView's static padding and
 * offset, hides the activity's overlay, and clears the static highlight bounds.
 */
package lorvilix.usion.activity;

import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;

final class ProfileShowcaseDismissListener implements View.OnClickListener {
    final ProfileShowcaseLayoutListener layoutListener;

    ProfileShowcaseDismissListener(ProfileShowcaseLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onClick(View view) {
        ShowcaseView shownView = this.layoutListener.activity.showcaseView;
        ShowcaseView.resetPaddingAndOffset();
        this.layoutListener.activity.showcaseView.hide();
        ShowcaseView hiddenView = this.layoutListener.activity.showcaseView;
        // clearBounds undoes the setBounds call made when the overlay was built.
        ShowcaseView.clearBounds();
    }
}
