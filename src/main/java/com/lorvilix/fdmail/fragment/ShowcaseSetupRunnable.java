/*
 * Builds and shows the account-pager guide only when the fragment has no guide view yet. The guide
 * targets the activity's accounts pager at its current width and height, lets touches through and
 * hides on an outside touch. It reports events to the fragment, and singleShot keys its shown-once
 * state with 6.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class ShowcaseSetupRunnable implements Runnable {
    final FolderCheckedChangeListener listener;


    ShowcaseSetupRunnable(FolderCheckedChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // An existing guide, such as one from FolderShowcaseRunnable, blocks a new one until
        // something sets the field back to null.
        if (listener.fragment.guideView == null) {
            View accountPager = listener.fragment.getActivity().findViewById(R.id.accounts_pager);
            ViewTarget viewTarget = new ViewTarget(accountPager);
            ShowcaseViewBuilder builder = new ShowcaseViewBuilder(listener.fragment.getActivity());
            listener.fragment.guideView = builder
                    .setTarget(viewTarget)
                    .setBlocksTouches(false)
                    .hideOnTouchOutside(true)
                    .setShowcaseSize(accountPager.getWidth(), accountPager.getHeight())
                    .setImage(R.drawable.help_sidebar_checkboxes)
                    .setOnShowcaseEventListener((com.github.amlcurran.showcaseview.ShowcaseEventListener) listener.fragment)
                    .singleShot(6L)
                    .build();
            listener.fragment.guideView.moveToTarget();
            listener.fragment.guideView.show();
        }
    }
}
