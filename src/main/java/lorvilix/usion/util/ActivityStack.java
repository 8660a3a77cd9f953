/*
 * Keeps a static stack of activities so a run of them can be finished from the top down. The stack
 * starts null, so pushActivity or getInstance must run before either finish method.
 */
package lorvilix.usion.util;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {

    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            if (activityStack == null) {
                activityStack = new Stack<Activity>();
            }
        }
        return instance;
    }

    public static void finishActivity(Activity act) {
        if (act != null){
            act.finish();
            activityStack.remove(act);
        }
            
    }

    @SuppressWarnings("unchecked")
	public static void finishActivitiesUntil(Class cl) {
    	for (; !activityStack.isEmpty();) {
        	Activity act = activityStack.lastElement();
        	if (act != null && !act.getClass().equals(cl)){
                finishActivity(act);
        	} else {
        		break;
        	}
        }
    }
    
    public static void pushActivity(Activity act){
       if(activityStack == null){
    	   activityStack = new Stack<Activity>();
       }
       activityStack.add(act);
    }
}
