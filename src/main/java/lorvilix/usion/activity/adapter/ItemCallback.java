/*
 * One-method hook that a host implements to learn an item action happened; it carries no data.
 */
package lorvilix.usion.activity.adapter;

public interface ItemCallback {
    void onItemAction();
}
