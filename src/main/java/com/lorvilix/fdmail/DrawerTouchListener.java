/*
 * Turns touches on a view into drawer actions. A tap opens the left drawer, and every other event
 * is passed to the drawer layout so it can follow swipes.
 */
package com.lorvilix.fdmail;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

final class DrawerTouchListener implements View.OnTouchListener {
    float startX;
    boolean dragged;
    final SlidingBaseActivity activity;

    DrawerTouchListener(SlidingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is down: it closes any open swiped item and remembers where the finger
            // started.
            case 0:
                if (activity.activeItem != null) {
                    activity.activeItem.close();
                    activity.activeItem = null;
                }
                startX = event.getRawX();
                dragged = false;
                break;
            // Action 1 is up. With no drag it counts as a tap, and returning early skips
            // forwarding this up event to the drawer.
            case 1:
                if (!dragged) {
                    activity.drawerLayout.openDrawer(Gravity.LEFT);
                    return true;
                }
                break;
            // Action 2 is move. A rightward move beyond one fifteenth of the screen width marks
            // the gesture as a drag, for example 72 px on a 1080-px display.
            case 2:
                float diff = event.getRawX() - startX;
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                if (diff > (float) (screenWidth / 15)) {
                    dragged = true;
                }
                break;
        }
        try {
            activity.drawerLayout.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is always reported as consumed.
        return true;
    }
}
