/*
 * Abstract drag callbacks for a drag start, a swap of two positions, and the hovered position.
 */
package lorvilix.usion.framework;

public abstract class BaseDragAdapter{

	public abstract void onDragStart();
	public abstract void swapItems(int position, int newPosition);
	public abstract void setHoverPosition(int position);
}
