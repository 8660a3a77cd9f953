/*
 * Tracks open activities in a static stack so they can be finished together. The stack is created
 * by getInstance or by the first pushActivity, and the other static methods assume one of these
 * has already run.
 */
package com.lorvilix.image;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> activities;

    private ActivityStack() {}

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            if (activities == null) activities = new Stack<Activity>();
        }
        return instance;
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activities.remove(activity);
        }
    }

    public static Activity getTopActivity() {
        // Returns the most recently pushed activity; it throws if the stack is empty.
        return activities.get(activities.size() - 1);
    }

    public static void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    public static void finishAllActivities() {
        // Finishes activities from the top down, and each finishActivity call removes its entry; a
        // null entry stops the loop.
        while (!activities.isEmpty()) {
            Activity activity = activities.lastElement();
            if (activity == null || activity.getClass().equals(null)) {
                break;
            }
            finishActivity(activity);
        }
    }

}
