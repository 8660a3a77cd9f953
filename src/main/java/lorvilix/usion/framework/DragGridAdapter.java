/*
 * Callbacks a DragGridView adapter must implement; setAdapter rejects any adapter that lacks them.
 */
package lorvilix.usion.framework;

public interface DragGridAdapter {

    public void onDragStart();

    public void swapItems(int position, int newPosition);

    public void onDragEnd();

    public void setHoverPosition(int position);

}
