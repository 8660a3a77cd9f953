/*
 * Receives the position of a task whose selectCode SwipeTouchListener has just changed.
 */
package lorvilix.usion.activity.task.adapter;

public interface SwipeActionListener {
	void onItemSwiped(int position);
}
