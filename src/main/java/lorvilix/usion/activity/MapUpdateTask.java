/*
 * Runs on the UI thread and calls the page's showMap JavaScript function with the activity's
 * location JSON, passed as a single-quoted string.
 */
package lorvilix.usion.activity;

final class MapUpdateTask implements Runnable {
    
    final CoordinateConvertTask task;
    
    MapUpdateTask(CoordinateConvertTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        this.task.receiver.activity.webView.loadUrl("javascript:showMap('" + this.task.receiver.activity.getLocationJson() + "')");
    }
}
