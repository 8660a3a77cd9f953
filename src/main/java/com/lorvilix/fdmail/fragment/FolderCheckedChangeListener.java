/*
 * Follows the account checkbox: checking it shows the fragment's emptyView and posts
 * ShowcaseSetupRunnable on the button to run 300 ms later, while unchecking it hides the view.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.CompoundButton;

final class FolderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MailFolderFragment fragment;


    FolderCheckedChangeListener(MailFolderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            button.postDelayed(new ShowcaseSetupRunnable(this), 300);

        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }

    }
}
