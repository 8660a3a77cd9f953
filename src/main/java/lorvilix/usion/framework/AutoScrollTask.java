/*
 * Scrolls the drag grid while the dragged item sits near its top or bottom edge. The task re-posts
 * itself every 25 ms until the finger leaves those bands.
 */
package lorvilix.usion.framework;

final class AutoScrollTask implements Runnable {
    final DragGridView dragView;

    AutoScrollTask(DragGridView v) {
        this.dragView = v;
    }

    public final void run() {
        int scrollY = 0;
        if (dragView.getFirstVisiblePosition() == 0 
                || dragView.getLastVisiblePosition() == dragView.getCount() - 1) {
            dragView.handler.removeCallbacks(dragView.autoScrollTask);
        }
        // The bands come from DragGridView: for a 500 px grid, lastY above 400 scrolls down 20 px
        // and lastY below 100 scrolls up 20 px.
        if (dragView.lastY > dragView.scrollBottomBound) {
            scrollY = 20;
            dragView.handler.postDelayed(dragView.autoScrollTask, 25);
        } else if (dragView.lastY < dragView.scrollTopBound) {
            scrollY = -20;
            dragView.handler.postDelayed(dragView.autoScrollTask, 25);
        } else {
            dragView.handler.removeCallbacks(dragView.autoScrollTask);
        }
        dragView.smoothScrollBy(scrollY, 10);
    }
}
