/*
 * Receives the jid of each contact selected or deselected by SelectContactClickListener.
 */
package lorvilix.usion.activity.adapter;

public abstract class SelectionListener {
    public abstract void onSelected(String jid);

    public abstract void onDeselected(String jid);
}
