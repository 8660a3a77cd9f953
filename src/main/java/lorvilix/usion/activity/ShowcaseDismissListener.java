package lorvilix.usion.activity;

import android.view.View;

/**
 * Click handler given to the guide overlay. It calls hide() on the fragment's current guideView.
 */
final class ShowcaseDismissListener implements View.OnClickListener {
	final ShowcaseLayoutListener showcaseLayoutListener;

	ShowcaseDismissListener(ShowcaseLayoutListener showcaseLayoutListener) {
		this.showcaseLayoutListener = showcaseLayoutListener;
	}

	@Override
	public final void onClick(View view) {
		showcaseLayoutListener.fragment.guideView.hide();
	}
}
