/*
 * Builds a one-time guide over the count text of the account list's first row. The guide is sized
 * to the text's measured width and the row's height, and singleShot keys its shown-once state with
 * 9. After showing it, the runnable recentres it 150 ms later through
 * FolderShowcasePositionRunnable.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class FolderShowcaseRunnable implements Runnable {
    final MailFolderFragment fragment;


    FolderShowcaseRunnable(MailFolderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 minus the first visible position is the child index of adapter row 0; when that row is
        // scrolled off, the index is negative, getChildAt returns null and no guide is built.
        View v = fragment.contactListView.getChildAt(0 - fragment.contactListView.getFirstVisiblePosition());
        if (v == null) {
            return;
        }
        TextView countView = (TextView) v.findViewById(R.id.tarif);
        String step = countView.getText().toString();
        // The text width is multiplied by display density and truncated, e.g. 20.5 at density 2.0
        // gives 41.
        int increment = (int) (MailFolderFragment.createCountPaint().measureText(step) * fragment.getResources().getDisplayMetrics().density);

        ViewTarget viewTarget = new ViewTarget(countView);
        ShowcaseViewBuilder builder = new ShowcaseViewBuilder(fragment.getActivity());
        int height = v.getHeight();
        fragment.guideView = builder.setBlocksTouches(false)
                .hideOnTouchOutside(true)
                .setShowcaseSize(increment, height)
                .setTarget(viewTarget)
                .setTipBeside(R.drawable.help_account_drop)
                .singleShot(9L)
                .build();
        fragment.guideView.moveToTarget();
        fragment.guideView.postDelayed(new FolderShowcasePositionRunnable(this, increment, countView), 150L);
        fragment.guideView.show();
    }
}
