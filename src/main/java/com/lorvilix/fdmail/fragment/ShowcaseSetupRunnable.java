package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Builds the account guide over accounts_pager, and only when no guide is already up.
 */
final class ShowcaseSetupRunnable implements Runnable {
    final FolderCheckedChangeListener listener;


    ShowcaseSetupRunnable(FolderCheckedChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // FolderContactClickListener sets guideView back to null, which allows the guide to show
        // again.
        if (listener.fragment.guideView == null) {
            View accountPager = listener.fragment.getActivity().findViewById(R.id.accounts_pager);
            ViewTarget viewTarget = new ViewTarget(accountPager);
            ShowcaseView.Builder builder = new ShowcaseView.Builder(listener.fragment.getActivity());
            listener.fragment.guideView = builder
                    .setTarget(viewTarget)
                    .doNotBlockTouches()
                    .hideOnTouchOutside()
                    .setShowcaseEventListener((com.github.amlcurran.showcaseview.OnShowcaseEventListener) listener.fragment)
                    .singleShot(6L)
                    .build();
            listener.fragment.guideView.hideButton();
            listener.fragment.guideView.show();
        }
    }
}
