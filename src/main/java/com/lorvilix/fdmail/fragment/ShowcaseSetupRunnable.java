package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.p;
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
            p builder = new p(listener.fragment.getActivity());
            listener.fragment.guideView = builder
                    .a(viewTarget)
                    .b(false)
                    .a(true)
                    .a(accountPager.getWidth(), accountPager.getHeight())
                    .b(R.drawable.help_sidebar_checkboxes)
                    .a((com.github.amlcurran.showcaseview.h) listener.fragment)
                    .a(6L)
                    .a();
            listener.fragment.guideView.f();
            listener.fragment.guideView.e();
        }
    }
}
