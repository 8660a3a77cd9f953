/*
 * Shows a one-time guide overlay on the contact list after layout, once header groups exist. Each
 * global layout pass checks the fragment. The first pass that finds no guideView and a second
 * visible list child builds the overlay around that child. It stores the overlay in
 * fragment.guideView, which stops later passes from building another.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

final class ShowcaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ContactFragment fragment;

	ShowcaseLayoutListener(ContactFragment contactFragment) {
		this.fragment = contactFragment;
	}

	@Override
	public final void onGlobalLayout() {
		if (fragment.headerGroupCount > 0 && fragment.guideView == null) {
			final View childAt = fragment.contactList.getChildAt(1);
			if (childAt != null) {
				ViewTarget viewTarget = new ViewTarget(childAt);
				ShowcaseViewBuilder builder = new ShowcaseViewBuilder(fragment.getActivity());
				// The single-shot id is the username followed by a fixed suffix, parsed as a long,
				// so the guide is tied to the account.
				fragment.guideView = builder.setTarget(viewTarget)
						.setBlocksTouches(false)
						.hideOnTouchOutside(true)
						.setShowcaseSize(childAt.getWidth(), childAt.getHeight())
						.setImage(R.drawable.account_guide_arrow)
						.setOnClickListener(new ShowcaseDismissListener(this))
						.singleShot(Long.parseLong(ChatUtils.getUsername(fragment.hostActivity) + "12")).build();
				ShowcaseView.resetPaddingAndOffset();
				fragment.guideView.moveToTarget();
			}
		}
	}
}
