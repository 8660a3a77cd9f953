/*
 * Resets the attachment fragment and then reports cancellation through its resultCallback.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

final class HomeAttachmentClickListener implements View.OnClickListener {
    final HomeAttachmentFragment fragment;


    HomeAttachmentClickListener(HomeAttachmentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.reset();
        this.fragment.resultCallback.onCancel();
    }
}
