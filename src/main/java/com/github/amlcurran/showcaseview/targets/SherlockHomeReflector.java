/*
 * Finds the action-bar home view for an activity and takes the action bar to be that view's
 * grandparent. The lookup tries the platform home id first, then an id resource named "abs__home"
 * in the app's own package. Action items are not handled.
 */
package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

final class SherlockHomeReflector implements Reflector {

    private Activity activity;

    public SherlockHomeReflector(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewParent getActionBarView() {
        // grandparent of the home view
        return getHomeButton().getParent().getParent();
    }

    @Override
    public View getHomeButton() {
        View home = activity.findViewById(android.R.id.home);
        if (home == null) {
            int abs__homeId = activity.getResources().getIdentifier("abs__home", "id", activity.getPackageName());
            home = activity.findViewById(abs__homeId);
            if (home == null) {
                // Raised when neither lookup finds a view. getActionBarView calls this method
                // first, so it fails in the same way.
                throw new RuntimeException("insertShowcaseViewWithType cannot be used when the theme has no ActionBar");
            }
        }
        return home;
    }

    @Override
    public void showcaseActionItem(int itemId) {
        // action items are not showcased through this action bar
    }
}
