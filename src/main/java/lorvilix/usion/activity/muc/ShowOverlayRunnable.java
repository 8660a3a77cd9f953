/*
 * Makes the micro-video container visible. The attachment menu posts this 50 ms after adding the
 * recorder fragment, and MicroVideoListener hides the container again.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.R;

final class ShowOverlayRunnable implements Runnable {
    final AttachMenuItemClickListener parent;
    ShowOverlayRunnable(AttachMenuItemClickListener attachmenuitemclicklistener) {
        parent = attachmenuitemclicklistener;
    }
    @Override
    public void run() {
        parent.activity.findViewById(R.id.micro_video_content).setVisibility(View.VISIBLE);
    }
}
